/*
 * Builds a grey container that holds one three-column GridView; the screen fills it through
 * getGridView with its own adapter and click listeners.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.RelativeLayout;

/**
 * On-screen number pad: a three-column grid whose keys (adapter and clicks) the screen supplies
 * through getGridView.
 */
public class VirtualKeyboardView extends RelativeLayout {

    private GridView mGridView;

    public VirtualKeyboardView(Context context) {
        super(context);
        init();
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.parseColor("#D1D5DB"));
        // The spacing is one dp truncated to whole pixels but never below 1 px, e.g. density 2.75
        // gives 2 px. These gaps and the top and bottom padding leave the grey background showing
        // between and around the cells.
        int gap = Math.max(1, (int) getResources().getDisplayMetrics().density);
        mGridView = new GridView(getContext());
        mGridView.setNumColumns(3);
        mGridView.setHorizontalSpacing(gap);
        mGridView.setVerticalSpacing(gap);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // A transparent selector removes the grid's default highlight, which leaves press feedback
        // to the key views.
        mGridView.setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        mGridView.setPadding(0, gap, 0, gap);
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GridView getGridView() {
        return mGridView;
    }
}
