/*
 * Adds dp-based spacing below every RecyclerView item, and above only the leading items: the first
 * row of a grid, item 0 of a vertical list, or every item of a horizontal list. The dp value is
 * turned into pixels once in the constructor.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public ListItemDecoration(Context context, int dpSpace){
        super();
        // The cast truncates; for example, 3 dp at density 1.5 gives 4 px, not 4.5.
        this.space = (int) (dpSpace * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;  //间隔设置按照传进来的dp值为准
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // 不是第一排的格子一律都不设上间隔
            if (parent.getChildLayoutPosition(view) < column) {  //切割第一行的上边界
                outRect.top = space;
            }else{
                outRect.top = 0;
            }
        } else {
            // 横向列表的每一项和纵向列表的第一项设上间隔
            if(((LinearLayoutManager)parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL
                    || parent.getChildLayoutPosition(view) == 0){
                outRect.top = space;
            }else{
                outRect.top = 0;
            }

        }
    }
}
