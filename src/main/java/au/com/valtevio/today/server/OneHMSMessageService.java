package au.com.valtevio.today.server;

import cn.leancloud.AVHMSMessageService;

import com.huawei.hms.push.RemoteMessage;
import com.onesignal.OneSignalHmsEventBridge;

/**
 * Passes HMS token and message events first to the LeanCloud base service, then to OneSignal, so
 * both receive each event.
 */
public class OneHMSMessageService extends AVHMSMessageService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Also hand the new push token to OneSignal
        OneSignalHmsEventBridge.onNewToken(this, token);
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Also hand the received message to OneSignal
        OneSignalHmsEventBridge.onMessageReceived(this, remoteMessage);
    }
}
