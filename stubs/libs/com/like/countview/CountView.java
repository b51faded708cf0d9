// Stand-in for LikeButton's count view (com.github.jd-alexander:LikeButton fork, not served here):
// draws a number (or the "zero text" when it is 0) in the normal or selected colour.
package com.like.countview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the count, or the zero text when it is 0, in the selected or normal colour; setCount
 * clamps negatives to 0, so minusCount at 0 keeps 0, and size is text width and font height plus
 * padding.
 */
public class CountView extends View {

    private int mCount;
    private String mZeroText = "0";
    private int mNormalColor = Color.GRAY;
    private int mSelectedColor = Color.RED;
    private boolean mSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCount(int count) {
        mCount = Math.max(count, 0);
        requestLayout();
        invalidate();
    }

    public void addCount() {
        setCount(mCount + 1);
    }

    public void minusCount() {
        setCount(mCount - 1);
    }

    public void setZeroText(String text) {
        mZeroText = text;
        requestLayout();
        invalidate();
    }

    public void setTextNormalColor(int color) {
        mNormalColor = color;
        invalidate();
    }

    public void setTextSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    /** Text size in px. */
    public void setTextSize(float px) {
        mPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setIsSelected(boolean selected) {
        mSelected = selected;
        invalidate();
    }

    private String text() {
        return mCount == 0 ? mZeroText : String.valueOf(mCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int w = (int) Math.ceil(mPaint.measureText(text())) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mSelected ? mSelectedColor : mNormalColor);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text(), getPaddingLeft(), baseline, mPaint);
    }
}
