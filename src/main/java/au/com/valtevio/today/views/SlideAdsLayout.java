package au.com.valtevio.today.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Side ad panel of the home screen, moved in and out by the activity's touch handling. It takes
 * every touch that reaches it, so touches on the open panel never fall through to the screen
 * beneath.
 */
public class SlideAdsLayout extends RelativeLayout {

    public SlideAdsLayout(Context context) {
        super(context);
    }

    public SlideAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
