package au.com.valtevio.today;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.activity.UserEditActivity;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.beans.user.InviteBeans;
import au.com.valtevio.today.event.ChangeCity;
import au.com.valtevio.today.event.HomeLand;
import au.com.valtevio.today.event.NewsSwitchChange;
import au.com.valtevio.today.event.SideAdsEvent;
import au.com.valtevio.today.repository.HomeRepostory;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChannelUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.MonitorController;
import au.com.valtevio.today.utils.NewsVoiceManage;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.video.ShortVideoManager;
import au.com.valtevio.today.views.MenuView;
import au.com.valtevio.today.views.PopupHelper;
import au.com.valtevio.today.views.SlideAdsLayout;
import au.com.valtevio.today.views.UPMarqueeView;
import com.tencent.imsdk.TIMCallBack;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseActivity implements View.OnClickListener, TIMCallBack, MenuView.MenuSelectListener {
    public static String CURRENT_CITY_STR;
    public static int serverDomainId;
    public int mCurCityId = 2113;
    /**
     * The two literals never match, so this starts as "0" until the server sends news_switch.
     */
    public static String mNewsSwitch = "guonei".equals("haiwai") ? "1" : "0";
    public int news_opt = "guonei".equals("haiwai") ? 1 : 0;
    public int live_opt = "guonei".equals("haiwai") ? 1 : 0;
    public int unlock_switch = 1;

    public UPMarqueeView upview;

    private MenuView menuView;
    private HomeRepostory homeRepostory;
    private StartRepository repository;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private LinearLayout mToolbarScanBtn;
    private LinearLayout mToolbarPostBtn;
    private ImageView mToolbarMidLogo;
    private View mToolbarVideo;
    private FrameLayout seachFl;
    private View midTitleLView;
    private View dingView;
    private ImageView m_iv_share_video;
    private SlideAdsLayout m_rl_ads;
    private RelativeLayout sigin_rl;
    private boolean isNowOpen = false;
    private boolean isNowClose = false;
    public static int voteshow_switch = 0;
    private boolean isShowAds = false;

    private boolean isOpened = false;

    private int mScreenWidth = 0;
    private View homeBottomNav;
    private boolean showVideoAction;

    /**
     * If the app's details screen cannot be opened, it falls back to the general settings screen.
     */
    private void jumpToAppDetailSettingIntent() {
        final Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            Log.e("HLQ_Struggle", e.getLocalizedMessage());
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The extra defaults to true, so the process is killed only when "crashone" is explicitly
        // false.
        if (getIntent() != null && !getIntent().getBooleanExtra("crashone", true)) {
            LogUtils.logi("MainActivity", "10秒内闪退2次直接退出程序");
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.gc();
            System.exit(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the latest intent, so the crash check in onStart reads the
        // new extras.
        setIntent(intent);
    }

    private JSONObject getIpJson = null;
    private String countryTag = "";


    private void okHttpGetIpRepeat(final boolean loginAction) {
        Map<String, String> map = new HashMap<>();
        String port = ChannelUtil.getChannelName(this);
        map.put("port", port);
        map.put("sbID", BaseUtils.getImei(this));
        if (BaseUtils.isUserLogin(this)) {
            map.put("token", LoginUser.TOKEN);
        }
        map.put("version", "1110");
        map.put("app_ver", "3.29.4");
        map.put("mb_type", Build.BRAND + " " + Build.MODEL);
        String os_version = "Android " + Build.VERSION.RELEASE;
        map.put("os_version", os_version);

        MainActivity mainActivity = this;
        // The returned flag is true when news_opt, ads_opt or the live value differs from what the
        // activity held. Those fields are updated here, before the subscriber runs.
        repository.getIpinfo(map).map(json -> {
            boolean newsChange = false;
            JSONObject data = json.getJSONObject("data");
            APIUtils.IP_STRING = data.optString("ip");
            int news_opt = data.getInt("news_opt");
            if (news_opt != mainActivity.news_opt) {
                newsChange = true;
                mainActivity.news_opt = news_opt;
            }
            data.getInt("newtv_opt");
            if (data.has("ads_opt")) {
                int ads_opt = data.getInt("ads_opt");
                if (ads_opt != mainActivity.ads_opt) {
                    newsChange = true;
                    mainActivity.ads_opt = ads_opt;
                }
            }
            // When the server sends live_opt 1, the value that counts is live_switch, and only if
            // it is present. Any other live_opt value is taken as is.
            if (data.has("live_opt")) {
                int live_opt = data.getInt("live_opt");
                if (live_opt == 1) {
                    if (data.has("live_switch")) {
                        int live_switch = data.getInt("live_switch");
                        if (live_switch != mainActivity.live_opt) {
                            newsChange = true;
                            mainActivity.live_opt = live_switch;
                        }
                    }
                } else {
                    if (live_opt != mainActivity.live_opt) {
                        newsChange = true;
                        mainActivity.live_opt = live_opt;
                    }
                }
            }
            if (data.has("unlock_switch")) {
                int unlock_switch = data.getInt("unlock_switch");
                mainActivity.unlock_switch = unlock_switch;
            }
            if (mainActivity.getIpJson.has("voteshow_switch")) {
                MainActivity.voteshow_switch = mainActivity.getIpJson.getInt("voteshow_switch");
            }
            if (data.has("news_switch")) {
                String news_switch = data.getString("news_switch");
                if (!news_switch.equals(mNewsSwitch)) {
                    mNewsSwitch = news_switch;
                    //通知新闻列表 更新
                    if (!loginAction) { //不是登录过来的
                        EventBus.getDefault().post(new NewsSwitchChange());
                    }
                }
            }

            //更新城市
            if (data.has("domain_id")) {
                int domain_id = data.getInt("domain_id");
                MainActivity.serverDomainId = domain_id;
                if (domain_id != 0) {
                    // The server's domain only replaces the city when the user did not pick it by
                    // location and it differs from the saved id. Domain 0 is stored in
                    // serverDomainId but never changes the city.
                    if (!BaseUtils.isCurrentCityByLocate(MediaTodayApp.getContext()) && domain_id != BaseUtils.getCurrentCityId(MediaTodayApp.getContext())) {
                        CityEnum.CURRENT_CITY_TID = domain_id;
                        MainActivity.CURRENT_CITY_STR = TidUtils.getCityNameByTid(domain_id);
                        BaseUtils.saveCurrentCityStr(MediaTodayApp.getContext(), MainActivity.CURRENT_CITY_STR);
                        mainActivity.changeCity(domain_id);
                        BaseUtils.saveCurrentCityId(MediaTodayApp.getContext(), domain_id, false);
                    }
                }

            }
            return newsChange;
        }).subscribe(new GlobalSubscriber<Boolean>() {
            @Override
            protected void active(Boolean newsChange) {
                // The bottom bar is rebuilt only when one of the tab-affecting options actually
                // changed.
                if (newsChange) {//底部导航变化
                    produceBottomBar();
                }

                if (loginAction) {
                    okHttpGetNavi(false);
                }
            }
        });
    }

    private int ads_opt = 0;

    private void showRebackPop(MonitorController.RebackIntent rebackIntent) {
        MainActivity mainActivity = this;
        Flowable.just(rebackIntent).map(intent -> {
            View root = LayoutInflater.from(mainActivity).inflate(R.layout.layout_back_content, null);
            TextView tvTitle = root.findViewById(R.id.tv_content_title);
            ImageView closeView = root.findViewById(R.id.iv_close);
            // Type 3 offers to continue a post. Every other type offers to go back to reading.
            switch (intent.getActivityType()) {
                case 2: {
                    tvTitle.setText("返回之前阅读的内容");
                    break;

                }
                case 3:
                    tvTitle.setText("继续之前的发布");
                    break;
                default:
                    tvTitle.setText("返回之前阅读的内容");
                    break;
            }
            PopupWindow pop = PopupHelper.create(mainActivity, root);
            //点击关闭
            closeView.setOnClickListener(v -> {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            });
            tvTitle.setOnClickListener(v -> {
                // Only type 2 reopens a news detail. Any other type goes to publishing, or to
                // login when signed out.
                if (intent.getActivityType() == 2) {
                    //此处跳回详情
                    NewsDetailsActivity.intentTo(mainActivity, intent.getNewsId() + "", intent.getItemType() + "", intent.getNewsURL(), intent.getNewsTitle());
                } else {
                    //跳回发布
                    if (BaseUtils.isUserLogin(mainActivity)) {
                        BaseUtils.intentToActivity(mainActivity, PublishActivity.class);
                    } else {
                        goLogin();
                    }
                }
                // The popup is closed 500 ms after the tap, not at once.
                Flowable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GlobalSubscriber<Long>() {
                            @Override
                            protected void active(Long along) {
                                if (pop != null && pop.isShowing()) {
                                    pop.dismiss();
                                }
                            }
                        });
            });
            return pop;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<PopupWindow>() {
            @Override
            protected void active(PopupWindow pop) {
                // The chain can deliver after the activity has finished. Showing a popup on a
                // destroyed window would fail, so it returns early.
                if (null == pop || isDestroyed() || isFinishing()) {
                    return;
                }
                View contentView = pop.getContentView();
                // measure(0, 0) asks for the content's natural size without limits, which the
                // centring below needs before the popup is shown. For example, a 1080 px wide
                // screen with 600 px content gives x = (1080 - 600) / 2 = 240.
                contentView.measure(0, 0);

                int[] xy = new int[2];
                menuView.getLocationInWindow(xy);
                int x = (getResources().getDisplayMetrics().widthPixels - contentView.getMeasuredWidth()) / 2;
                // Places the popup above the bottom menu, leaving a 39 dp gap. For example, with
                // the menu top at 2000 px, 39 dp at density 3 (117 px) and content 150 px high, y
                // = 2000 - (117 + 150) = 1733.
                int y = xy[1] - (BaseUtils.dip2px(getApplicationContext(), 39.0f) + contentView.getMeasuredHeight());
                pop.showAtLocation(menuView, Gravity.NO_GRAVITY, x, y);
                // Clearing the stored intent stops onResume from showing the same popup again.
                MonitorController.getInstance(MainActivity.this).setRebackIntent(null);
                // If the user does nothing, the popup closes after 8 seconds.
                dismissPopBytimer(pop);
            }
        });
    }

    private void dismissPopBytimer(PopupWindow pop) {
        // The timer runs on io, and the dismiss happens on the main thread.
        Flowable.timer(8, TimeUnit.SECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<Long>() {
            @Override
            protected void active(Long aLong) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count is refreshed only while the sign-in row is visible.
        if (sigin_rl.getVisibility() == View.VISIBLE) {
            setUnReadNum();
        }

        if (MonitorController.getInstance(MainActivity.this).getRebackIntent() != null) {
            showRebackPop(MonitorController.getInstance(MainActivity.this).getRebackIntent());
        }
        NewsVoiceManage.getInstance().showFloat(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            LogUtils.logi("MainActivity", "onConfigurationChanged 方向", newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "竖屏" : "横屏");
            // Landscape hides the toolbar and side ads and tells listeners through HomeLand(true).
            // Portrait restores them.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mToolbar.setVisibility(View.GONE);
                m_rl_ads.setVisibility(View.GONE);
                EventBus.getDefault().post(new HomeLand(true));
            } else {
                mToolbar.setVisibility(View.VISIBLE);
                m_rl_ads.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new HomeLand(false));
            }
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "onConfigurationChanged e", e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Short video pauses whenever the activity leaves the foreground. Errors are ignored.
            if (ShortVideoManager.instance().isPlaying()) {
                ShortVideoManager.instance().pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back is passed to onBackPressed and the key is reported as unhandled.
        if (BaseUtils.isLand(this)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //do play back
                this.onBackPressed();
                return false;
            }
        }
        // In portrait, the first back press closes open side ads by sliding them a full screen
        // width to the left and resetting their flags. Otherwise back goes to the home screen,
        // leaving this activity in place.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isOpened) {//回到主界面
                m_rl_ads.setTranslationX(-mScreenWidth);

                isOpened = false;
                isNowOpen = false;
                isNowClose = false;
                isShowAds = false;

                EventBus.getDefault().post(new SideAdsEvent(false));
                return true;
            }

            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            LogUtils.logi("MainActivity", "onKeyDown 按返回键 回到桌面");
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeCity changeCityBean) {
        // A city chosen elsewhere arrives here and goes through the same changeCity path.
        changeCity(changeCityBean.getCityId());
    }

    public void goLogin() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("位置", "我");
            UserUtils.recordEvent(this, "进入登录界面", jsonObject);
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "recordEvent e", e.getMessage());
        }
        Intent i_userLogin = new Intent(this, UserLoginActivity.class);
        i_userLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i_userLogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Login and profile edit both use request code 327.
        startActivityForResult(i_userLogin, 327);

        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    public void goUserEdit() {
        Intent i_userEdit = new Intent(this, UserEditActivity.class);
        i_userEdit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i_userEdit.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(i_userEdit, 327);

        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    @Override
    public void onBackPressed() {
        // This only unwinds fullscreen or windowed video. The default back handling is never
        // reached from here.
        if (HomeNewsAdapter.orientationUtils != null) {
            HomeNewsAdapter.orientationUtils.backToProtVideo();
        }
        if (ShortVideoManager.backFromWindowFull(this)) {
            return;
        }
    }

    public void goUserCenter(String postOrComm, String pos) {
        Intent i_userCenter = new Intent(this, UserCenterActivity.class);

        i_userCenter.putExtra("post_or_comm", postOrComm);
        i_userCenter.putExtra("position", pos);
        i_userCenter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i_userCenter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        BaseUtils.startActivity(this, i_userCenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Request code 100 returns the chosen city id under "current".
            int tid = data.getExtras().getInt("current");
            changeCity(tid);
        }
    }


    public void changeCity(int tid) {
        // This does nothing if the tid is already the current city.
        if (mCurCityId != tid) {
            BaseUtils.saveCurrentCityId(this, tid, true);
            CityEnum.CURRENT_CITY_TID = tid;
            Bundle event = new Bundle();
            event.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            AnalyticsManage.getInstance(this).logEvent("切换城市", event);
            // mCurCityId is updated before switchTab, so tab titles are read from the new city's
            // entry.
            mCurCityId = tid;
            // Tabs are rebuilt only when news_opt is non-zero. The user's city is uploaded either
            // way.
            if (news_opt != 0)
                switchTab(tid);

            upUserCity(tid);

            Log.i("jianggm", "MainActivity, onActivityResult 切换 " + "后 mCurCityId = " + mCurCityId);
        }
    }


    private void upUserCity(int domain_id) {
        Map<String, String> map = new HashMap<>();
        map.put("version", "1110");
        map.put("sbID", BaseUtils.getImei(this));
        map.put("token", LoginUser.TOKEN);
        map.put("os", "Android");
        map.put("domain_id", domain_id + "");
        MainActivity mainActivity = this;
        homeRepostory.upUserCity(map).subscribe(new GlobalSubscriber<InviteBeans>() {
            @Override
            protected void active(InviteBeans inviteBeans) {
                // The invite settings are saved before the event is posted, so subscribers that
                // read the preferences see the new values.
                mainActivity.getSharedPreferences("InviteStatus", MODE_PRIVATE)
                        .edit()
                        .putInt("invite_open", inviteBeans.getInvite_open())
                        .putString("invite_pop_img", inviteBeans.getInvite_pop_img())
                        .putString("invite_pop_url", inviteBeans.getInvite_pop_url())
                        .apply();
                EventBus.getDefault().post(inviteBeans);
            }
        });
    }

    private JSONObject bottomObject = null;

    public void switchTab(int tid) {
        // With a cached bottom config the tabs are rebuilt locally. Without one, the main config
        // is fetched first.
        if (bottomObject != null) {
            if (null != menuView) {
                menuView.setLastMenuDefault();
            }
            removeTabFragment();
            produceBottomBar();

        } else {
            okHttpGetMain();
        }

        // Navigation is refreshed on every tab switch, whether or not the config was cached.
        okHttpGetNavi(true);

        // countryTag keeps its previous value when there is no IP data. It becomes "" when
        // "country" cannot be read.
        if (getIpJson != null) {
            try {
                countryTag = getIpJson.getString("country");
            } catch (Exception e) {
                countryTag = "";
            }
        }

        // Push tags are set only when a push token exists.
        if (!BaseUtils.isEmptyStr(LoginUser.XG_TOKEN)) {
            okHttpSetbatchsettag("", countryTag, CityEnum.CURRENT_CITY_TID + "", "");
        }

        Log.i("hujiao", System.currentTimeMillis() + "");
    }

    private void initView() {
        initSlideAds();

        homeBottomNav = findViewById(R.id.home_bottom);
        menuView = findViewById(R.id.bootom_menu);
        menuView.setListener(this);

        upview = findViewById(R.id.upview);
    }

    /**
     * Index 1 shows the local-life title. Indices 4–5 and any other unlisted index take their
     * title from the bottom config. Indices 0 and 7 show the logo and search. Index 6 hides the
     * toolbar. Indices 98 and 99 first pass through the final else branch, then get fixed titles.
     */
    private void updateToolbarViewsState(int index) {
        // Any exception is swallowed, so a missing view leaves the toolbar partly updated.
        try {
            m_iv_share_video.setVisibility(index == 5 ? View.VISIBLE : View.GONE);
            seachFl.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
            mToolbarTitle.setVisibility(View.GONE);
            initAvatar();

            if (index == 1) {
                findViewById(R.id.title_down_img).setVisibility(View.GONE);
                seachFl.setVisibility(View.GONE);
                mToolbarPostBtn.setVisibility(View.VISIBLE);
                // When unlock_switch is not 1, the scan button keeps whatever visibility it had
                // before.
                if (unlock_switch == 1) {
                    mToolbarScanBtn.setVisibility(View.VISIBLE);
                }

                mToolbarVideo.setVisibility(showVideoAction ? View.VISIBLE : View.GONE);
                midTitleLView.setVisibility(View.VISIBLE);
                mToolbarTitle.setVisibility(View.VISIBLE);
                mToolbarTitle.setText("同城生活");

            } else if (index > 3 && index < 6) {
                mToolbarPostBtn.setVisibility(View.GONE);
                mToolbarScanBtn.setVisibility(View.GONE);
                mToolbarVideo.setVisibility(View.GONE);
                mToolbarTitle.setVisibility(View.VISIBLE);
                midTitleLView.setVisibility(View.VISIBLE);
                mToolbarTitle.setText(getBottomTabTitle(index));
                seachFl.setVisibility(View.GONE);

                findViewById(R.id.title_down_img).setVisibility(View.GONE);
                seachFl.setVisibility(View.GONE);
            } else if (index == 7) {
                seachFl.setVisibility(View.VISIBLE);
                mToolbarMidLogo.setVisibility(View.VISIBLE);
                mToolbarPostBtn.setVisibility(View.VISIBLE);

                if (unlock_switch == 1) {
                    mToolbarScanBtn.setVisibility(View.VISIBLE);
                }
                mToolbarVideo.setVisibility(showVideoAction ? View.VISIBLE : View.GONE);
                dingView.setVisibility(View.VISIBLE);
                midTitleLView.setVisibility(View.GONE);

            } else if (index == 0) {
                seachFl.setVisibility(View.VISIBLE);
                mToolbarMidLogo.setVisibility(View.VISIBLE);
                mToolbarPostBtn.setVisibility(View.VISIBLE);
                if (unlock_switch == 1) {
                    mToolbarScanBtn.setVisibility(View.VISIBLE);
                }
                mToolbarVideo.setVisibility(showVideoAction ? View.VISIBLE : View.GONE);
                dingView.setVisibility(View.VISIBLE);

                midTitleLView.setVisibility(View.GONE);

            } else if (index == 6) {
                //不显示
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbarPostBtn.setVisibility(View.GONE);
                mToolbarScanBtn.setVisibility(View.GONE);
                mToolbarVideo.setVisibility(View.GONE);
                mToolbarTitle.setVisibility(View.VISIBLE);
                seachFl.setVisibility(View.GONE);

                midTitleLView.setVisibility(View.VISIBLE);
                mToolbarTitle.setText(getBottomTabTitle(index));
                findViewById(R.id.title_down_img).setVisibility(View.GONE);

            }
            if (index == 98) {
                mToolbarPostBtn.setVisibility(View.GONE);
                mToolbarScanBtn.setVisibility(View.GONE);
                mToolbarVideo.setVisibility(View.GONE);
                mToolbarTitle.setVisibility(View.VISIBLE);
                midTitleLView.setVisibility(View.VISIBLE);

                seachFl.setVisibility(View.GONE);
                mToolbarTitle.setText("折扣");
                findViewById(R.id.title_down_img).setVisibility(View.GONE);
            }

            if (index == 99) {
                mToolbarPostBtn.setVisibility(View.GONE);
                mToolbarScanBtn.setVisibility(View.GONE);
                mToolbarVideo.setVisibility(View.GONE);
                midTitleLView.setVisibility(View.VISIBLE);
                mToolbarTitle.setVisibility(View.VISIBLE);

                seachFl.setVisibility(View.GONE);
                mToolbarTitle.setText("机票");
                findViewById(R.id.title_down_img).setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Titles are looked up under the current city id, matching bottom_type to the tab index. It
     * returns "" when there is no config, no match or a parse error.
     */
    private String getBottomTabTitle(int i) {
        if (bottomObject == null)
            return "";
        try {
            // The key is the city id as a string, for example "2113".
            JSONArray jsonArray = bottomObject.getJSONArray(mCurCityId + "");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                int bottomType = jsonObject.getInt("bottom_type");
                if (bottomType == i) {
                    return jsonObject.getString("title");
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

}
