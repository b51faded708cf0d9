package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped news push (the intent LeanCloudPushReceiver's notification carries) opens the article. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {
    static final String NEWS_PUSH = "{\"action\":\"com.avos.today.sydney.action\",\"alert\":\"Storm\","
            + "\"title\":\"Storm\",\"catid\":\"0\",\"pushtype\":\"detail\",\"doctype\":\"0\","
            + "\"notificationId\":\"n-77\",\"targeturl\":\"https://www.example/news/100\"}";

    /** The app is running: WelcomeActivity hands the push to MainActivity, which opens the article. */
    @Test
    public void aTappedPushOpensTheArticleThroughWelcomeAndMain() throws Exception {
        FreshProcess.reset();
        Activity main = Start.launch();
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("content", NEWS_PUSH).putExtra("from_avos_push", true);

        Robolectric.buildActivity(WelcomeActivity.class, tapped).setup();

        assertArticle(main);
    }

    /** A cold start: MainActivity gets the payload from WelcomeActivity as "pushContent". */
    @Test
    public void mainActivityRoutesThePushContentItIsStartedWith() throws Exception {
        FreshProcess.reset();
        Start.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("pushContent", NEWS_PUSH);

        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertArticle(main);
    }

    private static void assertArticle(Activity main) {
        Intent article = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(NewsContentActivity.class.getName())) {
                article = next;
            }
        }
        assertNotNull(article);
        assertEquals("detail", article.getStringExtra("push_type"));
        assertEquals("n-77", article.getStringExtra("push_notification_id"));
        assertEquals("https://www.example/news/100", article.getStringExtra("avos_push_json_url"));
    }
}
