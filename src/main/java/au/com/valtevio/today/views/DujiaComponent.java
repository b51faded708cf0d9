/*
 * Supplies a guide overlay view inflated from a layout, with fixed anchor, fit-position and offset
 * values for the guideview library's Component interface.
 */
package au.com.valtevio.today.views;

import android.view.LayoutInflater;
import android.view.View;

import au.com.valtevio.today.R;

import com.binioter.guideview.Component;

public class DujiaComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent, so root layout attributes that need a parent's LayoutParams are
        // not applied.
        View component = inflater.inflate(R.layout.guide_news_dujia_position,null);
        return component;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 20;
    }
}
