// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh:SmartRefreshLayout, not served here):
// what the layout calls on a header (or footer) view while it is pulled, refreshing and closing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    /** The view the layout places above (header) or below (footer) its content. */
    View getView();

    /** Colours resolved from setPrimaryColorsId: [0] background, [1] (if given) accent. */
    void setPrimaryColors(int... colors);

    /** Called while the spinner moves: offset in px, percent = offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when the refresh or load ends; returns how long (ms) to keep the view open before closing. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
