/*
 * Puts a SearchEditText alone in an activity with fixed 400 by 80 bounds. It checks that typed
 * text shows a right-hand clear icon, that the search key calls the listener once, and that a
 * release over the icon empties the box and hides the icon.
 */
package au.com.valtevio.today.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search box of the search screens: its clear button and the keyboard's search key. */
@RunWith(RobolectricTestRunner.class)
public class SearchEditTextTest {

    @Test
    public void clearButtonEmptiesTheBoxAndSearchKeyReportsTheSearch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchEditText box = new SearchEditText(activity);
        activity.setContentView(box, new FrameLayout.LayoutParams(400, 80));
        // An explicit layout gives the view real bounds, so the touch at x 395, five pixels inside
        // the right edge, lands on the clear icon.
        box.layout(0, 0, 400, 80);
        AtomicInteger searches = new AtomicInteger();
        box.setOnSearchClickListener(v -> searches.incrementAndGet());

        box.requestFocus();
        box.setTextCursor("sydney");
        // Index 2 of the compound drawables is the right-hand one, where the clear icon sits.
        assertNotNull(box.getCompoundDrawables()[2]);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, searches.get());

        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 395, 40, 0);
        box.onTouchEvent(up);
        up.recycle();
        assertEquals("", box.getText().toString());
        assertNull(box.getCompoundDrawables()[2]);
    }
}
