/*
 * Drives the news-tip screen end to end under Robolectric. NewsTestKit prepares the backend and a
 * login, then MainActivity.lifeVidJson is filled with the place config. The test types a tip,
 * picks a place from the popup list and publishes. Success is judged three ways: the content field
 * empties, the latest toast reads 爆料成功, and the newest entry in ApiStandIn's "tips" list carries
 * the typed text.
 */
package au.com.valtevio.today.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.NewsTestKit;
import au.com.valtevio.today.utils.AppInfoUtil;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaoliaoActivityTest {

    /** A news tip with text and a place (the places MainActivity loads from vidVsTid.json) is sent. */
    @Test
    public void newsTipWithPlaceIsSent() throws Exception {
        NewsTestKit.backend();
        NewsTestKit.login();
        // lifeVidJson is a static on MainActivity and this test builds no MainActivity, so the
        // static is set by hand before BaoliaoActivity is built; blockingFirst waits for the first
        // emission of updateInfoRx.
        MainActivity.lifeVidJson = new JSONObject(AppInfoUtil.getInfoInstance()
                .updateInfoRx("http://cdn.news-app.example/config/appInfo/vidVsTid.json", RuntimeEnvironment.getApplication())
                .blockingFirst());
        BaoliaoActivity a = Robolectric.buildActivity(BaoliaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaoliaoActivity.class)).setup().get();
        EditText content = a.findViewById(R.id.report_content);
        content.setText("悉尼火车站附近发生交通事故");
        a.findViewById(R.id.layout_your_place).performClick();
        // the place list pops up as its own window
        java.util.List<android.view.View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        // The place list is the most recently added window, so only the last entry of
        // getWindowViews is searched for the list view.
        ListView places = windows.get(windows.size() - 1).findViewById(R.id.listview);
        // performItemClick needs a row view, so the adapter builds one for position 1, the second
        // place; that choice must put 墨尔本 into your_place.
        places.performItemClick(places.getAdapter().getView(1, null, places), 1, 1);
        assertEquals("墨尔本", ((TextView) a.findViewById(R.id.your_place)).getText().toString());

        a.findViewById(R.id.publish_btn).performClick();
        // Publishing waits on a reply, so the emptied field is polled as the sign it arrived
        // before the toast and the store are checked.
        assertTrue(NewsTestKit.until(() -> content.getText().length() == 0));
        assertEquals("爆料成功", ShadowToast.getTextOfLatestToast());
        // Only the last entry is read, so any earlier entries in the list do not affect the check.
        java.util.List<java.util.Map<String, Object>> kept = ApiStandIn.start().store().list("tips");
        assertEquals("悉尼火车站附近发生交通事故", kept.get(kept.size() - 1).get("content"));
    }
}
