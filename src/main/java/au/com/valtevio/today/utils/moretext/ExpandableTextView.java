/*
 * Measures the whole text with a StaticLayout and, when it needs more than foldLines lines, shows
 * a shortened copy ending in an ellipsis and a tappable open suffix. Tapping a suffix flips
 * expanded and calls render again, which then shows the full text with a close suffix.
 * setOriginalText always starts folded. render needs a width from initWidth or from an earlier
 * layout; without one the plain text is shown.
 */
package au.com.valtevio.today.utils.moretext;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that folds to a number of lines with an "open" suffix (e.g. "全文") at the end of the
 * last line; tapping the suffix shows the whole text followed by a "close" suffix ("收起"), which
 * folds it again. initWidth gives the width the text is laid out in before the view is measured.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "...";

    private CharSequence originalText = "";
    private int initWidth;
    private int foldLines;
    private boolean foldLinesSet;
    private boolean hasAnimation = true;
    private boolean closeInNewLine;
    private String openSuffix = "展开";
    private String closeSuffix = "收起";
    private int openSuffixColor = Color.parseColor("#388EFE");
    private int closeSuffixColor = Color.parseColor("#388EFE");
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A maxLines from XML reaches the overridden setMaxLines during super(), so the flag keeps
        // that value instead of the default 3.
        if (!foldLinesSet) {
            foldLines = 3;
        }
        // LinkMovementMethod lets the ClickableSpan suffix receive taps; the transparent highlight
        // hides the tap flash.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void initWidth(int width) {
        initWidth = width;
    }

    /**
     * Number of lines shown while folded.
     */
    @Override
    public void setMaxLines(int maxLines) {
        foldLines = maxLines;
        foldLinesSet = true;
        // The view itself never limits lines, so the expanded text shows in full; folding is done
        // by cutting the text instead.
        super.setMaxLines(Integer.MAX_VALUE);
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix;
    }

    public void setCloseSuffix(String closeSuffix) {
        this.closeSuffix = closeSuffix;
    }

    public void setOpenSuffixColor(int color) {
        this.openSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        this.closeSuffixColor = color;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        expanded = false;
        render();
    }

    private int layoutWidth() {
        // initWidth wins when set, since getWidth is 0 before the first layout; padding is taken
        // off, e.g. 1080 - 32 - 32 gives 1016.
        int w = initWidth > 0 ? initWidth : getWidth();
        return Math.max(0, w - getPaddingLeft() - getPaddingRight());
    }

    private StaticLayout layout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private void render() {
        int width = layoutWidth();
        // With no width or no fold limit the text cannot be measured or folded, so it is shown as
        // is.
        if (width <= 0 || foldLines <= 0) {
            setText(originalText);
            return;
        }
        StaticLayout full = layout(originalText, width);
        // Text that fits in foldLines lines gets no suffix in either state.
        if (full.getLineCount() <= foldLines) {
            setText(originalText);
            return;
        }
        if (expanded) {
            SpannableStringBuilder builder = new SpannableStringBuilder(originalText);
            builder.append(closeInNewLine ? "\n" : " ");
            appendSuffix(builder, closeSuffix, closeSuffixColor, false);
            setText(builder);
            return;
        }
        // Cut the text of the folded lines until it plus "...suffix" fits in them.
        int end = full.getLineEnd(foldLines - 1);
        SpannableStringBuilder builder;
        // Each pass rebuilds from the start one character shorter, e.g. with the third line ending
        // at 120 it tries 120, 119 and so on until the result lays out in 3 lines, and it stops at
        // 0 even if it still does not fit.
        while (true) {
            builder = new SpannableStringBuilder(originalText.subSequence(0, end));
            // Newlines left at the cut would push the ellipsis onto an extra line.
            trimTrailingNewline(builder);
            builder.append(ELLIPSIS);
            appendSuffix(builder, openSuffix, openSuffixColor, true);
            if (layout(builder, width).getLineCount() <= foldLines || end <= 0) {
                break;
            }
            end--;
        }
        setText(builder);
    }

    private static void trimTrailingNewline(SpannableStringBuilder builder) {
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
    }

    private void appendSuffix(SpannableStringBuilder builder, String suffix, final int color, final boolean open) {
        int start = builder.length();
        builder.append(suffix);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The open suffix sets expanded to true and the close suffix sets it to false; the
                // text is then rebuilt at the current width.
                expanded = open;
                render();
                if (hasAnimation) {
                    // A short fade from 40% to full opacity over 200 ms marks the change.
                    AlphaAnimation anim = new AlphaAnimation(0.4f, 1f);
                    anim.setDuration(200);
                    startAnimation(anim);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The suffix takes its own colour and drops the default link underline.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
