/*
 * Shows the user's cash wallet: the balance figures, the bank transfer details, and a two-step
 * withdrawal. The wallet bean comes from the launching intent's "WEALTH" extra or, when that is
 * absent, from a network request. Either way it lands in the shared wealth field, which setData
 * renders. A withdrawal first passes the local checks in checkCash and then a pickup request; on
 * success a password popup opens, and its inputFinish callback sends the password in a second
 * request. Success zeroes the shown balance, posts a WithdrawSuccess event and shows a result
 * dialog, while bank details returned from AddBankCardActivity update both the bean and the views.
 */
package au.com.valtevio.today.activity.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.user.InviteWealthBean;
import au.com.valtevio.today.event.WithdrawSuccess;
import au.com.valtevio.today.interfaces.OnPasswordInputFinish;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.PopEnterPassword;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the screen's buttons and as the password popup's completion
 * callback, so both taps and password entry arrive back here.
 */
public class MyCashDetailActivity extends SwipeActivity implements OnClickListener,OnPasswordInputFinish{
    /**
     * Request code shared by the add-bank icon and the tips/modify entries; onActivityResult
     * reacts only to this code.
     */
    private static final int REQUEST_UPDATE_BANK = 0x1000;

    private ImageView m_iv_add_bank;
    private RelativeLayout m_rl_modify_account;
    private LinearLayout m_ll_bank_info;
    private TextView m_tv_balance_payment;

    private TextView m_tv_curr_amount,m_tv_total_amount,m_tv_draw_amount,m_tv_pickup_amount;
    private TextView m_tv_bsb,m_tv_no,m_tv_name;
    private TextView m_tv_ex;
    private LinearLayout m_ll_reward_info;
    private RelativeLayout m_rl_cash_reward,m_rl_my_reward;
    private View m_view_shadow;
    private ImageView m_iv_logo;
    private RelativeLayout m_rl_root;
    private TextView m_tv_tips,m_tv_modify,m_tv_regu;
    private TextView m_tv_invite_tips;

    private TextView m_tv_invite_friend;
    private TextView m_tv_invite_title;
    private TextView m_tv_invite_count;
    private TextView m_tv_cash;

    /**
     * Shared wallet state: null until filled from the intent or the network reply, then read by
     * setData, checkCash, showPswPop, cashSucces and onActivityResult, and mutated by the last
     * two.
     */
    private InviteWealthBean wealth;
    /**
     * Built on first use with the balance at that moment and reused for every later withdrawal
     * attempt on this screen.
     */
    private PopEnterPassword popEnterPassword;

    private Dialog mCashDialog;
    private Dialog mWithDrawDialog;
    private Dialog mReguDialog;
    /**
     * Holds the auto-dismissing hint dialog from showHintDialog; the loading indicator comes from
     * showProgressBar instead.
     */
    private Dialog mProgressDialog;

    private String TAG = "MyCashDetailActivity";

    private JSONObject withdrawJson = null;

