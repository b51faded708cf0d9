/*
 * Checks each touch event for a ClickableSpan under the finger: onTouchEvent asks findSpan, which
 * maps the touch into text-layout coordinates and looks up spans at that character. A hit is
 * consumed and, on ACTION_UP, clicked; a miss returns false so the event goes to the parent.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView with clickable spans that consumes a touch only when it lands on a span, so taps on
 * plain text still reach the list row (a LinkMovementMethod would swallow them all).
 */
public class TextViewFixTouchConsume extends AppCompatTextView {

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text instanceof Spanned) {
            // findSpan runs again for every event of a gesture, so a span is clicked only if the
            // finger is on it when lifted; an UP over a different span clicks that one.
            ClickableSpan span = findSpan(this, (Spanned) text, event);
            if (span != null) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    span.onClick(this);
                }
                return true;
            }
        }
        // A miss skips super.onTouchEvent entirely, so the view's own click and long-click
        // handling never runs.
        return false;
    }

    static ClickableSpan findSpan(TextView widget, Spanned text, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Removes padding and adds scroll: a tap at x 50 with 16 px total left padding and no
        // scroll becomes x 34 in the layout.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal snaps to the nearest character, so without this bound a tap in
        // the empty space after a short line would hit a span at the line's end.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = text.getSpans(off, off, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
