/*
 * Gives the guide library a text bubble anchored below its target and aligned to the target's end,
 * with the arrow at 90% of the bubble's width.
 */
package au.com.valtevio.today.views;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;

/**
 * Guide tip shown below the add-channel button of the news tab bar.
 */
public class HomeNavComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // GuideTips measures the bubble before returning it, so the arrow position is fixed when
        // the view is created.
        return GuideTips.bubble(inflater.getContext(), "点击这里，添加和排序你喜欢的频道", 0.9f);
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
