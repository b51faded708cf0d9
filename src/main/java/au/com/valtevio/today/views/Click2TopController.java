/*
 * Scrolls a list, grid, scroll view or RecyclerView back to its start. The entry points pick a
 * strategy by view type: a RecyclerView jumps at once and a ScrollView animates to the origin. An
 * AbsListView animates upward by an estimated distance, then snaps to the requested position 500
 * ms later, which corrects any error in the estimate.
 */
package au.com.valtevio.today.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 使列表自动滚回顶部
 *
 */
public class Click2TopController {
    /**
     * Row limit past which the list is first jumped to this row, so the animated distance stays
     * bounded.
     */
    private static final int MAX_SCROLLABLE_POS = 20;

    /**
     * 直接传入View对象
     */
    public static void click2Top(View view) {
        if (view == null) {
            return;
        }
        // Views of any other type are left unchanged.
        if (view instanceof AbsListView) {
            click2Top((AbsListView) view, 0);
        } else if (view instanceof ScrollView) {
            click2Top((ScrollView) view);
        } else if (view instanceof RecyclerView) {
            click2Top((RecyclerView)view);
        }
    }

    /**
     *   重置listview并显示第一个item
     * @param listView  需要重置的ListView
     * @param position   重置到的第一个
     */
    public static void setSelection(AbsListView listView,int position) {
        click2Top(listView, position);
    }

    private static void click2Top(RecyclerView recyclerView) {
        recyclerView.scrollToPosition(0);
    }

    private static void click2Top(final AbsListView absListView,final int position) {
        absListView.smoothScrollBy(-getScrollY(absListView), 500);
        // The delay matches the 500 ms scroll duration, so the exact selection lands after the
        // animation ends.
        absListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                absListView.setSelection(position);
            }
        }, 500);
    }

    /**
     * 根据第一个可见子View估算已滚动的距离
     */
    private static int getScrollY(AbsListView absListView) {
        View c = absListView.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = absListView.getFirstVisiblePosition();
        // 对于GridView来说需要除以列数
        int col = 1;
        if (absListView instanceof GridView) {
            col = ((GridView) absListView).getNumColumns();
        }
        // Turns the item index into a row index, because a grid holds col items per row.
        firstVisiblePosition = firstVisiblePosition / col;
        if (firstVisiblePosition > MAX_SCROLLABLE_POS) {
            firstVisiblePosition = MAX_SCROLLABLE_POS * col;
            absListView.setSelection(firstVisiblePosition);
        }
        int top = c.getTop();
        // With a ListView whose first visible item is 5, top -30 and height 100, this gives 30 +
        // (5 + 1) * 100 = 630 pixels.
        return -top + (firstVisiblePosition + col) * c.getHeight(); //this is the sum of all the visible childs scrolled pixels. Assuming all childs heights are the same
    }

    private static void click2Top(final ScrollView scrollView) {
        scrollView.smoothScrollTo(0, 0);
    }

}
