/*
 * Draws a vertical strip of index strings and reports which one the finger is over. Each string
 * sits in its own cell, and each cell is 1.25 times the view's width in height. onMeasure sizes
 * the view to fit every cell, onDraw centres each string in its cell, and onTouchEvent turns the
 * touch's y position into a cell index for OnLetterChangeListener. Lifting the finger clears the
 * index and calls onReset.
 */
package au.com.valtevio.today.activity.SearchSchoolFrom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引指示器
 */
public class QuickIndexBar extends View {
    private List<String> LETTERS = new ArrayList<String>();
    private OnLetterChangeListener onLetterChangeListener;
    private int currentIndex = -1;
    private Paint paint = new Paint();
    private int mWidth, mHeight;
    //每次绘制一个字母 一个字母的高度
    private float mCellHeight;
    //每个字母的高度
    private float mTextHeight;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rounds to the nearest pixel, e.g. 11dp at density 1.5 gives 16.5 + 0.5 = 17.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextSize(dip2px(context, 11));
        paint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent gives the full glyph height, rounded up to a
        // whole pixel.
        mTextHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    public OnLetterChangeListener getOnLetterChangeListener() {
        return onLetterChangeListener;
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Cell height is tied to width in the same way onMeasure uses to size the view, so the
        // cells fill the measured height exactly.
        mCellHeight = 1.25f * mWidth;
    }

    public void setLETTERS(List<String> temp) {
        LETTERS = temp;
        // The measured height depends on the number of strings, so a new layout pass is needed as
        // well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The height spec is not used. For example, a width of 40px with 26 strings gives 1.25 *
        // 40 * 26 + 1 = 1301px.
        setMeasuredDimension(width, (int) (1.25f * width * LETTERS.size() + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制的时候 一个字母 绘制的高度
        for (int i = 0; i < LETTERS.size(); i++) {
            String letter = LETTERS.get(i);
            //字母水平居中的横坐标
            float xPos = mWidth / 2 - paint.measureText(letter) / 2;
            //当绘制字母的时候 绝对坐标
            float yPos = mCellHeight / 2 + mTextHeight / 2 + i * mCellHeight;
            if (currentIndex == i) {
                paint.setColor(Color.parseColor("#E22A1E"));
            } else {
                paint.setColor(Color.parseColor("#E22A1E"));
            }
            canvas.drawText(letter, xPos, yPos, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Truncating y divided by the cell height gives the cell, e.g. y 130 with 50px
                // cells gives 2. Indices outside the list are stored but not reported.
                currentIndex = (int) (event.getY() / mCellHeight);
                if (currentIndex >= 0 && currentIndex <= LETTERS.size() - 1) {
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(LETTERS.get(currentIndex));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currentIndex = (int) (event.getY() / mCellHeight);
                if (currentIndex >= 0 && currentIndex <= LETTERS.size() - 1) {
                    if (onLetterChangeListener != null) {
                        // Fires on every move event, even while the finger stays within the same
                        // cell.
                        onLetterChangeListener.onLetterChange(LETTERS.get(currentIndex));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP resets; ACTION_CANCEL falls to the default case and leaves
                // currentIndex and the listener untouched.
                currentIndex = -1;
                if (onLetterChangeListener != null) {
                    onLetterChangeListener.onReset();
                }
                break;

            default:
                break;
        }
        invalidate();
        // Returning true consumes the gesture, so the move and up events keep arriving at this
        // view.
        return true;
    }

    /**
     * 字母变化的监听器
     */
    public interface OnLetterChangeListener {
        /**
         * 当字母变化时
         */
        void onLetterChange(String letter);

        /**
         * 手指抬起时
         */
        void onReset();
    }
}
