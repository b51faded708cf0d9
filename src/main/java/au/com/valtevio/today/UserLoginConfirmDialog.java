/*
 * A login-prompt dialog that shows a message with two buttons. Declining sets goLogin to false and
 * dismisses. Accepting records an analytics event, opens UserLoginActivity and then dismisses. The
 * two getInstance methods share one static dialog and build a new one whenever a different Context
 * is passed. toPay can be chained before show to add a flag to the login intent, and show does
 * nothing when the owning Activity is finishing or destroyed.
 */
package au.com.valtevio.today;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import org.json.JSONObject;

public class UserLoginConfirmDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "UserLoginConfirmDialog";
    private View mImmeLoginBtn;
    private View mNotLoginBtn;

    /**
     * One cached dialog shared by both getInstance variants; it keeps its Context referenced until
     * another Context replaces it.
     */
    private static UserLoginConfirmDialog mLoginConfirmDialog;
    private static String mClassName;
    /**
     * Stays false until a button is pressed; afterwards it reports the last choice made.
     */
    private boolean goLogin = false;
    /**
     * Default message; only the three-argument constructor replaces it, and onCreate copies it
     * into the TextView.
     */
    private String content = "需要先登录才能进行该操作";
    private TextView contentTv;
    private Context mContext;
    private boolean toPay;

    public UserLoginConfirmDialog(Context context) {
        super(context);
        mContext = context;
    }

    public UserLoginConfirmDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public UserLoginConfirmDialog(Context context, int theme, String content) {
        super(context, theme);
        mContext = context;
        this.content = content;
    }

    /**
     * Returns this so the flag can be chained after getInstance or a constructor, before show().
     */
    public UserLoginConfirmDialog toPay(boolean toPay){
        this.toPay = toPay;
        return this;
    }

    public static UserLoginConfirmDialog getInstance(Context context) {

        // Contexts are compared by reference, so a cached dialog built for another Activity is
        // replaced. A cached dialog for the same context is returned as is, whatever theme it was
        // built with.
        if (mLoginConfirmDialog == null || mLoginConfirmDialog.mContext != context) {

            mLoginConfirmDialog = new UserLoginConfirmDialog(context);
        }
        return mLoginConfirmDialog;
    }

    public static UserLoginConfirmDialog getInstance(Context context, int theme) {

        if (mLoginConfirmDialog == null || mLoginConfirmDialog.mContext != context) {

            mLoginConfirmDialog = new UserLoginConfirmDialog(context, theme);
        }
        return mLoginConfirmDialog;
    }

    @Override
    public void show() {
        // With a null context nothing is shown; for an Activity, showing is skipped once it is
        // finishing or destroyed, because its window is going away.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isDestroyed() && !((Activity) mContext).isFinishing())
                    super.show();
            } else {
                super.show();
            }
        }
    }

    public boolean isGoLogin() {
        return goLogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_confirm_dialog);
        Log.i("jianggm", "UserLoginConfirmDialog onCreate = ");
        mNotLoginBtn = findViewById(R.id.not_login);
        contentTv = (TextView) findViewById(R.id.content);
        // contentTv has to be looked up before this call, because setText dereferences it
        // directly.
        setText(content);
        mNotLoginBtn.setOnClickListener(this);
        mImmeLoginBtn = findViewById(R.id.immediately_login);
        mImmeLoginBtn.setOnClickListener(this);
    }

    /**
     * Only valid after onCreate has run, which happens on the first show; before that contentTv is
     * null.
     */
    public void setText(String str){
        contentTv.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_login:
                goLogin = false;
                dismiss();
                break;
            case R.id.immediately_login:
                goLogin = true;
                // The analytics call is wrapped so that a failure is only logged and navigation to
                // login still goes ahead.
                try{
                    JSONObject att = new JSONObject();
                    att.put("位置","弹窗");
                    //记录事件
                    UserUtils.recordEvent(mContext, "进入登录界面", att);

                }catch (Exception e){
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                Intent intent = new Intent(mContext, UserLoginActivity.class);
                // The extra is only added when true, so a receiver that reads it with a default of
                // false sees the same value either way.
                if (toPay){
                    intent.putExtra("skip_topay", toPay);
                }

                // CLEAR_TOP together with SINGLE_TOP reuses an existing login screen in the task:
                // activities above it are cleared and it receives the intent instead of being
                // recreated.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The transition call that follows casts mContext to Activity, so accepting from a
                // dialog built on a non-Activity context throws ClassCastException.
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_no);
                dismiss();
                break;
            default:
                break;
        }
    }
}
