package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line label whose characters are spread evenly over the view's width, so keys of
 * different lengths line up at both ends (e.g. a two-character and a four-character key in a
 * column of "key: value" rows).
 */
public class AlignedTextView extends AppCompatTextView {

    public AlignedTextView(Context context) {
        super(context);
    }

    public AlignedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (text == null || text.length() < 2 || available <= 0 || getLineCount() > 1) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String s = text.toString();
        float textWidth = paint.measureText(s);
        if (textWidth >= available) {
            super.onDraw(canvas);
            return;
        }
        float gap = (available - textWidth) / (s.length() - 1);
        float baseline = getLayout() != null ? getPaddingTop() + getLayout().getLineBaseline(0)
                : getPaddingTop() - paint.ascent();
        float x = getPaddingLeft();
        for (int i = 0; i < s.length(); i++) {
            String c = String.valueOf(s.charAt(i));
            canvas.drawText(c, x, baseline, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
