/*
 * Base activity that adds swipe-to-go-back, a shared progress dialog and a dimming overlay to its
 * subclasses. onCreate registers the activity with StackManager and MonitorController and creates
 * a DestroyablePresenter. onDestroy undoes all three, removes the overlay if it is on, and
 * dismisses the dialog. The lifecycle callbacks onStart, onStop, onBackPressed and
 * onWindowFocusChanged are each reported to MonitorController. The overlay is a full-screen view
 * added straight to the WindowManager, with its layout params built once and reused, and
 * isInNightModel records whether it is currently attached.
 */
package au.com.valtevio.today.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.server.DestroyablePresenter;
import au.com.valtevio.today.utils.MonitorController;
import au.com.valtevio.today.utils.StackManager;
import au.com.valtevio.today.views.SwipeBackController;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SwipeActivity extends SwipeBackActivity implements BaseContext, EyeCare {
    /**
     * Created on the first showProgressBar call that gets past the early returns, then reused;
     * null means no dialog has been built yet.
     */
    private Dialog mProgressDialog = null;
    protected SwipeBackController layout;
    private DestroyablePresenter presenter;
    private View mNightView;
    /**
     * Built once by initNightView and kept, so later enables can attach a new overlay view with
     * the same params.
     */
    private WindowManager.LayoutParams mNightViewParam;
    /**
     * True while the overlay view is attached to the window; setEyeStatus uses it to skip calls
     * that would change nothing.
     */
    private boolean isInNightModel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StackManager.getStackManger().add2Stack(this);
        MonitorController.getInstance(this).onCreat(this);
        // Subclasses override swipeEnable to turn off the swipe-back gesture for their screen; it
        // is read only here.
        setSwipeBackEnable(swipeEnable());
        presenter = new DestroyablePresenter();
    }

    @Override
    protected void onDestroy() {
        StackManager.getStackManger().exitStack(this);
        presenter.destroy();
        // The overlay is attached to the WindowManager rather than to the activity's layout, so it
        // has to be removed explicitly before the activity goes away.
        if (isInNightModel)
            setEyeStatus(false);
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        super.onDestroy();
    }


    @Override
    public void showProgressBar(boolean cancelable, boolean show, String message) {
        // A dialog cannot be shown for an activity that is finishing or destroyed, so the call is
        // dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Because of this check, a call with show false while the dialog is visible returns
        // without dismissing it; hideProgressBar is what closes a visible dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        // The dialog is built once; each call applies its own cancelable value.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.progress_dialog);
            mProgressDialog.setContentView(R.layout.common_progress_dlg);
            mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mProgressDialog.setCancelable(cancelable);
        if (show) {
            TextView txt = (TextView) mProgressDialog.findViewById(R.id.msg);
            txt.setText(message);
            // An empty message hides the text view so the dialog shows no blank label.
            if (message.length() == 0) {
                txt.setVisibility(View.GONE);
            } else
                txt.setVisibility(View.VISIBLE);

            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
        } else {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        }
    }

    @Override
    public void hideProgressBar() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MonitorController.getInstance(this).onStart(this);
    }

    @Override
    protected void onStop() {
        MonitorController.getInstance(this).onStop(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        MonitorController.getInstance(this).onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MonitorController.getInstance(this).onWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Subclasses get the presenter created in onCreate; it is destroyed in onDestroy.
     */
    protected DestroyablePresenter getDestroyPresenter() {
        return presenter;
    }

    /**
     * Builds the shared layout params and the first overlay view, then attaches it; the flags let
     * touches and focus pass through to the activity underneath. Called from setEyeStatus only
     * while mNightView is still null.
     */
    protected void initNightView(Activity activity) {
        mNightViewParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                //不获取焦点
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        //不接受触摸事件
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        //解决如果要放在状态栏之上的问题
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        //透明状态栏
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, PixelFormat.TRANSPARENT);
        mNightViewParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        mNightViewParam.height = WindowManager.LayoutParams.MATCH_PARENT;
        WindowManager windowManager = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
        mNightView = new View(activity);
        // A translucent black in ARGB form, so the content underneath stays visible but dimmed.
        mNightView.setBackgroundColor(Color.parseColor("#65000000"));
        windowManager.addView(mNightView, mNightViewParam);
    }

    @Override
    public void setEyeStatus(boolean status) {
        // Returning on an unchanged status prevents adding a second overlay or removing one that
        // is not attached.
        if (status == isInNightModel)
            return;
        if (status) {
            if (mNightView == null) {
                initNightView(this);
            } else {
                // On later enables the saved params are reused with a fresh view, since the
                // previous one was removed from the window.
                mNightView = new View(this);
                mNightView.setBackgroundColor(Color.parseColor("#65000000"));
                WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                windowManager.addView(mNightView, mNightViewParam);
            }
        } else {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // mNightView is left non-null after removal, so the next enable takes the reuse branch
            // above.
            windowManager.removeView(mNightView);
        }
        isInNightModel = status;

    }

    /**
     * The default of true keeps swipe-back on.
     */
    protected boolean swipeEnable() {
        return true;
    }
}
