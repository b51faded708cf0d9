/*
 * Extends ImageSpan with a centred alignment. getSize widens the line's font metrics so the icon
 * fits, and draw translates the canvas so the icon's middle sits on the middle of the text.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Inline icon in text. With verticalAlignment 2 the icon is centred on the text line; 0 and 1
 * keep ImageSpan's bottom and baseline alignment.
 */
public class ImageSpanView extends ImageSpan {

    public static final int ALIGN_CENTER = 2;
    private final int mAlignment;

    public ImageSpanView(Context context, int resourceId, int verticalAlignment) {
        // ImageSpan only knows its own alignments, so the centred case hands it ALIGN_BOTTOM while
        // mAlignment keeps the real choice.
        super(context, resourceId, verticalAlignment == ALIGN_CENTER ? ALIGN_BOTTOM : verticalAlignment);
        mAlignment = verticalAlignment;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mAlignment != ALIGN_CENTER) {
            return super.getSize(paint, text, start, end, fm);
        }
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.height();
            // Example: with ascent -30, descent 10 and an icon 60 high, top = -30 + (40 - 60) / 2
            // = -40. The ascent becomes -40 and the descent becomes max(10, 20) = 20, which grows
            // the line to hold the icon.
            int top = pfm.ascent + (fontHeight - drHeight) / 2;
            fm.ascent = Math.min(pfm.ascent, top);
            fm.top = fm.ascent;
            fm.descent = Math.max(pfm.descent, top + drHeight);
            fm.bottom = fm.descent;
        }
        // The width is the drawable's right bound, which assumes its bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (mAlignment != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With baseline 100 and the same metrics, the text's middle is at 100 + (10 - 30) / 2 =
        // 90; subtracting half of 60 puts the icon's top at 60.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
