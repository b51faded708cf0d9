// Stand-in for LikeButton (com.github.jd-alexander:LikeButton fork with counts, not served here):
// a LikeView with a like count shown right of the heart. A tap that likes adds one to the count,
// a tap that unlikes takes one off; setLiked and setCount change nothing else.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class LikeButton extends LikeView {

    private int mCount;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCount(int count) {
        mCount = Math.max(count, 0);
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public void minusCount() {
        setCount(mCount - 1);
    }

    @Override
    protected void onToggled(boolean liked) {
        setCount(liked ? mCount + 1 : mCount - 1);
    }

    private String countText() {
        return String.valueOf(mCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heart = heartSize();
        int width = getPaddingLeft() + heart + (int) (4 * mDensity + mTextPaint.measureText(countText())) + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(heart + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(heartSize(), getHeight() - getPaddingTop() - getPaddingBottom());
        drawHeart(canvas, getPaddingLeft(), s);
        mTextPaint.setColor(isLiked() ? likedColor() : Color.GRAY);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(countText(), getPaddingLeft() + s + 4 * mDensity, baseline, mTextPaint);
    }
}
