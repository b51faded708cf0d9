/*
 * Draws over the image in onDraw. In progress mode it masks the part still pending and prints the
 * percentage at the centre. In error mode it masks the whole image and prints the message.
 * setProgress and uploadErro only store state and request a redraw through postInvalidate, which
 * may be called off the UI thread.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Upload overlay for a photo: a dark mask covers the part not yet uploaded, from the top down,
 * with the percentage in the middle. uploadErro replaces the percentage with a message on a
 * full mask.
 */
public class ProcessImageView extends AppCompatImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    private String mError;

    public ProcessImageView(Context context) {
        super(context);
        init();
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mMaskPaint.setColor(Color.parseColor("#80000000"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Progress 0-100; clears an earlier error. */
    public void setProgress(int progress) {
        // Clamped to 0-100, so 150 is stored as 100 and -5 as 0.
        mProgress = Math.max(0, Math.min(100, progress));
        mError = null;
        postInvalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * The error stays until setProgress is called again.
     */
    public void uploadErro(String message) {
        mError = message;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        String text;
        if (mError != null) {
            canvas.drawRect(0, 0, w, h, mMaskPaint);
            text = mError;
        } else {
            // The mask shrinks as progress grows: with h 200 and progress 25, it covers 0 to 150.
            canvas.drawRect(0, 0, w, h * (100 - mProgress) / 100f, mMaskPaint);
            text = mProgress + "%";
        }
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);
        // Adding half the text height to the centre lowers the baseline so the text sits roughly
        // centred vertically.
        canvas.drawText(text, w / 2f, h / 2f + bounds.height() / 2f, mTextPaint);
    }
}
