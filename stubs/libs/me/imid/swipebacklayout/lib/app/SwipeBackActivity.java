// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib:library, not served here): an
// AppCompatActivity that can be closed by swiping right from its left edge. While the swipe is
// enabled (setSwipeBackEnable, on by default), a drag that starts within 20dp of the left edge
// moves the window content with the finger; released past a third of the width (or flung right)
// the activity finishes, otherwise the content slides back.
package me.imid.swipebacklayout.lib.app;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {

    private boolean mSwipeBackEnable = true;
    private boolean mTracking;
    private boolean mDragging;
    private float mDownX, mDownY;
    private VelocityTracker mVelocityTracker;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    private View content() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mSwipeBackEnable) return super.dispatchTouchEvent(ev);
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = ev.getX() < 20 * density;
                mDragging = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                if (mTracking) {
                    if (mVelocityTracker != null) mVelocityTracker.recycle();
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking || mVelocityTracker == null) break;
                mVelocityTracker.addMovement(ev);
                float dx = ev.getX() - mDownX;
                if (!mDragging) {
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    if (dx > slop && dx > Math.abs(ev.getY() - mDownY)) {
                        mDragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(ev.getY() - mDownY) > slop) {
                        mTracking = false;
                    }
                }
                if (mDragging) {
                    content().setTranslationX(Math.max(dx, 0));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity = 0;
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    velocity = mVelocityTracker.getXVelocity();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                if (mDragging) {
                    View content = content();
                    // This stub closes past a third of the width, while the library's default
                    // scroll threshold is 0.3 of it. This stub also draws no edge shadow or scrim
                    // behind the moving content.
                    boolean close = content.getTranslationX() > content.getWidth() / 3f
                            || velocity > 1000 * density;
                    mDragging = false;
                    mTracking = false;
                    if (close) {
                        content.animate().translationX(content.getWidth()).setDuration(150)
                                .withEndAction(this::finish).start();
                    } else {
                        content.animate().translationX(0).setDuration(150).start();
                    }
                    return true;
                }
                mTracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
