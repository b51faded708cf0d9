package au.com.valtevio.today.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import au.com.valtevio.today.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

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
        assertTrue(app.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE).getStringSet("PUSH_IDS", null).contains("n-77"));
    }

    /**
     * A news push LeanCloud delivers while the app runs ("com.avos.today.sydney.action") becomes a
     * notification (through AVOSCloud's context, set by the Application) whose tap opens
     * WelcomeActivity with the payload; the PendingIntent is immutable, as target SDK 34 demands.
     */
    @Test
    public void aNewsPushPostsANotificationThatOpensWelcome() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.avos.today.sydney.action").setPackage(app.getPackageName())
                .putExtra("com.avos.avoscloud.Data", NEWS_PUSH);

        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Breaking: storm warning", shown.extras.getString(Notification.EXTRA_TEXT));
        ShadowPendingIntent tap = shadowOf(shown.contentIntent);
        assertTrue(tap.isActivity() && tap.isImmutable());
        Intent open = tap.getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(NEWS_PUSH, open.getStringExtra("content"));
    }
}
