/*
 * Drives the news detail screen. It reads the article id and its context from the launching
 * Intent, first renders the article from its static detail JSON through AppInfoUtil, then requests
 * the live detail and merges any changes in contrastBody. The page is one vlayout DelegateAdapter
 * fed by the shared adapters list, which loadNewsBodySuccess fills in display order. Later results
 * patch that list by locating title rows and inserting ad rows just before them. Comment posting,
 * replies, likes, favourites, sharing and first-run guide overlays all update the same in-memory
 * state (newsContentBean, commentBeanList, comnum) and the bottom-bar views. Reading position is
 * saved on destroy and restored when the web body reports it has finished loading.
 */
package au.com.valtevio.today.activity.news;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.CircleAdsBean;
import au.com.valtevio.today.beans.CircleAdsRow;
import au.com.valtevio.today.beans.GmAdBean;
import au.com.valtevio.today.beans.InfoJson;
import au.com.valtevio.today.beans.LifeAdBean;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.comment.MimiAds;
import au.com.valtevio.today.beans.content.Customer;
import au.com.valtevio.today.beans.content.NewsBuildPicBean;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.beans.news.HotNewsBean;
import au.com.valtevio.today.beans.news.PicNewsBean;
import au.com.valtevio.today.beans.news.RelatedNewsBean;
import au.com.valtevio.today.beans.news.ShareBean;
import au.com.valtevio.today.beans.news.SpecialColumnBean;
import au.com.valtevio.today.beans.news.SpecialTopicBean;
import au.com.valtevio.today.beans.news.WeatherAdBean;
import au.com.valtevio.today.event.CommentLikeEvent;
import au.com.valtevio.today.event.PageSelectEvent;
import au.com.valtevio.today.interfaces.CommentAction;
import au.com.valtevio.today.interfaces.RevHotInterface;
import au.com.valtevio.today.repository.AdsCommonRepository;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.CommonRepository;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.StaticRepository;
import au.com.valtevio.today.server.DestroyablePresenter;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.News;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsCommentPopupWindow;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.NewsVoiceManage;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.SharedUtils;
import au.com.valtevio.today.utils.SlipSwitchView;
import au.com.valtevio.today.utils.SonicRuntimeImpl;
import au.com.valtevio.today.utils.SwipePanel;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.vadapters.TextAdsIndexAdapter;
import au.com.valtevio.today.vadapters.news.AdsIndexAdapter;
import au.com.valtevio.today.vadapters.news.CommentAdapter;
import au.com.valtevio.today.vadapters.news.ContentAdsAdapter;
import au.com.valtevio.today.vadapters.news.HolderAdapter;
import au.com.valtevio.today.vadapters.news.NewsBodyAdapter;
import au.com.valtevio.today.vadapters.news.NewsInfoAdapter;
import au.com.valtevio.today.vadapters.news.NewsTitileAdapter;
import au.com.valtevio.today.vadapters.news.NoCommentAdapter;
import au.com.valtevio.today.vadapters.news.PicNewsAdapter;
import au.com.valtevio.today.vadapters.news.RelevantHotAdapter;
import au.com.valtevio.today.vadapters.news.ScListAdapter;
import au.com.valtevio.today.vadapters.news.ShareAdapter;
import au.com.valtevio.today.vadapters.news.SoftAdapter;
import au.com.valtevio.today.vadapters.news.SoftInfoAdapter;
import au.com.valtevio.today.vadapters.news.StListAdapter;
import au.com.valtevio.today.vadapters.news.TextTitleAdapter;
import au.com.valtevio.today.vadapters.news.ToMoreAdapter;
import au.com.valtevio.today.views.DujiaComponent;
import au.com.valtevio.today.views.NewsShareComponent;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.binioter.guideview.Component;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.like.LikeView;
import com.like.OnLikeListener;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zqc.opencc.android.lib.ConversionType;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of its row adapters, so the title, info, body, share and
 * comment rows call back here for voice playback, likes, sharing, keyword lookup, reply input, web
 * page load events and the exclusive-guide overlay.
 */
