/*
 * Robolectric test that opens MorningPaperActivity with the extras PushHistoryActivity sends,
 * against the NewsTestKit backend. It waits for the title, a section heading and the weather range
 * to show. It then taps the header date and checks the date dialog that opens.
 */
package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MorningPaperActivityTest {

    /** Opened as PushHistoryActivity opens it: sections, weather header, and the date dialog. */
    @Test
    public void morningPaperShowsSectionsAndItsDateDialog() throws Exception {
        NewsTestKit.backend();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MorningPaperActivity.class)
                .putExtra("special_topic_id", "800002").putExtra("push_notification_id", "0");
        MorningPaperActivity a = Robolectric.buildActivity(MorningPaperActivity.class, i).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "早读：12月16日")
                && NewsTestKit.shows(a, "要闻") && NewsTestKit.shows(a, "15℃-25℃")));
        // Tapping tv_headdata opens the date dialog.
        Start.tap(a.findViewById(R.id.tv_headdata));
        // ShadowDialog.getLatestDialog() returns the dialog shown most recently, here the one the
        // tap opened.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        TextView date = d.findViewById(R.id.tv_morning_paper_date);
        // startsWith lets the dialog show more text after the date.
        assertTrue(date.getText().toString().startsWith("2026年12月16日"));
    }
}
