// Stand-in for LeanCloud realtime push (cn.leancloud, not served here): keeps the activity a push
// notification opens by default.
package cn.leancloud.push;

import android.app.Activity;
import android.content.Context;

public class PushService {
    private static Class<? extends Activity> defaultPushCallback;

    public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultPushCallback = cls;
    }

    public static synchronized Class<? extends Activity> getDefaultPushCallback() {
        return defaultPushCallback;
    }
}
