/*
 * Wraps MonitorActivity with one reusable progress dialog that subclasses show and hide through
 * the BaseContext methods. The dialog is dismissed in onDestroy so it does not outlive the
 * activity window.
 */
package au.com.valtevio.today.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.valtevio.today.R;

public class BaseActivity extends MonitorActivity implements BaseContext{
    private Dialog mProgressDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showProgressBar(boolean cancelable, boolean outsideCancelable, String msg) {
        // Showing a dialog on a finishing or destroyed activity's window fails, so the call is
        // dropped.
        if(isFinishing() || isDestroyed()){ return; }

        //表示progressBar没有回调消失, 暂不处理
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        // The dialog is built once and reused; each call applies its own cancelable flag.
        if (null == mProgressDialog) {

            mProgressDialog = new Dialog(this, R.style.progress_dialog);
            mProgressDialog.setContentView(R.layout.common_progress_dlg);
            mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mProgressDialog.setCancelable(cancelable);
        // outsideCancelable decides whether the dialog appears at all. True sets the message and
        // shows the dialog; false dismisses it if it is showing. The dialog's touch-outside
        // cancelling is never set here.
        if (outsideCancelable) {
            TextView txt = (TextView) mProgressDialog.findViewById(R.id.msg);
            txt.setText(msg);
            // msg must be non-null because length() is called on it. The "" that callers pass here
            // hides the text, so only the spinner layout shows.
            if (msg.length() == 0) {
                txt.setVisibility(View.GONE);
            } else {
                txt.setVisibility(View.VISIBLE);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }else if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void hideProgressBar() {
        // Uses the same guard as showProgressBar, so a late callback after finish does nothing.
        if(isFinishing() || isDestroyed()){ return; }
        if (mProgressDialog!=null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
