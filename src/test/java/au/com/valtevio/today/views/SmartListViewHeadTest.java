/*
 * Wraps a ListView in a SmartRefreshLayout with SmartListViewHead as its header and follows one
 * refresh through the header's titles. The title shows the refreshing text while the listener's
 * refresh runs, the finish text once it ends, and the pulling text again after the header closes.
 */
package au.com.valtevio.today.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull-to-refresh header of the app's lists, in SmartRefreshLayout. */
@RunWith(RobolectricTestRunner.class)
public class SmartListViewHeadTest {

    @Test
    public void refreshCallsListenerAndFinishRefreshClosesHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(new ListView(activity));
        SmartListViewHead head = new SmartListViewHead(activity);
        layout.setRefreshHeader(head);
        AtomicInteger refreshes = new AtomicInteger();
        layout.setOnRefreshListener(l -> refreshes.incrementAndGet());
        activity.setContentView(layout);

        // Starts the refresh as if the list were pulled; the idle lets the posted work run, so the
        // listener has fired exactly once.
        layout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes.get());
        assertTrue(layout.isRefreshing());
        assertEquals(SmartListViewHead.TEXT_REFRESHING, head.getTitle().toString());

        layout.finishRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SmartListViewHead.TEXT_FINISH, head.getTitle().toString());
        // The header stays on the finish text before closing; two seconds of looper time covers
        // that delay, after which the layout is no longer refreshing and the title is back to
        // pulling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(layout.isRefreshing());
        assertEquals(SmartListViewHead.TEXT_PULL, head.getTitle().toString());
    }
}
