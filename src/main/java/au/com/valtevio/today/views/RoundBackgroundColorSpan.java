package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a tag: the text in textColor on a rounded rectangle of bgColor, with a small
 * gap after it.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int mBgColor;
    private final int mTextColor;
    private final float mRadius;
    private final float mPadding;
    private final float mGap;

    public RoundBackgroundColorSpan(Context context, int bgColor, int textColor) {
        float density = context.getResources().getDisplayMetrics().density;
        mBgColor = bgColor;
        mTextColor = textColor;
        mRadius = 3 * density;
        mPadding = 6 * density;
        mGap = 4 * density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (paint.measureText(text, start, end) + 2 * mPadding + mGap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        int oldColor = paint.getColor();
        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetrics fm = paint.getFontMetrics();
        RectF rect = new RectF(x, y + fm.ascent, x + textWidth + 2 * mPadding, y + fm.descent);
        paint.setColor(mBgColor);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + mPadding, y, paint);
        paint.setColor(oldColor);
    }
}
