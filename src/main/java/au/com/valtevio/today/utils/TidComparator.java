package au.com.valtevio.today.utils;

import au.com.valtevio.today.beans.life.VidJsonBean;

import java.util.Comparator;

/**
 * Orders vocabulary entries by their numeric key (tid); keys that are not numbers go last, in text
 * order.
 */
public class TidComparator implements Comparator<VidJsonBean> {
    @Override
    public int compare(VidJsonBean o1, VidJsonBean o2) {
        Long k1 = toLong(o1.getKey());
        Long k2 = toLong(o2.getKey());
        if (k1 != null && k2 != null) {
            return k1.compareTo(k2);
        }
        if (k1 != null) {
            return -1;
        }
        if (k2 != null) {
            return 1;
        }
        return String.valueOf(o1.getKey()).compareTo(String.valueOf(o2.getKey()));
    }

    private static Long toLong(String key) {
        try {
            return Long.parseLong(key.trim());
        } catch (Exception e) {
            return null;
        }
    }
}
