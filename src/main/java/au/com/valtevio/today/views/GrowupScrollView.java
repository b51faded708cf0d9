/*
 * Forwards each scroll change to a single optional listener after ScrollView has handled it.
 * setScrollViewListener replaces any earlier listener, and passing null stops the callbacks.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its ScrollViewListener.
 */
public class GrowupScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(GrowupScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY);
    }

    private ScrollViewListener mScrollViewListener;

    public GrowupScrollView(Context context) {
        super(context);
    }

    public GrowupScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            // The listener gets this view plus the new and old offsets, in the same order as
            // onScrollChanged.
            mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
