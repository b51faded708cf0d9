/*
 * Shows one small circle per ViewPager page and recolours the circles when the page changes.
 * setViewPager rebuilds the dots from the adapter's page count, registers a page listener and
 * highlights the current item. select recolours every dot by giving it a new oval drawable: the
 * selected colour at the current position and the normal colour everywhere else.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots, one per page of the linked ViewPager; the dot of the current page is highlighted.
 */
public class DotsIndicator extends LinearLayout {

    private ViewPager mViewPager;
    private int mSelectedColor = Color.parseColor("#FF5E5C");
    private int mNormalColor = Color.parseColor("#D8D8D8");

    public DotsIndicator(Context context) {
        super(context);
        init();
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Builds one dot per page of the pager's adapter and follows its page changes. */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The old dots are removed, but a listener added to an earlier pager stays registered
        // there; the pager check in onPageSelected keeps it from repainting.
        removeAllViews();
        // The count is read only here, so pages added later get no dot until setViewPager is
        // called again.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // The dots are 6dp wide with 3dp margins on each side, which puts their centres 12dp
        // apart.
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = dp(3);
            addView(dot, lp);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mViewPager == viewPager) {
                    select(position);
                }
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? mSelectedColor : mNormalColor);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setSelected(i == position);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6dp at a density of 2.75 is 16.5 + 0.5, which truncates to
        // 17px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
