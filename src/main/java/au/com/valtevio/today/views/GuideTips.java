package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import au.com.valtevio.today.views.bubbleview.BubbleLayout;

/**
 * Builds the speech-bubble tip the guide components show under their target.
 */
final class GuideTips {

    private GuideTips() {
    }

    /**
     * A bubble holding text, its arrow at arrowFraction of the bubble's width (0 left, 1 right).
     */
    static BubbleLayout bubble(Context context, CharSequence text, float arrowFraction) {
        BubbleLayout bubble = new BubbleLayout(context);
        TextView tv = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bubble.addView(tv);
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float position = bubble.getMeasuredWidth() * arrowFraction - bubble.getArrowWidth() / 2;
        bubble.setArrowPosition(Math.max(0, position));
        return bubble;
    }
}
