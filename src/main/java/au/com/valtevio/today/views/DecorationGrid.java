/*
 * Reserves and paints grid dividers for a RecyclerView. getItemOffsets leaves a divider's width to
 * the right of cells outside the last column and a divider's height below cells outside the last
 * row, and onDraw fills exactly those gaps with the same drawable. Column and row are computed
 * from the adapter position and the GridLayoutManager's span count (1 for any other layout
 * manager), as if every item took one span.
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

/**
 * Grid dividers: a vertical line right of each cell but the last of its row and a horizontal
 * line below each cell but those of the last row, both the full size of the cell.
 */
public class DecorationGrid extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DecorationGrid(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.dividerbg);
    }

    public DecorationGrid(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Views that have no adapter position get neither a divider nor an offset.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!isLastSpan(position, parent)) {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop() - params.topMargin,
                        left + dividerWidth(), child.getBottom() + params.bottomMargin);
                mDivider.draw(c);
            }
            if (!isLastRow(position, parent)) {
                int top = child.getBottom() + params.bottomMargin;
                // Except in the last column, the horizontal line extends across the vertical gap
                // to its right so the two dividers meet at the corner.
                mDivider.setBounds(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin + (isLastSpan(position, parent) ? 0 : dividerWidth()),
                        top + dividerHeight());
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, isLastSpan(position, parent) ? 0 : dividerWidth(),
                isLastRow(position, parent) ? 0 : dividerHeight());
    }

    private int dividerWidth() {
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, still yields a
        // 1px divider.
        return Math.max(1, mDivider.getIntrinsicWidth());
    }

    private int dividerHeight() {
        return Math.max(1, mDivider.getIntrinsicHeight());
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean isLastRow(int position, RecyclerView parent) {
        int spanCount = spanCount(parent);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Rows round up: 7 items in 3 spans make 3 rows, so positions 6 and above are in the last
        // row. With no adapter, rows is 0 and no position matches.
        int rows = (itemCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    private boolean isLastSpan(int position, RecyclerView parent) {
        // Position 2 with 3 spans gives 3 % 3 == 0, so it is in the last column. With a span count
        // of 1 every item counts as last, so no vertical lines are drawn.
        return (position + 1) % spanCount(parent) == 0;
    }
}
