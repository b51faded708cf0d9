package au.com.valtevio.today.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical gap of the given height (px) below each row of the emoji grid.
 */
public class FaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public FaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
