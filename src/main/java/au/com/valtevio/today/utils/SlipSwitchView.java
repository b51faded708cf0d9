/*
 * Draws a two-state toggle and flips it when a touch ends. The state lives in switchOn: onDraw
 * paints from it, and performClick toggles it and tells the listener. setSwitchState and
 * updateSwitchState set it and redraw without telling the listener.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off slide switch: a rounded track (green when on, grey when off) with a white knob at
 * the right or left end. A tap flips it and reports the new state to the OnSwitchListener; the
 * setters change the state without reporting.
 */
public class SlipSwitchView extends View {

    public interface OnSwitchListener {
        void onSwitched(boolean isSwitchOn);
    }

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#D6D6D6");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean switchOn;
    private OnSwitchListener listener;

    public SlipSwitchView(Context context) {
        this(context, null);
    }

    public SlipSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchState(boolean on) {
        switchOn = on;
        invalidate();
    }

    public void updateSwitchState(boolean on) {
        setSwitchState(on);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 by 30 dp, which resolveSize keeps unless the parent's spec is exact or
        // smaller; at density 3 that is 150 by 90 px.
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        paint.setColor(switchOn ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob sits inside the track with a margin of 8% of the height; at 90 px high, r is 45
        // px, the knob radius is 37.8 px and its centre is 45 px from the left or the right end.
        float knobR = r - h * 0.08f;
        float cx = switchOn ? w - r : r;
        canvas.drawCircle(cx, r, knobR, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only the release toggles the switch; returning true for the down event is what keeps the
        // later events, including the up, coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // super fires any OnClickListener and the accessibility click event before the state
        // flips.
        super.performClick();
        switchOn = !switchOn;
        invalidate();
        if (listener != null) {
            listener.onSwitched(switchOn);
        }
        return true;
    }
}
