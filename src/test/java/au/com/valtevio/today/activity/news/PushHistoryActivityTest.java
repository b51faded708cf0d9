/*
 * Checks PushHistoryActivity: it waits for a push title to show, climbs from that title's TextView
 * to its row root, clicks the row, and expects MorningPaperActivity to start with special_topic_id
 * 800002.
 */
package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import au.com.valtevio.today.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushHistoryActivityTest {

    /** The pushes sent so far; tapping the morning paper push opens it. */
    @Test
    public void pushHistoryListsPushesAndOpensOne() throws Exception {
        NewsTestKit.backend();
        PushHistoryActivity a = Robolectric.buildActivity(PushHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PushHistoryActivity.class)).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "早读：12月16日")));
        // This matches the whole text exactly, while shows only checks whether a text contains the
        // string.
        List<View> rows = NewsTestKit.find(a.getWindow().getDecorView(),
                v -> v instanceof TextView && "早读：12月16日".contentEquals(((TextView) v).getText()));
        View row = rows.get(0);
        // The loop climbs the parents until it reaches layout_root. If no ancestor had that id,
        // the climb would reach the decor view, whose parent is not a View, and the cast would
        // throw.
        while (row.getId() != R.id.layout_root) {
            row = (View) row.getParent();
        }
        // The click goes to the row root rather than to the TextView that was found.
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MorningPaperActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("800002", next.getStringExtra("special_topic_id"));
    }
}
