package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Filter panel for the middle tab of an ExpandTabView; it has no own content and its show and
 * hide hooks do nothing, like the other filter views.
 */
public class ViewMiddle extends LinearLayout implements ViewBaseAction {

    public ViewMiddle(Context context) {
        super(context);
        init();
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }
}
