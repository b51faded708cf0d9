/*
 * Collects a new mobile number, area code and SMS verification code, and submits the change to the
 * server through LoginRepository. Requesting a code sends the number and area code. When that
 * request succeeds, handleMessage starts a Timer whose background thread posts a countdown to
 * timeHandler on the main thread, which keeps the request button disabled until the count passes
 * zero. Submitting sends the number, area code and code, and on success the trimmed number is
 * returned as the "newMobile" extra with RESULT_OK. The area-code label is filled from
 * SubPhoneActivity's result, and onStop and onStart stop the countdown while the page is hidden
 * and restore the button afterwards.
 */
package au.com.valtevio.today.activity;

import android.app.ProgressDialog;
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

import org.json.JSONObject;

/**
 * 更改手机号
 */
public class ChangeMobileDetailActivity extends SwipeActivity implements View.OnClickListener {
    private static final String TAG = "ChangeMobileDetailActivity";

    private ImageView nationalFlag;//国旗
    private TextView quhaoTView;//区号显示
    private ImageView national_flag;
    /**
     * Holds the last area code chosen in SubPhoneActivity. Both requests read the label text
     * rather than this field.
     */
    private String quhaoCode = "+61";//区号


    private TextView m_tv_mobile; //手机号
    private TextView getCodeBtn;//获取手机验证码
    private TextView m_tv_change; // 提交更换

    private EditText verifi_code;//验证码输入框
    private EditText edt_mobile;//手机号输入框

