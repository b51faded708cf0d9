/*
 * init gives every tag a fixed look: 10 sp single-line centred text, an outline in the same colour
 * as the text, small padding and a rounded GradientDrawable border.
 */
package au.com.valtevio.today.views.autolable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small outlined tag used by AutoLabelUI_Min.
 */
public class Label_Min extends AppCompatTextView {

    public Label_Min(Context context) {
        super(context);
        init();
    }

    public Label_Min(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(Color.parseColor("#FF5E5C"));
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Padding is 4 dp on the sides and 1 dp top and bottom, each truncated to whole pixels.
        int padH = (int) (4 * density);
        int padV = (int) (1 * density);
        setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(2 * density);
        // Half a dp truncates to 0 below density 2 (1.5 gives 0.75, then 0), so the stroke is
        // raised to at least 1 px to stay visible.
        bg.setStroke(Math.max(1, (int) (0.5f * density)), Color.parseColor("#FF5E5C"));
        setBackground(bg);
    }
}
