/*
 * Stateless helpers: resource string lookup, iterator copying and sorting, ordering the keys of a
 * JSON object by each child's integer order field, a header height derived from the screen width,
 * screen width lookup, and a digits-only test. The methods share no state and can be called in any
 * order.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class DataUtil {
    public static final String TAG = "DataUtil";


    public static String getString(Resources resources, int id) {
        return resources.getString(id);
    }


    // copy the remaining elements into a list, keeping their order
    public static Iterator sortedIterator(Iterator it) {
        List list = new ArrayList();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list.iterator();
    }

    // copy the remaining elements into a list sorted by the comparator
    public static Iterator sortedIterator(Iterator it, Comparator comparator) {
        List list = new ArrayList();
        while (it.hasNext()) {
            Object elem = it.next();
            list.add(elem);
        }
        // The comparator must accept every pair of elements, and the input iterator is left
        // exhausted.
        Collections.sort(list, comparator);
        return list.iterator();
    }

    /**
     * Returns the keys of jsonObject in ascending order of each child's "order" int. Example:
     * {b:{order:2}, a:{order:1}} yields a, then b. Null input returns null, and so does a child
     * that is not an object or has no int order field, because the exception is caught.
     */
    public static Iterator<String> sortSectionItemIterator(JSONObject jsonObject) {
        String key = null;
        String order = "order";      // section order, such as 1,2,3,4,5...
        if (jsonObject == null) {
            return null;
        }

        try {
            Iterator<String> iterator = jsonObject.keys();
            JSONObject childObject;

            // unsorted map of order -> key, sorted below via TreeMap
            Map<Integer, String> orderStringMap = new HashMap<Integer, String>();
            while (iterator.hasNext()) {
                key = iterator.next();
                childObject = jsonObject.getJSONObject(key);
                // The map is keyed by order, so when two children share an order only the key read
                // last is kept, and the other section is left out of the result.
                orderStringMap.put(childObject.getInt(order), key);
                Log.d(TAG, "add in map " + order + "=" + childObject.getInt(order) + ", key=" + key);
            }

            // print for test and check
            Log.d(TAG, "Before Sorting:");
            Set set = orderStringMap.entrySet();
            for (Iterator i = set.iterator(); i.hasNext(); ) {
                Map.Entry mapEntry = (Map.Entry) i.next();
                Log.d(TAG, mapEntry.getKey() + ": " + mapEntry.getValue());
            }

            // sort by order using TreeMap
            Map<Integer, String> sorted_map = new TreeMap<Integer, String>(orderStringMap);
            Log.d(TAG, "After Sorting:");
            Set set_sorted = sorted_map.entrySet();
            Iterator<Map.Entry<Integer, String>> iterator_sorted = set_sorted.iterator();

            List<String> array_names = new ArrayList<String>();
            while (iterator_sorted.hasNext()) {
                Map.Entry<Integer, String> mapEntry = iterator_sorted.next();
                Log.d(TAG, mapEntry.getKey() + ": " + mapEntry.getValue());
                array_names.add(mapEntry.getValue());
            }

            return array_names.iterator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int calculateNewsHeaderSliderHeight(int deviceWidth) {
        // Keeps a 940:450 aspect ratio using integer division; for example, a width of 1080 gives
        // 486000 / 940 = 517. Zero or negative widths fall back to 340.
        if (deviceWidth > 0)
            return deviceWidth * 450 / 940;
        else
            return 340;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Every char must pass Character.isDigit, so signs and decimal points fail. An empty string
     * returns true, and null throws.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


}
