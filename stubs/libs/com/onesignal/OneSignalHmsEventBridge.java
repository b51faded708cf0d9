// Stand-in for the OneSignal SDK 3.x API (com.onesignal; not in the build): passes HMS events to OneSignal.
// The token becomes the device's push token; messages are shown by OneSignal's own service, which is not
// here, so they are only logged (the LeanCloud path of the same service handles them).
package com.onesignal;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.push.RemoteMessage;

public class OneSignalHmsEventBridge {
    public static void onNewToken(Context context, String token) {
        OneSignal.setPushToken(token);
    }

    public static void onMessageReceived(Context context, RemoteMessage message) {
        Log.i("OneSignal", "HMS message not shown by the OneSignal stand-in: "
                + (message == null ? null : message.getData()));
    }
}
