/*
 * Creates styled Label views, keeps them in mLabels in the order they were added, and adds each
 * one as a child. mLabels and the children stay in step as long as changes go through addLabel,
 * addLabelCheck and clear. Each label's index is fixed when it is added and is wrapped into a
 * click listener that forwards to the group's listener, which is read when the click happens.
 */
package au.com.valtevio.today.views.autolable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Flowing group of Label chips. Each label reports its own index (the one given to addLabel, or
 * its order of addition) to OnLabelClickListener.
 */
public class AutoLabelUI extends FlowLayout {

    public interface OnLabelClickListener {
        void onClickLabel(Label label, int position);
    }

    private final List<Label> mLabels = new ArrayList<>();
    private OnLabelClickListener mOnLabelClickListener;
    private boolean mNoMargin;

    public AutoLabelUI(Context context) {
        super(context);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLabelUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean addLabel(String text) {
        // The default index is the current label count, e.g. the third label added gets 2.
        return addLabel(text, mLabels.size());
    }

    public boolean addLabel(String text, int position) {
        Label label = new Label(getContext(), 1f, textSize(), TypedValue.COMPLEX_UNIT_PX, false,
                Color.parseColor("#333333"), R.drawable.auto_label_bg, false, dp(4), dp(10), dp(10),
                false, false, mNoMargin);
        // position only sets what the click listener reports; the label is always appended at the
        // end of the layout.
        return add(label, text, position);
    }

    /** Adds a label with a check box, which follows the label's selected state. */
    public boolean addLabelCheck(String text) {
        Label label = new LabelCheck(getContext(), 1f, textSize(), TypedValue.COMPLEX_UNIT_PX, false,
                Color.parseColor("#333333"), R.drawable.auto_label_bg, false, dp(4), dp(10), dp(10),
                false, false, mNoMargin);
        return add(label, text, mLabels.size());
    }

    private boolean add(final Label label, String text, final int position) {
        // Null text adds nothing and returns false; empty text is accepted.
        if (text == null) {
            return false;
        }
        label.setText(text);
        label.setOnLabelClickListener(new Label.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label clicked) {
                if (mOnLabelClickListener != null) {
                    mOnLabelClickListener.onClickLabel(clicked, position);
                }
            }
        });
        mLabels.add(label);
        addView(label);
        return true;
    }

    public List<Label> getLabels() {
        // Returns the internal list itself, so changing the list does not add or remove child
        // views.
        return mLabels;
    }

    public Label getLabel(int index) {
        return mLabels.get(index);
    }

    public void clear() {
        mLabels.clear();
        removeAllViews();
    }

    /** Labels added afterwards have no outer margins. */
    public void setNoMargin(boolean noMargin) {
        // This is read only when a label is built, so existing labels keep their margins.
        mNoMargin = noMargin;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mOnLabelClickListener = listener;
    }

    private int textSize() {
        // 13 sp converted to pixels and truncated, e.g. 39 px at a scaled density of 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 4 dp at density 2.625 is 10.5, plus 0.5 gives 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
