/*
 * Formats how long a user has been a member and a gender label from an id, and keeps a lazily
 * created singleton that holds a UserBean for login checks.
 */
package au.com.valtevio.today.utils;

import android.content.Context;

import au.com.valtevio.today.beans.user.UserBean;

import org.json.JSONObject;

public class UserUtils {
    private static final String TAG = "UserUtils";

    private static UserUtils mInstance;

    private UserBean userBean;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized UserUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserUtils();
        }
        return mInstance;
    }

    public static void userIdentification(Context context) {
    }

    public static void recordEvent(Context context, String eventId, JSONObject jsonObject) {
    }

    public static void setGoogleAnalytics(String action, String eventId, String text) {
    }

    public static String getJoinDays(long create) {
        // create is in seconds, so it is scaled to milliseconds; years are counted as 365 days and
        // months as 30. For 400 days, years is 1, months is 35 / 30 = 1, and days is 35 − 30 = 5,
        // giving "1年1个月5天".
        int diffDays = (int) ((System.currentTimeMillis() - create * 1000L) / (24 * 60 * 60 * 1000L));
        int years = diffDays / 365;
        int months = (diffDays % 365) / 30;
        int days = (diffDays % 365) - months * 30;

        String joinDays = "";

        if (years != 0) {
            joinDays += years + "年";
        }

        if (months != 0) {
            joinDays += months + "个月";
        }

        if (days != 0) {
            joinDays += days + "天";
        }

        // Under one full day every part is zero, so at least one day is reported.
        if (BaseUtils.isEmptyStr(joinDays)) {
            joinDays = "1天";
        }
        LogUtils.logi(TAG, "你加入今日澳洲的天数", joinDays);
        return joinDays;


    }

    public static String getGender(String genderId) {

        // A switch on a null String throws NullPointerException; ids other than "259" and "260"
        // map to the unknown label.
        switch (genderId) {
            case "259":
                return "男";
            case "260":
                return "女";
            default:
                return "未知";
        }
    }

    //判断用户是否登录
    public boolean isUserlogin() {
        if (userBean == null) {
            return false;
        }
        // A uid of "0" counts as logged out.
        return !userBean.getUid().equals("0");
    }
    public UserBean getUserbean(){
        return userBean;
    }
}
