// Stand-in for binioter GuideView (com.binioter:guideview, not served here): a view shown by a
// Guide next to its highlighted target. getAnchor() says on which side of the target it goes,
// getFitPosition() how it is aligned along that side, the offsets are in dp.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    /** Highlight shapes for GuideBuilder.setHighTargetGraphStyle. */
    int CIRCLE = 0;
    int ROUNDRECT = 1;

    /** Anchors: the side of the target the component is placed on. */
    int ANCHOR_LEFT = 1;
    int ANCHOR_RIGHT = 2;
    int ANCHOR_TOP = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    /** Fit positions: alignment with the target along the anchor side. */
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
