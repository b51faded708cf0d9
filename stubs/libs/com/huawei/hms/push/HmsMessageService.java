// Stand-in for Huawei HMS Core (com.huawei.hms, not served here): the service HMS hands new tokens and
// push messages to (subclasses override the two callbacks).
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
