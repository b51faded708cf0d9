package au.com.valtevio.today.utils;

import android.content.Context;

import au.com.valtevio.today.MediaTodayApp;

/**
 * The push/statistics "port" of this build: "bataz" when running as the au.com.almenex.today
 * process, "az" otherwise.
 */
public class ChannelUtil {

    public static String getChannelName(Context context) {
        String process = BaseUtils.getAppProcessName(context);
        if (!BaseUtils.isEmptyStr(process) && process.equals("au.com.almenex.today")) {
            return "bataz";
        }
        return "az";
    }

    public static String getChannelPort() {
        return getChannelName(MediaTodayApp.getContext());
    }
}
