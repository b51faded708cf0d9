// Stand-in for the Xiaomi MiPush SDK (not served here). The push service cannot be reached from
// this build, so registerPush only logs the app id it was given; no token is issued.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "registerPush " + appId + " (push service not available in this build)");
    }
}
