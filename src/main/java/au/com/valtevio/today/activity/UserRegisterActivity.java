/*
 * Runs a phone-number sign-up screen: the user picks a dialling code in SubPhoneActivity, asks for
 * an SMS code, then submits mobile, code and password. A code request goes through okHttpRegister
 * to LoginRepository.sendcode; on success handleMessage(SENDCODE_MSG) enables the next button and
 * starts a per-second Timer whose ticks reach timeHandler on the main thread as a countdown.
 * Submitting goes through okHttpRegisterSecond to LoginRepository.register. That path stores the
 * returned session in LoginUser, SharedPreferences, push tags and Flutter events, then opens
 * CompleteRegisActivity via handleMessage(REGISTER_MSG). The timer field is shared by initTimer,
 * timeHandler, handleMessage and onStop.
 */
package au.com.valtevio.today.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.service.FlutterNativeBridge;
import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.repository.LoginRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;
import com.tencent.qcloud.timchat.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UserRegisterActivity extends SwipeActivity implements View.OnClickListener {

    private final static String TAG = "UserRegisterActivity";

    private TextView getCodeBtn, nextBtn, areaName, quhaoTView;
    private EditText registerMobile, verifiCode, registerPwd;


    private RelativeLayout m_rl_protocol;
    private ImageView m_iv_checked;
    private TextView m_tv_protocol;

    /**
     * Created in onCreate before initView, so it exists before any click can trigger a request.
     */
    private LoginRepository loginRepository;
    private ImageView nationalFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before the toolbar setup and initView, because both look up
        // views in this layout.
        loginRepository = new LoginRepository();
        setContentView(R.layout.activity_new_user_register);
        BaseUtils.initTransparentToobarBar(this, R.id.app_toolbar);
        initView();
    }

    public void initView() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        getCodeBtn = (TextView) findViewById(R.id.get_verifi_code);
        getCodeBtn.setOnClickListener(this);
        findViewById(R.id.area_code).setOnClickListener(this);
        findViewById(R.id.login_now).setOnClickListener(this);
        nextBtn = (TextView) findViewById(R.id.register_next);
        nextBtn.setOnClickListener(this);
        // The next button starts disabled and is enabled only by the SENDCODE_MSG branch of
        // handleMessage, so registration cannot be submitted before a code has been requested
        // successfully.
        nextBtn.setBackgroundResource(MainActivity.BUTTON_HALFR_SOLID_BG);
        nextBtn.setEnabled(false);
        quhaoTView = findViewById(R.id.quhao_code);

        nationalFlag = findViewById(R.id.national_flag);
        registerMobile = (EditText) findViewById(R.id.register_mobile);
        verifiCode = (EditText) findViewById(R.id.verifi_code);
        registerPwd = (EditText) findViewById(R.id.register_password);

        m_rl_protocol = findViewById(R.id.rl_protocol);
        m_rl_protocol.setOnClickListener(this);
        m_iv_checked = findViewById(R.id.iv_checked);
        m_tv_protocol = findViewById(R.id.tv_protocol);
        m_tv_protocol.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 291 is the request code passed by the area_code click, so only results from that picker
        // update the dialling code and flag.
        if (requestCode == 291 && resultCode == RESULT_OK) {//改变国家
            Bundle bd = data.getExtras();
            String quhao = bd.getString("subPhone");
            String choosearea = bd.getString("choosearea");
            quhaoTView.setText(quhao);

            // If the picker returns no flag resource, the australia drawable is shown.
            int national_flag = bd.getInt("national_flag", R.drawable.australia);
            nationalFlag.setImageResource(national_flag);
        }
    }

    /**
     * Starts true, so the agreement counts as accepted until the user toggles the rl_protocol row.
     */
    private boolean isAgree = true;

    @Override
    public void onClick(View v) {
        // Both values are read on every click and stripped of spaces, and the dialling code also
        // of "+". For example, "0412 345 678" becomes "0412345678" and "+61" becomes "61", which
        // is the form sent as the "code" parameter.
        String mobileNum = registerMobile.getText().toString().trim().replace(" ", "");
        String quhao = quhaoTView.getText().toString().trim().replace(" ", "").replace("+", "");
        switch (v.getId()) {
            case R.id.get_verifi_code:
                if (!BaseUtils.isEmptyStr(mobileNum)) {
                    okHttpRegister(mobileNum, quhao);
                } else {
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register_next:
                // Event recording is wrapped so that a failure there is only logged and never
                // stops the registration request below.
                try {
                    JSONObject json = new JSONObject();
                    UserUtils.recordEvent(this, "点击注册", json);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                String vericode = verifiCode.getText().toString().trim().replace(" ", "");
                String password = registerPwd.getText().toString().trim().replace(" ", "");

                // All three fields must be non-empty before the agreement flag is checked.
                // Otherwise a single toast covers the empty mobile, code and password cases.
                if (!BaseUtils.isEmptyStr(mobileNum) && !BaseUtils.isEmptyStr(vericode) && !BaseUtils.isEmptyStr(password)) {
                    if (isAgree) {
                        okHttpRegisterSecond(mobileNum, vericode, password, quhao);
                    } else {
                        Toast.makeText(this, "请先勾选并同意“示例应用用户注册的协议”", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "验证码密码不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.area_code:
                Intent intent = new Intent(this, SubPhoneActivity.class);
                intent.putExtra("phonelogin", false);
                intent.putExtra("regist", true);
                startActivityForResult(intent, 291);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                break;
            case R.id.login_now:
                Intent intentLogin = new Intent(this, UserLoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                // UserLoginActivity in the task, including this one, and hands it the intent
                // instead of creating a new instance.
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentLogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                BaseUtils.startActivity(this, intentLogin);
                break;
            case R.id.rl_protocol://协议勾选
                // Flips the agreement flag and swaps the checkbox image to match, so the icon
                // always reflects isAgree.
                isAgree = !isAgree;
                if (isAgree) {
                    m_iv_checked.setImageResource(R.drawable.icon_register_checked);
                } else {
                    m_iv_checked.setImageResource(R.drawable.icon_register_uncheck);
                }
                break;
            case R.id.tv_protocol://用户注册协议
                NewsUtils.openGuideNews(this, "http://portal.example/content-101709556325009");
                break;
        }
    }

    private void okHttpRegister(String tel, String quhao) {
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", tel);
        params.put("code", quhao);
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));

        // The progress bar is hidden in both active and onError, so it does not stay on screen
        // after either outcome.
        showProgressBar(false, true, "");
        loginRepository.sendcode(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject json) {
                        UserRegisterActivity.this.hideProgressBar();
                        // The message is passed straight to this class's handleMessage on the main
                        // thread, because observeOn delivers results there; it does not go through
                        // a Handler queue.
                        Message msg = new Message();
                        msg.what = SENDCODE_MSG;
                        UserRegisterActivity.this.handleMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        UserRegisterActivity.this.hideProgressBar();
                        super.onError(e);
                    }
                });
    }

    private void okHttpRegisterSecond(String num, String vericode, String pwd, final String quhao) {
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", num);
        params.put("yzm", vericode);
        params.put("password", pwd);
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        // The current city id is sent as a decimal string.
        params.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        params.put("code", quhao);

        showProgressBar(false, true, "");
        loginRepository.register(params)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) throws Exception {
                        Gson gson = new Gson();
                        JSONObject responseData = json.getJSONObject("data");
                        // The token is written to the global LoginUser.TOKEN before the user is
                        // parsed, and later requests read it from there.
                        LoginUser.TOKEN = responseData.getString("token");
                        long expiredTime = responseData.getLong("expired_time");
                        JSONObject userJson = responseData.getJSONObject("user");
                        Type type = new TypeToken<UserBean>() {
                        }.getType();
                        LoginUser.LOGIN_USER_BEAN = gson.fromJson(userJson.toString(), type);

                        // 用户相关数据信息 收集
                        JSONObject para = new JSONObject();
                        para.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
                        para.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
                        if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getBirthday())) {
                            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
                            // With a ParsePosition, parse returns null instead of throwing on bad
                            // input, so an unparseable birthday becomes an empty tag. For example,
                            // "1990-05-17" is sent as "05-17".
                            ParsePosition pos = new ParsePosition(0);
                            // The stored birthday is yyyy-MM-dd; the tag carries its MM-dd part.
                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(LoginUser.LOGIN_USER_BEAN.getBirthday(), pos);
                            String strtodate = date != null ? formatter.format(date) : "";
                            para.put("birthday", strtodate);
                        } else {
                            para.put("birthday", "");
                        }

                        // Each tag falls back to an empty string, so every key is always present
                        // in the tags sent to OneSignal.
                        if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getGender())) {
                            para.put("sex", LoginUser.LOGIN_USER_BEAN.getGender());
                        } else {
                            para.put("sex", "");
                        }

                        if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getMysubscribe())) {
                            para.put("mysubscribe", LoginUser.LOGIN_USER_BEAN.getMysubscribe());
                        } else {
                            para.put("mysubscribe", "");
                        }

                        OneSignal.sendTags(para);

                        // Persists the dialling code, raw user JSON, token, the local time it was
                        // obtained and the server's expired_time. apply writes asynchronously.
                        SharedPreferences sp = getSharedPreferences("user_login_info", MODE_PRIVATE);
                        sp.edit().putString("au_to_user_code", quhao)
                                .putString("login_user", userJson.toString())
                                .putString("login_token", LoginUser.TOKEN)
                                .putLong("get_token_time", System.currentTimeMillis()).putLong("expired_time", expiredTime)
                                .apply();
                        // Copies the isold and renew flags into the chat UserInfo singleton so
                        // that module sees the new account.
                        UserInfo.getInstance().isold = LoginUser.LOGIN_USER_BEAN.getIsold();
                        UserInfo.getInstance().renew = LoginUser.LOGIN_USER_BEAN.getRenew();

                        // Flutter is told about the updated account first, then about the login
                        // with the token alone.
                        FlutterNativeBridge.getService().emitEvent("event_update_account", Obj2Map(LoginUser.LOGIN_USER_BEAN));

                        Map<String, Object> tempParams = new HashMap<>();
                        tempParams.put("token", LoginUser.TOKEN);
                        FlutterNativeBridge.getService().emitEvent("event_native_user_login", tempParams);
                    }
                })
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject json) {
                        UserRegisterActivity.this.hideProgressBar();
                        Message msg = new Message();
                        msg.what = REGISTER_MSG;
                        UserRegisterActivity.this.handleMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        UserRegisterActivity.this.hideProgressBar();
                        super.onError(e);
                    }
                });
    }

    /**
     * Converts any object to a map by serialising it with Gson and reparsing the string with
     * fastjson, whose JSONObject implements Map<String, Object>. Clearing UseBigDecimal changes
     * fastjson's process-wide default parser features, so decimals parse as doubles rather than
     * BigDecimal for every later parse in the app.
     */
    public Map<String, Object> Obj2Map(Object thisobj) throws Exception {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(thisobj);
        JSON.DEFAULT_PARSER_FEATURE &= ~Feature.UseBigDecimal.mask;
        return com.alibaba.fastjson.JSONObject.parseObject(jsonStr);
    }


    /**
     * Message codes that are compared only inside handleMessage to choose a branch.
     */
    private static final int SENDCODE_MSG = 265;
    private static final int REGISTER_MSG = 264;
    private static final int SENDCODE_FAIL = 272;

    /**
     * Handles sent-code, failure and registration-success messages. Exceptions are only logged, so
     * a UI error here never reaches the caller.
     */
    public void handleMessage(Message msg) {
        try {
            if (msg.what == SENDCODE_MSG) {
                initTimer();
                nextBtn.setEnabled(true);
            } else if (msg.what == SENDCODE_FAIL) {
                String info = (String) msg.obj;
                Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
            } else if (msg.what == REGISTER_MSG) {
                // On success the countdown is stopped and the next button disabled before the
                // completion screen opens, so the button cannot be pressed again meanwhile.
                if (timer != null) {
                    timer.cancel();
                }
                nextBtn.setEnabled(false);
                LogUtils.logi(TAG, "注册第2步 请求成功 msg");
                Intent intent = new Intent(this, CompleteRegisActivity.class);
                BaseUtils.startActivity(this, intent, true);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "mHandler e", e.getMessage());
        }

    }

    private Timer timer;
    /**
     * Created while the activity is being constructed, so it posts to the main thread's looper;
     * Timer ticks from a background thread therefore update views safely through it.
     */
    Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int i = msg.what;
                // Values of zero and above are seconds left. The first negative value ends the
                // countdown: it restores the label and nulls the timer so the next initTimer
                // builds a fresh one.
                if (i >= 0) {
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


    /**
     * Reuses an existing Timer if present, otherwise creates one. The task first fires after 1000
     * ms and then every 1000 ms.
     */
    private void initTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            // Each tick posts the current value and then decrements it: 180, 179 … 0, then -1 on
            // the 182nd tick, about 182 seconds after the code was sent, which re-enables the
            // button.
            int time = 180;

            @Override
            public void run() {
                // Logs the worker thread's name on every tick; views are never touched here, only
                // through timeHandler.
                Log.i("devlog", "UserRegisterActivity, cur thread name " + Thread.currentThread().getName());
                Message msg = new Message();
                msg.what = time--;
                timeHandler.sendMessage(msg);
            }
        }, 1000, 1000);
    }

    /**
     * Cancels and drops the timer so no ticks reach the handler once the activity is hidden. The
     * field is nulled so the next initTimer creates a fresh Timer, and the get-code button is
     * re-enabled since no -1 tick will come.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            getCodeBtn.setEnabled(true);
            getCodeBtn.setText("获取验证码");
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
