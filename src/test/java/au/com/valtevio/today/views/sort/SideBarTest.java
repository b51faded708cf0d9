package au.com.valtevio.today.views.sort;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The A-Z strip of the city and area lists. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    private static void touch(SideBar bar, int action, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, 5, y, 0);
        bar.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void slidingPicksTheLetterUnderTheFingerOnce() {
        SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 30, 27 * 20);
        TextView dialog = new TextView(RuntimeEnvironment.getApplication());
        bar.setTextView(dialog);
        List<String> picked = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(picked::add);

        touch(bar, MotionEvent.ACTION_DOWN, 50);
        touch(bar, MotionEvent.ACTION_MOVE, 55);
        assertEquals("C", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        touch(bar, MotionEvent.ACTION_MOVE, 530);
        touch(bar, MotionEvent.ACTION_UP, 530);

        assertEquals(List.of("C", "#"), picked);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }
}
