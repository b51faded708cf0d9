// Stand-in for BubbleLayout (com.daasuu:BubbleLayout, not served here): a FrameLayout drawn as a
// rounded white bubble with a triangular arrow on one side (setArrowDirection, default LEFT) at
// a given offset along that side (setArrowPosition, px). Padding is added on the arrow's side so
// the children stay inside the bubble body.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    private ArrowDirection mArrowDirection = ArrowDirection.LEFT;
    private float mArrowWidth;
    private float mArrowHeight;
    private float mArrowPosition;
    private final float mCornerRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mBasePaddingLeft, mBasePaddingTop, mBasePaddingRight, mBasePaddingBottom;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        // In this stub, attrs goes only to FrameLayout and the bl_ XML attributes are not read,
        // unlike the library, which takes the arrow's direction, size and position, the corner
        // radius and the colors from them; a layout file therefore gets the fixed values below.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mArrowWidth = 8 * density;
        mArrowHeight = 8 * density;
        mArrowPosition = 12 * density;
        mCornerRadius = 4 * density;
        mPaint.setColor(Color.WHITE);
        mBasePaddingLeft = getPaddingLeft();
        mBasePaddingTop = getPaddingTop();
        mBasePaddingRight = getPaddingRight();
        mBasePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
        applyPadding();
    }

    public void setArrowDirection(ArrowDirection direction) {
        mArrowDirection = direction;
        applyPadding();
        invalidate();
    }

    /** Offset (px) of the arrow along its side, from the left (top/bottom arrows) or top edge. */
    public void setArrowPosition(float position) {
        mArrowPosition = position;
        invalidate();
    }

    public float getArrowWidth() {
        return mArrowWidth;
    }

    private void applyPadding() {
        int h = (int) mArrowHeight;
        setPadding(mBasePaddingLeft + (mArrowDirection == ArrowDirection.LEFT ? h : 0),
                mBasePaddingTop + (mArrowDirection == ArrowDirection.TOP ? h : 0),
                mBasePaddingRight + (mArrowDirection == ArrowDirection.RIGHT ? h : 0),
                mBasePaddingBottom + (mArrowDirection == ArrowDirection.BOTTOM ? h : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), ah = mArrowHeight, aw = mArrowWidth, p = mArrowPosition;
        RectF body = new RectF(mArrowDirection == ArrowDirection.LEFT ? ah : 0,
                mArrowDirection == ArrowDirection.TOP ? ah : 0,
                w - (mArrowDirection == ArrowDirection.RIGHT ? ah : 0),
                h - (mArrowDirection == ArrowDirection.BOTTOM ? ah : 0));
        mPath.reset();
        mPath.addRoundRect(body, mCornerRadius, mCornerRadius, Path.Direction.CW);
        switch (mArrowDirection) {
            case LEFT:
                mPath.moveTo(body.left, p);
                mPath.lineTo(0, p + aw / 2);
                mPath.lineTo(body.left, p + aw);
                break;
            case RIGHT:
                mPath.moveTo(body.right, p);
                mPath.lineTo(w, p + aw / 2);
                mPath.lineTo(body.right, p + aw);
                break;
            case TOP:
                mPath.moveTo(p, body.top);
                mPath.lineTo(p + aw / 2, 0);
                mPath.lineTo(p + aw, body.top);
                break;
            case BOTTOM:
                mPath.moveTo(p, body.bottom);
                mPath.lineTo(p + aw / 2, h);
                mPath.lineTo(p + aw, body.bottom);
                break;
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
