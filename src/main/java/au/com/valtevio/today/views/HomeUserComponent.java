/*
 * Gives the guide library a text bubble anchored below its target and aligned to the target's
 * start, with the arrow at 10% of the bubble's width.
 */
package au.com.valtevio.today.views;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;

/**
 * Guide tip shown below the login avatar of the home toolbar.
 */
public class HomeUserComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // GuideTips measures the bubble before returning it, so the arrow position is fixed when
        // the view is created.
        return GuideTips.bubble(inflater.getContext(), "点击头像登录，进入个人中心", 0.1f);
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
