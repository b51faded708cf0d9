/*
 * Gives the guide library a text bubble anchored below its target and aligned to the target's
 * start, with the arrow at 20% of the bubble's width.
 */
package au.com.valtevio.today.views;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;

/**
 * Guide tip shown below the labels of a house-rent row.
 */
public class HouseComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // GuideTips measures the bubble before returning it, so the arrow position is fixed when
        // the view is created.
        return GuideTips.bubble(inflater.getContext(), "房源标签：一眼看清房屋亮点", 0.2f);
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_START;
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
