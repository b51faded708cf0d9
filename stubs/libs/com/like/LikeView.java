// Stand-in for LikeButton (com.github.jd-alexander:LikeButton fork with counts, not served here):
// a heart toggle. A tap (when enabled) flips the liked state and calls the OnLikeListener;
// setLiked changes the state without calling it. Drawn as a heart: filled red when liked,
// grey outline otherwise.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LikeView extends View implements View.OnClickListener {

    private static final int LIKED_COLOR = Color.rgb(0xE5, 0x39, 0x35);
    private static final int NORMAL_COLOR = Color.GRAY;

    private boolean mLiked;
    private OnLikeListener mListener;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    protected final float mDensity;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(1.5f * mDensity);
        super.setOnClickListener(this);
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
        invalidate();
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) return;
        setLiked(!mLiked);
        onToggled(mLiked);
        if (mListener != null) {
            if (mLiked) {
                mListener.liked(this);
            } else {
                mListener.unLiked(this);
            }
        }
    }

    /** Hook for subclasses, called after a tap flipped the state and before the listener. */
    protected void onToggled(boolean liked) {
    }

    /** Size of the heart's square, in px. */
    protected int heartSize() {
        return (int) (20 * mDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = heartSize() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec),
                resolveSize(heartSize() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** Draws the heart in the square of side s whose left edge is at x, centred vertically. */
    protected void drawHeart(Canvas canvas, float x, float s) {
        float top = (getHeight() - s) / 2f;
        mHeart.reset();
        mHeart.moveTo(x + s / 2, top + s * 0.9f);
        mHeart.cubicTo(x - s * 0.1f, top + s * 0.45f, x + s * 0.2f, top - s * 0.05f, x + s / 2, top + s * 0.25f);
        mHeart.cubicTo(x + s * 0.8f, top - s * 0.05f, x + s * 1.1f, top + s * 0.45f, x + s / 2, top + s * 0.9f);
        mHeart.close();
        mPaint.setColor(mLiked ? LIKED_COLOR : NORMAL_COLOR);
        mPaint.setStyle(mLiked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawPath(mHeart, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        drawHeart(canvas, getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - s) / 2f, s);
    }

    protected int likedColor() {
        return LIKED_COLOR;
    }
}
