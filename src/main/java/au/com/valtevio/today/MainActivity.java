/*
 * Runs the app's home screen: it restores cached server switches and config, builds the bottom
 * menu and swaps the home fragments, routes push payloads and deep links, and keeps push tags, IM
 * login, version updates and splash and slide ads up to date. Startup goes onCreate → loadDatas,
 * whose background step reads the cached switches and whose main-thread step draws the toolbar and
 * bottom bar and triggers initDatas, which fans out requests through StartRepository and
 * HomeRepostory. Many results are written to static fields that other screens read, such as the
 * channel lists, the city and vid JSON, and the news and video switch strings. IM login chains
 * okHttpTIMUserSig → initTIM → navToLoginTim, and this class is the TIMCallBack whose onError
 * refetches the signature at most once per identity.
 */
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
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import au.com.valtevio.today.activity.FlutterActivity;
import au.com.valtevio.today.activity.life.LifeBookContentActivity.LifeContentNewActivity;
import au.com.valtevio.today.activity.life.LifeContentActivity;
import au.com.valtevio.today.activity.message.MyMessagesActivity;
import au.com.valtevio.today.activity.message.NewMessageReceiver;
import au.com.valtevio.today.activity.news.CommentListActivity;
import au.com.valtevio.today.activity.news.DetailCommentActivity;
import au.com.valtevio.today.activity.news.DiscountContentActivity;
import au.com.valtevio.today.activity.news.LiveNewsActivity;
import au.com.valtevio.today.activity.news.MorningPaperActivity;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.news.PictureNewsActivity;
import au.com.valtevio.today.activity.news.SpecialTopicActivity;
import au.com.valtevio.today.activity.news.TopicDetailActivity;
import au.com.valtevio.today.activity.news.VideoContentActivity;
import au.com.valtevio.today.activity.user.SysMessageActivity;
import au.com.valtevio.today.beans.push.LeanCloudBaseBean;
import au.com.valtevio.today.beans.push.LeanCloudBean;
import au.com.valtevio.today.receiver.LeanCloudPushBean;
import au.com.valtevio.today.receiver.QuanziPushBean;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.TidUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import au.com.valtevio.today.beans.comment.LocatePoint;
import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.StatusBarUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.onesignal.OneSignal;
import com.tencent.imsdk.TIMFriendshipManager;
import io.reactivex.functions.Function;
import java.text.ParseException;
import org.reactivestreams.Publisher;
import permissions.dispatcher.NeedsPermission;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import androidx.annotation.RequiresApi;
import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.service.FlutterNativeBridge;
import au.com.valtevio.today.repository.CommonRepository;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.ClauseClickSpan;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.qmui.text.QMUISpanTouchFixTextView;
import cn.leancloud.AVInstallation;
import cn.leancloud.push.PushService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.umeng.socialize.UMShareAPI;
import io.reactivex.functions.Consumer;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import org.obrovo.app.imagelib.tools.Config;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.activity.UserEditActivity;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.beans.user.InviteBeans;
import au.com.valtevio.today.event.ChangeCity;
import au.com.valtevio.today.event.HomeLand;
import au.com.valtevio.today.event.NewsSwitchChange;
import au.com.valtevio.today.event.SideAdsEvent;
import au.com.valtevio.today.utils.ChannelUtil;
import au.com.valtevio.today.utils.MonitorController;
import au.com.valtevio.today.utils.NewsVoiceManage;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.video.ShortVideoManager;
import au.com.valtevio.today.views.PopupHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import androidx.annotation.Nullable;
import au.com.valtevio.today.activity.SelfActivity;
import au.com.valtevio.today.activity.VideoWebActivity;
import au.com.valtevio.today.activity.life.LifePublishIndexActivity;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.views.HomeUserComponent;
import au.com.valtevio.today.views.HomeVideoComponent;
import au.com.valtevio.today.views.scanner.CaptureActivity;
import com.binioter.guideview.Component;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import org.reactivestreams.Subscription;
import permissions.dispatcher.OnNeverAskAgain;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import org.json.JSONException;
import android.content.IntentFilter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import au.com.valtevio.today.activity.SkipBrowserActivity;
import au.com.valtevio.today.activity.user.BindEmailActivity;
import au.com.valtevio.today.beans.comment.MenuItemBeans;
import au.com.valtevio.today.event.CheckCode;
import au.com.valtevio.today.event.DownloadEvent;
import au.com.valtevio.today.event.PageSelectEvent;
import au.com.valtevio.today.event.PageSwitchEvent;
import au.com.valtevio.today.fragment.HomeBaseFragment;
import au.com.valtevio.today.fragment.MainLifeFragment;
import au.com.valtevio.today.fragment.video.AdsTabFragment;
import au.com.valtevio.today.fragment.video.OutLineAdsTabFragment;
import au.com.valtevio.today.utils.FaceKeyboardUtil;
import au.com.valtevio.today.utils.FileUtil;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import au.com.valtevio.today.repository.AdsCommonRepository;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.location.Address;
import android.location.Geocoder;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.utils.TimUtils;
import com.google.android.gms.maps.model.LatLng;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.tencent.qcloud.timchat.utils.PushUtil;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;
import java.io.IOException;

@RuntimePermissions
public class MainActivity extends BaseActivity implements View.OnClickListener, TIMCallBack, MenuView.MenuSelectListener {


    /**
     * Channel id last reported by a PageSwitchEvent; the search button compares it with "6848" to
     * choose the lifeType extra it passes to SearchActivity.
     */
    private String currentTid;
    private ImageView m_iv_ads;
    private SlideAdsLayout m_rl_ads;


    /**
     * Static flag set to true when the IM SDK reports a forced offline for the logged-in uid and
     * reset to false when an IM login succeeds.
     */
    public static boolean isLoinIm = false;//判断imsdk是否登录 成功
    public PublishBean publishBean;

    /**
     * Static array of uids read by setVideoStatus; a match there turns playVideo on even when no
     * video server is configured.
     */
    public static JSONArray tabOpenJson;
    /**
     * Static copy of the "data" object from the last version-check response, stored before
     * versionUpSuccess compares it with the installed version.
     */
    public static JSONObject versionJson;

    /**
     * Static counter that setVideoStatus bumps by one each time it turns video on; it is never
     * reset here, so repeated calls keep increasing it.
     */
    private static int maxTabNum = 4;
    public static final String TAG = "MainActivity";


    /**
     * Shared static channel lists. addNaviBean clears and refills the list passed to it and
     * returns that same list, so other holders of these references see each rebuild in place.
     */
    public static List<NewsNaviBean> naviBeanList = new ArrayList<NewsNaviBean>();//频道栏目列表
    public static List<NewsNaviBean> naviRecomBeanList = new ArrayList<NewsNaviBean>();

    public static List<LifeTidBean> lifeTidList = new ArrayList<LifeTidBean>();

    public static List<LifeTidBean> lifeTagList = new ArrayList<LifeTidBean>();

    /**
     * Static JSON maps filled by okHttpGetRequest; initMainOkhttpData and pageChange test length()
     * <= 0 to decide whether to fetch them again.
     */
    public static JSONObject lifeCityJson = new JSONObject();
    public static JSONObject lifeVidJson = new JSONObject();
    public static JSONObject tabTypeJson = new JSONObject();
    /**
     * City id used as the key into the bottom-bar config and sent with channel requests. It starts
     * at 2113 and is replaced from BaseUtils in onCreate and again in loadDatas.
     */
    public int mCurCityId = 2113;//当前城市Tid id

    public static String CURRENT_CITY_STR;

    /**
     * Static switch copied from the cached getIp JSON when that JSON has the key; other screens
     * may read it.
     */
    public static int voteshow_switch = 0;

    public int ys_opt = 1;
    /**
     * The two string literals differ, so equals is false and news_opt and live_opt start at 0
     * until loadDatas or okHttpGetIpRepeat supply server values. news_opt 0 makes loadLocatNavi
     * and okHttpGetNavi return at once, and changeCity skip switchTab.
     */
    public int news_opt = "guonei".equals("haiwai") ? 1 : 0;
    public int live_opt = "guonei".equals("haiwai") ? 1 : 0;

    /**
     * Set by okHttpGetNavi when the stored country was "CN" and the new one is not; it is reset to
     * false on every successful channel fetch.
     */
    public static boolean showNavGuide = false;


    /**
     * 0 hides the scan button after startup and keeps updateToolbarViewsState from showing it
     * again; any other value lets the scan button show on the tabs that offer it.
     */
    public int unlock_switch = 1;


    /**
     * Last value passed to showVideoButton; updateToolbarViewsState and the user-centre guide's
     * dismiss callback read it to decide whether the live-video button and its guide show.
     */
    private boolean showVideoAction;

    /**
     * Null means life-menu data has not been loaded; loadDatas assigns a fresh bean at once, so a
     * second loadDatas call returns early even before the cached JSON is parsed.
     */
    public LifeMenuBean resBean = null;


    private ImageView m_iv_share;
    private TextView m_tv_name;

    private ImageView m_iv_share_video;

    private FrameLayout seachFl;//搜索logo

    private Toolbar mToolbar;


    /**
     * When non-zero, getNewsFragment passes it to every new TabFragment as the starting tab.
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

    /**
     * Static push payload that jump2Other and the JumpIntent handler check before the intent's
     * pushContent extra; toPushIntent clears it on entry so a payload is handled once.
     */
    public static String clickpushContent;//点击推送content;

    /**
     * Domain id from the last getIp response, stored even when it is 0.
     */
    public static int serverDomainId = 0;//当前app 服务器地址 id

    public static int APP_THEME_COLOR = R.color.sydney_color_new;//悉尼标准色
    public static int APP_THEME_DARK_COLOR = R.color.sydney_color_dark_new;

    public static int BUTTON_SOLID_BG = R.drawable.button_sydney_solid_bg;//悉尼大按钮样式
    public static int BUTTON_NO_SOLID_BG = R.drawable.button_sydney_nosolid_bg;//悉尼大按钮样式
    public static int BUTTON_HALFR_SOLID_BG = R.drawable.half_round_sydney_solid_bg;//悉尼小按钮样式

    public static int APP_THEME_SELECTOR_COLOR = R.color.tab_title_sydney_color;

    /**
     * "0" makes the search button do nothing; okHttpGetIpRepeat replaces it and posts
     * NewsSwitchChange when the server value differs.
     */
    public static String mNewsSwitch = "guonei".equals("haiwai") ? "1" : "0";
    public static String mVideoSwitch = "";

    /**
     * Static drawable of the most recently downloaded slide ad; dispatchTouchEvent swaps it into
     * the ad view when a new slide-open gesture starts.
     */
    private static Drawable mSlideAdsBitmap;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Raw indexPop object from the popup request, set to null when the server sends an empty
     * object; ACTIVE_GUIDE receives it.
     */
    private JSONObject activeGuide;
    private DownloadUtils downloadUtils;
    private View homeBottomNav;
    private List<Fragment> homeFragmentList;
    private HomeRepostory homeRepostory;
    /**
     * True when the previous menu selection had a page id different from its menu type;
     * onMenuSelect uses it to tell the news fragment which page to show when the user comes back
     * to the news tab.
     */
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
    /**
     * Slide-ad gesture state: isNowOpen marks a drag that began at the left edge, isOpened a panel
     * that is fully open, isNowClose a close swipe already animating, and isShowAds that this drag
     * already swapped in the next ad and asked for a new one. Back, tapping the ad and a finished
     * close swipe reset all four together.
     */
    private boolean isNowOpen = false;
    private boolean isNowClose = false;
    private boolean isShowAds = false;
    private boolean isOpened = false;
    /**
     * Refreshed on every touch in dispatchTouchEvent; the slide panel is parked at -mScreenWidth
     * when closed.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Divisor for the swipe distance that commits an open or close; on a 1080 px wide screen the
     * threshold is 1080 / 5 = 216 px.
     */
    private int mScreenRate = 5;
    private float mDownx = 0.0F;
    /**
     * Guard so only one slide-ad request is in flight; every response path, including onError,
     * clears it.
     */
    private boolean isLoadingSlideAds = false;
    /**
     * Cached getIp response parsed in loadDatas; switchTab and initDatas read its "country" and
     * setVideoStatus its "newtv".
     */
    private JSONObject getIpJson = null;
    private String countryTag = "";
    /**
     * Bottom-bar config keyed by city id string; null until analyticBottomJson parses it.
     * switchTab uses its presence to choose between rebuilding the bar and fetching the main
     * config.
     */
    private JSONObject bottomObject = null;
    private int ads_opt = 0;
    /**
     * Identity last used for IM login, the uid or "" for a device login; onError compares it with
     * timSigRetriedFor and onForceOffline compares it with the current uid.
     */
    private String isLoinId = "";
    private Handler handler = new Handler();
    private boolean guide_showing = false;
    /**
     * Both must be false for openEmailDialog to show: isbindingEmail drops when the profile is not
     * bound, isWithGuide drops when there is no popup guide or its request fails.
     */
    private boolean isbindingEmail = true;
    private boolean isWithGuide = true;
    private long exitTime = 0L;
    private boolean isInitLoadingNews = true;
    /**
     * "1" when this launch came from a notification; initDatas sends it to Flutter after a
     * five-second delay.
     */
    private String isFromPushEnter = "0";
    // The IM identity (isLoinId) whose failed login already fetched a fresh sig once.
    private String timSigRetriedFor = null;

    /**
     * Share callback handed to ShareUtils for the live-video and slide-ad share buttons; it only
     * logs and shows a toast for each outcome.
     */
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
            // A null Throwable or a message without both markers falls through to the generic
            // failure toast.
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
     * Compares the main looper's thread with the caller's thread; used only for logging in
     * ACTIVE_GUIDE.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        // Registered before any setup so events posted while init is still running, such as
        // JumpIntent or TestEvent, reach this instance; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Must come before initAvatar, which reads sigin_rl and usrNotLogin, both looked up inside
        // initToobarBar.
        initToobarBar();
        this.initAvatar();//初始化头像

        // Static back-reference on the application class so other code can reach this activity.
        MediaTodayApp.mainActivity = MainActivity.this;

        repository = new StartRepository();
        homeRepostory = new HomeRepostory();

        initView();

        // The city id is copied into CityEnum and the city name into a static here so requests
        // started during loadDatas carry the saved city.
        mCurCityId = BaseUtils.getCurrentCityId(this);//当前城市id

