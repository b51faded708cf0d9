/*
 * Reads and writes string values in named private SharedPreferences files. The static field holds
 * whichever file was opened last, and EditPreferences writes to that file, so it needs an earlier
 * put or get call.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtils {

    static SharedPreferences sharedPreferences;

    public static void putStringInPreferences(Context context, String perference_name,
                                              String key, String value) {
        sharedPreferences = context.getSharedPreferences(perference_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously before returning, whereas EditPreferences uses apply(),
        // which writes in the background.
        editor.commit();
    }

    public static String getStringFromPreferences(Context context, String perference_name,
                                                  String key, String defaultvalue) {
        sharedPreferences = context.getSharedPreferences(perference_name, Context.MODE_PRIVATE);
        String temp = sharedPreferences.getString(key, defaultvalue);
        return temp;
    }

    public static void EditPreferences(String key, String values) {
        sharedPreferences.edit().putString(key, values).apply();
    }
}
