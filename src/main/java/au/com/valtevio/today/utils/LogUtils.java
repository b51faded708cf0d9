/*
 * Static logging helpers, all gated by the constant DEBUG. DEBUG is false, so every method returns
 * without printing anything.
 */
package au.com.valtevio.today.utils;

import android.util.Log;

public class LogUtils {

    public static final boolean DEBUG = false;
    private static final String LOGTAG = "applog";

    public static void logi(String tag, String msg) {
        if (DEBUG) {

        }
    }

    public static void logi(String tag, String msg1, String msg2) {
        if (DEBUG) {

        }
    }

    public static void log2i(String tag, String msg1, String msg2, String msg3, String msg4) {
        if (DEBUG) {

        }
    }

    public static void log3i(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6) {
        if (DEBUG) {

        }
    }

    public static void log4i(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8) {
        if (DEBUG) {

        }
    }

    /**
     * msg2 过长时调用此方法分段打印；
     */
    public static void logtolongi(String msg1, String msg2, String msg3) {
        if (DEBUG) {
            // The == test compares string references, not contents.
            if (msg3 == "") msg3 = "没有日志TAG";
            int max_num = 3000;
            int num = 0;
            // Each pass either removes at least 3001 characters or empties msg2, so the loop
            // always ends.
            while (msg2.length() > 0) {
                if (msg2.length() > max_num) {
                    // A chunk is cut just after the first "}" at or after index 3000. For a
                    // 5000-character msg2 with "}" at 3200, the first chunk holds 3201 characters
                    // and the 1799 left go out in the final branch. If no "}" is found, the
                    // remainder is dropped.
                    int nge = msg2.indexOf("}", max_num);
                    if (nge > 0) {
                        String f_msg = msg2.substring(0, nge + 1);
                        msg2 = msg2.substring(nge + 1);
                        Log.i(LOGTAG, "start log by logtolongi " + ++num);
                        logi(msg3, msg1, f_msg);

                    } else {
                        msg2 = "";

                    }
                } else {
                    logi(msg3, msg1, msg2);
                    msg2 = "";
                }
            }
            Log.i(LOGTAG, "end log by logtolongi");

        }
    }
}
