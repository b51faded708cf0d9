// Stand-in for tandong BottomView (not served here): a Dialog with the given theme showing the
// given layout full-width at the bottom of the screen. getView() is the inflated layout.
package com.tandong.bottomview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BottomView {

    private final Dialog mDialog;
    private final View mView;
    private int mAnimation;

    public BottomView(Context context, int theme, int layoutId) {
        mDialog = new Dialog(context, theme);
        mView = LayoutInflater.from(context).inflate(layoutId, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mView);
    }

    /** A window animation style for showing and hiding. */
    public void setAnimation(int animationStyle) {
        mAnimation = animationStyle;
    }

    /** Shows the dialog; canceledOnTouchOutside says whether a tap above it closes it. */
    public void showBottomView(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mAnimation != 0) window.setWindowAnimations(mAnimation);
        }
        mDialog.show();
    }

    public View getView() {
        return mView;
    }

    public void dismissBottomView() {
        mDialog.dismiss();
    }
}
