/*
 * Wallet screen that fetches the user's invite-reward summary, shows the current balance and
 * routes taps to invite, invite-record and cash screens. onCreate sets up the window, then
 * initView binds views and starts the network request. The response is stored in the static wealth
 * field and handed to handleMessage, which saves the draw-password flag to preferences and may
 * open the rules dialog. onClick later reads that saved flag to choose the cash screen. A
 * withdrawal event from EventBus zeroes the shown balance, so registration in onCreate must be
 * matched by unregistration in onDestroy.
 */
package au.com.valtevio.today.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.user.InviteWealthBean;
import au.com.valtevio.today.event.WithdrawSuccess;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCashMainActivity extends SwipeActivity implements View.OnClickListener  {

    private String TAG = UserCashMainActivity.class.getSimpleName();

    private RelativeLayout m_rl_my_reward;
    private RelativeLayout m_rl_invite;
    private RelativeLayout m_rl_cash;

    private ImageView m_iv_back;

    /**
     * Static, so it is shared with any other code reading it and outlives this activity; it stays
     * null until the first successful response, and drawSuccess, handleMessage and the cash click
     * all read it.
     */
    public static InviteWealthBean wealth;

    private TextView m_tv_regu,m_tv_invite_title,m_tv_invite_count,m_tv_curr_amount,m_tv_invite_tips,m_tv_invite_friend;
    private RelativeLayout m_rl_invite_record;
    private RelativeLayout m_rl_info;
    private ImageView  m_iv_logo;
    private View m_view_shadow;
    private View m_view_navi;
    private RelativeLayout m_rl_root;

    public static int MSG_GET_INFO = 0x100;
    public static int MSG_GET_INFO_FAILED = 0x200;

    /**
     * Set in onDestroy and checked by the network callback so a late response does not touch views
     * of a finished activity.
     */
    private boolean mDestroyed;

    /**
     * Runs on the main thread because it writes to a TextView; it assumes wealth has been loaded,
     * since it dereferences it directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void drawSuccess(WithdrawSuccess event) {
        wealth.getInfo().setCurr_amount("0.00");
        m_tv_curr_amount.setText(wealth.getInfo().getCurr_amount());

    }

    /**
     * Called directly from the request callback on the main thread, not through a Handler; only
     * MSG_GET_INFO changes anything, though any message hides the progress bar.
     */
    public void handleMessage(Message msg) {

        hideProgressBar();

        if (msg.what == MSG_GET_INFO) {
            // Saves the draw-password flag so onClick can pick the cash screen later; commit()
            // writes synchronously, so the value is on disk before the user can tap.
            getSharedPreferences("WEALTH", MODE_PRIVATE).edit().putString("WEALTH_HASSPWS", wealth.getInfo().getIs_drawpass()).commit();

            String isfirst_regu = getSharedPreferences("user_login_info",MODE_PRIVATE).getString("isfirst_regu","0");

            // An absent key reads as "0", so the rules dialog opens automatically until
            // showReguDialog has stored "1".
            if (isfirst_regu.equals("0")){
                showReguDialog();
            }
            m_tv_curr_amount.setText(wealth.getInfo().getCurr_amount());

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered before anything else so a withdrawal event can reach drawSuccess as soon as
        // the screen exists.
        EventBus.getDefault().register(this);

        // Exceptions from reading the device name are swallowed, so on failure the dark status-bar
        // mode is simply not applied.
        try {
            if (BaseUtils.getDeviceName().toLowerCase().contains("xiaomi")){
                setStatusBarDarkMode(true,this);
            }
        } catch (Exception e) {
        }

        // On API 21 and up the layout is drawn behind a transparent status bar, so the screen's
        // own background shows through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_user_cash_main);
        initView();
    }

    /**
     * Sets or clears a vendor-specific dark status-bar flag through reflection. setExtraFlags
     * takes (value, mask): passing the flag as the value sets it, passing 0 clears it, and the
     * same flag is always the mask. A missing class, field or method only prints a stack trace.
     */
    private void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();

        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        m_iv_logo = findViewById(R.id.iv_logo);
        m_rl_info = findViewById(R.id.rl_info);
        m_rl_root = findViewById(R.id.rl_root);
        m_rl_my_reward = findViewById(R.id.rl_my_reward);
        m_view_shadow = findViewById(R.id.view_shadow);
        m_iv_back = findViewById(R.id.iv_back);
        m_tv_regu = findViewById(R.id.tv_regu);
        m_tv_invite_title = findViewById(R.id.tv_invite_title);
        m_tv_invite_count = findViewById(R.id.tv_invite_count);
        m_tv_invite_tips = findViewById(R.id.tv_invite_tips);
        m_tv_invite_friend = findViewById(R.id.tv_invite_friend);
        m_tv_curr_amount = findViewById(R.id.tv_curr_amount);
        m_rl_invite = findViewById(R.id.rl_invite);
        m_rl_invite_record = findViewById(R.id.rl_invite_record);
        m_rl_cash = findViewById(R.id.rl_cash);
        m_view_navi = findViewById(R.id.view_navi);

        // Posted to the root so it runs after the first layout pass, when measured sizes are no
        // longer zero.
        m_rl_root.post(new Runnable() {
            @Override
            public void run() {
                // Places the info block so its bottom edge sits 42dp below the logo's height.
                // Example: logo 300px and 42dp at density 3 (126px) give top 426; an info block
                // 200px tall gets topMargin 226.
                int top = m_iv_logo.getMeasuredHeight() + BaseUtils.dip2px(UserCashMainActivity.this,42);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_rl_info.getLayoutParams();
                if (params != null) {
                    params.topMargin = top - m_rl_info.getMeasuredHeight();
                    m_rl_info.setLayoutParams(params);
                }

                // Makes the shadow exactly as wide as the reward panel it sits under.
                int with = m_rl_my_reward.getMeasuredWidth();
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) m_view_shadow.getLayoutParams();
                if (params2 != null) {
                    params2.width = with;
                    m_view_shadow.setLayoutParams(params2);
                }

                // The filler view is shown only when a navigation bar is present, so content is
                // not hidden behind it.
                m_view_navi.setVisibility((BaseUtils.isNavigationBarShow(UserCashMainActivity.this) ?(View.VISIBLE):(View.GONE)));
            }
        });

        m_tv_invite_title.setText("立刻邀请好友领现金");

        m_rl_invite.setOnClickListener(this);
        m_iv_back.setOnClickListener(this);
        m_tv_regu.setOnClickListener(this);
        m_rl_invite_record.setOnClickListener(this);
        m_rl_cash.setOnClickListener(this);
        m_tv_invite_tips.setOnClickListener(this);
        m_tv_invite_friend.setOnClickListener(this);
        findViewById(R.id.ll_invite_info).setOnClickListener(this);

        // The request starts only after all listeners are set, so views are ready when the
        // response arrives.
        okHttpInvateWealth();
    }

    /**
     * Requests the reward summary with the device id, a fixed version value and the login token.
     * observeOn moves the callbacks to the main thread, so both may touch views.
     */
    private void okHttpInvateWealth() {
        showProgressBar(false,true, "");

        Map<String, String> params = new HashMap<>();
        params.put("sbID",BaseUtils.getImei(this));
        params.put("version", "1110");
        params.put("token",LoginUser.TOKEN);
        new UserCenterRepository().inviteWealth(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<InviteWealthBean>(MediaTodayApp.getContext()) {
            @Override
            protected void active(InviteWealthBean data) {
                // Stored before the destroyed check, so the static field is updated even when the
                // UI update is skipped.
                UserCashMainActivity.wealth = data;
                if (mDestroyed) {
                    return;
                }
                Message message = NetWork.NetWorkMessage(MSG_GET_INFO);
                UserCashMainActivity.this.handleMessage(message);
            }

            @Override
            public void onError(Throwable e) {
                UserCashMainActivity.this.hideProgressBar();
                super.onError(e);
                Toast.makeText(UserCashMainActivity.this, "获取钱包信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            // Only this entry uses startActivityForResult and a custom slide-in animation; the
            // other invite entries use the shared start helper.
            case R.id.rl_invite:
                Intent inviteIntent = new Intent(this,InviteFriendActivity.class);
                startActivityForResult(inviteIntent,273);

                overridePendingTransition (R.anim.push_left_in,R.anim.push_no);
                break;
            case R.id.tv_invite_friend:
            case R.id.tv_invite_tips:
            case R.id.ll_invite_info:
                Intent intent = new Intent(this,InviteFriendActivity.class);
                BaseUtils.startActivity(this,intent);

                break;
            case R.id.tv_regu:
                showReguDialog();
                break;
            case R.id.rl_cash:
                // A stored "0" opens the draw-password screen. Any other value opens the cash
                // detail screen, including the empty default when no response has been saved yet.
                // Both screens receive the current wealth bean.
                boolean hasspwd = getSharedPreferences("WEALTH",MODE_PRIVATE).getString("WEALTH_HASSPWS","").equals("0");
                Intent intent1;
                if (hasspwd){
                    intent1 = new Intent(this, DrwapassActivity.class);
                    intent1.putExtra("WEALTH",wealth);
                }else{
                    intent1 = new Intent(this,MyCashDetailActivity.class);
                    intent1.putExtra("WEALTH",wealth);
                }

                BaseUtils.startActivity(this,intent1);
                break;
            case R.id.rl_invite_record:

                Intent listIntent = new Intent(this,InviteFriendRecordListActivity.class);
                BaseUtils.startActivity(this,listIntent);
                break;
        }
    }

    private Dialog mReguDialog;

    private void showReguDialog() {
        // A new Dialog is built on every call, replacing the reference held in mReguDialog.
        mReguDialog = new Dialog(this, R.style.publish_close_dialog);
        //填充对话框的布局
        LayoutInflater inflater =getLayoutInflater();
        // Inflated against m_rl_root without attaching, so the layout's root parameters are
        // resolved.
        View	inputView = LayoutInflater.from(this).inflate(R.layout.dialog_invite_regu, m_rl_root, false);

        TextView m_tv_regu = inputView.findViewById(R.id.tv_regu);

        // The rule text is set only when the bean, its rule and its content are all present;
        // otherwise the layout's own text stays.
        if (wealth != null && wealth.getRule() != null && !BaseUtils.isEmptyStr(wealth.getRule().getContent())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                m_tv_regu.setText(wealth.getRule().getContent());
            } else {
                m_tv_regu.setText(wealth.getRule().getContent());
            }
        }

        mReguDialog.setContentView(inputView);

        mReguDialog.show();

        // The width is changed after show(), once the dialog window exists, stretching it to the
        // full screen width.
        WindowManager.LayoutParams params = mReguDialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        mReguDialog.getWindow().setAttributes(params);

        ImageView iv_close    = inputView.findViewById(R.id.iv_close);
        TextView tv_ok    = inputView.findViewById(R.id.tv_ok);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReguDialog.cancel();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReguDialog.cancel();
            }
        });
        // Marks the rules as seen, which stops handleMessage from opening the dialog again.
        getSharedPreferences("user_login_info",MODE_PRIVATE).edit().putString("isfirst_regu","1").commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is raised before unregistering, and the unregister balances the register in
        // onCreate.
        mDestroyed = true;
        EventBus.getDefault().unregister(this);
    }
}
