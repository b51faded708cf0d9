/*
 * Gives the guide library a text bubble anchored below its target and aligned to the target's end,
 * with the arrow at 90% of the bubble's width.
 */
package au.com.valtevio.today.views;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;

/**
 * Guide tip shown below the video button of the home toolbar.
 */
public class HomeVideoComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // GuideTips measures the bubble before returning it, so the arrow position is fixed when
        // the view is created.
        return GuideTips.bubble(inflater.getContext(), "视频频道搬到这里啦，点击观看精彩视频", 0.9f);
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_END;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
