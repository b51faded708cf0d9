/*
 * Keeps the same stack and MonitorController bookkeeping as MonitorActivity on a plain
 * android.app.Activity, without a presenter or the eye-care overlay. onCreate adds the page to
 * StackManager, onDestroy removes it, and each other callback passes the page to the controller
 * around the framework call.
 */
package au.com.valtevio.today.activity;

import android.app.Activity;
import android.os.Bundle;

import au.com.valtevio.today.utils.MonitorController;
import au.com.valtevio.today.utils.StackManager;

/**
 * Plain (non-AppCompat) activity base for bare full-screen pages: it keeps itself on
 * StackManager's stack and reports its lifecycle to MonitorController.
 */
public class MonitorCommenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StackManager.getStackManger().add2Stack(this);
        MonitorController.getInstance(this).onCreat(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MonitorController.getInstance(this).onStart(this);
    }

    @Override
    protected void onStop() {
        // The controller hears of the stop before super.onStop, mirroring onStart, where it hears
        // after super.onStart.
        MonitorController.getInstance(this).onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        StackManager.getStackManger().exitStack(this);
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
}
