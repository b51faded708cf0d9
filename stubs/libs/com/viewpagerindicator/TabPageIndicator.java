// Stand-in for the app's fork of ViewPagerIndicator's TabPageIndicator (the served
// fr.avianey.com.viewpagerindicator 2.4.1.1 lacks the fork's members). A horizontally scrolling
// row of tab TextViews, one per page of the bound ViewPager, titled from the adapter's
// getPageTitle. Tapping a tab selects its page; the selected tab is marked selected, shown at the
// selected text size (and bold if asked) and scrolled to the middle. The indicator takes the
// pager's page-change listener slot and forwards page events to setOnPageChangeListener's listener.
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabLayout;
    private final List<TextView> mTabViews = new ArrayList<>();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedIndex;
    private float mTextSize = 15f;
    private float mSelectedTextSize = 15f;
    private ColorStateList mTextColors;
    private boolean mBoldSelected;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Text sizes in sp of the tabs and of the selected tab. */
    public void setTextSize(float normalSp, float selectedSp) {
        mTextSize = normalSp;
        mSelectedTextSize = selectedSp;
        updateTabs();
    }

    public void setViewPager(ViewPager pager) {
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mViewPager != null && mViewPager != pager) {
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = pager;
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** Rebuilds the tabs from the bound pager's adapter. */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        mTabViews.clear();
        if (mViewPager == null || mViewPager.getAdapter() == null) return;
        PagerAdapter adapter = mViewPager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setSingleLine();
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mTabViews.add(tab);
        }
        mSelectedIndex = Math.min(mViewPager.getCurrentItem(), Math.max(mTabViews.size() - 1, 0));
        updateTabs();
    }

    /**
     * Re-reads the tab titles from the pager's adapter, colours the tabs with the colour state
     * list resource (its selected state marks the current tab) and, if boldSelected, shows the
     * selected tab in bold.
     */
    public void changeTabName(ViewPager pager, int colorStateListRes, boolean boldSelected) {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null && adapter.getCount() != mTabViews.size()) {
            notifyDataSetChanged();
        } else if (adapter != null) {
            for (int i = 0; i < mTabViews.size(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                mTabViews.get(i).setText(title == null ? "" : title);
            }
        }
        mTextColors = ContextCompat.getColorStateList(getContext(), colorStateListRes);
        mBoldSelected = boldSelected;
        updateTabs();
    }

    public List<TextView> getmTabViews() {
        return mTabViews;
    }

    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedIndex = item;
        mViewPager.setCurrentItem(item);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabViews.size(); i++) {
            TextView tab = mTabViews.get(i);
            boolean selected = i == mSelectedIndex;
            tab.setSelected(selected);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelectedTextSize : mTextSize);
            tab.setTypeface(null, selected && mBoldSelected ? Typeface.BOLD : Typeface.NORMAL);
            if (mTextColors != null) tab.setTextColor(mTextColors);
        }
        if (mSelectedIndex >= 0 && mSelectedIndex < mTabViews.size()) {
            final View selected = mTabViews.get(mSelectedIndex);
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedIndex = position;
        updateTabs();
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
