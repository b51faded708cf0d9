package au.com.valtevio.today.views.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-sided vote bar: the red left part and the blue right part share the width in proportion
 * to the two counts (half each while both are 0), with each side's percentage written on it.
 */
public class VotingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mLeftNum;
    private int mRightNum;
    private final int mLeftColor = Color.parseColor("#FF5E5C");
    private final int mRightColor = Color.parseColor("#599CFF");

    public VotingView(Context context) {
        super(context);
    }

    public VotingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(int leftNum, int rightNum) {
        mLeftNum = Math.max(0, leftNum);
        mRightNum = Math.max(0, rightNum);
        invalidate();
    }

    public int getLeftNum() {
        return mLeftNum;
    }

    public int getRightNum() {
        return mRightNum;
    }

    /** Left share in percent, rounded; the right side gets the rest. */
    public int getLeftPercent() {
        int total = mLeftNum + mRightNum;
        return total == 0 ? 50 : Math.round(mLeftNum * 100f / total);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        int leftPercent = getLeftPercent();
        float slant = height / 2f;
        float split = width * leftPercent / 100f;
        // Keep a sliver of each side visible even at 0 or 100 percent, with a slanted seam.
        split = Math.max(slant, Math.min(width - slant, split));

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mLeftColor);
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(split + slant / 2, 0);
        mPath.lineTo(split - slant / 2, height);
        mPath.lineTo(0, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);

        mPaint.setColor(mRightColor);
        mPath.reset();
        mPath.moveTo(split + slant / 2 + 2, 0);
        mPath.lineTo(width, 0);
        mPath.lineTo(width, height);
        mPath.lineTo(split - slant / 2 + 2, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);

        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(height * 0.6f);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        float pad = height / 2f;
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(leftPercent + "%", pad, baseline, mPaint);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText((100 - leftPercent) + "%", width - pad, baseline, mPaint);
    }
}
