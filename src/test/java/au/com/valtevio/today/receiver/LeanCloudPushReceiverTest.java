package au.com.valtevio.today.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import au.com.valtevio.today.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeanCloudPushReceiverTest {
    static final String NEWS_PUSH = "{\"action\":\"com.avos.today.sydney.action\",\"alert\":\"Breaking: storm warning\","
            + "\"title\":\"Storm\",\"catid\":\"0\",\"pushtype\":\"detail\",\"doctype\":\"0\","
            + "\"notificationId\":\"n-77\",\"targeturl\":\"https://www.example/news/100\"}";

    /**
     * LeanCloud hands a tapped news push to the app as its broadcast (the action, the JSON payload
     * in "com.avos.avoscloud.Data"): the receiver keeps the push id and opens WelcomeActivity with it.
     */
    @Test
    public void aTappedNewsPushOpensWelcomeWithThePayload() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.avos.avoscloud.mi_notification_action").setPackage(app.getPackageName())
                .putExtra("com.avos.avoscloud.Data", NEWS_PUSH);

        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(NEWS_PUSH, open.getStringExtra("content"));
        assertTrue(open.getBooleanExtra("from_avos_push", false));
        assertTrue(app.getSharedPreferences("NEWS_DATA", 0).getStringSet("PUSH_IDS", null).contains("n-77"));
    }
}
