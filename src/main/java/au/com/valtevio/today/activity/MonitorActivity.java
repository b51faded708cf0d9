/*
 * Each lifecycle callback passes the activity to MonitorController. onCreate adds the page to
 * StackManager's stack and onDestroy removes it, so the stack holds only living pages.
 * setEyeStatus adds or removes a translucent black full-screen view through the window manager,
 * and isInNightModel records whether that view is attached so that repeated calls do nothing.
 * Subclasses get a DestroyablePresenter that is created in onCreate and destroyed in onDestroy.
 */
package au.com.valtevio.today.activity;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import au.com.valtevio.today.server.DestroyablePresenter;
import au.com.valtevio.today.utils.MonitorController;
import au.com.valtevio.today.utils.StackManager;

/**
 * Base activity without swipe-back: it keeps itself on StackManager's stack while it lives, reports
 * its lifecycle to MonitorController (background/foreground, splash ad, night mode) and applies the
 * eye-care dimming overlay.
 */
public class MonitorActivity extends AppCompatActivity implements EyeCare {
    /**
     * Created in onCreate, so getDestroyPresenter returns null before that has run.
     */
    private DestroyablePresenter presenter;
    private View mNightView;
    private WindowManager.LayoutParams mNightViewParam;
    private boolean isInNightModel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StackManager.getStackManger().add2Stack(this);
        MonitorController.getInstance(this).onCreat(this);
        presenter = new DestroyablePresenter();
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
    protected void onDestroy() {
        StackManager.getStackManger().exitStack(this);
        // The overlay is a view added to the window manager, so it is removed before the activity
        // goes; a view left added there would outlive the activity's window and be reported as
        // leaked.
        if (isInNightModel) {
            setEyeStatus(false);
        }
        presenter.destroy();
        super.onDestroy();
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

    protected DestroyablePresenter getDestroyPresenter() {
        return presenter;
    }

    @Override
    public void setEyeStatus(boolean status) {
        // Asking for the current state returns at once, so two calls with true never add two
        // overlays, and false without an overlay removes nothing.
        if (status == isInNightModel) {
            return;
        }
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (status) {
            // The layout params are built once and reused on each later show, but the overlay view
            // is created anew every time.
            if (mNightViewParam == null) {
                // Neither focusable nor touchable, so input still reaches the activity beneath.
                mNightViewParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, PixelFormat.TRANSPARENT);
                mNightViewParam.width = WindowManager.LayoutParams.MATCH_PARENT;
                mNightViewParam.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
            mNightView = new View(this);
            // ARGB with alpha 0x65 (101 of 255, about 40%) over black, which dims without hiding
            // the page.
            mNightView.setBackgroundColor(Color.parseColor("#65000000"));
            windowManager.addView(mNightView, mNightViewParam);
        } else if (mNightView != null) {
            windowManager.removeView(mNightView);
            mNightView = null;
        }
        // Updated only after the add or remove has run, so a failing addView leaves the state at
        // off.
        isInNightModel = status;
    }
}
