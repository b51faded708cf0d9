package au.com.valtevio.today;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.beans.LifeTidBean;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.beans.life.PublishBean;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.event.AdslifeHome;
import au.com.valtevio.today.event.JumpIntent;
import au.com.valtevio.today.event.LanguageChoice;
import au.com.valtevio.today.fragment.news.TabFragment;
import au.com.valtevio.today.fragment.video.VideoTabFragment;
import au.com.valtevio.today.receiver.PackageReceiver;
import au.com.valtevio.today.repository.HomeRepostory;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DownloadUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.views.MenuView;
import au.com.valtevio.today.views.SlideAdsLayout;
import au.com.valtevio.today.views.UPMarqueeView;
import com.tencent.imsdk.TIMCallBack;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseActivity implements View.OnClickListener, TIMCallBack, MenuView.MenuSelectListener {


    private String currentTid;
    private ImageView m_iv_ads;
    private SlideAdsLayout m_rl_ads;


    public static boolean isLoinIm = false;//判断imsdk是否登录 成功
    public PublishBean publishBean;

    public static JSONArray tabOpenJson;
    public static JSONObject versionJson;

    private static int maxTabNum = 4;
    public static final String TAG = "MainActivity";


    /**
     * These lists and JSON objects are static, so they are shared by every MainActivity instance
     * and outlive any single one.
     */
    public static List<NewsNaviBean> naviBeanList = new ArrayList<NewsNaviBean>();//频道栏目列表
    public static List<NewsNaviBean> naviRecomBeanList = new ArrayList<NewsNaviBean>();

    public static List<LifeTidBean> lifeTidList = new ArrayList<LifeTidBean>();

    public static List<LifeTidBean> lifeTagList = new ArrayList<LifeTidBean>();

    public static JSONObject lifeCityJson = new JSONObject();
    public static JSONObject lifeVidJson = new JSONObject();
    public static JSONObject tabTypeJson = new JSONObject();
    public int mCurCityId = 2113;//当前城市Tid id

    public static String CURRENT_CITY_STR;

    public static int voteshow_switch = 0;

    public int ys_opt = 1;
    /**
     * The two literals never match, so news_opt and live_opt start at 0 and mNewsSwitch starts at
     * "0".
     */
    public int news_opt = "guonei".equals("haiwai") ? 1 : 0;
    public int live_opt = "guonei".equals("haiwai") ? 1 : 0;

    public static boolean showNavGuide = false;


    public int unlock_switch = 1;


    private boolean showVideoAction;

    public LifeMenuBean resBean = null;


    private ImageView m_iv_share;
    private TextView m_tv_name;

    private ImageView m_iv_share_video;

    private FrameLayout seachFl;//搜索logo

    private Toolbar mToolbar;


    /**
     * Static, so a value set here stays in place for later launches within the same process.
     */
    public static int DEFAULT_TAB_ID = 0;//默认显示tab索引
    public static boolean showFromPush = false;

    private View dingView;
    private SharedPreferences ding;

    private RelativeLayout sigin_rl;//签到
    private ImageView sigin_iv;

    String crash;

    private VideoTabFragment videoTabFragment;

    public static boolean isOpenUid = false;

    public static String appThemeColorFlag = "sydney";
    public static String videoUrl = "";
    public static String videoTitle = "";//视频标题
    public static boolean playVideo = false;//正在播放

    public static int iscustomize = 1;

    public static String clickpushContent;//点击推送content;

    public static int serverDomainId = 0;//当前app 服务器地址 id

    public static int APP_THEME_COLOR = R.color.sydney_color_new;//悉尼标准色
    public static int APP_THEME_DARK_COLOR = R.color.sydney_color_dark_new;

    public static int BUTTON_SOLID_BG = R.drawable.button_sydney_solid_bg;//悉尼大按钮样式
    public static int BUTTON_NO_SOLID_BG = R.drawable.button_sydney_nosolid_bg;//悉尼大按钮样式
    public static int BUTTON_HALFR_SOLID_BG = R.drawable.half_round_sydney_solid_bg;//悉尼小按钮样式

    public static int APP_THEME_SELECTOR_COLOR = R.color.tab_title_sydney_color;

    public static String mNewsSwitch = "guonei".equals("haiwai") ? "1" : "0";
    public static String mVideoSwitch = "";

    private static Drawable mSlideAdsBitmap;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private JSONObject activeGuide;
    private DownloadUtils downloadUtils;
    private View homeBottomNav;
    private List<Fragment> homeFragmentList;
    private HomeRepostory homeRepostory;
    private boolean lastMenuIsNav;
    private Dialog mBaoliaoDialog;
    private GuideAdBean mGuideAdBean;
    private ImageView mToolbarMidLogo;
    private LinearLayout mToolbarPostBtn;
    private LinearLayout mToolbarScanBtn;
    private TextView mToolbarTitle;
    private View mToolbarVideo;
    private MenuView menuView;
    private View midTitleLView;
    private TabFragment newsFragment;
    private ProgressDialog progressDialog;
    private PackageReceiver receiver;
    private StartRepository repository;
    private SaveAvatarReceiver saveAvatarReceiver;
    private TextView tv_unread_count;
    public UPMarqueeView upview;
    private RelativeLayout usrNotLogin;

    private String apkurl = null;
    private boolean isActived = false;
    private long currentTime = 0L;
    private String title = "";
    private String slideAdsId = "";
    private String url = "";
    private String photo = "";
    private String duration = "";
    private String nextTitle = "";
    private String nextUrl = "";
    private String nextPhoto = "";
    private String nextDuration = "";
    private boolean isNowOpen = false;
    private boolean isNowClose = false;
    private boolean isShowAds = false;
    private boolean isOpened = false;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mScreenRate = 5;
    private float mDownx = 0.0F;
    private boolean isLoadingSlideAds = false;
    private JSONObject getIpJson = null;
    private String countryTag = "";
    private JSONObject bottomObject = null;
    private int ads_opt = 0;
    private String isLoinId = "";
    private Handler handler = new Handler();
    private boolean guide_showing = false;
    private boolean isbindingEmail = true;
    private boolean isWithGuide = true;
    private long exitTime = 0L;
    private boolean isInitLoadingNews = true;
    private String isFromPushEnter = "0";

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            Toast.makeText(MainActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String message = t.getMessage();
                //错误码 2008 表示没有安装对应应用
                if (message != null && message.contains("错误码") && message.contains("2008")) {
                    Toast.makeText(MainActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MainActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MainActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            if (!SHARE_MEDIA.QQ.equals(platform)) {
                SHARE_MEDIA.QZONE.equals(platform);
            }
        }
    };


    /**
     * True only when called on the thread that owns the main looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        EventBus.getDefault().register(this);

        initToobarBar();
        this.initAvatar();//初始化头像

        // Publishes this instance through a static field on the application class, so other code
        // can reach the live activity.
        MediaTodayApp.mainActivity = MainActivity.this;

        repository = new StartRepository();
        homeRepostory = new HomeRepostory();

        initView();

        // Overwrites the 2113 default with the stored city. It must run before CityEnum and
        // loadDatas, which read the current city.
        mCurCityId = BaseUtils.getCurrentCityId(this);//当前城市id

        CityEnum.CURRENT_CITY_TID = mCurCityId;
        CURRENT_CITY_STR = BaseUtils.getCurrentCityStr(this);//当前城市名称
        // Checked before jump2Other and the removeExtra calls, because after them the intent no
        // longer shows that it came from a push.
        if (getIntent().hasExtra("pushContent") || !TextUtils.isEmpty(clickpushContent)) {
            isFromPushEnter = "1";//从通知栏打开
        }
        // The data load is started before any push, ad or deep-link target is opened.
        loadDatas();
        jump2Other();
        // Removing the extras once handled stops the same target from opening again. It also means
        // the JumpIntent handler later finds no intent push content.
        getIntent().removeExtra("adsjson");
        getIntent().removeExtra("pushContent");
        getIntent().removeExtra("linkContent");
    }

    /**
     * Ad, push and deep-link targets are not exclusive. Each one present is opened, in this order.
     */
    private void jump2Other() {
        if (getIntent().hasExtra("adsjson")) {
            String adsGg = getIntent().getStringExtra("adsjson");
            if (!TextUtils.isEmpty(adsGg)) {
                goAds(adsGg);
            }
        }
        if (getIntent().hasExtra("pushContent") || !TextUtils.isEmpty(clickpushContent)) {
            String bundleStr = "";
            // Push content held in the static field takes priority over the intent extra.
            if (!TextUtils.isEmpty(clickpushContent)) {
                bundleStr = clickpushContent;
            } else {
                bundleStr = getIntent().getStringExtra("pushContent");
            }
            if (!TextUtils.isEmpty(bundleStr))
                toPushIntent(bundleStr);
        }
        //跳转deep link 目标页面
        if (getIntent().hasExtra("linkContent")) {
            String linkBundleStr = getIntent().getStringExtra("linkContent");
            if (!TextUtils.isEmpty(linkBundleStr))
                parseDeepLink(linkBundleStr);
        }
    }

    /**
     * 语言选择后item点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void languageChoice(LanguageChoice choice) {
        if (NewsUtils.itembean != null) {
            NewsUtils.newsClick(this, NewsUtils.itembean, NewsUtils.position
                    , NewsUtils.bundle, NewsUtils.tabName, NewsUtils.tabtid);
            NewsUtils.itembean = null;
            NewsUtils.position = 0;
            NewsUtils.bundle = null;
            NewsUtils.tabName = null;
            NewsUtils.tabtid = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jump2Other(JumpIntent event) {
        String bundleStr = "";
        if (!TextUtils.isEmpty(clickpushContent)) {
            bundleStr = clickpushContent;
        } else {
            bundleStr = getIntent().getStringExtra("pushContent");
        }
        if (!TextUtils.isEmpty(event.getPushContent()) || !TextUtils.isEmpty(bundleStr)) {//拦截消息
            if (!TextUtils.isEmpty(bundleStr)) {
                toPushIntent(bundleStr);
                // Cleared so the stored push content is consumed once and a later event doesn't
                // reopen it.
                clickpushContent = "";
            } else {
                toPushIntent(event.getPushContent());
            }
        } else if (!TextUtils.isEmpty(event.getLinkContent())) {//拦截deep link
            parseDeepLink(event.getLinkContent());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jump2LifeHome(AdslifeHome adslifeHome) {
        if (adslifeHome.getTabPage() == 3) {
            NewsUtils.toPay(this);
        } else {
            Intent intent = new Intent(this, MainLifeActivity.class);
            if (adslifeHome.getTabPage() == 2) {
                intent.putExtra("TABID", 2);
            }
            BaseUtils.startActivity(this, intent);
        }
    }

    /**
     * linkBundleStr must not be null, because isEmpty would throw. Both callers check it with
     * TextUtils.isEmpty first.
     */
    private void parseDeepLink(String linkBundleStr) {
        if (!linkBundleStr.isEmpty())
            NewsUtils.openAdNews(this, linkBundleStr, "外部applink打开");
    }
}
