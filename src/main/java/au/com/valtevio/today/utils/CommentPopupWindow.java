/*
 * Bottom-anchored comment input popup: the constructor inflates the layout and wires its touch and
 * button handlers, and callers then open it with showCommentView or showSoftInput. Send hands the
 * typed text to the OnSendListener when BaseUtils reports a logged-in user, and otherwise opens a
 * login dialog. Cancel, and taps above the input panel, dismiss the popup and hide the keyboard.
 * mContext must be an Activity because it backs the inflater, the login check and the login
 * dialog.
 */
package au.com.valtevio.today.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.server.GlobalSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CommentPopupWindow extends PopupWindow {

    private View mMenuView;
    private TextView sendButton, cancelButton;
    private EditText contentEditText;
    /**
     * Activity passed to the constructor, used for inflation, the login check, the login dialog
     * and hiding the keyboard.
     */
    private Activity mContext;
    /**
     * May be null; send then skips the callback but still toggles the keyboard.
     */
    private OnSendListener mSendListener;
    private RelativeLayout pop_layout;
    private static final String TAG = "CommentPopupWindow";

    public CommentPopupWindow(final Activity context, OnSendListener listener) {
        super(context);
        this.mContext = context;
        this.mSendListener = listener;
        initWidgets();
    }

    /**
     * Static helper that uses no popup instance: it posts to the UI thread and asks for the
     * keyboard on whatever view currently has focus in the activity. It does nothing when no view
     * is focused or the service is unavailable.
     */
    public static void showSoftInputFromWindow(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View focusedView = activity.getCurrentFocus();
                    if (focusedView != null)
                        imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public void showSoftInput(final Activity activity, final EditText et_text) {
        // The 300 ms delay is scheduled on the io scheduler and delivered on the main thread,
        // which gives the popup time to attach before focus is requested; the view calls must stay
        // on the main thread.
        Flowable.timer(300, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    protected void active(Long aLong) {
                        // Skips everything if the popup was dismissed during the delay, so a
                        // closed popup never grabs focus or opens the keyboard.
                        if (isShowing()) {
                            et_text.setFocusable(true);
                            et_text.setFocusableInTouchMode(true);
                            et_text.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager) et_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager != null)
                                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });
    }

    public interface OnSendListener {
        /**
         * The send button in this class always passes false for fromEditText.
         */
        void onSend(String content, boolean fromEditText);
    }

    public String getEditText() {
        return contentEditText.getText().toString();
    }

    /**
     * Resets the input to empty. The send path never clears the text itself, so callers do this
     * when they want it.
     */
    public void setEditText() {
        contentEditText.setText("");
    }

    public EditText getEditView() {
        return contentEditText;
    }

    private void initWidgets() {
        this.mMenuView = LayoutInflater.from(this.mContext).inflate(R.layout.comment_popwindow, null);
        sendButton = (TextView) mMenuView.findViewById(R.id.send_button);
        cancelButton = (TextView) mMenuView.findViewById(R.id.cancel_button);
        contentEditText = (EditText) mMenuView.findViewById(R.id.content_edittext);
        pop_layout = (RelativeLayout) mMenuView.findViewById(R.id.pop_layout);
        this.setContentView(mMenuView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置背景透明
        // Resizes the popup window when the keyboard opens, so the input panel stays above the
        // keyboard.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {   // 这里如果返回true的话，touch事件将被拦截
            // 拦截后 PopupWindow的onTouchEvent不被调用，这样point题外（outside）将不起作用
            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout's top is measured in mMenuView's coordinates, the same space as
                // event.getY(), so a smaller y means a press on the transparent area above the
                // panel. Example: with the top at 200 px, a press at y=150 dismisses and a press
                // at y=250 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();// 获取布局顶部位置
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y < height) {
                        Log.i("jianggm", "CommentPopupWindow onTouch y < height dismiss = " + y);
                        dismiss();
                        hideBoard(mContext);
                    }
                }
                return true;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the text is kept and the popup stays open behind
                // the login dialog.
                if (BaseUtils.isUserLogin(mContext)) {
                    String content = contentEditText.getText().toString();
                    if (mSendListener != null) {
                        mSendListener.onSend(content, false);
                        Log.i("jianggm", "CommentPopupWindow sendButton onSend");
                    }
                    // The popup is not dismissed here; only the keyboard is toggled, so the window
                    // and its text stay until the caller closes or clears them.
                    closeBoard(mContext);
                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
                    dialog.show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("jianggm", "CommentPopupWindow cancelButton dismiss");
                dismiss();
                hideBoard(mContext);
            }
        });
    }

    /**
     * Toggles the keyboard rather than hiding it for a given window, and only while the input
     * method manager reports that it is active.
     */
    public void closeBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void hideBoard(Activity activity) {
        if (activity != null) {
            InputMethodManager manager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // Uses the EditText's window token, which belongs to the popup's window, so the
                // keyboard opened for the popup is the one that gets hidden.
                manager.hideSoftInputFromWindow(this.contentEditText.getWindowToken(), 0);
                Log.i("jianggm", "CommentPopupWindow hideBoard");
            }
        }
    }

    public void showCommentView(Activity activity, View rootView) {
        // Shows the popup at full width along the bottom of rootView's window. showSoftInput
        // targets contentEditText directly; if the window has not taken focus yet, the request can
        // have no effect, and the delayed showSoftInput method requests focus first.
        showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && contentEditText != null)
            imm.showSoftInput(contentEditText, InputMethodManager.SHOW_IMPLICIT);
    }


}
