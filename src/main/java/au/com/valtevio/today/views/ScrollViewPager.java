package au.com.valtevio.today.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for use inside a ScrollView: it takes the height of one page, the current one at
 * first and then the one given to resetHeight, since its pages differ in height.
 */
public class ScrollViewPager extends ViewPager {

    private int mPosition = -1;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sizes the pager to the page at position and lays it out again. */
    public void resetHeight(int position) {
        mPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int position = mPosition >= 0 ? mPosition : getCurrentItem();
        int pageWidth = getMeasuredWidth() + getPageMargin();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = 0;
        int maxHeight = 0;
        boolean found = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            maxHeight = Math.max(maxHeight, h);
            // A page sits at its position times the page width (see ViewPager's layout).
            if (pageWidth > 0 && Math.round((child.getLeft() - getPaddingLeft()) / (float) pageWidth) == position
                    && child.getRight() > child.getLeft()) {
                height = h;
                found = true;
            }
        }
        if (!found) {
            height = maxHeight;
        }
        height += getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
