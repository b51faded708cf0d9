/*
 * getSize widens the line's font metrics so the drawable fits when centred on the text. draw
 * shifts the canvas so the drawable's middle sits on the middle of the font's ascent-to-descent
 * band. The drawable's bounds must be set before use, because they supply both its width and its
 * height.
 */
package au.com.valtevio.today.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan drawn vertically centred on the line of text it sits in.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Rect rect = getDrawable().getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;
            // Example: ascent -30 and descent 10 give fontHeight 40 and centerY -10. A 60 px
            // drawable needs -40 to 20, so ascent becomes -40 and descent becomes 20.
            fontMetricsInt.ascent = Math.min(fmPaint.ascent, centerY - drHeight / 2);
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.descent = Math.max(fmPaint.descent, centerY + drHeight / 2);
            fontMetricsInt.bottom = fontMetricsInt.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        // y is the baseline. With y 100, descent 10 and fontHeight 40, centerY is 90, and a 60 px
        // drawable is drawn from 60 to 120.
        int centerY = y + fmPaint.descent - fontHeight / 2;
        int transY = centerY - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
