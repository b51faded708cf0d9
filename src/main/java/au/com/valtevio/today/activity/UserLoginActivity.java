/*
 * Drives a login screen that accepts either a mobile number with a dialling-code prefix or an
 * email address, plus a password. A tap on the login button validates the fields, builds a form
 * map and sends it through the home repository. For each response, a main-thread step stores the
 * token and user in LoginUser's static fields and in shared preferences, tags the push profile,
 * updates the chat profile and notifies the Flutter side. The subscriber then feeds a success or
 * failure Message straight into handleMessage, which either finishes the screen or shows a toast.
 * The isEmail flag, toggled by the mode link, picks both which input is read and which request
 * body is built.
 */
package au.com.valtevio.today.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.service.FlutterNativeBridge;
import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.repository.HomeRepostory;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.qcloud.timchat.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Back, register, area-code, login, forgot-password and mode-switch clicks all reach the single
 * onClick handler of this activity.
 */
public class UserLoginActivity extends SwipeActivity implements View.OnClickListener {
    private static final int PHOTO_SUCCESS_MSG = 790;
    /**
     * Codes the login subscriber passes to handleMessage; they never go through a Handler queue,
     * so handling is synchronous.
     */
    private static final int LOGIN_SUCCESS_MSG = 791;
    private static final int LOGIN_FAILED_MSG = 792;
    private EditText edtEmail;
    private EditText edtMobile;
    private EditText edtPass;
    private TextView quhaoTView;
    private View emailLogin;
    private View mobileLogin;
    private TextView loginMode;
    /**
     * Dialling code shown before the mobile field; it is replaced by the area picker result, and
     * at login it is reread from the label with spaces and plus signs removed, so "+61" becomes
     * "61" in the request body and in preferences.
     */
    private String quhaoCode = "+61";
    private ImageView nationalFlag;
    /**
     * False means mobile mode; it must stay in step with which of emailLogin and mobileLogin is
     * visible, since onClick reads the flag for validation while the mode switch reads the
     * visibility.
     */
    private boolean isEmail = false;

    public void hideProgress() {
        hideProgressBar();
    }

    public void showProgress() {
        // Shows the progress bar with an empty message; handleMessage hides it on both the success
        // and failure paths.
        showProgressBar(false, true, "");
    }
    private TextView mTitle,msubTitle;
    private static final String TAG = "UserLoginActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        BaseUtils.initTransparentToobarBar(this, R.id.app_toolbar);
        mTitle = findViewById(R.id.tv_title);
        msubTitle = findViewById(R.id.tv_subtitle);
        mTitle.setText("手机号登录");
        msubTitle.setText("请使用手机号进行登录");

        // Callers that want the pay screen after login pass skip_topay; without the extra the
        // field keeps its default of false.
        if(getIntent().hasExtra("skip_topay")){
            skipTopay = getIntent().getBooleanExtra("skip_topay",false);
        }

