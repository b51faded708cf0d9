/*
 * Reports a post as a logged-in user: PolicemanActivity is opened with the post's ids and title,
 * the first reason is checked and sent, and the test waits until the success screen is started and
 * the report screen is finishing.
 */
package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.NewsTestKit;
import au.com.valtevio.today.activity.report.ReportSuccessActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PolicemanActivityTest {

    /** TucaoContentActivity's report: a logged-in user picks a reason and sends; the success page follows. */
    @Test
    public void loggedInUserReportsAPost() throws Exception {
        NewsTestKit.backend();
        NewsTestKit.login();
        // Both "nid" and "_id" carry the same post id, alongside its title.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PolicemanActivity.class)
                .putExtra("nid", "900106").putExtra("_id", "900106").putExtra("title", "吐槽：公交又晚点了");
        PolicemanActivity a = Robolectric.buildActivity(PolicemanActivity.class, i).setup().get();
        RadioGroup group = a.findViewById(R.id.radio_group);
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        a.findViewById(R.id.publish_btn).performClick();
        Intent[] next = {null};
        // A one-slot array holds the intent, because the lambda cannot assign a local variable;
        // NewsTestKit.until keeps polling until an intent appears.
        assertTrue(NewsTestKit.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(ReportSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(0, next[0].getIntExtra("report_type", -1));
        assertTrue(a.isFinishing());
    }
}
