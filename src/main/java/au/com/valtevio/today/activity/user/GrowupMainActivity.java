/*
 * Shows the signed-in user's growth screen: one request fills a shared JSON object, whose values
 * then go to labels, an animated progress bar and three task lists. onCreate styles the status
 * bar, binds views in initView and only then starts okHttpGrowingIndex, because the response path
 * reads those views. Results reach handleMessage by direct calls, keyed by message codes rather
 * than queued. The success code drives calcEmp, which starts a width animation that reschedules
 * itself. Tab clicks switch which list is visible, and scrolling past a threshold swaps the
 * header's back icon and hides or shows the title.
 */
package au.com.valtevio.today.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.GrowupVpAdapter;
import au.com.valtevio.today.beans.user.GrowupTaskBean;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.GrowupScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成长
 */
public class GrowupMainActivity extends SwipeActivity implements View.OnClickListener, GrowupScrollView.ScrollViewListener {

    private ListView m_lv_every_mission, m_lv_growup_mission, m_lv_advance_mission;
    private RelativeLayout m_rl_root, m_rl_progress, m_rl_getemp, m_rl_mission, m_rl_info, m_rl_load;
    private ImageView m_iv_cur_emp, m_iv_max_emp, m_iv_logo, m_iv_back;
    private TextView m_tv_cur_emp, m_tv_max_emp, m_tv_upgrade, m_tv_promoted, m_tv_level, m_tv_everyday_mission, m_tv_growup_mission,
            m_tv_advance_mission, m_tv_level_detail, m_tv_title;
    private GrowupScrollView m_scrollview;
    /**
     * Static, so it is shared by every instance of this screen. It is set in the request callback
     * and then read by the success branch of handleMessage and by initGrowUpListData.
     */
    public static JSONObject growupJson;
    /**
     * Parsed from growth_value and nextscore in the success branch; calcEmp turns their ratio into
     * the bar's target width.
     */
    private int curEmp, maxEmp;
    public final int MSG_GET_INFO = 0x300;
    public final int MSG_GET_INFO_FAILED = 0x400;
    private final int MSG_LOADING_EMP = 0x100;
    private final int MSG_SCROLL_Y = 0x200;
    private String TAG = "GrowupMainActivity";
    /**
     * Pixels added to the bar on each 10 ms tick, so the animation's length grows with the target
     * width.
     */
    private int everyWidth = 10;//每次进度增加的宽度
    /**
     * Target bar width in pixels, set by calcEmp before the first tick. Ticks continue while the
     * grown width is still at or below it.
     */
    private int CurEmpWidth = 0;//计算得出的应该达到的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //小米手机 状态栏字体设为灰色
        try {
            // Any exception from the device lookup or the styling call is swallowed, so the screen
            // still opens if either fails.
            String deviceName = BaseUtils.getDeviceName();
            // Dark status-bar text is requested only when the lower-cased device name contains the
            // checked string. Other devices skip the reflective call.
            if (deviceName.toLowerCase().contains("xiaomi")) {
                // 处理小米手机 状态栏字体颜色变为灰色
                setStatusBarDarkMode(true, this);
            }
        } catch (Exception e) {
        }
        // On API 21 and later the layout is drawn under the status and navigation bars, and the
        // status bar is made transparent. This runs before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();//去除系统半透明的状态栏,透明的底部导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加Flag把状态栏设为可绘制模式
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏透明【@android:color/transparent属性】
        }
        setContentView(R.layout.activity_growup_main);
        // Views must be bound before the request starts, since the success path writes to them.
        initView();
        okHttpGrowingIndex();
    }

    /**
     * 将状态栏图标和字体置为黑色，透明背景
     *
     * @param dark 是否把状态栏文字及图标颜色设置为深色 小米手机可用
     * @param activity 需要设置的activity
     */
    private void setStatusBarDarkMode(boolean dark, Activity activity) {
        // The flag constant and the setter are both found by reflection. On devices whose platform
        // lacks the class or method, an exception is thrown and only its stack trace is printed.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags is passed a value and a mask. With dark true both equal the flag,
            // which sets it; with dark false the value is 0, which clears just that bit.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called directly, not through a Handler, so each branch runs on the caller's thread. For the
     * network codes that is the main thread, set by observeOn.
     */
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LOADING_EMP) {
            if (m_iv_cur_emp.getLayoutParams() != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_iv_cur_emp.getLayoutParams();
                // Each tick widens the bar by everyWidth. With a start width of 0 and a target of
                // 230, the width goes 10, 20 … 230, keeps going, then stops at 240 after 24 ticks.
                lp.width += everyWidth;
                m_iv_cur_emp.setLayoutParams(lp);
                if (lp.width <= CurEmpWidth) {  //进度未达到计算得出时，隔10毫秒继续刷新进度
                    // Reschedules itself on the bar view 10 ms later with the same code, so the
                    // animation advances one step per frame-sized delay.
                    m_iv_cur_emp.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleMessage(NetWork.NetWorkMessage(MSG_LOADING_EMP));
                        }
                    }, 10);
                } else {    //进度达到计算得出时，显示当前积分值 m_tv_cur_emp
                    RelativeLayout.LayoutParams lp_tv = (RelativeLayout.LayoutParams) m_tv_cur_emp.getLayoutParams();
                    if (lp_tv != null) {
                        // The label is measured with unspecified specs so its width is known
                        // before it is placed.
                        m_tv_cur_emp.measure(0, 0);
                        // Centres the label on the bar's right end. For example, leftMargin 0,
                        // width 240 and label width 60 give 240 − 30 = 210.
                        lp_tv.leftMargin = lp.leftMargin + lp.width - m_tv_cur_emp.getMeasuredWidth() / 2;
                        m_tv_cur_emp.setLayoutParams(lp_tv);
                    }
                    m_tv_cur_emp.setVisibility(View.VISIBLE);
                }
            }
        } else if (msg.what == MSG_SCROLL_Y) {
            LogUtils.logi(TAG, "scrolly msg");
        } else if (msg.what == MSG_GET_INFO) {
            hideProgressBar();
            m_rl_load.setVisibility(View.GONE);
            m_tv_cur_emp.setText(BaseUtils.getFieldStr(growupJson, "growth_value"));
            // parseInt throws on a non-numeric value. Because this branch runs inside the response
            // callback's try, that throw ends up in the MSG_GET_INFO_FAILED path.
            curEmp = Integer.parseInt(BaseUtils.getFieldStr(growupJson, "growth_value"));
            maxEmp = Integer.parseInt(BaseUtils.getFieldStr(growupJson, "nextscore"));
            m_tv_max_emp.setText(BaseUtils.getFieldStr(growupJson, "nextscore"));
            m_tv_upgrade.setText(BaseUtils.getFieldStr(growupJson, "difscore"));
            m_tv_promoted.setText(BaseUtils.getFieldStr(growupJson, "defeat_rate"));
            m_tv_level.setText(BaseUtils.getFieldStr(growupJson, "level_title"));
            try {
                // Stores the new level title on the static login bean and saves the bean as JSON
                // under login_user in the user_login_info preferences. Any failure here, such as a
                // null bean, is ignored.
                LoginUser.LOGIN_USER_BEAN.setLevel_title(BaseUtils.getFieldStr(growupJson, "level_title"));
                getSharedPreferences("user_login_info", MODE_PRIVATE).edit()
                        .putString("login_user", new Gson().toJson(LoginUser.LOGIN_USER_BEAN)).apply();
            } catch (Exception ignored) {
            }
            // Runs after curEmp and maxEmp are set, because calcEmp divides one by the other.
            calcEmp();
            // All three lists read the same task array. They differ only in the type index passed
            // to the adapter.
            initGrowUpListData("task", m_lv_every_mission, 0);
            initGrowUpListData("task", m_lv_growup_mission, 1);
            initGrowUpListData("task", m_lv_advance_mission, 2);
            // The daily tab starts selected with the other two lists hidden, matching the
            // tv_everyday_mission case in onClick.
            m_tv_everyday_mission.setSelected(true);
            m_tv_growup_mission.setSelected(false);
            m_tv_advance_mission.setSelected(false);
            m_lv_growup_mission.setVisibility(View.GONE);
            m_lv_advance_mission.setVisibility(View.GONE);
        } else if (msg.what == MSG_GET_INFO_FAILED) {
            hideProgressBar();
        }
    }

    /**
     * 计算进度宽度
     */
    private void calcEmp() {
        // Hides the max label once the current value reaches 90% of it; for example, 900 of 1000
        // gives exactly 0.9 and hides it.
        if (((double) curEmp / (double) maxEmp) >= 0.9) {
            m_tv_max_emp.setVisibility(View.GONE);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Bar track width is the screen width minus 104 dp converted to pixels.
        int contentWidth = dm.widthPixels - BaseUtils.dip2px(this, 104);
        // Target width scales the track by curEmp/maxEmp; for example, 768 × 300/1000 = 230.4,
        // truncated to 230. When maxEmp is 0 the full track width is used.
        CurEmpWidth = maxEmp != 0 ? (int) (contentWidth * ((double) curEmp / (double) maxEmp)) : contentWidth;
        Message message = new Message();
        message.what = MSG_LOADING_EMP;
        // Blocks the calling thread for 200 ms before the first animation tick.
        SystemClock.sleep(200);
        handleMessage(message);
    }

    private void initView() {
        m_tv_title = (TextView) findViewById(R.id.tv_title);
        m_tv_level_detail = (TextView) findViewById(R.id.tv_level_detail);
        m_tv_level_detail.setOnClickListener(this);
        m_tv_level = (TextView) findViewById(R.id.tv_level);
        m_scrollview = (GrowupScrollView) findViewById(R.id.scrollview);
        m_scrollview.setScrollViewListener(this);
        m_rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        m_rl_info = (RelativeLayout) findViewById(R.id.rl_info);
        m_iv_logo = (ImageView) findViewById(R.id.iv_logo);
        m_iv_max_emp = (ImageView) findViewById(R.id.iv_max_emp);
        m_iv_cur_emp = (ImageView) findViewById(R.id.iv_cur_emp);
        m_tv_cur_emp = (TextView) findViewById(R.id.tv_cur_emp);
        m_tv_max_emp = (TextView) findViewById(R.id.tv_max_emp);
        m_rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        m_rl_getemp = (RelativeLayout) findViewById(R.id.rl_getemp);
        m_rl_mission = (RelativeLayout) findViewById(R.id.rl_mission);
        m_tv_everyday_mission = (TextView) findViewById(R.id.tv_everyday_mission);
        m_tv_growup_mission = (TextView) findViewById(R.id.tv_growup_mission);
        m_tv_advance_mission = (TextView) findViewById(R.id.tv_advance_mission);
        m_lv_every_mission = (ListView) findViewById(R.id.lv_every_mission);
        m_lv_growup_mission = (ListView) findViewById(R.id.lv_growup_mission);
        m_lv_advance_mission = (ListView) findViewById(R.id.lv_advance_mission);
        m_rl_load = (RelativeLayout) findViewById(R.id.rl_load);
        m_tv_upgrade = (TextView) findViewById(R.id.tv_upgrade);
        m_tv_promoted = (TextView) findViewById(R.id.tv_promoted);
        m_iv_back = (ImageView) findViewById(R.id.iv_back);
        m_iv_back.setOnClickListener(this);
        BaseUtils.gradientRadius(this, m_iv_cur_emp, "#E22A1E", BaseUtils.dip2px(this, 4));
        BaseUtils.gradientRadius(this, m_iv_max_emp, "#DFDFDF", BaseUtils.dip2px(this, 4));
        // Deferred until after layout, so the measured heights of the logo and info block are
        // available.
        m_rl_root.post(new Runnable() {
            @Override
            public void run() {
                // Places the info block's bottom edge at 105 dp plus the logo height. Its top
                // margin is that sum minus the block's own measured height.
                int paddingTop = BaseUtils.dip2px(GrowupMainActivity.this, 105) + m_iv_logo.getMeasuredHeight();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_rl_info.getLayoutParams();
                if (lp != null) {
                    lp.topMargin = paddingTop - m_rl_info.getMeasuredHeight();
                    m_rl_info.setLayoutParams(lp);
                }
            }
        });
        m_tv_everyday_mission.setOnClickListener(this);
        m_tv_growup_mission.setOnClickListener(this);
        m_tv_advance_mission.setOnClickListener(this);
        m_rl_progress.setOnClickListener(this);
        m_rl_getemp.setOnClickListener(this);
        m_rl_mission.setOnClickListener(this);
    }

    private void okHttpGrowingIndex() {
        // The loading overlay and progress bar stay visible until handleMessage receives either
        // the success or the failure code.
        m_rl_load.setVisibility(View.VISIBLE);
        showProgressBar(true, true, "");
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token", LoginUser.TOKEN);
        requestParams.put("sbID", BaseUtils.getImei(this));
        // Sent with the token and device id as request parameters.
        requestParams.put("version", "1110");
        new UserCenterRepository().growingIndex(
                requestParams).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject data) {

                        try {
                            // A response without a data object throws here, and the catch then
                            // reports the failure code instead.
                            growupJson = data.getJSONObject("data");
                            Message message = NetWork.NetWorkMessage(MSG_GET_INFO);
                            handleMessage(message);
                        }catch (Exception e) {
                            Message message = NetWork.NetWorkMessage(MSG_GET_INFO_FAILED);
                            handleMessage(message);
                            LogUtils.logi(TAG, "专栏列表请求失败 e", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Message message = NetWork.NetWorkMessage(MSG_GET_INFO_FAILED);
                        handleMessage(message);
                        super.onError(e);
                    }
                });
    }

    /**
     * Turns the JSON array under key into task beans with Gson and attaches an adapter built with
     * the given type. A null or empty list leaves the ListView without an adapter. Parse errors
     * are only logged.
     */
    private void initGrowUpListData(String key, ListView listView, int type) {

        Gson gson = new Gson();
        // 根据key值从json串里获取相应的数据
        try {
            JSONArray resultJsonArray = growupJson.getJSONArray(key);
            Type type1 = new TypeToken<List<GrowupTaskBean>>() {
            }.getType();// 此处解析成集合
            List<GrowupTaskBean> growupTaskBeanList = gson.fromJson(resultJsonArray.toString(), type1);

            if (growupTaskBeanList != null && !growupTaskBeanList.isEmpty()) {
                listView.setAdapter(new GrowupVpAdapter(this, growupTaskBeanList, type));
                //ListView进行嵌套，使其完整显示
                BaseUtils.setListViewHeightBasedOnChildren(listView);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "parseGrowupJson e" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_progress:
                BaseUtils.startActivity(this, new Intent(this, GrowUpActivity.class));
                break;
            // Each tab case selects its own label and shows only its own list, so exactly one list
            // is visible after any tab click.
            case R.id.tv_everyday_mission:
                m_tv_everyday_mission.setSelected(true);
                m_tv_growup_mission.setSelected(false);
                m_tv_advance_mission.setSelected(false);
                m_lv_growup_mission.setVisibility(View.GONE);
                m_lv_advance_mission.setVisibility(View.GONE);
                m_lv_every_mission.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_growup_mission:
                m_tv_everyday_mission.setSelected(false);
                m_tv_growup_mission.setSelected(true);
                m_tv_advance_mission.setSelected(false);
                m_lv_every_mission.setVisibility(View.GONE);
                m_lv_advance_mission.setVisibility(View.GONE);
                m_lv_growup_mission.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_advance_mission:
                m_tv_everyday_mission.setSelected(false);
                m_tv_growup_mission.setSelected(false);
                m_tv_advance_mission.setSelected(true);
                m_lv_every_mission.setVisibility(View.GONE);
                m_lv_growup_mission.setVisibility(View.GONE);
                m_lv_advance_mission.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_getemp:
                BaseUtils.startActivity(this, new Intent(this, GrowEmpDetailActivity.class));
                break;
            case R.id.tv_level_detail:
                BaseUtils.startActivity(this, new Intent(this, GrowupLevelDetailActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress bar before the base class tears the activity down, in case a
        // request is still pending.
        hideProgressBar();
        super.onDestroy();
    }

    @Override
    public void onScrollChanged(GrowupScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY) {

        // Threshold is the info block's top minus the back icon height plus 15 dp; for example,
        // 600 − 90 + 45 = 555. At or past it the icon turns black and the title and detail labels
        // hide. Below it they are restored.
        if (scrollView.getScrollY() >= (m_rl_info.getTop() - m_iv_back.getHeight() + BaseUtils.dip2px(this, 15))) {
            //由白变黑
            m_iv_back.setImageResource(R.drawable.back_icon_black);
            m_tv_title.setVisibility(View.INVISIBLE);
            m_tv_level_detail.setVisibility(View.INVISIBLE);
        } else if (scrollView.getScrollY() < (m_rl_info.getTop() - m_iv_back.getHeight() + BaseUtils.dip2px(this, 15))) {
            //由黑变白
            m_iv_back.setImageResource(R.drawable.back_icon_white);
            m_tv_title.setVisibility(View.VISIBLE);
            m_tv_level_detail.setVisibility(View.VISIBLE);
        }

    }
}
