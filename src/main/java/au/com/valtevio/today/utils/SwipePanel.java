/*
 * Turns a leftward drag that begins in the right edge strip into a progress value from 0 to 1, and
 * into a callback when released at full progress. onInterceptTouchEvent picks up the gesture and
 * claims it. onTouchEvent turns the distance into progress, and dispatchDraw paints that progress
 * over the children. The gesture state these three methods share is cleared by close.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a content view and watches for a swipe that starts at an enabled edge (only the right
 * edge is used: swiping left from it). While dragging, a half-circle grows from that edge; a drag
 * past the full distance reports onFullSwipe(direction) when released. close(direction) resets
 * the panel.
 */
public class SwipePanel extends FrameLayout {

    /**
     * Direction constants for the listener; this class only ever reports RIGHT.
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    public interface OnFullSwipeListener {
        void onFullSwipe(int direction);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private boolean rightEnabled;
    private int rightEdgeSize;
    private OnFullSwipeListener listener;
    private float downX;
    private float downY;
    private boolean tracking;
    private boolean dragging;
    private float progress;

    public SwipePanel(Context context) {
        super(context);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The default strip is 50 dp in pixels, e.g. 150 px at density 3.
        rightEdgeSize = (int) (50 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#80000000"));
    }

    public void setRightEnabled(boolean enabled) {
        rightEnabled = enabled;
    }

    /**
     * Width (px) of the right edge strip where a swipe may start.
     */
    public void setRightEdgeSize(int size) {
        rightEdgeSize = size;
    }

    public void setOnFullSwipeListener(OnFullSwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Puts this panel in the view's place in its parent and the view inside it.
     */
    public void wrapView(View view) {
        if (view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            parent.addView(this, index, params);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Resets the drag of the given edge.
     */
    public void close(int direction) {
        // The direction is ignored; all gesture state is cleared and the view redrawn, so the
        // circle disappears.
        progress = 0;
        dragging = false;
        tracking = false;
        invalidate();
    }

    private float fullDistance() {
        return getWidth() / 3f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Tracking starts only when right swipes are enabled and the touch lands in the
                // strip, e.g. x >= 930 on a 1080 px view with a 150 px strip.
                tracking = rightEnabled && downX >= getWidth() - rightEdgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float dx = downX - ev.getX();
                    float dy = Math.abs(ev.getY() - downY);
                    // dx is positive for leftward movement; the gesture is claimed once it passes
                    // the touch slop and is more horizontal than vertical, after which the child
                    // gets a cancel and later events come to onTouchEvent.
                    if (dx > touchSlop && dx > dy) {
                        dragging = true;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a claimed drag the panel behaves as a plain FrameLayout.
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Progress is the leftward distance over a third of the width, clamped to 0..1; on
                // a 1080 px panel a 180 px drag gives 0.5 and 360 px gives 1.
                progress = Math.max(0, Math.min(1f, (downX - event.getX()) / fullDistance()));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // On a full release progress stays at 1, so the circle stays drawn unless the
                // listener calls close; a short release or a missing listener resets at once.
                if (progress >= 1f && listener != null) {
                    listener.onFullSwipe(RIGHT);
                } else {
                    close(RIGHT);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                close(RIGHT);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (progress > 0) {
            // The centre sits on the right border at the starting touch height, so only the left
            // half shows; the radius reaches the strip width at full progress.
            float radius = progress * rightEdgeSize;
            canvas.drawCircle(getWidth(), downY, radius, paint);
        }
    }
}
