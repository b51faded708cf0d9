/*
 * Reserves a gap of mSize pixels after every list item except the last and paints it in one solid
 * colour. getItemOffsets and onDraw both find the last item by comparing its adapter position with
 * the adapter's item count minus one. Both choose the side from the orientation: the right for
 * RecyclerView.HORIZONTAL, and below for any other value.
 */
package au.com.valtevio.today.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid-colour gap of a given size between the items of a list: right of each item but the last
 * in a HORIZONTAL list, below each item but the last in a VERTICAL one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerItemDecoration(int orientation, int color, int size) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A view with no position (-1) is treated as last only when the count is 0; otherwise it
        // gets the gap.
        boolean last = position == count - 1;
        if (mOrientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, last ? 0 : mSize, 0);
        } else {
            outRect.set(0, 0, 0, last ? 0 : mSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == count - 1) {
                continue;
            }
            if (mOrientation == RecyclerView.HORIZONTAL) {
                // The rectangle matches the child's own height (or width, when vertical), with
                // margins not included.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
            }
        }
    }
}
