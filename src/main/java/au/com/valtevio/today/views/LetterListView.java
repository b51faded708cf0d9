/*
 * Draws a vertical strip of index letters ("#" then a to z) and reports the letter under the
 * finger while it is pressed or dragged. dispatchTouchEvent maps the touch y position to an index,
 * stores it in choose and redraws. onDraw then highlights that index, and releasing the finger
 * clears the highlight.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterListView extends View {
    OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * The order here is the order drawn from top to bottom and the order in which touch positions
     * map to letters.
     */
    String[] indexLetters = {"#", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
            "t", "u", "v", "w", "x", "y", "z"};
    /**
     * Index of the highlighted letter, or -1 for none; reset on ACTION_UP.
     */
    int choose = -1;// 选中
    Paint paint = new Paint();
    boolean showBkg = false;

    public LetterListView(Context context) {
        super(context);
    }


    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写这个方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division: a 540px height gives 540 / 27 = 20px per letter, and any remainder
        // stays unused at the bottom.
        int singleHeight = height / indexLetters.length;// 获取每一个字母的高度

        for (int i = 0; i < indexLetters.length; i++) {
            // Text size is in pixels; these settings are applied again on each pass because reset
            // below clears them.
            paint.setTextSize(30);
            paint.setColor(Color.parseColor("#666666"));
            paint.setAntiAlias(true);
            if (i == choose) {
                paint.setColor(Color.parseColor("#d3d3d3"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(indexLetters[i]) / 2;
            // Baseline at the bottom of the letter's slot: with 20px slots, letter 0 sits at y 20
            // and letter 1 at y 40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(indexLetters[i], xPos, yPos, paint);
            // Resetting stops the highlight color and bold from carrying over to the next letter.
            paint.reset();// 重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // With height 540, a touch at y 105 gives 105 / 540 * 27 = 5.25, which truncates to 5, the
        // letter "e"; the range is checked before the index is used.
        final int c = (int) (y / getHeight() * indexLetters.length);// 点击y坐标所占总高度的比例*indexLetters数组的长度就等于点击indexLetters中的个数.

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                // c >= 0 includes index 0, so "#" is reported and highlighted by touch too.
                if (oldChoose != c && listener != null && c >= 0 && c < indexLetters.length) {
                    listener.onTouchingLetterChanged(indexLetters[c]);
                    choose = c;
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Reports only when the index changes, so dragging within one letter fires a
                // single callback.
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < indexLetters.length) {
                        listener.onTouchingLetterChanged(indexLetters[c]);
                        choose = c;
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                showBkg = false;
                choose = -1;
                invalidate();
                break;
        }
        // Returns true for every event so the strip keeps receiving the whole gesture.
        return true;
    }

    @Override
            public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }
}
