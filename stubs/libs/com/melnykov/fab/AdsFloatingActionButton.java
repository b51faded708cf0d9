// Stand-in for the app's AdsFloatingActionButton (a custom class in com.melnykov.fab, not part
// of the served floatingactionbutton 1.3.0): a floating FrameLayout holding an ad image. Once
// attached to a RecyclerView it fades out (and ignores touches) while the list is scrolled down
// and fades back in when it is scrolled up. setVisibility still shows or removes it outright.
package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class AdsFloatingActionButton extends FrameLayout {

    private static final int DURATION = 200;

    private final int mScrollThreshold;
    private boolean mShown = true;

    public AdsFloatingActionButton(Context context) {
        this(context, null);
    }

    public AdsFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollThreshold = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (Math.abs(dy) <= mScrollThreshold) return;
                if (dy > 0) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    private void show() {
        if (mShown) return;
        mShown = true;
        animate().alpha(1f).setDuration(DURATION).start();
    }

    private void hide() {
        if (!mShown) return;
        mShown = false;
        animate().alpha(0f).setDuration(DURATION).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mShown && super.dispatchTouchEvent(ev);
    }
}
