/*
 * A single-line AppCompat search box whose icons are compound drawables. updateIcons rebuilds them
 * after each text change, each focus change and setIconShow. onTouchEvent catches taps on the
 * clear button before normal editing sees them. onDraw shifts the whole drawing to centre the icon
 * and hint when Center is chosen. The keyboard's search action, or an enter press, goes through
 * performSearch, which hides the keyboard before it calls the listener.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Search box: a search icon at the start (or centred with the hint while the box is empty and
 * unfocused), a clear button at the end while there is text, and the keyboard's search/enter key
 * reported through OnSearchClickListener.
 */
public class SearchEditText extends AppCompatEditText {

    /**
     * Only onDraw reads this; Left keeps the standard start-aligned drawing.
     */
    public enum IconPosition { Left, Center }

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }

    private IconPosition mIconPosition = IconPosition.Left;
    private boolean mIconShow = true;
    private Drawable mSearchIcon;
    private Drawable mClearIcon;
    private OnSearchClickListener mOnSearchClickListener;

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Icons are sized from the text: a 42-pixel text size gives 46-pixel square icons and a
        // 15-pixel gap to the text.
        int size = (int) (getTextSize() * 1.1f);
        mSearchIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_search);
        mClearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws each drawable at its own bounds, so the bounds must be set
        // here or the icons would have no size.
        if (mSearchIcon != null) mSearchIcon.setBounds(0, 0, size, size);
        if (mClearIcon != null) mClearIcon.setBounds(0, 0, size, size);
        setCompoundDrawablePadding(size / 3);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Some keyboards send a raw enter key instead of the search action; only its
                // key-down counts, so one press does not search twice.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button in step with the text, including the empty text left by
                // the clear button itself.
                updateIcons();
            }
        });
        updateIcons();
    }

    /** Hides the keyboard and reports the search to the listener. */
    public void performSearch() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (mOnSearchClickListener != null) {
            mOnSearchClickListener.onSearchClick(this);
        }
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        mOnSearchClickListener = listener;
    }

    public void setIconPosition(IconPosition position) {
        mIconPosition = position;
        // The position only changes drawing, so a redraw is enough and no icon rebuild is needed.
        invalidate();
    }

    public void setIconShow(boolean show) {
        mIconShow = show;
        updateIcons();
    }

    /** Puts the text in the box with the cursor after its last character. */
    public void setTextCursor(String text) {
        setText(text);
        if (text != null) {
            setSelection(getText().length());
        }
    }

    private boolean showClear() {
        return isFocused() && !TextUtils.isEmpty(getText());
    }

    private void updateIcons() {
        // Without the search icon nothing is set, so the clear button never shows either.
        if (mSearchIcon == null) {
            return;
        }
        setCompoundDrawables(mIconShow ? mSearchIcon : null, null, showClear() ? mClearIcon : null, null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcons();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && showClear() && mClearIcon != null) {
            // The hit zone runs from the clear icon's left edge, less the drawable padding, to the
            // view's right edge. With width 600, right padding 20, icon 46 and gap 15, it covers x
            // from 519 to 600; a tap there empties the text and is consumed.
            int right = getWidth() - getPaddingRight();
            if (event.getX() >= right - mClearIcon.getBounds().width() - getCompoundDrawablePadding()
                    && event.getX() <= getWidth()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centred: while empty and unfocused, icon and hint are drawn in the middle of the box.
        if (mIconPosition == IconPosition.Center && TextUtils.isEmpty(getText()) && !isFocused()) {
            CharSequence hint = getHint();
            float textWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
            float iconWidth = mIconShow && mSearchIcon != null
                    ? mSearchIcon.getBounds().width() + getCompoundDrawablePadding() : 0;
            float contentWidth = textWidth + iconWidth;
            // Half the space left after the hint and icon. A 200-pixel hint and a 46+15 pixel icon
            // in a 600-pixel box with 20-pixel paddings give (560 - 261) / 2 = 149.5, and the
            // translation moves icon and hint together.
            float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
            // When the content does not fit, dx is zero or less and the box is drawn unshifted.
            if (dx > 0) {
                canvas.save();
                canvas.translate(dx, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
