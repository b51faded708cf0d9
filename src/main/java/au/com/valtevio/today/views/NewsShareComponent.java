/*
 * Supplies one guide-view component: a bubble layout inflated from guide_news_share, with its
 * arrow placed near the right edge. The anchor, fit position and offset values are handed to the
 * guide library as they are.
 */
package au.com.valtevio.today.views;

import android.view.LayoutInflater;
import android.view.View;

import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.BaseUtils;

import com.binioter.guideview.Component;
import com.daasuu.bl.BubbleLayout;

public class NewsShareComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        BubbleLayout bubbleLayout = (BubbleLayout) inflater
                .inflate(R.layout.guide_news_share, null);
        bubbleLayout.measure(0, 0);

        // The bubble must be measured before its width can be read; the arrow sits 15dp plus one
        // arrow width in from the right edge.
        bubbleLayout.setArrowPosition(bubbleLayout.getMeasuredWidth() - bubbleLayout.getArrowWidth() - BaseUtils.dip2px(inflater.getContext(), 15));
        return bubbleLayout;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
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
