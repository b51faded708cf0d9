/*
 * Tracking starts in onInterceptTouchEvent, which sees every down event and takes over a move once
 * it heads right past the touch slop from an edge start. onTouchEvent then shifts every child by
 * the drag distance. On release it either finishes the activity found in the context chain or
 * animates the children back to zero. Touches that began away from the edge get the normal
 * FrameLayout handling.
 */
package au.com.valtevio.today.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Swipe-back container: a drag that starts at the left edge moves the content with the finger,
 * and releasing it past a third of the width finishes the hosting activity; otherwise the
 * content slides back.
 */
public class SwipeBackController extends FrameLayout {

    /**
     * Width of the start zone, 24dp: 72 pixels at density 3.
     */
    private final int mEdge;
    private final int mTouchSlop;
    private float mDownX;
    private boolean mTracking;
    private boolean mDragging;

    public SwipeBackController(Context context) {
        this(context, null);
    }

    public SwipeBackController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEdge = (int) (24 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // Only a down within the edge zone can start a swipe, and each new down resets
                // both flags.
                mTracking = mDownX <= mEdge;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Leftward and vertical moves are never intercepted, so children keep their
                // scrolls and taps.
                if (mTracking && ev.getX() - mDownX > mTouchSlop) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTracking) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // When no child takes the down event, moves arrive here without an intercept, so
                // the slop test is repeated here.
                mDragging |= ev.getX() - mDownX > mTouchSlop;
                setContentOffset(Math.max(0, ev.getX() - mDownX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = Math.max(0, ev.getX() - mDownX);
                // On a 1080-pixel-wide view the drag must end more than 360 pixels right of the
                // down point; a cancel never finishes.
                if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP && offset > getWidth() / 3f) {
                    Activity activity = findActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).animate().translationX(0).setDuration(150).start();
                    }
                }
                mTracking = false;
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private void setContentOffset(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(x);
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        // Walks through wrapper contexts until it meets the activity, and returns null when the
        // chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
