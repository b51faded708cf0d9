/*
 * A GridLayoutManager that sizes its RecyclerView from its items: onMeasure measures every adapter
 * item through measureScrapChild, which fills the shared measuredSize array with size plus margins
 * and decorations. The items are grouped spanCount at a time into rows for vertical orientation or
 * columns for horizontal. A group's extent is its summed sizes on one axis and its largest size on
 * the other, and groups are folded into the total. The total is then fitted to the parent's
 * measure spec.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrappableGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch output reused for each item: [0] holds the width and [1] the height, both including
     * margins and decoration insets.
     */
    private int[] measuredSize = new int[2];

    public WrappableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        int rowWidth = 0;
        int rowHeight = 0;

        // Measures every item, not only the visible ones. With no items the loop is skipped and
        // the content size is 0x0 before the mode switches.
        for (int i = 0; i < getItemCount(); i++) {
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);

            // Each item counts as one span, so every spanCount-th index starts a new group. At i=0
            // an empty 0x0 group is folded in, which leaves the totals unchanged.
            if (i % getSpanCount() == 0) {
                if (getOrientation() == VERTICAL) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight;

                    rowWidth = measuredSize[0];
                    rowHeight = measuredSize[1];
                } else {
                    // In horizontal mode a group is a column: column widths add up, and the height
                    // is the tallest column.
                    width += rowWidth;
                    height = Math.max(height, rowHeight);

                    rowWidth = measuredSize[0];
                    rowHeight = measuredSize[1];
                }
            } else {
                if (getOrientation() == VERTICAL) {
                    rowWidth += measuredSize[0];
                    rowHeight = Math.max(rowHeight, measuredSize[1]);
                } else {
                    // A column takes its widest item and stacks the item heights.
                    rowWidth = Math.max(rowWidth, measuredSize[0]);
                    rowHeight += measuredSize[1];
                }
            }

            // For spanCount 2, vertical, with two 100x50 items: i=0 starts a 100x50 row, and
            // i=1 widens it to 200x50 and, as the last item, folds it in, giving 200x50.
            if (i == getItemCount() - 1) {
                if (getOrientation() == VERTICAL) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight;
                } else {
                    width += rowWidth;
                    height = Math.max(height, rowHeight);
                }
            }
        }

        // EXACTLY takes the parent's size, AT_MOST caps the content size (300 content under a 250
        // limit gives 250), and UNSPECIFIED keeps the content size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(widthSize, width);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(heightSize, height);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        // Sets the RecyclerView's measured size directly; the superclass measurement is not run.
        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);

        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            // Combines the parent spec minus this manager's padding with the child's layout width
            // or height.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

            view.measure(childWidthSpec, childHeightSpec);

            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

            Rect decorationRect = new Rect();
            // Fills the rect with the insets that the attached ItemDecorations add around this
            // child.
            calculateItemDecorationsForChild(view, decorationRect);

            measuredDimension[0] += decorationRect.left;
            measuredDimension[0] += decorationRect.right;

            measuredDimension[1] += decorationRect.top;
            measuredDimension[1] += decorationRect.bottom;

            // Returns the measured view to the recycler so that layout can reuse it.
            recycler.recycleView(view);
        }
    }
}
