/*
 * Debounces repeated actions with two separate timestamps, one for loads and one for clicks. Each
 * check reports whether the previous check of the same kind came within 900 ms, then resets that
 * timestamp to now. Steady rapid calls therefore keep returning true, and the first call returns
 * false.
 */
package au.com.valtevio.today.utils;

public class QuicklyClickUtil {

    private static long lastLoadtime;

    public static boolean isQuicklyLoad() {
        boolean result = (System.currentTimeMillis() - lastLoadtime) <= 900L;
        lastLoadtime = System.currentTimeMillis();
        return result;
    }

    private static long currentTime;

    public static boolean isQuicklyClick() {
        LogUtils.logi("QuicklyClickUtil", "System.currentTimeMillis()" + System.currentTimeMillis());
        LogUtils.logi("QuicklyClickUtil", "3currentTime" + currentTime);
        boolean result = false;
        if ((System.currentTimeMillis() - currentTime) <= 900L) {
            result = true;
            LogUtils.logi("QuicklyClickUtil", "result" + result);
        }
        currentTime = System.currentTimeMillis();
        LogUtils.logi("QuicklyClickUtil", "currentTime" + currentTime);
        return result;
    }
}
