/*
 * Reads and clears a user signature, and reads its time value, kept in the private
 * "user_login_info" preferences; each method opens that file by name from the given Context.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TimUtils {
    private static final String TAG = "TimUtils";

    public static String getTimUsersig(Context context){
        String sp_name = "user_login_info";
        SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        String userSig = sp.getString("tim_usersig", "");
        // Only "***" or "" is logged, so the signature value itself never reaches the log.
        LogUtils.logi(TAG,"userSig",userSig.isEmpty() ? "" : "***");

        return userSig;
    }

    public static void clearTimUsersig(Context context){
        String sp_name = "user_login_info";
        SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        // Stores "" instead of removing the key, which getTimUsersig returns just as it would for
        // a missing key; apply() writes in the background.
        sp.edit().putString("tim_usersig", "").apply();
    }

    public static String getTimUsersigTime(Context context){
        String sp_name = "user_login_info";
        SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        return sp.getString("tim_pifx_time", "");
    }
}
