/*
 * ViewPager that, while mScrollAble is false, neither intercepts nor handles touches, so swipes
 * cannot change pages and touches stay with the page's children.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off with setScrollAble(false).
 */
public class UnScrollViewPager extends ViewPager {

    private boolean mScrollAble = true;

    public UnScrollViewPager(Context context) {
        super(context);
    }

    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollAble(boolean scrollAble) {
        mScrollAble = scrollAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the ViewPager's own touch tracking is not called at all.
        return mScrollAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollAble && super.onTouchEvent(ev);
    }
}
