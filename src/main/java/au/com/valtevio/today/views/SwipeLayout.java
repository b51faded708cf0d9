/*
 * Slides by scrolling itself horizontally: scrollX is 0 when closed and equals the menu's measured
 * width when open, and drags are clamped to that range. Drags move it directly in onTouchEvent.
 * open, close and the release rules animate it through a Scroller that computeScroll advances
 * frame by frame. onInterceptTouchEvent takes a gesture from the children only once it is clearly
 * sideways, and both touch paths tell the parent whether it may intercept.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row that slides left to uncover a menu. The first child is the row content and fills the
 * width; the second child is the menu (e.g. delete, share) placed just right of it. A swipe past
 * half the menu width opens it, a tap on an open row closes it, and a tap on a closed row is
 * reported to OnSwipeLayoutClickListener.
 */
public class SwipeLayout extends ViewGroup {

    public interface OnSwipeLayoutClickListener {
        void onClick();
    }

    private final Scroller mScroller;
    private final int mTouchSlop;
    private OnSwipeLayoutClickListener mListener;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeLayoutClickListener(OnSwipeLayoutClickListener listener) {
        mListener = listener;
    }

    /**
     * Zero without a menu child, which keeps the row from opening at all.
     */
    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    /** A pager around the row asks this first: a sideways swipe that opens or closes the menu is the row's, any other the pager's. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // A positive direction means sliding the content left: with a 200-pixel menu and scrollX 0
        // the row can open but not close.
        return direction > 0 ? getScrollX() < menuWidth() : getScrollX() > 0;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        smoothTo(menuWidth());
    }

    public void close() {
        smoothTo(0);
    }

    private void smoothTo(int x) {
        // Animates from the current scroll to x over 200 ms; the invalidate gets computeScroll
        // called for the first step.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Each frame scrolls to the Scroller's position and asks for another frame until the
            // Scroller reports it has finished.
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The row's height comes from the content alone.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu takes exactly the content's height and its own layout width, unconstrained
            // by the row: content 100 pixels high gives a menu 100 pixels high.
            int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    menu.getLayoutParams().width), menuHeight);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu sits just past the right edge, out of view until scrollX moves it in.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // A new touch stops any running open or close animation where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Only a move past the touch slop that is more horizontal than vertical is taken,
                // so vertical moves stay with the list.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    // Negating dx turns the finger's movement into a scroll direction. The parent
                    // is blocked only if that scroll is possible, so a right swipe on a closed row
                    // stays available to the parent.
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally((int) -dx));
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return mListener != null; // else the touch is the list's: its item click opens the row
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mLastX;
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally((int) (mDownX - ev.getX())));
                }
                if (mDragging) {
                    // The finger's step since the last event moves scrollX the other way, clamped
                    // between 0 and the menu width.
                    int x = (int) (getScrollX() - dx);
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                }
                mLastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // With a 200-pixel menu, release at scrollX 120 opens fully and release at 80
                    // closes.
                    if (getScrollX() > menuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                } else if (isOpen()) {
                    close();
                } else if (mListener != null) {
                    mListener.onClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is settled by the same half-way rule, without a click.
                if (getScrollX() > menuWidth() / 2) {
                    open();
                } else {
                    close();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
