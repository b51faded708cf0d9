/*
 * Password-reset screen that runs in phone or email mode, chosen once from the is_email_type
 * extra. Clicks trim the input fields, check that the required ones are non-empty, and call
 * LoginRepository: resetSend or backPass to send a code, resetPass to set the new password. Each
 * success is passed straight to handleMessage on the main thread. A sent code starts a 180-second
 * countdown: a Timer thread posts ticks to timeHandler, which updates the button. A successful
 * reset shows the server's message and closes the screen. The country code is picked in
 * SubPhoneActivity under request 291.
 */
package au.com.valtevio.today.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.repository.LoginRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPawdActivity extends SwipeActivity implements View.OnClickListener {
    private static final String TAG = "ForgotPawdActivity";
    private LoginRepository loginRepository;
    private TextView completeBtn;
    private EditText edtMobile, verifiCode, edtEmail, edtPwd;
    private String quhaoStr = "+61";
    private View emailType, mobileType;
    private TextView getCodeBtn, msubTitle;
    private TextView quhaoTView, tvAreasub;
    private ImageView nationalFlag;
    /**
     * Fixed in onCreate before initView. It decides which input section is visible, which fields
     * are checked and which request body is built.
     */
    private boolean isEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginRepository =new LoginRepository();
        try {
            // If the intent has no extras, the exception is caught and phone mode stays in effect.
            isEmail = this.getIntent().getExtras().getBoolean("is_email_type", false);
            LogUtils.logi(TAG, "isEmail", isEmail+"");
        } catch (Exception e) {
            LogUtils.logi(TAG, "getIntent is_email_type  e", e.getMessage());
        }
        // initView runs after isEmail is read because it shows or hides the sections based on it.
        setContentView(R.layout.activity_forgot_password);
        BaseUtils.initTransparentToobarBar(this, R.id.app_toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.head_title);
        tvTitle.setText("忘记密码");
        initView();
    }

    public void initView() {
        mobileType = findViewById(R.id.mobile_type);
        emailType = findViewById(R.id.email_type);
        mobileType.setVisibility(!isEmail ? View.VISIBLE : View.GONE);
        emailType.setVisibility(isEmail ? View.VISIBLE : View.GONE);
        msubTitle = (TextView) findViewById(R.id.tv_subtitle);
        msubTitle.setText(isEmail ? "请输入邮箱找回密码" : "请输入手机号找回密码");
        findViewById(R.id.mobile_area).setOnClickListener(this);
        quhaoTView = (TextView) findViewById(R.id.quhao_code);
        nationalFlag = (ImageView) findViewById(R.id.national_flag);
        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        verifiCode = (EditText) findViewById(R.id.verifi_code);
        edtPwd = (EditText) findViewById(R.id.edt_new_pwd);

        findViewById(R.id.backBtn).setOnClickListener(this);
        completeBtn = (TextView) findViewById(R.id.complete_reset);
        completeBtn.setBackgroundResource(MainActivity.BUTTON_HALFR_SOLID_BG);
        completeBtn.setOnClickListener(this);
        getCodeBtn = (TextView) findViewById(R.id.get_verifi_code);
        getCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The country code loses its spaces and '+', so "+61" is sent as "61". The other fields
        // only lose their spaces.
        String quHao = quhaoTView.getText().toString().trim().replace(" ", "").replace("+", "");
        String mobile = edtMobile.getText().toString().trim().replace(" ", "");
        String email = edtEmail.getText().toString().trim().replace(" ", "");
        String yzm = verifiCode.getText().toString().trim().replace(" ", "");
        String pwd = edtPwd.getText().toString().trim().replace(" ", "");
        switch (v.getId()) {
            // Result comes back in onActivityResult under request code 291.
            case R.id.mobile_area:
                Intent intent = new Intent(ForgotPawdActivity.this, SubPhoneActivity.class);
                intent.putExtra("phonelogin", false);
                startActivityForResult(intent, 291);
                this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                break;
            case R.id.backBtn:
                this.finish();
                break;
            case R.id.get_verifi_code:
                if (isEmail) {
                    if (BaseUtils.isEmptyStr(email)) {
                        Toast.makeText(ForgotPawdActivity.this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        okHttpEmailYanzm(email);
                    }
                } else {
                    if (BaseUtils.isEmptyStr(mobile)) {
                        Toast.makeText(ForgotPawdActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        okHttpMobileYanzm(mobile, quHao);
                    }
                }
                break;
            case R.id.complete_reset:
                if (isEmail) {
                    if (BaseUtils.isEmptyStr(email)) {
                        Toast.makeText(ForgotPawdActivity.this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (BaseUtils.isEmptyStr(yzm)) {
                        Toast.makeText(ForgotPawdActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (BaseUtils.isEmptyStr(pwd)) {
                        Toast.makeText(ForgotPawdActivity.this, "请输入新密码！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Email mode also passes the country code, but getRequestBody leaves it
                        // out of the email body.
                        okHttpResetPwd(email, yzm, pwd, quHao);
                    }
                } else {
                    if (BaseUtils.isEmptyStr(mobile)) {
                        Toast.makeText(ForgotPawdActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (BaseUtils.isEmptyStr(yzm)) {
                        Toast.makeText(ForgotPawdActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (BaseUtils.isEmptyStr(pwd)) {
                        Toast.makeText(ForgotPawdActivity.this, "请输入新密码！", Toast.LENGTH_SHORT).show();
                    } else {
                        okHttpResetPwd(mobile, yzm, pwd, quHao);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the picked country code and its flag; a result without a flag falls back to the
        // Australia drawable.
        if (requestCode == 291 && resultCode == RESULT_OK) {
            Bundle nationResult = data.getExtras();
            String subPhone = nationResult.getString("subPhone");
            String chooseArea = nationResult.getString("choosearea");
            quhaoTView.setText(subPhone);
            int mSelectNational = nationResult.getInt("national_flag", R.drawable.australia);
            nationalFlag.setImageResource(mSelectNational);
        }
    }

    /**
     * Sends mobile, country code, token and device id. On success the countdown starts; on error
     * only the progress bar is hidden.
     */
    private void okHttpMobileYanzm(String mobile, String quhao) {
        Map<String, String> param = new HashMap();
        param.put("mobile", mobile);
        param.put("code",quhao);
        param.put("token", LoginUser.TOKEN);
        param.put("sbID", BaseUtils.getImei(this));
        showProgressBar(false, true, "");
        loginRepository.resetSend(param)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject value) {
                        hideProgressBar();
                        // handleMessage is called directly, not through a Handler. The Message
                        // only carries the code, and the callback already runs on the main thread.
                        Message msg = new Message();
                        msg.what = SENDCODE_MSG;
                        handleMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        super.onError(e);
                    }
                });
    }

    /**
     * Both modes send contact, yzm, password, token and sbID; only phone mode adds the country
     * code as "code".
     */
    private Map<String, String> getRequestBody(String contact, String yzm, String newPwd, String quhao) {
        Map<String, String> body = new HashMap<>();
        if (isEmail) {
            body.put("contact", contact);
            body.put("yzm", yzm);
            body.put("password", newPwd);
            body.put("token", LoginUser.TOKEN);
            body.put("sbID", BaseUtils.getImei(this));
        } else {
            body.put("contact", contact);
            body.put("yzm", yzm);
            body.put("password", newPwd);
            body.put("code", quhao);
            body.put("token", LoginUser.TOKEN);
            body.put("sbID", BaseUtils.getImei(this));
        }
        return body;
    }

    private void okHttpResetPwd(String contact, String yzm, String newPwd, String quHao) {
        showProgressBar(false, true, "");
        Map<String, String> param = getRequestBody(contact, yzm, newPwd, quHao);
        loginRepository.resetPass(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject value) {
                        hideProgressBar();
                        Message msg = new Message();
                        try {
                            // org.json's getString throws when "msg" is missing, which leaves obj
                            // null for the toast.
                            msg.obj = value.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        msg.what = RESET_PWD_MSG;
                        handleMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        super.onError(e);
                    }
                });
    }

    private void okHttpEmailYanzm(String email) {
        Map<String, String> param = new HashMap();
        param.put("email", email);
        param.put("token", LoginUser.TOKEN);
        param.put("sbID", BaseUtils.getImei(this));
        showProgressBar(false, true, "");
        loginRepository.backPass(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject value) {
                        hideProgressBar();
                        Message msg = new Message();
                        msg.what = SENDCODE_MSG;
                        handleMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        super.onError(e);
                    }
                });
    }

    /**
     * Codes read only by handleMessage. Countdown ticks go to timeHandler instead, so their values
     * never mix with these.
     */
    private static final int RESET_PWD_MSG = 1921;
    private static final int SENDCODE_MSG = 1922;

    public void handleMessage(Message msg) {
        try {
            if (msg.what == SENDCODE_MSG) {
                initTimer();
            } else if (msg.what == RESET_PWD_MSG) {
                // Stops the countdown before the screen finishes.
                if (timer != null) {
                    timer.cancel();
                }
                Toast.makeText(ForgotPawdActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                ForgotPawdActivity.this.finish();
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "mHandler e", e.getMessage());
        }
    }


    private Timer timer;

    /**
     * Reuses the existing Timer if there is one. Each call schedules a new task with its own
     * counter starting at 180.
     */
    private void initTimer() {
        if (timer == null) {
            timer = new Timer();
            /**
             * 3 分钟发送一次验证码
             */
        }
        // First tick after 1 s, then one every second. The task sends 180 at 1 s, 0 at 181 s and
        // -1 at 182 s.
        timer.schedule(new TimerTask() {
            int time = 180;

            @Override
            public void run() {
                Log.i("devuser","ForgotPawdActivity, cur thread name " + Thread.currentThread().getName());
                Message m = new Message();
                // Post-decrement: sends the current value, then counts down.
                m.what = time--;
                // run executes on the Timer's background thread, so the button is updated through
                // the main-thread handler.
                timeHandler.sendMessage(m);
            }
        }, 1000, 1000);
    }

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler binds to
     * the main looper.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Zero or more shows the remaining seconds and disables the button. A negative
                // tick re-enables it.
                if (msg.what >= 0) {
                    getCodeBtn.setText("重新获取验证码(" + msg.what + "s)");
                    getCodeBtn.setEnabled(false);
                } else {
                    getCodeBtn.setEnabled(true);
                    getCodeBtn.setText("获取验证码");
                    if (timer != null) {
                        timer.cancel();
                        // A cancelled Timer cannot schedule again, so it is cleared and the next
                        // initTimer creates a fresh one.
                        timer = null;
                    }
                }
            } catch (Exception e) {
                LogUtils.logi(TAG, "timeHandler e", e.getMessage());
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown keeps running while the screen is hidden, so the button is re-enabled on
        // return; once destroyed, no further ticks are needed.
        if (timer != null) {
            timer.cancel();
            // Removes the cancelled tasks from the timer's queue before the reference is dropped.
            timer.purge();
            timer = null;
        }
    }
}
