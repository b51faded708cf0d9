/*
 * Places the children in one overlapping row. The first child starts at the left padding, and each
 * later child starts a third of its own width before the previous child's right edge. onMeasure
 * stops counting at the first child that would pass the available width. onLayout gives any child
 * that passes the right edge a zero-size frame.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of children (e.g. avatars) that overlap: each child starts a third of its width
 * before the previous one ends, and later children are drawn on top. Children that do not fit
 * the width are left out.
 */
public class PileLayout extends ViewGroup {

    public PileLayout(Context context) {
        super(context);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int overlap(View child) {
        // This is integer division, so a 100 px child overlaps by 33.
        return child.getMeasuredWidth() / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Example with three 90 px children: the width is 90, then 90 - 30 + 90 = 150, then
            // 210.
            int next = width == 0 ? child.getMeasuredWidth() : width - overlap(child) + child.getMeasuredWidth();
            if (next > maxWidth) {
                break;
            }
            width = next;
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The overlap uses the incoming child's width, not the previous child's.
            int left = i == 0 ? x : x - overlap(child);
            int right = left + child.getMeasuredWidth();
            if (right > maxRight) {
                // A child that does not fit gets an empty frame at the origin, so none of it
                // shows. x stays put for the next child.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(left, getPaddingTop(), right, getPaddingTop() + child.getMeasuredHeight());
            x = right;
        }
    }
}
