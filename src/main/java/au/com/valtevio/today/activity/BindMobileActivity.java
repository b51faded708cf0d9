/*
 * Binds a mobile number to the logged-in account in two steps: request a verification code for a
 * country code and number, then submit that code. A successful send starts a one-second Timer. Its
 * TimerTask posts the remaining seconds to timeHandler, which updates the get-code button and
 * countdownLeft on the main thread. onStop cancels the timer and onStart restarts it from
 * countdownLeft, so the countdown pauses while the screen is stopped. A successful bind stores the
 * number on the logged-in user and finishes with RESULT_OK.
 */
package au.com.valtevio.today.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.LifePublishIndexActivity;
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

public class BindMobileActivity extends SwipeActivity implements View.OnClickListener{

    private static final String TAG="BindMobileActivity";
    private EditText bindMobile,verifiCode;
    private TextView getCodeBtn,completeBtn;
    private TextView quhaoCode;
    private Timer timer;
    // Seconds last shown by the countdown, -1 when no countdown is running.
    private int countdownLeft=-1;

    /**
     * These codes are only passed to the activity's own handleMessage. timeHandler's msg.what
     * carries seconds instead, so the two sets of values never meet.
     */
    private static final int BIND_SUCCESS_MSG = 289;
    private static final int SENDCODE_MSG = 290;
    /**
     * The no-argument Handler binds to the thread that constructs the activity, which is the main
     * thread. This lets the timer thread's messages touch views safely.
     */
    Handler timeHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // For a fresh countdown the task sends 180, 179 … 0 on successive ticks, then -1
                // on the 182nd tick. The -1 takes the else branch.
                if (msg.what >= 0) {
                    //不断刷新
                    getCodeBtn.setText("重新获取验证码("+msg.what+"s)");
                    countdownLeft=msg.what;
                    getCodeBtn.setEnabled(false);
                }else{
                    //倒计时结束，取消定时任务。
                    getCodeBtn.setEnabled(true);
                    getCodeBtn.setText("获取验证码");
                    countdownLeft=-1;
                    // Cancelling stops further negative values from arriving. Nulling the timer
                    // lets afterTextChanged enable the button again.
                    if (timer!=null){
                        timer.cancel();
                        timer = null;
                    }
                }
            }catch (Exception e){
                LogUtils.logi(TAG,"timeHandler e",e.getMessage());
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);

        BaseUtils.initTransparentToobarBar(this, R.id.app_toolbar);

        initView();
    }
    public void initView() {

        findViewById(R.id.backBtn).setOnClickListener(this);
        //获取验证码\完成按钮
        getCodeBtn=(TextView) findViewById(R.id.get_verifi_code);
        getCodeBtn.setOnClickListener(this);
        completeBtn=(TextView) findViewById(R.id.bind_complete);
        completeBtn.setOnClickListener(this);
        // The button stays disabled until the code watcher sees at least 4 non-blank characters.
        completeBtn.setEnabled(false);
        //区号\号码\验证码
        quhaoCode=(TextView) findViewById(R.id.quhao_code);
        bindMobile=(EditText) findViewById(R.id.bind_mobile);
        verifiCode=(EditText) findViewById(R.id.verifi_code);
        //根据输入的手机号码，设置获取验证码enable
        bindMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                String tc=editable.toString().trim();
                // The button is enabled only for a number BaseUtils.isAuMobile accepts and while
                // no countdown is running or paused. Editing the number during a countdown
                // therefore cannot re-enable it.
                if(BaseUtils.isAuMobile(tc) && timer==null && countdownLeft<0) {
                    getCodeBtn.setEnabled(true);
                }else{
                    getCodeBtn.setEnabled(false);
                }
            }
        });

        //根据输入的验证码，设置完成btn是否可以点击
        verifiCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                String verCode=editable.toString().trim();
                if(!TextUtils.isEmpty(verCode)) {
            		//只要设置大于某个长度，就可以点击
                	if(verCode.length()>=4) {
                		completeBtn.setEnabled(true);
                    }else{
                    	completeBtn.setEnabled(false);
                    }
                }else{
                   completeBtn.setEnabled(false);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Spaces and '+' are stripped, so "+61" becomes "61". In the mobile number only spaces go,
        // so "0412 345 678" becomes "0412345678".
        String countryCode = quhaoCode.getText().toString().trim().replace(" ","").replace("+","");
        String mobile = bindMobile.getText().toString().trim().replace(" ","");
        int id=v.getId();
        if(id==R.id.backBtn){
            finish();
        }else if(id==R.id.get_verifi_code){
            if(BaseUtils.isEmptyStr(countryCode)){
                Toast.makeText(this,"国家或区号不能为空！",Toast.LENGTH_SHORT).show();
                return;
            }
            if(BaseUtils.isEmptyStr(mobile)){
                Toast.makeText(this,"手机号不能为空！",Toast.LENGTH_SHORT).show();
                return;
            }
            // The country code travels as the "code" parameter and the number as "mobile".
            okHttpBindVcode(mobile, countryCode);
        }else if(id==R.id.bind_complete){
            String verifiStr=verifiCode.getText().toString().trim().replace(" ","");
            if(BaseUtils.isEmptyStr(countryCode)){
                Toast.makeText(this,"国家或区号不能为空！",Toast.LENGTH_SHORT).show();
                return;
            }
            if(BaseUtils.isEmptyStr(mobile)){
                Toast.makeText(this,"手机号不能为空！",Toast.LENGTH_SHORT).show();
                return;
            }
            if(BaseUtils.isEmptyStr(verifiStr)){
                Toast.makeText(this,"验证码不能为空！",Toast.LENGTH_SHORT).show();
                return;
            }
            // The typed code travels as "yzm" alongside the same "code" and "mobile" values.
            okHttpBindMobile(mobile,verifiStr,countryCode);
        }
    }

    //绑定手机号码，获取验证码
    private void okHttpBindVcode(String mobile, String codeStr) {
        Map<String,String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("mobile",mobile);
        params.put("code",codeStr);
        // A non-cancelable spinner with no text is shown. Both the success and error callbacks
        // hide it.
        showProgressBar(false, true, "");
        // observeOn the main thread lets the callbacks touch views and call handleMessage
        // directly.
        new LoginRepository().attestSend(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this) {
            @Override
            protected void active(JSONObject obj) {
                BindMobileActivity.this.hideProgressBar();
                Message message = new Message();
                message.what=SENDCODE_MSG;
                // handleMessage is called directly, not through a Handler, so the countdown timer
                // is scheduled inside this callback.
                BindMobileActivity.this.handleMessage(message);
            }

            @Override
            public void onError(Throwable e) {
                BindMobileActivity.this.hideProgressBar();
                super.onError(e);
            }
        });
    }

    private void okHttpBindMobile(String mobile, String yzmStr, String codeStr){
        Map<String,String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("mobile",mobile);
        params.put("code",codeStr);
        params.put("yzm",yzmStr);
        showProgressBar(false, true, "");
        new LoginRepository().attest(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this) {
            @Override
            protected void active(JSONObject obj) {
                BindMobileActivity.this.hideProgressBar();
                // The bound number is the logged-in user's now (the publish index reads it).
                LoginUser.LOGIN_USER_BEAN.setMobile(mobile);
                Message message = new Message();
                message.what=BIND_SUCCESS_MSG;
                BindMobileActivity.this.handleMessage(message);
            }

            @Override
            public void onError(Throwable e) {
                BindMobileActivity.this.hideProgressBar();
                super.onError(e);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 291 returns the chosen area code under "subPhone". onClick later strips its
        // spaces and '+'.
        if(requestCode==291){
            if(resultCode==RESULT_OK){
                Bundle extras=data.getExtras();
                String subPhoneStr=extras.getString("subPhone");
                extras.getString("choosearea");
                quhaoCode.setText(subPhoneStr);
            }
        }
    }

    //获取验证码
    private void initTimer(){
        // onStop and the countdown's end both cancel and null the timer. A cancelled Timer cannot
        // schedule again, so a new one is created.
        if (timer==null) {
            timer=new Timer();
        }
        timer.schedule(new TimerTask() {
            // A fresh countdown starts at 180. A resumed one continues one below the last shown
            // value: a screen stopped at 120s shows 119s one second after onStart.
            int time=countdownLeft>=0?countdownLeft-1:180;  //180秒倒计时
            @Override
            public void run() {
                Log.i("debuglog", "BindMobileActivity, cur thread name " + Thread.currentThread().getName());
                Message message=new Message();
                // Post-decrement sends the current value, then lowers it for the next tick.
                message.what=time--;
                timeHandler.sendMessage(message);
            }
        }, 1000, 1000);
    }

    public void handleMessage(Message msg) {
        try{
            if(msg.what==SENDCODE_MSG) {
                //验证码已发送，开始倒计时
                initTimer();
            }else if(msg.what==BIND_SUCCESS_MSG) {
                // Cancelling the timer stops countdown messages from reaching views of an activity
                // that is finishing.
                if(timer!=null) {
                    timer.cancel();
                }
                LogUtils.logi(TAG, "绑定手机号成功 msg");
                // The intent only serves as result data for RESULT_OK; the caller receives it in
                // onActivityResult.
                Intent intent=new Intent(this, LifePublishIndexActivity.class);
                setResult(RESULT_OK, intent);
                finish();
            }
        }catch(Exception e){
            LogUtils.logi(TAG,"mHandler e",e.getMessage());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes a countdown that onStop interrupted.
        if(timer==null && countdownLeft>=0) {
            initTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // purge drops the cancelled tasks, and nulling the timer lets onStart's check restart it.
        // countdownLeft keeps the last shown value so the countdown can resume.
        if(timer!=null) {
            timer.cancel();
            timer.purge();
            timer=null;
        }
    }
}