    /**
     * Builds a new full-width dialog showing the given text (the server's message on success). The
     * close icon cancels it, and the caller supplies what the next button does.
     */
    private void showCashSuccessDialog(String rate,
                                       OnClickListener onClickListener) {
        mCashDialog = new Dialog(this, R.style.publish_close_dialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = LayoutInflater.from(MyCashDetailActivity.this).inflate(
                R.layout.dialog_cash, m_rl_root, false);

        TextView tv_rate = (TextView) view.findViewById(R.id.tv_rate);

        ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
        Button to_next = (Button) view.findViewById(R.id.to_next);

        mCashDialog.setContentView(view);
        mCashDialog.show();
        // The width is applied after show() so the screen width replaces the width set by the
        // dialog style; for example, on a 1080px-wide screen the dialog becomes 1080px wide.
        WindowManager.LayoutParams params = mCashDialog.getWindow()
                .getAttributes();
        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        params.width = windowWidth;
        mCashDialog.getWindow().setAttributes(params);
        tv_rate.setText(rate);
        img_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCashDialog.cancel();
            }
        });
        to_next.setOnClickListener(onClickListener);
    }

    @SuppressLint("NewApi")

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, the content is laid out behind the status and navigation bars and the
        // status bar is drawn transparent over it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_mycash_detail);
        // Order matters: initData fills wealth, initView binds the views, and only then can
        // setData write into them.
        initData();
        initView();
        // A bean passed in the intent is shown at once with no request; otherwise the screen stays
        // on its layout defaults until the request answers.
        if(wealth!=null){
            setData();
        }else {
            okHttpInvateWealth();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The extra must hold a serialized InviteWealthBean, or the cast fails.
        if(intent.hasExtra("WEALTH")){
            wealth = (InviteWealthBean) intent.getSerializableExtra("WEALTH");
        }
    }

    private void initView() {
        m_rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        m_rl_cash_reward = (RelativeLayout) findViewById(R.id.rl_cash_reward);
        m_iv_logo = (ImageView) findViewById(R.id.iv_logo);
        m_rl_my_reward = (RelativeLayout) findViewById(R.id.rl_my_reward);
        m_view_shadow = findViewById(R.id.view_shadow);
        m_tv_cash = (TextView) findViewById(R.id.tv_cash);
        m_tv_ex = (TextView) findViewById(R.id.tv_ex);
        m_iv_add_bank = (ImageView) findViewById(R.id.iv_add_bank);
        m_ll_bank_info = (LinearLayout) findViewById(R.id.ll_bank_info);
        m_tv_balance_payment = (TextView) findViewById(R.id.tv_balance_payment);
        m_tv_bsb = (TextView) findViewById(R.id.tv_bsb);
        m_tv_no = (TextView) findViewById(R.id.tv_no);
        m_tv_name = (TextView) findViewById(R.id.tv_name);
        m_tv_tips = (TextView) findViewById(R.id.tv_tips);
        m_tv_modify = (TextView) findViewById(R.id.tv_modify);
        m_tv_regu = (TextView) findViewById(R.id.tv_regu);
        m_tv_curr_amount = (TextView) findViewById(R.id.tv_curr_amount);
        m_tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        m_tv_draw_amount = (TextView) findViewById(R.id.tv_draw_amount);
        m_tv_pickup_amount = (TextView) findViewById(R.id.tv_pickup_amount);
        m_tv_invite_title = (TextView) findViewById(R.id.tv_invite_title);
        m_tv_invite_count = (TextView) findViewById(R.id.tv_invite_count);
        m_tv_invite_tips = (TextView) findViewById(R.id.tv_invite_tips);
        m_tv_invite_friend = (TextView) findViewById(R.id.tv_invite_friend);
        m_ll_reward_info = (LinearLayout) findViewById(R.id.ll_reward_info);
        m_rl_modify_account = (RelativeLayout) findViewById(R.id.rl_modify_account);

        m_ll_reward_info.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        m_tv_regu.setOnClickListener(this);
        m_tv_cash.setOnClickListener(this);
        m_tv_balance_payment.setOnClickListener(this);
        m_tv_tips.setOnClickListener(this);
        m_tv_modify.setOnClickListener(this);
        m_tv_invite_tips.setOnClickListener(this);
        m_tv_invite_friend.setOnClickListener(this);
        findViewById(R.id.ll_invite_info).setOnClickListener(this);
        findViewById(R.id.layout_tv_ex).setOnClickListener(this);
        // Grey pill background with a 40dp corner radius; setData later repaints the same button
        // red and enables it.
        BaseUtils.gradientRadius(this,m_tv_cash,"#DFDFDF",BaseUtils.dip2px(this,40f));
        m_iv_add_bank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyCashDetailActivity.this,AddBankCardActivity.class);
                startActivityForResult(intent, REQUEST_UPDATE_BANK);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        });

        // Pulls the reward card up so its bottom sits 94dp below the logo's height. For example,
        // with a 200px logo, 94dp at density 2 (188px) and a 300px card, topMargin = 388 - 300 =
        // 88.
        int margin = m_iv_logo.getMeasuredHeight()
                + BaseUtils.dip2px(this,94.0f);
        RelativeLayout.LayoutParams lp1 = (LayoutParams) m_rl_cash_reward
                .getLayoutParams();
        if (lp1 != null) {
            lp1.topMargin = margin - m_rl_cash_reward.getMeasuredHeight();
            m_rl_cash_reward.setLayoutParams(lp1);
        }

        // Matches the shadow view's width to the reward panel's measured width.
        int shadowWidth = m_rl_my_reward.getMeasuredWidth();
        LayoutParams lp2 = (LayoutParams) m_view_shadow.getLayoutParams();
        if (lp2 != null) {
            lp2.width = shadowWidth;
            m_view_shadow.setLayoutParams(lp2);
        }
    }

    /**
     * Each text is written only when its value is non-empty, so a missing field keeps whatever the
     * layout or an earlier call put there.
     */
    private void setData() {
        if(wealth!=null){
            if(wealth.getInfo()!=null){
                if(!BaseUtils.isEmptyStr(wealth.getInfo().getBsb())){
                    setBsbText(m_tv_bsb,wealth.getInfo().getBsb());
                }
                if(!BaseUtils.isEmptyStr(wealth.getInfo().getAccno())){
                    m_tv_no.setText(wealth.getInfo().getAccno());
                }
                if(!BaseUtils.isEmptyStr(wealth.getInfo().getRealname())){
                    m_tv_name.setText(wealth.getInfo().getRealname());
                }

                if (!BaseUtils.isEmptyStr(wealth.getInfo().getCurr_amount())){
                    m_tv_curr_amount.setText(wealth.getInfo().getCurr_amount());
                }
                if (!BaseUtils.isEmptyStr(wealth.getInfo().getTotal_amount())){
                    m_tv_total_amount.setText(wealth.getInfo().getTotal_amount());
                }
                if (!BaseUtils.isEmptyStr(wealth.getInfo().getDraw_amount())){
                    m_tv_draw_amount.setText(wealth.getInfo().getDraw_amount());
                }
                if (!BaseUtils.isEmptyStr(wealth.getInfo().getPickup_amount())){
                    m_tv_pickup_amount.setText(wealth.getInfo().getPickup_amount());
                }
            }
        }
        // Whether a bank account is on file is decided by the BSB alone. The else branch leaves
        // the bank info panel's visibility as it was.
        if(wealth!=null&&wealth.getInfo()!=null&&!BaseUtils.isEmptyStr(wealth.getInfo().getBsb())){
            m_iv_add_bank.setVisibility(View.GONE);
            m_ll_bank_info.setVisibility(View.VISIBLE);
            m_rl_modify_account.setVisibility(View.VISIBLE);
        }else {
            m_iv_add_bank.setVisibility(View.VISIBLE);
            m_rl_modify_account.setVisibility(View.GONE);
        }
        // The invite row is always hidden here; the exchange entry and its spacer appear only when
        // exchange equals 1.
        findViewById(R.id.ll_invite_info).setVisibility(View.GONE);
        if (wealth.getExchange() == 1) {
            findViewById(R.id.layout_tv_ex).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_seat).setVisibility(View.VISIBLE);
            BaseUtils.gradientRadius(this,m_tv_ex,"#f5a623",BaseUtils.dip2px(this,40f));
        } else {
            findViewById(R.id.layout_tv_ex).setVisibility(View.GONE);
        }
        // Enables the withdraw button and repaints it red once wallet data is shown.
        m_tv_cash.setEnabled(true);
        BaseUtils.gradientRadius(this,m_tv_cash,"#E22A1E",BaseUtils.dip2px(this,40f));
    }

    /**
     * Formats a BSB with a space after its third character, for example "062000" becomes "062
     * 000". Text shorter than four characters is shown unchanged, and any exception falls back to
     * the raw text.
     */
    private void setBsbText(TextView textView, CharSequence text) {
        try {
            StringBuffer str=new StringBuffer(text);
            if(text.length()>=4){
                str.insert(3, " ");
                textView.setText(str);
            }else{
                textView.setText(text);
            }
        }catch (Exception e){
            textView.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_regu:
                showReguDialog();
                break;
            case R.id.tv_cash:
                // A withdrawal request is sent only when checkCash passes; otherwise checkCash has
                // already shown its hint or logged the failure.
                if(checkCash())
                    okHttpWithdraw();
                break;
            case R.id.tv_balance_payment:
                BaseUtils.startActivity(MyCashDetailActivity.this, new Intent(this, BalancePaymentDetailActivity.class));
                break;
            // Both entries share the add-bank path, and its result comes back through
            // onActivityResult with REQUEST_UPDATE_BANK.
            case R.id.tv_tips:
            case R.id.tv_modify:
                Intent intent=new Intent(this,AddBankCardActivity.class);
                startActivityForResult(intent, REQUEST_UPDATE_BANK);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                break;
            case R.id.layout_tv_ex:
            case R.id.ll_invite_info:
                // Both the exchange entry and the invite row open the bean's exurl in WebActivity
                // with h5type 2; with no bean or an empty url the tap does nothing.
                if(wealth!=null&&!TextUtils.isEmpty(wealth.getExurl())){
                    Intent intent1 = new Intent(MyCashDetailActivity.this, WebActivity.class);
                    intent1.putExtra("url", wealth.getExurl());
                    intent1.putExtra("h5type", 2);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new full-width rules dialog on each call, with the title text "提现规则" (withdrawal
     * rules). The body comes from the rule content when it is non-empty, and both branches of the
     * SDK check set the same text.
     */
    private void showReguDialog() {
        mReguDialog = new Dialog(this, R.style.publish_close_dialog);
        LayoutInflater inflater = getLayoutInflater();
        View view =LayoutInflater.from(MyCashDetailActivity.this).inflate(R.layout.dialog_invite_regu, m_rl_root, false);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
        tv_title.setText("提现规则");
            TextView tv_regu= (TextView)view.findViewById(R.id.tv_regu);
            if(wealth!=null){
                if(wealth.getRule()!=null){
                    if(!BaseUtils.isEmptyStr(wealth.getRule().getContent())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tv_regu.setText(wealth.getRule().getContent());
                        } else {
                            tv_regu.setText((wealth.getRule().getContent()));
                        }
                    }
                }
            }
            mReguDialog.setContentView(view);
            mReguDialog.show();
            WindowManager.LayoutParams params = mReguDialog.getWindow().getAttributes();
            int windowWidth = getResources().getDisplayMetrics().widthPixels;
            params.width = windowWidth;
            mReguDialog.getWindow().setAttributes(params);

            ImageView iv_close=(ImageView)view.findViewById(R.id.iv_close);
            TextView tv_ok=(TextView)view.findViewById(R.id.tv_ok);
            iv_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mReguDialog.cancel();
                }
            });

            tv_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mReguDialog.cancel();
                }
            });
    }

    /**
     * Saves the draw-password flag string to the "WEALTH" preferences under "WEALTH_HASSPWS" with
     * apply(), which writes asynchronously. It then stores the bean and renders it.
     */
    private void getWealthSuccess(InviteWealthBean wealth) {
        hideProgressBar();
        String psStr=wealth.getInfo().getIs_drawpass();
        SharedPreferences preferences=getSharedPreferences("WEALTH", Context.MODE_PRIVATE);
        preferences.edit().putString("WEALTH_HASSPWS",psStr).apply();
        this.wealth=wealth;
        setData();
    }

    private void getWealthFailed(String s) {
        hideProgressBar();
        Toast.makeText(MyCashDetailActivity.this,s==null?"获取钱包信息失败":s,Toast.LENGTH_SHORT).show();
    }

    private void getWealthFailed2() {
        hideProgressBar();
        Toast.makeText(MyCashDetailActivity.this,"解析钱包信息失败",Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the device id, the fixed version "1110" and the login token. The reply is handled on
     * the main thread: success goes to getWealthSuccess, and an error hides the progress bar,
     * passes through GlobalSubscriber's own handling and then shows a toast.
     */
    private void okHttpInvateWealth(){
        showProgressBar(false, true,"");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("sbID", BaseUtils.getImei(this));
        parameters.put("version", "1110");
        parameters.put("token", LoginUser.TOKEN);
        UserCenterRepository repository = new UserCenterRepository();
        repository.inviteWealth(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<InviteWealthBean>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(InviteWealthBean inviteWealthBean) {
                        getWealthSuccess(inviteWealthBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressBar();
                        super.onError(t);
                        Toast.makeText(getApplicationContext(), "获取钱包信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the password popup anchored at the bottom centre of the root layout; entering a
     * password there calls inputFinish.
     */
    private void showPswPop() {
        if(popEnterPassword==null) {
            popEnterPassword = new PopEnterPassword(this, this, wealth.getInfo().getCurr_amount());
        }
        popEnterPassword.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Closes the popup and sets the stored and shown balance to "0.00", treating the whole balance
     * as withdrawn. It then posts WithdrawSuccess for subscribers elsewhere and shows the server
     * message in the result dialog, whose next button only dismisses it.
     */
    private void cashSucces(String msg) {
        popEnterPassword.dismiss();
        hideProgressBar();
        wealth.getInfo().setCurr_amount("0.00");
        m_tv_curr_amount.setText(wealth.getInfo().getCurr_amount());
        EventBus.getDefault().post(new WithdrawSuccess());
        showCashSuccessDialog(msg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCashDialog != null) {
                    mCashDialog.dismiss();
                }
            }
        });
    }

    private void cashFaild(String msg) {
        hideProgressBar();
        popEnterPassword.passWordErro("");
        if(msg!=null)
           Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this,"提现申请失败,",Toast.LENGTH_SHORT).show();
    }

    /**
     * 提现申请
     */
    private void okHttpWithdraw() {
        // First withdrawal step: it sends only the token, version and device id, and its reply
        // string is ignored. Success just opens the password popup for the second step.
        showProgressBar(false, true, "正在提交...");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", LoginUser.TOKEN);
        parameters.put("version", "1110");
        parameters.put("sbID", BaseUtils.getImei(this));
        UserCenterRepository repository=new UserCenterRepository();
        repository.pickup(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(String s) {
                        hideProgressBar();
                        showPswPop();
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressBar();
                        super.onError(t);
                        Toast.makeText(MyCashDetailActivity.this, "申请提现失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Second step: it sends the entered password as "dealpass". On success the reply's "msg" field
     * goes to cashSucces, where optString yields "" when the field is absent. On error the popup
     * stays open with its input reset through passWordErro("").
     */
    private void okHttpPickup(String psw) {
        showProgressBar(false, true, "正在提交...");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", LoginUser.TOKEN);
        parameters.put("dealpass", psw);
        parameters.put("sbID", BaseUtils.getImei(this));

        UserCenterRepository repository=new UserCenterRepository();
        repository.topickup(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        cashSucces(jsonObject.optString("msg"));
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressBar();
                        popEnterPassword.passWordErro("");
                        super.onError(t);
                        Toast.makeText(MyCashDetailActivity.this, "提现申请失败,", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result code, so returning from the bank screen always swaps the add icon
        // for the bank info panel, even when no data comes back.
        if(requestCode==REQUEST_UPDATE_BANK){
            m_iv_add_bank.setVisibility(View.GONE);
            m_ll_bank_info.setVisibility(View.VISIBLE);
            if(wealth!=null&&wealth.getInfo()!=null){
                // Only non-empty extras overwrite values; the bean and the views are updated
                // together so a later checkCash sees the new details.
                if(data!=null){
                    String bsb=data.getStringExtra("WEALTH_BSB");
                    String acc=data.getStringExtra("WEALTH_ACC");
                    String name=data.getStringExtra("WEALTH_NAME");
                    if(!BaseUtils.isEmptyStr(bsb)){
                        wealth.getInfo().setBsb(bsb);
                        setBsbText(m_tv_bsb,bsb);
                    }
                    if(!BaseUtils.isEmptyStr(acc)){
                        wealth.getInfo().setAccno(acc);
                        m_tv_no.setText(acc);
                    }
                    if(!BaseUtils.isEmptyStr(name)){
                        wealth.getInfo().setRealname(name);
                        m_tv_name.setText(name);
                    }
                }
                // The modify row appears only when a wallet bean exists to hold the details.
                m_rl_modify_account.setVisibility(View.VISIBLE);
            }else {
                m_rl_modify_account.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when the balance reaches the rule's minimum and all three bank fields are
     * filled. For example, balance "45.50" with minimum "50" fails 50 <= 45.5, shows "余额需满 50
     * 元才可提现" and returns false. A null or unparsable value lands in the catch, which logs it and
     * returns false without a hint.
     */
    private boolean checkCash() {
        try {
            float amount=Float.parseFloat(wealth.getInfo().getCurr_amount());
            if(!(Float.parseFloat(wealth.getRule().getMin_amount())<=amount)){
                showHintDialog("余额需满 "+wealth.getRule().getMin_amount()+" 元才可提现");
                return  false;
            }
            // BSB, account number and real name must all be non-empty; missing any of them shows
            // the "complete the transfer details" hint.
            if(!BaseUtils.isEmptyStr(wealth.getInfo().getBsb())&&!BaseUtils.isEmptyStr(wealth.getInfo().getAccno())&&!BaseUtils.isEmptyStr(wealth.getInfo().getRealname()))
                return true;
            else
            {
                showHintDialog("请完善转账信息");
                return  false;
            }
        }catch (Exception e){
            LogUtils.logi(TAG,"checkCash error"+e.getMessage());
            return false;
        }

    }

    /**
     * The hint dialog is built once with a transparent background and reused, with only its
     * message replaced on each call.
     */
    private void showHintDialog(String msg) {
        if(mProgressDialog==null){
            LayoutInflater inflater = getLayoutInflater();
            View layout =inflater.inflate(R.layout.dialog_black_hint, m_rl_root, false);
            mProgressDialog = new Dialog(this,
                    R.style.progress_dialog);
            mProgressDialog.setContentView(layout);
            mProgressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        }
        TextView textView=(TextView)mProgressDialog.findViewById(R.id.msg);
        textView.setText(msg);
        mProgressDialog.show();
        // Every call schedules its own dismissal 2000 ms later on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mProgressDialog!=null){
                    mProgressDialog.dismiss();
                }
            }
        },2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Popup callback with the completed password, which starts the second withdrawal step.
     */
    @Override
    public void inputFinish(String psw) {
        okHttpPickup(psw);
    }
}
