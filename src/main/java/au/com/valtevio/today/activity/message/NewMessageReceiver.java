package au.com.valtevio.today.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import au.com.valtevio.today.utils.LogUtils;

/**
 * A reply push arrived ("new_life_reply"): the stored unread reply count grows by one, so the
 * badges of MainActivity and MyMessagesActivity show it when they next resume.
 */
public class NewMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"new_life_reply".equals(intent.getAction())) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        int count = 0;
        try {
            count = Integer.parseInt(sp.getString("sp_life_reply_count", "0"));
        } catch (Exception e) {
            LogUtils.logi("NewMessageReceiver", "sp_life_reply_count e", e.getMessage());
        }
        sp.edit().putString("sp_life_reply_count", (count + 1) + "").apply();
    }
}
