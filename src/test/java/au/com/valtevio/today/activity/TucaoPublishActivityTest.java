/*
 * Publishes a 吐槽 post with a nearby place, then checks it three ways: the screen closes with a
 * success toast, a backend search by its text returns the place name, and the 吐槽 channel on the
 * news tab lists it. The nearby search is replaced by handing a result for request 1638 straight
 * back to the screen.
 */
package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.news.NewsTestKit;
import au.com.valtevio.today.repository.ContentRepository;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TucaoPublishActivityTest {

    /**
     * As LifePublishIndexActivity opens it: the place comes back from NearFacilitiesActivity (request 1638;
     * its Google nearby search is https and not served here), then the post is sent with it and the screen closes.
     */
    @Test
    public void tucaoPostWithANearbyPlaceIsSent() throws Exception {
        NewsTestKit.backend();
        NewsTestKit.login();
        // "isanim" false and this "classify" value are the extras the screen is opened with here.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TucaoPublishActivity.class)
                .putExtra("isanim", false).putExtra("classify", "1500858237");
        TucaoPublishActivity a = Robolectric.buildActivity(TucaoPublishActivity.class, open).setup().get();
        Start.tap(a.findViewById(R.id.rl_unknown_place));
        ShadowActivity.IntentForResult near = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(NearFacilitiesActivity.class.getName(), near.intent.getComponent().getClassName());
        assertEquals(1638, near.requestCode);
        // The nearby screen's answer is simulated with a "name" extra, which the screen must show
        // as its current location.
        shadowOf(a).receiveResult(near.intent, Activity.RESULT_OK, new Intent().putExtra("name", "Central Station"));
        assertEquals("Central Station", ((TextView) a.findViewById(R.id.tv_cur_loc)).getText().toString());

        ((EditText) a.findViewById(R.id.et_content)).setText("周末的火车又停运了");
        a.findViewById(R.id.tv_publish).performClick();
        // Publishing is asynchronous; the test waits for the screen to close itself before
        // checking the toast.
        assertTrue(NewsTestKit.until(a::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        Map<String, String> q = new HashMap<>();
        q.put("keyword", "周末的火车又停运了");
        q.put("token", LoginUser.TOKEN);
        // gambitSearch is queried with the post's text and the user's token; blockingFirst waits
        // for the single response, and it must contain the place name, proving the place was sent
        // with the post.
        String found = new ContentRepository().gambitSearch(q).blockingFirst();
        assertTrue(found, found.contains("Central Station"));

        // the 吐槽 channel of the news tab lists it
        shadowOf(a).clearNextStartedActivities();
        // The home screen is launched fresh and the 吐槽 tab clicked by its label, and the test
        // waits until the new post's text shows.
        Activity main = Start.launch();
        Start.touchAwayTips(main);
        NewsTestKit.find(main.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().equals("吐槽")).get(0).performClick();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(main, "周末的火车又停运了")));
    }
}
