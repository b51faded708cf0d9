/*
 * Checks two things about OneHMSMessageService. A push message is passed on unchanged, under
 * "com.avos.avoscloud.Data", as the broadcast that a registered receiver matches. A new push token
 * ends up in OneSignal's subscription state.
 */
package au.com.valtevio.today.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.push.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneHMSMessageServiceTest {

    @Test
    public void anHmsMessageReachesTheLeanCloudPushReceiverAsItsBroadcast() {
        OneHMSMessageService service = Robolectric.setupService(OneHMSMessageService.class);
        String payload = "{\"action\":\"com.avos.today.sydney.action\",\"alert\":\"Hi\",\"catid\":\"0\"}";

        service.onMessageReceived(new RemoteMessage(payload));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The most recent broadcast is taken. hasReceiverForIntent then confirms that a receiver
        // is registered for its action.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.avos.today.sydney.action", broadcast.getAction());
        assertEquals(payload, broadcast.getStringExtra("com.avos.avoscloud.Data"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(broadcast));
    }

    @Test
    public void aNewHmsTokenIsHandedOnWithoutError() {
        OneHMSMessageService service = Robolectric.setupService(OneHMSMessageService.class);
        // The token is handed straight to the service, and the value read back from OneSignal has
        // to match it exactly.
        service.onNewToken("hms-token-1");
        assertEquals("hms-token-1", com.onesignal.OneSignal.getPermissionSubscriptionState()
                .getSubscriptionStatus().getPushToken());
    }
}
