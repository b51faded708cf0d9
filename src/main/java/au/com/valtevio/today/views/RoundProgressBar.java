/*
 * Draws, in onDraw, a translucent disc, a pale ring, a coloured arc for progress and the centred
 * label. All four use one reused Paint whose style and colour are reset before each shape.
 * Progress and max are read and written under the view's lock and redrawn with postInvalidate, so
 * they may be set from another thread.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round "skip" button of the start ad: a ring that fills clockwise from the top as progress goes
 * from 0 to max, around the word 跳过.
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * The divisor for the arc's sweep; setMax keeps it positive.
     */
    private int mMax = 100;
    private int mProgress;
    private float mTextSize;
    private final float mRingWidth;
    private String mText = "跳过";

    public RoundProgressBar(Context context) {
        // Delegates with null attributes, so both constructors share the size setup.
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingWidth = 2 * density;
        mTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * A non-positive max is ignored, leaving the old one.
     */
    public synchronized void setMax(int max) {
        if (max > 0) {
            mMax = max;
        }
        postInvalidate();
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..mMax, so the arc never passes a full circle.
        mProgress = Math.max(0, Math.min(mMax, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    /** Text size in sp. */
    public void setTextSize(float textSize) {
        // Converts sp to px with scaledDensity, the same way as the default of 14 sp.
        mTextSize = textSize * getResources().getDisplayMetrics().scaledDensity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the ring width is subtracted so the stroke, which is centred on the circle, stays
        // inside the view.
        float radius = Math.min(cx, cy) - mRingWidth / 2;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#66000000"));
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(Color.parseColor("#99FFFFFF"));
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setColor(Color.parseColor("#FF5E5C"));
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at -90 degrees, the top; for example, progress 30 of max 120 sweeps 90
        // degrees, a quarter ring.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the text's glyph box on cy.
        canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