        CityEnum.CURRENT_CITY_TID = mCurCityId;
        CURRENT_CITY_STR = BaseUtils.getCurrentCityStr(this);//当前城市名称
        // Either a pushContent extra or a pending static payload marks the launch as coming from a
        // notification.
        if (getIntent().hasExtra("pushContent") || !TextUtils.isEmpty(clickpushContent)) {
            isFromPushEnter = "1";//从通知栏打开
        }
        // loadDatas is started before jump2Other, so any screen opened for a push, ad or deep link
        // comes up while the home data loads behind it.
        loadDatas();
        jump2Other();
        // The extras are removed after use so a later getIntent read, such as in the JumpIntent
        // handler, does not replay them.
        getIntent().removeExtra("adsjson");
        getIntent().removeExtra("pushContent");
        getIntent().removeExtra("linkContent");
    }

    /**
     * Handles the launch extras in a fixed order: splash-ad JSON first, then the push payload,
     * then the deep link, so more than one target can be started from one launch. The static
     * clickpushContent wins over the pushContent extra.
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
        // Replays a news click that was parked in NewsUtils while the language choice was pending,
        // then clears every parked field so the click runs only once.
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
        // Same priority as the launch path: the static payload, then the intent extra, then the
        // event's own push content, and a deep link only when there is no push content at all. The
        // static is cleared only when it or the extra was used.
        String bundleStr = "";
        if (!TextUtils.isEmpty(clickpushContent)) {
            bundleStr = clickpushContent;
        } else {
            bundleStr = getIntent().getStringExtra("pushContent");
        }
        if (!TextUtils.isEmpty(event.getPushContent()) || !TextUtils.isEmpty(bundleStr)) {//拦截消息
            if (!TextUtils.isEmpty(bundleStr)) {
                toPushIntent(bundleStr);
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
        // tabPage 3 opens payment; 2 opens the life screen with TABID 2; any other value opens the
        // life screen on its default tab.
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

    private void parseDeepLink(String linkBundleStr) {
        // Empty links are ignored; others go to NewsUtils.openAdNews with a fixed source label.
        if (!linkBundleStr.isEmpty())
            NewsUtils.openAdNews(this, linkBundleStr, "外部applink打开");
    }

    // Routes a clicked push payload to the screen it points at.
    private void toPushIntent(String action) {
        // Clearing the static payload first stops onCreate or a JumpIntent event from replaying
        // this push. The JSON is parsed once only to read its action, then again into the bean
        // type for that action; a parse failure or a null field anywhere ends in the outer catch,
        // which only logs.
        clickpushContent = "";
        Intent mIntent = null;
        Intent openIntent = null;
        String notificationId = "";
        int tagId = 0;
        try {
            LeanCloudBaseBean pushSimple = new Gson().fromJson(action, LeanCloudBaseBean.class);
            String pushAction = pushSimple.getAction();
            // Content pushes. mIntent starts as a bare Intent, so a pushtype that matches no
            // branch below still receives the shared extras and is started without a target class.
            if (pushAction.equals("com.avos.today.sydney.action")) {
                Type type = new TypeToken<LeanCloudBean>() {
                }.getType();
                LeanCloudBean pushBean = new Gson().fromJson(action, type);
                mIntent = new Intent();

                String pushType = pushBean.getPushtype();
                String pushCateType = pushBean.getPushcatetype();
                String docType = pushBean.getDoctype();


                if (pushType.equals("appupdate")) {
                    LogUtils.logi("MainActivity", "今日澳洲app发布新版本啦!!!");
                }

                String targetUrl = pushBean.getTargeturl();

                // A failing getter leaves the notification id as "0".
                try {
                    notificationId = pushBean.getNotificationId();
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "pushId e", e.getMessage());
                    notificationId = "0";
                }

                try {
                    // Non-numeric catid throws here; the catch below logs and the bare mIntent is
                    // still started, without the shared extras. A non-zero catid routes by
                    // pushtype to the life screens; catid 0 routes by doctype to the news screens.
                    int catid = Integer.parseInt(pushBean.getCatid());
                    LogUtils.log2i("MainActivity", "新闻推送 XGPushBean json catid", catid + "", "targeturl", targetUrl);
                    if (catid != 0) {
                        if (pushType.equals("detail")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), LifeContentActivity.class);
                            mIntent.putExtra("tid", catid);
                            mIntent.putExtra("tname", TidUtils.getTname(catid));
                            mIntent.putExtra("life_type", TidUtils.getTypeByTid(catid));
                            mIntent.putExtra("life_position_flag", "0");
                            // These four catids use LifeContentNewActivity instead, keeping the
                            // extras already set.
                            if (catid == 173 || catid == 171 || catid == 281 || catid == 283) {
                                mIntent.setClass(MediaTodayApp.getContext(), LifeContentNewActivity.class);
                            }
                        } else if (pushType.equals("html")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), WebActivity.class);
                            mIntent.putExtra("url", targetUrl);
                        } else if (pushType.equals("list")) {
                            // A "list" push starts nothing.
                            return;
                        }
                    } else {
                        if (pushType.equals("detail")) {
                            // doctype picks the news screen: "1", "9" and "10" keep the bare
                            // intent, "11" also carries doctype, and any value not listed defaults
                            // to NewsContentActivity.
                            switch (docType) {
                                case "0":
                                    mIntent = new Intent(MediaTodayApp.getContext(), NewsContentActivity.class);
                                    break;
                                case "1":
                                    case "9":
                                case "10":
                                    break;
                                case "2":
                                    mIntent = new Intent(MediaTodayApp.getContext(), NewsContentActivity.class);
                                    break;
                                case "3":
                                    mIntent = new Intent(MediaTodayApp.getContext(), NewsContentActivity.class);
                                    break;
                                case "4":
                                    mIntent = new Intent(MediaTodayApp.getContext(), VideoContentActivity.class);
                                    break;
                                case "5":
                                    mIntent = new Intent(MediaTodayApp.getContext(), MorningPaperActivity.class);
                                    break;
                                case "6":
                                    mIntent = new Intent(MediaTodayApp.getContext(), SpecialTopicActivity.class);
                                    break;
                                case "7":
                                    mIntent = new Intent(MediaTodayApp.getContext(), MorningPaperActivity.class);
                                    break;
                                case "8":
                                    mIntent = new Intent(MediaTodayApp.getContext(), TopicDetailActivity.class);
                                    break;
                                case "11":
                                    mIntent = new Intent(this, PictureNewsActivity.class);
                                    mIntent.putExtra("doctype", pushBean.getDoctype());
                                    break;
                                case "12":
                                    mIntent = new Intent(this, DiscountContentActivity.class);
                                    break;
                                case "13":
                                    mIntent = new Intent(this, WebActivity.class);
                                    break;
                                case "14":
                                    mIntent = new Intent(this, WebActivity.class);
                                    break;
                                default:
                                    mIntent = new Intent(MediaTodayApp.getContext(), NewsContentActivity.class);

                            }
                        } else if (pushType.equals("html")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), WebActivity.class);
                            mIntent.putExtra("url", targetUrl);
                        } else if (pushType.equals("specialnews")) {
                            // Category "3" opens MorningPaperActivity; "2" and any other category
                            // open SpecialTopicActivity.
                            if (pushCateType.equals("2")) {
                                mIntent = new Intent(MediaTodayApp.getContext(), SpecialTopicActivity.class);
                            } else if (pushCateType.equals("3")) {
                                mIntent = new Intent(MediaTodayApp.getContext(), MorningPaperActivity.class);
                            } else {
                                mIntent = new Intent(MediaTodayApp.getContext(), SpecialTopicActivity.class);
                            }
                        } else if (pushType.equals("column")) {
                            // Only category "4" sets a target; other column categories keep the
                            // bare intent.
                            if (pushCateType.equals("4")) {
                                mIntent = new Intent(MediaTodayApp.getContext(), SpecialTopicActivity.class);
                            }
                        } else if (pushType.equals("pushsystem")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), SysMessageActivity.class);
                        } else if (pushType.equals("gambit")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), TopicDetailActivity.class);
                        } else if (pushType.equals("news_live")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), LiveNewsActivity.class);
                        } else if (pushType.equals("list")) {
                            return;
                        }
                    }

                    // Shared extras for every content target; from_avos_push and
                    // avos_push_json_url tell the opened screen it came from a push.
                    mIntent.putExtra("title", pushBean.getTitle());
                    mIntent.putExtra("push_type", pushType);
                    mIntent.putExtra("push_notification_id", notificationId);
                    mIntent.putExtra("from_avos_push", true);
                    mIntent.putExtra("avos_push_json_url", targetUrl);
                    mIntent.putExtra("from_tag", "推送");
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "XGPushBean json e", e.getMessage());
                }
                BaseUtils.startActivity(this, mIntent, false);
            } else if (pushAction.equals("com.avos.today.sydney.comment.action")) {
                Type type = new TypeToken<LeanCloudPushBean>() {
                }.getType();
                LeanCloudPushBean pushBean = new Gson().fromJson(action, type);
                openIntent = new Intent();

                //通知UI进行更新
                Intent intent = new Intent(this, NewMessageReceiver.class);
                intent.setAction("new_life_reply");
                sendBroadcast(intent);

                String from_cid = pushBean.getFromCid();
                String pushType = pushBean.getType();
                try {
                    pushBean.getCid();
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "cid e", e.getMessage());
                }

                try {
                    // A missing or non-numeric catid leaves tagId at 0, which selects the news
                    // comment type below.
                    tagId = Integer.parseInt(pushBean.getCatid());
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "catId e", e.getMessage());
                }

                // Comment type from tagId: 0 stays "news"; a positive id gives "yellowpage" when
                // BaseUtils.isFromYellowPage accepts it, otherwise "bread".
                String tOrY = "news";
                if (tagId > 0) {
                    boolean isFromYellPage = BaseUtils.isFromYellowPage(tagId);
                    if (isFromYellPage) {
                        tOrY = "yellowpage";
                    } else {
                        tOrY = "bread";
                    }
                }

                try {
                    String nid = pushBean.getNid();

                    String typeByTid = TidUtils.getTypeByTid(tagId);
                    if (pushType.equals("list")) {
                        // tagId 0 sends an empty title and the "news" type; a positive tagId sends
                        // the life type and the derived comment type instead.
                        openIntent = new Intent(MediaTodayApp.getContext(), CommentListActivity.class);
                        openIntent.putExtra("_id", nid);
                        openIntent.putExtra("tid", tagId);
                        if (tagId == 0) {
                            openIntent.putExtra("title", "");
                            openIntent.putExtra("comment_type", "news");
                        } else {
                            openIntent.putExtra("life_type", typeByTid);
                            openIntent.putExtra("comment_type", tOrY);
                        }
                    } else if (pushType.equals("detail")) {
                        openIntent = new Intent(MediaTodayApp.getContext(), DetailCommentActivity.class);
                        openIntent.putExtra("nid", nid);
                        openIntent.putExtra("tid", tagId);
                        openIntent.putExtra("comment_type", tOrY);
                        openIntent.putExtra("life_type", typeByTid);
                        openIntent.putExtra("id", from_cid);
                    }

                    // A type other than "list" or "detail" still starts the bare openIntent with
                    // only this extra.
                    openIntent.putExtra("from_avos_push", true);
                    BaseUtils.startActivity(MainActivity.this, openIntent, false);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "LeanCloudPush error" + e.getMessage());
                }
                return;
            } else if (pushAction.equals("com.avos.today.sydney.inform.action")) {
                //跳转到消息页面
                Intent intent = new Intent(this, MyMessagesActivity.class);
                intent.putExtra("default_page_index", 1);
                BaseUtils.startActivity(MainActivity.this, intent);
                return;
            } else if (pushAction.equals("com.avos.today.sydney.quanzi.action")) {
                Type type = new TypeToken<QuanziPushBean>() {
                }.getType();
                // Circle pushes open Flutter pages: pushtype picks the route and the params map
                // carries the start index, an optional default tab and an optional id. For example
                // "attention" gives CircleMainPage with initIndex 0 and the follow tab
                // preselected.
                QuanziPushBean pushBean = new Gson().fromJson(action, type);

                Intent intentQuanzi = new Intent(this, FlutterActivity.class);
                BoostFlutterActivity.SerializableMap myMap = new BoostFlutterActivity.SerializableMap();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("hasBack", "1");
                switch (pushBean.getPushtype()){
                    case "category":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 1);
                        break;
                    case "recommend":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 0);
                        break;
                    case "message":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 4);
                        break;
                    case "var":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 3);
                        break;
                    case "attention":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 0);
                        map.put("defaultRecomTab", "关注");
                        break;
                    case "carefully":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 0);
                        map.put("defaultRecomTab", "精选");
                        break;
                    case "mincate":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleListPage");
                        if (!TextUtils.isEmpty(pushBean.getId())) {
                            map.put("id", pushBean.getId());
                        }
                        break;
                    case "article":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_PostDetailPage");
                        if (!TextUtils.isEmpty(pushBean.getId())) {
                            map.put("id", pushBean.getId());
                        }
                        break;
                    case "follow":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_FansListPage");
                        break;
                    case "reply":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_ReciveCommentListPage");
                        break;
                }
                // An unknown pushtype sets no FLUTTER_URL, so nothing is started.
                if (intentQuanzi.hasExtra("FLUTTER_URL")) {
                    myMap.setMap(map);
                    intentQuanzi.putExtra("params", myMap);
                    BaseUtils.startActivity(MainActivity.this, intentQuanzi);
                }
            }

        } catch (Exception e) {
            LogUtils.logi("MainActivity", "LeanCloudPush error" + e.getMessage());
        }
    }

    private void goAds(String goAdsResult) {
        // The ad JSON is parsed on the io scheduler; malformed JSON makes the map throw, so the
        // subscriber gets onError and the ad is neither logged nor opened.
        Flowable.just(goAdsResult)
                .map(JSONObject::new)
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject o) {
                        Bundle adBundle = new Bundle();
                        adBundle.putString("id", o.optString("_id"));
                        adBundle.putString("channel", "开屏广告");
                        AnalyticsManage.getInstance(MediaTodayApp.getContext())
                                .logEvent("广告", adBundle);
                        NewsUtils.openAdNews(MainActivity.this, o, "start");
                    }
                });
    }

    /**
     * Single-button notice dialog: the title and cancel button are hidden and the message gets a
     * trailing newline.
     */
    private void showReportDialog(Activity context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.MediaTodayDialog);
        View reportView = LayoutInflater.from(context).inflate(R.layout.apply_job_confirm_dialog, null);
        dialog.setContentView(reportView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is the screen width less 96 dp, e.g. 1080 px minus 288 px at density 3 gives 792
        // px.
        params.width = context.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px( context, 96);
        dialog.getWindow().setAttributes(params);

        TextView title = (TextView) reportView.findViewById(R.id.title);
        title.setVisibility(View.INVISIBLE);

        TextView reportMessage = (TextView) reportView.findViewById(R.id.message);
        String text = msg + "\n";
        reportMessage.setText(text);

        View canncelBtn = reportView.findViewById(R.id.cancel);
        canncelBtn.setVisibility(View.GONE);

        TextView check = (TextView) reportView.findViewById(R.id.ok_go);
        check.setText("确认");
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Refreshes the logged-in profile. The map step stores a new token when one is returned,
     * always overwrites the cached user JSON and re-runs LoginUser.turnLogin, and the main-thread
     * subscriber then decides which dialog, if any, to show.
     */
    private void loadUserInfo() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        paramsMap.put("sbID", BaseUtils.getImei(MediaTodayApp.getContext()));
        paramsMap.put("token", LoginUser.TOKEN);
        MainActivity activity = MainActivity.this;

        homeRepostory.loadUserInfo(paramsMap)
                .map(result -> {
                    JSONObject data = result.getJSONObject("data");
                    String token = data.optString("token");
                    if (!TextUtils.isEmpty(token)) {
                        // The token time is stored with the token so token-age checks measure from
                        // this refresh.
                        LoginUser.TOKEN = token;
                        activity.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
                                .putString("login_token", LoginUser.TOKEN).putLong("get_token_time",
                                System.currentTimeMillis())
                                .apply();
                    }
                    activity.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit().putString
                            ("login_user", data.toString()).apply();
                    LoginUser.turnLogin(MediaTodayApp.getContext(), "MainActivity");
                    return data;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject data) {
                        //弹窗信息显示
                        int gossipStatus = data.optInt("gossipStatus", 0);
                        // gossipStatus 2 with a non-empty message shows that notice and returns,
                        // so the email-binding check is skipped on this run.
                        if (gossipStatus == 2) {
                            String gossipMsg = data.optString("gossipMsg", "");
                            if (!TextUtils.isEmpty(gossipMsg)) {
                                showReportDialog(MainActivity.this, gossipMsg);
                                return;
                            }
                        }
                        // A missing key or any value other than "1" counts as not bound;
                        // openEmailDialog still applies its own daily and guide gates.
                        if (!data.has("isbinding") || !data.optString("isbinding", "").equals("1")) {
                            isbindingEmail = false;
                            openEmailDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server code 302 is handled as an invalid login; other errors go to the
                        // shared handler.
                        if (e instanceof ResultException && ((ResultException) e).getCode() == 302) {
                            tokenInvalid(e.getMessage());
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

	/**
	 * Logs the user out locally: the login dialog is posted to the UI thread, then the static
	 * token and user are reset, the stored login keys cleared, one WEALTH key removed and browser
	 * history wiped.
	 */
	private void tokenInvalid(String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UserLoginConfirmDialog  userLoginConfirmDialog = new UserLoginConfirmDialog (MainActivity.this, R.style.MediaTodayDialog,msg);
				userLoginConfirmDialog.show();
			}
		});

		LoginUser.TOKEN = "";
		LoginUser.LOGIN_USER_BEAN = new UserBean();
		getSharedPreferences("user_login_info", MODE_PRIVATE).edit().putString("au_to_user_code","")
				.putString("platform","false")
				.putString("login_user","").putString("login_token","")
				.putLong("get_token_time",0).putLong("expired_time", 0).apply();
		getSharedPreferences("WEALTH", MODE_PRIVATE).edit().remove("WEALTH_HASSPWS").apply();

		HistoryDataSource.getInstance(getApplicationContext()).clearBrowserHistory();
	}

	/**
	 * Logged in shows the avatar container and loads the photo as a circle with the default avatar
	 * as placeholder and error image; logged out shows the login entry and leaves the avatar
	 * container INVISIBLE rather than GONE.
	 */
	private void initAvatar() {
		if (BaseUtils.isUserLogin(this)) {
			sigin_rl.setVisibility(View.VISIBLE);
			usrNotLogin.setVisibility(View.GONE);
			Glide.with(this).load(LoginUser.LOGIN_USER_BEAN.getPhoto())
					.placeholder(R.drawable.default_avatar)
					.error(R.drawable.default_avatar)
					.centerCrop()
					.transform(new GlideCircleTransform(this))
					.into(sigin_iv);
		} else {
			usrNotLogin.setVisibility(View.VISIBLE);
			sigin_rl.setVisibility(View.INVISIBLE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TestEvent event){
		LogUtils.logi("MainActivity","event.getMsg",""+event.getMsg());
		try {
			// Only message 1009 triggers a signature refresh; any exception is swallowed.
			if (event.getMsg()==1009) okHttpTIMUserSig();
		}catch (Exception e){

		}



	}



	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
						@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 0 calls getLocation directly whatever the grant result; other codes go
		// through the generated dispatcher.
		if(requestCode==0){
			getLocation();
		}else {
			MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
		}
	}



	/**
	 * Reports the device location: BaseUtils.getLocatePoint adds the location to the params,
	 * repository.setLocateByPoint sends them, and the reply sets OneSignal tags and the GPS city
	 * and state in CityEnum. checkNotification runs first, so the notification prompt can appear
	 * here.
	 */
	@NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION})
	public void getLocation() {
		checkNotification();
		Map<String,String> params = new HashMap<>();
		params.put("sbID", BaseUtils.getImei(this));
		if (BaseUtils.isUserLogin(MediaTodayApp.getContext())) {
			params.put("token", LoginUser.TOKEN);
		}
		params.put("version", "1110");
		params.put("app_ver", "3.29.4");
		params.put("mb_type", ""+ Build.BRAND +" "+Build.MODEL);
		params.put("os_version", "Android "+Build.VERSION.RELEASE);
		MainActivity activity= this;

		Flowable.just(params)
				.flatMap(new Function<Map<String,String>, Publisher<Map<String,String>>>() {
					@Override
					public Publisher<Map<String, String>> apply(Map<String, String> params) throws Exception {
						return BaseUtils.getLocatePoint(MediaTodayApp.getContext(),params);
					}
				})
				.flatMap(new Function<Map<String, String>, Publisher<LocatePoint>>() {
					@Override
					public Publisher<LocatePoint> apply(Map<String, String> map) throws Exception {
						// Push status is "0" when notifications are enabled and "1" when not.
						map.put("pushstatus",BaseUtils.isNotificationEnabled(activity.getApplicationContext())?"0":"1");
						return activity.repository.setLocateByPoint(map);
					}
				})
				.subscribeOn(Schedulers.io())
				.subscribe(new GlobalSubscriber<LocatePoint>() {
				@Override
				protected void active(LocatePoint result) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("domain_id",""+result.getDomain_id());
						jsonObject.put("province",result.getProvince());
						OneSignal.sendTags(jsonObject);
					}catch (Exception e){
						LogUtils.logi("MainActivity","Exception e"+e.getMessage());
					}

					// The GPS city is stored apart from CURRENT_CITY_TID, so a located city does
					// not replace the user's chosen one.
					CityEnum.CURRENT_CITY_TID_GPS = result.getDomain_id();
					CityEnum.CURRENT_STATE = result.getProvince();
				}
				});


	}


	private void getVersionUpdate() {
		Map<String,String> params = new HashMap<>();
		// The literal comparison is true, so port is always "2" here.
		params.put("type", "2");
		params.put("sbID", BaseUtils.getImei(this));

		if (BaseUtils.isUserLogin(MediaTodayApp.getContext())) {
			params.put("token", LoginUser.TOKEN);
		}
		String buildType = "guonei";
		if ("guonei".equals(buildType)) {
			params.put("port", "2");
		}else {
			params.put("port", "0");
		}

		okHttpVersionUp(params);

	}



	/**
	 * Looks up every toolbar control once and points their clicks at onClick. The toolbar starts
	 * GONE; loadDatas shows it when news_opt is 1.
	 */
	private void initToobarBar() {
		mToolbar = (Toolbar) findViewById(R.id.app_toolbar);
		BaseUtils.initRedToobarBar(this,R.id.app_toolbar);
		usrNotLogin = mToolbar.findViewById(R.id.city_choice_action);
		mToolbarMidLogo = (ImageView) mToolbar.findViewById(R.id.city_img_logo);
		mToolbarTitle = (TextView) mToolbar.findViewById(R.id.action_bar_title);
		mToolbarPostBtn = (LinearLayout) mToolbar.findViewById(R.id.post_action);
		mToolbarScanBtn = (LinearLayout) mToolbar.findViewById(R.id.scan_action);
		mToolbarVideo = (View) mToolbar.findViewById(R.id.video_action);
		dingView =  mToolbar.findViewById(R.id.rl_ding);
		midTitleLView =  mToolbar.findViewById(R.id.life_yellow_title_layout);
		seachFl =  mToolbar.findViewById(R.id.seach_fl);

		m_iv_share_video = mToolbar.findViewById(R.id.iv_share_video);

		sigin_iv =  mToolbar.findViewById(R.id.sigin_iv);
		tv_unread_count =  mToolbar.findViewById(R.id.tv_unread_count);
		sigin_rl =  mToolbar.findViewById(R.id.sigin_rl);
		mToolbar.setVisibility(View.GONE);
		dingView.setOnClickListener(this);
		midTitleLView.setOnClickListener(this);
		usrNotLogin.setOnClickListener(this);
		sigin_rl.setOnClickListener(this);
		mToolbarPostBtn.setOnClickListener(this);
		mToolbarVideo.setOnClickListener(this);
		mToolbarScanBtn.setOnClickListener(this);
		m_iv_share_video.setOnClickListener(this);
		seachFl.setOnClickListener(this);

	}


	/**
	 * Makes the status bar transparent with dark icons: KitKat uses the translucent flag, Lollipop
	 * clears it and paints a transparent bar behind a full-screen layout, and M+ adds the
	 * light-status-bar flag while older versions use StatusBarUtil. Any exception leaves the bar
	 * as it was.
	 */
	private void initStatusBar() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
				ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
				ViewCompat.setFitsSystemWindows(mChildView, false);
				mChildView.setClipToPadding(true);

			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(Color.TRANSPARENT);


			}


			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				StatusBarUtil.statusBarLightMode(this);
			}

		}catch (Exception e){

		}

	}



	private void loadLifeIcon(){

		// Returns when life data is missing or the activity is gone, because every preload below
		// needs resBean and a live activity for Glide.
		if (resBean==null || isDestroyed() || getApplicationContext()==null) return;

		// The config file is chosen by city id, e.g. city 2113 reads appInner_2113.json.
		String url = String.format("http://cdn36.newsportal.example/config/ads/appInner_%s.json",""+BaseUtils.getCurrentCityId(this));

		AppInfoUtil.getInfoInstance().updateInfoRx(url,getApplicationContext())
				.map(new Function<String, String>() {
					@Override
					public String apply(String s) throws Exception {
						JSONObject jsonObject = new JSONObject(s).getJSONObject("data");
						if (jsonObject.has("naming")) {
							JSONObject naming = jsonObject.getJSONObject("naming");
							JSONArray array = naming.getJSONArray("rows");
							int count = array.length();
							Gson gson = new Gson();
							java.util.List<LifeMenuBean.ToolBean> tools = new ArrayList<>();
							for (int i = 0; i < count; i++) {
								JSONObject obj = array.getJSONObject(i);
								// Each row's first photo is only preloaded into Glide's resource
								// cache at full size; nothing is displayed.
								GlideApp.with(MainActivity.this).load(obj.getJSONArray("photo")
										.getString(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
										.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
							}
							GlideApp.with(MainActivity.this).load(naming.getJSONObject("initPic").getString("photo")).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
									.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
							GlideApp.with(MainActivity.this).load(naming.getJSONObject("soleAgent").getString("photo")).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
									.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
						}
						return s;
					}
				})
				.subscribeOn(Schedulers.io())
				.subscribe(new GlobalSubscriber<String>() {
					@Override
					protected void active(String result) {

					}
				});



		     // Later preloads rely on resBean and publishBean being non-null; a null list inside
		     // them throws out of this method.
		     if (resBean.getExecl_news()!=null)  GlideApp.with(this).load(resBean.getExecl_news()).centerCrop()
											.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
											.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);



		if (resBean != null && resBean.getLifeBack()!=null) {

				if (!TextUtils.isEmpty(resBean.getLifeBack().getLifeIndexDay())) {
					GlideApp.with(this).load(resBean.getLifeBack().getLifeIndexDay()).centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
							.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				}
				if (!TextUtils.isEmpty(resBean.getLifeBack().getLifeIndexNight())) {
					GlideApp.with(this).load(resBean.getLifeBack().getLifeIndexNight()).centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
							.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				}


			for (LifeMenuBean.LifeBean lifeBean : resBean.getLifenew()) {
				GlideApp.with(this).load(GlideManager.getGlideUrl(MediaTodayApp.getContext(), lifeBean.getPhoto())).centerCrop()
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
			}
			for (LifeMenuBean.ToolBean lifeBean : resBean.getTool()) {
				GlideApp.with(this).load(GlideManager.getGlideUrl(this, lifeBean.getPhoto())).centerCrop()
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
			}

			for (int i = 0; i < publishBean.getPublishItem().size(); i++) {
				GlideApp.with(this).load(GlideManager.getGlideUrl(this, publishBean.getPublishItem().get(i).getPhoto()))
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
			}

			for (int i = 0; i < publishBean.getLifeItems().size(); i++) {
				GlideApp.with(this).load(GlideManager.getGlideUrl(this, publishBean.getLifeItems().get(i).getPhoto()))
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
			}
		}
	}

	/**
	 * Uploads the IM face and nickname once per install; the flag is written right after the
	 * request is sent, whatever its result, so a failed upload is not retried here.
	 */
	private void setTimFace() throws ParseException {
		if (BaseUtils.isUserLogin(this)) {
			SharedPreferences sharedPreferences = getSharedPreferences("first_pref", MODE_PRIVATE);
			boolean has_upload =  sharedPreferences.getBoolean("tim_face_uploaded", false);
			if (!has_upload) {
				TIMFriendshipManager.ModifyUserProfileParam modifyUserProfileParam = new TIMFriendshipManager.ModifyUserProfileParam()
						.setFaceUrl(LoginUser.LOGIN_USER_BEAN.getPhoto())
						.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
				TIMFriendshipManager.getInstance().modifyProfile(modifyUserProfileParam, new TIMCallBack() {
					@Override
					public void onError(int i, String s) {

					}

					@Override
					public void onSuccess() {

					}
				});
				sharedPreferences.edit().putBoolean("tim_face_uploaded",true).apply();
			}

		}


	}

    private void initDatas() {
        // Waits five seconds before telling Flutter whether the launch came from a push.
        Flowable.timer(5, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    protected void active(Long aLong) {
                        Map<String,Object> map = new HashMap<>();
                        map.put("isFromPushEnter", isFromPushEnter);
                        FlutterNativeBridge.getService().emitEvent("event_circle_fromPushEnter",map);
                    }
                });

        // Refreshes the server switches; the false flag means a news switch change posts
        // NewsSwitchChange.
        okHttpGetIpRepeat(false);
        // Push taps without their own target reopen this activity.
        PushService.setDefaultPushCallback(this, MainActivity.class);

        JSONObject jsonTags = new JSONObject();
        try {
            jsonTags.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
            jsonTags.put("role", LoginUser.LOGIN_USER_BEAN.getRole());
            jsonTags.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
            jsonTags.put("app_ver", "3.29.4");
            jsonTags.put("version", "1110");
            jsonTags.put("sbID", BaseUtils.getImei(this));


            // The birthday is reformatted from yyyy-MM-dd to MM-dd so the tag drops the year; a
            // value that does not parse becomes an empty tag.
            if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getBirthday())) {
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                    jsonTags.put("birthday", dateFormat.format(new SimpleDateFormat("yyyy-MM-dd").parse(LoginUser.LOGIN_USER_BEAN.getBirthday())));
                } catch (Exception e) {
                    jsonTags.put("birthday", "");
                }
            } else {
                jsonTags.put("birthday", "");
            }
            if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getGender())) {
                // Gender code "260" maps to the first label and any other non-empty code to the
                // second.
                jsonTags.put("sex", LoginUser.LOGIN_USER_BEAN.getGender().equals("260") ? "女" : "男");
            } else {
                jsonTags.put("sex", "");
            }

            if(getIpJson!=null) {
                try {
                    countryTag = getIpJson.getString("country");
                }catch (Exception e){
                    countryTag = "";
                }
                jsonTags.put("country", countryTag);
            }else{
                jsonTags.put("country", "");
            }
        } catch (Exception e) {
        }

        try {
            AVInstallation installation = AVInstallation.getCurrentInstallation();
            installation.put("flagas", "lc");
            // The installation is saved on the io scheduler so the blocking save stays off the
            // main thread.
            Schedulers.io().scheduleDirect(() -> {
                try {
                    installation.save();
                } catch (Exception e) {
                    LogUtils.logi("MainActivity","Exception e"+e.getMessage());
                }
            });
        } catch (Exception e) {
            LogUtils.logi("MainActivity","Exception e"+e.getMessage());
        }

        OneSignal.sendTags(jsonTags);
        // The OneSignal subscription user id is handed to okHttpappStartUp, whose parameter is
        // named cityTid.
        String userId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        okHttpappStartUp(userId);

        // Guests still go through LoginUser.turnLogin.
        if (!BaseUtils.isUserLogin(MainActivity.this)) {
            LoginUser.turnLogin(MainActivity.this,"MainActivity");
        }

        currentTime = System.currentTimeMillis();
        Config.setLifePicsLimit(8);
        Config.setUserAvatarLimit(1);

        // Opens the history store; onDestroy closes it.
        HistoryDataSource.getInstance(MediaTodayApp.getContext()).open();
        okHttpNodeFileds();

        ding = getSharedPreferences("ding", MODE_PRIVATE);
        LifeUtils.xyGoLifeMarket(this);

        // Only logged-in users refresh their profile.
        if (BaseUtils.isUserLogin(MainActivity.this)) {
            loadUserInfo();
        }

        AppInfoUtil appInfoUtil = AppInfoUtil.getInfoInstance();
        // These calls start config refreshes; loadDatas reads the lifeIndex and posts700 copies
        // from cache on the next start.
        appInfoUtil.updateInfo("http://cdn.config-host.example/config/appInfo/lifeIndex.json", MainActivity.this);
        appInfoUtil.updateInfo("http://cdn.config-host.example/config/appInfo/sectionType.json", MainActivity.this);
        appInfoUtil.updateInfo("http://cdn.config-host.example/config/appInfo/sortDtdata.json", MainActivity.this);
        appInfoUtil.updateInfo("http://cdn.config-host.example/config/appInfo/posts700.json", MainActivity.this);
        appInfoUtil.updateInfo("http://cdn.config-host.example/config/appInfo/yellowDD.json", MainActivity.this);

        appInfoUtil.updateInfoRx("http://cdn.config-host.example/config/appInfo/yellowpageIndex.json",this)
                .map( s ->{
                    // Clears fastjson's global UseBigDecimal feature so decimals decode as Double
                    // before the object is sent to Flutter; the change lasts for the whole
                    // process.
                    JSON.DEFAULT_PARSER_FEATURE &= ~Feature.UseBigDecimal.getMask()
                    ;
                    Map<String,Object> result = new HashMap<>();
                    result.put("yellowpageIndex", com.alibaba.fastjson.JSONObject.parseObject(s));
                    return result;})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Map<String,Object>>(){
                    @Override
                    protected void active(Map<String,Object> s) {
                        FlutterNativeBridge.getService().emitEvent("event_refresh_nativedata", s);
                    }
                });

        appInfoUtil.updateInfoRx("http://cdn.config-host.example/config/appInfo/postYellowpage.json",this)
                .map( s ->{
                    JSON.DEFAULT_PARSER_FEATURE &= ~Feature.UseBigDecimal.getMask();
                    Map<String,Object> result = new HashMap<>();
                    result.put("postYellowpage", com.alibaba.fastjson.JSONObject.parseObject(s));
                    return result;})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Map<String,Object>>(){
                    @Override
                    protected void active(Map<String,Object> s) {
                        FlutterNativeBridge.getService().emitEvent("event_refresh_nativedata", s);
                    }
                });

        appInfoUtil.updateInfoRx("http://cdn.config-host.example/config/appInfo/jinriConfig.json" ,this)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String data) throws Exception {
                        JSONObject jsData = new JSONObject(data);
                        // When the config's DiscountUptime is numerically greater than the stored
                        // value, the new value is saved and the discount menu marker is switched
                        // on; a missing key or an older time yields false.
                        if(jsData.has("DiscountUptime")){
                            String timeData = jsData.getString("DiscountUptime");
                            SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
                            long last_uptime = Long.parseLong(preferences.getString("LAST_DESCOUNT", "0"));
                            long upTime = Long.parseLong(timeData);
                            if(upTime>last_uptime){
                                preferences.edit().putString("DiscountUptime", timeData).apply();
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Boolean>(){
                    @Override
                    protected void active(Boolean s) {
                        if(s) {
                            if(menuView!=null) {
                                menuView.setDescountNews(true);
                            }
                        }
                    }
                });

        // IM signature and unread counts are fetched only for logged-in users.
        if (BaseUtils.isUserLogin(MainActivity.this)) {
            okHttpTIMUserSig();
            okHttpCommentLookcount(LoginUser.LOGIN_USER_BEAN.getUid());
        }

        // An expired token triggers a background re-login with the stored credentials.
        if (BaseUtils.isTokenExpired(MainActivity.this)) {
            okHttpReLogin();
        }

        // Channels are fetched without the city-change flag and the slide ad is requested so the
        // panel has an image before the first swipe.
        okHttpGetNavi(false);
        okHttpSlideAdsRequest();

        Map<String, String> params = new HashMap<>();
        int langCount = BaseUtils.getLang(this);
        // The language index maps 0 → "1", 1 → "3", anything else → "2" for the logged event.
        params.put("standby_b", langCount == 0 ? "1" : langCount == 1 ? "3" : "2");
        params.put("event_name", "language_env");
        new CommonRepository().logEvent(params);

    }

    /**
     * Startup data load. The first map runs on the io scheduler: it reads the cached getIp JSON
     * into the switch fields, applies the uid whitelist and reads the cached life and publish
     * beans, returning news_opt. Any throw there ends in onErrorResumeNext, which substitutes 1.
     * On the main thread the value decides toolbar versus transparent status bar, then the home
     * view is built; doAfterNext starts the version check, local channels and initDatas.
     */
    private void loadDatas() {
        if (resBean != null) {
            return;
        }
        resBean = new LifeMenuBean();
        publishBean = new PublishBean();

        Flowable.just(1)
                .map(new Function<Integer, Integer>() {


                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        try {
                            // City id is re-read because it may have changed since onCreate.
                            mCurCityId = BaseUtils.getCurrentCityId(MainActivity.this);
                            CityEnum.CURRENT_CITY_TID = mCurCityId;

                            SharedPreferences preCheckPort = getSharedPreferences(APIUtils.CHECK_PORT, MODE_PRIVATE);
                            String kStringData = preCheckPort.getString(APIUtils.CHECK_PORT, "");
                            getIpJson = new JSONObject(kStringData);
                            mNewsSwitch = getIpJson.getString("news_switch");
                            mVideoSwitch = getIpJson.getString("newtv");
                            news_opt = getIpJson.getInt("news_opt");

                            if(getIpJson.has("unlock_switch")) {
                                // Optional keys keep their current values when missing; the keys
                                // read with getInt or getString are required, and a missing one
                                // jumps to the catch.
                                unlock_switch = getIpJson.getInt("unlock_switch");
                            }
                            if(getIpJson.has("voteshow_switch")) {
                                voteshow_switch = getIpJson.getInt("voteshow_switch");
                            }
                            ys_opt = getIpJson.getInt("newtv_opt");
                            if(getIpJson.has("ads_opt")) {
                                ads_opt = getIpJson.getInt("ads_opt");
                            }
                            if(getIpJson.has("live_opt")) {
                                live_opt   = getIpJson.getInt("live_opt");
                                // live_opt is a master switch: only when it is 1 does live_switch,
                                // if present, decide the final value.
                                if(live_opt==1){//如果总开关为1
                                    if(getIpJson.has("live_switch")) {
                                        live_opt = getIpJson.getInt("live_switch");
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // Defaults when the cached JSON is missing or incomplete; news_opt 1
                            // here means the news tab and toolbar still show.
                            mNewsSwitch = "guonei".equals("haiwai") ? "1" : "0";
                            mVideoSwitch = "";
                            ys_opt=1;
                            news_opt=1;
                        }

                        try {
                            // Whitelist: a uid listed in openUid turns news and video on and sets
                            // isOpenUid; a missing array or bad entry ends the loop silently.
                            JSONArray jsonArray = getIpJson.getJSONArray("openUid");
                            for(int i=0;i<jsonArray.length();i++){
                                long checkuid =  jsonArray.getLong(i);
                                LogUtils.logi("MainActivity","getIp预埋接口返回",checkuid+"GGGGG"+LoginUser.LOGIN_USER_BEAN.getUid());
                                if((""+checkuid).equals(LoginUser.LOGIN_USER_BEAN.getUid())){
                                    mNewsSwitch = "1";
                                    mVideoSwitch = "has";
                                    isOpenUid = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }


                        AppInfoUtil appInfoUtil = AppInfoUtil.getInfoInstance();
                        String data = appInfoUtil.getAppinfo("http://cdn.config-host.example/config/appInfo/lifeIndex.json", MediaTodayApp.getContext());
                        Gson gson = new Gson();
                        // The beans are replaced with what the cached config parses to.
                        resBean = gson.fromJson(data, LifeMenuBean.class);
                        String post700 = appInfoUtil.getAppinfo("http://cdn.config-host.example/config/appInfo/posts700.json", MediaTodayApp.getContext());
                        publishBean = gson.fromJson(post700, PublishBean.class);
                        return news_opt;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Publisher<? extends Integer>>() {
                    @Override
                    public Publisher<? extends Integer> apply(Throwable throwable) throws Exception {
                        return Flowable.just(1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        getVersionUpdate();
                        loadLocatNavi(false);
                        initDatas();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Integer>() {
                    @Override
                    protected void active(Integer integer) {
                        // news_opt 1 shows the toolbar; any other value keeps it hidden and draws
                        // the transparent status bar instead.
                        if (integer==1) {
                            mToolbar.setVisibility(View.VISIBLE);
                        } else {
                            initStatusBar();
                        }
                        initSearchView();

                        // Scan button hidden only when unlock_switch is exactly 0.
                        if(unlock_switch==0) {
                            mToolbarScanBtn.setVisibility(View.GONE);
                        }
                        // The start time is written after initMainOkhttpData runs, so on the very
                        // first launch okHttpActiveGuide still sees 0 and skips the popup request.
                        showMainView();
                        initMainOkhttpData();
                        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putLong("last_start_up", System.currentTimeMillis()).apply();
                    }
                });

        // These three configs are fetched on every loadDatas run, apart from the initDatas
        // refreshes.
        okHttpGetRequest("http://cdn.config-host.example/config/appInfo/tidVsName.json");
        okHttpGetRequest("http://cdn.config-host.example/config/appInfo/sortDtdata.json");
        okHttpGetRequest("http://cdn.config-host.example/config/appInfo/domainVsCity.json");

        // Receivers are registered here rather than in onCreate; onDestroy unregisters them only
        // if they were created.
        setReceiver();
    }



    /**
     * Gives the marquee a single hint item and stops flipping, so it acts as a static search box;
     * a tap passes the item's text as the key word.
     */
    private void initSearchView() {
        List<View> views = new ArrayList<>();
        View v = LayoutInflater.from(MediaTodayApp.getContext()).inflate(R.layout.item_seach, null);
        TextView iv = v.findViewById(R.id.content_iv);
        String startHint = "搜一搜！";
        iv.setText(startHint);
        views.add(v);
        upview.setViews(views);
        upview.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // QuicklyClickUtil drops rapid repeat taps so only one search screen opens.
                if (!QuicklyClickUtil.isQuicklyClick()) {
                    try {
                        TextView textView = view.findViewById(R.id.content_iv);
                        String key_word = textView.getText().toString();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                            UserUtils.recordEvent(MediaTodayApp.getContext(), "首页搜索", jsonObject);
                        } catch (Exception e) {
                            LogUtils.logi("MainActivity","recordEvent e",e.getMessage());
                        }
                        Intent intent = new Intent();
                        intent.putExtra("lifeType", 1);
                        intent.putExtra("from_tag", "MainActivity");
                        intent.putExtra("key_word", key_word);
                        intent.setClass(MainActivity.this, SearchActivity.class);
                        BaseUtils.startActivity(MainActivity.this, intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
        upview.stopFlipping();
    }

    /**
     * Builds the bottom bar, preloads life images, then shows the terms dialog, which gates the
     * location request.
     */
    private void showMainView() {
        produceBottomBar();
        loadLifeIcon();
        showNewUserClause();
    }

    private void showNewUserClause() {
        SharedPreferences pref = getSharedPreferences("first_pref", MODE_PRIVATE);
        boolean clauseChecked = pref.getBoolean("clauee_check", false);
        // Once the terms were accepted, share setup and the location permission request run
        // straight away; otherwise they wait for the accept button.
        if (clauseChecked) {
            UMShareAPI.get(this);
            MainActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.abn_clause_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            TextView title = dialog.findViewById(R.id.dialog_title);
            title.getPaint().setFakeBoldText(true);

            String clauseConent = getString(R.string.new_user_clause);
            SpannableString spanntString = new SpannableString(clauseConent);
            String clauseContentInfo="《今日传媒用户注册协议及隐私政策》";
            // The agreement title is found inside the terms text and made clickable through
            // ClauseClickSpan.
            int start = clauseConent.indexOf(clauseContentInfo);
            ClauseClickSpan clause = new ClauseClickSpan(this);
            spanntString.setSpan(clause, start, start + clauseContentInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            QMUISpanTouchFixTextView conentView = dialog.findViewById(R.id.tv_clause_conent);
            conentView.setText(spanntString);
            conentView.setMovementMethodDefault();

            dialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences pref = getSharedPreferences("first_pref", MODE_PRIVATE);
                    // Acceptance is stored before the dialog closes, so the dialog never shows
                    // again after one accept.
                    pref.edit().putBoolean("clauee_check", true).apply();
                    dialog.dismiss();
                    UMShareAPI.get(MainActivity.this);
                    MainActivityPermissionsDispatcher.getLocationWithPermissionCheck(MainActivity.this);
                }
            });
            dialog.show();
        }
    }

    /**
     * Reports the notification setting when it changed or was never reported, then prompts at most
     * once every five days while notifications stay off. The gap is TimeUnit.DAYS.toMillis(5) =
     * 432,000,000 ms; the stored time starts at 0, so the first check always passes it.
     */
    private void checkNotification() {
        boolean isSys = BaseUtils.isNotificationEnabled(getApplicationContext());
        SharedPreferences sp = getSharedPreferences("first_pref", MODE_PRIVATE);
        boolean lastSys = sp.getBoolean("notifi_status", false);
        long lastTp = sp.getLong("notifi_enabled", 0);

        if (lastSys != isSys || lastTp == 0) {
            sp.edit().putBoolean("notifi_status", isSys).apply();
            Map<String, String> params = new HashMap<>();
            params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
            // Status "1" means enabled and "2" disabled.
            params.put("status", isSys ? "1" : "2");
            new CommonRepository().pushNotifStatus(params);
        }
        long currTp = System.currentTimeMillis();
        if (currTp - lastTp < TimeUnit.DAYS.toMillis(5)) {
            return;
        }
        if (!isSys) {
            // The prompt time is stored before showing, so dismissing the dialog still starts the
            // five-day wait.
            sp.edit().putLong("notifi_enabled", System.currentTimeMillis()).apply();
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.abn_notifi_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    try {
                        // Android 7.x opens the app notification page with package and uid extras,
                        // falling back to app details if the uid lookup fails; older versions open
                        // app details; 8.0 and later use the standard package extra. Any failure
                        // opens general settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            try {
                                intent.putExtra("app_uid", getPackageManager().getPackageUid(getPackageName(), 1));
                                startActivity(intent);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                jumpToAppDetailSettingIntent();
                            }
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                            jumpToAppDetailSettingIntent();
                        } else {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Log.e("NotifySettings", e.getLocalizedMessage());
                        Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(settingsIntent);
                    }
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * Opens this app's details page in system settings as a new task, or general settings if that
     * fails.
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
        // A crashone extra of false makes this launch finish and end the process; when the extra
        // is absent the default true lets the launch go on.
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
        // Storing the new intent lets the JumpIntent handler read the latest pushContent extra.
        setIntent(intent);
    }


    /**
     * Refreshes server switches and applies them. The map compares news_opt, ads_opt and live_opt
     * with the current fields and reports whether the bottom bar must be rebuilt; it also updates
     * the IP string, the news and unlock switches and possibly the city. loginAction true silences
     * NewsSwitchChange and refetches channels afterwards.
     */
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
            // With a master live_opt of 1 the live_switch value is compared; otherwise live_opt
            // itself is. For example master 1 and switch 0 against a current 1 sets live_opt to 0
            // and marks a change.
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
            if (mainActivity.getIpJson != null && mainActivity.getIpJson.has("voteshow_switch")) {
                MainActivity.voteshow_switch = mainActivity.getIpJson.getInt("voteshow_switch");
            }
            // A changed news switch string is stored, and the news list is told through EventBus
            // unless this refresh came from a login or logout.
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
                // A non-zero server city replaces the saved one only when the user's city was not
                // set by location and differs; serverDomainId is stored even when 0.
                int domain_id = data.getInt("domain_id");
                MainActivity.serverDomainId = domain_id;
                if (domain_id != 0) {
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
                // Only option changes rebuild the bar; switch-string and city changes are handled
                // above.
                if (newsChange) {//底部导航变化
                    produceBottomBar();
                }

                if (loginAction) {
                    okHttpGetNavi(false);
                }
            }
        });
    }

    /**
     * Shows a popup offering to go back to unfinished content. The view is built in a map on the
     * io scheduler, then positioned above the bottom menu on the main thread. Type 2 reopens the
     * news detail, any other type reopens publishing or login; the saved intent is cleared once
     * shown so the popup appears once.
     */
    private void showRebackPop(MonitorController.RebackIntent rebackIntent) {
        MainActivity mainActivity = this;
        Flowable.just(rebackIntent).map(intent -> {
            View root = LayoutInflater.from(mainActivity).inflate(R.layout.layout_back_content, null);
            TextView tvTitle = root.findViewById(R.id.tv_content_title);
            ImageView closeView = root.findViewById(R.id.iv_close);
            // Activity type 3 gets the continue-publishing text; 2 and any other type get the
            // return-to-reading text.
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
                // The popup closes 500 ms after the tap, once the target screen is starting.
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
                if (null == pop || isDestroyed() || isFinishing()) {
                    return;
                }
                View contentView = pop.getContentView();
                // Measuring with unspecified specs gives the content's natural size for centring.
                contentView.measure(0, 0);

                int[] xy = new int[2];
                menuView.getLocationInWindow(xy);
                // x centres the popup horizontally; y puts it 39 dp plus its own height above the
                // menu's top. For example a menu top at 1800 px, 39 dp = 117 px at density 3 and a
                // 150 px popup give y = 1533.
                int x = (getResources().getDisplayMetrics().widthPixels - contentView.getMeasuredWidth()) / 2;
                int y = xy[1] - (BaseUtils.dip2px(getApplicationContext(), 39.0f) + contentView.getMeasuredHeight());
                pop.showAtLocation(menuView, Gravity.NO_GRAVITY, x, y);
                MonitorController.getInstance(MainActivity.this).setRebackIntent(null);
                dismissPopBytimer(pop);
            }
        });
    }

    /**
     * Closes the popup after eight seconds if the user has not.
     */
    private void dismissPopBytimer(PopupWindow pop) {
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
        // Unread badge refreshes only when the avatar container is visible, which means logged in.
        if (sigin_rl.getVisibility() == View.VISIBLE) {
            setUnReadNum();
        }

        // A saved return target produces the popup on every resume until showRebackPop clears it.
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
            // Landscape hides the toolbar and slide-ad panel and tells subscribers through
            // HomeLand; portrait restores both.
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
            // Short video playback pauses whenever the activity leaves the foreground.
            if (ShortVideoManager.instance().isPlaying()) {
                ShortVideoManager.instance().pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back goes to onBackPressed and returns false.
        if (BaseUtils.isLand(this)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //do play back
                this.onBackPressed();
                return false;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // An open slide-ad panel is snapped shut by back, with the gesture flags reset as in
            // the other close paths.
            if (isOpened) {//回到主界面
                m_rl_ads.setTranslationX(-mScreenWidth);

                isOpened = false;
                isNowOpen = false;
                isNowClose = false;
                isShowAds = false;

                EventBus.getDefault().post(new SideAdsEvent(false));
                return true;
            }

            // Otherwise back sends the user to the launcher instead of finishing, so this activity
            // stays alive.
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
        // CLEAR_TOP with SINGLE_TOP reuses an existing login screen; request code 327 is shared
        // with goUserEdit.
        i_userLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i_userLogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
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
        // super.onBackPressed is not called, so this method only leaves full-screen or rotated
        // video.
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
        // Request 100 with RESULT_OK carries the chosen city id in the "current" extra.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            int tid = data.getExtras().getInt("current");
            changeCity(tid);
        }
    }


    public void changeCity(int tid) {
        // Same-city calls do nothing. mCurCityId is updated before switchTab because the bar
        // rebuild and channel request read it.
        if (mCurCityId != tid) {
            BaseUtils.saveCurrentCityId(this, tid, true);
            CityEnum.CURRENT_CITY_TID = tid;
            Bundle event = new Bundle();
            event.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            AnalyticsManage.getInstance(this).logEvent("切换城市", event);
            mCurCityId = tid;
            // With news_opt 0 the tabs are not rebuilt, but the user's city is still sent to the
            // server.
            if (news_opt != 0)
                switchTab(tid);

            upUserCity(tid);

            Log.i("jianggm", "MainActivity, onActivityResult 切换 " + "后 mCurCityId = " + mCurCityId);
        }
    }


    /**
     * Sends the new city and stores the invite settings that come back, then posts the InviteBeans
     * object for other screens.
     */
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

    /**
     * With a bottom config loaded, the menu selection is reset, TabFragment entries are dropped
     * from the fragment list so the news tab is recreated, and the bar is rebuilt for the new
     * city; without one the main config is fetched first. Channels are then refetched with the
     * city-change flag.
     */
    public void switchTab(int tid) {
        if (bottomObject != null) {
            if (null != menuView) {
                menuView.setLastMenuDefault();
            }
            removeTabFragment();
            produceBottomBar();

        } else {
            okHttpGetMain();
        }

        okHttpGetNavi(true);

        if (getIpJson != null) {
            try {
                countryTag = getIpJson.getString("country");
            } catch (Exception e) {
                countryTag = "";
            }
        }

        // Push tags are sent only when a push token is stored.
        if (!BaseUtils.isEmptyStr(LoginUser.XG_TOKEN)) {
            okHttpSetbatchsettag("", countryTag, CityEnum.CURRENT_CITY_TID + "", "");
        }

        Log.i("hujiao", System.currentTimeMillis() + "");
    }

    /**
     * The slide-ad panel is set up first, then the bottom menu, whose selections arrive through
     * onMenuSelect.
     */
    private void initView() {
        initSlideAds();

        homeBottomNav = findViewById(R.id.home_bottom);
        menuView = findViewById(R.id.bootom_menu);
        menuView.setListener(this);

        upview = findViewById(R.id.upview);
    }

    /**
     * Sets toolbar controls for the bottom type being shown. Type 1 hides the toolbar, though its
     * controls are still set up; 0 and 7 show logo, search, post and scan; 4 and 5 and unlisted
     * types show the configured title; 6 hides the toolbar. 98 and 99 then overwrite with fixed
     * titles. Any exception leaves the toolbar half updated.
     */
    private void updateToolbarViewsState(int index) {
        try {
            m_iv_share_video.setVisibility(index == 5 ? View.VISIBLE : View.GONE);
            seachFl.setVisibility(View.VISIBLE);
            // Only type 1 hides the toolbar at this point; the type 6 branch below hides it as
            // well.
            mToolbar.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
            mToolbarTitle.setVisibility(View.GONE);
            initAvatar();

            if (index == 1) {
                findViewById(R.id.title_down_img).setVisibility(View.GONE);
                seachFl.setVisibility(View.GONE);
                mToolbarPostBtn.setVisibility(View.VISIBLE);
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
                // The title comes from the city's bottom config; a missing entry gives an empty
                // title.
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
            // These checks run after the chain, so types 98 and 99, which first took the final
            // else branch, get fixed titles over the configured ones.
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
     * Looks up the current city's array in the bottom config and returns the title of the first
     * entry with a matching bottom_type; no config, no city array or no match all return "".
     */
    private String getBottomTabTitle(int i) {
        if (bottomObject == null)
            return "";
        try {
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

    private void showPermissionsDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_permission_camera);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Every supported version passes the first test, so the app details page is
                    // opened; on failure general settings open instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("settings_error", e.getLocalizedMessage());
                    Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(settingsIntent);
                }

                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the QR scanner once camera permission is granted; the scan button calls it through the
     * generated permission check.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void showCamera() {
        startActivity(new Intent(this, CaptureActivity.class));
    }

    /**
     * When the user has blocked the camera permission, this dialog sends them to the app's
     * settings page.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraNeverAskAgain() {
        showPermissionsDialog();
    }

    @Override
    public void onClick(View view) {
        // Shared intent used only by the search branch; other branches build their own.
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.city_choice_action://个人中心
                if (QuicklyClickUtil.isQuicklyClick()) {
                    return;
                }
                try {
                    Intent intent1 = new Intent(this, SelfActivity.class);
                    startActivity(intent1);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "share video error");
                }
                break;
            case R.id.iv_share_video://分享直播
                LogUtils.logi("MainActivity","videotitle"+videoTitle+"------"+videoUrl);
                try {
                    Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.not_playing);
                    ShareUtils.umengShareVideo(this, umShareListener, videoTitle, "", bitmap, videoUrl);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "share video error");
                }
                break;
            case R.id.video_action:
                Bundle bundle5 = new Bundle();
                bundle5.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(this).logEvent("首页_顶部直播", bundle5);
                Intent intent2 = new Intent(this, VideoWebActivity.class);
                BaseUtils.startActivity(this, intent2);
                break;
            case R.id.rl_ding:
                if (BaseUtils.isUserLogin(this)) {
                    // The check-in page gets an h5token: an MD5 of a fixed prefix, the uid and the
                    // current time. The URL then carries its own, second timestamp with the uid,
                    // encoded nickname and city id.
                    String tokenStr = "YOUR_H5_TOKEN_SALT" + LoginUser.LOGIN_USER_BEAN.getUid() + System.currentTimeMillis();
                    String token = BaseUtils.getMD5(tokenStr);
                    String url = "http://h5.newsapp.example/Clock?uid=" + LoginUser.LOGIN_USER_BEAN.getUid() + "&nickname=" + Uri.encode(LoginUser.LOGIN_USER_BEAN.getNickyname()) + "&created=" + System.currentTimeMillis() + "&h5token=" + token + "&growth_value=0&domain_id=" + CityEnum.CURRENT_CITY_TID;
                    Intent intent1 = new Intent(this, WebActivity.class);
                    intent1.putExtra("url", url);
                    intent1.putExtra("title", "今日签到");
                    intent1.putExtra("shareable",false);
                    intent1.putExtra("h5type",1);
                    BaseUtils.startActivity(this, intent1);
                } else {
                    //调起登录框
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(this, R.style.MediaTodayDialog);
                    dialog.show();
                }
                break;

            case R.id.scan_action://扫一扫

                if (QuicklyClickUtil.isQuicklyClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(this).logEvent("首页_扫一扫", bundle);
                // The generated checker asks for camera permission first and calls showCamera only
                // when granted.
                MainActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);
                break;
            case R.id.post_action:
                openBaoliaoDialog();
                break;
            case R.id.add_channel_layout:

                Toast.makeText(this,"选择个人频道",Toast.LENGTH_SHORT).show();
                break;
            case R.id.seach_fl:
                if (QuicklyClickUtil.isQuicklyClick()) {
                    return;
                }

                // Search is disabled while the news switch is "0".
                if(mNewsSwitch.equals("0")){
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    UserUtils.recordEvent(this, "首页搜索", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "recordEvent e", e.getMessage());
                }
                // While the current channel is "6848", search opens with lifeType 6848; otherwise
                // with 1.
                if (!TextUtils.isEmpty(currentTid) && currentTid.equals("6848")) {
                    intent.putExtra("lifeType", 6848);
                } else {
                    intent.putExtra("lifeType", 1);
                }
                intent.putExtra("from_tag", "MainActivity");
                intent.setClass(this, SearchActivity.class);
                BaseUtils.startActivity(this, intent);
                break;
            case R.id.sigin_rl://个人中心
                if (QuicklyClickUtil.isQuicklyClick()) {
                    return;
                }

                //埋点
                if (!BaseUtils.isUserLogin(this)) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    AnalyticsManage.getInstance(this).logEvent("首页_顶部登录", bundle3);
                }

                try {
                    Intent intent1 = new Intent(this, SelfActivity.class);
                    startActivity(intent1);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "share video error");
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.i("app_trace", "MainActivity, onStop 保存当前城市 id = " + CityEnum.CURRENT_CITY_TID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors setup: EventBus, the history store, both receivers, pending handler
        // messages and the marquee.
        EventBus.getDefault().unregister(this);
        HistoryDataSource.getInstance(this).close();

        if (saveAvatarReceiver != null) {
            unregisterReceiver(saveAvatarReceiver);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        upview.stopFlipping();
    }

    /**
     * 引导开启视频
     */
    private void openVideoGuide() {
        // Shows the live-video guide once per install. After one second it checks whether the
        // video button is visible; if it is, the subscription is cancelled and the guide
        // highlights the button, and only dismissing the guide stores the flag.
        SharedPreferences preferences = getSharedPreferences("novice_guide_name", MODE_PRIVATE);
        String guideVal = preferences.getString("guide_home_video", "false");

        if (guideVal.equals("true")) {
            return;
        }

        // Array holder so the anonymous subscriber can keep its own Subscription and cancel it
        // from active.
        final Subscription[] subscription = {null};
        Flowable.timer(1, TimeUnit.SECONDS, Schedulers.io())
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long aLong) throws Exception {
                        return mToolbarVideo.getVisibility() == View.VISIBLE;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Boolean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        subscription[0] = s;
                    }

                    @Override
                    protected void active(Boolean aBoolean) {
                        if (aBoolean) {
                            subscription[0].cancel();
                            GuideBuilder builder = new GuideBuilder();
                            builder.setTargetView(mToolbarVideo)
                                    .setAlpha(150)
                                    .setHighTargetGraphStyle(Component.CIRCLE)
                                    .setHighTargetPadding(30)
                                    .setOutsideTouchable(false);
                            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                                @Override
                                public void onShown() {

                                }

                                @Override
                                public void onDismiss() {
                                    preferences.edit().putString("guide_home_video", "true").apply();
                                }
                            });
                            builder.addComponent(new HomeVideoComponent());
                            Guide guide = builder.createGuide();
                            guide.setShouldCheckLocInWindow(true);
                            guide.show(MainActivity.this);
                        }
                    }
                });
    }


    /**
     * User-centre guide first, then the video guide: if the user-centre guide was already shown,
     * the video guide runs at once when asked; otherwise the video guide waits for the first
     * guide's dismiss and the current showVideoAction.
     */
    private void openGuideDialog(boolean showVideo) {
        final SharedPreferences preferences = getSharedPreferences("novice_guide_name", MODE_PRIVATE);
        String guideVal = preferences.getString("guide_user_center3", "false");

        if (guideVal.equals("true")) {
            if (showVideo) {
                openVideoGuide();
            }

            return;
        }

        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(findViewById(R.id.layout_user_login))
                .setAlpha(150)
                .setHighTargetGraphStyle(Component.CIRCLE)
                .setHighTargetPadding(5)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                preferences.edit().putString("guide_user_center3", "true").apply();
                if (showVideoAction) {
                    openVideoGuide();
                }
            }
        });
        builder.addComponent(new HomeUserComponent());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    /**
     * Full-screen popup ad whose image is scaled to the screen width. The dialog is shown only
     * once the image is ready, or straight away for a GIF, and cannot be cancelled by back;
     * tapping the image logs and opens the ad.
     */
    private void openSupperDialog() {
        if (mGuideAdBean == null) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.home_supper_guide_dialog, null);
        dialog.setContentView(view);
        final ImageView iv_content = view.findViewById(R.id.iv_content);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);

        if (!BaseUtils.isEmptyStr(mGuideAdBean.getPhotoUrl())) {
            // URLs ending in .gif are loaded as animated GIFs; other images load as bitmaps so
            // their size can be read.
            if(mGuideAdBean.getPhotoUrl().endsWith(".gif")){
                loadGifAd(mGuideAdBean.getPhotoUrl(), iv_content, dialog);
            }else if (!isDestroyed()) {
                GlideApp.with(this).asBitmap().load(mGuideAdBean.getPhotoUrl()).
                        placeholder(R.drawable.base_load_default_img).
                        error(R.drawable.base_load_default_img).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int bitmapWidth = resource.getWidth();

                                int bitmapHeight = resource.getHeight();
                                if (bitmapWidth > 0) {
                                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) iv_content.getLayoutParams();
                                    DisplayMetrics dm = getResources().getDisplayMetrics();
                                    int w_screen = dm.widthPixels;

                                    imageParams.width = w_screen;
                                    // Height keeps the image's aspect ratio at full screen width:
                                    // a 800 × 1200 image on a 1080 px screen gets 1200 / 800 ×
                                    // 1080 = 1620 px.
                                    imageParams.height = (int) ((float) bitmapHeight / bitmapWidth * w_screen);

                                    iv_content.setLayoutParams(imageParams);

                                }

                                iv_content.setImageBitmap(resource);
                                if (!isDestroyed() && !isFinishing())
                                    dialog.show();
                            }
                        });
            }
        }


        iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("id", mGuideAdBean.get_id());
                bundle.putString("channel", "弹窗广告");
                AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent("广告", bundle);
                NewsUtils.openAds(MainActivity.this, mGuideAdBean, "index");
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        StatusBarUtils.setDialogWindowStatusBarColor(MainActivity.this, dialog, APP_THEME_DARK_COLOR);
        dialog.setCancelable(false);
    }

    /**
     * Popup ad with an optional call-to-action button: the button shows only when text is
     * supplied, and the image and button both log and open the ad.
     */
    private void openLotteryDialog() {
        if (mGuideAdBean == null) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.home_guide_dialog, null);
        dialog.setContentView(view);
        final ImageView iv_content = view.findViewById(R.id.iv_content);
        TextView tv_invite = view.findViewById(R.id.tv_invite);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);

        if (!BaseUtils.isEmptyStr(mGuideAdBean.getPhotoUrl())) {

            if(mGuideAdBean.getPhotoUrl().endsWith(".gif")){
                loadGifAd(mGuideAdBean.getPhotoUrl(), iv_content, dialog);
            }else if (!isDestroyed()) {
                GlideApp.with(this).asBitmap().load(mGuideAdBean.getPhotoUrl()).
                        placeholder(R.drawable.base_load_default_img).
                        error(R.drawable.base_load_default_img).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                iv_content.setImageBitmap(resource);
                                if (!isDestroyed() && !isFinishing())
                                    dialog.show();
                            }
                        });
            }
        }


        if (!BaseUtils.isEmptyStr(mGuideAdBean.getButn())) {
            tv_invite.setVisibility(View.VISIBLE);
            tv_invite.setText(mGuideAdBean.getButn());
        } else {
            tv_invite.setVisibility(View.GONE);
        }

        try {
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBgcolor())) {
                String co = mGuideAdBean.getBgcolor();
                // Server colours use a 0x prefix that is replaced with #, so "0xFF3300" becomes
                // "#FF3300" for Color.parseColor; a bad colour only logs and keeps the default
                // look.
                co = co.replace("0x", "#");
                int radius = BaseUtils.dip2px(this, 4);
                int fillColor = Color.parseColor(co);
                GradientDrawable gd = new GradientDrawable();//创建drawable
                gd.setColor(fillColor);
                gd.setCornerRadius(radius);
                tv_invite.setBackground(gd);
            }
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBtcolor())) {
                tv_invite.setTextColor(Color.parseColor(mGuideAdBean.getBtcolor().replace("0x", "#")));
            }
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "颜色转换异常");
        }

        View[] clicks = {iv_content, tv_invite};
        for (View click : clicks) {
            click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mGuideAdBean.get_id());
                    bundle.putString("channel", "弹窗广告");
                    AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent("广告", bundle);
                    NewsUtils.openAds(MainActivity.this, mGuideAdBean, "index");
                }
            });
        }
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        StatusBarUtils.setDialogWindowStatusBarColor(MainActivity.this, dialog, APP_THEME_DARK_COLOR);
        dialog.setCancelable(false);
    }

    private void loadGifAd(String url, final ImageView iv_content, final Dialog dialog) {

        executeMain(url, dialog, iv_content);
    }

    /**
     * The GIF is loaded into the view and the dialog shown straight away without waiting for the
     * load, unless the activity is finishing.
     */
    public void executeMain(String url, final Dialog dialog, final ImageView iv_content) {
        GlideApp.with(this).asGif().load(url).into(iv_content);
        if (!isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Logs a publish tap with the current city, then opens the publish index screen.
     */
    private void openBaoliaoDialog() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            UserUtils.recordEvent(this, "首页发布", jsonObject);
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "recordEvent e", e.getMessage());
        }

        Intent intent = new Intent(MainActivity.this, LifePublishIndexActivity.class);
        BaseUtils.startActivity(this, intent);
        Log.i("app_trace", "MainActivity, publish 发布或爆料");
    }

    /**
     * Loads one config file and updates the matching static data. The cached copy and the fresh
     * download are merged, so active can run twice, once per source, and each run clears and
     * refills the lists. Results are handled on a new thread, so Flutter is reached through
     * runOnUiThread.
     */
    private void okHttpGetRequest(String url) {
        Flowable.merge(
                AppInfoUtil.getInfoInstance().getAppinfoRx(url, this),
                AppInfoUtil.getInfoInstance().updateInfoRx(url, this)
        ).observeOn(Schedulers.newThread()).subscribe(new GlobalSubscriber<String>() {
            @Override
            protected void active(String addressStr) {
                try {
                    JSONObject jsonAll = new JSONObject(addressStr);
                    if (url.equals("http://cdn.config-host.example/config/appInfo/tidVsName.json")) {
                        // The tid-to-name file becomes LifeTidBean pairs, one per JSON key.
                        lifeTidList.clear();
                        Iterator iterator = jsonAll.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = jsonAll.getString(key);
                            LifeTidBean bean = new LifeTidBean(key, value);
                            lifeTidList.add(bean);
                        }
                        // The list is sent to Flutter ten seconds after parsing; the sleep blocks
                        // only this worker thread.
                        if (lifeTidList != null) {
                            //启动后从JSON获取数据,并把本地数据传输给Flutter页面
                            Thread.sleep(10000);
                            List<LifeTidBean> sendList = lifeTidList;
                            Map<String, String> tidMap = new HashMap<>();
                            for (LifeTidBean bean : sendList) {
                                tidMap.put(bean.getTid(), bean.getLabel());
                            }
                            final Map<String, Map<String, String>> t = new HashMap<>();
                            t.put("tidVsName", tidMap);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FlutterNativeBridge.getService().emitEvent("event_refresh_nativedata", t);
                                }
                            });
                        }
                    } else if (url.equals("http://cdn.config-host.example/config/appInfo/sortDtdata.json")) {
                        lifeTagList.clear();
                        // The tag list is read from one fixed key of the sort file, one tid and
                        // name pair per entry.
                        JSONArray jsonArray = jsonAll.getJSONArray("1550476487");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject hotObject = jsonArray.getJSONObject(i);
                            LifeTidBean bean = new LifeTidBean(
                                    hotObject.getString("tid"),
                                    hotObject.getString("name")
                            );
                            lifeTagList.add(bean);
                        }
                    } else if (url.equals("http://cdn.config-host.example/config/appInfo/domainVsCity.json")) {
                        // The raw city string is also kept in APIUtils for other code.
                        lifeCityJson = jsonAll;
                        APIUtils.addressStr = addressStr;
                    } else if (url.equals("http://cdn.config-host.example/config/appInfo/vidVsTid.json")) {
                        lifeVidJson = jsonAll;
                    }
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "okHttp GetRequest 请求失败 e", e.getMessage());
                }
            }
        });
    }

    /**
     * Passes the given value, here the OneSignal user id, to appStartUp.
     */
    private void okHttpappStartUp(String cityTid) {
        repository.appStartUp(this, cityTid);
    }

    private void okHttpADSRequest() {
        String title = "standard";
        // vsion is "bat" when the process name equals the hard-coded package name, otherwise
        // "standard".
        if (!BaseUtils.isEmptyStr(BaseUtils.getAppProcessName(this)) && BaseUtils.getAppProcessName(this).equals("au.com.almenex.today"))
            title = "bat";
        Map<String, String> params = new HashMap<>();
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");            // 直接获取city tid
        params.put("sbID", BaseUtils.getImei(this));
        params.put("token", LoginUser.TOKEN);
        params.put("version", "1110");
        params.put("os", BaseUtils.getDeviceName());
        params.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        params.put("push", "");
        params.put("vsion", title);
        repository.getStartAds(params).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject adsResponse) {
                try {
                    saveAds(adsResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存开屏广告
     */
    private void saveAds(JSONObject adsResponse) throws JSONException {
        // Picks the file extension from the ad URL, defaulting to .jpg, and saves the splash ad.
        // An image URL gets the device splash size suffix and the extension appended, e.g. a.png
        // becomes a.png + size + .png; an .mp4 URL is used as is. An empty data array stores "[]"
        // so the next check requests ads again.
        LogUtils.logi("MainActivity", "请求成功 开屏广告", adsResponse.toString());
        SharedPreferences sharedPreferences = getSharedPreferences("splash_ads_json",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor splashAdsEditor = sharedPreferences.edit();
        JSONArray dataArray = adsResponse.getJSONArray("data");
        if (dataArray.length() > 0) {
            String link_ads = dataArray.getJSONObject(0).getString("photo");
            String type = ".jpg";
            if (link_ads.endsWith(".png")) {
                type = ".png";
            } else if (link_ads.endsWith(".jpg")) {
                type = ".jpg";
            } else if (link_ads.endsWith(".jpeg")) {
                type = ".jpeg";
            } else if (link_ads.endsWith(".gif")) {
                type = ".gif";
            } else if (link_ads.toLowerCase().endsWith(".mp4")) {
                type = ".mp4";
            }
            if (!type.equals(".mp4")) {
                BaseUtils.saveAdsImage(
                        MainActivity.this,
                        link_ads + BaseUtils.getSplashSize(MainActivity.this) + type,
                        adsResponse
                );
            } else {
                BaseUtils.saveAdsImage(
                        MainActivity.this,
                        link_ads,
                        adsResponse
                );
            }
        } else {
            splashAdsEditor.putString("splash_ads", "[]").apply();
        }

    }

    private void okHttpSlideAdsRequest() {
        // Returns while a request is in flight; the flag is cleared on success, parse failure and
        // network error.
        if (isLoadingSlideAds) return;
        isLoadingSlideAds = true;
        String birth = "";
        // A birth date is sent only for logged-in users whose stored birthday matches today's
        // month and day; otherwise, or on a parse error, an empty string is sent.
        if (BaseUtils.isUserLogin(this)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date birDate = simpleDateFormat.parse(LoginUser.LOGIN_USER_BEAN.getBirthday());
                Calendar birCal = Calendar.getInstance();
                birCal.setTime(birDate);
                long currentTime = System.currentTimeMillis();
                Calendar currentCal = Calendar.getInstance();
                currentCal.setTimeInMillis(currentTime);
                if (birCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH) &&
                        birCal.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH)) {
                    birth = simpleDateFormat.format(birDate);
                }
            } catch (Exception e) {
                LogUtils.logi("MainActivity", "date is error");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("sbID", BaseUtils.getImei(this));
        params.put("token", LoginUser.TOKEN);
        params.put("birth", birth);
        homeRepostory.slideAds(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    if (array.length() > 0) {
                        JSONObject objectAds = array.getJSONObject(0);
                        // Only the first ad in the array is used.
                        SLIDE_ADS_REQUEST(objectAds);
                    }
                    isLoadingSlideAds = false;
                } catch (Exception e) {
                    isLoadingSlideAds = false;
                    LogUtils.logi("MainActivity", "侧滑广告 请求失败 e", e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                isLoadingSlideAds = false;
                super.onError(e);
            }
        });
    }

    /**
     * Fetches unread counts for the uid; GET_REPLY_COUNT stores them for the toolbar badge.
     */
    private void okHttpCommentLookcount(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("token", LoginUser.TOKEN);
        homeRepostory.commentLookcount(params).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject response) {
                GET_REPLY_COUNT(response);
            }
        });
    }

    /**
     * Requests a new splash ad when none is stored, the stored value is "false" or "[]", or the
     * stored ad's enddate has passed. enddate is in seconds, so "100" becomes 100,000 ms before
     * the comparison with now. It then dedupes both channel lists and makes the first channel
     * current.
     */
    private void NAVI_SUCCESS_MSG() {
        try {
            /*
             * 开启APP时获取开屏广告信息
             * */
            String ads = BaseUtils.getSplashAds(MainActivity.this);
            if (BaseUtils.isEmptyStr(ads) || ads.equals("false") || ads.equals("[]")) {
                okHttpADSRequest();
            } else {
                // A stored value that fails to parse throws into the catch, which only logs, so no
                // new ad is requested in that case.
                Long endtime = Long.parseLong(new JSONArray(ads).getJSONObject(0).getString("enddate")) * 1000L;
                Long curtime = new Date().getTime();
                if (endtime <= curtime) {
                    okHttpADSRequest();
                }
            }
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "okHttpADSRequest " + e.getMessage());
        }

        naviBeanList = NewsNaviBean.removeRepeatNavi(naviBeanList);
        if (naviBeanList.size() > 0) {
            CityEnum.CURRENT_CATEGORY_TID = naviBeanList.get(0).getTid();
        }
        naviRecomBeanList = NewsNaviBean.removeRepeatNavi(naviRecomBeanList);
    }

    /**
     * 用户登录状态改变
     */
    private void LOGIN_CHANGED() {
        LogUtils.logi("MainActivity", "用户登录状态改变");
    }

    /**
     * 新闻频道获取失败，从本地加载新闻导航栏
     */
    private void NAVI_FAIL_MSG() {
        // Offline fallback: after deduping whatever the lists hold, the channel and recommendation
        // arrays are read from preferences, or from the built-in defaults when nothing was saved,
        // and parsed into the static lists.
        try {
            naviBeanList = NewsNaviBean.removeRepeatNavi(naviBeanList);
            if (naviBeanList.size() > 0) {
                CityEnum.CURRENT_CATEGORY_TID = naviBeanList.get(0).getTid();
            }
            naviRecomBeanList = NewsNaviBean.removeRepeatNavi(naviRecomBeanList);
            LogUtils.logi("MainActivity", "新闻频道获取失败 从本地获取新闻导航栏");
            SharedPreferences sharedPreferences = getSharedPreferences("home_news_navigation_bar", Context.MODE_PRIVATE);
            String navigation = sharedPreferences.getString("news_navigation_channel", "[{\"is_fixed\":\"2\",\"name\":\"热门\",\"seo\":\"popular\",\"tid\":\"1534124754\"},{\"is_fixed\":\"2\",\"name\":\"头条\",\"seo\":\"headline\",\"tid\":\"1491534322\"},{\"is_fixed\":\"2\",\"name\":\"澳洲\",\"seo\":\"au-news\",\"tid\":\"2008\"},{\"is_fixed\":\"2\",\"name\":\"折扣\",\"seo\":\"discount\",\"tid\":\"6848\"},{\"is_fixed\":\"2\",\"name\":\"话题\",\"seo\":\"gambit\",\"tid\":\"1509604812\"},{\"is_fixed\":\"2\",\"name\":\"视频\",\"seo\":\"video\",\"tid\":\"1498208210\"},{\"is_fixed\":\"1\",\"name\":\"中国\",\"seo\":\"society-news\",\"tid\":\"2095\"},{\"is_fixed\":\"1\",\"name\":\"国际\",\"seo\":\"international-news\",\"tid\":\"2011\"},{\"is_fixed\":\"2\",\"name\":\"专题\",\"seo\":\"zhuanti\",\"tid\":\"1533102656\"},{\"is_fixed\":\"1\",\"name\":\"娱乐\",\"seo\":\"entertainment\",\"tid\":\"2093\"},{\"children\":[{\"name\":\"地产观点\",\"seo\":\"experts-opinions\",\"tid\":\"2177\"}],\"is_fixed\":\"1\",\"name\":\"地产\",\"seo\":\"realestate-news\",\"tid\":\"2175\"},{\"is_fixed\":\"1\",\"name\":\"财经\",\"seo\":\"finance\",\"tid\":\"2015\"},{\"children\":[{\"name\":\"美食文化\",\"seo\":\"Food-culture\",\"tid\":\"2022\"}],\"is_fixed\":\"1\",\"name\":\"美食\",\"seo\":\"gourmet\",\"tid\":\"2018\"},{\"is_fixed\":\"1\",\"name\":\"签证\",\"seo\":\"visa-guide\",\"tid\":\"2028\"},{\"is_fixed\":\"1\",\"name\":\"汽车\",\"seo\":\"moto\",\"tid\":\"6853\"},{\"is_fixed\":\"1\",\"name\":\"旅游\",\"seo\":\"tourism\",\"tid\":\"2034\"},{\"is_fixed\":\"1\",\"name\":\"时尚\",\"seo\":\"cn-fashion\",\"tid\":\"1486111920\"},{\"is_fixed\":\"1\",\"name\":\"-----\",\"seo\":\"\",\"tid\":\"\"}]");

            if (!BaseUtils.isEmptyStr(navigation)) {
                JSONArray naviArray = new JSONArray(navigation);
                naviBeanList = addNaviBean(naviArray, naviBeanList);
                // NAVI_SUCCESS_MSG runs again on the rebuilt list so the splash check and first
                // channel are applied.
                NAVI_SUCCESS_MSG();
            }

            String navigation_recommend = sharedPreferences.getString("news_navigation_recom_channel", "[{\"is_fixed\":\"2\",\"name\":\"热门\",\"seo\":\"popular\",\"tid\":\"1534124754\"},{\"is_fixed\":\"2\",\"name\":\"头条\",\"seo\":\"headline\",\"tid\":\"1491534322\"},{\"is_fixed\":\"2\",\"name\":\"澳洲\",\"seo\":\"au-news\",\"tid\":\"2008\"},{\"is_fixed\":\"2\",\"name\":\"视频\",\"seo\":\"video\",\"tid\":\"1498208210\"},{\"is_fixed\":\"0\",\"name\":\"教育\",\"seo\":\"edu-news\",\"tid\":\"2024\"},{\"is_fixed\":\"0\",\"name\":\"科技\",\"seo\":\"tech\",\"tid\":\"6405\"},{\"is_fixed\":\"0\",\"name\":\"体育\",\"seo\":\"sport\",\"tid\":\"6408\"},{\"is_fixed\":\"0\",\"name\":\"两性\",\"seo\":\"relationships\",\"tid\":\"6413\"},{\"is_fixed\":\"0\",\"name\":\"军事\",\"seo\":\"war\",\"tid\":\"1486109056\"},{\"is_fixed\":\"0\",\"name\":\"历史\",\"seo\":\"history\",\"tid\":\"6414\"},{\"is_fixed\":\"0\",\"name\":\"健康\",\"seo\":\"healthy\",\"tid\":\"2020\"},{\"is_fixed\":\"0\",\"name\":\"人物\",\"seo\":\"interviews\",\"tid\":\"2013\"},{\"is_fixed\":\"0\",\"name\":\"健身\",\"seo\":\"body-build\",\"tid\":\"6401\"},{\"is_fixed\":\"0\",\"name\":\"宠物\",\"seo\":\"pet\",\"tid\":\"1486109263\"},{\"is_fixed\":\"0\",\"name\":\"情感\",\"seo\":\"emotion\",\"tid\":\"6412\"},{\"is_fixed\":\"0\",\"name\":\"星座\",\"seo\":\"constellation\",\"tid\":\"6416\"},{\"is_fixed\":\"0\",\"name\":\"视觉\",\"seo\":\"sight\",\"tid\":\"1486109183\"},{\"is_fixed\":\"0\",\"name\":\"游戏\",\"seo\":\"game\",\"tid\":\"6415\"},{\"is_fixed\":\"0\",\"name\":\"专栏\",\"seo\":\"column\",\"tid\":\"6855\"},{\"is_fixed\":\"0\",\"name\":\"社区\",\"seo\":\"community-news\",\"tid\":\"2009\"},{\"is_fixed\":\"0\",\"name\":\"-----\",\"seo\":\"\",\"tid\":\"\"}]");

            if (!BaseUtils.isEmptyStr(navigation_recommend)) {
                JSONArray recomArray = new JSONArray(navigation_recommend);
                naviRecomBeanList = addNaviBean(recomArray, naviRecomBeanList);
            }
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "NAVI_FAIL_MSG e", e.getMessage());
        }
    }

    /**
     * 版本更新
     */
    private void versionUpSuccess(JSONObject response) {
        // Compares the server version with the installed one. Newer: the APK for that version is
        // installed if it already exists and passes validation; otherwise the download folder is
        // emptied and the APK is downloaded. Not newer: the download folder is emptied. A response
        // without version or link fails into the catch and only logs.
        if (response != null) {
            try {
                int vCode = response.getInt("version");
                LogUtils.log2i("MainActivity", "version code",
                        response.getInt("version") + "", "getVersionCode",
                        BaseUtils.getVersionCode(this) + "");
                LogUtils.logi("MainActivity", "apkurl link", response.getString("link"));
                Log.e("vCode==" + vCode, "**" + BaseUtils.getVersionCode(this));
                if (vCode > BaseUtils.getVersionCode(this)) {
                    apkurl = response.getString("link");

                    if (apkurl != null) {
                        try {
                            File apkDirFile = AppInfoUtil.getInfoInstance().getDownloadDir(getApplicationContext());
                            downloadUtils = DownloadUtils.getInfoInstance(this, response);
                            // The file name carries the version, so version 120 maps to
                            // mediatoday_120.apk.
                            File file = new File(apkDirFile, "mediatoday_" + vCode + ".apk");
                            if (file.exists()) {
                                boolean isValidate = BaseUtils.validateApk(this, file.getAbsolutePath(), vCode);
                                if (isValidate) {
                                    //意味着文件已经存在了，完整下载
                                    downloadUtils.install(file);
                                } else {
                                    try {
                                        deleteAllFiles(apkDirFile);
                                    } catch (Exception e) {
                                        LogUtils.logi("MainActivity", "delete apkfile ");
                                    }
                                    downloadUtils.downloadAPK(apkurl, "mediatoday_" + vCode + ".apk");
                                }
                            } else {
                                downloadUtils.downloadAPK(apkurl, "mediatoday_" + vCode + ".apk");
                            }
                        } catch (Exception e) {
                            LogUtils.logi("MainActivity", "download apk error");
                            e.printStackTrace();
                        }
                    }

                } else {
                    LogUtils.logi("MainActivity", "deleteAllFiles 000000");
                    File apkDirFile = AppInfoUtil.getInfoInstance().getDownloadDir(getApplicationContext());
                    if (apkDirFile.exists()) {
                        deleteAllFiles(apkDirFile);
                    }
                }
            } catch (Exception e) {
                LogUtils.logi("MainActivity", "version e", e.getMessage());
            }
        }
    }

    /**
     * Null means no popup guide: the email-binding dialog may show. A non-empty response shows the
     * popup chosen by mGuideAdBean's showtype, "6010" for the full-image style and any other value
     * for the button style. An empty JSONObject shows nothing.
     */
    private void ACTIVE_GUIDE(JSONObject response) {
        Log.i("ASAWSDERDR22", "Thread main is " + isMainThread());
        if (response != null) {
            if (response.length() > 0) {
                if (mGuideAdBean != null) {
                    if (mGuideAdBean.getShowtype().equals("6010")) {
                        openSupperDialog();
                    } else {
                        openLotteryDialog();
                    }
                }
            }
        } else {
            isWithGuide = false;
            openEmailDialog();
        }
    }

    
    //绑定邮箱Dialog

    private void openEmailDialog(){
        // Skipped while the account counts as bound or while a popup guide is pending, and at most
        // once per calendar day, keyed by the yyyy-MM-dd string of the last showing.
        if(isbindingEmail){
            return;
        }

        if(isWithGuide){
            return;
        }
        SharedPreferences preferences = this.getSharedPreferences("novice_guide_name",MODE_PRIVATE);
        String s = preferences.getString("guide_email_bind_date", "");
        Date date = new Date();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String currentData = day.format(date);
        if (s.equals(currentData)){
            return;
        }
        // commit writes the date synchronously before the dialog appears.
        preferences.edit().putString("guide_email_bind_date",currentData).commit();


        final Dialog dialog = new Dialog(this,R.style.MediaTodayDialog);
        View dialog_email_bind = LayoutInflater.from(this).inflate(R.layout.home_emailbind_dialog, null);
        dialog.setContentView(dialog_email_bind);

        ImageView ivContent=dialog_email_bind.findViewById(R.id.iv_content);
        RelativeLayout rlClose=dialog_email_bind.findViewById(R.id.rl_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("城市",TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(MainActivity.this).logEvent("绑定邮箱_开屏_关闭按钮",bundle);
            }
        });
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //上报数据
                Bundle bundle = new Bundle();
                bundle.putString("城市",TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(MainActivity.this).logEvent("绑定邮箱_开屏",bundle);

                Intent intent = new Intent(MainActivity.this, BindEmailActivity.class);
                BaseUtils.startActivity(MainActivity.this, intent);
            }
        });

        Window dialogWindow=dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);

        StatusBarUtils.setDialogWindowStatusBarColor(this, dialog,MainActivity.APP_THEME_DARK_COLOR);

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows the user's nickname on the slide-ad panel when the ad JSON has isbirth "1"; otherwise
     * hides it.
     */
    public void test(JSONObject jsonObject){
        String isbirth = BaseUtils.getFieldStr(jsonObject, "isbirth");
        if(isbirth.equals("1")){
            m_tv_name.setVisibility(View.VISIBLE);
            m_tv_name.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
        }else {
            m_tv_name.setVisibility(View.GONE);
        }

    }

     //开屏广告
    private void SLIDE_ADS_REQUEST(final JSONObject jsonObject){

        // Downloads a slide ad and keeps it for the panel. When the ad view is still empty, the ad
        // becomes the current one; otherwise it is kept as the next ad, which dispatchTouchEvent
        // swaps in at the start of the next open drag. Any exception clears the current ad fields.
        try {

            String photo = jsonObject.getString("photo");

            String fix = ".jpg";
            if (photo.endsWith(".png")) {
                fix = ".png";
            } else if (photo.endsWith(".jpg")) {
                fix = ".jpg";
            } else if (photo.endsWith(".jpeg")) {
                fix = ".jpeg";
            }


            // Extension defaults to .jpg unless the photo ends in .png or .jpeg; the URL is photo
            // + view-size suffix + extension.
            String url = photo + BaseUtils.getSplashSizeByView(this) + fix;


            //记录前端广告id
            slideAdsId = jsonObject.optString("_id");

            test(jsonObject);
            GlideApp.with(this).load(url).fitCenter().into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    if(drawable!=null){
                        mSlideAdsBitmap = drawable;

                        if(m_iv_ads.getDrawable()==null){
                            title = BaseUtils.getFieldStr(jsonObject,"title");
                            MainActivity.this.url = BaseUtils.getFieldStr(jsonObject,"url");
                            duration = BaseUtils.getFieldStr(jsonObject,"duration");
                            MainActivity.this.photo = url;
                            m_iv_ads.setImageDrawable(drawable);
                        }else{
                            nextTitle = BaseUtils.getFieldStr(jsonObject,"title");
                            nextUrl = BaseUtils.getFieldStr(jsonObject,"url");
                            nextDuration = BaseUtils.getFieldStr(jsonObject,"duration");
                            nextPhoto = url;
                        }

                    }
                }
            });

        } catch (Exception e) {
            photo = "";
            title = "";
            url = "";
            duration = "";
            LogUtils.logi("MainActivity", "获取网络图片"+e.getMessage());
        }
    }

    /**
     * Stores the four unread counters as strings for setUnReadNum; a missing key or a value that
     * is not an int fails the cast and nothing is saved.
     */
    private void GET_REPLY_COUNT(JSONObject jsonObject){
        try{
            int comm_reply = (int)jsonObject.getJSONObject("data").get("comm_reply");
            int topic_reply = (int)jsonObject.getJSONObject("data").get("topic_reply");
            int inform_total = (int)jsonObject.getJSONObject("data").get("inform_total");
            int like_total = (int)jsonObject.getJSONObject("data").get("like_total");

            this.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
                    .putString("sp_new_reply_count", comm_reply + "")
                    .putString("sp_life_reply_count", topic_reply + "")
                    .putString("sp_like_count", like_total + "")
                    .putString("sp_inform_count", inform_total + "")
                    .apply();
        }catch (Exception e){
            LogUtils.logi("MainActivity", "editor 保存评论未读信息失败 e", e.getMessage());
        }

    }

    /**
     * Saves two publish-field objects from the response for the life publish screens, then writes
     * the whole JSON to the node-fields cache file; a missing key stops the method before the file
     * is written.
     */
    private void GET_NODE_FIELDS(JSONObject jsonObject){
        try {
            LogUtils.logi("MainActivity", "所有发布字段 jsonObject", jsonObject.toString());
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONObject storeObject = dataObject.getJSONObject("282");
            BaseUtils.saveLifePublishSotreJson(this, storeObject);
            JSONObject dishObject = dataObject.getJSONObject("cookbook");
            BaseUtils.saveLifePublishDishJson(this, dishObject);
            String filePath = AppInfoUtil.getInfoInstance().getCacheDir(getApplicationContext()).getPath() + "/" + FileUtil.NODE_FIELDS_FILE;
            FileUtil.writeCacheFile(filePath, jsonObject.toString());
        }catch (Exception e){
            LogUtils.logi("MainActivity", "所有发布字段 e" + e.getMessage());
        }
    }

    /**
     * After a re-login, the IM signature is refreshed, user identification runs and the avatar is
     * saved.
     */
    private void LOGIN_SUCCESS_MSG(){

        okHttpTIMUserSig();
        UserUtils.userIdentification(getApplicationContext());

       LoginUser.saveAvatarImage(this, "MainActivity");
    }

    /**
     * Deletes the direct children of the folder only; nested entries are not recursed, and each
     * failure is logged and skipped.
     */
    private void deleteAllFiles(File file) {
        try {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    if (file1.exists()) {
                        try {
                            file1.delete();
                        } catch (Exception e) {
                            LogUtils.logi("MainActivity", "deleteAllFiles 111111");
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "deleteAllFiles 222222");
        }
    }

    /**
     * One receiver reacts to login and logout broadcasts; the other listens for installed packages
     * using the package data scheme.
     */
    private void setReceiver(){
        saveAvatarReceiver = new SaveAvatarReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("au.com.valtevio.today.login.success.ACTION");
        intentFilter.addAction("au.com.valtevio.today.logout.success.ACTION");
        registerReceiver(saveAvatarReceiver, intentFilter);

        receiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        this.registerReceiver(receiver, filter);
    }

// ------------------- 【首页】全部配置 网络请求 ------------------------------------------------------------------------------------------

    private void okHttpGetMain() {
        // The cached main config is parsed straight away, then a refresh is started for the next
        // read.
        AppInfoUtil appInfo = AppInfoUtil.getInfoInstance();
                    appInfo.getAppinfoRx("http://cdn.news.example/config/appInfo/appStart.json", this)
                        .subscribe(new GlobalSubscriber<String>() {
                            @Override
                            protected void active(String message) {
                                analyticMinJson(message);
                            }
                        });
                    appInfo.updateInfo("http://cdn.news.example/config/appInfo/appStart.json", this);
    }

    /**
     * True only when the offered version is strictly greater than the stored one: stored 3 with
     * offer 4 gives true, offer 3 gives false.
     */
    private boolean configNeedUpversion(String keyName,int nextVersion){
        SharedPreferences versionSp = this.getSharedPreferences("config_version", MODE_PRIVATE);
        int currentversion = versionSp.getInt(keyName, 0);
        if(nextVersion>currentversion){
            return true;
        }
        else{
            return false;
        }


    }

    private void setconfigVersion(String keyName,int nextVersion){
        SharedPreferences versionSp = this.getSharedPreferences("config_version", MODE_PRIVATE);
        versionSp.edit().putInt(keyName,nextVersion).apply();
    }

    /**
     * Walks the main config's start list: the bottom-bar entry fetches its JSON, and the face
     * keyboard entry downloads a new pack when its version increased. The version is stored only
     * after a successful download, so a failed one is retried next time. A missing required field
     * stops the walk silently.
     */
    private void analyticMinJson(String jsonString) {
        try {
            LogUtils.logi("MainActivity", "okHttpGetMain1 url", jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.getInt("version");

            JSONArray startArray = jsonObject.getJSONArray("start");
            for (int i = 0; i < startArray.length(); i++) {
                JSONObject object = startArray.getJSONObject(i);
                int nvesion = object.optInt("version");

                String jsonurl = object.getString("jsonurl");
                String apiurl = object.getString("apiurl");
                if (apiurl.equals("bottomaz1000")) {
                    okHttpGetBottom(jsonurl);
                }

                //打包表情库
                if(apiurl.equals("face_keyboard")){
                    if(configNeedUpversion("face_keyboard",nvesion)){
                        FaceKeyboardUtil faceKeyboardUtil=new FaceKeyboardUtil();
                        faceKeyboardUtil.downLoadFace(getApplicationContext(), jsonurl, new FaceKeyboardUtil.FaceDownloadCallback()
                        {
                            @Override
                            public void downloadSuccess() {
                                setconfigVersion("face_keyboard",nvesion);
                            }
                        });
                    }



                }



            }
        } catch (Exception e) {
        }
    }

// ------------------- 【首页】底部按钮 网络请求 ------------------------------------------------------------------------------------------
    private void okHttpGetBottom(String jsonUrl) {
        AppInfoUtil appInfo = AppInfoUtil.getInfoInstance();
        appInfo.updateInfoRx(jsonUrl, this)
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String message) {
                        analyticBottomJson(message);
                    }
                });


    }

    /**
     * Parsed bottom config replaces bottomObject and the bar is rebuilt; invalid JSON leaves the
     * old config in place.
     */
    private void analyticBottomJson(String jsonString) {
        try {

            JSONObject response = new JSONObject(jsonString);
            bottomObject = response;
            LogUtils.logi("MainActivity", "okHttpGetMain4 url", "http://cdn.news.example/config/appInfo/appStart.json");
            produceBottomBar();
        } catch (Exception e) {
        }
    }

    /**
     * Hides every home fragment and clears its visible hint; onMenuSelect then shows the chosen
     * one in the same transaction.
     */
    public void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (homeFragmentList != null) {
            for (Fragment item : homeFragmentList) {
                item.setUserVisibleHint(false);
                fragmentTransaction.hide(item);
            }
        }
    }


    /**
     * Finds the first HomeBaseFragment bound to the bottom type; other fragment classes are never
     * matched.
     */
    private Fragment getFragmentByType(int type) {
        if (homeFragmentList != null) {
            for (Fragment item : homeFragmentList) {

                if (item instanceof HomeBaseFragment) {
                    HomeBaseFragment homeBaseFragment = (HomeBaseFragment) item ;
                    if (homeBaseFragment.getBindBottomType() == type) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private TabFragment getNewsTab() {
        return getNewsFragment(false);
    }

    /**
     * reload true, or no instance yet, makes a new TabFragment, seeded with DEFAULT_TAB_ID when it
     * is non-zero.
     */
    private TabFragment getNewsFragment(boolean reload) {
        if (newsFragment == null || reload) {
            newsFragment = new TabFragment();
            if (DEFAULT_TAB_ID != 0) {
                newsFragment.setDefaultTabId(DEFAULT_TAB_ID);
            }
        }
        return newsFragment;
    }

    /**
     * Iterator removal drops every TabFragment so the next news selection builds a new one; the
     * fragments themselves are not removed from the fragment manager here.
     */
    private void removeTabFragment() {
        if (homeFragmentList != null) {
            Iterator<Fragment> iterator = homeFragmentList.iterator();
            while (iterator.hasNext()) {
                Fragment item = iterator.next();
                if (item instanceof TabFragment) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Handles a bottom-menu tap. Types that open another screen (life when news_opt is 1, payment
     * 9, circle 10) return false. Otherwise the fragment bound to the type is shown, created and
     * added first when missing; the toolbar is updated and true is returned.
     */
    @Override
    public boolean onMenuSelect(int currentType, int menu_index_id,int isoutlink, MenuItemBeans menuItemBeans) {


        menuAnalytics(menuItemBeans.getTitle());

        String url = menuItemBeans.getUrl();



        if ((currentType == 1) && news_opt == 1) {
            Intent intent = new Intent(MainActivity.this, MainLifeActivity.class);
            BaseUtils.startActivity(this, intent);
            return false;

        }else if(currentType == 9 ){
            NewsUtils.toPay(this);
            return false;
        }else if (currentType == 10 ){

            Bundle bundle = new Bundle();
            bundle.putString("城市",TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            AnalyticsManage.getInstance(this).logEvent("底部Bar_点击澳洲圈入口",bundle);

            NewsUtils.toCircle(this, null);
            return false;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragment(transaction);

        int binderType = currentType;
        // Type 7 shares the news fragment: it is mapped to type 0 and then selects its page
        // through PageSelectEvent.
        if(currentType==7){
            binderType = 0;
        }
        Fragment f = getFragmentByType(binderType);


        if (f == null) {//--------------------------------------------------------- 插入标签数据 ------------------------------------------------------
            if (homeFragmentList == null) {
                homeFragmentList = new ArrayList<Fragment>();
            }

            switch (currentType) {
                case 0:
                    f = getNewsFragment(true);
                    homeFragmentList.add(f);
                    break;
                case 1:
                    f = new MainLifeFragment();
                    homeFragmentList.add(f);
                    break;
                case 4:
                case 5:
                    // Ad tabs store the tab URL in APIUtils.ADS_SERVER first. isoutlink 0 embeds
                    // the page; otherwise an OutLineAdsTabFragment stands in, and when isouter is
                    // not 1 the URL also opens in SkipBrowserActivity.
                    APIUtils.ADS_SERVER = url;

                    Log.i("okHttpGetMain8", APIUtils.ADS_SERVER);

                    Bundle bundle = new Bundle();
                    bundle.putString("id",""+menuItemBeans.get_id());
                    bundle.putString("channel","底部icon广告");
                    AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent("广告",bundle);

                    if(isoutlink==0){
                        f = AdsTabFragment.newInstance(url, true, currentType);
                        homeFragmentList.add(f);

                    }else {
                        if(menuItemBeans.getIsouter()==1){

                            f = OutLineAdsTabFragment.newInstance(currentType);
                            homeFragmentList.add(f);
                        }else{
                            f = OutLineAdsTabFragment.newInstance(currentType);
                            homeFragmentList.add(f);
                            Intent intent = new Intent(this, SkipBrowserActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }

                    }

                    break;


                // Types 6, 98 and 99 embed fixed web pages.
                case 6:
                    f = AdsTabFragment.newInstance("http://portal.news.example/home/index", false, currentType);
                    homeFragmentList.add(f);
                    break;

                case 98://dealmoon
                    f = AdsTabFragment.newInstance("https://m.dealmoon.com.au/", false, currentType);
                    homeFragmentList.add(f);
                    break;
                case 99:
                    f = AdsTabFragment.newInstance("https://m.feijipiao.com.au/", false, currentType);
                    homeFragmentList.add(f);
                    break;

                default:
                    break;
            }
            // A fragment already added is removed before being added again to the container in
            // this transaction.
            if (f != null) {
                if (f.isAdded()) {
                    transaction.remove(f);
                }
                transaction.add(R.id.fragment_container, f);
            }
        }

        if (f != null) {//--------------------------------------------------------- 显示标签数据 ------------------------------------------------------
            f.setUserVisibleHint(true);
            transaction.show(f);
            // commitAllowingStateLoss lets the switch commit even after state was saved.
            transaction.commitAllowingStateLoss();
            pageChange(binderType);
            updateToolbarViewsState( binderType);
            // On the discount page id 6848 the discount marker is cleared before the page event is
            // posted.
            if(currentType==7){

                if(menu_index_id==6848){
                    menuView.setDescountNews(false);
                }

                PageSelectEvent pageSelectEvent=new PageSelectEvent(menu_index_id);
                EventBus.getDefault().post(pageSelectEvent);

            } else if (currentType == 0 && lastMenuIsNav) {
                PageSelectEvent pageSelectEvent=new PageSelectEvent(menu_index_id);
                EventBus.getDefault().post(pageSelectEvent);
            }
        }

        // Example: type 7 with id 6848 sets true; type 0 with id 0 sets false.
        lastMenuIsNav = currentType != menu_index_id;
        return true;
    }


    @Override
    public void showVideoButton(boolean showVideoAction) {
        // The video button changes only on the news build and only while the post button is
        // visible, which is the case on types 0, 1 and 7.
        this.showVideoAction = showVideoAction;
        if (news_opt == 1) {
            if (mToolbarPostBtn.getVisibility() == View.VISIBLE) {
                mToolbarVideo.setVisibility(this.showVideoAction ? View.VISIBLE : View.GONE);
            }
        }


        // The guide chain runs once per activity when news is on.
        if(!guide_showing && news_opt==1){
            openGuideDialog(showVideoAction);
            guide_showing = true;

        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageSwitchEvent event) {
        // Keeps the menu's selection in step with the channel shown by the news fragment and
        // clears the discount marker on channel "6848".
        menuView.setNewsSelect(event.getId());
        currentTid = event.getId();

        if(event.getId().equals("6848")){
            menuView.setDescountNews(false);
        }
    }

    /**
     * 有下载完成的 进行相应的APK安装操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        // Only event type 3, a finished download, is handled: an existing file at the given path
        // is installed.
        switch (event.getEventType()) {
            case 3: {
                String filePath = event.getFilePath();
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                File file = new File(filePath);
                if (file.exists()) {
                    DownloadUtils.getInfoInstance(this).installAPK(file);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * ktv指令使用
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckCode event) {
        // Checks the entered code with a progress indicator; success shows a confirmation dialog
        // and both outcomes hide the indicator.
        showProgressBar(false, true, "");
        CommonRepository cr =new CommonRepository();
        cr.checkComand(event.getCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Boolean>(MediaTodayApp.getContext()) {
                    @Override
                    protected void active(Boolean aBoolean) {
                        hideProgressBar();
                        showKtvCodeDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressBar();
                        super.onError(t);
                    }
                });

    }

    /**
     * Non-cancellable confirmation that closes only through its button.
     */
    private void showKtvCodeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.code_ktv_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = dialog.findViewById(R.id.select);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * 页面修改
     *
     * @param currentItem
     */
    private void pageChange(int currentItem) {
        // getJSONArray throws when the current city has no bottom config, which skips the toolbar
        // change and the refreshes below.
        try {
            //当前城市没有底部栏配置时抛出异常，跳过后续步骤
            bottomObject.getJSONArray(mCurCityId + "");

            //切换Toolbar显示
            if (currentItem == 3 || currentItem == 6) {
                // Types 3 and 6 hide the toolbar; all others show it.
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
            }

            //30s刷新ip
            if (System.currentTimeMillis() - currentTime > 30000) {
                // At most one getIp refresh per 30 s window of menu switches; currentTime is the
                // last refresh time, set in initDatas.
                currentTime = System.currentTimeMillis();
                setIPAddress();
            }

            // Missing tag, tid or vid data is fetched again on a tab switch.
            if (lifeTagList.size() <= 0)
                okHttpGetRequest("http://cdn.config-host.example/config/appInfo/sortDtdata.json");
            if (lifeTidList.size() <= 0)
                okHttpGetRequest("http://cdn.config-host.example/config/appInfo/tidVsName.json");
            if (lifeVidJson.length() <= 0)
                okHttpGetRequest("http://cdn.config-host.example/config/appInfo/vidVsTid.json");
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * 按钮点击统计
     *
     * @param menuName
     */
    private void menuAnalytics(String menuName) {
        // Each menu tap logs an event named after the button title with the current city.
        Bundle bundle = new Bundle();
        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        AnalyticsManage.getInstance(this).logEvent("底部按钮_" + menuName, bundle);
    }


    /**
     * 配置Tab导航信息
     *
     * @return
     */
    private String getDefaultButtom() {
        // Built-in six-item bottom bar used when no config is stored or the city's array is
        // missing. Its bottom_types are 0 news, 1 life, 10 circle, 7 discount with navtype 6848, 9
        // payment and 6 live, matching the cases in onMenuSelect.
        if ("guonei".equals("haiwai")) {
            return "[\n" +
                    "    {\n" +
                    "        \"_id\": 102049145142009,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181128/87ce3f3139b2e650220fc804e63325e7.png\",\n" +
                    "        \"title\": \"新闻\",\n" +
                    "        \"bottom_type\": 0,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"version\": 3,\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145143011,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181128/cda515b71035896a1fbc29de6e9a763a.png\",\n" +
                    "        \"title\": \"生活\",\n" +
                    "        \"bottom_type\": 1,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"version\": 6,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145146014,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2020/bottom/20201130/0fc21dcc5c4df8e3f8a5c10c6efc6fc0.png\",\n" +
                    "        \"title\": \"澳洲圈子\",\n" +
                    "        \"bottom_type\": 10,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 1,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"version\": 5\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145145013,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181210/f7b842f665663c095319c752fe18fb89.png\",\n" +
                    "        \"title\": \"折扣\",\n" +
                    "        \"bottom_type\": 7,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 6848,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"version\": 7,\n" +
                    "        \"red_nums\": 0,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"isred\": 1,\n" +
                    "        \"iswarn\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145144012,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2020/bottom/20200702/dfbe15047d1198473e34722205f3eee2.png\",\n" +
                    "        \"title\": \"今日支付\",\n" +
                    "        \"bottom_type\": 9,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"red_nums\": 24,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"isred\": 1,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"version\": 13\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145147015,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2019/bottom/20191130/62de31ee6461552644da297712e5b7d6.png\",\n" +
                    "        \"title\": \"直播\",\n" +
                    "        \"bottom_type\": 6,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"version\": 2,\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 0\n" +
                    "    }\n" +
                    "]";
        }

        return "[\n" +
                "    {\n" +
                "        \"_id\": 102049145142009,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181128/87ce3f3139b2e650220fc804e63325e7.png\",\n" +
                "        \"title\": \"新闻\",\n" +
                "        \"bottom_type\": 0,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"version\": 3,\n" +
                "        \"isouter\": 0,\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145143011,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181128/cda515b71035896a1fbc29de6e9a763a.png\",\n" +
                "        \"title\": \"生活\",\n" +
                "        \"bottom_type\": 1,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"version\": 6,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 0\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145146014,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2020/bottom/20201130/0fc21dcc5c4df8e3f8a5c10c6efc6fc0.png\",\n" +
                "        \"title\": \"澳洲圈子\",\n" +
                "        \"bottom_type\": 10,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 1,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"version\": 5\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145145013,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181210/f7b842f665663c095319c752fe18fb89.png\",\n" +
                "        \"title\": \"折扣\",\n" +
                "        \"bottom_type\": 7,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 6848,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"version\": 7,\n" +
                "        \"red_nums\": 0,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"isred\": 1,\n" +
                "        \"iswarn\": 0\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145144012,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2020/bottom/20200702/dfbe15047d1198473e34722205f3eee2.png\",\n" +
                "        \"title\": \"今日支付\",\n" +
                "        \"bottom_type\": 9,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"red_nums\": 24,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"isred\": 1,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"version\": 13\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145147015,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2019/bottom/20191130/62de31ee6461552644da297712e5b7d6.png\",\n" +
                "        \"title\": \"直播\",\n" +
                "        \"bottom_type\": 6,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"version\": 2,\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 0\n" +
                "    }\n" +
                "]";
    }


    /**
     * 生产Bottom Bar
     */
    private void produceBottomBar() {
        // Chooses the bar JSON on the io scheduler. An empty config falls back to the stored
        // copy's entry for the current city, or to the default bar if nothing is stored; a loaded
        // config is saved and its city entry used. Any failure, such as a city key absent from the
        // JSON, ends in the default bar. For city 2113 the key read is "2113".
        JSONObject initObject = (bottomObject == null) ? new JSONObject() : bottomObject;
        Flowable.just(initObject)
                .map(object -> {
                    JSONArray bottomArray;
                    if (object.length() == 0) {
                        String localBottom = getSharedPreferences("HOME_BOTTOM_BAR", MODE_PRIVATE).getString("HOME_BOTTOM_BAR_JSON", "");
                        if (TextUtils.isEmpty(localBottom)) {
                            bottomArray = new JSONArray(getDefaultButtom());
                        } else {
                            bottomArray = new JSONObject(localBottom).getJSONArray(mCurCityId + "");
                        }
                    } else {
                        getSharedPreferences("HOME_BOTTOM_BAR", MODE_PRIVATE).edit().putString("HOME_BOTTOM_BAR_JSON", object.toString()).apply();
                        bottomArray = object.getJSONArray(mCurCityId + "");
                    }
                    return bottomArray;
                })
                .onErrorResumeNext(new Function<Throwable, Publisher<? extends JSONArray>>() {
                    @Override
                    public Publisher<? extends JSONArray> apply(Throwable throwable) throws Exception {
                        return Flowable.just(new JSONArray(getDefaultButtom()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONArray>() {
                    @Override
                    protected void active(JSONArray bottomArray) {
                        // The menu gets the switches current at delivery time, so the same JSON
                        // can give different tabs after okHttpGetIpRepeat changes them.
                        menuView.initMenu(bottomArray, news_opt, live_opt, ads_opt);
                    }
                });
    }

    /**
     * 加载本地Navi
     */
    private void loadLocatNavi(boolean isLoginChange) {
        //不显示新闻时直接返回
        if (news_opt == 0) {
            return;
        }

        //是否是第一次加载
        boolean firstNaviLoad = getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("first_navi_load", true);

        // The stored customisation flag is copied into the static before channels are read.
        iscustomize = getSharedPreferences("first_pref", Context.MODE_PRIVATE).getInt("iscustomize", 0);

        LogUtils.logi("MainActivity", "是否首次加载频道 firstNaviLoad = " + firstNaviLoad + ", isLoginChange = " + isLoginChange);

        // initNaviBean fills the lists from local cache. On the first load NAVI_SUCCESS_MSG also
        // runs; a failure on the first load uses the offline fallback. A failure of any kind
        // stores the first-load flag as true.
        try {
            initNaviBean(isLoginChange);
            if (firstNaviLoad) {
                NAVI_SUCCESS_MSG();
            } else {
                if (isLoginChange) {
                    LOGIN_CHANGED();
                }
            }
        } catch (Exception e) {
            if (firstNaviLoad) {
                NAVI_FAIL_MSG();
            }
            setFirstNaviLoaded(true, 0);

            LogUtils.logi("MainActivity", "okHttpGetNavi 获取新闻频道失败 e", e.getMessage());
        }

        // The news tab is created here if needed and given the local list without a city-change
        // flag.
        TabFragment newsTab = getNewsTab();
        if (newsTab != null) {
            newsTab.updateTabs(naviBeanList, false);
        }
    }

    private String getLastCountry() {
        SharedPreferences preferences = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        return preferences.getString("LastNavCountry", "");
    }

    private void saveLastCountry(String country) {
        SharedPreferences preferences = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        preferences.edit().putString("LastNavCountry", country).apply();

    }

    /**
     * Fetches channels for the current city. Both lists are cleared first, refilled from the
     * response, saved as the offline copy, and the news tab is refreshed; a failure part way
     * leaves whatever the lists held at that point.
     */
    private void okHttpGetNavi(boolean isChangeCity) {
        if (news_opt == 0) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("token", LoginUser.TOKEN);
        param.put("vsion", "1");
        param.put("domain_id", mCurCityId + "");
        param.put("sbID", BaseUtils.getImei(MainActivity.this));
        param.put("version", "1110");
        homeRepostory.getNavi(param).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject jsonObject) {
                try {
                    naviBeanList.clear();
                    naviRecomBeanList.clear();
                    JSONArray naviArray = jsonObject.getJSONObject("data").getJSONArray("info");
                    iscustomize = jsonObject.getJSONObject("data").getInt("iscustomize");
                    String nowCountry = jsonObject.getJSONObject("data").optString("country");
                    String lastCountry = getLastCountry();
                    saveLastCountry(nowCountry);
                    showNavGuide = false;
                    boolean changeToOverseas = false;
                    // Moving from a stored "CN" to another country flags a move overseas, which
                    // the tab refresh and showNavGuide receive.
                    if (!TextUtils.isEmpty(lastCountry) && lastCountry.equals("CN") && !nowCountry.equals("CN")) {
                        changeToOverseas = true;
                        showNavGuide = true;
                    }

                    // The first channel of the new list becomes the current category.
                    naviBeanList = addNaviBean(naviArray, naviBeanList);

                    if (naviBeanList.size() > 0)
                        CityEnum.CURRENT_CATEGORY_TID = naviBeanList.get(0).getTid();

                    JSONArray recommendArray = jsonObject.getJSONObject("data").getJSONArray("rows");
                    naviRecomBeanList = addNaviBean(recommendArray, naviRecomBeanList);

                    getSharedPreferences("home_news_navigation_bar", MODE_PRIVATE).edit()
                            .putString("news_navigation_channel", naviArray.toString())
                            .putString("news_navigation_recom_channel", recommendArray.toString())
                            .apply();

                    //设置为非第一次加载
                    setFirstNaviLoaded(false, iscustomize);
                    // The first-load flag is cleared before this and iscustomize stored, so later
                    // starts skip NAVI_SUCCESS_MSG in loadLocatNavi.
                    TabFragment fragment = getNewsTab();
                    if (fragment != null) {
                        fragment.updateTabs(naviBeanList, isChangeCity, changeToOverseas);
                    }
                } catch (Exception e) {
                    //do nothing
                }
            }
        });
    }



    /**
     * 保存是否首次加载频道
     */
    private void setFirstNaviLoaded(boolean firstNaviLoad, int iscustomize) {
        // Stores the first-load flag and iscustomize.
        SharedPreferences.Editor editor = getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit();

        editor.putBoolean("first_navi_load", firstNaviLoad).apply();

        editor.putInt("iscustomize", iscustomize).apply();
    }

    /**
     * Fills both channel lists from the saved arrays, or from built-in defaults when nothing was
     * saved, then fetches the main config unless only channels were asked for. Any failure only
     * logs.
     */
    private void initNaviBean(boolean onlyGetNewsChannel) {
        final SharedPreferences sharedPreferences;
        try {
            //初次加载本地缓存
            naviBeanList.clear();
            naviRecomBeanList.clear();
            JSONArray result = null;
            LogUtils.logi("MainActivity","initNaviBean 新闻导航栏初始化，从本地获取新闻频道");

            sharedPreferences = MainActivity.this.getSharedPreferences("home_news_navigation_bar", MODE_PRIVATE);

            String channelStr = sharedPreferences.getString("news_navigation_channel",
                    "[{\"is_fixed\":\"2\",\"name\":\"热门\",\"seo\":\"popular\",\"tid\":\"1534124754\"},{\"is_fixed\":\"2\",\"name\":\"头条\",\"seo\":\"headline\",\"tid\":\"1491534322\"},{\"is_fixed\":\"2\",\"name\":\"澳洲\",\"seo\":\"au-news\",\"tid\":\"2008\"},{\"is_fixed\":\"2\",\"name\":\"折扣\",\"seo\":\"discount\",\"tid\":\"6848\"},{\"is_fixed\":\"2\",\"name\":\"话题\",\"seo\":\"gambit\",\"tid\":\"1509604812\"},{\"is_fixed\":\"2\",\"name\":\"视频\",\"seo\":\"video\",\"tid\":\"1498208210\"},{\"is_fixed\":\"1\",\"name\":\"中国\",\"seo\":\"society-news\",\"tid\":\"2095\"},{\"is_fixed\":\"1\",\"name\":\"国际\",\"seo\":\"international-news\",\"tid\":\"2011\"},{\"is_fixed\":\"2\",\"name\":\"专题\",\"seo\":\"zhuanti\",\"tid\":\"1533102656\"},{\"is_fixed\":\"1\",\"name\":\"娱乐\",\"seo\":\"entertainment\",\"tid\":\"2093\"},{\"children\":[{\"name\":\"地产观点\",\"seo\":\"experts-opinions\",\"tid\":\"2177\"}],\"is_fixed\":\"1\",\"name\":\"地产\",\"seo\":\"realestate-news\",\"tid\":\"2175\"},{\"is_fixed\":\"1\",\"name\":\"财经\",\"seo\":\"finance\",\"tid\":\"2015\"},{\"children\":[{\"name\":\"美食文化\",\"seo\":\"Food-culture\",\"tid\":\"2022\"}],\"is_fixed\":\"1\",\"name\":\"美食\",\"seo\":\"gourmet\",\"tid\":\"2018\"},{\"is_fixed\":\"1\",\"name\":\"签证\",\"seo\":\"visa-guide\",\"tid\":\"2028\"},{\"is_fixed\":\"1\",\"name\":\"汽车\",\"seo\":\"moto\",\"tid\":\"6853\"},{\"is_fixed\":\"1\",\"name\":\"旅游\",\"seo\":\"tourism\",\"tid\":\"2034\"},{\"is_fixed\":\"1\",\"name\":\"时尚\",\"seo\":\"cn-fashion\",\"tid\":\"1486111920\"},{\"is_fixed\":\"1\",\"name\":\"-----\",\"seo\":\"\",\"tid\":\"\"}]");

            if (!BaseUtils.isEmptyStr(channelStr)) {
                result = new JSONArray(channelStr);
                naviBeanList = addNaviBean(result, naviBeanList);
                // NAVI_SUCCESS_MSG runs as soon as the channel list is ready, so the splash check
                // uses local data.
                NAVI_SUCCESS_MSG();
            }

            String recomStr = sharedPreferences.getString("news_navigation_recom_channel",
                    "[{\"is_fixed\":\"2\",\"name\":\"热门\",\"seo\":\"popular\",\"tid\":\"1534124754\"},{\"is_fixed\":\"2\",\"name\":\"头条\",\"seo\":\"headline\",\"tid\":\"1491534322\"},{\"is_fixed\":\"2\",\"name\":\"澳洲\",\"seo\":\"au-news\",\"tid\":\"2008\"},{\"is_fixed\":\"2\",\"name\":\"视频\",\"seo\":\"video\",\"tid\":\"1498208210\"},{\"is_fixed\":\"0\",\"name\":\"教育\",\"seo\":\"edu-news\",\"tid\":\"2024\"},{\"is_fixed\":\"0\",\"name\":\"科技\",\"seo\":\"tech\",\"tid\":\"6405\"},{\"is_fixed\":\"0\",\"name\":\"体育\",\"seo\":\"sport\",\"tid\":\"6408\"},{\"is_fixed\":\"0\",\"name\":\"两性\",\"seo\":\"relationships\",\"tid\":\"6413\"},{\"is_fixed\":\"0\",\"name\":\"军事\",\"seo\":\"war\",\"tid\":\"1486109056\"},{\"is_fixed\":\"0\",\"name\":\"历史\",\"seo\":\"history\",\"tid\":\"6414\"},{\"is_fixed\":\"0\",\"name\":\"健康\",\"seo\":\"healthy\",\"tid\":\"2020\"},{\"is_fixed\":\"0\",\"name\":\"人物\",\"seo\":\"interviews\",\"tid\":\"2013\"},{\"is_fixed\":\"0\",\"name\":\"健身\",\"seo\":\"body-build\",\"tid\":\"6401\"},{\"is_fixed\":\"0\",\"name\":\"宠物\",\"seo\":\"pet\",\"tid\":\"1486109263\"},{\"is_fixed\":\"0\",\"name\":\"情感\",\"seo\":\"emotion\",\"tid\":\"6412\"},{\"is_fixed\":\"0\",\"name\":\"星座\",\"seo\":\"constellation\",\"tid\":\"6416\"},{\"is_fixed\":\"0\",\"name\":\"视觉\",\"seo\":\"sight\",\"tid\":\"1486109183\"},{\"is_fixed\":\"0\",\"name\":\"游戏\",\"seo\":\"game\",\"tid\":\"6415\"},{\"is_fixed\":\"0\",\"name\":\"专栏\",\"seo\":\"column\",\"tid\":\"6855\"},{\"is_fixed\":\"0\",\"name\":\"社区\",\"seo\":\"community-news\",\"tid\":\"2009\"},{\"is_fixed\":\"0\",\"name\":\"-----\",\"seo\":\"\",\"tid\":\"\"}]");
            if (!BaseUtils.isEmptyStr(recomStr)) {
                result = new JSONArray(recomStr);
                naviRecomBeanList = addNaviBean(result, naviRecomBeanList);
            }
            //只获取新闻频道时跳过主数据加载
            if (onlyGetNewsChannel) return;
            // Reached only when onlyGetNewsChannel is false, as in the loadDatas start path.
            okHttpGetMain();
        }
        catch (Exception e) {
            LogUtils.logi("MainActivity","initNaviBean e",e.getMessage());
        }
    }

    /**
     * Clears the given list and appends one bean per entry, returning the same list object.
     * Entries named "-----" are skipped. A missing tid, name, seo or is_fixed stops the loop and
     * keeps the beans parsed so far; url, doctype, jump_type and children are optional.
     */
    private List<NewsNaviBean> addNaviBean(JSONArray result, List<NewsNaviBean> list) {
        NewsNaviBean naviBean;
        JSONObject jsonObject;
        list.clear();
        try {
            for (int i = 0; i < result.length(); i++) {
                naviBean = new NewsNaviBean();
                jsonObject = result.getJSONObject(i);
                naviBean.setTid(jsonObject.getString("tid"));
                naviBean.setName(jsonObject.getString("name"));

                if (jsonObject.getString("name").equals("-----")) continue;

                naviBean.setSeo(jsonObject.getString("seo"));
                naviBean.setIs_fixed(jsonObject.getString("is_fixed"));

                try {
                    naviBean.setUrl(jsonObject.getString("url"));//导航url
                } catch (Exception e) {
                    naviBean.setUrl("");
                }
                // A missing doctype defaults to 0, a missing url to "" and a missing jump_type to
                // "0".
                naviBean.setDoctype(jsonObject.optInt("doctype", 0));
                try {
                    naviBean.setJump_type(jsonObject.getString("jump_type"));//app处理跳到app内位置的类型
                } catch (Exception e) {
                    naviBean.setJump_type("0");
                }
                // Children are read only when the key exists; a bad child entry drops all children
                // of that channel.
                try {
                    JSONArray ob = jsonObject.getJSONArray("children");
                    if (ob != null) {
                        List<NewsNaviBean.ChildrenEntity> children = new ArrayList<>();
                        for (int j = 0; j < ob.length(); j++) {
                            NewsNaviBean.ChildrenEntity childrenEntity = new NewsNaviBean.ChildrenEntity();
                            JSONObject subOb = ob.getJSONObject(j);
                            childrenEntity.setTid(subOb.getString("tid"));
                            childrenEntity.setName(subOb.getString("name"));
                            childrenEntity.setSeo(subOb.getString("seo"));
                            children.add(childrenEntity);
                        }
                        naviBean.setChildren(children);
                    }
                } catch (Exception e) {
                }
                list.add(naviBean);
            }
        }catch (Exception e){
            LogUtils.logi ("MainActivity","addNaviBean e",e.getMessage());
        }
        return list;
    }

    /*版本更新*/
    @SuppressLint("CheckResult")
    private void okHttpVersionUp(Map<String, String> map) {
        // Stores the response data in the static versionJson and hands it to versionUpSuccess; a
        // missing data object only logs.
        repository.versionUp(map).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject object) {
                try {

                    JSONObject jsonObject = object;
                    versionJson = jsonObject.getJSONObject("data");
                    versionUpSuccess(versionJson);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity","okHttpGetNavi 获取版本信息失败 e",e.getMessage());
                }
            }
        });

    }

    //请求激活弹框，并加载城市、频道配置
    public  void initMainOkhttpData()
    {
        // The popup request runs once per activity instance; the city and vid maps are fetched
        // only while still empty.
        isInitLoadingNews = false;
      if (!isActived) {
            okHttpActiveGuide();
            isActived = true;
        }
        LogUtils.logi("MainActivity","initMainOkhttpData 初始化相关 domain&city vid&tid json");
        //城市信息，频道信息
        if (lifeCityJson.length() <= 0) {
            okHttpGetRequest("http://cdn.config-host.example/config/appInfo/domainVsCity.json");
        }
        if (lifeVidJson.length() <= 0) {
            okHttpGetRequest("http://cdn.config-host.example/config/appInfo/vidVsTid.json");
        }
    }

    private void goAds()
    {
        // Opens the splash-ad screen, reusing an existing instance through CLEAR_TOP and
        // SINGLE_TOP.
        Intent intent = new Intent(this, SplashAdsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BaseUtils.startActivity(this, intent);
    }

    /**
     * Drives the left-edge slide-ad panel. A touch within 50 px of the left edge starts an open
     * drag and is consumed; the panel follows the finger and commits open past a fifth of the
     * screen width. An open panel closes on a leftward swipe of the same length. Touches within 48
     * dp of the bottom are passed through so the bottom menu keeps working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // The panel is offered only while the news fragment exists, is visible, shows page 0 and
        // no loading logo is up.
        if(!isCanShowAds())  return  super.dispatchTouchEvent(ev);

        if(ev.getRawY() >= mScreenHeight - BaseUtils.dip2px(this,48))
            return  super.dispatchTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN :
                mDownx = ev.getRawX();
                if(!isOpened) {
                    // Only a down event under x = 50 px begins an open drag; that event is
                    // consumed and not passed to the views below.
                    if (mDownx < 50) {
                        LogUtils.logi("MainActivity","slidemenuisNowOpentrue");
                        isNowOpen = true;
                        return true;
                    }
                    isNowOpen = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(!isOpened) {
                    if(isNowOpen) {
                        // Panel position is finger travel less screen width: down at 30, move to
                        // 330 on 1080 px gives 330 − 30 − 1080 = −780.
                        m_rl_ads.setTranslationX(ev.getRawX() - mDownx - mScreenWidth);
                        if(!isShowAds) {
                            // On the first move of each drag a fully loaded next ad replaces the
                            // current one, its drawable is swapped in, and another ad is requested
                            // for the next time.
                            if (!BaseUtils.isEmptyStr(nextTitle) && !BaseUtils.isEmptyStr(nextUrl) && !BaseUtils.isEmptyStr(nextPhoto)) {
                                title = nextTitle;
                                url = nextUrl;
                                photo = nextPhoto;
                                duration = nextDuration;
                            }
                            if(m_iv_ads.getDrawable() != null && mSlideAdsBitmap != null) {
                                m_iv_ads.setImageDrawable(mSlideAdsBitmap);
                            }
                            okHttpSlideAdsRequest();
                            LogUtils.logi("MainActivity","slidemenuGetSpashIds");
                            isShowAds = true;
                        }

                    }

                } else {
                    // A leftward swipe over the threshold animates the panel off screen in 100 ms
                    // and marks the close; the flags reset on the following up event.
                    if (mDownx - ev.getRawX() > mScreenWidth / mScreenRate && !isNowClose) {
                        isNowClose = true;
                        ObjectAnimator.ofFloat(m_rl_ads, "translationX", new float[]{0, -mScreenWidth}).setDuration(100).start();
                        return true;
                    }

                }
                break;

            case MotionEvent.ACTION_UP:
                if(!isOpened) {
                    if(isNowOpen) {
                        // Release past the threshold opens: up at 300 after down at 30 travels 270
                        // px, over 216 on 1080 px, so the panel animates to 0 and
                        // SideAdsEvent(true) is posted. A shorter drag slides it back to
                        // −mScreenWidth in 50 ms.
                        if (ev.getRawX() - mDownx > mScreenWidth / mScreenRate) {

                            ObjectAnimator.ofFloat(m_rl_ads, "translationX", new float[]{ev.getRawX() - mDownx - mScreenWidth, 0}).setDuration(100).start();
                            isNowOpen = true;
                            isOpened = true;
                            EventBus.getDefault().post(new SideAdsEvent(true));
                        } else {
                            ObjectAnimator.ofFloat(m_rl_ads, "translationX", new float[]{ev.getRawX() - mDownx - mScreenWidth, -mScreenWidth}).setDuration(50).start();
                        }
                    }

                } else {
                    // A finished close swipe posts SideAdsEvent(false) and resets every gesture
                    // flag.
                    if(isNowClose) {
                        EventBus.getDefault().post(new SideAdsEvent(false));
                        isOpened = false;
                        isNowOpen = false;
                        isNowClose = false;
                        isShowAds = false;
                    }

                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The panel starts one screen width to the left. Tapping the ad closes the panel and opens its
     * page; the share button shares the current ad image scaled to 150 × 150 with its title and
     * URL.
     */
    private void initSlideAds() {
        m_rl_ads = (SlideAdsLayout)findViewById(R.id.rl_ads);
        m_iv_ads = (ImageView)findViewById(R.id.iv_ads);
        m_iv_ads.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isOpened) {

                    m_rl_ads.setTranslationX(-mScreenWidth);
                    isOpened = false;
                    isNowOpen = false;
                    isNowClose = false;
                    isShowAds = false;
                    EventBus.getDefault().post(new SideAdsEvent(false));
                    openSlideAdsWebview();
                }

            }
        });
        m_iv_share = (ImageView)findViewById(R.id.iv_share);
        m_tv_name = (TextView)findViewById(R.id.tv_name);
        m_tv_name.setVisibility(View.GONE);
        m_rl_ads.setTranslationX(- getResources().getDisplayMetrics().widthPixels);//屏幕宽度
        m_iv_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Share works only while the panel is open with an image; the drawable must be a
                // BitmapDrawable for the cast.
                if(isOpened && m_iv_ads.getDrawable() != null) {

                    Bitmap netDrawable=((BitmapDrawable)m_iv_ads.getDrawable()).getBitmap() ;
                    Bitmap bitmap= BitmapUtils.resizeImage(netDrawable, 150, 150);
                    ShareUtils.umengShare(MainActivity.this,umShareListener, title, "", bitmap, url);

                }

            }
        });
    }

    /**
     * Any failure, such as the type-0 fragment not being a TabFragment, counts as not allowed.
     */
    private boolean isCanShowAds() {
        try {
            TabFragment fragment = (TabFragment)getFragmentByType(0);
            if(fragment == null
                    ||(fragment != null && fragment.getUserVisibleHint() == false)
                    ||(fragment != null && fragment.getPage() != 0 )
                    ||LoadingLogoManager.getInstance().isLoadingVisable())
                return false;
            else
                return true;
        } catch (Exception e) {
            LogUtils.logi("MainActivity","isCanShowAds e",e.getMessage());
            return false;
        }
    }

    /**
     * Needs both title and URL. The click is logged to analytics and to the ad repository; URLs
     * containing the one host checked go to NewsUtils.openKanTV and all others open in
     * WebActivity.
     */
    public void openSlideAdsWebview() {
        if (BaseUtils.isEmptyStr(title) || BaseUtils.isEmptyStr(url)) {
            return;
        }
        //统计
        Bundle bundle = new Bundle();

        bundle.putString("id", slideAdsId);
        bundle.putString("channel", "侧滑广告");
        AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent(
                "广告", bundle);

        AdsCommonRepository.getnstance().setAdsClick("news_home_slide", slideAdsId);

        if (url.contains("kantv.im")) {
            NewsUtils.openKanTV(MainActivity.this, url);
        } else {
            Intent intent = new Intent(MainActivity.this, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("from_activity", "SplashAdsActivity");
            BaseUtils.startActivity(MainActivity.this, intent, false);
        }
    }

    /**
     * Public entry that refreshes the switches without the login flag.
     */
    public void okHttpGetIp() {
        okHttpGetIpRepeat(false);
    }

    /**
     * Called from pageChange's 30 s refresh.
     */
    private void setIPAddress() {
        okHttpGetIpRepeat(false);
    }

    //请求启动弹窗（活动引导）信息，首次启动时不请求
    private void okHttpActiveGuide() {
        // The start time is written only after the first home load, so the first launch never
        // requests the popup.
        if (getSharedPreferences("first_pref", MODE_PRIVATE).getLong("last_start_up", 0L) == 0L) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("sbtype", "2");
        map.put("sbID", BaseUtils.getImei(this));
        map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        map.put("version", "1110");
        if (!TextUtils.isEmpty(LoginUser.TOKEN)) {
            map.put("token", LoginUser.TOKEN);
        }
        map.put("type", "news");
        // Parses indexPop into mGuideAdBean on the way; an empty "{}" sets activeGuide to null so
        // ACTIVE_GUIDE goes to the email path. A response without indexPop keeps the earlier
        // values.
        repository.getPop(map).map(new Function<JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject object) throws Exception {
                JSONObject jsonObject = object.getJSONObject("data");
                if (jsonObject.has("indexPop")) {
                        activeGuide = jsonObject.getJSONObject("indexPop");
                        if(!activeGuide.toString().equals("{}")) {
                            Type type = new TypeToken<GuideAdBean>(){}.getType();
                            Gson gson = new Gson();
                            mGuideAdBean =gson.fromJson(activeGuide.toString(),type);
                            LogUtils.logi("MainActivity", "活动引导信息 resultjson", activeGuide.toString());
                        } else {
                            activeGuide = null;
                        }
                }

                return new JSONObject();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject object) {
                        // The map's return value is ignored; the stored activeGuide decides what
                        // ACTIVE_GUIDE shows.
                        ACTIVE_GUIDE(activeGuide);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request drops the guide gate, so later email checks are
                        // allowed; the dialog is not opened here.
                        isWithGuide = false;
                    }
                });

    }

    /**
     * The cached copy is read first; a successful refresh parses the new data, while a failed one
     * parses the cached copy instead.
     */
    private void okHttpNodeFileds() {


        AppInfoUtil appInfoUtil = AppInfoUtil.getInfoInstance();
        final String updateUrl = "http://cdn.newsapp.example/config/appInfo/node_fields.json";

        final String appinfo = appInfoUtil.getAppinfo(updateUrl, getApplicationContext());

        appInfoUtil.updateInfoRx(updateUrl, this).subscribe(new GlobalSubscriber<String>() {
            @Override
            protected void active(String  data) {

                try {
                    JSONObject obj = new JSONObject(data);
                    GET_NODE_FIELDS(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                try {
                    JSONObject obj = new JSONObject(appinfo);
                    GET_NODE_FIELDS(obj);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Video server from the cached getIp JSON, or from preferences when it is missing; an empty
     * value turns playVideo off, unless the uid is in tabOpenJson, and each turn-on increments
     * maxTabNum.
     */
    private void setVideoStatus() {

        try {

            if (getIpJson != null) {
                APIUtils.VIDEO_SERVER = getIpJson.getString("newtv");
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
                APIUtils.VIDEO_SERVER = sharedPreferences.getString("ys_status_video_url", "");
            }
            videoUrl = APIUtils.VIDEO_SERVER;
            if (BaseUtils.isEmptyStr(APIUtils.VIDEO_SERVER)) {
                playVideo = false;
            } else {
                playVideo = true;
                maxTabNum++;
            }
            //白名单
            LogUtils.log2i("MainActivity", "playVideo", playVideo + "", "LoginUser.LOGIN_USER_BEAN.getUid()", LoginUser.LOGIN_USER_BEAN.getUid());
            if (!playVideo && tabOpenJson != null) {

                for (int i = 0; i < tabOpenJson.length(); i++) {
                    if (LoginUser.LOGIN_USER_BEAN.getUid().equals(tabOpenJson.get(i).toString())) {
                        playVideo = true;
                        maxTabNum++;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reverse-geocodes one result and returns its country code, or "" when there is no result or
     * the lookup throws IOException.
     */
    private String getAddress(LatLng latlng) {
        //2.声明Geocoder对象
        String PCCountry = "";

        Geocoder geocoder = new Geocoder(this);
        // 3.取出Geocoder集合中的元素
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latlng.latitude, latlng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0); // 4.获取第一个元素
                if (!BaseUtils.isEmptyStr(address.getCountryCode())) {
                    PCCountry = address.getCountryCode();   // 5.获取Address对象中的属性
                }
            }
        } catch (IOException e) {
            LogUtils.logi("MainActivity", "error getAddress");
        }
        LogUtils.logi("MainActivity", "getaddress" + PCCountry);
        return PCCountry;
    }

    /**
     * Re-login with stored credentials after token expiry. The username falls back mobile → email
     * → mail → "". Success stores the new token, its time and the expiry, then runs
     * LOGIN_SUCCESS_MSG; a missing field only logs.
     */
    private void okHttpReLogin() {
        LogUtils.logi("MainActivity", "token过期 重新登录");

        String username = LoginUser.LOGIN_USER_BEAN.getMobile();
        if (BaseUtils.isEmptyStr(username)) {
            username = LoginUser.LOGIN_USER_BEAN.getEmail();
        }
        if (BaseUtils.isEmptyStr(username)) {
            username = LoginUser.LOGIN_USER_BEAN.getMail();
        }
        if (BaseUtils.isEmptyStr(username)) {
            username = "";
        }
        String password = LoginUser.LOGIN_USER_BEAN.getPass();
        if (BaseUtils.isEmptyStr(password)) {
            password = "";
        }
        String orderId = LoginUser.LOGIN_USER_BEAN.getCode();
        if (BaseUtils.isEmptyStr(orderId)) {
            orderId = "";
        }

        Map<String, String> loginParams = new HashMap<>();
        loginParams.put("username", username);
        loginParams.put("password", password);
        loginParams.put("token", LoginUser.TOKEN);
        loginParams.put("sbID", BaseUtils.getImei(this));
        loginParams.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        loginParams.put("code", orderId);
        loginParams.put("os", "android");
        loginParams.put("md5token", password);

        homeRepostory.reLogin(loginParams)
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject jsonObject) {


                        try {
                            JSONObject data = jsonObject.getJSONObject("data");

                            LoginUser.TOKEN = data.getString("token");
                            long expired_time = data.getLong("expired_time");
                            SharedPreferences sp = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("login_token", LoginUser.TOKEN);
                            edit.putLong("get_token_time", System.currentTimeMillis());
                            edit.putLong("expired_time", expired_time);
                            edit.apply();

                            LOGIN_SUCCESS_MSG();
                        } catch (JSONException e) {
                            LogUtils.logi("MainActivity", "重新登录失败 e", e.getMessage());

                        }
                    }
                });
    }

    private void okHttpTIMUserSig() {
        final String timUsersig = TimUtils.getTimUsersig(MainActivity.this);
        // A cached signature skips the request and goes straight to IM init.
        if (!BaseUtils.isEmptyStr(timUsersig)){
            initTIM();
            return;
        }
        String identifier = "";
        // Logged-in users use their uid as the IM identity; guests use the device id.
        if (BaseUtils.isUserLogin(MainActivity.this)) {
            identifier = LoginUser.LOGIN_USER_BEAN.getUid();
        } else {
            identifier = BaseUtils.getImei(MainActivity.this);
        }

        // The signature and its time are saved in doOnNext before the subscriber runs, so initTIM
        // reads the new value.
        homeRepostory.timUserSig(identifier)
                .doOnNext(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject result) throws Exception {
                        JSONObject data = result.getJSONObject("data");
                        SharedPreferences sp = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("tim_pifx_time", data.getString("pifx_time"));
                        edit.putString("tim_usersig", data.getString("usersig"));
                        edit.apply();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject  data) {

                        initTIM();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // IM init runs even when the request fails, using whatever signature is
                        // stored.
                        initTIM();
                    }
                });

    }

    /**
     * Builds the IM user config with the refresh, friendship and group event handlers, then logs
     * in with the uid or device id and the stored signature. isLoinId records which identity was
     * used for the retry check in onError and the offline check below.
     */
    public void navToLoginTim() {

        TIMUserConfig userConfig = new TIMUserConfig();
        RefreshEvent.getInstance().init(userConfig);
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);
        //登录之前要初始化群和好友关系链缓存

        if (BaseUtils.isUserLogin(MainActivity.this)) {
            isLoinId = LoginUser.LOGIN_USER_BEAN.getUid();
            LoginBusiness.loginIm(LoginUser.LOGIN_USER_BEAN.getUid(), TimUtils.getTimUsersig(this), this);
        } else {
            isLoinId = "";
            LoginBusiness.loginIm(BaseUtils.getImei(MainActivity.this), TimUtils.getTimUsersig(this), this);
        }

        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                //被其他终端踢下线
                LogUtils.logi("MainActivity", "onForceOffline receive force offline message 用户被踢下线的通知");
                // A forced offline counts only for a logged-in user whose IM identity matches the
                // current uid; it sets isLoinIm and posts TestEvent 1010.
                if (BaseUtils.isUserLogin(MainActivity.this) && isLoinId.equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
                    isLoinIm = true;
                    TestEvent msgEvent = new TestEvent(1010);
                    EventBus.getDefault().post(msgEvent);
                }
            }

            @Override
            public void onUserSigExpired() {
                //用户签名过期了，需要刷新userSig重新登录
                LogUtils.logi("MainActivity", "onUserSigExpired 票据过期，需要重新登录");
            }
        });
        // 设置连接监听
        userConfig.setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                LogUtils.logi("MainActivity", "onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                LogUtils.logi("MainActivity", "onDisconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {

                // 运营商接入wifi登录需要提示用户网络异常，引导用户认证
                LogUtils.logi("MainActivity", "onWifiNeedAuth");
            }
        });
    }

    /**
     * IM 登录成功回调
     */
    @Override
    public void onSuccess() {
        // IM login succeeded: clears the retry guard, enables offline push with the bundled sound,
        // and uploads nickname and avatar once each, tracked by flags in preferences. MiPush is
        // registered only on Xiaomi devices and only from the main process.
        try {
            setTimFace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        LogUtils.logi("MainActivity", "tim onSuccessTim");
        // Clearing the guard lets a later failure for the same identity retry once again.
        timSigRetriedFor = null;
        isLoinIm = false;
        // 设置在线消息离线推送
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);    // 开启'在线消息离线推送'功能
        settings.setC2cMsgRemindSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.qcloud_chat_incoming_call));
        settings.setGroupMsgRemindSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.qcloud_chat_incoming_call));
        TIMManager.getInstance().setOfflinePushSettings(settings);

        LogUtils.logi("MainActivity", "TIMCallBack onSuccess");
        PushUtil.getInstance();
        MessageEvent.getInstance();

        String manufacturer = Build.MANUFACTURER;

        SharedPreferences infos = getSharedPreferences("user_login_info", MODE_PRIVATE);
        if (!infos.getBoolean("setMyNick_onSuccess", false)) {
            if (BaseUtils.isUserLogin(MainActivity.this)) {
                FriendshipManagerPresenter.setMyNick(LoginUser.LOGIN_USER_BEAN.getNickyname(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.logi("MainActivity", "initTIM 设置我的昵称 s = " + s);

                        // A failed nickname update for a logged-in user re-enters
                        // okHttpTIMUserSig, which reuses the cached signature if one is stored.
                        okHttpTIMUserSig();

                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.logi("MainActivity", "initTIM 设置我的昵称 ok");
                        SharedPreferences infos = getSharedPreferences("user_login_info", MODE_PRIVATE);
                        SharedPreferences.Editor edit = infos.edit();
                        edit.putBoolean("setMyNick_onSuccess", true);
                        edit.apply();
                    }
                });
            } else {
                FriendshipManagerPresenter.setMyNick("", new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                LogUtils.logi("MainActivity", "initTIM 设置我的昵称 s = " + s);
                            }

                            @Override
                            public void onSuccess() {
                                LogUtils.logi("MainActivity", "initTIM 设置我的昵称 ok");
                                SharedPreferences infos = getSharedPreferences("user_login_info", MODE_PRIVATE);
                                SharedPreferences.Editor edit = infos.edit();
                                edit.putBoolean("setMyNick_onSuccess", true);
                                edit.apply();
                            }
                        });

            }
        }

        // The avatar flag is independent of the nickname flag, so each is retried on later logins
        // until it succeeds.
        if (!infos.getBoolean("setFaceUrl_onSuccess", false)) {
            if (BaseUtils.isUserLogin(MainActivity.this)) {
                FriendshipManagerPresenter.setFaceUrl(LoginUser.LOGIN_USER_BEAN.getPhoto(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.logi("MainActivity", "initTIM 设置我的头像 s = " + s);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.logi("MainActivity", "initTIM 设置我的头像 ok");
                        SharedPreferences infos = getSharedPreferences("user_login_info", MODE_PRIVATE);
                        SharedPreferences.Editor edit = infos.edit();
                        edit.putBoolean("setFaceUrl_onSuccess", true);
                        edit.apply();
                    }
                });
            } else {
                FriendshipManagerPresenter.setFaceUrl("", new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.logi("MainActivity", "initTIM 设置我的头像 s = " + s);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.logi("MainActivity", "initTIM 设置我的头像 ok");
                        SharedPreferences infos = getSharedPreferences("user_login_info", MODE_PRIVATE);
                        SharedPreferences.Editor edit = infos.edit();
                        edit.putBoolean("setFaceUrl_onSuccess", true);
                        edit.apply();
                    }
                });
            }
        }


        if (manufacturer.equals("Xiaomi") && shouldMiInit()) {

            MiPushClient.registerPush(getApplicationContext(), "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        }
        LogUtils.logi("MainActivity", "onSuccess imsdk env " + TIMManager.getInstance().getEnv());

    }

    /**
     * True when a running process has this pid and the package name, i.e. the code runs in the
     * main process.
     */
    private boolean shouldMiInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All IM SDK setup runs on the UI thread: start with the stored log level, TLS init, set the
     * user id and signature, then log in.
     */
    private void initTIM() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                // Log level comes from the "data" preferences, defaulting to DEBUG's ordinal.
                final int lvl = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
                LogUtils.logi("MainActivity", "initTIM InitBusiness.start loglvl = " + lvl);
                InitBusiness.start(getApplicationContext(), lvl);
                LogUtils.logi("MainActivity", "initTIM TlsBusiness.init");
                TlsBusiness.init(getApplicationContext());
                LogUtils.logi("MainActivity", "initTIM TlsBusiness.init222");
                if (BaseUtils.isUserLogin(MainActivity.this)) {
                    UserInfo.getInstance().setId(LoginUser.LOGIN_USER_BEAN.getUid());
                } else {
                    UserInfo.getInstance().setId(BaseUtils.getImei(MainActivity.this));
                }

                LogUtils.logi("MainActivity", "initTIM TlsBusiness.init333");
                UserInfo.getInstance().setUserSig(TimUtils.getTimUsersig(MainActivity.this));
                LogUtils.logi("MainActivity", "initTIM TlsBusiness.init444");
                navToLoginTim();
            }
        });
    }

    /**
     * Every error code takes the same path: the first failure for an identity clears the stored
     * signature and fetches a new one, leading to another login. A second failure for the same
     * identity stops there until a login succeeds. For a guest, isLoinId is "" and the null guard
     * differs from it, so guests get one retry too.
     */
    @Override
    public void onError(int code, String desc) {
        //错误码code和错误描述desc，可用于定位请求失败原因
        //错误码code含义请参见错误码表
        LogUtils.logi("MainActivity", "tim login error : code " + code + " " + desc);

        switch (code) {
            case 6200:
            case 6208:
            default:
                if (isLoinId.equals(timSigRetriedFor)) break;
                timSigRetriedFor = isLoinId;
                TimUtils.clearTimUsersig(MainActivity.this);
                okHttpTIMUserSig();
                break;
        }
    }

    //设置标签
    private void okHttpSetbatchsettag(String ipUid, String agent, String vip, String mou) {

        // Builds the push tag string and sends it. The literal comparison is true, so port is
        // always "bataz". Tags are "uid:" plus the uid when one is given, followed by the
        // BaseUtils tags. A logged-in user's birthday and sex are added after a "|" separator,
        // e.g. "a|b" with "sex:1" gives "a|b|sex:1".
        Flowable.just(new HashMap<String, String>()).flatMap(homeRequestPBParamsMap -> {
            String port = "";
            if ("guonei".equals("guonei")) {
                port = "bataz";
            } else {
                port = "az";
            }

            String tags;
            if (!BaseUtils.isEmptyStr(ipUid)) {

                tags = "uid:" + ipUid + "|" + BaseUtils.setXgTag(agent, vip, mou);
            } else {

                tags = BaseUtils.setXgTag(agent, vip, mou);
            }
            String age = "";
            if (BaseUtils.isUserLogin(MediaTodayApp.getContext())) {
                if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getBirthday())) {
                    age = "birthday:" + LoginUser.LOGIN_USER_BEAN.getBirthday();
                }

                if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getGender())) {
                    if (!BaseUtils.isEmptyStr(age)) {
                        age = age + "|sex:" + LoginUser.LOGIN_USER_BEAN.getGender();
                    } else {
                        age = "sex:" + LoginUser.LOGIN_USER_BEAN.getGender();
                    }
                }
            }
            if (!BaseUtils.isEmptyStr(tags)) {
                if (!BaseUtils.isEmptyStr(age)) {
                    // No second separator is added when the tags already end with one.
                    if (!tags.endsWith("|")) {
                        tags = tags+"|"+age;
                    }else{
                        tags = tags+age;
                    }
                }
                LogUtils.logi("MainActivity", "MainActivity value " + tags);
            }

            homeRequestPBParamsMap.put("xg_token", LoginUser.XG_TOKEN);
            homeRequestPBParamsMap.put("port", port);
            homeRequestPBParamsMap.put("tags", tags);
            homeRequestPBParamsMap.put("token", LoginUser.TOKEN);
            homeRequestPBParamsMap.put("sbID", BaseUtils.getImei(MediaTodayApp.getContext()));

            return homeRepostory.setbatchsettag(homeRequestPBParamsMap);
        }).subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject homeGetRequestPBBean) {
                    }
                });


    }

    //未读消息数：回复、点赞、通知与聊天未读之和
    private void setUnReadNum() {
        // Shows the badge when replies, life replies, likes, notices and chat unread sum above
        // zero. If a stored count does not parse, reply, life reply and notice counts fall back to
        // 0 while likes keep any value parsed before the failure. Only visibility changes; no
        // number is written.
        if (tv_unread_count == null) {
            return;
        }
        if (BaseUtils.isUserLogin(this)) {
            SharedPreferences sp = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
            int likeCount = 0;
            int replyCount;
            int lifeReplyCount;
            int informCount;
            try {
                replyCount = Integer.parseInt(sp.getString("sp_new_reply_count", "0"));
                lifeReplyCount = Integer.parseInt(sp.getString("sp_life_reply_count", "0"));
                likeCount = Integer.parseInt(sp.getString("sp_like_count", "0"));
                informCount = Integer.parseInt(sp.getString("sp_inform_count", "0"));
            } catch (Exception e) {
                informCount = 0;
                replyCount = 0;
                lifeReplyCount = 0;
            }
            List<ChatBean> chatContacts = LifeUtils.getChatContacts(this);
            int chatUnReadNum = 0;
            for (int i = 0; i < chatContacts.size(); i++) {
                chatUnReadNum += chatContacts.get(i).getUnReadNum();
            }
            if (replyCount + lifeReplyCount + likeCount + informCount + chatUnReadNum == 0) {
                tv_unread_count.setVisibility(View.GONE);
                return;
            }
            tv_unread_count.setVisibility(View.VISIBLE);
        } else {
            tv_unread_count.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the bottom navigation view to other components.
     */
    public View getHomeBottomNav() {
        return homeBottomNav;
    }

    /**
     * Both login and logout refresh the IM signature, then refresh switches with the login flag,
     * which refetches channels without posting NewsSwitchChange, and redraw the avatar.
     */
    private class SaveAvatarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                String action = intent.getAction();
                if (action.equals("au.com.valtevio.today.login.success.ACTION") || action.equals("au.com.valtevio.today.logout.success.ACTION")) {
                    LogUtils.logi("MainActivity", "SaveAvatarReceiver 登录或登出成功");

                    if (action.equals("au.com.valtevio.today.login.success.ACTION")) {

                        okHttpTIMUserSig();
                    } else if (action.equals("au.com.valtevio.today.logout.success.ACTION")) {


                        okHttpTIMUserSig();
                    }
                    okHttpGetIpRepeat(true);


                    initAvatar();
                }
            } catch (Exception e) {
                LogUtils.logi("MainActivity", "SaveAvatarReceiver e", e.getMessage());
            }
        }
    }
}