public class NewsContentActivity extends PushTargetActivity implements NewsInfoAdapter.NewsInfoAction,
        ShareAdapter.ShareAction, CommentAction, CommentAdapter.SoftKeyBoardListener,
        NewsBodyAdapter.BodyAdapterAction, NewsTitileAdapter.DujiaGuideShow {

    /**
     * The four font-size radio buttons of the settings popup; updateRadioButtonBg binds them when
     * the popup view is inflated and checks the one matching the stored size index.
     */
    private RadioButton mSmallButton;
    private RadioButton mMediumButton;
    private RadioButton mBigButton;
    private RadioButton mLargeButton;

    private ImageView shareBtn;
    private TextView mCommentsView;
    private View commentBtn;
    private View collectionBtn;
    private LinearLayout sc_li;

    /**
     * Guide target, component and ad parked by showDujiaGuide while the share guide has not been
     * seen yet; the share guide's dismiss handler in openGuideDialog replays showDujiaGuide with
     * these three values.
     */
    private View nextTargetview;
    private Component nextComponent;
    private LifeAdBean nextAds;

    private LikeView likeButtonNews;

    /**
     * Both ids come from the launch extras; _id keys the requests, the cache file, the analytics
     * and the saved reading position, while nid is only stored in preferences by initIntentData.
     */
    private String nid;
    private String title;
    private String _id;
    private String tabName;
    private String tabId;
    private String sptopid;
    private String specialName;

    private RecyclerView contentReycler;

    /**
     * vlayout adapter that renders the whole page; the ordered adapters list is handed to it in
     * loadNewsContentSuccess.
     */
    private DelegateAdapter delegateAdapter;
    private VirtualLayoutManager layoutManager;
    /**
     * Ordered row adapters of the page, where list order is display order; findTitleIndex searches
     * it so that addCircleAds and addAdsAdapter can insert ad rows by index ahead of a titled
     * section.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private LinearLayout ll_content;

    /**
     * Row adapters kept as fields so that later network results can fill, reveal or refresh rows
     * that were already added to adapters.
     */
    private NewsTitileAdapter titileAdapter;
    private NewsInfoAdapter infoAdapter;
    private AdsIndexAdapter adsIndexAdapter;
    private TextAdsIndexAdapter textAdsIndexAdapter;
    private NewsBodyAdapter bodyAdapter;
    private TextTitleAdapter titleravAdapter;
    private RelevantHotAdapter relevantRavAdapter;
    private TextTitleAdapter titlehotAdapter;
    private RelevantHotAdapter relevanthotAdapter;
    private TextTitleAdapter titlecnAdapter;
    private RelevantHotAdapter relevantcnAdapter;
    private ShareAdapter shareAdapter;
    private TextTitleAdapter titlecomAdapter;
    private NoCommentAdapter noCommentAdapter;
    private CommentAdapter commentAdapter;
    private ToMoreAdapter openMoreAdapter;
    private ToMoreAdapter openMorehotAdapter;
    private ToMoreAdapter openMorecnAdapter;
    private PicNewsAdapter picNewsAdapter;
    private SoftAdapter softAdapter;

    private StListAdapter stListAdapter;
    private ScListAdapter scListAdapter;


    /**
     * Rate ad parsed from the rate_ads object of the live detail; kept together with its raw JSON
     * so the info row receives both, including an info row that is created after the ad arrived.
     */
    private WeatherAdBean adBean;
    private JSONObject adBeanJson;

    public TextView etContent;
    public NewsCommentPopupWindow popupWindow;
    public NewsCommentPopupWindow replypopupWindow;
    /**
     * Sent as the flag parameter of the id-based detail request; initIntentData overwrites it with
     * the news_position_flag extra, defaulting to "" once extras exist.
     */
    private String newsPositionFlag = "0";
    /**
     * Push notification id; when it is non-empty and not "0" it is recorded as read on launch, and
     * okHttpPushClick reports it in the push flow.
     */
    private String pushNotifiId = "0";
    /**
     * Chooses between the push flow (push ad config, detail fetched from targeturl, JSON root
     * "pushinfo") and the normal flow (inner ad config, id-based detail request, JSON root
     * "data").
     */
    private boolean fromAvosPush = false;
    private String targeturl;
    /**
     * List position from the launch extras; sent as itemid in the detail request and compared with
     * each ad's in_point when getAdsFromAppInner picks a fallback guide ad.
     */
    private int position;

    private ImageView reLoadBtn;


    private TextView tvLikeCount;
    private TextView tvShareCount;
    private View layoutLikeit;
    private LinearLayout layout_share;

    /**
     * Share targets of the post-comment sheet, first row and second row; filled once by initShare,
     * and each entry's tag selects the branch run in commentSuccessDialog.
     */
    private List<ShareBean> mFirstShareList = new ArrayList<>();
    private List<ShareBean> mSecondSShareList = new ArrayList<>();
    /**
     * Data for the generated comment picture and the SMS and email share texts; refilled after
     * every posted comment or reply, before the share sheet opens.
     */
    private NewsBuildPicBean mNewsBuildPicBean;
    /**
     * Posting spinner created by hideKeyboard; the success, failure and result-error paths of
     * comment posting dismiss it.
     */
    private ProgressDialog progressDialog;
    private InputMethodManager inputManager;

    /**
     * Reading-settings popup, built on the first call of initPop and reused afterwards.
     */
    private PopupWindow popUp;
    private String fromActivity;
    /**
     * When non-empty, onCreate reports the article click to AdsCommonRepository with this tag.
     */
    private String fromTag;
    private LoginSuccessReceiver loginSuccessReceiver;
    /**
     * Passed to the GlobalSubscriber of most requests here and destroyed in onDestroy.
     */
    private DestroyablePresenter presenter;

    /**
     * Theme flag flipped by changeTheme and stored as a string under themtype/them.
     */
    protected boolean isNotNight = true;
    protected boolean isChange = true;
    /**
     * Set once the article is loaded as doctype "7"; it suppresses the related, hot and discussed
     * lists and adds the soft bottom bar and trailing spacer.
     */
    private boolean isSoft;
    /**
     * Starts as the doctype launch extra and is replaced by the article's own doctype in
     * loadNewsBodySuccess.
     */
    private String doctype = "";
    /**
     * Parsed article currently on screen; null until a load succeeds, and replaced by contrastBody
     * with each live response. The share buttons, saveReadPosition and openCommentList do nothing
     * or skip work while it is null.
     */
    private NewsContentBean newsContentBean;
    /**
     * First article photo, used as the thumbnail of every share; stays "" when the article has no
     * photos.
     */
    private String thumbUrl = "";
    private String analyticsTop = "顶部分享";
    /**
     * Article content converted to the user's Chinese script variant; where it is non-empty it is
     * used instead of the raw content.
     */
    private String newsContentText;
    private CommentRepository commentRepository;
    private ContentRepository contentRepository;

    /**
     * Backing lists of related news, top comments, hot news and discussed news; addNewsRows clears
     * and refills each one for its key.
     */
    private List<RelatedNewsBean> xgNewsBeanList = new ArrayList<>();
    private List<CommentBean> commentBeanList = new ArrayList<>();
    private List<HotNewsBean> hotNewsBeanList = new ArrayList<>();
    private List<HotNewsBean> commNewsBeanList = new ArrayList<>();
    private SpecialTopicBean mSpecialTopicBean;
    private SpecialColumnBean mSpecialColumnBean;
    private String is_hot = "";
    private long lastLike;
    /**
     * In-flight guard for okHttpNewsUpon: false while a like request is pending, so further taps
     * still change the count locally but send no request until the reply or error resets it.
     */
    private boolean isLike = true;
    /**
     * Comment total shown in the bottom bar; set from comm_nums in loadCommentSuccess and
     * incremented by each posted comment.
     */
    private int comnum = 0;
    private TextView m_tv_comment_count;
    /**
     * Index into commentBeanList of the comment being replied to; -1 means no target, and
     * okHttpCommentReply sends nothing then.
     */
    private int mReplyPosition = -1;

    /**
     * Font size index 0 to 3, mapped to body sizes 75, 100, 150 and 200 in initPop and stored as a
     * string under texttype/title.
     */
    private int textSizeType = 1;
    private boolean isCollect = false;
    /**
     * Inline comment ad from the live detail and its 1-based slot in the comment list, taken from
     * the static mimiComment_site config in okHttpNewsContent.
     */
    private MimiAds mimiAds;
    private int mimiAdsContent;
    /**
     * When false, the next postCommentSuccess skips the share sheet; onEventMainThread clears it
     * for comments arriving by event and postCommentSuccess sets it back to true.
     */
    private boolean isShowDialog = true;
    private LinearLayout m_ll_comment_tips;
    /**
     * True while the share-bar guide overlay is on screen, set in its shown and dismiss callbacks.
     */
    private boolean guideDialogShow = false;
    /**
     * Top guide ad chosen from the push or inner ad config; addTopAds and loadNewsBodySuccess
     * route it by showtype to the text or image ad row.
     */
    private GuideAdBean mGuideAdBean;
    /**
     * Lets loadNewsContentSuccess add the other-news rows and the trailing holder only once,
     * although it runs for both the static and the live load.
     */
    private boolean isLoaded;
    // 新闻打开时间 = 统计分析用
    private long openPageTime;
    /**
     * Raw info object that matches the article on screen; contrastBody rebuilds the previous bean
     * from it to see which fields changed, and setSoftView and the SoftAdapter read its customer
     * entry.
     */
    private JSONObject newsContentJson;
    private final static int FLING_MIN_VELOCITX = -100;
    private GestureDetector leftGestureDetector;
    /**
     * Set once the user picks the later option in the floating-playback prompt; from then on
     * startActivity and onBackPressed no longer ask.
     */
    private boolean checkFloat = false;
    private boolean infoLoadSuccess;
    /**
     * Result of StaticRepository.detailsNoDoctype for the current doctype; only when true are the
     * two top ad rows added to the page.
     */
    private boolean detailsNoDoctype = true;
    /**
     * Timer of the delayed share-button animation, cancelled in onDestroy.
     */
    private Timer shareTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        // Registered here and unregistered in onDestroy; the subscribers are likeChange and
        // onEventMainThread.
        EventBus.getDefault().register(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        BaseUtils.initNewsActionBar(this, R.id.app_toolbar);
        // Runs before everything below, since the repositories' requests, the ad config choice,
        // showNewsBody and the analytics read _id, tabName, title and fromAvosPush.
        initIntentData();
        contentRepository = new ContentRepository();
        commentRepository = new CommentRepository();

        presenter = new DestroyablePresenter();

        // The loading logo stays until a body loads, the web page finishes or loadFailure runs.
        LoadingLogoManager.getInstance().activate(this);
        // Registered before any load so a login during loading still reaches onPageFinished.
        setReceiver();
        // Views and empty adapters must exist before the loaders below write into them.
        initView();
        initShare();
        initShareAnimation();

        // The Sonic engine is created only when no instance exists yet; otherwise the existing one
        // is reused.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), new SonicConfig.Builder().build());
        }

        // Picks the top ad config: the push file for push launches, the inner file otherwise; both
        // end in mGuideAdBean through addTopAds.
        if (fromAvosPush) {
            okHttpPushAdsDetail();
        } else {
            okHttpInnerAdsDetail();
        }

        // Starts the static-then-live load of the article.
        showNewsBody();
        Bundle value = new Bundle();
        value.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        value.putString("标题", title);
        value.putString("ID", _id);
        // The event name embeds the tab name, so each channel logs its own detail event.
        AnalyticsManage.getInstance(this).logEvent("新闻_" + tabName + "_内容", value);

        // The click is reported only when a from_tag extra was supplied.
        if (!TextUtils.isEmpty(fromTag)) {
            AdsCommonRepository.getnstance().newsClick(_id, fromTag);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, so the stay time reported in onStop covers only the latest visible
        // period.
        openPageTime = System.currentTimeMillis();
    }

    /**
     * Intercepts every activity start from this screen: while voice playback is speaking, floating
     * permission is missing and the user has not yet declined, it shows the floating-playback
     * prompt instead, and the intent is started only if the user picks the later option.
     */
    @Override
    public void startActivity(Intent intent) {
        if (checkFloat || !NewsVoiceManage.getInstance().isSpeaking() || PermissionUtils.checkPermission(this)) {
            super.startActivity(intent);
        } else {
            showFloatDialog(intent);
        }

    }

    /**
     * Prompts whether to switch to floating (global) playback; a null intent means the prompt came
     * from onBackPressed.
     */
    private void showFloatDialog(Intent intent) {
        new AlertDialog.Builder(this).setTitle("全局播报")
                .setMessage("您当前正在使用语音播报功能，是否开启全局播报模式。")
                .setPositiveButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before retrying so the retried startActivity or onBackPressed passes
                        // the check instead of reopening this dialog; speech is stopped as well.
                        checkFloat = true;
                        NewsVoiceManage.getInstance().stopSpeak();
                        // With no pending intent the declined choice leaves the page instead of
                        // starting another screen.
                        if (intent == null) {
                            onBackPressed();
                        } else {
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the current article text to floating playback; the pending
                        // navigation is not performed in this branch.
                        NewsVoiceManage.getInstance().switchFloat(NewsContentActivity.this, newsContentBean.getContent());
                    }
                }).create().show();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Milliseconds since onStart, cast to int; e.g. 90 seconds on screen reports 90000.
        long times = System.currentTimeMillis() - openPageTime;
        AdsCommonRepository.getnstance().newsStay(_id, (int) times);
    }


    /**
     * Wraps the content layout in a SwipePanel with a 100 dp right-edge zone; a full swipe from
     * that edge opens the comment list and the panel is closed again so the page stays in place.
     */
    private void initGestureDetector() {
        SwipePanel swipePanel = new SwipePanel(this);
        swipePanel.setRightEnabled(true);
        swipePanel.setRightEdgeSize(BaseUtils.dp2px(100));
        swipePanel.wrapView(findViewById(R.id.news_content_layout));
        swipePanel.setOnFullSwipeListener(new SwipePanel.OnFullSwipeListener() {
            @Override
            public void onFullSwipe(int direction) {
                openCommentList();
                swipePanel.close(direction);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same rule as startActivity: a back press during speech without floating permission shows
        // the prompt with a null intent.
        if (checkFloat || !NewsVoiceManage.getInstance().isSpeaking() || PermissionUtils.checkPermission(this)) {
            super.onBackPressed();
        } else {
            showFloatDialog(null);
        }
    }


    /**
     * Stores the scroll offset of the fourth row (index 3) together with the article's changed
     * stamp, both keyed by _id, so onPageFinished restores the offset only if the article is
     * unchanged.
     */
    private void saveReadPosition() {
        // 保存阅读位置
        if (newsContentBean == null) {
            return;
        }
        int scrollOffset = 0;
        LinearLayoutManager manager = (LinearLayoutManager) contentReycler.getLayoutManager();
        String lastChange = null;
        if (newsContentBean != null) {
            if (!TextUtils.isEmpty(newsContentBean.getChanged())) {
                lastChange = newsContentBean.getChanged();
            }
        }
        // An offset is recorded only while the last visible row index is at most 4; further down 0
        // is stored, which onPageFinished treats as nothing to restore. E.g. row 3 at top -850 px
        // stores 850.
        if (manager != null && manager.findLastVisibleItemPosition() <= 4) {
            View view = manager.findViewByPosition(3);
            if (view != null) {
                scrollOffset = -view.getTop();
            }
        }
        // Keys carry the article _id, so each article keeps its own position in the NEWS_DATA
        // file.
        getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE).edit().putString("last_change_" + newsContentBean.get_id(), lastChange)
                .putInt("last_scroll_" + newsContentBean.get_id(), scrollOffset).apply();
    }



    /**
     * Applies a comment like made on another page to this page's comment list; events posted from
     * this activity are ignored, and the list redraws only when refreshLike reports a matching
     * comment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void likeChange(CommentLikeEvent event) {
        if (event.getCurrentPage() != this) {
            if (commentAdapter.refreshLike(event.getComId(), event.getLikeComm(), event.getDisLike())) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Receives CommentBean events: type "1" is treated as a new top-level comment and goes through
     * postCommentSuccess without the share sheet; any other type is a reply attached to the listed
     * comment whose _id equals the event's cid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentBean event) {
        LogUtils.logi("NewsContentActivity", "event.getMsg", event.getSubject() + "");

        try {
            if (event.getType().equals("1")) {
                // Suppresses the share sheet for this one post; postCommentSuccess sets it back to
                // true.
                isShowDialog = false;
                // Name, avatar and level come from the logged-in user when the event carries no
                // name; the avatar is then overwritten from the user in every case.
                if (BaseUtils.isEmptyStr(event.getName())) {
                    event.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                    event.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());
                    event.setLevel_title(LoginUser.LOGIN_USER_BEAN.getLevel_title());
                }
                event.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());
                postCommentSuccess(event);
            } else {
                for (int i = 0; i < commentBeanList.size(); i++) {
                    if (commentBeanList.get(i).get_id().equals(event.getCid())) {
                        // A comment that already shows replies gets the new reply on top and
                        // rpnums incremented; a non-numeric rpnums leaves the count unchanged.
                        if (commentBeanList.get(i).getChlids() != null && !commentBeanList.get(i).getChlids().isEmpty()) {
                            CommentBean.ChlidsEntity revBean = new CommentBean.ChlidsEntity();
                            revBean.setSubject(event.getSubject());
                            revBean.setFacebag(event.getFacebag());
                            revBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                            revBean.setReplyname(event.getReplyname());
                            revBean.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());
                            commentBeanList.get(i).getChlids().add(0, revBean);
                            try {
                                int rpNums = Integer.parseInt(commentBeanList.get(i).getRpnums());
                                rpNums = rpNums + 1;
                                commentBeanList.get(i).setRpnums(rpNums + "");
                            } catch (Exception e) {
                            }
                        } else {
                            // Otherwise the child list is created if missing and reduced to just
                            // this reply, with rpnums set to "1".
                            if (commentBeanList.get(i).getChlids() == null) {
                                List<CommentBean.ChlidsEntity> chlidsEntityList = new ArrayList<>();
                                commentBeanList.get(i).setChlids(chlidsEntityList);
                            }
                            commentBeanList.get(i).getChlids().clear();
                            CommentBean.ChlidsEntity revBean = new CommentBean.ChlidsEntity();
                            revBean.setSubject(event.getSubject());
                            revBean.setFacebag(event.getFacebag());
                            revBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                            revBean.setReplyname(event.getReplyname());
                            revBean.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());
                            commentBeanList.get(i).getChlids().add(revBean);
                            commentBeanList.get(i).setRpnums("1");
                        }
                        // Every matching comment is updated and the list is redrawn after each
                        // match.
                        commentAdapter.refrestListData(commentBeanList);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        // Saved before teardown because it reads the list's layout manager and newsContentBean.
        saveReadPosition();
        EventBus.getDefault().unregister(this);
        // Mirrors the registration in setReceiver.
        if (loginSuccessReceiver != null) {
            unregisterReceiver(loginSuccessReceiver);
        }
        presenter.destroy();
        // Cancels the pending share animation task.
        if (shareTimer != null) {
            shareTimer.cancel();
        }
        super.onDestroy();

        // The body WebView and the comment adapter's listener are released after super.onDestroy.
        if (bodyAdapter != null) {
            bodyAdapter.destroyWebView();
        }

        if (commentAdapter != null) {
            commentAdapter.unRegListener();
        }

    }

    private void initIntentData() {
        // Without extras every field keeps its declared default, e.g. fromAvosPush false and _id
        // null.
        if (getIntent().getExtras() == null) {
            return;
        }
        // nid and _id default to "", so later empty checks see an empty string rather than null.
        nid = getIntent().getExtras().getString("nid", "");
        title = getIntent().getExtras().getString("title");
        doctype = getIntent().getExtras().getString("doctype");
        _id = getIntent().getExtras().getString("_id", "");
        newsPositionFlag = getIntent().getExtras().getString("news_position_flag", "");

        // A missing tab name defaults to the literal "澳洲".
        tabName = getIntent().getExtras().getString("news_tab_name", "澳洲");
        tabId = getIntent().getExtras().getString("news_tab_id", "");


        sptopid = getIntent().getExtras().getString("special_topic_id", "");
        specialName = getIntent().getExtras().getString("special_topic_name", "");
        pushNotifiId = getIntent().getExtras().getString("push_notification_id", "");
        // Only a real notification id, non-empty and not "0", is recorded as read.
        if (!TextUtils.isEmpty(pushNotifiId) && !pushNotifiId.equals("0")) {
            saveReadNotifId(pushNotifiId);
        }
        // Selects the push flow for the whole page; see fromAvosPush.
        fromAvosPush = getIntent().getExtras().getBoolean("from_avos_push", false);
        // Live detail URL of the push flow; okHttpNewsContent fetches it instead of the id-based
        // request.
        targeturl = getIntent().getExtras().getString("avos_push_json_url");

        // Stores nid in the NewsNid preference file under key nid.
        SharedUtils.putStringInPreferences(this, "NewsNid", "nid", nid);
        // title is read a second time with "" as default, so a missing title ends up empty instead
        // of null.
        title = getIntent().getExtras().getString("title", "");
        fromActivity = getIntent().getExtras().getString("from_activity", "MainActivity");
        fromTag = getIntent().getExtras().getString("from_tag", "");
        // Defaults to 0 when the extra is absent.
        position = getIntent().getExtras().getInt("position");


        // Push launches also log an open event; any analytics exception is swallowed.
        if (fromAvosPush) {
            try {
                UserUtils.setGoogleAnalytics("打开推送", "新闻推送", title);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Listens for the app's login-success broadcast; LoginSuccessReceiver re-runs onPageFinished
     * so the web body receives the new token.
     */
    private void setReceiver() {
        loginSuccessReceiver = new LoginSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("au.com.valtevio.today.login.success.ACTION");
        registerReceiver(loginSuccessReceiver, filter);
    }

    // 点击语音播放按钮
    @Override
    public void viocePlay() {
        // Speaks the raw article content keyed by the article _id; nothing happens while the
        // article is missing or empty.
        if (newsContentBean != null && !TextUtils.isEmpty(newsContentBean.getContent())) {
            String content = newsContentBean.getContent();
            NewsVoiceManage.getInstance().speakTts(this,content, newsContentBean.get_id());

            Bundle value = new Bundle();
            value.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            AnalyticsManage.getInstance(this).logEvent("语音播放_新闻详情", value);

            // Without floating-window permission swipe-back is turned off for this page.
            if (!PermissionUtils.checkPermission(this)) {
                setSwipeBackEnable(false);
            }
        }

    }


    /**
     * 点赞
     * @param likeType 1 点赞 2 消除赞
     */
    @Override
    public void likeIt(int likeType) {
        // The share row updates first, then the bottom bar and the bean.
        if (shareAdapter != null) {
            shareAdapter.newsUponSuccess(likeType);
        }
        if (likeType == 1) {
            // biglike is parsed as an integer, adjusted by one and written back as a string; e.g.
            // "41" becomes "42" on like and "40" on unlike. The display and bean change before the
            // request is sent.
            String bigLike = (Integer.parseInt(newsContentBean
                    .getBiglike()) + 1) + "";
            tvLikeCount.setText(BaseUtils.getDisplayCount(bigLike));
            newsContentBean.setBiglike(bigLike);
            newsContentBean.setIslike(1);
        } else {
            String bigLike = (Integer.parseInt(newsContentBean
                    .getBiglike()) - 1) + "";
            tvLikeCount.setText(BaseUtils.getDisplayCount(bigLike));
            newsContentBean.setBiglike(bigLike);
            newsContentBean.setIslike(0);
        }
        // The request goes out only when no earlier like request is pending; see isLike.
        okHttpNewsUpon(likeType);
    }

    @Override
    public void shareNews(ShareAdapter.ShareType shareType) {
        String channelName = "更多";
        // The more type opens the general share panel with the converted description; other types
        // share to one platform.
        if (shareType == ShareAdapter.ShareType.more) {
            ShareUtils.umengShare(this, umShareListener, getNewsTitile(newsContentBean), chineseConverter(newsContentBean.getDescription()), thumbUrl, getShareUrl(newsContentBean.getPath()));
        } else {
            SHARE_MEDIA shareMedia = null;
            // Types other than moment, wechat and weibo keep shareMedia null and the channel label
            // "更多".
            switch (shareType) {
                case moment:
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    channelName = "朋友圈";
                    break;
                case wechat:
                    shareMedia = SHARE_MEDIA.WEIXIN;
                    channelName = "微信好友";
                    break;

                case weibo:
                    shareMedia = SHARE_MEDIA.SINA;
                    channelName = "新浪微博";
                    break;
                default:
                    break;
            }

            ShareUtils.umengPlatformShare(this, umShareListener, getNewsTitile(newsContentBean), chineseConverter(newsContentBean.getDescription()), thumbUrl, getShareUrl(newsContentBean.getPath()), shareMedia);
        }
        analyticsTop = "底部分享";
        // Logs the channel label chosen above for in-content shares.
        Bundle value = new Bundle();
        value.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        value.putString("title", channelName);
        AnalyticsManage.getInstance(NewsContentActivity.this)
                .logEvent("新闻_详情_内容内部分享", value);
    }

    @Override
    public void showKeyWordDetail(String keyword) {
        // Opens the keyword screen with the keyword under kd.
        Intent intent = new Intent(this, KeywordDetailActivity.class);
        intent.putExtra("kd", keyword);
        startActivity(intent);
    }

    /**
     * 纠错
     */
    @Override
    public void wrongCorrection() {
        // Opens the correction screen for this article's _id.
        Intent intent = new Intent(this, CorrectionActivity.class);
        intent.putExtra("_id", _id);
        startActivity(intent);
    }


    @Override
    public void showCommentEditPopupWindow() {
        // The popup is created on first use and reused; its send listener rejects empty text, asks
        // users who are not logged in to log in, and otherwise posts and closes the popup.
        if (null == popupWindow) {
            popupWindow = new NewsCommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String text, boolean checked) {
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(NewsContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (BaseUtils.isUserLogin(NewsContentActivity.this)) {
                        // Posts the popup's own edited text and face bag; the text argument only
                        // feeds the empty check.
                        String afterText = popupWindow.getEditText();
                        String facebag = popupWindow.getFacebag();
                        okHttpPostComment(afterText, facebag, checked);
                        popupWindow.dismiss();
                    } else {
                        UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(NewsContentActivity.this, R.style.MediaTodayDialog);
                        dialog.show();
                    }
                }
            });
        }
        popupWindow.showCommentView(this);
    }

    @Override
    public void showKeyboard(int position) {
        // Called by CommentAdapter with the row index of the comment to reply to;
        // okHttpCommentReply reads it from mReplyPosition.
        this.mReplyPosition = position;
        // Replies use a second popup, also created once and reused.
        if (null == replypopupWindow) {
            replypopupWindow = new NewsCommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String text, boolean checked) {
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(NewsContentActivity.this, "内容为空",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (BaseUtils.isUserLogin(NewsContentActivity.this)) {
                        String afterText = replypopupWindow.getEditText();
                        String facebag = replypopupWindow.getFacebag();
                        okHttpCommentReply(afterText, facebag, checked);
                        replypopupWindow.dismiss();
                    } else {
                        UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(NewsContentActivity.this, R.style.MediaTodayDialog);
                        dialog.show();
                    }
                }
            });
        }
        replypopupWindow.showCommentView(this);
    }

    @Override
    public void onPageFinished() {
        // Runs when the body web page finishes loading and again after each login broadcast; it
        // passes LoginUser.TOKEN to the page's getTokenVal script before restoring the reading
        // position.
        LoadingLogoManager.getInstance().deactivate();
        if (bodyAdapter != null && bodyAdapter.getBodyView() != null) {
            bodyAdapter.getBodyView().loadUrl("javascript:getTokenVal('" + LoginUser.TOKEN + "')");
        }

        // 恢复阅读位置
        SharedPreferences pref = getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);
        // A missing stored stamp reads as "", which differs from a real changed stamp, so nothing
        // is restored.
        String lastChange = pref.getString("last_change_" + newsContentBean.get_id(), "");
        // The saved offset applies only if the article's changed stamp equals the one stored with
        // it.
        if (!lastChange.equals(newsContentBean.getChanged())) {
            return;
        }
        int lastScroll = pref.getInt("last_scroll_" + newsContentBean.get_id(), 0);
        if (lastScroll == 0) {
            return;
        }
        // Scrolls by the fourth row's current top plus the saved offset, putting that row back
        // where it was; e.g. saved 850 with a current top of 200 scrolls by 1050, leaving the row
        // at -850.
        View view = contentReycler.getChildAt(3);
        if (view != null) {
            int top = view.getTop();
            contentReycler.scrollBy(0, top + lastScroll);
        }
        // The offset is cleared after one use so later calls, such as after a login broadcast, do
        // not scroll again.
        pref.edit().putInt("last_scroll_" + newsContentBean.get_id(), 0).apply();

    }

    @Override
    public void onPageStart() {

    }

    private void initView() {
        shareBtn = (ImageView) findViewById(R.id.function_share);
        layout_share = (LinearLayout) findViewById(R.id.layout_share);
        // Opens the general share panel; does nothing until the article has loaded.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsContentBean == null) {
                    return;
                }
                ShareUtils.umengShare(NewsContentActivity.this, umShareListener, getNewsTitile(newsContentBean),
                        chineseConverter(newsContentBean.getDescription()), thumbUrl, getShareUrl(newsContentBean.getPath()));
            }
        });

        contentReycler = (RecyclerView) findViewById(R.id.list_news_info);

        // The swipe panel wraps the content layout before the list is configured.
        initGestureDetector();

        layoutManager = new VirtualLayoutManager(this);

        contentReycler.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        contentReycler.setRecycledViewPool(viewPool);

        // Every row adapter of the page goes through this single delegate adapter.
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        contentReycler.setAdapter(delegateAdapter);

        // Filled by loadNewsBodySuccess and its helpers; addCircleAds and addAdsAdapter later
        // insert into it by index.
        adapters = new LinkedList<>();
        reLoadBtn = (ImageView) findViewById(R.id.reLoadImage);
        m_ll_comment_tips = (LinearLayout) findViewById(R.id.ll_comment_tips);

        // Shown by loadFailure only when no article is loaded; tapping hides it, shows the loading
        // logo and repeats the live request.
        reLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoadBtn.setVisibility(View.GONE);
                LoadingLogoManager.getInstance().activate(NewsContentActivity.this);
                okHttpNewsContent();
            }
        });

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        m_tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        m_tv_comment_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList();
            }
        });

        findViewById(R.id.open_comment_list).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openCommentList();
            }
        });

        // Placeholder label until a comment count is known.
        m_tv_comment_count.setText("0评论");
        mCommentsView = (TextView) findViewById(R.id.comments_count);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        etContent = (TextView) findViewById(R.id.et_content);

        // Logs the open-comment-box event, then opens the popup; while the article is not loaded
        // the logging is abandoned through the catch but the popup still opens.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    jsonObject.put("新闻频道", tabName);
                    jsonObject.put("新闻标题", title);
                    jsonObject.put("新闻来源", newsContentBean.getSource_name());
                    jsonObject.put("新闻作者", newsContentBean.getAuthor());
                    jsonObject.put("位置", "详情底部");
                    UserUtils.recordEvent(NewsContentActivity.this, "弹出新闻评论框", jsonObject);
                } catch (Exception ex) {
                }
                showCommentEditPopupWindow();
            }
        });

        collectionBtn = findViewById(R.id.function_collection);
        // Same action as the top share button: the general share panel, only once the article is
        // loaded.
        collectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsContentBean == null) {
                    return;
                }
                ShareUtils.umengShare(NewsContentActivity.this, umShareListener, getNewsTitile(newsContentBean),
                        chineseConverter(newsContentBean.getDescription()), thumbUrl, getShareUrl(newsContentBean.getPath()));
            }
        });

        commentBtn = findViewById(R.id.comment);
        // Opens the reading-settings popup.
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPop();
            }
        });

        sc_li = (LinearLayout) findViewById(R.id.sc_li);
        // Favourite toggle; needs a logged-in user, and the server reply in userKeepSuccess sets
        // the selected state.
        sc_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isUserLogin(NewsContentActivity.this)) {
                    okHttpUserKeep();
                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(NewsContentActivity.this, R.style.MediaTodayDialog);
                    dialog.show();
                }
            }
        });

        layoutLikeit = findViewById(R.id.layout_likeit);
        tvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        tvShareCount = (TextView) findViewById(R.id.tv_share_count);
        likeButtonNews = (LikeView) findViewById(R.id.thumb_button);
        // Stays disabled until contrastBody applies the server's like state and like count.
        likeButtonNews.setEnabled(false);
        likeButtonNews
                .setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(View v) {
                        // Liking and unliking need a login; the count colour follows the new
                        // state.
                        if (BaseUtils
                                .isUserLogin(getApplicationContext())) {
                            likeIt(1);
                            tvLikeCount.setTextColor(getResources().getColor(R.color.sydney_color_new));
                        } else {
                            UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(
                                    NewsContentActivity.this, R.style.MediaTodayDialog);
                            dialog.show();
                        }
                    }

                    @Override
                    public void unLiked(View v) {
                        if (BaseUtils
                                .isUserLogin(getApplicationContext())) {
                            likeIt(2);
                            tvLikeCount.setTextColor(getResources().getColor(R.color.common_gray));
                        } else {
                            UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(
                                    NewsContentActivity.this, R.style.MediaTodayDialog);
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * Switches the bottom bar to the soft-page layout for doctype "7" and wires its call, SMS,
     * WeChat-copy and private-message actions to the customer object in the raw article JSON.
     */
    private void setSoftView() {
        View bottomView = findViewById(R.id.softbottom);
        findViewById(R.id.bottom).setVisibility(View.GONE);
        LinearLayout sxLinearLayout = (LinearLayout) findViewById(R.id.sx);
        LinearLayout phoneLinearLayout = (LinearLayout) findViewById(R.id.phone_li);
        LinearLayout messageLinearLayout = (LinearLayout) findViewById(R.id.message_li);
        LinearLayout weichatLinearLayout = (LinearLayout) findViewById(R.id.weichat_li);
        m_ll_comment_tips.setVisibility(View.GONE);
        // Replaces the favourite listener set in initView with the same login-checked action.
        sc_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isUserLogin(NewsContentActivity.this)) {
                    okHttpUserKeep();
                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(NewsContentActivity.this, R.style.MediaTodayDialog);
                    dialog.show();
                }
            }
        });
        bottomView.setVisibility(View.VISIBLE);

        String cJson = null;
        try {
            // A missing customer key leaves cJson null and an empty Customer is used.
            cJson = newsContentJson.getString("customer");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Customer newscont;
        // An empty array "[]" is handled like a missing customer; anything else is parsed by Gson
        // into Customer.
        if (!TextUtils.isEmpty(cJson) && !cJson.equals("[]")) {
            Type type = new TypeToken<Customer>() {
            }.getType();
            Gson gson = new Gson();
            newscont = gson.fromJson(cJson, type);
        } else {
            newscont = new Customer();
        }

        // This phone listener is replaced further down by one that checks and dials the mobile
        // number.
        phoneLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!newscont.getTelephone().trim().isEmpty()) {
                    perform_call(newscont.getMobile().trim());
                } else {
                    Toast.makeText(NewsContentActivity.this, "没有联系号码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        messageLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (newscont.getTelephone().trim().isEmpty()) {
                    Toast.makeText(NewsContentActivity.this, "没有联系号码", Toast.LENGTH_SHORT).show();
                } else {
                    perform_sms(newscont.getTelephone().trim());
                }
            }
        });

        // The info row, when present, shows the customer's photo as its head image.
        if (infoAdapter != null) {
            infoAdapter.setHeadImg(newscont.getPhoto());
        }
        messageLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (newscont.getTelephone().trim().isEmpty()) {
                    Toast.makeText(NewsContentActivity.this, "没有联系号码", Toast.LENGTH_SHORT).show();
                } else {
                    perform_sms(newscont.getTelephone().trim());
                }
            }
        });

        // Copies the WeChat id to the clipboard; an empty id shows a toast instead.
        weichatLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newscont.getWeixin().trim().isEmpty()) {
                    Toast.makeText(NewsContentActivity.this, "没有微信号", Toast.LENGTH_SHORT).show();
                } else {
                    // The toast comes from the clip-changed callback, which removes itself after
                    // the first change, so it appears once the copy has taken effect.
                    final ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("复制", newscont.getWeixin().trim());
                    cmb.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                        @Override
                        public void onPrimaryClipChanged() {
                            cmb.removePrimaryClipChangedListener(this);
                            Toast.makeText(NewsContentActivity.this, "微信号已经拷贝到粘贴板！", Toast.LENGTH_SHORT).show();
                        }

                    });
                    cmb.setPrimaryClip(clipData);
                }
            }
        });

        // This registration replaces the earlier phone listener, so calls use the mobile number
        // and check that same number.
        phoneLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!newscont.getMobile().trim().isEmpty()) {
                    perform_call(newscont.getMobile().trim());
                } else {
                    Toast.makeText(NewsContentActivity.this, "没有联系号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Private message button; see openChat.
        sxLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(newscont);
            }
        });
    }

    /**
     * Logs the bottom more-button event, builds the settings popup on the first call and shows it
     * at the bottom on every call.
     */
    private void initPop() {
        Bundle value = new Bundle();
        value.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        AnalyticsManage.getInstance(NewsContentActivity.this)
                .logEvent("新闻_详情_底部更多按钮", value);
        if (popUp == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_news_setting, null, false);
            updateRadioButtonBg(view);

            // The popup spans the full screen width with wrap-content height.
            int width = getResources().getDisplayMetrics().widthPixels;
            popUp = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);

            popUp.setAnimationStyle(R.style.popupwindow_bottom);
            popUp.setContentView(view);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            // A transparent background is set so outside touches dismiss the popup.
            popUp.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Any touch on the popup view dismisses it; returning false still lets the touched
            // control handle the event.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popUp.dismiss();
                    return false;
                }
            });


            RadioGroup setRadioGroup = (RadioGroup) view
                    .findViewById(R.id.detail_font_size);

            setRadioGroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     final int checkedId) {
                            // Each option stores its index and rescales the body; e.g. big stores
                            // "2" and sets size 150. The body is skipped for gallery articles,
                            // which have no body row.
                            switch (checkedId) {
                                case R.id.rb_font_size_small:
                                    textSizeType = 0;
                                    if (bodyAdapter != null) {
                                        bodyAdapter.setBodyTextSize(75);
                                    }
                                    SharedUtils.putStringInPreferences(
                                            NewsContentActivity.this, "texttype",
                                            "title", textSizeType + "");
                                    break;
                                case R.id.rb_font_size_medium:
                                    textSizeType = 1;
                                    if (bodyAdapter != null) {
                                        bodyAdapter.setBodyTextSize(100);
                                    }
                                    SharedUtils.putStringInPreferences(
                                            NewsContentActivity.this, "texttype",
                                            "title", textSizeType + "");
                                    break;
                                case R.id.rb_font_size_big:
                                    textSizeType = 2;
                                    if (bodyAdapter != null) {
                                        bodyAdapter.setBodyTextSize(150);
                                    }
                                    SharedUtils.putStringInPreferences(
                                            NewsContentActivity.this, "texttype",
                                            "title", textSizeType + "");
                                    break;
                                case R.id.rb_font_size_large:
                                    textSizeType = 3;
                                    if (bodyAdapter != null) {
                                        bodyAdapter.setBodyTextSize(200);
                                    }
                                    SharedUtils.putStringInPreferences(
                                            NewsContentActivity.this, "texttype",
                                            "title", textSizeType + "");
                                    break;
                                default:
                                    break;
                            }

                            Map<String, String> params1 = new HashMap<>();
                            // The logged option is index plus one, so options run 1 to 4; e.g.
                            // small logs "1".
                            int options = textSizeType + 1;
                            params1.put("standby_a", "" + options);
                            params1.put("event_name", "select_font");
                            new CommonRepository().logEvent(params1);

                        }

                    });

            final SlipSwitchView themSwitchView = (SlipSwitchView) view
                    .findViewById(R.id.ssv_night_mode_switch);

            // The night-mode switch is forced off and hidden.
            themSwitchView.updateSwitchState(false);
            themSwitchView.setVisibility(View.GONE);
            themSwitchView.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {

                @Override
                public void onSwitched(boolean isSwitchOn) {
                    SharedUtils.putStringInPreferences(NewsContentActivity.this, "themtype", "them", isNotNight + "");
                    changeTheme();

                }
            });

            final SlipSwitchView ssv_pic_swtch = (SlipSwitchView) view.findViewById(R.id.ssv_pic_switch);
            // Image preference is a string "true" or "false", default "true"; a stored "true"
            // shows the switch off.
            String piccchang = SharedUtils.getStringFromPreferences(this, "changImge", "imageview", "true");
            if (Boolean.valueOf(piccchang)) {
                ssv_pic_swtch.updateSwitchState(false);
            } else {
                ssv_pic_swtch.updateSwitchState(true);
            }
            ssv_pic_swtch.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
                @Override
                public void onSwitched(boolean isSwitchOn) {
                    // Toggling inverts the stored image preference; see changeimg.
                    changeimg();
                }
            });

            final SlipSwitchView ssv_pic_swtch1 = (SlipSwitchView) view.findViewById(R.id.ssv_pic_switch1);
            if (Boolean.valueOf(piccchang)) {
                ssv_pic_swtch1.updateSwitchState(false);
            } else {
                ssv_pic_swtch1.updateSwitchState(true);
            }
            // The second switch serves as the favourite toggle: isCollect overrides the
            // image-based state set just above.
            ssv_pic_swtch1.setSwitchState(isCollect);
            ssv_pic_swtch1.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
                @Override
                public void onSwitched(boolean isSwitchOn) {
                    // The switch follows the user's choice at once; the server reply updates only
                    // the bottom-bar favourite button.
                    if (BaseUtils.isUserLogin(NewsContentActivity.this)) {
                        ssv_pic_swtch1.setSwitchState(isSwitchOn);
                        okHttpUserKeep();
                    } else {
                        UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(NewsContentActivity.this, R.style.MediaTodayDialog);
                        dialog.show();
                    }

                }
            });
        }

        popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Checks the button for the stored size index (default "1", medium) and styles all four with
     * the colour set of the current city theme; an unmatched theme keeps the layout defaults.
     */
    public void updateRadioButtonBg(View view) {
        mSmallButton = (RadioButton) view.findViewById(R.id.rb_font_size_small);
        mMediumButton = (RadioButton) view.findViewById(R.id.rb_font_size_medium);
        mBigButton = (RadioButton) view.findViewById(R.id.rb_font_size_big);
        mLargeButton = (RadioButton) view.findViewById(R.id.rb_font_size_large);

        String type = SharedUtils.getStringFromPreferences(this, "texttype",
                "title", "1");
        // An index outside "0" to "3" checks no button.
        if (type.equals("0")) {
            mSmallButton.setChecked(true);
        } else if (type.equals("1")) {
            mMediumButton.setChecked(true);
        } else if (type.equals("2")) {
            mBigButton.setChecked(true);
        } else if (type.equals("3")) {
            mLargeButton.setChecked(true);
        }

        if (MainActivity.appThemeColorFlag.equals("sydney")) {
            mSmallButton.setTextColor(getResources()
                    .getColorStateList(R.color.setting_option_text_color_sydney));
            mMediumButton.setTextColor(getResources()
                    .getColorStateList(R.color.setting_option_text_color_sydney));
            mBigButton.setTextColor(getResources()
                    .getColorStateList(R.color.setting_option_text_color_sydney));
            mLargeButton.setTextColor(getResources()
                    .getColorStateList(R.color.setting_option_text_color_sydney));
            mSmallButton.setBackgroundResource(R.drawable.bg_option_left_sydney);
            mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_sydney);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_sydney);
            mLargeButton.setBackgroundResource(R.drawable.bg_option_right_sydney);
        } else if (MainActivity.appThemeColorFlag.equals("melbourne")) {
            mSmallButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_melbourne));
            mMediumButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_melbourne));
            mBigButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_melbourne));
            mLargeButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_melbourne));
            mSmallButton
                    .setBackgroundResource(R.drawable.bg_option_left_melbourne);
            mMediumButton
                    .setBackgroundResource(R.drawable.bg_option_mid_melbourne);
            mBigButton
                    .setBackgroundResource(R.drawable.bg_option_mid_melbourne);
            mLargeButton
                    .setBackgroundResource(R.drawable.bg_option_right_melbourne);
        } else if (MainActivity.appThemeColorFlag.equals("queensland")) {
            mSmallButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_queensland));
            mMediumButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_queensland));
            mBigButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_queensland));
            mLargeButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_queensland));
            mSmallButton
                    .setBackgroundResource(R.drawable.bg_option_left_queensland);
            mMediumButton
                    .setBackgroundResource(R.drawable.bg_option_mid_queensland);
            mBigButton
                    .setBackgroundResource(R.drawable.bg_option_mid_queensland);
            mLargeButton
                    .setBackgroundResource(R.drawable.bg_option_right_queensland);
        } else if (MainActivity.appThemeColorFlag.equals("adelaide")) {
            mSmallButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_adelaide));
            mMediumButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_adelaide));
            mBigButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_adelaide));
            mLargeButton.setTextColor(getResources()
                    .getColorStateList(
                            R.color.setting_option_text_color_adelaide));
            mSmallButton
                    .setBackgroundResource(R.drawable.bg_option_left_adelaide);
            mMediumButton
                    .setBackgroundResource(R.drawable.bg_option_mid_adelaide);
            mBigButton
                    .setBackgroundResource(R.drawable.bg_option_mid_adelaide);
            mLargeButton
                    .setBackgroundResource(R.drawable.bg_option_right_adelaide);
        } else if (MainActivity.appThemeColorFlag.equals("perth")) {
            mSmallButton.setTextColor(getResources()
                    .getColorStateList(R.color.setting_option_text_color_perth));
            mMediumButton.setTextColor(getResources()
                    .getColorStateList(R.color.setting_option_text_color_perth));
            mBigButton.setTextColor(getResources()
                    .getColorStateList(R.color.setting_option_text_color_perth));
            mLargeButton.setTextColor(getResources()
                    .getColorStateList(R.color.setting_option_text_color_perth));
            mSmallButton
                    .setBackgroundResource(R.drawable.bg_option_left_perth);
            mMediumButton
                    .setBackgroundResource(R.drawable.bg_option_mid_perth);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_perth);
            mLargeButton
                    .setBackgroundResource(R.drawable.bg_option_right_perth);
        }
    }

    /**
     * Flips between the night and normal theme resources and stores the new flag under
     * themtype/them.
     */
    private void changeTheme() {

        if (isNotNight) {
            setTheme(R.style.ThemeNight);
            isNotNight = false;
        } else {
            setTheme(R.style.AppTheme);
            isNotNight = true;
        }
        SharedUtils.putStringInPreferences(this, "themtype", "them", isNotNight + "");
    }

    private void changeimg() {
        // Inverts the stored image preference (default "true") and writes it back; e.g. stored
        // "true" becomes "false" and isChange becomes false.
        isChange = !Boolean.valueOf(SharedUtils.getStringFromPreferences(this, "changImge", "imageview", "true"));
        SharedUtils.putStringInPreferences(this, "changImge", "imageview", isChange + "");
    }

    /**
     * Appends seven first-row and three second-row share targets; entries are appended, so it runs
     * once, from onCreate.
     */
    private void initShare() {
        ShareBean builderPic = new ShareBean();
        builderPic.setTag("buildpic");
        builderPic.setTitle("生成图片");
        builderPic.setDrawable(R.drawable.icon_build_pic);
        mFirstShareList.add(builderPic);

        ShareBean share = new ShareBean();
        share.setTag("wxfriendcircle");
        share.setTitle("微信朋友圈");
        share.setDrawable(R.drawable.icon_wechat_friend_circle);
        mFirstShareList.add(share);

        ShareBean share2 = new ShareBean();
        share2.setTag("wxfriend");
        share2.setTitle("微信好友");
        share2.setDrawable(R.drawable.icon_wechat);
        mFirstShareList.add(share2);

        ShareBean share3 = new ShareBean();
        share3.setTag("qqfriend");
        share3.setTitle("QQ好友");
        share3.setDrawable(R.drawable.icon_qq);
        mFirstShareList.add(share3);

        ShareBean shareWeibo = new ShareBean();
        shareWeibo.setTag("sina");
        shareWeibo.setTitle("新浪微博");
        shareWeibo.setDrawable(R.drawable.icon_sina);
        mFirstShareList.add(shareWeibo);

        ShareBean share4 = new ShareBean();
        share4.setTag("wxcoll");
        share4.setTitle("微信收藏");
        share4.setDrawable(R.drawable.icon_wechat_coll);
        mFirstShareList.add(share4);

        ShareBean share5 = new ShareBean();
        share5.setTag("qqzone");
        share5.setTitle("QQ空间");
        share5.setDrawable(R.drawable.icon_qq_zone);
        mFirstShareList.add(share5);

        ShareBean bean = new ShareBean();
        bean.setTag("sms");
        bean.setTitle("短信");
        bean.setDrawable(R.drawable.icon_sms);
        mSecondSShareList.add(bean);

        ShareBean bean2 = new ShareBean();
        bean2.setTag("email");
        bean2.setTitle("邮件");
        bean2.setDrawable(R.drawable.icon_email);
        mSecondSShareList.add(bean2);

        ShareBean bean3 = new ShareBean();
        bean3.setTag("copylink");
        bean3.setTitle("复制链接");
        bean3.setDrawable(R.drawable.icon_copylink);
        mSecondSShareList.add(bean3);
    }

    private void perform_sms(String sms) {
        // Spaces are removed from the number before building the sms: URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"
                + sms.replace(" ", "")));
        // With no SMS app the failure becomes a toast; analytics are logged only after a
        // successful start.
        try {
            startActivity(intent);

            try {
                UserUtils.setGoogleAnalytics("短信", title, _id);
            } catch (Exception ex) {
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(NewsContentActivity.this, "您目前无法发短信!", Toast.LENGTH_SHORT).show();
        }

    }

    private void perform_call(String phoneNumber) {
        // Without CALL_PHONE the permission request (code 64, also asking READ_CONTACTS) is made
        // and this call is dropped, so the user taps again after granting.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, 64);
            return;
        }
        // The number is trimmed and its spaces removed before building the tel: URI.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.trim().replace(" ", "")));
        try {
            BaseUtils.startActivity(this, intent);
        } catch (Exception e) {
            Toast.makeText(NewsContentActivity.this, "您目前无法拨电话!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            UserUtils.setGoogleAnalytics("拨打电话", title, _id);
        } catch (Exception ex) {
        }
    }

    private void openChat(Customer newscont) {
        // A uid of "0" is refused as an anonymous user.
        if (newscont.getUid().equals("0")) {
            Toast.makeText(this, "对方为匿名用户，不可直接交谈", Toast.LENGTH_SHORT).show();
        } else {
            if (BaseUtils.isUserLogin(this)) {
                List<ChatBean> datat = LifeUtils
                        .getChatContacts(this);
                // The contact is added to the saved chat contacts only when it is not there yet,
                // then the one-to-one chat opens.
                if (!LifeUtils.hasAddBean(
                        datat,
                        newscont.getUid()
                )) {
                    ChatBean chatBean = new ChatBean();
                    chatBean.setMemberUid(newscont.getUid());
                    chatBean.setMemberName(newscont.getNickyname());
                    chatBean.setMemberPhoto(newscont.getPhoto());

                    LifeUtils.saveChatContacts(
                            this,
                            LifeUtils.getChatContacts(this),
                            chatBean
                    );
                }

                ChatUtils.openSingleChat(this,
                        newscont.getUid(),
                        newscont.getNickyname(),
                        newscont.getPhoto(),
                        "TAG"
                );
                try {
                    UserUtils.setGoogleAnalytics("私信", title, _id);
                } catch (Exception ex) {
                }
            } else {
                UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(this, R.style.MediaTodayDialog);
                dialog.show();
            }
        }
    }

    /**
     * Schedules a one-shot animation of the share button: after 15 s by default, or after
     * share_up.time seconds from the cached check-port config when share_updown is 1 and
     * share_up.status is 1; e.g. time 8 gives 8000 ms.
     */
    private void initShareAnimation() {
        int delayTime = 15 * 1000;
        try {
            SharedPreferences prefNewsStatus = getSharedPreferences(APIUtils.CHECK_PORT, Context.MODE_PRIVATE);
            String status = prefNewsStatus.getString(APIUtils.CHECK_PORT, "");
            // A missing or malformed config, including the "" default, throws JSONException and
            // keeps the 15 s delay.
            JSONObject object = new JSONObject(status);
            if (object.getInt("share_updown") == 1) {
                JSONObject objectUp = object.getJSONObject("share_up");
                if (1 == objectUp.getInt("status")) {
                    delayTime = objectUp.getInt("time") * 1000;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Timer time = new Timer();
        // Kept in shareTimer so onDestroy can cancel it.
        shareTimer = time;
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer thread, so the view work is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AnimationSet anim = new AnimationSet(true);
                        // Shrinks the button to nothing around its centre over 500 ms.
                        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        sa.setDuration(500);
                        sa.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // When the shrink ends the padding is cleared, the icon swapped,
                                // an endless 1.0 to 0.8 pulse started and the button grown back
                                // from zero over 500 ms.
                                layout_share.setPadding(0, 0, 0, 0);
                                shareBtn.setImageResource(R.drawable.showicon_wx);
                                ObjectAnimator animator = ObjectAnimator.ofFloat(shareBtn, "scaleX", 1.0f, 0.8f);
                                animator.setRepeatCount(ValueAnimator.INFINITE);
                                ObjectAnimator animatorY = ObjectAnimator.ofFloat(shareBtn, "scaleY", 1.0f, 0.8f);
                                animatorY.setRepeatCount(ValueAnimator.INFINITE);
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.play(animator).with(animatorY);
                                animatorSet.setDuration(1200);
                                animatorSet.start();
                                AnimationSet anim = new AnimationSet(true);
                                ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                sa.setDuration(500);
                                anim.addAnimation(sa);
                                shareBtn.startAnimation(anim);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        anim.addAnimation(sa);
                        shareBtn.startAnimation(anim);
                    }
                });
            }
        }, delayTime);
    }

    /**
     * Builds the static detail path from an id: up to 4 characters are used as is, 5 or 6 get one
     * prefix segment, longer ids two. E.g. "12345678" gives "1234/56/12345678" and "12345" gives
     * "1234/12345".
     */
    private String getNewsPath(String nid) {
        if (TextUtils.isEmpty(nid)) {
            return "";
        }
        int length = nid.length();
        if (length <= 4) {
            return nid;
        }
        if (length > 6) {
            return nid.substring(0, 4) + "/" + nid.substring(4, 6) + "/" + nid;
        } else {
            return nid.substring(0, 4) + "/" + nid;
        }
    }

    /**
     * Appends a lang query for the chosen language index: 1 gives zh-TW, 2 zh-HK, anything else
     * zh-CN. E.g. index 2 turns path P into P?lang=zh-HK. An unset index falls back to
     * BaseUtils.getLang.
     */
    private String getShareUrl(String path) {
        SharedPreferences prefs = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        String langCode = "zh-CN";
        int langIndex = prefs.getInt("language_index", BaseUtils.getLang(this));
        switch (langIndex) {
            case 1:
                langCode = "zh-TW";
                break;
            case 2:
                langCode = "zh-HK";
                break;
            default:
                break;
        }
        return path + "?lang=" + langCode;
    }

    /**
     * 替换成简体或者繁体
     */
    private String getShareContent() {
        // Returns the converted text when available, otherwise the raw content.
        return TextUtils.isEmpty(newsContentText) ? newsContentBean.getContent() : newsContentText;
    }

    /**
     * Uses the same language index as getShareUrl: 1 converts simplified text to Taiwan
     * traditional, 2 to Hong Kong traditional, any other value returns the text unchanged.
     */
    private String chineseConverter(String text) {
        ConversionType lang = null;
        int langNum = getSharedPreferences("first_pref", Context.MODE_PRIVATE).getInt("language_index", BaseUtils.getLang(this));
        switch (langNum) {
            case 1:
                lang = ConversionType.S2TW;
                break;
            case 2:
                lang = ConversionType.S2HK;
                break;
            default:
                break;
        }
        if (lang != null) {
            return BaseUtils.chineseConverter(text, lang, getApplicationContext());
        }
        return text;
    }

    private void showNewsBody() {
        // Push launches skip the static copy and go straight to the live request.
        if (fromAvosPush) {
            okHttpNewsContent();
            return;
        }
        // The static path is built from _id; see getNewsPath.
        String nsPath = String.format("http://cdn.newsportal.example/news/detail/%s.html", getNewsPath(_id));

        AppInfoUtil.getInfoInstance().getAppinfoRx(nsPath, this.getApplicationContext())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        if (!TextUtils.isEmpty(s)) {
                            // Parsing and script conversion happen in map on the io scheduler; an
                            // empty response leaves the fields unchanged.
                            newsContentJson = new JSONObject(s).getJSONObject("info");
                            newsContentBean = new Gson().fromJson(newsContentJson.toString(), NewsContentBean.class);
                            newsContentText = chineseConverter(newsContentBean.getContent());
                        }
                        return s;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String s) {
                        // A failed parse or a vote article (isvote "1") is discarded so the live
                        // response builds the page; contrastBody then sees a null bean and takes
                        // its first-load branch.
                        if (newsContentBean == null || (!TextUtils.isEmpty(newsContentBean.getIsvote()) && newsContentBean.getIsvote().equals("1"))) {
                            newsContentJson = null;
                            newsContentBean = null;
                        } else {
                            // requestGuide true delays the share guide by 500 ms.
                            loadNewsBodySuccess(true);
                            loadNewsContentSuccess();
                        }
                        // The live request runs in every outcome, including the error path below.
                        okHttpNewsContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        okHttpNewsContent();
                        super.onError(e);
                    }
                });

    }

    /**
     * Merges the live info object into the page. With nothing shown yet it builds all rows from
     * it; otherwise it compares with the previous copy and updates only changed parts. Either way
     * the live info is written to <_id>.html in the AppInfoUtil cache directory and the like and
     * share counters are refreshed.
     */
    private void contrastBody(final JSONObject newsCont) {
        if (newsContentBean == null) {
            newsContentJson = newsCont;
            newsContentBean = new Gson().fromJson(newsContentJson.toString(), NewsContentBean.class);
            loadNewsBodySuccess(false);
            if (!TextUtils.isEmpty(newsContentBean.getBiglike())) {
                // biglike is parsed as an int; an empty value leaves the share row's count as it
                // was.
                shareAdapter.setBigLikenum(Integer.parseInt(newsContentBean.getBiglike()));
            }

            String path = AppInfoUtil.getInfoInstance().getCacheDir(getApplicationContext()).getPath() + "/" + _id + ".html";

            InfoJson infoJson = new InfoJson();
            infoJson.setInfo(newsContentBean);

            Gson gson = new Gson();
            FileUtil.writeCacheFile(path, gson.toJson(infoJson));
        } else {
            NewsContentBean newsContentBeanNew = new Gson().fromJson(newsCont.toString(), NewsContentBean.class);
            // A source name that appears only in the live data is pushed to the info row even when
            // nothing else changed.
            if (newsContentBean.getSourcename() == null && newsContentBeanNew.getSourcename() != null && infoAdapter != null) {
                infoAdapter.setNewsContent(newsContentBeanNew);
                infoAdapter.notifyDataSetChanged();
            }

            // 检查有更改内容
            if (!newsContentBeanNew.getChanged().equals(newsContentBean.getChanged())
                    || !newsContentBeanNew.getIsvote().equals(newsContentBean.getIsvote())
                    || (!TextUtils.isEmpty(newsContentBeanNew.getDoctype()) && newsContentBeanNew.getDoctype().equals("7"))) {
                // 更新内容
                NewsContentBean oldNewsContentBean = new Gson().fromJson(newsContentJson.toString(), NewsContentBean.class);
                // newsContentJson still holds the previously shown info, so the old bean is
                // rebuilt from it for the comparisons below; rows refresh when the changed stamp
                // or isvote differ, and always for doctype "7".
                newsContentBean = newsContentBeanNew;

                // The title row is redrawn only when the title text changed.
                if (!oldNewsContentBean.getTitle().equals(newsContentBean.getTitle())) {
                    titileAdapter.setTitile(getNewsTitile(newsContentBean));
                    titileAdapter.notifyDataSetChanged();
                }

                if (infoAdapter != null) {
                    infoAdapter.setNewsContent(newsContentBean);
                    infoAdapter.notifyDataSetChanged();
                }


                // The body reloads only if links, source URL or content differ; it gets
                // newsContentText, which okHttpNewsContent's map step has already converted.
                if (bodyAdapter != null && (!newsContentBean.getExternal_links().equals(oldNewsContentBean.getExternal_links()) ||
                        !newsContentBean.getSource_url().equals(oldNewsContentBean.getSource_url()) ||
                        !newsContentBean.getContent().equals(oldNewsContentBean.getContent()))) {
                    bodyAdapter.setContent(newsContentBean.getExternal_links(), newsContentBean.getSource_url(), newsContentText);
                }
                shareAdapter.setNewsContentBean(newsContentBean);

                // Gallery articles rebuild their picture list from the new bean.
                if (picNewsAdapter != null) {
                    List<PicNewsBean> list = getPicList();
                    picNewsAdapter.setmList(list);
                    picNewsAdapter.notifyDataSetChanged();
                }
                // The raw JSON advances only after a change, so the next comparison starts from
                // what is on screen.
                newsContentJson = newsCont;


            }

            String path = AppInfoUtil.getInfoInstance().getCacheDir(getApplicationContext()).getPath() + "/" + _id + ".html";
            Gson gson = new Gson();

            InfoJson infoJson = new InfoJson();
            infoJson.setInfo(newsContentBeanNew);

            FileUtil.writeCacheFile(path, gson.toJson(infoJson));

            if (shareAdapter != null) {
                if (!TextUtils.isEmpty(newsContentBeanNew.getBiglike())) {
                    shareAdapter.setBigLikenum(Integer.parseInt(newsContentBeanNew.getBiglike()));
                }
            }
            // The bean always becomes the live one, even when no row needed an update.
            newsContentBean = newsContentBeanNew;

        }

        String bigLikeNum = newsContentBean.getBiglike();
        tvLikeCount.setText(BaseUtils.getDisplayCount(bigLikeNum));
        String shareNum = newsContentBean.getShare_nums();
        tvShareCount.setText(BaseUtils.getDisplayCount(shareNum));
        int islike = newsContentBean.getIslike();
        // The share row, like button and count colour follow islike; 1 means liked.
        shareAdapter.setBigLike(islike == 1);
        likeButtonNews.setLiked(islike == 1);
        if (islike == 1) {
            tvLikeCount.setTextColor(getResources().getColor(R.color.sydney_color_new));
        } else {
            tvLikeCount.setTextColor(getResources().getColor(R.color.common_gray));
        }
        // The like button becomes usable only here, after the server's like state is applied.
        likeButtonNews.setEnabled(true);

    }

    /**
     * Prefers the title for the current city and falls back to the general title when that is
     * empty, then converts the script.
     */
    private String getNewsTitile(NewsContentBean newsContentBean) {
        String title = null;
        if (newsContentBean.getCity_title() != null) {
            title = newsContentBean.getCity_title().getTitltByCity(CityEnum.CURRENT_CITY_TID);
        }
        if (TextUtils.isEmpty(title)) {
            title = newsContentBean.getTitle();
        }
        title = chineseConverter(title);
        return title;
    }

    /**
     * Builds the page rows from newsContentBean in display order and appends them to adapters; it
     * runs on the first successful static or live load. requestGuide chooses a 500 ms instead of 1
     * ms delay for the share guide.
     */
    private void loadNewsBodySuccess(boolean requestGuide) {
        // 是否收藏
        try {
            // Any iskeep other than "0" counts as kept; a null iskeep lands in the catch and
            // counts as not kept.
            isCollect = !newsContentBean.getIskeep().equals("0");
        } catch (Exception e) {
            isCollect = false;
        }

        doctype = newsContentBean.getDoctype();
        if (newsContentBean.getPhoto() != null && newsContentBean.getPhoto().size() > 0) {
            thumbUrl = newsContentBean.getPhoto().get(0);
        }
        sc_li.setSelected(isCollect);
        // doctype "7" selects the soft layout: a SoftInfoAdapter instead of the info row, a
        // SoftAdapter after the share bar, the soft bottom bar and a trailing spacer.
        boolean softType = !TextUtils.isEmpty(newsContentBean.getDoctype()) && newsContentBean.getDoctype().equals("7");
        titileAdapter = new NewsTitileAdapter(new LinearLayoutHelper(), this, getNewsTitile(newsContentBean), tabId, softType, this, this);
        adapters.add(titileAdapter);

        if (softType) {
            SoftInfoAdapter softInfoAdapter = new SoftInfoAdapter(this, newsContentBean, new SoftInfoAdapter.SoftInfoAction() {
                @Override
                public void callPhone(String phone) {
                    if (!TextUtils.isEmpty(phone)) {
                        perform_call(phone);
                    } else {
                        Toast.makeText(NewsContentActivity.this, "没有联系号码", Toast.LENGTH_SHORT).show();

                    }
                }
            });
            adapters.add(softInfoAdapter);

        } else {
            infoAdapter = new NewsInfoAdapter(new LinearLayoutHelper(), NewsContentActivity.this, NewsContentActivity.this, newsContentBean);
            // A rate ad that arrived before this row existed is applied now.
            if (null != adBean) {
                infoAdapter.showRateAds(adBean, adBeanJson);
            }
            adapters.add(infoAdapter);
        }


        adsIndexAdapter = new AdsIndexAdapter(new LinearLayoutHelper(), this);
        textAdsIndexAdapter = new TextAdsIndexAdapter(new LinearLayoutHelper(), this);


        // showtype "5095" puts the guide ad in the text ad row, any other value in the image ad
        // row.
        if (mGuideAdBean != null) {
            if (mGuideAdBean.getShowtype().equals("5095")) {
                textAdsIndexAdapter.setmGuideAdBean(mGuideAdBean);
            } else {
                adsIndexAdapter.setmGuideAdBean(mGuideAdBean);
            }
        }
        detailsNoDoctype = StaticRepository.getnstance().detailsNoDoctype(doctype);

        // Both ad rows are created in every case, but added to the page only when detailsNoDoctype
        // is true.
        if (detailsNoDoctype) {
            adapters.add(adsIndexAdapter);
            adapters.add(textAdsIndexAdapter);
        }

        // doctypes "11" and "14" show a picture gallery instead of the web body.
        if (!BaseUtils.isEmptyStr(doctype) && (doctype.equals("11") || doctype.equals("14"))) {
            List<PicNewsBean> list = getPicList();

            picNewsAdapter = new PicNewsAdapter(new LinearLayoutHelper(), this);
            picNewsAdapter.setmList(list);
            adapters.add(picNewsAdapter);
        } else {
            // The body gets the converted text when available, otherwise the raw content.
            bodyAdapter = new NewsBodyAdapter(
                    new LinearLayoutHelper(),
                    this,
                    newsContentBean.getExternal_links(),
                    newsContentBean.getSource_url(),
                    TextUtils.isEmpty(newsContentText) ? newsContentBean.getContent() : newsContentText,
                    newsContentBean.get_id());
            bodyAdapter.setBodyAdapterAction(this);
            adapters.add(bodyAdapter);
        }

        // 新增专题数据
        initZtAdapters();

        shareAdapter = new ShareAdapter(new LinearLayoutHelper(), this, newsContentBean, this);
        adapters.add(shareAdapter);
        if (softType) {
            isSoft = true;
            try {
                softAdapter = new SoftAdapter(new LinearLayoutHelper(), this, newsContentJson.getString("customer"));
                adapters.add(softAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setSoftView();
        }

        // Comment, related, hot and discussed sections come after the share bar in that order;
        // findTitleIndex later finds their titles when inserting ads.
        initCommentAdapter();
        initRevAdapter();
        initHotAdapter();

        LoadingLogoManager.getInstance().deactivate();
        findViewById(R.id.logo_loading).setVisibility(View.GONE);
        // Called with requestGuide from the caller; see openGuideDialog.
        openGuideDialog(requestGuide);
        showCommentTips();
        // Soft pages end with a spacer of height 20.
        if (isSoft) {
            HolderAdapter adapter = new HolderAdapter(new LinearLayoutHelper(), this);
            adapter.setHolderHight(20);
            adapter.setShowHolder(true);
            adapters.add(adapter);
        }
        showGmAds();
    }

    /**
     * First gives the title row its execl_news image URL from the life index config. Then, for a
     * known tab, it marks the article exclusive when the tab or the classify string holds the
     * literal id 1526278750 or isexclu is "1"; otherwise, at most once per day after the last
     * guided ad, it hands the best unguided naming ad for this tab or category to the title row.
     */
    private void showGmAds() {
        NewsContentActivity that = this;
        Flowable.just(AppInfoUtil.getInfoInstance())
                .map(appInfoUtil -> {
                    LifeMenuBean body = appInfoUtil.getAppinfo("http://cdn.newsportal.example/config/appInfo/lifeIndex.json", that.getApplicationContext(), LifeMenuBean.class);
                    return body.getExecl_news();
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String execurl) {
                        titileAdapter.setImgExeclurl(execurl);
                        titileAdapter.notifyDataSetChanged();
                    }
                });
        // With no tab id the sponsored-ad step is skipped.
        if (TextUtils.isEmpty(tabId)) return;
        if ((!TextUtils.isEmpty(tabId) && "1526278750".equals(tabId)) || newsContentBean.getClassify().contains("1526278750") || (!TextUtils.isEmpty(newsContentBean.getIsexclu()) && "1".equals(newsContentBean.getIsexclu()))) {
            titileAdapter.setIsexclu(true);
            titileAdapter.notifyDataSetChanged();
            return;
        }
        // Next allowed day is the last guide time plus one day, cut to midnight by formatting and
        // re-parsing as yyyy-MM-dd; e.g. a guide at 15:00 on day D allows ads after 00:00 on D+1.
        // With no stored time the check passes.
        long lastGuideTime = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE).getLong("guide_news_gm_last_time", 0);
        Date lastdate = new Date(lastGuideTime);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(lastdate);
        calendar.add(Calendar.DATE, 1);
        Date nextDate = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(nextDate);
        try {
            nextDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!new Date().after(nextDate)) return;
        final String url = String.format("http://cdn.newsportal.example/config/ads/appInner_%s.json", "" + BaseUtils.getCurrentCityId(this));
        final String[] guideImgUrl = new String[1];
        AppInfoUtil.getInfoInstance().getAppinfoRx(url, this.getApplicationContext())
                .map(json -> {
                    JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                    if (jsonObject.has("naming")) {
                        JSONObject gmJson = jsonObject.getJSONObject("naming");
                        JSONArray jsonArray = gmJson.getJSONArray("rows");
                        int size = jsonArray.length();
                        Gson gson = new Gson();
                        List<GmAdBean> gmAdBeans = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            GmAdBean gmAdBean = gson.fromJson(obj.toString(), GmAdBean.class);
                            // Skips ads whose newstype is neither the tab id nor a substring of
                            // the article's classify string, and ads already marked as guided.
                            if (gmAdBean.getNewstype() != Integer.parseInt(tabId) && !newsContentBean.getClassify().contains("" + gmAdBean.getNewstype()))
                                continue;
                            String guideStr = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE).getString("guide_news_gm_position" + gmAdBean.get_id(), "false");
                            if (!guideStr.equals("true")) {
                                gmAdBeans.add(gmAdBean);
                            }
                        }
                        if (gmAdBeans.size() > 0) {
                            // Keeps the first ad with the highest integer weight; ties keep the
                            // earlier one. E.g. weights 3, 7, 7 choose the second ad.
                            GmAdBean adLifeAdBean = gmAdBeans.get(0);
                            for (GmAdBean gmAdBean : gmAdBeans) {
                                if (Integer.parseInt(gmAdBean.getWeights()) > Integer.parseInt(adLifeAdBean.getWeights())) {
                                    adLifeAdBean = gmAdBean;
                                }
                            }
                            // The guide image URL is set only when an ad is chosen; the empty
                            // GmAdBean path leaves it null, and the subscriber then changes
                            // nothing.
                            guideImgUrl[0] = gmJson.getJSONObject("initPic").getString("photo");
                            return adLifeAdBean;
                        }
                    }
                    return new GmAdBean();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<LifeAdBean>() {
                    @Override
                    protected void active(LifeAdBean lifeAdBean) {
                        if (guideImgUrl[0] != null) {
                            titileAdapter.setIsexclu(true);
                            titileAdapter.setGmAds((GmAdBean) lifeAdBean, guideImgUrl[0]);
                            titileAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 图集列表
     *
     * @return 图集列表
     */
    private List<PicNewsBean> getPicList() {
        // Pairs photos with captions by index only when both lists have the same size; otherwise
        // captions stay unset. A null or empty photo list gives an empty result.
        List<String> photoList = newsContentBean.getPhoto();
        List<String> titleList = newsContentBean.getPhotocontent();
        List<PicNewsBean> picNewsBeanList = new ArrayList<>();
        if (photoList != null) {
            if (!photoList.isEmpty()) {
                for (String url : photoList) {
                    PicNewsBean bean = new PicNewsBean();
                    bean.setPhoto(url);
                    picNewsBeanList.add(bean);
                }

            }
        }
        if (titleList != null) {
            if (titleList.size() == picNewsBeanList.size()) {
                for (int i = 0; i < titleList.size(); i++) {
                    String title = titleList.get(i);
                    picNewsBeanList.get(i)
                            .setTitle(title);
                }
            }
        }
        return picNewsBeanList;
    }

    /**
     * Picks one entry of the data array at random as the guide ad and routes it to the top ad
     * rows.
     */
    private void loadPushAdsSuccess(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    int len = jsonArray.length();
                    int position = new Random().nextInt(len);
                    JSONObject imageNewsObj = jsonArray.getJSONObject(position);
                    Type type = new TypeToken<GuideAdBean>() {
                    }.getType();
                    Gson gson = new Gson();
                    mGuideAdBean = gson.fromJson(imageNewsObj.toString(), type);
                    addTopAds();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadInnerAdsSuccess(String json) {
        // getAdsFromAppInner may return null when nothing matches; addTopAds then leaves the rows
        // alone.
        mGuideAdBean = getAdsFromAppInner(json);
        addTopAds();
    }

    private void showRateAds() {
        // Forwards the stored rate ad to the info row.
        if (null != adBean) {
            infoAdapter.showRateAds(adBean, adBeanJson);
        }
    }

    /**
     * Routes the guide ad as loadNewsBodySuccess does; rows not created yet are skipped, and
     * loadNewsBodySuccess applies mGuideAdBean itself when it creates them.
     */
    private void addTopAds() {
        if (mGuideAdBean != null) {
            if (mGuideAdBean.getShowtype().equals("5095")) {
                if (textAdsIndexAdapter != null) {
                    textAdsIndexAdapter.setmGuideAdBean(mGuideAdBean);
                }
            } else {
                if (adsIndexAdapter != null) {
                    adsIndexAdapter.setmGuideAdBean(mGuideAdBean);
                }
            }
        }
    }

    private void loadNewsContentSuccess() {
        // On the first run of a non-soft page it fills the hot and discussed lists from the shared
        // other-news file and shows the comment count; a white holder row is then appended once.
        if (!isLoaded) {
            if (!isSoft) {
                String url = "http://cdn.newsportal.example/news/detail/other.html";

                String s = AppInfoUtil.getInfoInstance().getAppinfo(url, this.getApplicationContext());
                if (!TextUtils.isEmpty(s)) {
                    // That file holds hotnews and commnews at its top level, so useNetwork is
                    // false.
                    addNewsRows(s, "hotnews", false);
                    addNewsRows(s, "commnews", false);
                }
                setCommentCount(comnum);
            }

            HolderAdapter adapter = new HolderAdapter(new LinearLayoutHelper(), this);
            adapter.setShowHolder(true);
            adapter.setWhiteHolder(true);
            adapters.add(adapter);
            isLoaded = true;
        }
        // Every run hands the current adapters list over, so rows inserted since the last call are
        // displayed.
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Topic and column rows are added with whatever beans exist, null on the first build, and
     * filled later by addSpecialNewsRows.
     */
    private void initZtAdapters() {
        stListAdapter = new StListAdapter(new LinearLayoutHelper(), this, mSpecialTopicBean, tabName);
        adapters.add(stListAdapter);
        scListAdapter = new ScListAdapter(new LinearLayoutHelper(), this, mSpecialColumnBean, tabName);
        adapters.add(scListAdapter);
    }

    private void loadSTNewsSuccess() {

        stListAdapter.setTopicBean(mSpecialTopicBean);
    }

    private void loadSCNewsSuccess() {

        if (shareAdapter != null) {
            // A column also hides the share row's statement.
            shareAdapter.dismissStatement();
        }
        scListAdapter.setmSpecialColumnBean(mSpecialColumnBean);
    }

    /**
     * Builds a circle ad row from the optional qz_list object: each list entry gets its category
     * and sub-category titles from categoryIDList and its cover paths prefixed with image_domain;
     * the row goes before the 热门评论 title.
     */
    private void addCircleAds(JSONObject obj) {
        JSONObject circleAdsjson = obj.optJSONObject("qz_list");

        if (circleAdsjson != null && circleAdsjson.length() > 0) {
            CircleAdsBean circleAdsBean = new CircleAdsBean();
            circleAdsBean.setShowtype(circleAdsjson.optString("showtype"));
            JSONArray circleAdsArray = circleAdsjson.optJSONArray("list");
            if (circleAdsArray != null && circleAdsArray.length() > 0) {
                String image_domain = circleAdsjson.optString("image_domain");
                JSONObject circleCategories = circleAdsjson.optJSONObject("categoryIDList");
                int size = circleAdsArray.length();
                List<CircleAdsRow> adsRowList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    JSONObject adsRowJson = circleAdsArray.optJSONObject(i);
                    Gson gson = new Gson();
                    CircleAdsRow adsRow = gson.fromJson(adsRowJson.toString(), CircleAdsRow.class);

                    // Categories are looked up by their numeric ids used as string keys.
                    JSONObject category = circleCategories.optJSONObject("" + adsRow.getCategory());
                    String category_name = category.optString("title");
                    adsRow.setCategoryTitle(category_name);

                    JSONObject min_category = circleCategories.optJSONObject("" + adsRow.getMin_category());
                    String min_category_name = min_category.optString("title");
                    adsRow.setMin_category_title(min_category_name);

                    if (adsRow.getCover() != null && adsRow.getCover().size() > 0) {
                        for (int j = 0; j < adsRow.getCover().size(); j++) {
                            String url = adsRow.getCover().get(j);
                            // Plain concatenation; e.g. domain D and path "/a.jpg" give D +
                            // "/a.jpg".
                            url = image_domain + url;
                            adsRow.getCover().set(j, url);
                        }
                    }

                    adsRowList.add(adsRow);
                }
                circleAdsBean.setAdsRowList(adsRowList);
                ContentAdsAdapter contentAdsAdapter = new ContentAdsAdapter(new LinearLayoutHelper(), this, "新闻详情页广告", "常规引流口A");
                contentAdsAdapter.setAdsFromStatic(true);
                contentAdsAdapter.setAdsDetail(circleAdsBean);
                // findTitleIndex returns adapters.size() when the title is absent, so the row then
                // goes at the end.
                int index = findTitleIndex("热门评论");
                adapters.add(index, contentAdsAdapter);
            }
        }
    }

    /**
     * Takes up to four list ads by position: ad 0 above related news, 1 above hot news and 2 above
     * discussed news (each only when that list has items) and 3 above the comment title without a
     * spacer. E.g. three ads with an empty hot list place ads 0 and 2, given the other lists have
     * items.
     */
    private void showAds(List<AdBean> adBeanList) {
        AdBean ads1 = (xgNewsBeanList.size() > 0 && adBeanList.size() > 0) ? adBeanList.get(0) : null;
        // The hot and discussed lists are filled in loadNewsContentSuccess, which loadNewsSuccess
        // calls after the ads are placed, so when no static copy was shown they are still empty
        // here and ads 1 and 2 are not placed.
        AdBean ads2 = (hotNewsBeanList.size() > 0 && adBeanList.size() > 1) ? adBeanList.get(1) : null;
        AdBean ads3 = (commNewsBeanList.size() > 0 && adBeanList.size() > 2) ? adBeanList.get(2) : null;
        AdBean ads4 = (adBeanList.size() > 3) ? adBeanList.get(3) : null;

        // 相关新闻
        if (ads1 != null) {
            int index = findTitleIndex("相关新闻");
            addAdsAdapter(index, ads1, true, "相关新闻头部广告");
        }

        // 大家都在看
        if (ads2 != null) {
            int index = findTitleIndex("大家都在看");
            addAdsAdapter(index, ads2, true, "大家都在看头部广告");
        }
        // 大家都在讨论
        if (ads3 != null) {
            int index = findTitleIndex("大家都在讨论");
            addAdsAdapter(index, ads3, true, "大家都在讨论头部广告");
        }
        // 分享栏底部
        if (ads4 != null) {
            int index = findTitleIndex("热门评论");
            addAdsAdapter(index, ads4, false, "分享栏底部广告");
        }
    }

    /**
     * Inserting at index pushes the titled row down, so the ad sits directly above it; with
     * addHolder a spacer of height 10 goes first and the ad follows at index + 1.
     */
    private void addAdsAdapter(int index, AdBean bean, boolean addHolder, String adName) {
        if (addHolder) {
            HolderAdapter adapter = new HolderAdapter(new LinearLayoutHelper(), this);
            adapter.setHolderHight(10);
            adapter.setShowHolder(true);
            adapters.add(index, adapter);
            index++;
        }
        ContentAdsAdapter contentAdsAdapter = new ContentAdsAdapter(new LinearLayoutHelper(), this, "新闻详情页广告", adName);
        contentAdsAdapter.setAdsFromStatic(true);
        contentAdsAdapter.setAdsDetail(bean);
        adapters.add(index, contentAdsAdapter);


    }

    /**
     * Returns the position of the first TextTitleAdapter whose title equals the text, or
     * adapters.size() if none matches; e.g. with 热门评论 as the ninth entry it returns 8.
     */
    private int findTitleIndex(String title) {
        int index = 0;
        for (DelegateAdapter.Adapter adapter : adapters) {
            if (adapter instanceof TextTitleAdapter) {
                String t = ((TextTitleAdapter) adapter).getTitile();
                if (t.equals(title)) {
                    break;
                }
            }
            index++;
        }
        return index;
    }

    /**
     * Adds the hot and discussed sections with hidden titles and no data; loadHotNewsSuccess and
     * loadCommentNewsSuccess reveal them once their lists arrive.
     */
    private void initHotAdapter() {
        titlehotAdapter = new TextTitleAdapter(new LinearLayoutHelper(), this);
        titlehotAdapter.setTitile("大家都在看");
        titlehotAdapter.setShowTitle(false);
        adapters.add(titlehotAdapter);
        relevanthotAdapter = new RelevantHotAdapter(new LinearLayoutHelper(), this, null, 2);
        relevanthotAdapter.setTabName(tabName);
        relevanthotAdapter.setNewsType("热门新闻");
        relevanthotAdapter.setPositionFlag("2");
        adapters.add(relevanthotAdapter);
        ToMoreAdapter.ToMoreAction action = new ToMoreAdapter.ToMoreAction() {

            @Override
            public void toMore() {
                Bundle value = new Bundle();
                value.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(getApplicationContext())
                        .logEvent("新闻_详情_更多热点新闻", value);
                Intent intent = new Intent(NewsContentActivity.this, NewsHotListActivity.class);
                // The hot section's more link opens the hot list screen with HOTTYPE 12; the
                // discussed section uses 24.
                intent.putExtra("HOTTYPE", 12);
                startActivity(intent);

            }
        };
        openMorehotAdapter = new ToMoreAdapter(new LinearLayoutHelper(), this, "更多热门新闻", action);
        adapters.add(openMorehotAdapter);



        titlecnAdapter = new TextTitleAdapter(new LinearLayoutHelper(), this);
        titlecnAdapter.setTitile("大家都在讨论");
        titlecnAdapter.setShowTitle(false);
        adapters.add(titlecnAdapter);
        relevantcnAdapter = new RelevantHotAdapter(new LinearLayoutHelper(), this, null, 2);
        relevantcnAdapter.setTabName(tabName);
        relevantcnAdapter.setNewsType("热评新闻");
        relevantcnAdapter.setPositionFlag("2");
        adapters.add(relevantcnAdapter);

        ToMoreAdapter.ToMoreAction action1 = new ToMoreAdapter.ToMoreAction() {

            @Override
            public void toMore() {
                Bundle value = new Bundle();
                value.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(getApplicationContext())
                        .logEvent("新闻_详情_更多热议新闻", value);
                Intent intent = new Intent(NewsContentActivity.this, NewsHotListActivity.class);
                intent.putExtra("HOTTYPE", 24);
                startActivity(intent);

            }
        };
        openMorecnAdapter = new ToMoreAdapter(new LinearLayoutHelper(), this, "更多热议新闻", action1);
        adapters.add(openMorecnAdapter);
    }

    private void loadHotNewsSuccess() {
        // Soft pages never show these lists; an empty list keeps the section hidden.
        if (isSoft) return;
        if (hotNewsBeanList.size() > 0) {
            // Refreshes each listed article's static detail before the rows are shown.
            appoinNews(hotNewsBeanList);
            titlehotAdapter.setShowTitle(true);
            relevanthotAdapter.setHotList(hotNewsBeanList);
            openMorehotAdapter.setShowLoadMore(true);
        }
    }

    private void loadCommentNewsSuccess() {
        if (isSoft) return;
        if (commNewsBeanList.size() > 0) {
            appoinNews(commNewsBeanList);
            titlecnAdapter.setShowTitle(true);
            relevantcnAdapter.setHotList(commNewsBeanList);
            openMorecnAdapter.setShowLoadMore(true);
        }
    }


    /**
     * Adds the related-news section with a hidden title; loadRevNewsSuccess shows it once xgnews
     * arrives.
     */
    private void initRevAdapter() {
        titleravAdapter = new TextTitleAdapter(new LinearLayoutHelper(), this);
        titleravAdapter.setTitile("相关新闻");
        titleravAdapter.setShowTitle(false);
        adapters.add(titleravAdapter);
        relevantRavAdapter = new RelevantHotAdapter(new LinearLayoutHelper(), this, null, "relev");
        relevantRavAdapter.setTabName(tabName);
        relevantRavAdapter.setNewsType("相关新闻");
        relevantRavAdapter.setPositionFlag("1");
        adapters.add(relevantRavAdapter);
    }

    private void loadRevNewsSuccess() {
        if (isSoft) return;
        if (xgNewsBeanList.size() > 0) {
            appoinNews(xgNewsBeanList);
            titleravAdapter.setShowTitle(true);
            relevantRavAdapter.setRevHotList(xgNewsBeanList);
        }
    }

    /**
     * Asks AppInfoUtil to update the static detail file of each listed article, using the same
     * path scheme as showNewsBody.
     */
    private void appoinNews(List<? extends RevHotInterface> newsList) {
        AppInfoUtil util = AppInfoUtil.getInfoInstance();
        for (RevHotInterface bean : newsList) {
            String url = String.format("http://cdn.newsportal.example/news/detail/%s.html", this.getNewsPath(bean.get_id()));
            util.updateInfo(url, this);
        }
    }

    /**
     * Adds the comment title (always shown), the no-comment row, the comment list and the
     * all-comments link, in that order; the link opens the comment list screen only once the
     * article has loaded.
     */
    private void initCommentAdapter() {
        titlecomAdapter = new TextTitleAdapter(new LinearLayoutHelper(), this, "热门评论");
        adapters.add(titlecomAdapter);
        noCommentAdapter = new NoCommentAdapter(new LinearLayoutHelper(), this, this);
        adapters.add(noCommentAdapter);

        commentAdapter = new CommentAdapter(new LinearLayoutHelper(), this, null, newsContentBean, _id, tabName);
        commentAdapter.regListener(this);
        adapters.add(commentAdapter);


        ToMoreAdapter.ToMoreAction action = new ToMoreAdapter.ToMoreAction() {
            @Override
            public void toMore() {
                if (newsContentBean != null) {
                    Intent intent = new Intent(NewsContentActivity.this, CommentListActivity.class);
                    intent.putExtra("_id", _id);
                    intent.putExtra("tid", 0);
                    intent.putExtra("source_name", newsContentBean.getSource_name());
                    intent.putExtra("author", newsContentBean.getAuthor());
                    intent.putExtra("news_tab_name", tabName);
                    intent.putExtra("title", newsContentBean.getTitle());
                    intent.putExtra("comment_type", "news");
                    intent.putExtra("uid", newsContentBean.getUid());
                    intent.putExtra("newsContentBean", newsContentBean);
                    BaseUtils.startActivity(NewsContentActivity.this, intent);
                }

            }
        };
        openMoreAdapter = new ToMoreAdapter(new LinearLayoutHelper(), this, "查看全部评论", action);
        adapters.add(openMoreAdapter);
    }

    private void loadCommentSuccess() {
        // An empty comm_nums counts as 0; the all-comments link appears only above 5, e.g. "6"
        // shows it and "5" does not.
        comnum = BaseUtils.isEmptyStr(newsContentBean.getComm_nums()) ? 0 : Integer.parseInt(newsContentBean.getComm_nums());
        noCommentAdapter.setHasComment(comnum != 0);
        commentAdapter.refrestListData(commentBeanList);
        openMoreAdapter.setShowLoadMore(comnum > 5);
        setCommentCount(comnum);
    }

    public void openCommentList() {
        // Logs the event, which is abandoned through the catch while the article is not loaded,
        // then opens the comment list with the article's fields.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            jsonObject.put("新闻频道", tabName);
            jsonObject.put("新闻标题", title);
            jsonObject.put("新闻来源", newsContentBean.getSource_name());
            jsonObject.put("新闻作者", newsContentBean.getAuthor());
            jsonObject.put("位置", "详情评论区");
            UserUtils.recordEvent(this, "进入新闻评论列表", jsonObject);
        } catch (Exception ex) {
        }
        if (newsContentBean != null) {
            Intent intent = new Intent(NewsContentActivity.this, CommentListActivity.class);
            intent.putExtra("_id", newsContentBean.get_id());
            intent.putExtra("tid", 0);
            intent.putExtra("source_name", newsContentBean.getSource_name());
            intent.putExtra("author", newsContentBean.getAuthor());
            intent.putExtra("news_tab_name", tabName);
            intent.putExtra("title", newsContentBean.getTitle());
            intent.putExtra("comment_type", "news");
            intent.putExtra("uid", newsContentBean.getUid());
            intent.putExtra("newsContentBean", newsContentBean);
            BaseUtils.startActivity(NewsContentActivity.this, intent);
        }

    }

    private void setCommentCount(int count) {
        // Counts of 1 or more show the badge with the formatted count; 0 or less hides the badge
        // and shows "0评论".
        if (count >= 1) {
            mCommentsView.setVisibility(View.VISIBLE);
            mCommentsView.setText(BaseUtils.getDisplayCount(count));
            m_tv_comment_count.setText(BaseUtils.getDisplayCount(count) + "评论");
        } else {
            mCommentsView.setVisibility(View.GONE);
            mCommentsView.setText("评论");
            m_tv_comment_count.setText("0评论");
        }
    }

    @Override
    public void clickGmAds(LifeAdBean adLifeAdBean) {
        // A null ad comes from the exclusive button: it posts a page switch for the literal tab id
        // 1526278750 and leaves this page through onBackPressed.
        if (adLifeAdBean != null) {
            NewsUtils.openAds(this, adLifeAdBean, "new_detail");
        } else {
            EventBus.getDefault().post(new PageSelectEvent(1526278750));
            onBackPressed();
        }
    }

    /**
     * Reports an ad impression, then highlights the title row's execl image with a guide overlay,
     * only for exclusive articles and once per ad, or once for the plain exclusive button. While
     * the share guide is unseen, the request is parked in the next fields and replayed when that
     * guide closes.
     */
    @Override
    public void showDujiaGuide(View targetView, Component component, LifeAdBean adLifeAdBean) {
        // 上报广告展示
        AdsCommonRepository.getnstance().adsShow("new_detail", "102010153162008");
        // Falls back to the literal ad id when no ad is given.
        okHttpSetAdsShow(adLifeAdBean != null ? adLifeAdBean.get_id() : "102010153162008");
        // 是否是独家
        SharedPreferences preferences = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
        String showName = "guide_share_change_position1";
        String guideStr = preferences.getString(showName, "false");
        if (!titileAdapter.isIsexclu()) return;
        // Not seen yet: park the request for openGuideDialog's dismiss handler.
        if (guideStr.equals("false")) {
            nextTargetview = targetView;
            nextComponent = component;
            nextAds = adLifeAdBean;
            return;
        }
        // 独家按钮
        if (adLifeAdBean == null) {
            guideStr = preferences.getString("guide_news_dujia_position", "false");
        } else {
            guideStr = preferences.getString("guide_news_gm_position" + adLifeAdBean.get_id(), "false");
        }
        if (guideStr.equals("true")) return;
        long time = 1;
        // The longer 500 ms delay applies only when nothing was parked and the component is a
        // DujiaComponent; replays and other components wait 1 ms.
        if (nextTargetview == null && component instanceof DujiaComponent) {
            time = 500;
        }
        Flowable.timer(time, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    protected void active(Long aLong) {
                        GuideBuilder builder = new GuideBuilder();
                        builder.setTargetView(titileAdapter.getImgExeclnews())
                                .setAlpha(150)
                                .setHighTargetCorner(20)
                                .setHighTargetPadding(10)
                                .setOverlayTarget(false)
                                .setOutsideTouchable(false);
                        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                            @Override
                            public void onShown() {
                            }

                            @Override
                            public void onDismiss() {
                                // Dismissal marks the guide as seen; for a sponsored ad it also
                                // stores the time, which showGmAds uses to allow at most one new
                                // ad per day.
                                SharedPreferences.Editor editor = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE).edit();
                                if (adLifeAdBean == null) {
                                    editor.putString("guide_news_dujia_position", "true").apply();
                                } else {
                                    editor.putString("guide_news_gm_position" + adLifeAdBean.get_id(), "true").putLong("guide_news_gm_last_time", new Date().getTime()).apply();
                                }
                            }
                        });
                        builder.addComponent(component);
                        Guide guide = builder.createGuide();
                        guide.setShouldCheckLocInWindow(true);
                        guide.show(NewsContentActivity.this);
                    }
                });
    }

    /**
     * 引导
     */
    private void openGuideDialog(boolean requestGuide) {
        long time = 1;
        if (requestGuide) {
            time = 500;
        }
        Flowable.timer(time, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    protected void active(Long aLong) {
                        SharedPreferences preferences = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
                        String showName = "guide_share_change_position1";
                        String guideStr = preferences.getString(showName, "false");
                        if (guideStr.equals("true")) return;

                        GuideBuilder builder = new GuideBuilder();
                        builder.setTargetView(layout_share)
                                .setAlpha(150)
                                .setHighTargetGraphStyle(1)
                                .setHighTargetPadding(30)
                                .setOutsideTouchable(false);

                        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                            @Override
                            public void onShown() {
                                guideDialogShow = true;
                            }

                            @Override
                            public void onDismiss() {
                                preferences.edit().putString(showName, "true").apply();
                                guideDialogShow = false;
                                if (nextTargetview != null) {
                                    showDujiaGuide(nextTargetview, nextComponent, nextAds);
                                }
                            }
                        });
                        builder.addComponent(new NewsShareComponent());
                        Guide guide = builder.createGuide();
                        guide.setShouldCheckLocInWindow(true);
                        guide.show(NewsContentActivity.this);



                    }
                });
    }

    /**
     * Shows the comment tip with a 1 in 15 chance, only while the previous six days total fewer
     * than 5 shows, and at most twice per day; when those days total 4 and today already showed it
     * once, it stays hidden. Day keys 8 to 37 days back are deleted first.
     */
    private void showCommentTips() {
        try {
            Calendar calendar = Calendar.getInstance();
            SharedPreferences pref = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // Steps back 7 days; the loop then steps back one more day before each key, so it
            // deletes keys for days 8 to 37 back.
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 7);
            for (int i = 0; i < 30; i++) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                // Keys are unpadded year-month-day strings, with the month moved from 0-based to
                // 1-based.
                String key = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                pref.edit().remove(key).commit();
            }
            calendar = Calendar.getInstance();
            int totalTime = 0;
            int showTime = 0;
            // Sums the shows of the previous six days, not counting today.
            for (int i = 0; i < 6; i++) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                String key = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                int time = Integer.parseInt(pref.getString(key, "0"));
                totalTime += time;
            }
            if (totalTime >= 5) return;
            calendar = Calendar.getInstance();
            String key = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            Random rand = new Random();
            // nextInt(15) returns 0 to 14, so b == 6 has a 1 in 15 chance.
            int b = rand.nextInt(15);
            if (b == 6) {
                showTime = Integer.parseInt(pref.getString(key, "0"));
                if (showTime >= 2) return;
                if (totalTime == 4 && showTime == 1) return;
                m_ll_comment_tips.setVisibility(View.VISIBLE);
                // The tip fades out after 3 s over 1 s and stays laid out with alpha 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(m_ll_comment_tips, "alpha", 1f, 0f);
                        animator.setDuration(1000);
                        animator.start();
                    }
                }, 3000);
                // Counts today's show under today's key.
                pref.edit().putString(key, (showTime + 1) + "").apply();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Uses the stored inner ad file at once when present; the update request always runs, but its
     * result is applied only when there was no stored copy.
     */
    private void okHttpInnerAdsDetail() {
        String url = String.format("http://cdn.newsportal.example/config/ads/appInner_%s.json", "" + BaseUtils.getCurrentCityId(this));
        AppInfoUtil util = AppInfoUtil.getInfoInstance();
        String json = util.getAppinfo(url, this.getApplicationContext());
        if (!TextUtils.isEmpty(json)) {
            loadInnerAdsSuccess(json);
        }
        util.updateInfoRx(url, this.getApplicationContext())
                .subscribe(new GlobalSubscriber<String>(NewsContentActivity.this, presenter) {
                    @Override
                    protected void active(String newJson) {
                        if (TextUtils.isEmpty(json)) {
                            loadInnerAdsSuccess(newJson);
                        }
                    }
                });
    }

    /**
     * With a stored push ad file it applies it and refreshes it in the background; without one it
     * waits for the download and applies that.
     */
    private void okHttpPushAdsDetail() {
        String url = String.format("http://cdn.newsportal.example/config/ads/appPush_%s.json", "" + BaseUtils.getCurrentCityId(this));
        AppInfoUtil util = AppInfoUtil.getInfoInstance();
        String json = util.getAppinfo(url, this.getApplicationContext());
        if (!TextUtils.isEmpty(json)) {
            loadPushAdsSuccess(json);
            util.updateInfo(url, this.getApplicationContext());
        } else {
            util.updateInfoRx(url, this.getApplicationContext())
                    .subscribe(new GlobalSubscriber<String>(NewsContentActivity.this, presenter) {
                        @Override
                        protected void active(String json) {
                            loadPushAdsSuccess(json);
                        }
                    });
        }
    }

    /**
     * Fetches the live detail, by push URL or by id-based request, and zips it with the static
     * mimiComment_site config so both are available to one step. The zip step reads the inline
     * comment ad, the map step converts the content script, and the result reaches loadNewsSuccess
     * on the main thread.
     */
    private void okHttpNewsContent() {
        Flowable<String> flowable;
        if (fromAvosPush) {
            // Push launches report the push click each time the detail is requested.
            okHttpPushClick();
            flowable = AppInfoUtil.getInfoInstance()
                    .updateInfoRx(targeturl, this.getApplicationContext());
        } else {
            // Without an id there is nothing to request, so the failure state is shown.
            if (BaseUtils.isEmptyStr(_id)) {
                loadFailure();
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("id", _id);
            params.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
            params.put("token", LoginUser.TOKEN);
            params.put("flag", newsPositionFlag);
            params.put("sbID", BaseUtils.getImei(this));
            // version and the other parameters are fixed by the id-based detail request.
            params.put("version", "1110");
            params.put("classify", tabId);
            params.put("itemid", position + "");
            flowable = contentRepository.newsDetail(params);

        }
        NewsContentActivity that = this;
        // A failure of the static config becomes an empty JSONObject, so the detail still loads,
        // just without an inline ad.
        Flowable.zip(flowable,
                StaticRepository.getnstance()
                        .getJson(this)
                        .map(new Function<JSONObject, JSONObject>() {
                            @Override
                            public JSONObject apply(JSONObject jsonObject) throws Exception {
                                return jsonObject.getJSONObject("mimiComment_site");
                            }
                        })
                        .onErrorReturnItem(new JSONObject())
                        .subscribeOn(Schedulers.newThread()),
                (s, jsonObject) -> {
                    JSONObject json = new JSONObject(s);

                    String data = "data";
                    if (that.fromAvosPush) {
                        data = "pushinfo";
                    }

                    // The inline ad is set only when the response has a non-empty mimiAds and the
                    // config has a content slot; that slot is 1-based and used in addNewsRows.
                    if (json.getJSONObject(data).has("mimiAds") && !json.getJSONObject(data).get("mimiAds").toString().equals("[]") && jsonObject.has("content")) {
                        that.mimiAdsContent = jsonObject.getInt("content");
                        String title = jsonObject.getString("ready_title");
                        String mimiAdsJson = json.getJSONObject(data).get("mimiAds").toString();
                        that.mimiAds = new Gson().fromJson(mimiAdsJson, MimiAds.class);
                        that.mimiAds.setReadyTitle(title);
                    }
                    return s;
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        JSONObject apppinfo = null;
                        if (fromAvosPush) {
                            apppinfo = new JSONObject(s).getJSONObject("pushinfo").getJSONObject("info");
                        } else {
                            apppinfo = new JSONObject(s).getJSONObject("data").getJSONObject("info");
                        }

                        // This bean serves only to convert its content; contrastBody parses the
                        // info again for the page.
                        NewsContentBean newsContentBean = new Gson().fromJson(apppinfo.toString(), NewsContentBean.class);
                        newsContentText = chineseConverter(newsContentBean.getContent());
                        return s;

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(this, presenter) {
                    @Override
                    protected void active(String s) {
                        loadNewsSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code 401 shows the tip and clears the static copy even when a page is
                        // shown; other result errors show the tip only when nothing loaded;
                        // non-result errors go to loadFailure.
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            if (resultException.getCode() == 401) {
                                showNewsTips(e.getMessage(), true);
                            } else if (newsContentBean == null) {
                                showNewsTips(e.getMessage(), false);
                            }
                        } else {
                            loadFailure();
                        }
                    }
                });
    }

    /**
     * The parameter is the like type (1 like, 2 unlike) and is sent as like; the field this.isLike
     * is the in-flight guard, reset on success and on error.
     */
    private void okHttpNewsUpon(int isLike) {

        if (this.isLike) {
            this.isLike = false;
            String uid = "";
            // Users who are not logged in send an empty uid.
            if (BaseUtils.isUserLogin(this)) {
                uid = LoginUser.LOGIN_USER_BEAN.getUid();
            }
            Map<String, String> params = new HashMap<>();
            params.put("token", LoginUser.TOKEN);
            params.put("sbID", BaseUtils.getImei(this));
            params.put("uid", uid);
            params.put("nid", newsContentBean.get_id());
            params.put("like", "" + isLike);
            contentRepository.newsUpon(params)
                    .subscribe(new GlobalSubscriber<JSONObject>(this, presenter) {
                        @Override
                        protected void active(JSONObject s) {
                            NewsContentActivity.this.isLike = true;

                        }

                        @Override
                        public void onError(Throwable e) {
                            NewsContentActivity.this.isLike = true;
                        }
                    });
        }

    }

    private void okHttpPostComment(String content, String fb, boolean checked) {
        // Also shows the posting spinner, which every outcome below dismisses.
        hideKeyboard();
        String nickyname = LoginUser.LOGIN_USER_BEAN.getNickyname();
        if (BaseUtils.isEmptyStr(nickyname)) {
            nickyname = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("sbID", BaseUtils.getImei(this));
        params.put("token", LoginUser.TOKEN);
        params.put("nid", _id);
        params.put("uname", nickyname);
        params.put("subject", content);
        // The face bag is sent only when present; checked adds merchantCode 1.
        if (!TextUtils.isEmpty(fb)) {
            params.put("facebag", fb);
        }
        params.put("device", BaseUtils.getDeviceName());
        params.put("lat", BaseUtils.getLat() + "");
        params.put("lng", BaseUtils.getLng() + "");
        if (checked) {
            params.put("merchantCode", "1");
        }
        String action = "news";
        commentRepository.commentPost(params, action)
                .map(new Function<JSONObject, CommentBean>() {
                    @Override
                    public CommentBean apply(JSONObject jsonObject) throws Exception {
                        Gson gson = new Gson();
                        JSONObject data = null;
                        try {
                            data = jsonObject.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Type type = new TypeToken<CommentBean>() {
                        }.getType();
                        CommentBean commentBean = gson.fromJson(data.toString(), type);
                        if (BaseUtils.isEmptyStr(commentBean.getName())) {
                            commentBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                            commentBean.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());
                            commentBean.setLevel_title(LoginUser.LOGIN_USER_BEAN.getLevel_title());
                        }
                        return commentBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<CommentBean>(this, presenter) {
                    @Override
                    protected void active(CommentBean commentBean) {
                        postCommentSuccess(commentBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Result errors show the server message; others show the generic failure
                        // toast.
                        if (e instanceof ResultException) {
                            Toast.makeText(
                                    NewsContentActivity.this, e.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            postCommentFailed();
                        }
                    }
                });
    }

    /**
     * Replies to commentBeanList at mReplyPosition, sending that comment's _iid as both pid and
     * cid; on success the reply is attached locally by the same rule as onEventMainThread and
     * postRComentSuccess completes the flow.
     */
    private void okHttpCommentReply(String content, String fb, boolean checked) {
        hideKeyboard();
        // No reply target means there is nothing to send.
        if (mReplyPosition == -1) return;
        final CommentBean commentBean1 = commentBeanList.get(mReplyPosition);
        String cid = commentBean1.get_iid();

        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("nid", _id);
        params.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
        params.put("pid", cid);
        params.put("cid", cid);
        params.put("subject", content);
        if (!TextUtils.isEmpty(fb)) {
            params.put("facebag", fb);
        }
        if (checked) {
            params.put("merchantCode", "1");
        }
        params.put("ip", BaseUtils.getIp(this));
        params.put("device", BaseUtils.getDeviceName());
        params.put("lat", BaseUtils.getLat() + "");
        params.put("lng", BaseUtils.getLng() + "");
        String action = "news";
        commentRepository.commentPost(params, action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, presenter) {
                    @Override
                    protected void active(JSONObject s) {
                        JSONObject data = null;
                        try {
                            data = s.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reply text is taken from the server's data, so the local child shows
                        // what the server stored.
                        String subject = data.optString("subject");
                        if (commentBean1.getChlids() != null && !commentBean1.getChlids().isEmpty()) {
                            CommentBean.ChlidsEntity revBean = new CommentBean.ChlidsEntity();
                            revBean.setSubject(subject);
                            revBean.setFacebag(data.optString("facebag"));
                            revBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                            commentBean1.getChlids().add(0, revBean);
                            try {
                                int rpNums = Integer.parseInt(commentBean1.getRpnums());
                                rpNums = rpNums + 1;
                                commentBean1.setRpnums(rpNums + "");
                            } catch (Exception e) {

                            }
                        } else {
                            if (commentBean1.getChlids() == null) {
                                List<CommentBean.ChlidsEntity> chlidsEntityList = new ArrayList<>();
                                commentBean1.setChlids(chlidsEntityList);
                            }
                            commentBean1.getChlids().clear();
                            CommentBean.ChlidsEntity revBean = new CommentBean.ChlidsEntity();
                            revBean.setSubject(subject);
                            revBean.setFacebag(data.optString("facebag"));
                            revBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                            commentBean1.getChlids().add(revBean);
                            commentBean1.setRpnums("1");
                        }
                        postRComentSuccess(new Gson().fromJson(data.toString(), CommentBean.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadFailure();
                    }
                });
    }

    /**
     * Toggles the favourite on the server for this article with type news.
     */
    private void okHttpUserKeep() {
        String type = "news";

        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("nid", _id);
        params.put("type", type);
        contentRepository.userKeepAdd(params, this)
                .subscribe(new GlobalSubscriber<JSONObject>(this, presenter) {
                    @Override
                    protected void active(JSONObject s) {
                        userKeepSuccess(s);

                    }
                });
    }

    private void userKeepSuccess(JSONObject json) {
        try {
            // data 1 marks the article as kept; the server's msg is shown as is.
            int code = json.getInt("data");
            String message = json.getString("msg");
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            sc_li.setSelected(code == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 隐藏软键盘并显示发布进度框
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("发布中...");
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            // The spinner window is 200 by 100 px, centred, created once and reused.
            params.width = 200;
            params.height = 100;
            params.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(params);
        }
        progressDialog.show();
    }

    private void postCommentFailed() {
        Toast.makeText(this, "网络问题 发布评论失败！", Toast.LENGTH_SHORT).show();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Clears the input, fills the picture data for sharing, opens the share sheet unless
     * suppressed, and inserts the comment into the visible top comments.
     */
    private void postCommentSuccess(CommentBean commentBean) {
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        etContent.setText("");
        if (popupWindow != null) {
            popupWindow.setEditText();
        }
        if (inputManager.isActive(etContent)) {
            inputManager.hideSoftInputFromWindow(etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (mNewsBuildPicBean == null) {
            mNewsBuildPicBean = new NewsBuildPicBean();
        }
        mNewsBuildPicBean.setComment(" " + commentBean.getSubject() + " ");
        mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
        mNewsBuildPicBean.setDevice(commentBean.getDevice());
        // changed is in seconds, so it is multiplied by 1000 for Date and shown as MM-dd.
        long milliseconds = Long.parseLong(commentBean.getChanged());
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        Date createDate = new Date(milliseconds * 1000);
        mNewsBuildPicBean.setCreated(formatter.format(createDate));
        try {
            // Articles without photos leave the picture's photo unset.
            mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
        } catch (Exception e) {
        }
        mNewsBuildPicBean.setTitle(newsContentBean.getTitle());
        if (isShowDialog) {
            commentSuccessDialog(commentBean.get_id());
        }
        isShowDialog = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // 插在第一条点赞数为 0 的评论前，没有则排在末尾
        int position = commentBeanList.size();
        // E.g. like counts "12", "3", "0", "0" put the new comment at index 2; with no "0" it goes
        // at the end.
        for (int i = 0; i < commentBeanList.size(); i++) {
            if (commentBeanList.get(i).getCommlike().equals("0")) {
                position = i;
                break;
            }
        }
        commentBeanList.add(position, commentBean);
        // The more link is set before trimming, so it shows as soon as the list grows past 5.
        if (openMoreAdapter != null) {
            openMoreAdapter.setShowLoadMore(commentBeanList.size() > 5);
            openMoreAdapter.notifyDataSetChanged();
        }
        // Drops the last entry once the list holds more than 5.
        if (commentBeanList.size() > 5) {
            commentBeanList.remove(commentBeanList.size() - 1);
        }
        if (commentAdapter != null) {
            commentAdapter.refrestListData(commentBeanList);
            commentAdapter.notifyDataSetChanged();
        }
        if (noCommentAdapter != null) {
            noCommentAdapter.setHasComment(true);
            noCommentAdapter.notifyDataSetChanged();
        }
        // comnum is incremented before it is displayed.
        setCommentCount(++comnum);
    }

    /**
     * Clears the reply target, redraws the comment list and clears the reply input.
     */
    private void replySuccess() {
        Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();
        mReplyPosition = -1;
        if (commentAdapter != null) {
            commentAdapter.refrestListData(commentBeanList);
            commentAdapter.notifyDataSetChanged();
        }
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (replypopupWindow != null) {
            replypopupWindow.setEditText();
        }

        if (inputManager.isActive(etContent)) {
            inputManager.hideSoftInputFromWindow(etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows a bottom share sheet for the posted comment, one row per share list; each item's tag
     * picks the action, and every action shares the comment address built from commentId.
     */
    private void commentSuccessDialog(final String commentId) {
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_new_content_comment_share, null);
        BaseUtils.tipsEditUser(view, this);
        LinearLayout firstgLinearLayout = (LinearLayout) view.findViewById(R.id.ll_first);
        LinearLayout secondLinearLayout = (LinearLayout) view.findViewById(R.id.ll_second);
        TextView cancleTextView = (TextView) view.findViewById(R.id.tv_cancel);
        final PopupWindow mPopRadio = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopRadio.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
        mPopRadio.setFocusable(true);
        mPopRadio.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        mPopRadio.setBackgroundDrawable(dw);
        mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopRadio.dismiss();
            }
        });

        cancleTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopRadio.dismiss();
            }
        });


        mPopRadio.showAtLocation((View) findViewById(R.id.news_content_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


        //一排一
        for (int i = 0; i < mFirstShareList.size(); i++) {
            View itemView = getLayoutInflater().inflate(R.layout.new_content_comment_share_item, view, false);
            itemView.setTag(mFirstShareList.get(i).getTag());
            TextView tv = (TextView) itemView.findViewById(R.id.tv_value);
            ImageView iv = (ImageView) itemView.findViewById(R.id.iv_logo);
            tv.setText(mFirstShareList.get(i).getTitle());
            iv.setImageResource(mFirstShareList.get(i).getDrawable());
            firstgLinearLayout.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String randomUrl = "http://share.newsportal.example/comment/" + commentId;
                    mPopRadio.dismiss();
                    // buildpic opens the picture builder with request code 1911, passing
                    // mNewsBuildPicBean under the tag as extra key, and only when the picture data
                    // exists.
                    if (v.getTag().toString().equals("buildpic")) {
                        if (mNewsBuildPicBean != null) {
                            Intent intent = new Intent(NewsContentActivity.this, NewsBuildPicActivity.class);
                            intent.putExtra(v.getTag().toString(), mNewsBuildPicBean);
                            startActivityForResult(intent, 1911);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                        }
                    } else if (v.getTag().toString().equals("wxfriendcircle")) {
                        String finalShareContent = "新闻天地好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengWxccShare(finalShareContent, randomUrl);
                    } else if (v.getTag().toString().equals("wxfriend")) {
                        String shareContent = "来自好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "的评论";
                        String weixinContent = "《" + newsContentBean.getTitle() + "》快来跟帖吧!";
                        umengWeixShare(shareContent, weixinContent, randomUrl);
                    } else if (v.getTag().toString().equals("qqfriend")) {
                        String shareContent = "来自好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "的评论";
                        String weixinContent = "《" + newsContentBean.getTitle() + "》快来跟帖吧!";
                        umengQFriendShare(shareContent, weixinContent, randomUrl);
                    } else if (v.getTag().toString().equals("sina")) {
                        String finalShareContent = "新闻天地好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengSWbShare(finalShareContent, randomUrl);
                    } else if (v.getTag().toString().equals("wxcoll")) {
                        String finalShareContent = "新闻天地好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengWxCollShare(finalShareContent, randomUrl);
                    } else if (v.getTag().toString().equals("qqzone")) {
                        String finalShareContent = "新闻天地好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengQZoneShare(finalShareContent, randomUrl);
                    } else if (v.getTag().toString().equals("facebook")) {
                        String finalShareContent = "新闻天地好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengfacebookShare(finalShareContent, randomUrl);
                    }

                }
            });
        }
        //一排二
        for (int i = 0; i < mSecondSShareList.size(); i++) {
            View itemView = getLayoutInflater().inflate(R.layout.new_content_comment_share_item, view, false);
            itemView.setTag(mSecondSShareList.get(i).getTag());
            TextView tv = (TextView) itemView.findViewById(R.id.tv_value);
            ImageView iv = (ImageView) itemView.findViewById(R.id.iv_logo);
            tv.setText(mSecondSShareList.get(i).getTitle());
            iv.setImageResource(mSecondSShareList.get(i).getDrawable());
            secondLinearLayout.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopRadio.dismiss();
                    String randomUrl = "http://share.newsportal.example/comment/" + commentId;
                    // SMS and email texts embed the comment text and the comment address.
                    if (v.getTag().toString().equals("sms")) {
                        String finalShareContent = "来自新闻天地好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "对《" + newsContentBean.getTitle() + "》" + "的评论：“" + mNewsBuildPicBean.getComment() + "”。下载新闻天地，查看更多精彩评论:" + randomUrl;
                        umengSmsShare(finalShareContent, randomUrl);
                    } else if (v.getTag().toString().equals("email")) {
                        String finalShareContent = "来自新闻天地好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "对《" + newsContentBean.getTitle() + "》" + "的评论：“" + mNewsBuildPicBean.getComment() + "”。下载新闻天地，查看更多精彩评论：" + randomUrl;
                        umengEmailShare(finalShareContent, randomUrl);
                    } else if (v.getTag().toString().equals("copylink")) {
                        // Copies just the comment address.
                        umengCopylinkShare(mNewsBuildPicBean.getComment(), randomUrl);
                    }

                }
            });
        }
    }

    /**
     * 分享到微信朋友圈
     *
     * @param shareContent 分享内容
     * @param randomUrl    分享链接
     */
    private void umengWxccShare(String shareContent, String randomUrl) {
        // Shares to WEIXIN_CIRCLE with the article title, converted content and thumbnail, linking
        // to randomUrl with the lang query appended.
        ShareUtils.umengPlatformShare(this, umShareListener, getNewsTitile(newsContentBean),
                getShareContent(), thumbUrl, getShareUrl(randomUrl), SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * 分享到微信好友
     *
     * @param shareContent 分享内容
     * @param weixinContent 分享描述
     * @param randomUrl    分享链接
     */
    private void umengWeixShare(String shareContent, String weixinContent, String randomUrl) {
        // The description is run through HTML parsing to plain text, then converted to the user's
        // script.
        Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(weixinContent));
        ShareUtils.umengPlatformShare(this, umShareListener, getNewsTitile(newsContentBean), chineseConverter(spanned.toString()), thumbUrl, getShareUrl(randomUrl), SHARE_MEDIA.WEIXIN);
    }

    /**
     * 分享到微博
     *
     * @param shareContent 分享内容
     * @param randomUrl    分享链接
     */
    private void umengSWbShare(String shareContent, String randomUrl) {
        // Uses a blank title with the article title as text.
        ShareUtils.umengPlatformShare(this, umShareListener, "  ", getNewsTitile(newsContentBean), thumbUrl, getShareUrl(randomUrl), SHARE_MEDIA.SINA);
    }

    /**
     * 分享到QQ好友
     *
     * @param shareContent 分享内容
     * @param weixinContent 分享描述
     * @param randomUrl    分享链接
     */
    private void umengQFriendShare(String shareContent, String weixinContent, String randomUrl) {
        Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(weixinContent));
        ShareUtils.umengPlatformShare(this, umShareListener, getNewsTitile(newsContentBean), chineseConverter(spanned.toString()), thumbUrl, getShareUrl(randomUrl), SHARE_MEDIA.QQ);
    }

    /**
     * 分享到微信收藏
     *
     * @param shareContent 分享内容
     * @param randomUrl    分享链接
     */
    private void umengWxCollShare(String shareContent, String randomUrl) {
        // Shares with an empty description.
        ShareUtils.umengPlatformShare(this, umShareListener, getNewsTitile(newsContentBean), "", thumbUrl, getShareUrl(randomUrl), SHARE_MEDIA.WEIXIN_FAVORITE);
    }

    /**
     * 分享到QQ空间
     *
     * @param shareContent 分享内容
     * @param randomUrl    分享链接
     */
    private void umengQZoneShare(String shareContent, String randomUrl) {
        ShareUtils.umengPlatformShare(this, umShareListener, getNewsTitile(newsContentBean), "", thumbUrl, getShareUrl(randomUrl), SHARE_MEDIA.QZONE);
    }

    /**
     * 分享到FaceBook
     *
     * @param shareContent 分享内容
     * @param randomUrl    分享链接
     */
    private void umengfacebookShare(String shareContent, String randomUrl) {
        ShareUtils.umengPlatformShare(this, umShareListener, getNewsTitile(newsContentBean), "", thumbUrl, getShareUrl(randomUrl), SHARE_MEDIA.FACEBOOK);
    }

    /**
     * 分享到短信
     *
     * @param shareContent 分享内容
     * @param randomUrl    分享链接
     */
    private void umengSmsShare(String shareContent, String randomUrl) {
        // SMS carries only the converted text, which already contains the address; no link or
        // image is attached.
        String content = chineseConverter(shareContent);
        new ShareAction(this).withText(content).setPlatform(SHARE_MEDIA.SMS).setCallback(umShareListener).share();
    }

    /**
     * 分享到邮箱
     *
     * @param shareContent 分享内容
     * @param randomUrl    分享链接
     */
    private void umengEmailShare(String shareContent, String randomUrl) {
        // The email subject is the fixed comment-share title and the body is the plain converted
        // text.
        Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(shareContent));
        ShareUtils.umengPlatformShare(this, umShareListener, "新闻天地评论分享", chineseConverter(spanned.toString()), thumbUrl, getShareUrl(randomUrl), SHARE_MEDIA.EMAIL);
    }

    /**
     * 复制链接
     *
     * @param shareContent 分享内容
     * @param randomUrl    分享链接
     */
    private void umengCopylinkShare(String shareContent, final String randomUrl) {
        // Copies the bare address without the lang query; the toast shows once the clipboard
        // reports the change.
        final ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("复制", randomUrl
        );
        cmb.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                cmb.removePrimaryClipChangedListener(this);
                Toast.makeText(NewsContentActivity.this, "已复制链接", Toast.LENGTH_SHORT).show();

            }

        });
        cmb.setPrimaryClip(clipData);
    }

    /**
     * Same picture data as postCommentSuccess, then refreshes replies and always opens the share
     * sheet.
     */
    private void postRComentSuccess(CommentBean commentBean) {
        if (mNewsBuildPicBean == null) {
            mNewsBuildPicBean = new NewsBuildPicBean();
        }
        mNewsBuildPicBean.setComment(" " + commentBean.getSubject() + " ");
        mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
        mNewsBuildPicBean.setDevice(commentBean.getDevice());
        long milliseconds = Long.parseLong(commentBean.getChanged());
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        Date createDate = new Date(milliseconds * 1000);
        mNewsBuildPicBean.setCreated(formatter.format(createDate));
        try {
            mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
        } catch (Exception e) {
        }
        mNewsBuildPicBean.setTitle(newsContentBean.getTitle());
        replySuccess();
        commentSuccessDialog(commentBean.get_id());
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hides the loading UI; the reload button appears only when no article is loaded, and the
     * network toast only when neither the body nor the gallery row exists.
     */
    private void loadFailure() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        LoadingLogoManager.getInstance().deactivate();
        findViewById(R.id.logo_loading).setVisibility(View.GONE);
        if (newsContentBean == null) {
            reLoadBtn.setVisibility(View.VISIBLE);
        }
        if (bodyAdapter != null || picNewsAdapter != null) {
            return;
        }
        Toast.makeText(NewsContentActivity.this, "读取新闻，网络信号不佳！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 提示跳转页面（下架）
     *
     * @param msg   提示内容
     * @param clear 是否清除缓存
     */
    private void showNewsTips(String msg, boolean clear) {
        if (delegateAdapter != null) {
            delegateAdapter.clear();
        }
        Dialog dialog = new Dialog(this, R.style.TipsDialog);
        //设置自定义Dialog的布局
        View view = LayoutInflater.from(this).inflate(R.layout.tips_dialog, null);
        dialog.setContentView(view);

        TextView tipsTitle = (TextView) view.findViewById(R.id.confirm_title);
        tipsTitle.setText(msg);
        dialog.show();

        if (clear) {
            String url = String.format("http://cdn.newsportal.example/news/detail/%s.html", getNewsPath(_id));
            AppInfoUtil.getInfoInstance()
                    .removeInfo(url, this.getApplicationContext());
        }

        NewsContentActivity that = this;
        Flowable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Skips the back press when the activity is already finishing or destroyed.
                    if (that.isFinishing() || that.isDestroyed()) {
                        return;
                    }
                    that.onBackPressed();
                });
    }

    /**
     * Applies the live detail: merges the info, then fills comments, related news, topic or
     * column, circle ads and list ads before handing the list over; the ads step needs the title
     * rows and list sizes in place. Any exception shows the failure state.
     */
    private void loadNewsSuccess(String json) {
        try {
            JSONObject data;
            if (fromAvosPush) {
                data = new JSONObject(json).getJSONObject("pushinfo");
            } else {
                data = new JSONObject(json).getJSONObject("data");
            }
            if (data == null) {
                return;
            }
            contrastBody(data.getJSONObject("info"));
            addNewsRows(json, "comment", true); //评论
            addNewsRows(json, "xgnews", true); // 相关新闻
            try {
                addSpecialNewsRows(json, "zt_rows");
            } catch (Exception ex) {

            }
            addCircleAds(data);
            addNewsRows(json, "ads", true);
            loadNewsContentSuccess();

            // The rate ad is optional.
            if (data.has("rate_ads")) {
                adBeanJson = data.getJSONObject("rate_ads");
                adBean = new Gson().fromJson(adBeanJson.toString(), WeatherAdBean.class);
                showRateAds();
            }
            // Reports an impression for the image top ad when it has an id; ids are joined with
            // commas and the last comma removed, e.g. ["a", "b"] gives "a,b".
            List<String> idlist = new ArrayList<>();
            String id = adsIndexAdapter.getAdsId();
            if (!TextUtils.isEmpty(id)) {
                idlist.add(id);
            }
            if (idlist.size() > 0) {
                String adsids = "";
                for (String adid : idlist) {
                    adsids = adsids + adid + ",";
                }
                okHttpSetAdsShow(adsids.substring(0, adsids.length() - 1));
            }
        } catch (Exception ex) {
            loadFailure();
        }
    }

    /**
     * Splits text ads by in_point: zone true keeps entries equal to 999, false keeps the rest. A
     * JSONException stops the scan and returns what was collected so far.
     */
    private JSONArray getTxtList(JSONArray jsonArray, boolean zone) {
        JSONArray newJsonArray = new JSONArray();
        if (jsonArray != null) {
            try {
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int in_point = jsonObject.getInt("in_point");
                        if (zone) {
                            if (in_point == 999) {
                                newJsonArray.put(jsonObject);
                            }
                        } else {
                            if (in_point != 999) {
                                newJsonArray.put(jsonObject);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return newJsonArray;
    }

    /**
     * 随机返回一个未过期的 rate 广告
     */
    private GuideAdBean getRateAds(String json) {
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(json);
            object = object.getJSONObject("data");
            if (object != null) {
                JSONArray lifeArray = object.getJSONArray("rate");
                if (lifeArray != null && lifeArray.length() > 0) {
                    Type type = new TypeToken<List<GuideAdBean>>() {
                    }.getType();
                    List<GuideAdBean> guideAdBeans = gson.fromJson(lifeArray.toString(), type);
                    List<GuideAdBean> beanList = new ArrayList<>();
                    for (GuideAdBean guideAdBean : guideAdBeans) {
                        // enddate is in seconds; an ad counts while enddate times 1000 is after
                        // now.
                        if (Long.parseLong(guideAdBean.getEnddate()) * 1000 > System.currentTimeMillis()) {
                            beanList.add(guideAdBean);
                        }
                    }
                    if (beanList.size() > 0) {
                        return beanList.get(new Random().nextInt(beanList.size()));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 返回本地广告
     */
    private GuideAdBean getAdsFromAppInner(String json) {
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(json);
            object = object.getJSONObject("data");
            if (object != null) {
                JSONArray txtListZero = null;
                JSONArray txtListNotZero = null;
                if (object.has("txtads")) {
                    JSONArray txtads = object.getJSONArray("txtads");
                    txtListZero = getTxtList(txtads, true);
                    txtListNotZero = getTxtList(txtads, false);
                }
                JSONArray napPopup = object.getJSONArray("excall");
                if (null == napPopup) {
                    napPopup = new JSONArray();
                }
                if (txtListZero != null) {
                    if (txtListZero.length() > 0) {
                        for (int i = 0; i < txtListZero.length(); i++) {
                            napPopup.put(txtListZero.get(i));
                        }

                    }
                }

                JSONArray adsRows = null;
                if (napPopup != null) {
                    if (napPopup.length() > 0) {
                        adsRows = napPopup;
                        Type type = new TypeToken<List<GuideAdBean>>() {
                        }.getType();
                        List<GuideAdBean> guideAdBeanList = gson.fromJson(adsRows.toString(), type);
                        List<GuideAdBean> beanList = new ArrayList<>();
                        for (GuideAdBean adBean : guideAdBeanList) {
                            int tid;
                            if (TextUtils.isEmpty(tabId)) {
                                // An empty tab id is replaced by the literal id 1491534322.
                                tid = 1491534322;
                            } else {
                                tid = Integer.parseInt(tabId);
                            }
                            if (!isInList(adBean.getNewstype(), tid)) continue;
                            beanList.add(adBean);
                        }
                        if (beanList.size() > 0) {
                            return beanList.get(new Random().nextInt(beanList.size()));
                        }
                    }
                }
                JSONArray leftJson = object.getJSONArray("rows");

                if (null == leftJson) {
                    leftJson = new JSONArray();
                }
                if (txtListNotZero != null) {
                    if (txtListNotZero.length() > 0) {
                        for (int i = 0; i < txtListNotZero.length(); i++) {
                            leftJson.put(txtListNotZero.get(i));
                        }
                    }
                }
                if (leftJson.length() > 0) {
                    adsRows = leftJson;
                    Type type = new TypeToken<List<GuideAdBean>>() {
                    }.getType();
                    List<GuideAdBean> guideAdBeanList = gson.fromJson(adsRows.toString(), type);
                    List<GuideAdBean> beanList = new ArrayList<>();
                    for (GuideAdBean adBean : guideAdBeanList) {
                        int tid;
                        if (TextUtils.isEmpty(tabId)) {
                            tid = 1491534322;
                        } else {
                            tid = Integer.parseInt(tabId);
                        }
                        if (!isInList(adBean.getNewstype(), tid)) continue;
                        // Second-stage ads must also match the launch position.
                        if (position == adBean.getIn_point()) {
                            beanList.add(adBean);
                        }
                    }
                    if (beanList.size() > 0) {
                        return beanList.get(new Random().nextInt(beanList.size()));
                    }


                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    // 是否包含指定 id
    private boolean isInList(int[] typeId, int tid) {
        // A null or empty type array never matches.
        if (typeId == null || typeId.length == 0) return false;
        for (int id : typeId) {
            if (id == tid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads info.<key>: is_hot "1" fills the topic row, "0" the column row, and other values
     * change nothing. A missing key throws and is ignored.
     */
    private void addSpecialNewsRows(String json, String key) {
        Gson gson = new Gson();
        try {
            JSONObject appinfo;
            String dataTag = "data";
            if (fromAvosPush) {
                dataTag = "pushinfo";
            }

            appinfo = new JSONObject(json).getJSONObject(dataTag).getJSONObject("info");

            JSONObject newsArray;
            newsArray = appinfo.getJSONObject(key);
            if (newsArray == null) {
                return;
            }
            is_hot = newsArray.getString("is_hot");
            if (is_hot.equals("1")) {
                Type type = new TypeToken<SpecialTopicBean>() {
                }.getType();
                mSpecialTopicBean = gson.fromJson(newsArray.toString(), type);
                loadSTNewsSuccess();
            } else if (is_hot.equals("0")) {
                Type type = new TypeToken<SpecialColumnBean>() {
                }.getType();
                mSpecialColumnBean = gson.fromJson(newsArray.toString(), type);
                loadSCNewsSuccess();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Parses one array, from the detail root (data or pushinfo) when useNetwork is true or from
     * the top level when false, and routes it by key to its list and loader; errors are caught and
     * printed.
     */
    private void addNewsRows(String json, String key, boolean useNetwork) {
        Gson gson = new Gson();
        try {
            JSONArray array = null;
            String dataTag = "data";
            if (fromAvosPush) {
                dataTag = "pushinfo";
            }

            if (!useNetwork) {
                array = new JSONObject(json).getJSONArray(key);
            } else {
                array = new JSONObject(json).getJSONObject(dataTag).getJSONArray(key);
            }
            if (array == null) {
                return;
            }
            if (key.equals("xgnews")) {
                xgNewsBeanList.clear();
                Type type = new TypeToken<List<RelatedNewsBean>>() {
                }.getType();
                List<RelatedNewsBean> beanList = gson.fromJson(array.toString(), type);

                xgNewsBeanList.addAll(beanList);
                loadRevNewsSuccess();
            } else if (key.equals("comment")) {
                commentBeanList.clear();
                Type type = new TypeToken<List<CommentBean>>() {
                }.getType();
                List<CommentBean> beanList = gson.fromJson(array.toString(), type);
                commentBeanList.addAll(beanList);
                // Inserts the inline ad at the 1-based slot when the list is long enough; e.g.
                // slot 3 with 5 comments puts it at index 2.
                if (mimiAds != null && mimiAdsContent > 0 && commentBeanList.size() >= (mimiAdsContent - 1)) {
                    commentBeanList.add(mimiAdsContent - 1, mimiAds);
                }
                loadCommentSuccess();
            } else if (key.equals("hotnews")) {
                hotNewsBeanList.clear();
                Type type = new TypeToken<List<HotNewsBean>>() {
                }.getType();
                List<HotNewsBean> beanList = gson.fromJson(array.toString(), type);
                hotNewsBeanList.addAll(beanList);
                loadHotNewsSuccess();
            } else if (key.equals("commnews")) {
                commNewsBeanList.clear();
                Type type = new TypeToken<List<HotNewsBean>>() {
                }.getType();
                List<HotNewsBean> beanList = gson.fromJson(array.toString(), type);
                commNewsBeanList.addAll(beanList);
                loadCommentNewsSuccess();
            } else if (key.equals("ads")) {
                List<AdBean> adBeanList = new ArrayList<>();
                Type type = new TypeToken<List<AdBean>>() {
                }.getType();
                List<AdBean> beanList = gson.fromJson(array.toString(), type);
                adBeanList.addAll(beanList);
                /** 展示广告  */
                showAds(adBeanList);
            }


        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    /**
     * Reports a share of this article with catid 1.
     */
    private void okHttpShareUpTopics() {

        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("catid", "1");
        params.put("nid", _id);
        contentRepository.shareTopic(params);
    }

    private void okHttpPushClick() {
        // Reports the push click with pushNotifiId.
        contentRepository.pushClick(pushNotifiId);
    }


    /**
     * Reports ad impressions for the current city with comma-separated ids; the response is
     * ignored.
     */
    private void okHttpSetAdsShow(String ids) {
        ServiceClient.getClient()
                .getRetrofit()
                .create(News.class)
                .setAdsShow(CityEnum.CURRENT_CITY_TID, ids)
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject jsonObject) {

                    }
                });
    }

    /**
     * Re-runs onPageFinished after a login broadcast so the web body gets the new token.
     */
    private class LoginSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals("au.com.valtevio.today.login.success.ACTION")) {
                onPageFinished();
            }

        }
    }

    /**
     * Shared callback of every share path here: success shows a toast (except for Twitter), logs
     * the channel and reports the share; cancel also reports it for QQ and QZONE.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (!share_media.equals(SHARE_MEDIA.TWITTER)) {
                Toast.makeText(NewsContentActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }
            try {
                Bundle value = new Bundle();
                value.putString("板块", "新闻");
                value.putString("id", _id);
                value.putString("标题", title);
                if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
                    value.putString("分享渠道", "微信朋友圈");
                } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                    value.putString("分享渠道", "微信好友");
                } else if (SHARE_MEDIA.QQ.equals(share_media)) {
                    value.putString("分享渠道", "QQ好友");
                } else if (SHARE_MEDIA.SINA.equals(share_media)) {
                    value.putString("分享渠道", "新浪微博");
                } else if (SHARE_MEDIA.WEIXIN_FAVORITE.equals(share_media)) {
                    // 微信收藏不记录分享渠道
                } else if (SHARE_MEDIA.QZONE.equals(share_media)) {
                    value.putString("分享渠道", "QQ空间");
                } else if (SHARE_MEDIA.FACEBOOK.equals(share_media)) {
                    value.putString("分享渠道", "FaceBook");
                } else if (SHARE_MEDIA.SMS.equals(share_media)) {
                    value.putString("分享渠道", "短信");
                } else if (SHARE_MEDIA.EMAIL.equals(share_media)) {
                    value.putString("分享渠道", "邮件");
                } else if (SHARE_MEDIA.DINGTALK.equals(share_media)) {
                    value.putString("分享渠道", "钉钉");
                } else if (share_media.equals(SHARE_MEDIA.TWITTER)) {
                    value.putString("分享渠道", "Twitter");
                }
                AnalyticsManage.getInstance(NewsContentActivity.this).logEvent("分享", value);
            } catch (Exception e) {

            }
            okHttpShareUpTopics();


        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null) {
                String errorMessage = throwable.getMessage();
                // Messages containing both 错误码 and 2008 show the not-installed toast; everything
                // else shows the generic failure.
                if (errorMessage != null && errorMessage.contains("错误码") && errorMessage.contains("2008")) {
                    Toast.makeText(NewsContentActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewsContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(NewsContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(NewsContentActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            // QQ and QZONE cancels still report the share.
            if (SHARE_MEDIA.QQ.equals(share_media) || SHARE_MEDIA.QZONE.equals(share_media)) {
                okHttpShareUpTopics();
            }
        }
    };
}