    private ProgressDialog progressDialog;// 网络加载条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_detail);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        initView();
    }

    /**
     * Message codes for handleMessage. It is called directly from the network callbacks rather
     * than through a Handler, so it runs on the main thread those callbacks observe on.
     */
    private static final int SENDCODE_MSG = 1922;
    private static final int CHANGE_MOBILE_MSG = 289;

    public void handleMessage(Message msg) {
        try {
            if (msg.what == SENDCODE_MSG) {
                initTimer();
            } else if (msg.what == CHANGE_MOBILE_MSG) {
                // Stops any running countdown before the page closes, so the timer thread stops
                // posting to timeHandler.
                if (timer != null) {
                    timer.cancel();
                }
                Toast.makeText(this, "更换手机号成功", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent();
                // The number is read from the input again at success time and trimmed, so
                // surrounding spaces are not returned.
                intent.putExtra("newMobile", edt_mobile.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "mHandler e", e.getMessage());
        }
    }


    /**
     * Created by initTimer and set back to null by timeHandler and onStop when they cancel it.
     * This lets onStart and initTimer tell whether a countdown exists.
     */
    private Timer timer;
    /**
     * Created during construction on the main thread, so its messages are handled there and may
     * touch the views. msg.what carries the seconds left: 0 or more shows the count with the
     * button disabled, and any negative value re-enables the button and cancels the timer.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what >= 0) {
                    getCodeBtn.setText("重新获取验证码(" + msg.what + "s)");
                    getCodeBtn.setEnabled(false);
                } else {
                    getCodeBtn.setEnabled(true);
                    getCodeBtn.setText("获取验证码");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            } catch (Exception e) {
                LogUtils.logi(TAG, "timeHandler e", e.getMessage());
            }
        }
    };

    public void initView() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_title)).setText("更换手机号");

        // 区号
        findViewById(R.id.quhao_view).setOnClickListener(this);
        quhaoTView = (TextView) findViewById(R.id.tvarea);
        nationalFlag = (ImageView) findViewById(R.id.national_flag);
        findViewById(R.id.quhao_view).setOnClickListener(this);  // 区号选择

        // 手机号
        m_tv_mobile = findViewById(R.id.tv_mobile);
        // Shows the logged-in user's current number when it is present; otherwise the layout's
        // text stays.
        if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getMobile())){
            m_tv_mobile.setText(LoginUser.LOGIN_USER_BEAN.getMobile());  // 设置手机号
        }

        // 获取手机验证码按钮
        getCodeBtn = findViewById(R.id.get_verifi_code);
        getCodeBtn.setOnClickListener(this);

        // 提交修改手机号按钮
        m_tv_change = findViewById(R.id.tv_change);
        m_tv_change.setOnClickListener(this);

        //手机验证码
        verifi_code = findViewById(R.id.verifi_code);
        //手机号
        edt_mobile = findViewById(R.id.edt_mobile);

        findViewById(R.id.backBtn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn://返回
                finish();
                break;
            case R.id.quhao_view://区号选择
                Intent modality_intent = new Intent(this, SubPhoneActivity.class);
                modality_intent.putExtra("phonelogin", true);
                startActivityForResult(modality_intent, 292);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                break;
            case R.id.get_verifi_code://获取验证码，300秒倒数
                // Only an empty number is rejected here; no format check is done before the
                // request.
                if (BaseUtils.isEmptyStr(edt_mobile.getText().toString())) {
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // Spaces and plus signs are stripped from the label, so a label such as "+ 44"
                    // is sent as "44".
                    String quhaotrim = quhaoTView.getText().toString().trim().replace(" ","").replace("+","");
                    okHttpMobileYanzm(edt_mobile.getText().toString(),quhaotrim);
                }
                break;
            case R.id.tv_change:// 提交更换
                String quhao = quhaoTView.getText().toString().trim().replace(" ","").replace("+","");
                String verifiCode = verifi_code.getText().toString().trim();

                if (BaseUtils.isEmptyStr(verifiCode)){
                    Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                }
                if (BaseUtils.isEmptyStr(quhao)) {
                    Toast.makeText(this, "国家或区号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (BaseUtils.isEmptyStr(edt_mobile.getText().toString())) {
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (BaseUtils.isEmptyStr(verifiCode)) {
                    Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                } else { // 提交更换手机号
                    // Reached only when the area code, number and verification code are all
                    // non-empty.
                    okHttpChangeMobile(edt_mobile.getText().toString(),verifiCode, quhao);
                }
                break;
        }
    }

    /**
     * 获取手机验证码
     */
    private void okHttpMobileYanzm(String mobile, String code) {
        BaseUtils.closeKeyBoard(this, edt_mobile);
        BaseUtils.closeKeyBoard(this, verifi_code);
        // The dialog is built once and reused for every later request. The user cannot dismiss it,
        // so only the active or onError callback closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        progressDialog.setMessage("发送中...");

        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        // sbID carries the device identifier from BaseUtils.getImei alongside the login token.
        params.put("sbID", BaseUtils.getImei(this));
        params.put("mobile", mobile);
        params.put("code", code);
        new LoginRepository().uploginSend(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {

                    @Override
                    protected void active(JSONObject json) {
                        progressDialog.dismiss();

                        Message msg = new Message();
                        msg.what = SENDCODE_MSG;
                        // The countdown starts through handleMessage only after active runs for
                        // the send request, so a failed send leaves the button usable.
                        ChangeMobileDetailActivity.this.handleMessage(msg);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Closes the dialog before the shared subscriber's own error handling
                        // runs, since the dialog cannot be cancelled.
                        progressDialog.dismiss();
                        super.onError(t);
                    }
                });
    }

    /**
     * 提交更改手机号
     * @param mobile
     * @param yzm
     * @param quhao
     */
    private void okHttpChangeMobile(String mobile, String yzm, String quhao) {
        // The token and verification code are masked in the logs; only whether the token is empty
        // is shown.
        LogUtils.logi(TAG, "okHttpBindMobile token", BaseUtils.isEmptyStr(LoginUser.TOKEN) ? "empty" : "***");
        LogUtils.log3i(TAG, "okHttpBindMobile quhao", quhao,"mobile",mobile,"yzm","***");
        BaseUtils.closeKeyBoard(this, edt_mobile);
        BaseUtils.closeKeyBoard(this, verifi_code);

        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("mobile", mobile);
        // Here "code" carries the area code and "yzm" the verification code. "code" has the same
        // meaning in the send request.
        params.put("code", quhao);
        params.put("yzm", yzm);
        new LoginRepository().uploginmb(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {

                    @Override
                    protected void active(JSONObject json) {
                        Message msg = new Message();
                        msg.what = CHANGE_MOBILE_MSG;
                        ChangeMobileDetailActivity.this.handleMessage(msg);
                    }
                });
    }

    private void initTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // The first run comes after one second and then every second. The task's counter posts
        // 300, 299 and so on down to 0, then -1, which makes timeHandler cancel and clear the
        // timer, so the button stays locked for about five minutes.
        timer.schedule(new TimerTask() {
            int time = 300;

            @Override
            public void run() {
                Log.i("devtag", TAG + ", cur thread name " + Thread.currentThread().getName());
                Message msg = new Message();
                // Post-decrement sends the current value and lowers the counter for the next tick.
                // The counter lives in the task, so each newly scheduled task counts from 300.
                msg.what = time--;
                timeHandler.sendMessage(msg);
            }
        }, 1000, 1000);
    }

    /**
     * Cancelling here stops the timer thread from posting while the page is hidden. purge drops
     * the cancelled tasks. When the page becomes visible again, onStart re-enables the button.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // A countdown cut off by onStop leaves the button disabled, because no -1 is ever posted.
        // These checks pick out that case, so only a stalled button is reset.
        if (timer == null && getCodeBtn != null && !getCodeBtn.isEnabled()) {
            timeHandler.sendEmptyMessage(-1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling also drops the task's counter, so a later code request starts again from 300.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 292:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // quhaoCode and the label both take the returned subPhone value. The label is
                    // what later requests read.
                    this.quhaoCode = bundle.getString("subPhone");
                    bundle.getString("choosearea");
                    quhaoTView.setText(quhaoCode);
                    // The flag falls back to the australia drawable when the result has no
                    // national_flag.
                    int nationalFlagResourceId = bundle.getInt("national_flag", R.drawable.australia);
                    this.nationalFlag.setImageResource(nationalFlagResourceId);
                }
                break;
        }
    }

}
