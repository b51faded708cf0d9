// Stand-in for header-decor (ca.barrenechea.header-decor:header-decor, not served here): a
// RecyclerView decoration (vertical lists) that leaves room above the first item of each section
// (position 0, or an item whose header id differs from the previous item's) and draws that
// section's header there; the header of the section at the top of the list stays pinned to the
// top until the next section's header pushes it up. Header ids are read for the previous item
// and then the item itself, in ascending position order.
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    @SuppressWarnings("rawtypes")
    private final StickyHeaderAdapter mAdapter;
    private RecyclerView.ViewHolder mHeader;

    @SuppressWarnings("rawtypes")
    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    private boolean hasHeader(int position) {
        if (position == 0) return true;
        long previous = mAdapter.getHeaderId(position - 1);
        return mAdapter.getHeaderId(position) != previous;
    }

    /** Binds the (single, reused) header holder to the section of position and lays it out. */
    @SuppressWarnings("unchecked")
    private View headerFor(RecyclerView parent, int position) {
        if (mHeader == null) {
            mHeader = mAdapter.onCreateHeaderViewHolder(parent);
        }
        mAdapter.onBindHeaderViewHolder(mHeader, position);
        View header = mHeader.itemView;
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasHeader(position)) {
            outRect.top = headerFor(parent, position).getMeasuredHeight();
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        int left = parent.getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            boolean first = i == 0;
            if (!first && !hasHeader(position)) continue;
            View header = headerFor(parent, position);
            int height = header.getMeasuredHeight();
            int top = (int) (child.getTop() + child.getTranslationY()) - height;
            if (first) {
                top = Math.max(top, 0);
                // The next section's header pushes the pinned one up.
                for (int j = 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && nextPosition > position && hasHeader(nextPosition)) {
                        int nextTop = next.getTop() - height;
                        if (nextTop < top + height) top = nextTop - height;
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
