/*
 * Adds the stack and MonitorController bookkeeping of the native bases to a FlutterBoost page, and
 * registers its native plugins right after the container's own onCreate. showProgressBar and
 * hideProgressBar share one dialog per activity. It is built on first use, reused on every later
 * call, and dismissed in onDestroy if it is still showing.
 */
package au.com.valtevio.today.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.FitMtCircleNative;
import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.MonitorController;
import au.com.valtevio.today.utils.StackManager;

import com.example.fluttter_native_map.FluttterNativeMapPlugin;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import io.flutter.plugin.common.MethodChannel;

/**
 * Base of the pages that host a FlutterBoost container. Like the native bases it keeps itself on
 * StackManager's stack, reports its lifecycle to MonitorController, registers the page's native
 * plugins and offers the shared progress dialog (the Flutter bridge shows it while native uploads
 * run).
 */
public class MonitorFlutterActivity extends BoostFlutterActivity implements BaseContext {
    /**
     * Null until the first showProgressBar call, then kept for reuse.
     */
    private Dialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StackManager.getStackManger().add2Stack(this);
        MonitorController.getInstance(this).onCreat(this);
        registerPlugins();
    }

    /**
     * The native side of this page's Flutter plugins: the circle module's method channel and the
     * native map platform view.
     */
    private void registerPlugins() {
        // The channel name must equal the one the Dart side opens, or its calls never reach
        // FitMtCircleNative; one handler instance serves the page.
        new MethodChannel(registrarFor("FitMtCircleNative").messenger(), "FitMtCircleNative")
                .setMethodCallHandler(new FitMtCircleNative());
        FluttterNativeMapPlugin.registerWith(registrarFor("FluttterNativeMapPlugin"));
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
        // A dialog still showing on destroy would outlive its window, so it is dismissed first.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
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

    @Override
    public void showProgressBar(boolean cancelable, boolean show, String msg) {
        // Showing a dialog on a finishing or destroyed activity fails with a bad window token, so
        // the call is ignored then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A dialog already on screen is left untouched: its text and cancelability stay as they
        // were until it is hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.progress_dialog);
            mProgressDialog.setContentView(R.layout.common_progress_dlg);
            mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mProgressDialog.setCancelable(cancelable);
        // With show false the dialog is only built and its cancelability set, and nothing appears.
        // msg must not be null; an empty one hides the text view.
        if (show) {
            TextView txt = (TextView) mProgressDialog.findViewById(R.id.msg);
            txt.setText(msg);
            txt.setVisibility(msg.length() == 0 ? View.GONE : View.VISIBLE);
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgressBar() {
        // Same guard as showProgressBar; once the page is finishing, onDestroy takes care of the
        // dialog.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
