/*
 * Robolectric tests for CorrectionActivity, built for article 900001 against the NewsTestKit
 * backend. Each test first waits for the radio group to hold its three reasons. One test checks a
 * reason, sends, and follows the started intent into ReportSuccessActivity. The other taps each
 * reason and asserts that the tapped one is checked.
 */
package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.report.ReportSuccessActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CorrectionActivityTest {

    /** NewsContentActivity's "report an error": pick a reason, send, and the success page opens. */
    @Test
    public void correctionIsSentAndSuccessPageShows() throws Exception {
        NewsTestKit.backend();
        NewsTestKit.login();
        CorrectionActivity a = Robolectric.buildActivity(CorrectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CorrectionActivity.class).putExtra("_id", "900001")).setup().get();
        RadioGroup group = a.findViewById(R.id.radio_group);
        // The reasons arrive after the screen is built, so nothing can be checked before the group
        // has three children.
        assertTrue(NewsTestKit.until(() -> group.getChildCount() == 3));
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        a.findViewById(R.id.publish_btn).performClick();
        // A one-element array lets the lambda keep the intent it read.
        Intent[] next = {null};
        assertTrue(NewsTestKit.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(ReportSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // -1 as the default makes a missing report_type fail the check instead of passing as 0.
        assertEquals(2, next[0].getIntExtra("report_type", -1));

        // The success page is built from the very intent the correction screen started, so it
        // reads the same extras.
        ReportSuccessActivity done = Robolectric.buildActivity(ReportSuccessActivity.class, next[0]).setup().get();
        assertTrue(NewsTestKit.shows(done, "纠错已提交"));
    }

    /** The reasons stack one under another, so a touch on each checks that one. */
    @Test
    public void eachReasonIsCheckedByATouch() throws Exception {
        NewsTestKit.backend();
        CorrectionActivity a = Robolectric.buildActivity(CorrectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CorrectionActivity.class).putExtra("_id", "900001")).setup().get();
        RadioGroup group = a.findViewById(R.id.radio_group);
        assertTrue(NewsTestKit.until(() -> group.getChildCount() == 3));
        // Going from the last reason to the first, every tap after the first moves the check away
        // from the reason below.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            Start.tap(group.getChildAt(i));
            assertTrue(((RadioButton) group.getChildAt(i)).isChecked());
        }
    }
}
