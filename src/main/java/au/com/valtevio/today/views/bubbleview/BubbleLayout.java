/*
 * Draws its own bubble behind its children. The constructor sets sizes from the screen density and
 * pads the content down past the arrow. dispatchDraw builds one path from a rounded rectangle and
 * a triangle on its top edge, paints it with a soft shadow, and then draws the children on top.
 * setArrowPosition moves the arrow and redraws.
 */
package au.com.valtevio.today.views.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Speech-bubble container: a rounded white box with an arrow on its top edge pointing at the
 * view it drops down from. The arrow sits arrowPosition px from the left.
 */
public class BubbleLayout extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mArrowWidth;
    private final float mArrowHeight;
    private final float mCornersRadius;
    private float mArrowPosition;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArrowWidth = 12 * density;
        mArrowHeight = 6 * density;
        mCornersRadius = 4 * density;
        mArrowPosition = 16 * density;
        mPaint.setColor(Color.WHITE);
        mPaint.setShadowLayer(2 * density, 0, 0, Color.parseColor("#33000000"));
        // A software layer is used because, on older Android versions, hardware acceleration does
        // not draw Paint shadow layers on paths.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        int pad = (int) (2 * density);
        // The top padding adds the arrow height so children start below the arrow. The extra 2 dp
        // on every side matches the inset in dispatchDraw and leaves room for the shadow.
        setPadding(getPaddingLeft() + pad, getPaddingTop() + (int) mArrowHeight + pad,
                getPaddingRight() + pad, getPaddingBottom() + pad);
    }

    public void setArrowPosition(float arrowPosition) {
        mArrowPosition = arrowPosition;
        invalidate();
    }

    public float getArrowWidth() {
        return mArrowWidth;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float inset = 2 * getResources().getDisplayMetrics().density;
        mRect.set(inset, mArrowHeight + inset, getWidth() - inset, getHeight() - inset);
        mPath.reset();
        mPath.addRoundRect(mRect, mCornersRadius, mCornersRadius, Path.Direction.CW);
        // Keeps the arrow's left edge on the straight part of the top edge. Example at density 2
        // and width 200: the rect spans 4 to 196, the radius is 8 and the arrow width is 24, so
        // left stays between 12 and 164.
        float left = Math.max(mRect.left + mCornersRadius, Math.min(mArrowPosition, mRect.right - mCornersRadius - mArrowWidth));
        mPath.moveTo(left, mRect.top);
        // The tip is half the arrow width from its left edge, so to put it over a point x, pass x
        // minus half of getArrowWidth().
        mPath.lineTo(left + mArrowWidth / 2, inset);
        mPath.lineTo(left + mArrowWidth, mRect.top);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.dispatchDraw(canvas);
    }
}