        initView();
    }
    private boolean skipTopay;
    public void initView() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        loginMode = findViewById(R.id.login_mode);
        loginMode.setOnClickListener(this);
        emailLogin = findViewById(R.id.email_login);
        // Mobile mode is the starting state; hiding the email block here is what makes the first
        // tap on the mode link switch to email.
        emailLogin.setVisibility(View.GONE);
        mobileLogin = findViewById(R.id.mobile_login);

        findViewById(R.id.loginBtn).setBackgroundResource(MainActivity.BUTTON_HALFR_SOLID_BG);
        findViewById(R.id.loginBtn).setOnClickListener(this);

        findViewById(R.id.tv_action).setOnClickListener(this);
        findViewById(R.id.tv_action).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_action)).setText("注册");;
        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        edtPass = (EditText) findViewById(R.id.edt_pass);
        findViewById(R.id.forgot_pwd).setOnClickListener(this);
        quhaoTView = (TextView) findViewById(R.id.tvarea);
        nationalFlag = (ImageView) findViewById(R.id.national_flag);
        findViewById(R.id.quhao_view).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 292 matches the request code used when the quhao_view click opens the area picker; the
        // flag falls back to the Australia drawable when the picker sends none.
        if (requestCode == 292 && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            quhaoCode = b.getString("subPhone");
            b.getString("choosearea");
            quhaoTView.setText(quhaoCode);
            int resId = b.getInt("national_flag", R.drawable.australia);
            nationalFlag.setImageResource(resId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // peekDecorView returns null if the window has no decor yet, so the keyboard is
                // hidden only when there is a view to take the token from.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.tv_action:
                // Analytics failures are caught and logged so they never block opening the
                // registration screen.
                try {

                    JSONObject args = new JSONObject();
                    args.put("位置",isEmail ? "邮箱登录页" : "手机号登录页");
                    UserUtils.recordEvent(this, "进入注册界面", args);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                BaseUtils.startActivity(this,new Intent(this, UserRegisterActivity.class),true);
                break;

            case R.id.quhao_view:
                Intent subactivity = new Intent(this, SubPhoneActivity.class);
                subactivity.putExtra("phonelogin", true);
                startActivityForResult(subactivity, 292);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                break;

            case R.id.loginBtn:
                try {
                    JSONObject args = new JSONObject();
                    args.put("登录方式",isEmail ? "邮箱" : "手机号");
                    UserUtils.recordEvent(this, "点击登录", args);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                // All spaces are removed, not just trimmed, so "0412 345 678" is sent as
                // "0412345678"; passwords lose inner spaces the same way.
                String emailname = edtEmail.getText().toString().trim().replace(" ", "");
                String mobname = edtMobile.getText().toString().trim().replace(" ", "");
                String passwd = edtPass.getText().toString().trim().replace(" ", "");
                quhaoCode = quhaoTView.getText().toString().trim().replace(" ", "").replace("+","");
                // Each mode checks its own identifier first and then the password, so at most one
                // toast appears and no request is sent until both are non-empty.
                if (isEmail) {
                    if (BaseUtils.isEmptyStr(emailname)) {
                        Toast.makeText(UserLoginActivity.this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (BaseUtils.isEmptyStr(passwd)) {
                        Toast.makeText(UserLoginActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        okHttpLogin(emailname, passwd, true);
                    }
                } else {
                    if (BaseUtils.isEmptyStr(mobname)) {
                        Toast.makeText(UserLoginActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (BaseUtils.isEmptyStr(passwd)) {
                        Toast.makeText(UserLoginActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        okHttpLogin(mobname, passwd, false);
                    }
                }

                break;
            case R.id.forgot_pwd:
                Intent intent1 = new Intent(this, ForgotPawdActivity.class);
                intent1.putExtra("is_email_type", isEmail);
                // CLEAR_TOP with SINGLE_TOP reuses an existing ForgotPawdActivity in the task
                // instead of stacking a new one.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                BaseUtils.startActivity(this, intent1);
                break;
            case R.id.login_mode:
                // The mode is decided by the email block's visibility, and then isEmail, title,
                // subtitle and link text are all set to match.
                if (emailLogin.getVisibility() != View.VISIBLE) {
                    isEmail = true;
                    mTitle.setText("邮箱登录");
                    msubTitle.setText("请使用邮箱进行登录");
                    emailLogin.setVisibility(View.VISIBLE);
                    mobileLogin.setVisibility(View.GONE);
                    loginMode.setText("手机号登录");
                } else {
                    isEmail = false;
                    mTitle.setText("手机号登录");
                    msubTitle.setText("请使用手机号进行登录");
                    emailLogin.setVisibility(View.GONE);
                    mobileLogin.setVisibility(View.VISIBLE);
                    loginMode.setText("邮箱登录");

                }

                // The event is recorded after the toggle, so it reports the mode just switched to.
                try {
                    JSONObject args = new JSONObject();
                    args.put("登录方式",isEmail ? "邮箱" : "手机号");
                    UserUtils.recordEvent(this, "切换登录方式", args);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                break;
        }
    }



    private void okHttpLogin(String name, String pass, boolean isEmail) {
        // The progress bar stays up until handleMessage hides it on success or failure.
        showProgress();
        HomeRepostory homeRepostory = new HomeRepostory();
        // observeOn moves the doOnNext step and the subscriber onto the main thread; doOnNext runs
        // before active, so LoginUser is filled before success handling, and any exception it
        // throws, such as a JSONException for a missing key, is routed to onError and shown as a
        // failure.
        homeRepostory.reLogin(getRequestBody(name, pass, isEmail)).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                Gson gson = new Gson();
                JSONObject dataJson = jsonObject.getJSONObject("data");
                // From here on, this method and setTimFace read the token and user from LoginUser
                // rather than from the response.
                LoginUser.TOKEN = dataJson.getString("token");
                long expiredTime = dataJson.getLong("expired_time");
                JSONObject userJson = dataJson.getJSONObject("user");
                Type type = new TypeToken<UserBean>() {
                }.getType();
                LoginUser.LOGIN_USER_BEAN = gson.fromJson(userJson.toString(), type);

                // Tag map for the push service: every key is always sent, with an empty string
                // when the user field is empty, so the tag set always has the same keys.
                JSONObject m = new JSONObject();
                m.put("domain_id",CityEnum.CURRENT_CITY_TID+"");
                m.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
                if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getBirthday())) {
                    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
                    // With a ParsePosition, parse returns null instead of throwing on bad input
                    // and does not require the whole string to match, so "1990-07-15" yields
                    // "07-15" while an unparsable value yields an empty tag.
                    ParsePosition pos = new ParsePosition(0);
                    // The stored birthday is yyyy-MM-dd; the tag carries its MM-dd part.
                    Date strtodate = new SimpleDateFormat("yyyy-MM-dd").parse(LoginUser.LOGIN_USER_BEAN.getBirthday(), pos);

                    m.put("birthday", strtodate != null ? formatter.format(strtodate) : "");
                }else{
                    m.put("birthday", "");
                }
                if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getGender())) {
                    m.put("sex", LoginUser.LOGIN_USER_BEAN.getGender());
                }else{
                    m.put("sex", "");
                }
                if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getMysubscribe())) {
                    m.put("mysubscribe", LoginUser.LOGIN_USER_BEAN.getMysubscribe());
                }else{
                    m.put("mysubscribe", "");
                }
                OneSignal.sendTags(m);


                LogUtils.log2i(TAG, "1登录成功 token", "***", "userJson", userJson.toString()+"      "+LoginUser.LOGIN_USER_BEAN.getIsold()+"   "+LoginUser.LOGIN_USER_BEAN.getRenew());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so readers in this process see the new token, expiry and user
                // immediately.
                SharedPreferences.Editor editor = getSharedPreferences("user_login_info", MODE_PRIVATE).edit();
                editor.putString("au_to_user_code", quhaoCode);
                editor.putString("login_user", userJson.toString());
                editor.putString("login_token", LoginUser.TOKEN);
                editor.putLong("get_token_time", System.currentTimeMillis());
                editor.putLong("expired_time", expiredTime);
                editor.apply();
                // The chat model's singleton gets the isold and renew flags copied from the parsed
                // user.
                UserInfo.getInstance().isold = LoginUser.LOGIN_USER_BEAN.getIsold();
                UserInfo.getInstance().renew = LoginUser.LOGIN_USER_BEAN.getRenew();


                setTimFace();


                // The user object goes through Obj2Map so the bridge receives a plain map; the
                // token follows as a separate event.
                FlutterNativeBridge.getService().emitEvent("event_update_account",Obj2Map(jsonObject.getJSONObject("data").getJSONObject("user")));
                String token= LoginUser.TOKEN;
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("token",token);
                FlutterNativeBridge.getService().emitEvent("event_native_user_login",map);

            }
        }).subscribe(new GlobalSubscriber<JSONObject>() {

            @Override
            protected void active(JSONObject jsonObject) {
                // A fresh Message is built and passed to handleMessage directly rather than
                // posted.
                Message msg = new Message();
                msg.what = LOGIN_SUCCESS_MSG;
                handleMessage(msg);
            }

            @Override
            public void onError(Throwable e) {
                Message msg = new Message();
                msg.what = LOGIN_FAILED_MSG;
                // Only ResultException supplies a message for the toast; other errors leave obj
                // null and fall back to the default text.
                if (e instanceof ResultException) {
                    msg.obj = e.getMessage();
                }
                handleMessage(msg);
            }
        });

    }

    private void setTimFace() throws ParseException {
        // The chat profile takes the photo URL and nickname from LOGIN_USER_BEAN, so this must run
        // after that field is set.
        TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam()
                .setFaceUrl(LoginUser.LOGIN_USER_BEAN.getPhoto())
                .setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname())
                ;
        TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {
            }
        });
        // The flag is written as soon as the request is issued, independent of which callback
        // later runs.
        getSharedPreferences("first_pref",MODE_PRIVATE).edit().putBoolean("tim_face_uploaded",true).apply();
    }


    /**
     * Runs on the main thread because the subscriber that calls it observes there.
     */
    public void handleMessage(Message msg) {
        if (msg.what == LOGIN_SUCCESS_MSG) {
            try {
                JSONObject args = new JSONObject();
                args.put("登录方式",isEmail ? "邮箱" : "手机号");
                UserUtils.recordEvent(this, "登录成功", args);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
            UserUtils.userIdentification(getApplicationContext());
            hideProgress();
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Success is announced on several channels, an EventBus event, the activity result,
            // the avatar save and an app broadcast, all before finish.
            EventBus.getDefault().post(new TestEvent(34695));
            // setResult must come before finish for a caller that started this screen for a result
            // to receive RESULT_OK.
            setResult(RESULT_OK, new Intent());
            LoginUser.saveAvatarImage(this, "UserLoginActivity");//登录成功保存头像
            sendBroadcast(new Intent().setAction("au.com.valtevio.today.login.success.ACTION"));
            // SkipPayActivity is started before finish, so it opens as this screen closes.
            if(skipTopay){
                startActivity(new Intent(UserLoginActivity.this,SkipPayActivity.class));
            }
            finish();

        } else if (msg.what == LOGIN_FAILED_MSG) {
            String exceptionStr = "登录失败";
            try {
                // The cast is guarded because obj is expected to hold the ResultException message;
                // any failure keeps the default text.
                if (msg.obj != null) {
                    exceptionStr = (String) msg.obj;
                }
            } catch (Exception e) {

            }
            Toast.makeText(UserLoginActivity.this, exceptionStr, Toast.LENGTH_SHORT).show();
            hideProgress();
        }
    }

    public Map<String,Object> Obj2Map(JSONObject user) throws Exception {
        // turn off BigDecimal parsing so numbers come out as plain numeric types
        Feature BDFeature = Feature.UseBigDecimal;
        // Clears the UseBigDecimal bit from fastjson's process-wide default parser features, so
        // this parse and every later one relying on the defaults yields Double rather than
        // BigDecimal for decimal numbers.
        int flag = JSON.DEFAULT_PARSER_FEATURE & ~BDFeature.mask;
        JSON.DEFAULT_PARSER_FEATURE = flag;
        // The org.json object is serialised and reparsed by fastjson, whose JSONObject implements
        // Map, hence the cast.
        Map<String,Object> userMap = (Map<String, Object>) com.alibaba.fastjson.JSONObject.parseObject(user.toString());
        return userMap;
    }

    private Map<String,String> getRequestBody(String username,String password,boolean isEmail){
        Map<String,String> body = new HashMap<>();
        // Both modes share version, username, password, device id, domain and os; they differ only
        // in token and code.
        body.put("version","1110");
         if(isEmail){

             body.put("username", username);
             body.put("password", password);
             body.put("sbID", BaseUtils.getImei(this));//设备id
             // Email mode sends the current static token and an empty code.
             body.put("token", LoginUser.TOKEN);
             body.put("domain_id",CityEnum.CURRENT_CITY_TID+"");
             body.put("code","");
             body.put("os","android");
        }else {

             body.put("username", username);
             body.put("password", password);
             body.put("sbID", BaseUtils.getImei(this));//设备id
             body.put("domain_id",CityEnum.CURRENT_CITY_TID+"");
             // Mobile mode sends the dialling code without its plus sign, as set by the login
             // click, and no token.
             body.put("code",quhaoCode);
             body.put("os","android");
        }


        return body;
    }
    /**
     * Hands the device id to StartRepository for its startup call.
     */
    private void okHttpappStartUp(String sbid){
        StartRepository mStartRepository = new StartRepository();
        mStartRepository.appStartUp(this,sbid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
