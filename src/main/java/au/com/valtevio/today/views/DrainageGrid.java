/*
 * Draws divider lines between the cells of a RecyclerView grid and reserves room for them, using a
 * drawable resource. getItemOffsets adds the divider's intrinsic width to the right of every cell
 * outside the last column and its intrinsic height below every cell outside the last row. onDraw
 * then paints, for each visible child, a vertical line at its right edge and a horizontal line
 * under it. The last-row and last-column tests only work with a GridLayoutManager. With any other
 * layout manager both return false, so every item gets both offsets.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

public class DrainageGrid extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    private Context mContext;

    public DrainageGrid(Context context) {
        this.mContext = context;
        mDivider = context.getResources().getDrawable(R.drawable.dividerbg);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just past the child's right margin and is as wide as the drawable,
            // which matches the right offset reserved in getItemOffsets.
            final int left = child.getRight() + params.rightMargin;
            final int top = child.getTop() - params.topMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            final int bottom = child.getBottom() + params.bottomMargin;
            // Inset 20dp at the top and bottom, so the vertical line stops short of the horizontal
            // lines.
            mDivider.setBounds(left, top + BaseUtils.dip2px(mContext, 20),
                            right, bottom - BaseUtils.dip2px(mContext, 20));
            mDivider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            LogUtils.logi("DecorationGrid", "child.getLeft=  " + child.getLeft());
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getMinimumHeight();
            // The left edge is fixed at 0, so each horizontal line runs from the RecyclerView's
            // left edge to this child's right edge.
            mDivider.setBounds(0, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        int width = mDivider.getIntrinsicWidth();
        int height = mDivider.getIntrinsicHeight();
        // Only the right and bottom offsets can be non-zero, so dividers sit after each cell and
        // never before the first row or column.
        outRect.set(0, 0, isLastSpan(itemPosition, parent) ? 0 : width, isLastRow(itemPosition, parent) ? 0 : height);
    }

    public boolean isLastRow(int itemPosition, RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) lm).getSpanCount(); // 每行多少个
            // This arithmetic treats every item as taking exactly one span.
            int itemCount = parent.getAdapter().getItemCount();
            // Example with 8 items and spanCount 4: the last row starts at (7 / 4) * 4 = 4, so
            // position 4 is in the last row and position 3 is not.
            return itemPosition >= ((itemCount - 1) / spanCount) * spanCount; // 最后一行
        }
        return false;
    }

    public boolean isLastSpan(int itemPosition, RecyclerView parent) {

        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) lm).getSpanCount(); // 每行多少个
            // With spanCount 4, positions 3 and 7 end a row because 4 and 8 divide evenly by 4.
            return (itemPosition + 1) % spanCount == 0;
        }
        return false;
    }

}
