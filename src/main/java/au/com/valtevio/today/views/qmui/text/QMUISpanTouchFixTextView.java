/*
 * Tracks the ClickableSpan under ACTION_DOWN in mPressedSpan and shows it pressed while the finger
 * stays on it. On ACTION_UP it clicks the span only if the finger is still over it. Span handling
 * runs only after setMovementMethodDefault and only for Spannable text. Any other touch goes to
 * super.onTouchEvent, or, when forcing to the parent is on, is refused.
 */
package au.com.valtevio.today.views.qmui.text;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose clickable spans take taps (showing QMUITouchableSpan's pressed colours) while
 * taps elsewhere are left to the view's own click handling, or, with
 * setNeedForceEventToParent(true), to the parent (e.g. the list row).
 */
public class QMUISpanTouchFixTextView extends AppCompatTextView {

    /**
     * Off until setMovementMethodDefault is called, so the view starts with plain TextView touch
     * handling.
     */
    private boolean mLinkTouch;
    private boolean mNeedForceEventToParent;
    private ClickableSpan mPressedSpan;

    public QMUISpanTouchFixTextView(Context context) {
        super(context);
        setHighlightColor(Color.TRANSPARENT);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHighlightColor(Color.TRANSPARENT);
    }

    /** Turns on span touch handling for the text set on this view. */
    public void setMovementMethodDefault() {
        mLinkTouch = true;
        setHighlightColor(Color.TRANSPARENT);
    }

    /** When true, touches outside spans are not taken by this view and go to its parent. */
    public void setNeedForceEventToParent(boolean needForceEventToParent) {
        mNeedForceEventToParent = needForceEventToParent;
        // Kept opposite to the flag, so a view that passes touches to its parent is neither
        // focusable nor clickable.
        setFocusable(!needForceEventToParent);
        setClickable(!needForceEventToParent);
        setLongClickable(!needForceEventToParent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLinkTouch && getText() instanceof Spannable) {
            ClickableSpan span = spanAt(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // This may be null when the touch starts off any span; then nothing is pressed
                    // and the event falls through below.
                    mPressedSpan = span;
                    setPressedSpan(span, true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sliding off the span ends the press for the rest of the gesture, even if the
                    // finger comes back.
                    if (mPressedSpan != null && span != mPressedSpan) {
                        setPressedSpan(mPressedSpan, false);
                        mPressedSpan = null;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mPressedSpan != null) {
                        ClickableSpan clicked = mPressedSpan;
                        setPressedSpan(clicked, false);
                        mPressedSpan = null;
                        // A release over the same span clicks it; anywhere else the press just
                        // ends. The UP is consumed either way, so the view's own click does not
                        // also fire.
                        if (clicked == span) {
                            clicked.onClick(this);
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (mPressedSpan != null) {
                        setPressedSpan(mPressedSpan, false);
                        mPressedSpan = null;
                    }
                    break;
                default:
                    break;
            }
            // While a span is pressed, every event is consumed. Consuming DOWN is also what makes
            // the rest of the gesture come to this view.
            if (mPressedSpan != null) {
                return true;
            }
        }
        // Touches no span took are refused here, so they go to the parent.
        if (mNeedForceEventToParent) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private void setPressedSpan(ClickableSpan span, boolean pressed) {
        // Only a QMUITouchableSpan shows a pressed state; other ClickableSpans are still clicked
        // but give no visual feedback.
        if (span instanceof QMUITouchableSpan) {
            ((QMUITouchableSpan) span).setPressed(pressed);
            invalidate();
        }
    }

    private ClickableSpan spanAt(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch past the end of a line's text returns no span, because getOffsetForHorizontal
        // would otherwise snap to the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spannable) getText()).getSpans(off, off, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
