/*
 * Builds a row of equally wide toggle tabs, each paired with a filter view shown in one shared
 * PopupWindow under the bar. setValue wraps each view in a dimmed holder and creates its tab. A
 * tab click unchecks the previously selected tab and then shows or hides the popup according to
 * the clicked tab's new checked state. showPopup reuses the one popup, swapping its content and
 * calling show or hide on ViewBaseAction contents; onPressBack closes it and unchecks the selected
 * tab.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * Filter tab bar: one toggle per title. Tapping a tab drops its filter view down below the bar
 * in a popup; tapping it again, or onPressBack, closes it. Each filter view is tagged with this
 * bar so it can close the popup itself.
 */
public class ExpandTabView extends LinearLayout {

    /**
     * The two lists are index-aligned, so tab i opens holder i.
     */
    private final ArrayList<ToggleButton> mToggleButtons = new ArrayList<>();
    private final ArrayList<RelativeLayout> mViewHolders = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private ToggleButton mSelectedButton;
    private int mSelectPosition = -1;

    public ExpandTabView(Context context) {
        super(context);
        init();
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /** Builds one tab per title, each opening the view at the same index. */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        removeAllViews();
        mToggleButtons.clear();
        mViewHolders.clear();
        // Titles or views beyond the length of the shorter list are dropped.
        int count = Math.min(textArray.size(), viewArray.size());
        for (int i = 0; i < count; i++) {
            RelativeLayout holder = new RelativeLayout(getContext());
            View content = viewArray.get(i);
            // A view can have only one parent, so it is detached from any earlier holder before
            // being wrapped again.
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            content.setTag(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.addView(content, lp);
            // A tap on the dimmed area below the content closes the popup.
            holder.setBackgroundColor(Color.parseColor("#80000000"));
            holder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressBack();
                }
            });
            mViewHolders.add(holder);

            final ToggleButton tButton = new ToggleButton(getContext());
            tButton.setBackground(null);
            tButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tButton.setTextColor(Color.parseColor("#333333"));
            tButton.setSingleLine(true);
            tButton.setEllipsize(android.text.TextUtils.TruncateAt.END);
            tButton.setGravity(Gravity.CENTER);
            setButtonText(tButton, textArray.get(i));
            final int position = i;
            tButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(tButton, position);
                }
            });
            // Zero width with a weight of 1 gives every tab an equal share of the bar.
            addView(tButton, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            mToggleButtons.add(tButton);
        }
    }

    /**
     * ToggleButton displays textOn or textOff depending on its state, so all three are set to keep
     * the title the same when the tab toggles.
     */
    private void setButtonText(ToggleButton button, String text) {
        button.setText(text);
        button.setTextOn(text);
        button.setTextOff(text);
    }

    private void onTabClick(ToggleButton button, int position) {
        // Unchecking the previous tab keeps at most one tab checked. The clicked ToggleButton has
        // already toggled itself before this listener runs, so its isChecked decides whether to
        // show or hide.
        if (mSelectedButton != null && mSelectedButton != button) {
            mSelectedButton.setChecked(false);
        }
        mSelectedButton = button;
        mSelectPosition = position;
        if (button.isChecked()) {
            showPopup(position);
        } else {
            hidePopup();
        }
    }

    private void showPopup(int position) {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(getContext());
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not focusable and not outside-touchable, so the popup does not take key events or
            // close on outside taps. Closing happens through the tabs, the holder or onPressBack.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
        }
        View content = mViewHolders.get(position);
        // When switching tabs, the popup is dismissed before its content changes and is then shown
        // again below the bar.
        if (mPopupWindow.getContentView() != content) {
            mPopupWindow.dismiss();
            mPopupWindow.setContentView(content);
        }
        View child = ((ViewGroup) content).getChildAt(0);
        // Filter views that implement ViewBaseAction are told when they are shown and when they
        // are hidden.
        if (child instanceof ViewBaseAction) {
            ((ViewBaseAction) child).show();
        }
        if (!mPopupWindow.isShowing()) {
            // Anchored to the bar with no offset, so the popup starts at the bar's bottom edge.
            mPopupWindow.showAsDropDown(this, 0, 0);
        }
    }

    private void hidePopup() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            View content = mPopupWindow.getContentView();
            if (content instanceof ViewGroup && ((ViewGroup) content).getChildAt(0) instanceof ViewBaseAction) {
                ((ViewBaseAction) ((ViewGroup) content).getChildAt(0)).hide();
            }
            mPopupWindow.dismiss();
        }
    }

    /** Closes an open filter popup; returns true when one was open. */
    public boolean onPressBack() {
        // Read before hidePopup, because hidePopup dismisses the popup.
        boolean open = mPopupWindow != null && mPopupWindow.isShowing();
        hidePopup();
        if (mSelectedButton != null) {
            mSelectedButton.setChecked(false);
        }
        return open;
    }

    public void setTitle(String valueText, int position) {
        // Positions outside the range of tabs are ignored.
        if (position >= 0 && position < mToggleButtons.size()) {
            setButtonText(mToggleButtons.get(position), valueText);
        }
    }

    public String getTitle(int position) {
        if (position >= 0 && position < mToggleButtons.size()) {
            CharSequence text = mToggleButtons.get(position).getText();
            // An out-of-range position or null text gives an empty string, never null.
            return text == null ? "" : text.toString();
        }
        return "";
    }
}
