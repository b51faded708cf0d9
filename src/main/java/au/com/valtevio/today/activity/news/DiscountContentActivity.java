/*
 * Shows one deal detail page. It reads ids and flags from the launching Intent and fetches the
 * detail JSON, either by a regular detail request or, for push opens, by refreshing the push URL.
 * Gson parses that JSON into beans and list fields. Every UI update then goes through
 * handleMessage, which is called synchronously with a message code in a fixed order: body, then
 * ads and lists, then the topic or column block, and last the 386 summary step. The body renders
 * in a WebView as the source URL or as a local HTML template, and only pages accepted by isOwnPage
 * receive the login token. Around that sit comment posting and replies with a share popup,
 * favourites, a one-shot like or dislike vote, sharing through the Umeng share SDK, text-to-speech
 * and a delayed share-button animation.
 */
package au.com.valtevio.today.activity.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.ImageActivity;
import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.adapters.news.DiscountAdapter;
import au.com.valtevio.today.adapters.news.RelevantHotAdapter;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.content.NewsBuildPicBean;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.beans.news.HotNewsBean;
import au.com.valtevio.today.beans.news.RelatedNewsBean;
import au.com.valtevio.today.beans.news.ShareBean;
import au.com.valtevio.today.beans.news.SpecialColumnBean;
import au.com.valtevio.today.beans.news.SpecialTopicBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.repository.AdsCommonRepository;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsCommentPopupWindow;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.RawReader;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.SharedUtils;
import au.com.valtevio.today.utils.SlipSwitchView;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.MyGridView;
import au.com.valtevio.today.views.MyListView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the CommentAdapter.SoftKeyBoardListener. The adapter is registered in the
 * LOAD_COMMENT_SUCCESS branch, calls showKeyboard with a comment position when a reply is
 * requested, and is unregistered in onDestroy. Its AdapterView.OnItemClickListener method is
 * empty, because each list gets its own anonymous click listener.
 */
public class DiscountContentActivity extends PushTargetActivity implements AdapterView.OnItemClickListener,
        CommentAdapter.SoftKeyBoardListener {

    /**
     * Log tag shared by every log call in this class and its anonymous listeners. The inner
     * JavaScript bridge class declares its own TAG, which hides this one inside that class.
     */
    private static final String TAG = "NewsContentActivity";
    /**
     * Message codes for handleMessage. NetWork.NetWorkMessage builds the messages, which are
     * passed straight to handleMessage rather than posted to a Handler, so each branch runs
     * synchronously on the calling thread. Dispatch is a chain of equality checks on msg.what. The
     * values must therefore stay distinct from each other, from MSG_POST_COMMENT_FAILED, and from
     * the inline literals 386 (all data loaded) and 387 (load failed).
     */
    private static final int LOAD_NEWS_BODY_SUCCESS = 0x66;
    private static final int LOAD_REV_NEWS_SUCCESS = 0x67;
    private static final int LOAD_COMMENT_SUCCESS = 0x68;
    private static final int LOAD_HOT_NEWS_SUCCESS = 0x69;
    private static final int POST_COMMENT_SUCCESS = 0x70;

    /**
     * Dispatched after every WebView page finish, after a successful login result and on the login
     * broadcast. Its branch pushes the current token into the page.
     */
    private static final int ON_PAGE_FINISHED = 0x47;

    private static final int USER_KEEP_SUCCESS = 0x31;
    /**
     * Sent after the 'commnews' array is parsed. Its branch builds the comment-news list and that
     * section's ad slot.
     */
    private static final int LOAD_COMMENT_NEWS_SUCCESS = 0x80;

    /**
     * Chosen by addSpecialNewsRows from the info.zt_rows object: is_hot '1' sends the topic code
     * and '0' sends the column code.
     */
    private static final int LOAD_SPECIALTOPIC_NEWS_SUCCESS = 0x81;
    private static final int LOAD_SPECIALCOLUMN_NEWS_SUCCESS = 0x82;
    /**
     * Sent by okHttpCommentReply with the parent CommentBean as msg.obj, after the reply has
     * already been merged into that bean.
     */
    private static final int POST_REPLY_COMMENT_SUCCESS = 0x1000;
    /**
     * Sent after a like or dislike request succeeds. arg1 carries the value that was sent: 1 for
     * like, 2 for dislike.
     */
    private static final int NEWS_UPON_SUCCESS = 0x100;
    /**
     * Editor for top-level comments. showCommentEditPopupWindow creates it on first use and reuses
     * it afterwards, and the POST_COMMENT_SUCCESS branch clears its text.
     */
    public NewsCommentPopupWindow popupWindow;
    /**
     * Reply editor, created on first use by showKeyboard. It is kept separate from popupWindow so
     * that its send callback posts a reply to the comment at mReplyPosition rather than a
     * top-level comment.
     */
    public NewsCommentPopupWindow replypopupWindow;
    /**
     * Current theme state. changeTheme flips it and stores it as the string 'true' or 'false'
     * under themtype/them.
     */
    protected boolean isNotNight = true;
    protected boolean isChange = true;
    /**
     * Read from the 'nid' extra in onCreate, read again in init with an empty default, and cached
     * in preferences. Requests in this class send _id instead.
     */
    private String nid;
    private String title;
    /**
     * Parsed detail bean, null until the first successful parse in okHttpNewsContent. Several
     * click handlers dereference it without a null check, so they rely on the page having loaded
     * before the user taps them.
     */
    private NewsContentBean newsContentBean;
    /**
     * The raw 'info' object, kept alongside the bean so setView can read annotation, topic and
     * special_name through BaseUtils.getFieldStr.
     */
    private JSONObject newsContentJson;
    /**
     * Created in the LOAD_COMMENT_SUCCESS branch over commentBeanList itself. Later inserts and
     * replies call refrestListData with that same list.
     */
    private CommentAdapter commentAdapter;
    private MyListView myXgListView;
    private MyListView myCommentListView;
    private TextView moreCommBtn;
    private View noCommNotice;
    private TextView shafaBtn;
    private MyListView myHotListView;
    private MyListView m_lv_comment_news;// 大家都在讨论 评论新闻
    private WebView mBodyWebView;
    private View newsContentView;
    private TextView newsTitle;
    private View external0View;
    private TextView nodeSource;
    private TextView nodeDate;
    private TextView nodeCommentCount;
    private ImageView reLoadBtn;
    /**
     * Looked up in setView, not in initComponent. The LOAD_SPECIALCOLUMN_NEWS_SUCCESS branch
     * therefore needs the LOAD_NEWS_BODY_SUCCESS branch to have run first, and okHttpNewsContent
     * dispatches the two in that order.
     */
    private TextView reprint_statement;// 版权声明
    private MyGridView myGridView;
    private TextView tv_comentnum;
    private View topCommentView;
    private ImageView viocePlay;
    private TextToSpeech textToSpeech;
    private View mainLayoutView;
    private LinearLayout reComBigAd;
    private LinearLayout hotBigAd;
    private LinearLayout m_ll_commnews_ad;
    private LinearLayout reComBigAd1;
    private LinearLayout hotBigAd1;
    private LinearLayout m_ll_commnews_ad1;
    private ImageView iv_headpicture;
    private RelativeLayout rl_head;
    private RelativeLayout re_collect;// 收藏布局
    private RelativeLayout buyre;// 购买布局
    private RelativeLayout goli;
    /**
     * Bottom purchase bar, made visible by initDiscount when the 386 branch runs.
     */
    private View buyView;
    /**
     * Created lazily by hideKeyboard and shown while a comment or reply is being posted. The
     * success and failure paths of those requests dismiss it when it exists.
     */
    private ProgressDialog progressDialog;

    private TextView xgTitle;
    private TextView commTitle;
    private TextView hotTitle;

    private String clickFrom;
    /**
     * Ads placed in the three list slots (related, hot, comment-news), chosen from mAdBeanList in
     * the list branches of handleMessage. A slot that stays null hides its divider.
     */
    private AdBean xgAdBean;
    private AdBean hotAdBean;
    private AdBean commAdBean;
    /**
     * Fetched lazily in the post-success and reply-success paths.
     */
    private InputMethodManager inputManager;
    /**
     * Snapshot of the latest posted comment or reply. The two post-success branches fill it before
     * commentSuccessDialog opens, and it feeds the image-building share and the SMS, email and
     * copy-link texts.
     */
    private NewsBuildPicBean mNewsBuildPicBean;
    private LinearLayout m_ll_like_content;//is_like


    /**
     * Favourite state taken from the detail's iskeep field in setView. initPop uses it as the
     * starting position of the favourite switch.
     */
    private boolean isCollect = false;
    /**
     * Gate for okHttpNewsUpon. The first like or dislike tap sets it to false and nothing sets it
     * back, so each page instance sends at most one vote request.
     */
    private boolean isLike = true;

    /**
     * Index 0 to 3 maps to WebView text zoom of 75, 100, 150 and 200 percent. It is stored as the
     * same digit string under texttype/title.
     */
    private int textSizeType = 1;//0 小 1中 2大 3超大

    private RadioButton mSmallButton;
    private RadioButton mMediumButton;
    private RadioButton mBigButton;
    private RadioButton mLargeButton;
    // 作者头像
    private ImageView m_iv_user_icon;
    // 作者昵称
    private TextView m_tv_name;
    // 作者级别
    private ImageView m_iv_v;
    private ImageView iv_collect;
    private TextView m_tv_comment_count;


    private RelativeLayout m_rl_head_ad;
    /**
     * Head guide ad parsed from the container's ads_detail field. It stays null when that field
     * holds an empty array or fails to parse, and initGuideAd then hides the head ad area.
     */
    private GuideAdBean mGuideAdBean;
    /**
     * Ads from the 'ads' array. They are parsed before the news lists, so the slot logic in
     * handleMessage can spread positions 0 to 2 over the related, hot and comment-news slots.
     */
    private List<AdBean> mAdBeanList = new ArrayList<>();// 广告

    private RelativeLayout m_rl_like;
    private ImageView m_iv_like;

    private ImageView m_iv_did_like;
    private RelativeLayout m_rl_did_like;
    private TextView m_tv_like;
    private TextView m_tv_did_like;

    /**
     * Set by showKeyboard and read by okHttpCommentReply as an index into commentBeanList.
     * replySuccess resets it to -1, and a value of -1 makes a reply send return early.
     */
    private int mReplyPosition = -1;// 当前回复的评论位置

    /**
     * An instance field rather than a constant, but handleMessage treats it like the other codes.
     * Its value collides with none of them.
     */
    private int MSG_POST_COMMENT_FAILED = 0x111;

    /**
     * Read from the same 'from_avos_push' extra as fromAvosPush. It is used only in onCreate, to
     * record the push-open event.
     */
    private boolean fromPush = false;

    /**
     * Settings popup built once by initPop and shown again on later calls.
     */
    private PopupWindow popUp;

    private SlipSwitchView ssv_mode_switch;
    /**
     * The stored no-image preference string read in initPop. The value 'true' shows both
     * image-related switches as off.
     */
    private String img_Type;
    private ImageView shareBtn;
    private LinearLayout layout_share;


    private View specialTopicView;
    private LinearLayout m_lin_special_topic_news;// 专题布局
    /**
     * Share targets filled once by initShare. commentSuccessDialog builds one grid cell per entry
     * and dispatches on the entry's tag string.
     */
    private List<ShareBean> mFirstShareList = new ArrayList<>();
    private List<ShareBean> mSecondSShareList = new ArrayList<>();
    /**
     * Topic id from the 'special_topic_id' extra. When it is empty, setView fills it and
     * specialName from the detail JSON.
     */
    private String sptopid;
    private String specialName;

    /**
     * These list instances live as long as the activity. addNewsRows clears and refills them, so
     * adapters and click listeners that captured them see the new rows.
     */
    private List<RelatedNewsBean> xgNewsBeanList = new ArrayList<RelatedNewsBean>();
    private List<CommentBean> commentBeanList = new ArrayList<CommentBean>();
    private List<HotNewsBean> hotNewsBeanList = new ArrayList<HotNewsBean>();
    private List<HotNewsBean> commNewsBeanList = new ArrayList<HotNewsBean>();//大家都在评论
    private SpecialTopicBean mSpecialTopicBean;
    private SpecialColumnBean mSpecialColumnBean;
    /**
     * Selects the push path in okHttpNewsContent and the 'pushinfo' container instead of 'data'
     * when parsing. onStop clears it, so a reload after the page was stopped uses the regular
     * detail request and reads 'data'.
     */
    private boolean fromAvosPush = false;
    /**
     * The value '0' means the page was not opened from a stored notification. Any other value is
     * marked as read in init and sent by okHttpPushClick.
     */
    private String pushNotifiId = "0";
    /**
     * Detail flag. The value '1' loads the source URL directly in the WebView and hides the in-app
     * title block; any other value renders the local HTML template.
     */
    private String external_links = "0";
    /**
     * First detail photo, or empty. An empty value hides the header image; the value is also
     * passed as the share thumbnail.
     */
    private String thumbUrl = "";
    /**
     * Last is_hot value read from info.zt_rows: '1' selects the topic block and '0' the column
     * block.
     */
    private String is_hot = "";
    /**
     * Push payload URL, passed to updateInfoRx on the push path.
     */
    private String targeturl;
    /**
     * Written by the WebViewClient on the UI thread and read by the bridge's getToken, which the
     * WebView calls on its own background thread. volatile makes the latest URL visible to that
     * thread.
     */
    private volatile String currentPageUrl;
    /**
     * Registered in onCreate through setReceiver and unregistered in onDestroy.
     */
    private LoginSuccessReceiver loginSuccessReceiver;
    /**
     * One-shot timer from initShareAnimation. onDestroy cancels it so the delayed animation does
     * not run after the page is gone.
     */
    private Timer shareTimer;

    /**
     * Listener passed to every share call in this class. A success, or a cancel from QQ or QZONE,
     * reports the share to the server.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + platform);
            // Analytics payload of city, channel, title, position and platform. Any exception
            // while building or recording it is logged and swallowed.
            try {
                JSONObject json = new JSONObject();
                json.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                json.put("新闻频道", tabName);
                json.put("新闻标题", title);
                json.put("位置", "新闻详情");
                json.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(DiscountContentActivity.this, "新闻分享", json);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            Toast.makeText(DiscountContentActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // Counts the share on the server once the SDK reports success.
            okHttpShareUpTopics();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String errorMessage = t.getMessage();
                // An error message that contains both the error-code label and 2008 produces the
                // 'app not installed' toast. Any other message, including a null one, produces the
                // generic failure toast.
                if (errorMessage != null && errorMessage.contains("错误码") && errorMessage.contains("2008")) {
                    Toast.makeText(DiscountContentActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DiscountContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(DiscountContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DiscountContentActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            // A cancel from QQ or QZONE still calls okHttpShareUpTopics, the same report a success
            // triggers. Other platforms only show the toast.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }

    };
    /**
     * Same handling as umShareListener, except for the analytics event, which records section,
     * title and platform under a different event name.
     */
    private UMShareListener umShareListener1 = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + platform);
            try {
                JSONObject json = new JSONObject();
                json.put("板块", DiscountContentActivity.this.tabName);
                json.put("标题", title);
                json.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(DiscountContentActivity.this, "评论邀请", json);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            Toast.makeText(DiscountContentActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String errorMessage = t.getMessage();
                if (errorMessage != null && errorMessage.contains("错误码") && errorMessage.contains("2008")) {
                    Toast.makeText(DiscountContentActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DiscountContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(DiscountContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DiscountContentActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }

    };
    /**
     * Sent as the 'flag' parameter of the detail request. It starts as '0' and init replaces it
     * with the extra, which is empty when missing.
     */
    private String newsPositionFlag = "0";
    /**
     * Comment count parsed in setView, 0 when blank. The 386 branch uses it for the counters and
     * the no-comment notice.
     */
    private int comnum = 0;
    /**
     * Favourite count string from the detail, '0' when blank.
     */
    private String favoriteNum = "0";

    /**
     * Channel name from the extras, defaulting to '澳洲'. It is used in analytics and passed on to
     * pages opened from here.
     */
    private String tabName;
    private String fromActivity;
    private ContentRepository contentRepository;
    private TextView description;
    private TextView posttime;
    private TextView source_name;
    private TextView collectnum;
    /**
     * Start of the current visible session, reset in every onStart. onStop sends the elapsed
     * milliseconds as the stay time.
     */
    private long openPageTime;
    private DiscountAdapter discountAdapter;
    /**
     * Channel id. It selects the tracking suffix in getSourceurl and is sent as 'classify' in the
     * detail request.
     */
    private String tabId;
    /**
     * Id used in every request from this page. It comes from the '_id' extra, and setView
     * overwrites it with the detail's own id.
     */
    private String _id;
    /**
     * From the 'fromTag' extra. When it is non-empty, onCreate reports a click with it, and the
     * values 'banner' and 'SplashAdsActivity' change the tracking suffix.
     */
    private String fromTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntent().getExtras() returns null when the launch carried no extras, so these reads
        // require the caller to supply them.
        nid = getIntent().getExtras().getString("nid");
        title = getIntent().getExtras().getString("title");
        fromPush = getIntent().getBooleanExtra("from_avos_push", false);
        contentRepository = new ContentRepository();
        // The layout must be set before initComponent looks up views.
        setContentView(R.layout.discount_content);

        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        // init reads the remaining extras (_id, tabId, fromAvosPush, targeturl) that
        // okHttpNewsContent and googleAnalytics below depend on.
        init();
        LoadingLogoManager.getInstance().activate(this);

        setReceiver();
        // initComponent must run before okHttpNewsContent. With an empty _id, the request path
        // calls handleMessage(387) synchronously, and that branch touches reLoadBtn.
        initComponent();

        okHttpNewsContent();
        // Logs the page-view event with the tabName, title and _id set by init.
        googleAnalytics();

        if (fromPush) {// 推送统计 评论推送
            try {
                UserUtils.setGoogleAnalytics("打开推送", "评论推送", title);
            } catch (Exception e) {
                LogUtils.logi(TAG, "打开html推送统计出错");
            }
        }
        // initShare appends to the share lists, so it runs only once per activity instance.
        // initShareAnimation starts the delayed share-button timer.
        initShare();
        initShareAnimation();

        // Reports the click only when a fromTag extra was supplied.
        if (!TextUtils.isEmpty(fromTag)) {
            AdsCommonRepository.getnstance().newsClick(_id, fromTag);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the stay timer each time the page becomes visible, so each stop and start cycle
        // produces its own stay report.
        openPageTime = System.currentTimeMillis();
    }

    /**
     * Logs a page-view event whose name is built from the channel. With the default tabName '澳洲'
     * the event is '新闻_澳洲_内容', carrying city, title and _id.
     */
    private void googleAnalytics() {
        Bundle params = new Bundle();
        params.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        params.putString("标题", title);
        params.putString("ID", _id);
        AnalyticsManage.getInstance(this).logEvent("新闻_" + tabName + "_内容", params);

    }

    /**
     * 获取打开方式，获取newsID,获取newsName
     */
    private void init() {
        // Missing extras fall back to empty strings, except tabName ('澳洲'), pushNotifiId ('0') and
        // fromActivity ('MainActivity'). Later equals calls on those fields therefore get a
        // non-null receiver.
        _id = this.getIntent().getExtras().getString("_id", "");
        newsPositionFlag = this.getIntent().getExtras().getString("news_position_flag", "");
        tabName = this.getIntent().getExtras().getString("news_tab_name", "澳洲");
        tabId = this.getIntent().getExtras().getString("news_tab_id", "");
        fromTag = this.getIntent().getExtras().getString("fromTag", "");
        // 统计使用参数
        clickFrom = this.getIntent().getExtras().getString("from_tag", "");
        // Re-reads nid with an empty default, replacing the value read in onCreate.
        nid = this.getIntent().getExtras().getString("nid", "");
        sptopid = this.getIntent().getExtras().getString("special_topic_id", "");// 专题ID
        specialName = this.getIntent().getExtras().getString("special_topic_name", "");// 专区名
        pushNotifiId = getIntent().getExtras().getString("push_notification_id", "0");
        // 更新notifaction 是否点击已读
        if (!pushNotifiId.equals("0")) {
            // Any id other than the '0' default marks that notification as read.
            saveReadNotifId(pushNotifiId);
        }
        // Same extra as fromPush. This flag is the one that drives the request and parsing path.
        fromAvosPush = getIntent().getExtras().getBoolean("from_avos_push", false);
        targeturl = getIntent().getExtras().getString("avos_push_json_url");
        LogUtils.log3i(TAG, "fromAvosPush", "" + fromAvosPush, "pushNotifiId", pushNotifiId, "targeturl", targeturl);
        // 缓存新闻ID至SharedPreferences
        SharedUtils.putStringInPreferences(this, "NewsNid", "nid", nid);
        // Re-reads the title with an empty default, overwriting the value from onCreate.
        title = getIntent().getExtras().getString("title", "");// 标题名
        fromActivity = getIntent().getExtras().getString("from_activity", "MainActivity");
        // Records the push-open event for news pushes; failures are only logged.
        if (fromAvosPush) {// 推送统计 新闻推送
            try {
                UserUtils.setGoogleAnalytics("打开推送", "新闻推送", title);
            } catch (Exception e) {
                LogUtils.logi(TAG, "打开推送统计出错");
            }
        }

    }

    /**
     * 生成u参数
     */
    private String getSourceurl() {
        // Builds the tracking query suffix added to the purchase link. A non-empty tabId picks a
        // campaign by channel, with a banner variant when fromTag is 'banner'. An empty tabId
        // gives the splash campaign only when fromTag is 'SplashAdsActivity'; every other case
        // returns empty. Example: tabId '2008', an empty fromTag and deal id 55 give
        // '&utm_source=app_jrxn&utm_medium=social&utm_campaign=app_jrxn_au_deal_55_' followed by
        // today's yyyyMMdd.
        String time = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!TextUtils.isEmpty(tabId)) {
            // Non-banner campaigns. The suffix starts with '&' and is joined directly to the end
            // of the source URL text.
            if (TextUtils.isEmpty(fromTag) || !fromTag.equals("banner")) {
                switch (tabId) {
                    case "6848":
                        return "&utm_source=app_jrxn&utm_medium=social&utm_campaign=app_jrxn_deal_deal_" + newsContentBean.getDealId() + "_" + time;
                    case "2008":
                        return "&utm_source=app_jrxn&utm_medium=social&utm_campaign=app_jrxn_au_deal_" + newsContentBean.getDealId() + "_" + time;
                    case "1491534322":
                        return "&utm_source=app_jrxn&utm_medium=social&utm_campaign=app_jrxn_top_deal_" + newsContentBean.getDealId() + "_" + time;
                    case "1534124754":
                        return "&utm_source=app_jrxn&utm_medium=social&utm_campaign=app_jrxn_hot_deal_" + newsContentBean.getDealId() + "_" + time;
                    // Unknown channel ids add no suffix.
                    default:
                        return "";
                }
            } else {
                switch (tabId) {
                    case "6848":
                        return "&utm_source=app_jrxn&utm_medium=social&utm_campaign=app_jrxn_deal_banner_deal_" + newsContentBean.getDealId() + "_" + time;
                    case "2008":
                        return "&utm_source=app_jrxn&utm_medium=social&utm_campaign=app_jrxn_au_banner_deal_" + newsContentBean.getDealId() + "_" + time;
                    case "1491534322":
                        return "&utm_source=app_jrxn&utm_medium=social&utm_campaign=app_jrxn_top_banner_deal_" + newsContentBean.getDealId() + "_" + time;
                    case "1534124754":
                        return "&utm_source=app_jrxn&utm_medium=social&utm_campaign=app_jrxn_hot_banner_deal_" + newsContentBean.getDealId() + "_" + time;
                    default:
                        return "";
                }
            }
        }else if(!TextUtils.isEmpty(fromTag)&&fromTag.equals("SplashAdsActivity")){
            // Splash-opened deals that have no channel id.
            return  "&utm_source=app_jrxn&utm_medium=social&utm_campaign=app_jrxn_splash_deal_" + newsContentBean.getDealId() + "_" + time;
        }
        return "";
    }

    /**
     * 初始化界面部件
     */
    private void initComponent() {
        // Binds views and click handlers only. handleMessage fills in the data-driven parts later,
        // once the detail arrives.
        myGridView = (MyGridView) findViewById(R.id.mygridview);
        iv_headpicture = (ImageView) findViewById(R.id.iv_headview);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        tv_comentnum = (TextView) findViewById(R.id.comentnum);
        viocePlay = (ImageView) findViewById(R.id.vioce_play_news);
        buyView = findViewById(R.id.bottom);
        buyre = (RelativeLayout) findViewById(R.id.buyre);
        goli = (RelativeLayout) findViewById(R.id.goli);
        description = (TextView) findViewById(R.id.description);
        posttime = (TextView) findViewById(R.id.posttime);
        source_name = (TextView) findViewById(R.id.source_name);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);//收藏
        collectnum = (TextView) findViewById(R.id.collectnum);
        re_collect = (RelativeLayout) findViewById(R.id.re_collect);//收藏布局
        // Favourite toggle. Logged-in users send okHttpUserKeep, whose response sets the icon;
        // other users get the login prompt.
        re_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseUtils.isUserLogin(DiscountContentActivity.this)) {
                    okHttpUserKeep();
                } else {
                    new UserLoginConfirmDialog(DiscountContentActivity.this, R.style.MediaTodayDialog).show();
                }
            }
        });
        // The header image opens the source URL in an external viewer through ACTION_VIEW. An
        // empty URL does nothing.
        iv_headpicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String externalLink_url = newsContentBean.getSource_url();
                if (externalLink_url.isEmpty()) return;
                Uri uri = Uri.parse(externalLink_url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        // Purchase button. It opens the source URL with the getSourceurl suffix appended when that
        // suffix is non-empty, and the plain source URL otherwise.
        buyre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String externalLink_url = newsContentBean.getSource_url();
                if (externalLink_url.isEmpty()) return;
                String sourceurl = getSourceurl();
                Uri uri;
                if (!TextUtils.isEmpty(sourceurl)) {  //u 参数
                    uri = Uri.parse(externalLink_url + sourceurl);
                } else {
                    uri = Uri.parse(externalLink_url);
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        // Opens the detail's universal link externally; an empty link does nothing.
        goli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String externalLink_url = newsContentBean.getUniversalLink();
                if (externalLink_url.isEmpty()) return;
                Uri uri = Uri.parse(externalLink_url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        // The voice button toggles text-to-speech of the content. The engine is created on the
        // first tap; later taps stop playback while it is speaking and speak again otherwise.
        // onStop shuts the engine down and nulls it, so the next tap creates a new one.
        viocePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 语音播报
                try {
                    JSONObject json = new JSONObject();
                    json.put("新闻标题", newsContentBean.getTitle());
                    UserUtils.recordEvent(DiscountContentActivity.this, "点击语音播报", json);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                if (textToSpeech == null) {// 首次点击 播放中
                    initTts(newsContentBean.getContent());
                } else {
                    if (textToSpeech.isSpeaking()) {// 播报中 未停止
                        textToSpeech.stop();
                        viocePlay.setImageResource(R.drawable.voice_off);
                    } else {// 未播报 关闭状态
                        initTts(newsContentBean.getContent());
                    }
                }
            }
        });
        mainLayoutView = findViewById(R.id.news_content_layout);
        specialTopicView = findViewById(R.id.open_special_topic);
        // Opens SpecialColumnActivity with sptopid. CLEAR_TOP together with SINGLE_TOP reuses an
        // existing instance in the task instead of stacking a new one.
        specialTopicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiscountContentActivity.this, SpecialColumnActivity.class);
                intent.putExtra("special_column_id", sptopid);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                BaseUtils.startActivity(DiscountContentActivity.this, intent);
            }
        });
        // Each list section has two ad containers. The plain one takes showtype 5097 (big image)
        // ads and the one ending in '1' takes 5096 (small image) ads, matching addAdView's
        // branches.
        reComBigAd = (LinearLayout) findViewById(R.id.reCom_ad);
        hotBigAd = (LinearLayout) findViewById(R.id.hot_ad);
        m_ll_commnews_ad = (LinearLayout) findViewById(R.id.ll_commnews_ad);// 大家都在评论 顶部
        reComBigAd1 = (LinearLayout) findViewById(R.id.reCom_ad1);
        hotBigAd1 = (LinearLayout) findViewById(R.id.hot_ad1);
        m_ll_commnews_ad1 = (LinearLayout) findViewById(R.id.ll_commnews_ad1);// 大家都在评论 底部
        xgTitle = (TextView) findViewById(R.id.relevant_news_title);
        commTitle = (TextView) findViewById(R.id.news_comment_title);
        hotTitle = (TextView) findViewById(R.id.hot_news_title);
        // Section titles use the theme colour held in MainActivity.APP_THEME_COLOR.
        xgTitle.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        commTitle.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        hotTitle.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        newsContentView = findViewById(R.id.news_info_content);
        // The body block stays invisible until the LOAD_NEWS_BODY_SUCCESS branch fills it.
        newsContentView.setVisibility(View.INVISIBLE);
        external0View = findViewById(R.id.external_0_view);
        newsTitle = (TextView) findViewById(R.id.news_title);
        nodeSource = (TextView) findViewById(R.id.node_source);
        nodeDate = (TextView) findViewById(R.id.node_date);
        topCommentView = findViewById(R.id.top_comment_count_content);
        nodeCommentCount = (TextView) findViewById(R.id.node_comment_count);
        mBodyWebView = (WebView) findViewById(R.id.news_body);
        // The WebView is configured here, before any load, so the JavaScript bridge and both
        // clients are in place for the first page.
        setWebView(mBodyWebView);
        myXgListView = (MyListView) findViewById(R.id.relevant_list);
        myCommentListView = (MyListView) findViewById(R.id.comment_list);
        myHotListView = (MyListView) findViewById(R.id.hot_list);
        m_lv_comment_news = (MyListView) findViewById(R.id.lv_comment_news);
        // 专题新闻布局
        m_lin_special_topic_news = (LinearLayout) findViewById(R.id.lin_special_topic_news);

        // like 喜 不 布局
        m_ll_like_content = (LinearLayout) findViewById(R.id.ll_like_content);

        // 喜 布局
        m_rl_like = (RelativeLayout) findViewById(R.id.rl_like);
        m_iv_like = (ImageView) findViewById(R.id.iv_like);
        m_tv_like = (TextView) findViewById(R.id.tv_like);

        m_tv_did_like = (TextView) findViewById(R.id.tv_did_like);
// 喜
        int radius = BaseUtils.dip2px(DiscountContentActivity.this, 50);
        // Like pill: a 50dp corner radius converted to pixels, a red fill and a white-tinted icon.
        // The click handler below swaps these for the muted 'liked' look.
        int colorLevel2 = Color.parseColor("#e22a1e");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorLevel2);
        drawable.setCornerRadius(radius);
        m_rl_like.setBackground(drawable);

        Drawable drawableLike = ContextCompat.getDrawable(DiscountContentActivity.this, R.drawable.icon_like_default);
        drawableLike = BaseUtils.tintDrawable(drawableLike, ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        m_iv_like.setImageDrawable(drawableLike);
        // Restyles at once and then requests the vote. The visual change happens even when isLike
        // has already blocked a second request.
        m_rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int radius = BaseUtils.dip2px(DiscountContentActivity.this, 50);
                int colorLevel2 = Color.parseColor("#F6F5F1");
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(colorLevel2);
                drawable.setCornerRadius(radius);
                m_rl_like.setBackground(drawable);
                m_tv_like.setTextColor(Color.parseColor("#AF9F89"));
                Drawable drawableLike = ContextCompat.getDrawable(DiscountContentActivity.this, R.drawable.icon_like_default);
                drawableLike = BaseUtils.tintDrawable(drawableLike, ColorStateList.valueOf(Color.parseColor("#AF9F89")));
                // clickLikeAnim fades the icon out and back in, and swaps in the tinted drawable
                // between the two fades.
                clickLikeAnim(m_iv_like, drawableLike);

                // m_iv_did_like is assigned further down in this method. That works because the
                // listener only runs on a later click.
                m_iv_did_like.setImageResource(R.drawable.icon_like_default_white);
                okHttpNewsUpon(1);
            }
        });
// 不
        m_rl_did_like = (RelativeLayout) findViewById(R.id.rl_did_like);
        m_iv_did_like = (ImageView) findViewById(R.id.iv_did_like);

        // Dislike: restores the default like icon and sends value 2, subject to the same isLike
        // gate.
        m_rl_did_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_iv_like.setImageResource(R.drawable.icon_like_default);
                okHttpNewsUpon(2);
            }
        });

        reLoadBtn = (ImageView) findViewById(R.id.reLoadImage);
        // Retry after a failed load. The button hides itself, the loading logo shows again and the
        // whole detail request repeats.
        reLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoadBtn.setVisibility(View.GONE);
                LoadingLogoManager.getInstance().activate(DiscountContentActivity.this);
                okHttpNewsContent();
            }
        });
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed handles the return to MainActivity for splash-opened pages; finish
                // then closes this page.
                onBackPressed();
                finish();
            }
        });
        shareBtn = (ImageView) findViewById(R.id.function_share);
        layout_share = (LinearLayout) findViewById(R.id.layout_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before the detail has loaded.
                if (newsContentBean == null) {
                    return;
                }
                // The share text is the content's HTML converted to plain text, and the detail's
                // path is the shared link.
                Spanned body = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));
                ShareUtils.umengShare(DiscountContentActivity.this, umShareListener, newsContentBean.getTitle(), new StringBuilder(body).toString(), thumbUrl, newsContentBean.getPath());
                BaseUtils.isUserLogin(DiscountContentActivity.this);
            }
        });
        Drawable shareDrawable = ContextCompat.getDrawable(this, R.drawable.share_icon);
        ColorStateList textColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.text_main_color));
        BaseUtils.tintDrawable(shareDrawable, textColor);

        // Opens the full comment list. The LOAD_COMMENT_SUCCESS branch shows this button only when
        // there are five or more comments.
        moreCommBtn = (TextView) findViewById(R.id.open_more_comm);
        moreCommBtn.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
        moreCommBtn.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        moreCommBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList();
            }
        });
        noCommNotice = findViewById(R.id.no_comm_notice);
        shafaBtn = (TextView) findViewById(R.id.qiang_shafa);
        shafaBtn.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
        shafaBtn.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        // Write-a-comment button. The event fields dereference newsContentBean inside the try, so
        // a missing detail is only logged and the editor still opens.
        shafaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    json.put("新闻频道", tabName);
                    json.put("新闻标题", title);
                    json.put("新闻来源", newsContentBean.getSource_name());
                    json.put("新闻作者", newsContentBean.getAuthor());
                    json.put("位置", "详情评论区");
                    UserUtils.recordEvent(DiscountContentActivity.this, "点击新闻评论", json);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                showCommentEditPopupWindow();
            }
        });

        m_rl_head_ad = (RelativeLayout) findViewById(R.id.rl_head_ad);
        m_tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        // The header comment count stays hidden; setCommentCount still updates its text.
        m_tv_comment_count.setVisibility(View.GONE);
        m_iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        m_iv_v = (ImageView) findViewById(R.id.iv_v);
        m_tv_name = (TextView) findViewById(R.id.tv_name);
    }

    /**
     * 打开引导对话框
     */
    private void openGuideDialog() {
        // Shows a one-time full-screen guide, tracked by the string 'true' in novice_guide_name.
        // The dialog cannot be cancelled, so only a tap on the guide image closes it and sets the
        // flag. It is called on every body load, so after the first time it returns here at once.
        final SharedPreferences preferences = getSharedPreferences("novice_guide_name", MODE_PRIVATE);
        String isGuided = preferences.getString("guide_share_change_position1", "false");
        if (isGuided.equals("true")) {// 已经引导过了
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View guideView = LayoutInflater.from(this).inflate(R.layout.guide_share_change_position, null);
        dialog.setContentView(guideView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        guideView.findViewById(R.id.iv_share_change_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preferences.edit().putString("guide_share_change_position1", "true").apply();
            }
        });
        dialog.show();
    }

    /**
     * tag标记分享平台
     */
    private void initShare() {
        //初始化第一部分分享按钮
        ShareBean shareFac = new ShareBean();
        // Builds the two share grids. commentSuccessDialog matches the tags as strings, so
        // renaming a tag here means renaming it there too. Entries are appended, so a second call
        // would duplicate every cell.
        shareFac.setTag("buildpic");
        shareFac.setTitle("生成图片");
        shareFac.setDrawable(R.drawable.icon_build_pic);
        mFirstShareList.add(shareFac);

        shareFac = new ShareBean();
        shareFac.setTag("wxfriendcircle");
        shareFac.setTitle("微信朋友圈");
        shareFac.setDrawable(R.drawable.icon_wechat_friend_circle);
        mFirstShareList.add(shareFac);

        shareFac = new ShareBean();
        shareFac.setTag("wxfriend");
        shareFac.setTitle("微信好友");
        shareFac.setDrawable(R.drawable.icon_wechat);
        mFirstShareList.add(shareFac);

        shareFac = new ShareBean();
        shareFac.setTag("qqfriend");
        shareFac.setTitle("QQ好友");
        shareFac.setDrawable(R.drawable.icon_qq);
        mFirstShareList.add(shareFac);

        shareFac = new ShareBean();
        shareFac.setTag("sina");
        shareFac.setTitle("新浪微博");
        shareFac.setDrawable(R.drawable.icon_sina);
        mFirstShareList.add(shareFac);

        shareFac = new ShareBean();
        shareFac.setTag("wxcoll");
        shareFac.setTitle("微信收藏");
        shareFac.setDrawable(R.drawable.icon_wechat_coll);
        mFirstShareList.add(shareFac);

        shareFac = new ShareBean();
        shareFac.setTag("qqzone");
        shareFac.setTitle("QQ空间");
        shareFac.setDrawable(R.drawable.icon_qq_zone);
        mFirstShareList.add(shareFac);

        shareFac = new ShareBean();
        shareFac.setTag("facebook");
        shareFac.setTitle("Facebook");
        shareFac.setDrawable(R.drawable.icon_facebook);
        mFirstShareList.add(shareFac);

        //初始化第二部分分享按钮
        shareFac = new ShareBean();
        // Second row: text-based targets whose messages quote the posted comment.
        shareFac.setTag("sms");
        shareFac.setTitle("短信");
        shareFac.setDrawable(R.drawable.icon_sms);
        mSecondSShareList.add(shareFac);

        shareFac = new ShareBean();
        shareFac.setTag("email");
        shareFac.setTitle("邮件");
        shareFac.setDrawable(R.drawable.icon_email);
        mSecondSShareList.add(shareFac);
        shareFac = new ShareBean();
        shareFac.setTag("copylink");
        shareFac.setTitle("复制链接");
        shareFac.setDrawable(R.drawable.icon_copylink);
        mSecondSShareList.add(shareFac);
    }

    /**
     * 初始化分享动画
     */
    private void initShareAnimation() {
        // The delay defaults to 15 s (15000 ms). It is overridden only when the cached config JSON
        // has share_updown 1 and share_up.status 1; share_up.time is then in seconds, so 8 becomes
        // 8000 ms. An empty or malformed config throws JSONException and keeps the default.
        int time = 15 * 1000;
        try {
            // 读取配置中的分享动画延迟时间
            SharedPreferences sharedPre = getSharedPreferences(APIUtils.CHECK_PORT, MODE_PRIVATE);
            String strLogin = sharedPre.getString(APIUtils.CHECK_PORT, "");
            JSONObject loginResult = new JSONObject(strLogin);
            if (loginResult.getInt("share_updown") == 1) {
                JSONObject shareUpJson = loginResult.getJSONObject("share_up");
                if (1 == shareUpJson.getInt("status")) {
                    time = shareUpJson.getInt("time") * 1000;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The timer fires once on its own thread after the delay; runOnUiThread posts the UI work
        // back to the main thread.
        shareTimer = new Timer();
        shareTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AnimationSet scaleDownAnimation = new AnimationSet(true);
                        // Shrinks the button from full size to zero around its centre over 500 ms.
                        ScaleAnimation scaleCloseAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleCloseAnimation.setDuration(500);
                        scaleCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //监听动画完成 在执行缩放的操作
                                layout_share.setPadding(0, 0, 0, 0);
                                // Once the button is hidden, the icon is swapped and an endless
                                // pulse starts that scales it from 1.0 to 0.8 every 1200 ms. The
                                // button then scales back from 0 to 1 over 500 ms.
                                shareBtn.setImageResource(R.drawable.showicon_wx);
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(shareBtn, "scaleX", 1f, 0.8f);
                                scaleX.setRepeatCount(ValueAnimator.INFINITE);
                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(shareBtn, "scaleY", 1f, 0.8f);
                                scaleY.setRepeatCount(ValueAnimator.INFINITE);
                                AnimatorSet animSetXY = new AnimatorSet();
                                animSetXY.play(scaleX).with(scaleY);
                                animSetXY.setDuration(1200);
                                animSetXY.start();
                                AnimationSet scaleOpenAnimation = new AnimationSet(true);
                                ScaleAnimation scaleOPenAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                scaleOPenAnimation.setDuration(500);//设置动画持续时间
                                scaleOpenAnimation.addAnimation(scaleOPenAnimation);
                                shareBtn.startAnimation(scaleOpenAnimation);//给组件播放指定的动画scaleAnimation
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        scaleDownAnimation.addAnimation(scaleCloseAnimation);
                        shareBtn.startAnimation(scaleDownAnimation);//给组件播放指定的动画
                    }
                });
            }
        }, time);
    }

    /**
     * 打开成功 群分享窗口
     */
    private void commentSuccessDialog(final String _id) {
        // Bottom popup offering to share the comment just posted. The _id parameter is the comment
        // id and hides the page's _id field, so every link here points at the comment, not the
        // deal. Only the two post-success branches call it, after they have filled
        // mNewsBuildPicBean.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_new_content_comment_share, null);//填充分享内容布局
        BaseUtils.tipsEditUser(layout, this);//修改文案
        final LinearLayout firstLayout = (LinearLayout) layout.findViewById(R.id.ll_first);//第一部分分享内容的容器
        LinearLayout secondLayout = (LinearLayout) layout.findViewById(R.id.ll_second);//第二部分分享内容的容器
        TextView cancle = (TextView) layout.findViewById(R.id.tv_cancel);//第二部分分享内容中的取消按钮
        // Full-width popup with content height. It is focusable and outside-touchable with a
        // background set, so a tap outside dismisses it.
        final PopupWindow mPopRadio = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//初始化一个PopupWindow
        // 设置可输入的模式
        mPopRadio.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);// R.style.popupwindow_bottom 弹出样式

        mPopRadio.setFocusable(true);
        mPopRadio.setOutsideTouchable(true);
        mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopRadio.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopRadio.dismiss();
            }
        });
        // Anchored at the bottom of the page layout, centred horizontally.
        mPopRadio.showAtLocation((View) findViewById(R.id.news_content_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        //分享
        for (int i = 0; i < mFirstShareList.size(); i++) {
            // One cell per share entry. The entry's tag is stored on the view and read back in the
            // click handler.
            View shareItem = getLayoutInflater().inflate(R.layout.new_content_comment_share_item, layout, false);
            shareItem.setTag(mFirstShareList.get(i).getTag());
            TextView shareName = (TextView) shareItem.findViewById(R.id.tv_value);
            ImageView shareIcon = (ImageView) shareItem.findViewById(R.id.iv_logo);
            shareName.setText(mFirstShareList.get(i).getTitle());
            shareIcon.setImageResource(mFirstShareList.get(i).getDrawable());
            firstLayout.addView(shareItem);
            shareItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share link is a fixed comment path followed by this comment's id.
                    String shareUrl = "http://sydney.news.example/comment/" + _id;//帖子链接地址
                    mPopRadio.dismiss();
                    // Image building starts NewsBuildPicActivity with request code 1911.
                    // onActivityResult shares the captured view when it comes back with RESULT_OK.
                    if (view.getTag().toString().equals("buildpic")) {//本地生成图片
                        if (mNewsBuildPicBean != null) {
                            Intent intent = new Intent(DiscountContentActivity.this, NewsBuildPicActivity.class);
                            intent.putExtra(view.getTag().toString(), mNewsBuildPicBean);
                            startActivityForResult(intent, 1911);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                        }
                    } else if (view.getTag().toString().equals("wxfriendcircle")) {// 微信朋友圈
                        // Text targets compose a sentence from the logged-in user's nickname and
                        // the deal title.
                        String title = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengWxccShare(title, shareUrl);
                    } else if (view.getTag().toString().equals("wxfriend")) {// 微信好友
                        String title = "来自好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "的评论";
                        String desc = "《" + newsContentBean.getTitle() + "》快来跟帖吧!";
                        umengWeixShare(title, desc, shareUrl);
                    } else if (view.getTag().toString().equals("qqfriend")) {
                        String title = "来自好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "的评论";
                        String desc = "《" + newsContentBean.getTitle() + "》快来跟帖吧!";
                        umengQFriendShare(title, desc, shareUrl);
                    } else if (view.getTag().toString().equals("sina")) {
                        String title = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengSWbShare(title, shareUrl);
                    } else if (view.getTag().toString().equals("wxcoll")) {// 微信收藏
                        String title = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengWxCollShare(title, shareUrl);
                    } else if (view.getTag().toString().equals("qqzone")) {
                        String title = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengQZoneShare(title, shareUrl);
                    } else if (view.getTag().toString().equals("facebook")) {
                        String title = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengfacebookShare(title, shareUrl);
                    }

                }
            });
        }
        for (int i = 0; i < mSecondSShareList.size(); i++) {
            View shareItem = getLayoutInflater().inflate(R.layout.new_content_comment_share_item, layout, false);
            shareItem.setTag(mSecondSShareList.get(i).getTag());
            TextView shareName = (TextView) shareItem.findViewById(R.id.tv_value);
            ImageView shareIcon = (ImageView) shareItem.findViewById(R.id.iv_logo);
            shareName.setText(mSecondSShareList.get(i).getTitle());
            shareIcon.setImageResource(mSecondSShareList.get(i).getDrawable());
            secondLayout.addView(shareItem);
            shareItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first, then builds the text from the posted comment held in
                    // mNewsBuildPicBean.
                    mPopRadio.dismiss();
                    String shareUrl = "http://sydney.news.example/comment/" + _id;
                    if (view.getTag().toString().equals("sms")) {
                        // SMS and email put both the comment text and the link in the message
                        // body.
                        String title = "来自今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "对《" + newsContentBean.getTitle() + "》的评论：“" + mNewsBuildPicBean.getComment() + "”。下载今日澳洲，查看更多精彩评论:" + shareUrl;
                        umengSmsShare(title, shareUrl);
                    } else if (view.getTag().toString().equals("email")) {
                        String title = "来自今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "对《" + newsContentBean.getTitle() + "》的评论：“" + mNewsBuildPicBean.getComment() + "”。下载今日澳洲，查看更多精彩评论：" + shareUrl;
                        umengEmailShare(title, shareUrl);
                    } else if (view.getTag().toString().equals("copylink")) {
                        // Copy link puts only the URL on the clipboard; the comment text argument
                        // is not copied.
                        umengCopylinkShare(mNewsBuildPicBean.getComment(), shareUrl);
                    }
                }
            });
        }

    }

    /**
     * Platform wrappers around ShareUtils.umengPlatformShare. Each uses umShareListener and the
     * detail thumbnail, and they differ only in platform and in which text fills the title or
     * description slot.
     */
    private void umengWxccShare(String title, String url) {
        ShareUtils.umengPlatformShare(this, umShareListener, title, "", thumbUrl, url, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void umengWeixShare(String title, String desc, String url) {
        // The description passes through Html.fromHtml so markup is stripped before sharing.
        Spanned content = Html.fromHtml(BaseUtils.getHtmlLabelString(desc));
        ShareUtils.umengPlatformShare(this, umShareListener, title, new StringBuilder(content).toString(), thumbUrl, url, SHARE_MEDIA.WEIXIN);
    }

    private void umengSWbShare(String title, String url) {
        // SINA gets a two-space title and the composed sentence in the description slot.
        ShareUtils.umengPlatformShare(this, umShareListener, "  ", title, thumbUrl, url, SHARE_MEDIA.SINA);
    }

    private void umengQFriendShare(String title, String desc, String url) {
        Spanned content = Html.fromHtml(BaseUtils.getHtmlLabelString(desc));
        ShareUtils.umengPlatformShare(this, umShareListener, title, new StringBuilder(content).toString(), thumbUrl, url, SHARE_MEDIA.QQ);

    }

    private void umengWxCollShare(String title, String url) {
        ShareUtils.umengPlatformShare(this, umShareListener, title, "", thumbUrl, url, SHARE_MEDIA.WEIXIN_FAVORITE);
    }

    private void umengQZoneShare(String title, String url) {
        ShareUtils.umengPlatformShare(this, umShareListener, title, "", thumbUrl, url, SHARE_MEDIA.QZONE);
    }

    private void umengfacebookShare(String title, String url) {
        ShareUtils.umengPlatformShare(this, umShareListener, title, "", thumbUrl, url, SHARE_MEDIA.FACEBOOK);
    }

    private void umengSmsShare(String title, String url) {
        // SMS uses a ShareAction that carries text only; the link is already part of that text.
        new ShareAction(this).withText(title).setPlatform(SHARE_MEDIA.SMS).setCallback(umShareListener).share();
    }

    private void umengEmailShare(String title, String url) {
        Spanned content = Html.fromHtml(BaseUtils.getHtmlLabelString(title));
        ShareUtils.umengPlatformShare(this, umShareListener, "今日澳洲评论分享", new StringBuilder(content).toString(), thumbUrl, url, SHARE_MEDIA.EMAIL);
    }

    private void umengCopylinkShare(String title, String url) {
        // Copies the link and shows a toast once. The listener is registered before setPrimaryClip
        // so it sees this change, and it then removes itself so later clipboard changes show no
        // toast.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("复制", url);
        clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                clipboard.removePrimaryClipChangedListener(this);
                Toast.makeText(DiscountContentActivity.this, "已复制链接", Toast.LENGTH_SHORT).show();
            }
        });
        clipboard.setPrimaryClip(clipData);
    }

    // 喜欢按钮点击动画
    private void clickLikeAnim(final ImageView view, final Drawable drawable) {
        // Fades the icon out and back in with playSequentially. setDuration on the set gives each
        // child 100 ms, 200 ms in total. The new drawable is posted at 100 ms, just as the first
        // fade ends.
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animatorSet.playSequentially(scaleX, scaleY);//设置动画

        animatorSet.setDuration(100);
        animatorSet.start();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setImageDrawable(drawable);
            }
        }, 100);

    }

    /**
     * 显示评论窗口
     */
    private void showCommentEditPopupWindow() {
        // Creates the editor once. Its send callback checks for empty text, then for login, then
        // re-reads the text and sticker key from the popup and posts them. When the user is not
        // logged in, the popup stays open and the login prompt is shown.
        if (popupWindow == null) {
            popupWindow = new NewsCommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String content, boolean isSya) {
                    if (!TextUtils.isEmpty(content)) {
                        if (BaseUtils.isUserLogin(DiscountContentActivity.this)) {
                            content = popupWindow.getEditText();
                            String facebag = popupWindow.getFacebag();
                            okHttpPostComment(content, facebag, isSya);
                            popupWindow.dismiss();
                        } else {
                            new UserLoginConfirmDialog(DiscountContentActivity.this, R.style.MediaTodayDialog).show();
                        }
                    } else {
                        Toast.makeText(DiscountContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        popupWindow.showCommentView(this);
    }

    /**
     * 设置字体大小
     */
    private void setFontSize(String fontSize) {
        // Only records the analytics event; the caller sets the zoom and the stored preference.
        try {
            JSONObject json = new JSONObject();
            json.put("字体大小", fontSize);
            UserUtils.recordEvent(this, "设置字体大小", json);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
    }

    /**
     * 对充气pop赋值
     */
    private void initPop() {
        // Settings sheet, built on the first call only. The radio choices set WebView text zoom to
        // 75, 100, 150 or 200 and store '0' to '3' under texttype/title. setWebView reads that
        // same key, so the choice carries over to later pages.
        if (popUp == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_news_setting, null, false);
            // Checks the stored size before the RadioGroup listener is attached below, so opening
            // the sheet does not save or record the size again.
            updateRadioButtonBg(view);

            DisplayMetrics d = getResources().getDisplayMetrics();
            int width = d.widthPixels;

            // The popup is as wide as the screen in pixels.
            popUp = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popUp.setAnimationStyle(R.style.popupwindow_bottom);
            popUp.setContentView(view);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            popUp.setBackgroundDrawable(new ColorDrawable(0));
            // A touch that reaches the sheet's root view dismisses it; returning false leaves the
            // event unconsumed.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popUp.dismiss();
                    return false;
                }
            });

            RadioGroup detail_font_size = (RadioGroup) view.findViewById(R.id.detail_font_size);
            detail_font_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_font_size_small:
                            textSizeType = 0;
                            mBodyWebView.getSettings().setTextZoom(75);
                            SharedUtils.putStringInPreferences(DiscountContentActivity.this, "texttype", "title", textSizeType + "");
                            setFontSize("小");
                            break;
                        case R.id.rb_font_size_medium:
                            textSizeType = 1;
                            mBodyWebView.getSettings().setTextZoom(100);
                            SharedUtils.putStringInPreferences(DiscountContentActivity.this, "texttype", "title", textSizeType + "");
                            setFontSize("中");
                            break;
                        case R.id.rb_font_size_big:
                            textSizeType = 2;
                            mBodyWebView.getSettings().setTextZoom(150);
                            SharedUtils.putStringInPreferences(DiscountContentActivity.this, "texttype", "title", textSizeType + "");
                            setFontSize("大");
                            break;
                        case R.id.rb_font_size_large:
                            textSizeType = 3;
                            mBodyWebView.getSettings().setTextZoom(200);
                            SharedUtils.putStringInPreferences(DiscountContentActivity.this, "texttype", "title", textSizeType + "");
                            setFontSize("特大");
                            break;
                    }
                }
            });
            //夜间模式
            ssv_mode_switch = (SlipSwitchView) view.findViewById(R.id.ssv_night_mode_switch);
            // The night switch starts off regardless of isNotNight.
            ssv_mode_switch.updateSwitchState(false);
            ssv_mode_switch.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
                @Override
                public void onSwitched(boolean isSwitchOn) {
                    // Stores the value from before the toggle; changeTheme overwrites it straight
                    // away with the new one.
                    SharedUtils.putStringInPreferences(DiscountContentActivity.this, "themtype", "them", isNotNight + "");
                    changeTheme();
                }
            });

            //无图模式
            SlipSwitchView ssv_pic_switch = (SlipSwitchView) view.findViewById(R.id.ssv_pic_switch);
            // A missing preference defaults to 'true', which shows the switch as off.
            img_Type = SharedUtils.getStringFromPreferences(this, "changImge", "imageview", "true");
            if (Boolean.valueOf(img_Type)) {
                ssv_pic_switch.updateSwitchState(false);
            } else {
                ssv_pic_switch.updateSwitchState(true);
            }
            ssv_pic_switch.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
                @Override
                public void onSwitched(boolean isSwitchOn) {
                    changeimg();
                }
            });
            //添加收藏模式
            final SlipSwitchView ssv_pic_swtch1 = (SlipSwitchView) view.findViewById(R.id.ssv_pic_switch1);
            if (Boolean.valueOf(img_Type)) {
                ssv_pic_swtch1.updateSwitchState(false);
            } else {
                ssv_pic_swtch1.updateSwitchState(true);
            }
            // setSwitchState(isCollect) replaces the image-based state set just above, so this
            // switch shows the favourite state.
            ssv_pic_swtch1.setSwitchState(isCollect);
            ssv_pic_swtch1.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
                @Override
                public void onSwitched(boolean isSwitchOn) {
                    // For logged-in users the switch follows the tap and a favourite request is
                    // sent; otherwise the login prompt appears.
                    if (BaseUtils.isUserLogin(DiscountContentActivity.this)) {
                        ssv_pic_swtch1.setSwitchState(isSwitchOn);
                        okHttpUserKeep();
                    } else {
                        new UserLoginConfirmDialog(DiscountContentActivity.this, R.style.MediaTodayDialog).show();
                    }
                }
            });
        }
        // Shown at the bottom of the decor view on every call, including the first.
        popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void changeimg() {
        // Flips the stored string between 'true' and 'false'; a missing value counts as 'true'.
        isChange = !Boolean.valueOf(SharedUtils.getStringFromPreferences(this, "changImge", "imageview", "true"));
        SharedUtils.putStringInPreferences(this, "changImge", "imageview", isChange + "");
    }

    /**
     * 改变主题
     */
    private void changeTheme() {
        // Toggles between ThemeNight and AppTheme and stores the resulting isNotNight as a string.
        if (isNotNight) {//切换字体颜色，以及背景色
            setTheme(R.style.ThemeNight);
            isNotNight = false;
        } else {
            setTheme(R.style.AppTheme);
            isNotNight = true;
        }
        SharedUtils.putStringInPreferences(this, "themtype", "them", isNotNight + "");
    }

    /**
     * 打开评论列表
     */
    public void openCommentList() {
        // Analytics come first, with any error swallowed, including one from a missing detail. The
        // list page opens only when the detail is loaded, with 'tid' passed as the int 0 and
        // 'comment_type' as 'news'.
        try {
            JSONObject json = new JSONObject();
            json.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            json.put("新闻频道", tabName);
            json.put("新闻标题", title);
            json.put("新闻来源", newsContentBean.getSource_name());
            json.put("新闻作者", newsContentBean.getAuthor());
            json.put("位置", "详情评论区");
            UserUtils.recordEvent(this, "进入新闻评论列表", json);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        if (newsContentBean != null) {
            Intent intent = new Intent(DiscountContentActivity.this, CommentListActivity.class);
            intent.putExtra("_id", _id);
            intent.putExtra("tid", 0);
            intent.putExtra("source_name", newsContentBean.getSource_name());
            intent.putExtra("author", newsContentBean.getAuthor());
            intent.putExtra("news_tab_name", tabName);
            intent.putExtra("title", newsContentBean.getTitle());
            intent.putExtra("comment_type", "news");
            intent.putExtra("uid", newsContentBean.getUid());
            intent.putExtra("newsContentBean", newsContentBean);
            BaseUtils.startActivity(DiscountContentActivity.this, intent);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls return the new extras; the fields init already copied keep their
        // values.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so its platform flows can report back to the
        // listeners.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 327 comes back from the login screen. Re-running the ON_PAGE_FINISHED branch
        // sends the new token into the page.
        if (requestCode == 327 && resultCode == RESULT_OK) {
            LogUtils.logi(TAG, "登录成功 0x147 刷新页面");
            handleMessage(NetWork.NetWorkMessage(ON_PAGE_FINISHED));

        } else if (requestCode == 1911 && resultCode == RESULT_OK) {
            // Request 1911 comes back from image building. The captured view is read from a static
            // field on NewsBuildPicActivity.
            if (NewsBuildPicActivity.CAPTURE_VIEW != null) {
                ShareUtils.umengPlatformShareBitmap(this, umShareListener, NewsBuildPicActivity.CAPTURE_VIEW);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the push flag so a later reload from this instance takes the regular request
        // path.
        fromAvosPush = false;
        // Releases the speech engine and nulls it, so the voice button creates a new one next
        // time.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        // The stay time is the milliseconds elapsed since the last onStart, cast to int. For
        // example, 95 s on screen sends 95000.
        long totalTime = System.currentTimeMillis() - openPageTime;//关闭页面记录时长
        AdsCommonRepository.getnstance().newsStay(_id, (int) totalTime);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending share animation and unregisters the receiver before super.onDestroy.
        if (shareTimer != null) {
            shareTimer.cancel();
        }
        if (loginSuccessReceiver != null) {
            unregisterReceiver(loginSuccessReceiver);
        }
        super.onDestroy();
        // Destroys the WebView and nulls the field. The ON_PAGE_FINISHED branch checks for null,
        // so a later dispatch returns early.
        if (mBodyWebView != null) {
            mBodyWebView.removeAllViews();
            mBodyWebView.destroy();
            mBodyWebView = null;
        }
        if (commentAdapter != null) {
            // Detaches this activity from the comment adapter's callback.
            commentAdapter.unRegListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Checks the radio for the stored size, '0' to '3' with '1' as default; any other value leaves
     * none checked. It then applies the colour and background set for the theme flag in
     * MainActivity.appThemeColorFlag, and an unknown flag keeps the layout defaults.
     */
    public void updateRadioButtonBg(View view) {
        mSmallButton = (RadioButton) view.findViewById(R.id.rb_font_size_small);
        mMediumButton = (RadioButton) view.findViewById(R.id.rb_font_size_medium);
        mBigButton = (RadioButton) view.findViewById(R.id.rb_font_size_big);
        mLargeButton = (RadioButton) view.findViewById(R.id.rb_font_size_large);
        //修改字体

        String textType = SharedUtils.getStringFromPreferences(this, "texttype", "title", "1");
        if (textType.equals("0")) {
            mSmallButton.setChecked(true);
        } else if (textType.equals("1")) {
            mMediumButton.setChecked(true);
        } else if (textType.equals("2")) {
            mBigButton.setChecked(true);
        } else if (textType.equals("3")) {
            mLargeButton.setChecked(true);
        }
        if (MainActivity.appThemeColorFlag.equals("sydney")) {
            mSmallButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_sydney));
            mMediumButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_sydney));
            mBigButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_sydney));
            mLargeButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_sydney));
            mSmallButton.setBackgroundResource(R.drawable.bg_option_left_sydney);
            mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_sydney);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_sydney);
            mLargeButton.setBackgroundResource(R.drawable.bg_option_right_sydney);
        } else if (MainActivity.appThemeColorFlag.equals("melbourne")) {
            mSmallButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_melbourne));
            mMediumButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_melbourne));
            mBigButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_melbourne));
            mLargeButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_melbourne));
            mSmallButton.setBackgroundResource(R.drawable.bg_option_left_melbourne);
            mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_melbourne);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_melbourne);
            mLargeButton.setBackgroundResource(R.drawable.bg_option_right_melbourne);
        } else if (MainActivity.appThemeColorFlag.equals("queensland")) {
            mSmallButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_queensland));
            mMediumButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_queensland));
            mBigButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_queensland));
            mLargeButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_queensland));
            mSmallButton.setBackgroundResource(R.drawable.bg_option_left_queensland);
            mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_queensland);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_queensland);
            mLargeButton.setBackgroundResource(R.drawable.bg_option_right_queensland);
        } else if (MainActivity.appThemeColorFlag.equals("adelaide")) {
            mSmallButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_adelaide));
            mMediumButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_adelaide));
            mBigButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_adelaide));
            mLargeButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_adelaide));
            mSmallButton.setBackgroundResource(R.drawable.bg_option_left_adelaide);
            mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_adelaide);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_adelaide);
            mLargeButton.setBackgroundResource(R.drawable.bg_option_right_adelaide);
        } else if (MainActivity.appThemeColorFlag.equals("perth")) {
            mSmallButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_perth));
            mMediumButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_perth));
            mBigButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_perth));
            mLargeButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_perth));
            mSmallButton.setBackgroundResource(R.drawable.bg_option_left_perth);
            mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_perth);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_perth);
            mLargeButton.setBackgroundResource(R.drawable.bg_option_right_perth);
        }
    }

    /**
     * Central UI dispatcher. Every data and event path calls it directly with a message code. The
     * whole body sits in one try, so an exception in any branch is logged and the rest of that
     * branch is skipped instead of crashing the page.
     */
    public void handleMessage(Message msg) {// 利用Message传递JSONObject *
        try {
            // Records the favourite result message; okHttpUserKeep sets the icon itself.
            if (msg.what == USER_KEEP_SUCCESS) {
                JSONObject response = (JSONObject) msg.obj;
                try {
                    JSONObject json = new JSONObject();
                    json.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    json.put("新闻频道", tabName);
                    json.put("新闻标题", title);
                    json.put("收藏状态", response.getString("msg"));
                    UserUtils.recordEvent(DiscountContentActivity.this, "新闻收藏", json);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
            } else if (msg.what == LOAD_NEWS_BODY_SUCCESS) {
                try {
                    // The header image is the first photo. A null or empty photo list throws here
                    // and falls back to an empty URL, which hides the header.
                    thumbUrl = newsContentBean.getPhoto().get(0);
                } catch (Exception e) {
                    thumbUrl = "";
                }
                if (thumbUrl.isEmpty()) {
                    rl_head.setVisibility(View.GONE);
                } else {
                    rl_head.setVisibility(View.VISIBLE);
                    GlideApp.with(DiscountContentActivity.this)
                            .load(GlideManager.getGlideUrl(this, thumbUrl))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_headpicture);
                }
                external_links = newsContentBean.getExternal_links();
                LogUtils.log2i(TAG, "copyright", newsContentBean.getCopyright(), "external_links", external_links);
                // External pages hide the in-app title, date and comment header.
                if (external_links.equals("1")) {
                    View titleDateCommentView = mainLayoutView.findViewById(R.id.title_date_comment);
                    titleDateCommentView.setVisibility(View.GONE);
                }

                // Order matters here: setView fills the fields and resets _id before the block is
                // revealed and the loading logo is removed.
                openGuideDialog();
                // 显示评论提示
                showCommentTips();

                setView();
                newsContentView.setVisibility(View.VISIBLE);
                LoadingLogoManager.getInstance().deactivate();
                if (external_links.equals("1")) {
                    String source_url = newsContentBean.getSource_url();
                    LogUtils.logi(TAG, "source_url", source_url);
                    // Loads the source page with the referer headers from OkHttpUtils.
                    mBodyWebView.loadUrl(source_url, OkHttpUtils.getRefererMap());
                    external0View.setVisibility(View.GONE);
                } else {
                    String html = null;
                    // Local template. Every '{新闻内容}' placeholder is replaced with the raw content
                    // HTML. A null content makes replace throw, and the outer catch logs it,
                    // leaving the body empty.
                    html = RawReader.readRawResource(getResources(), R.raw.newsdiscount_detail_client_sydeny4);
                    String newsSection = newsContentBean.getContent();
                    html = html.replace("{新闻内容}", newsSection);
                    findViewById(R.id.scrollview).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    // With a null base URL the WebView reports 'about:blank' as the page URL.
                    // isOwnPage accepts that URL, so the token step after page finish also runs
                    // for this template.
                    mBodyWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    external0View.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == LOAD_REV_NEWS_SUCCESS) {
                // Related list. A tap records the title and opens the item with position flag '1'.
                myXgListView.setAdapter(new RelevantHotAdapter(this, xgNewsBeanList, "relev"));
                myXgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("新闻标题", xgNewsBeanList.get(position).getTitle());
                            UserUtils.recordEvent(DiscountContentActivity.this, "打开相关新闻", json);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }
                        NewsUtils.openNews(DiscountContentActivity.this, xgNewsBeanList.get(position).get_id(), "1", tabName, xgNewsBeanList.get(position).getDoctype(), "详情页_相关新闻");
                    }
                });

                // Ad slot 1 is filled only when the related list has rows, and it takes the first
                // ad. showtype 5097 goes to the big container and 5096 to the small one; a null
                // slot hides the divider. 'ads' is parsed before 'xgnews', so mAdBeanList is
                // already filled here.
                if (xgNewsBeanList.size() > 0) {
                    if (mAdBeanList != null && mAdBeanList.size() > 0) {
                        xgAdBean = mAdBeanList.get(0);
                    }
                    if (xgAdBean == null) {
                        mainLayoutView.findViewById(R.id.reCom_ad_divider).setVisibility(View.GONE);
                    } else {
                        String showtype = xgAdBean.getShowtype();
                        if (showtype.equals("5097")) {
                            addAdView(xgAdBean, reComBigAd);
                        } else if (showtype.equals("5096")) {
                            addAdView(xgAdBean, reComBigAd1);
                        }
                    }
                }

            } else if (msg.what == LOAD_COMMENT_SUCCESS) {
                // The adapter wraps commentBeanList directly. The 'more' button shows when there
                // are 5 or more comments.
                commentAdapter = new CommentAdapter(this, commentBeanList, newsContentBean.getSource_name(),
                        newsContentBean.getAuthor(), newsContentBean.getTitle(), tabName, false);
                moreCommBtn.setVisibility(commentBeanList.size() >= 5 ? View.VISIBLE : View.GONE);
                commentAdapter.regListener(DiscountContentActivity.this);
                myCommentListView.setAdapter(commentAdapter);
                // Tapping a top-level comment opens its thread, passing the page _id as 'nid' and
                // the comment id as 'id'.
                myCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 一级评论点击 进入二级评论
                        Intent intent = new Intent(DiscountContentActivity.this, DetailCommentActivity.class);
                        intent.putExtra("nid", _id);
                        intent.putExtra("tid", 0);
                        intent.putExtra("source_name", newsContentBean.getSource_name());
                        intent.putExtra("author", newsContentBean.getAuthor());
                        intent.putExtra("news_tab_name", tabName);
                        intent.putExtra("title", newsContentBean.getTitle());
                        intent.putExtra("comment_type", "news");
                        intent.putExtra("newsContentBean", newsContentBean);
                        intent.putExtra("id", commentBeanList.get(position).get_id());
                        BaseUtils.startActivity(DiscountContentActivity.this, intent);
                    }
                });
            } else if (msg.what == LOAD_HOT_NEWS_SUCCESS) {// 栏目热门新闻
                // Hot list, opened with position flag '2'.
                myHotListView.setAdapter(new RelevantHotAdapter(this, hotNewsBeanList, 2));

                myHotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("新闻标题", hotNewsBeanList.get(position).getTitle());
                            UserUtils.recordEvent(DiscountContentActivity.this, "打开热门新闻", json);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }
                        NewsUtils.openNews(DiscountContentActivity.this, hotNewsBeanList.get(position).get_id(), "2", tabName, hotNewsBeanList.get(position).getDoctype(), "详情页_大家都在看");
                    }
                });
                // Ad slot 2 takes the second ad when there are two or more. With exactly one ad,
                // it takes that ad only if slot 1 did not. Example: one ad and an empty related
                // list leave xgAdBean null, so the hot slot gets ad 0.
                if (hotNewsBeanList.size() > 0) {
                    if (mAdBeanList != null && mAdBeanList.size() > 0) {
                        if (mAdBeanList.size() > 1) {
                            hotAdBean = mAdBeanList.get(1);
                        } else if (xgAdBean == null) {
                            hotAdBean = mAdBeanList.get(0);
                        }
                    }
                    if (hotAdBean == null) {
                        mainLayoutView.findViewById(R.id.hot_ad_divider).setVisibility(View.GONE);
                    } else {
                        String showtype = hotAdBean.getShowtype();
                        if (showtype.equals("5097")) {
                            addAdView(hotAdBean, hotBigAd);
                        } else if (showtype.equals("5096")) {
                            addAdView(hotAdBean, hotBigAd1);
                        }
                    }
                }

            } else if (msg.what == LOAD_COMMENT_NEWS_SUCCESS) {// 评论 大家都正在讨论
                // Comment-news list, also opened with position flag '2'.
                m_lv_comment_news.setAdapter(new RelevantHotAdapter(this, commNewsBeanList, 2));
                m_lv_comment_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("新闻标题", commNewsBeanList.get(position).getTitle());
                            UserUtils.recordEvent(DiscountContentActivity.this, "打开热评新闻", json);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }
                        NewsUtils.openNews(DiscountContentActivity.this, commNewsBeanList.get(position).get_id(), "2", tabName, commNewsBeanList.get(position).getDoctype(), "详情页_大家都在讨论");
                    }
                });

                // Ad slot 3. With three ads it takes the third; with two, it takes the second only
                // if slot 1 or slot 2 is empty; with one, it takes that ad only if both are empty.
                // Example: ads [A, B, C] with all three lists non-empty fill the slots as A, B, C.
                if (commNewsBeanList.size() > 0) {
                    if (mAdBeanList != null && mAdBeanList.size() > 0) {
                        if (mAdBeanList.size() == 3) {
                            commAdBean = mAdBeanList.get(2);
                        } else if (mAdBeanList.size() == 2) {
                            if (xgAdBean == null || hotAdBean == null) {
                                commAdBean = mAdBeanList.get(1);
                            }
                        } else {
                            if (xgAdBean == null && hotAdBean == null) {
                                commAdBean = mAdBeanList.get(0);
                            }
                        }
                    }
                    if (commAdBean == null) {
                        mainLayoutView.findViewById(R.id.commnews_ad_divider).setVisibility(View.GONE);
                    } else {
                        String showtype = commAdBean.getShowtype();
                        if (showtype.equals("5097")) {
                            addAdView(commAdBean, m_ll_commnews_ad);
                        } else if (showtype.equals("5096")) {
                            addAdView(commAdBean, m_ll_commnews_ad1);
                        }
                    }
                } else {
                    // When there are no comment-news rows, the section title is hidden.
                    findViewById(R.id.tv_comment_news).setVisibility(View.GONE); // 大家正在评论 标题
                }
            } else if (msg.what == LOAD_SPECIALTOPIC_NEWS_SUCCESS) {  // 新闻带上的专题
                // Topic block, cleared and rebuilt each time. It stays hidden when the bean is
                // null or when is_today is '1'.
                m_lin_special_topic_news.setVisibility(View.VISIBLE);
                LinearLayout m_specialTopicNewsLayout = (LinearLayout) findViewById(R.id.special_topic_news_outline);
                m_specialTopicNewsLayout.removeAllViews();
                if (mSpecialTopicBean != null) {
                    if (!mSpecialTopicBean.getIs_today().equals("1")) {
                        TextView special_topic_title = (TextView) findViewById(R.id.special_topic_news_title); // 新闻带上的专题 标题
                        special_topic_title.setText(mSpecialTopicBean.getTitle());
                        TextView open_special_tv = (TextView) findViewById(R.id.open_special_tv); //  查看专题按钮
                        open_special_tv.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
                        m_lin_special_topic_news.findViewById(R.id.open_special_topic).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(DiscountContentActivity.this, SpecialTopicActivity.class);
                                intent.putExtra("special_topic_id", mSpecialTopicBean.get_id());
                                intent.putExtra("news_tab_name", tabName);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                BaseUtils.startActivity(DiscountContentActivity.this, intent);// 查看专题
                            }
                        });
                        // One row per topic entry, using the news list item layout with the date
                        // hidden.
                        for (int i = 0; i < mSpecialTopicBean.getRows().size(); i++) {
                            final SpecialTopicBean.RowsEntity rowsEntity = mSpecialTopicBean.getRows().get(i);
                            View itemView = LayoutInflater.from(DiscountContentActivity.this).inflate(R.layout.item_list_news, m_specialTopicNewsLayout, false);

                            ImageView m_iv_news_item_image = (ImageView) itemView.findViewById(R.id.news_item_image);
                            // An empty photo list loads a null model, so Glide shows the error
                            // drawable.
                            GlideApp.with(DiscountContentActivity.this)
                                    .load(rowsEntity.getPhoto().isEmpty() ? null : rowsEntity.getPhoto().get(0))
                                    .placeholder(R.drawable.base_load_default_img)
                                    .error(R.drawable.base_load_default_img)
                                    .centerCrop()
                                    .into(m_iv_news_item_image);

                            TextView m_tv_news_item_title = (TextView) itemView.findViewById(R.id.news_item_title);
                            m_tv_news_item_title.setText(rowsEntity.getTitle());

                            TextView m_tv_news_item_date = (TextView) itemView.findViewById(R.id.news_item_date);
                            m_tv_news_item_date.setVisibility(View.GONE);

                            TextView m_tv_news_item_source = (TextView) itemView.findViewById(R.id.news_item_source);
                            m_tv_news_item_source.setText(rowsEntity.getSource_name());

                            TextView m_tv_news_pageviews = (TextView) itemView.findViewById(R.id.news_pageviews);
                            // The comment count shows only when it parses to more than 0. A
                            // non-numeric value leaves it at 0 and hidden.
                            int pl_num = 0;
                            try {
                                pl_num = Integer.parseInt(rowsEntity.getComm_nums());
                                m_tv_news_pageviews.setText(pl_num + " 评论");
                            } catch (Exception e) {
                            }
                            m_tv_news_pageviews.setVisibility(pl_num > 0 ? View.VISIBLE : View.GONE);
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.logi(TAG, "itemView 专题 onClick");
                                    // Opens another instance of this activity for the entry. It
                                    // passes the topic id and name so setView keeps them rather
                                    // than reading them from the JSON.
                                    Intent intent = new Intent(DiscountContentActivity.this, DiscountContentActivity.class);
                                    intent.putExtra("_id", rowsEntity.get_id());
                                    intent.putExtra("news_position_flag", "0");
                                    intent.putExtra("news_tab_name", "专题");
                                    intent.putExtra("special_topic_id", mSpecialTopicBean.get_id());
                                    intent.putExtra("special_topic_name", mSpecialTopicBean.getTitle());
                                    BaseUtils.startActivity(DiscountContentActivity.this, intent);
                                }
                            });

                            m_specialTopicNewsLayout.addView(itemView);
                        }
                    } else {
                        m_lin_special_topic_news.setVisibility(View.GONE);
                    }
                } else {
                    m_lin_special_topic_news.setVisibility(View.GONE);
                }
            } else if (msg.what == LOAD_SPECIALCOLUMN_NEWS_SUCCESS) {
                // The column block reuses the topic container. It hides the header, button and
                // dividers, then shows a single column card. reprint_statement was found by
                // setView, which runs before this branch.
                reprint_statement.setVisibility(View.GONE);
                m_lin_special_topic_news.setVisibility(View.VISIBLE);
                LinearLayout m_specialTopicNewsLayout = (LinearLayout) findViewById(R.id.special_topic_news_outline);
                m_specialTopicNewsLayout.removeAllViews();
                m_lin_special_topic_news.findViewById(R.id.open_special_topic).setVisibility(View.GONE);//查看专题 按钮
                m_lin_special_topic_news.findViewById(R.id.special_topic_divider_line).setVisibility(View.GONE);//分割线
                m_lin_special_topic_news.findViewById(R.id.special_topic_news_title).setVisibility(View.GONE);//头部标题  新闻带上的专题
                m_lin_special_topic_news.findViewById(R.id.view_drvier_line1).setVisibility(View.GONE); //分割线
                m_lin_special_topic_news.findViewById(R.id.view_drvier_line2).setVisibility(View.GONE); //分割线
                View itemView = getLayoutInflater().inflate(R.layout.item_list_special_column, m_specialTopicNewsLayout, false);//专栏
                if (mSpecialColumnBean != null) {
                    // is_today '1' hides the block, as in the topic branch.
                    if (!mSpecialColumnBean.getIs_today().equals("1")) {
                        ImageView m_ivUserIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
                        TextView m_tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                        TextView m_tvGotoSpecialColumn = (TextView) itemView.findViewById(R.id.tv_goto_special_column);
                        TextView m_tvBrief = (TextView) itemView.findViewById(R.id.tv_brief);
                        m_tvBrief.setText(mSpecialColumnBean.getBrief());//专栏说明
                        m_tvTitle.setText(mSpecialColumnBean.getTitle());
                        m_tvGotoSpecialColumn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(DiscountContentActivity.this, SpecialColumnActivity.class);
                                intent.putExtra("news_tab_name", tabName);
                                intent.putExtra("special_column_id", mSpecialColumnBean.get_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                BaseUtils.startActivity(DiscountContentActivity.this, intent);
                            }
                        });
                        GlideApp.with(DiscountContentActivity.this)
                                .load(mSpecialColumnBean.getPictitle())
                                .placeholder(R.drawable.default_avatar)
                                .error(R.drawable.default_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideCircleTransform(this))
                                .into(m_ivUserIcon);
                        m_specialTopicNewsLayout.addView(itemView);
                    } else {
                        m_lin_special_topic_news.setVisibility(View.GONE);
                    }
                } else {
                    m_lin_special_topic_news.setVisibility(View.GONE);
                }
            } else if (msg.what == 386) {// 新闻数据加载完成
                initGuideAd();
                setCommentCount(comnum, favoriteNum);
                initDiscount();
                LogUtils.logi(TAG, "评论数 comnum", comnum + "" + "  商品数量" + newsContentBean.getSp().size() + "     " + (newsContentBean.getSp().size() > 0 ? newsContentBean.getSp().get(0).getImgUrl() : ""));
                if (xgNewsBeanList.size() <= 0) {
                    xgTitle.setVisibility(View.GONE);
                }
                if (hotNewsBeanList.size() <= 0) {
                    hotTitle.setVisibility(View.GONE);
                }
                LogUtils.logi(TAG, "newsContentBean.getIskeep()" + newsContentBean.getIskeep());
                // 收藏
                if (newsContentBean.getIskeep().equals("0")) {
                    // iskeep '0' shows the not-favourited icon; any other value shows the
                    // favourited one.
                    iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_discountcollect));
                } else {
                    iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_discountiscollect));
                }
                // The notice shows only when comnum is 0 or less.
                noCommNotice.setVisibility(comnum > 0 ? View.GONE : View.VISIBLE);
                myCommentListView.deferNotifyDataSetChanged();
            } else if (msg.what == POST_COMMENT_SUCCESS) {// 发布评论成功 刷新列表 隐藏发布按钮
                // Post success: clears the editor, builds the share snapshot, opens the share
                // popup, then inserts the new comment into the list.
                if (inputManager == null) {
                    inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                if (popupWindow != null) {
                    popupWindow.setEditText();
                }

                CommentBean bean = (CommentBean) msg.obj;
                if (mNewsBuildPicBean == null) {
                    mNewsBuildPicBean = new NewsBuildPicBean();
                }
                mNewsBuildPicBean.setComment(" " + bean.getSubject() + " ");
                mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
                mNewsBuildPicBean.setDevice(bean.getDevice());
                // changed is in seconds. Multiplying by 1000 gives the milliseconds Date expects
                // (86400 becomes 86400000), which is then formatted as month-day.
                long times = Long.parseLong(bean.getChanged()) * 1000;
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
                Date time = new Date(times);
                mNewsBuildPicBean.setCreated(formatter.format(time));
                // A missing photo list leaves the snapshot photo unset.
                try {
                    mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
                } catch (Exception e) {
                }
                mNewsBuildPicBean.setTitle(newsContentBean.getTitle());


                commentSuccessDialog(bean.get_id());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The new comment is inserted before the first comment whose commlike is '0', that
                // is, after the leading run of other values. Example: commlike
                // ['3','1','0','0','0'] puts it at index 2; the list grows to 6, and the last
                // entry is dropped to keep 5.
                int index = 0;
                while (index < commentBeanList.size()) {
                    if (commentBeanList.get(index).getCommlike().equals("0")) {
                        break;
                    }
                    index++;
                }
                commentBeanList.add(index, bean);
                if (commentBeanList.size() > 5) {
                    commentBeanList.remove(commentBeanList.size() - 1);
                }
                // The 'more' button shows once the trimmed list reaches 5.
                moreCommBtn.setVisibility(commentBeanList.size() < 5 ? View.GONE : View.VISIBLE);
                if (commentAdapter != null) {
                    commentAdapter.refrestListData(commentBeanList);
                }
                noCommNotice.setVisibility(View.GONE);
            } else if (msg.what == POST_REPLY_COMMENT_SUCCESS) {// 二级评论成功
                // The parent comment already holds the new reply from okHttpCommentReply. Only the
                // snapshot, the adapter refresh and the share popup remain to be done.
                CommentBean bean = (CommentBean) msg.obj;
                if (mNewsBuildPicBean == null) {
                    mNewsBuildPicBean = new NewsBuildPicBean();
                }
                mNewsBuildPicBean.setComment(" " + bean.getSubject() + " ");
                mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
                mNewsBuildPicBean.setDevice(bean.getDevice());
                long times = Long.parseLong(bean.getChanged()) * 1000;
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
                Date time = new Date(times);
                mNewsBuildPicBean.setCreated(formatter.format(time));
                try {
                    mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
                } catch (Exception e) {
                }
                mNewsBuildPicBean.setTitle(newsContentBean.getTitle());
                replySuccess();
                commentSuccessDialog(bean.get_id());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else if (msg.what == 387) {// 加载失败
                // Load or post failure: clears the progress dialog and the loading logo and shows
                // the reload button.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LoadingLogoManager.getInstance().deactivate();
                reLoadBtn.setVisibility(View.VISIBLE);
                Toast.makeText(this, "读取新闻，网络信号不佳！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == NEWS_UPON_SUCCESS) {
                // The counts are shown locally: the detail values, plus one on the side that was
                // voted. The bean itself is not updated. Example: biglike '12', dislike '3' and
                // like 1 show '13人喜欢' and '3人不喜欢'. Counts that cannot be parsed fall back to 0 for
                // both.
                int like = msg.arg1;
                if (newsContentBean == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("新闻来源", newsContentBean.getSource_name());
                    json.put("新闻作者", newsContentBean.getAuthor());
                    json.put("新闻标题", newsContentBean.getTitle());
                    json.put("新闻频道", tabName);
                    json.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    UserUtils.recordEvent(this, "喜欢新闻", json);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                int biglike;
                int dislike;
                try {
                    biglike = Integer.parseInt(newsContentBean.getBiglike());
                    dislike = Integer.parseInt(newsContentBean.getDislike());
                } catch (Exception e) {
                    biglike = 0;
                    dislike = 0;
                }

                if (like == 1) {
                    m_tv_like.setText((biglike + 1) + "人喜欢");
                    m_tv_did_like.setText(dislike + "人不喜欢");


                } else {
                    m_tv_like.setText(biglike + "人喜欢");
                    m_tv_did_like.setText((dislike + 1) + "人不喜欢");

                }
            } else if (msg.what == ON_PAGE_FINISHED) {//JS调用安卓方法
                // Only pages on the listed hosts, or the about:blank template, receive the token.
                if (mBodyWebView == null || !isOwnPage(mBodyWebView.getUrl())) {
                    return;
                }
                // Calls the page's getTokenVal function with the token inside single quotes.
                mBodyWebView.loadUrl("javascript:getTokenVal('" + LoginUser.TOKEN + "')");
                LogUtils.logi(TAG, "JS调用安卓方法 getTokenVal");
            } else if (msg.what == MSG_POST_COMMENT_FAILED) {//评论失败
                // The request succeeded but its response could not be parsed into a comment.
                Toast.makeText(this, "网络问题 发布评论失败！", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        } catch (Exception e) {
            LogUtils.logi(TAG, "new uargnt bug " + e.getMessage());
        }
    }

    /**
     * Fills the deal summary and the product grid. posttime is in seconds, and appending '000'
     * turns it into milliseconds ('1234' becomes 1234000); it is shown as 'MM-dd HH:mm' after the
     * source name. A non-numeric posttime throws, and handleMessage's catch absorbs it. Grid items
     * open their buy URL externally; empty URLs are ignored.
     */
    private void initDiscount() {
        buyView.setVisibility(View.VISIBLE);
        description.setText(newsContentBean.getDescription());
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String times = newsContentBean.getPosttime() + "" + "000";
        String posttimes = formatter.format(new Date(Long.parseLong(times)));
        posttime.setText(newsContentBean.getSource_name() + "  " + posttimes);
        source_name.setText("来自 " + newsContentBean.getAuthor());
        if (newsContentBean.getSp().size() > 0) {
            myGridView.setVisibility(View.VISIBLE);
            discountAdapter = new DiscountAdapter(this, newsContentBean.getSp(), myGridView);
            myGridView.setAdapter(discountAdapter);
        } else {
            myGridView.setVisibility(View.GONE);
        }
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String externalLink_url = newsContentBean.getSp().get(position).getBuyUrl();
                if (externalLink_url.isEmpty()) return;
                Uri uri = Uri.parse(externalLink_url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    /**
     * 读取新闻内容
     */
    private void okHttpNewsContent() {
        // Chooses the data source. The push path reports the push click and refreshes through
        // targeturl; otherwise a detail request is made by _id. The same subscriber handles the
        // response either way.
        Flowable<String> flowable = null;


        if (fromAvosPush) {
            // 推送统计
            okHttpPushClick();
            // 刷新并获取最新接口信息
            flowable = AppInfoUtil.getInfoInstance().updateInfoRx(
                    targeturl, getApplicationContext());

        } else {
            // With no id there is no request; the failure branch runs at once so the reload button
            // appears.
            if (BaseUtils.isEmptyStr(_id)) {
                handleMessage(NetWork.NetWorkMessage(387));
                return;
            }
            // Detail parameters: 'flag' carries newsPositionFlag and 'classify' carries the
            // channel id.
            Map<String, String> map = new HashMap<>();
            map.put("id", _id);
            map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
            map.put("token", LoginUser.TOKEN);
            map.put("flag", newsPositionFlag);
            map.put("sbID", BaseUtils.getImei(this));
            map.put("version", "1110");
            map.put("classify",tabId);
            flowable = contentRepository.newsDetail(map);

        }
        // Callbacks are observed on the main thread, where handleMessage's view updates have to
        // run.
        flowable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String response) {
                        try {
                            Gson gson = new Gson();
                            LogUtils.logtolongi(TAG, "打开新闻成功 response", new JSONObject(response).toString());
                            // The container key depends on the path: 'pushinfo' for push responses
                            // and 'data' otherwise. addNewsRows and addSpecialNewsRows make the
                            // same choice from fromAvosPush.
                            JSONObject loginResult = fromAvosPush ? new JSONObject(response).getJSONObject("pushinfo") : new JSONObject(response).getJSONObject("data");

                            try {
                                // ads_detail is read as a string, and text containing '[]' means
                                // there is no head ad. Any exception here is logged and leaves
                                // mGuideAdBean as it was.
                                String adObject = loginResult.getString("ads_detail");
                                LogUtils.logi(TAG, "adObject" + adObject);
                                if (adObject.contains("[]")) {
                                    LogUtils.logi(TAG, "ads_detail是空的");
                                } else {
                                    Type type = new TypeToken<GuideAdBean>() {
                                    }.getType();
                                    Gson gson1 = new Gson();
                                    mGuideAdBean = gson1.fromJson(adObject, type);
                                    LogUtils.logi(TAG, "adbean  id" + mGuideAdBean.get_id());

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.logi(TAG, e.toString());
                            }

                            // TypeToken's anonymous subclass keeps the generic type, so Gson knows
                            // the target class.
                            Type type = new TypeToken<NewsContentBean>() {
                            }.getType();
                            // A missing 'info' object throws into the outer catch and ends in the
                            // failure branch.
                            newsContentJson = loginResult.getJSONObject("info");
                            newsContentBean = gson.fromJson(newsContentJson.toString(), type);
                            if (newsContentBean != null) {
                                Message msg = NetWork.NetWorkMessage(LOAD_NEWS_BODY_SUCCESS);
                                handleMessage(msg);
                            }
                            // 'ads' must be parsed before the lists, because their branches assign
                            // ad slots from mAdBeanList. The lists then follow in related,
                            // comment, hot, comment-news order, which the slot 2 and slot 3 rules
                            // depend on.
                            try {
                                addNewsRows(response, "ads");
                            } catch (Exception e) {
                            }
                            addNewsRows(response, "xgnews");
                            addNewsRows(response, "comment");
                            addNewsRows(response, "hotnews");
                            addNewsRows(response, "commnews");
                            try {
                                addSpecialNewsRows(response, "zt_rows");
                            } catch (Exception e) {
                                LogUtils.logi(TAG, "addSpecialNewsRows zt_rows");
                            }
                            // Dispatched last, so the 386 branch sees every list already filled.
                            Message msg = NetWork.NetWorkMessage(386);
                            handleMessage(msg);
                        } catch (Exception e) {
                            Message msg = NetWork.NetWorkMessage(387);
                            handleMessage(msg);
                            LogUtils.logi(TAG, "打开新闻失败 e", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // For a ResultException, code 401 shows the message and leaves after 3 s;
                        // other codes do the same only when nothing has loaded yet. Any other
                        // throwable goes to the retry branch.
                        if (t instanceof ResultException) {
                            ResultException e = (ResultException) t;
                            if (e.getCode() == 401) {
                                showNewsTips(t.getMessage(), true);
                            } else {
                                if (newsContentBean == null) {
                                    showNewsTips(t.getMessage(), false);
                                }
                            }
                        } else {
                            Message msg = NetWork.NetWorkMessage(387);
                            handleMessage(msg);
                        }
                    }

                });
    }


    /**
     * 提示信息，三秒后返回
     */
    private void showNewsTips(String errMsg, boolean needRelogin) {
        // Shows errMsg in a tips dialog. After 3000 ms, on the main thread, it dismisses the
        // dialog and goes back, unless the activity is already finishing or destroyed.
        final Dialog dialog = new Dialog(this, R.style.TipsDialog);
        View dView = LayoutInflater.from(this).inflate(R.layout.tips_dialog, null);
        dialog.setContentView(dView);
        TextView titleTv = (TextView) dView.findViewById(R.id.confirm_title);
        titleTv.setText(errMsg);
        dialog.show();
        Flowable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!isFinishing() && !isDestroyed()) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
    }

    /**
     * 添加新闻列表内容
     */
    private void addNewsRows(String response, String keyName) {
        // Re-parses the whole response for one key. The list is cleared only after getJSONArray
        // finds the key, so a missing key throws first: the previous rows stay, no message is
        // sent, and that section is left as it was.
        Gson gson = new Gson();
        try {
            String contName = fromAvosPush ? "pushinfo" : "data";
            JSONObject loginResult = new JSONObject(response).getJSONObject(contName);
            JSONArray newsArray = loginResult.getJSONArray(keyName);
            if (newsArray == null) {
                LogUtils.logi(TAG, keyName + " 请求失败");
                return;
            } else {
                LogUtils.logi(TAG, "请求成功 keyname = " + keyName + ", Array len = " + newsArray.length() + ", newsArray json = " + newsArray.toString());
            }
            // Each list key clears, refills and then dispatches its section message; 'ads' only
            // refills mAdBeanList.
            if (keyName.equals("xgnews")) {
                xgNewsBeanList.clear();
                Type type = new TypeToken<List<RelatedNewsBean>>() {
                }.getType();
                List<RelatedNewsBean> xgNewsBeanListTmp = gson.fromJson(newsArray.toString(), type);
                xgNewsBeanList.addAll(xgNewsBeanListTmp);
                handleMessage(NetWork.NetWorkMessage(LOAD_REV_NEWS_SUCCESS));
            } else if (keyName.equals("comment")) {
                commentBeanList.clear();
                Type type = new TypeToken<List<CommentBean>>() {
                }.getType();
                LogUtils.logi(TAG, "comment", newsArray.toString());
                List<CommentBean> commentBeanListTmp = gson.fromJson(newsArray.toString(), type);
                commentBeanList.addAll(commentBeanListTmp);
                handleMessage(NetWork.NetWorkMessage(LOAD_COMMENT_SUCCESS));
            } else if (keyName.equals("hotnews")) {
                this.hotNewsBeanList.clear();
                Type type = new TypeToken<List<HotNewsBean>>() {
                }.getType();
                List<HotNewsBean> hotNewsBeanListTmp = gson.fromJson(newsArray.toString(), type);
                this.hotNewsBeanList.addAll(hotNewsBeanListTmp);
                handleMessage(NetWork.NetWorkMessage(LOAD_HOT_NEWS_SUCCESS));
            } else if (keyName.equals("commnews")) {//大家都在评论
                this.commNewsBeanList.clear();
                Type type = new TypeToken<List<HotNewsBean>>() {
                }.getType();
                List<HotNewsBean> commNewsBeanListTmp = gson.fromJson(newsArray.toString(), type);
                this.commNewsBeanList.addAll(commNewsBeanListTmp);
                handleMessage(NetWork.NetWorkMessage(LOAD_COMMENT_NEWS_SUCCESS));
            } else if (keyName.equals("ads")) {
                // No message is sent for ads; the list sections read mAdBeanList as they build.
                mAdBeanList.clear();
                Type type = new TypeToken<List<AdBean>>() {
                }.getType();
                List<AdBean> adBeanListTmp = gson.fromJson(newsArray.toString(), type);
                mAdBeanList.addAll(adBeanListTmp);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, keyName + " 请求异常 e", e.getMessage());
        }
    }

    /**
     * 添加专题内容
     */
    private void addSpecialNewsRows(String response, String keyName) {
        // Reads container.info.<keyName> as an object. is_hot '1' parses a topic and '0' a column;
        // other values dispatch nothing. Errors, including a missing key, are logged and leave the
        // earlier beans untouched.
        Gson gson = new Gson();
        try {
            LogUtils.logi(TAG, "addSpecialNewsRows start");
            String contName = fromAvosPush ? "pushinfo" : "data";
            JSONObject jsonObject = new JSONObject(response).getJSONObject(contName)
                    .getJSONObject("info").getJSONObject(keyName);
            if (jsonObject == null) {
                LogUtils.logi(TAG, keyName + " 请求失败");
                return;
            } else {
                // is_hot is read as a required string; a missing field throws into the catch.
                is_hot = jsonObject.getString("is_hot");
                LogUtils.logi(TAG, "专题请求成功 jsonObject = " + jsonObject.toString() + ", is_hot = " + is_hot);
            }
            if (is_hot.equals("1")) {// 查看专题内容
                Type type = new TypeToken<SpecialTopicBean>() {
                }.getType();
                mSpecialTopicBean = gson.fromJson(jsonObject.toString(), type);
                handleMessage(NetWork.NetWorkMessage(LOAD_SPECIALTOPIC_NEWS_SUCCESS));
            } else if (is_hot.equals("0")) {// 《有料》内容

                Type type = new TypeToken<SpecialColumnBean>() {
                }.getType();
                mSpecialColumnBean = gson.fromJson(jsonObject.toString(), type);
                handleMessage(NetWork.NetWorkMessage(LOAD_SPECIALCOLUMN_NEWS_SUCCESS));
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, keyName + " addSpecialNewsRows 请求异常 e", e.getMessage());
        }
    }

    /**
     * 显示评论提示
     */
    private void showCommentTips() {
        // Decides whether to fade in the comment tip, using daily counts in novice_guide_name
        // keyed as year-month-day without zero padding. It first deletes the keys for 8 to 37 days
        // back: the calendar moves back 7 days, then one more day before each of 30 deletions. The
        // lenient Calendar rolls across month ends.
        try {
            Calendar calendar = Calendar.getInstance();
            SharedPreferences sharedPreferences = getSharedPreferences("novice_guide_name", MODE_PRIVATE);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);// 从七天前开始清除
            for (int i = 0; i < 30; i++) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                String key = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH));
                sharedPreferences.edit().remove(key).commit();// 清除缓存
                sharedPreferences.edit().commit();
            }
            Calendar calendar1 = Calendar.getInstance();
            String key = "";
            int count = 0;
            // Sums the counts of the 6 days before today; 5 or more shown across those days skips
            // the tip.
            for (int i = 0; i < 6; i++) { // 统计前6天总共展示的次数
                calendar1.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH) - 1);
                key = calendar1.get(Calendar.YEAR) + "-" + (calendar1.get(Calendar.MONTH) + 1) + "-" + (calendar1.get(Calendar.DAY_OF_MONTH));
                String num = sharedPreferences.getString(key, "0");
                count += Integer.parseInt(num);
            }
            if (count >= 5) {// 在最近的6天内展示过5次 则不展示
                return;
            }

            Calendar today = Calendar.getInstance();
            String todayKey = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + (today.get(Calendar.DAY_OF_MONTH));
            // nextInt(15) returns 0 to 14, so each load has a 1-in-15 chance of choosing the tip.
            Random random = new Random();
            int value = random.nextInt(15);
            LogUtils.logi(TAG, "随机数字是" + (value));
            if (value == 6) {
                String todayCountStr = sharedPreferences.getString(todayKey, "0");
                int todayCount = Integer.parseInt(todayCountStr);
                LogUtils.logi(TAG, "今天已经出现广告的次数" + todayCount);
                // At most 2 per day, and none when the previous 6 days hold 4 and today already
                // has 1. Together with the check above, this keeps the seven-day total at 5 or
                // less.
                if (todayCount >= 2) {// 最多展示两次
                    return;
                } else if (count == 4 && todayCount == 1) {
                    return;
                }
                final LinearLayout m_ll_comment_tips = (LinearLayout) findViewById(R.id.ll_comment_tips);
                Handler handler = new Handler();
                // After 3 s the tip fades from opaque to transparent over 1 s. Today's count is
                // incremented right away, not when the fade runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(m_ll_comment_tips, "alpha", 1f, 0f);
                        alphaAnim.setDuration(1000);
                        alphaAnim.start();
                    }
                }, 3000);// 三秒后自动消失
                sharedPreferences.edit().putString(todayKey, (todayCount + 1) + "").apply();
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "获取评论tips失败" + e.getMessage());
        }
    }

    /**
     * 设置新闻相关数据
     */
    private void setView() {
        // annotation is read only for the log line below.
        String annotation = BaseUtils.getFieldStr(newsContentJson, "annotation");
        if (BaseUtils.isEmptyStr(sptopid)) {// 带过来的专题ID 不存在 则从 newsContentJson 中解析
            sptopid = BaseUtils.getFieldStr(newsContentJson, "topic");
            specialName = BaseUtils.getFieldStr(newsContentJson, "special_name");
        }
        if (!BaseUtils.isEmptyStr(sptopid) && !BaseUtils.isEmptyStr(specialName)) {
            ((TextView) findViewById(R.id.special_topic_title)).setText(specialName);
            specialTopicView.setVisibility(View.GONE);// 专题关闭
        } else {
            specialTopicView.setVisibility(View.GONE);
        }
        LogUtils.log3i(TAG, "topic", sptopid, "special_name", specialName, "annotation", annotation);
        // 是否已收藏
        try {
            // iskeep '0' means not favourited; a null value throws and is treated as not
            // favourited.
            if (newsContentBean.getIskeep().equals("0")) {
                isCollect = false;
            } else {
                isCollect = true;
            }
        } catch (Exception e) {
            isCollect = false;
        }
        LogUtils.log3i(TAG, "isCollect", isCollect + "", "_id", _id, "getIskeep", newsContentBean.getIskeep());

        // From here on, every request uses the id returned by the server instead of the launch
        // extra.
        _id = newsContentBean.get_id();
        newsTitle.setText(NewsUtils.ToDBC(newsContentBean.getTitle()));
        nodeSource.setText(newsContentBean.getSource_name());
        nodeDate.setText(BaseUtils.formatMillisTime(newsContentBean.getPosttime()));
        // A blank comment count means 0. A non-numeric one throws into handleMessage's catch and
        // skips the rest of setView.
        if (BaseUtils.isEmptyStr(newsContentBean.getComm_nums())) {
            comnum = 0;
        } else {
            comnum = Integer.parseInt(newsContentBean.getComm_nums());
        }
        if (BaseUtils.isEmptyStr(newsContentBean.getFavoriteNum())) {
            favoriteNum = "0";
        } else {
            favoriteNum = newsContentBean.getFavoriteNum();
        }
        nodeCommentCount.setText(comnum + "");
        reprint_statement = (TextView) findViewById(R.id.reprint_statement);//增加转载说明
        if (!BaseUtils.isEmptyStr(TidUtils.getLabelByTid(newsContentBean.getCopyright()))) {
            reprint_statement.setVisibility(View.VISIBLE);
            reprint_statement.setText(TidUtils.getLabelByTid(newsContentBean.getCopyright()));
            setReprintStatementStyle(reprint_statement, reprint_statement.getText().toString());
        } else {
            reprint_statement.setVisibility(View.VISIBLE);
        }
        // The like/dislike block appears only when favorite is '1', showing the raw counts.
        if (newsContentBean != null && newsContentBean.getFavorite().equals("1")) {
            m_ll_like_content.setVisibility(View.VISIBLE);
            m_tv_like.setText(newsContentBean.getBiglike() + "人喜欢");
            m_tv_did_like.setText(newsContentBean.getDislike() + "人不喜欢");


        }
        // WEIXIN_CIRCLE, WEIXIN and SINA shortcuts plus the generic share sheet. Each shares the
        // title, the plain-text body, the thumbnail and the detail path.
        ImageView moment_share = (ImageView) findViewById(R.id.moment_share);
        moment_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spanned body = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));
                ShareUtils.umengPlatformShare(DiscountContentActivity.this, umShareListener, newsContentBean.getTitle(), new StringBuilder(body).toString(), thumbUrl, newsContentBean.getPath(), SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        ImageView wechat_share = (ImageView) findViewById(R.id.wechat_share);
        wechat_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spanned body = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));
                ShareUtils.umengPlatformShare(DiscountContentActivity.this, umShareListener, newsContentBean.getTitle(), new StringBuilder(body).toString(), thumbUrl, newsContentBean.getPath(), SHARE_MEDIA.WEIXIN);
            }
        });
        ImageView weibo_share = (ImageView) findViewById(R.id.weibo_share);
        weibo_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spanned body = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));
                ShareUtils.umengPlatformShare(DiscountContentActivity.this, umShareListener, newsContentBean.getTitle(), new StringBuilder(body).toString(), thumbUrl, newsContentBean.getPath(), SHARE_MEDIA.SINA);
            }
        });
        ImageView more_share = (ImageView) findViewById(R.id.more_share);
        more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spanned body = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));
                ShareUtils.umengShare(DiscountContentActivity.this, umShareListener, newsContentBean.getTitle(), new StringBuilder(body).toString(), thumbUrl, newsContentBean.getPath());
            }
        });
        // 作者头像
        m_iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        try {
            // The avatar is the first authorImage entry. A missing list throws before Glide is
            // called, and the view keeps its inflated image.
            GlideApp.with(DiscountContentActivity.this)
                    .load(newsContentBean.getAuthorImage().get(0))
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(this))
                    .into(m_iv_user_icon);
        } catch (Exception e) {
        }
        // 作者等级
        BaseUtils.addVItem(newsContentBean.getVitem(), this, m_iv_v);
        // 作者昵称
        m_tv_name.setText(newsContentBean.getAuthor());
    }

    /**
     * 设置评论量和收藏量
     */
    private void setCommentCount(int commentCount, String collectCount) {
        // Counts below 1, negatives included, show as 0; collectCount is shown as given.
        if (commentCount >= 1) {
            m_tv_comment_count.setText(commentCount + "评论");
            tv_comentnum.setText("评论" + " " + commentCount);
        } else {
            m_tv_comment_count.setText("0评论");
            tv_comentnum.setText("评论" + " " + "0");
        }
        collectnum.setText("收藏" + " " + collectCount);
    }

    /**
     * 发布评论
     */
    private void okHttpPostComment(String content, String picKey, boolean isSya) {
        // Hides the keyboard and shows the 'posting' dialog before sending; the success and
        // failure branches dismiss it.
        hideKeyboard();
        String mUname = LoginUser.LOGIN_USER_BEAN.getNickyname();
        // A blank nickname is sent as an empty uname.
        if (BaseUtils.isEmptyStr(mUname)) {
            mUname = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);// 用户token
        map.put("nid", _id);
        map.put("uname", mUname);
        map.put("subject", content);//评论内容
        // facebag is sent only when a sticker was chosen, and merchantCode '1' only when isSya is
        // true.
        if (!TextUtils.isEmpty(picKey)) {
            map.put("facebag", picKey);//表情包标识
        }
        map.put("device", BaseUtils.getDeviceName());
        map.put("lat", BaseUtils.getLat() + "");
        map.put("lng", BaseUtils.getLng() + "");
        if (isSya) {
            map.put("merchantCode", "1");//商家
        }
        // GlobalSubscriber receives getDestroyPresenter(), and results are observed on the main
        // thread.
        new CommentRepository().commentPost(map, "news")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject commJson = response.getJSONObject("data");
                            Type type = new TypeToken<CommentBean>() {
                            }.getType();
                            CommentBean commentBean = gson.fromJson(commJson.toString(), type);
                            // If the server omits the author name, the local user's nickname and
                            // avatar fill it so the new row can render.
                            if (BaseUtils.isEmptyStr(commentBean.getName())) {
                                commentBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                commentBean.setAvatar(LoginUser.getUserAvatarPath());
                            }
                            Message msg = new Message();
                            msg.obj = commentBean;
                            msg.what = POST_COMMENT_SUCCESS;
                            handleMessage(msg);
                        } catch (Exception e) {
                            Message msg = NetWork.NetWorkMessage(MSG_POST_COMMENT_FAILED);
                            handleMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A post the server rejects shows the server's message. Other errors go to
                        // the 387 branch, which shows the reload button and its network toast.
                        if (t instanceof ResultException) {
                            Toast.makeText(DiscountContentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } else {
                            Message msg = NetWork.NetWorkMessage(387);
                            handleMessage(msg);
                        }
                    }
                });
    }

    /**
     * 用户 收藏
     */
    private void okHttpUserKeep() {
        // Sends the favourite request with type 'discount'. The server answers data 0 for not
        // favourited and any other value for favourited; the icon follows that answer and the
        // server's msg is shown as a toast. JSON errors are ignored.
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));
        map.put("nid", _id);
        map.put("type", "discount");
        contentRepository.userKeepAdd(map, this).subscribe(new GlobalSubscriber<JSONObject>(this) {
            @Override
            protected void active(JSONObject response) {

                try {
                    if (response.getInt("data") == 0) {

                        iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_discountcollect));

                    } else {

                        iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_discountiscollect));

                    }
                    Toast.makeText(DiscountContentActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                }


            }
        });
    }

    /**
     * 封装新闻网页
     *
     * @param webview
     * webiew本身
     */
    private void setWebView(WebView webview) {
        // Registers the JavaScript bridge object and enables JavaScript, so page scripts can call
        // the bridge's annotated methods.
        WebSettings webSettings = webview.getSettings();
        webview.addJavascriptInterface(new SydneyToday(), "SydneyToday");
        webSettings.setJavaScriptEnabled(true);//启用js脚本，有的网页自定义功能会用到等
        // Stored sizes '0' to '2' map to 75, 100 and 150 percent; '3' or any other value gives
        // 200.
        String texttype = SharedUtils.getStringFromPreferences(this, "texttype", "title", "1");
        if (texttype.equals("0")) {
            webSettings.setTextZoom(75);
        } else if (texttype.equals("1")) {
            webSettings.setTextZoom(100);
        } else if (texttype.equals("2")) {
            webSettings.setTextZoom(150);
        } else {
            webSettings.setTextZoom(200);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);// 自动加载图片
        // A wide viewport with overview mode fits the page to the screen width, and SINGLE_COLUMN
        // lays the text out in one column.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
//		设置此属性，支持缩放
        webSettings.setSupportZoom(true);
//		设置此属性，显示缩放按钮
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);// 隐藏webview缩放按钮
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUserAgentString(OkHttpUtils.getUserAgent(this));//增加特定浏览器字符串
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logi(TAG, "shouldOverrideUrlLoading 超链接 url", url);
                String host = Uri.parse(url).getHost();
                if (host != null && (host.contains("today.com") || host.contains("news.example"))) {
                    NewsUtils.openAdNews(DiscountContentActivity.this, url, "内部applink打开");
                } else {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (hitTestResult != null) {
                        int hitTestResultType = hitTestResult.getType();
                        if (hitTestResultType == WebView.HitTestResult.SRC_ANCHOR_TYPE || hitTestResultType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            Intent intent = new Intent(Intent.ACTION_VIEW); // 使用外部应用打开链接
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } else {
                            view.loadUrl(url);//在当前的webview中跳转到新的url
                        }
                    } else {
                        view.loadUrl(url);//在当前的webview中跳转到新的url
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Tracked at both start and finish, so getToken checks the page that is actually
                // loading.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentPageUrl = view.getUrl();
                LogUtils.logi(TAG, "onPageFinished 新闻页加载完成!");
                // Every finished page, template or external, runs the token step; the branch
                // filters pages with isOwnPage.
                handleMessage(NetWork.NetWorkMessage(ON_PAGE_FINISHED));
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });
    }

    /**
     * 是否为本应用渲染的新闻内容或本站页面
     */
    private boolean isOwnPage(String url) {
        // Decides whether a page may receive the token. An empty URL is rejected, and
        // 'about:blank', the URL of the local template, is accepted. Otherwise the host must equal
        // one of the two listed domains or end with a dot followed by one of them. A host that
        // only contains a domain name somewhere else fails.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.equals("about:blank")) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals("today.com") || host.endsWith(".today.com") || host.equals("news.example") || host.endsWith(".news.example"));
    }

    /**
     * Listens for the app's login-success broadcast so the page can receive the new token.
     */
    private void setReceiver() {
        //实例化广播
        loginSuccessReceiver = new LoginSuccessReceiver();
        //设置接收广播的类型
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("au.com.valtevio.today.login.success.ACTION");
        //注册广播
        registerReceiver(loginSuccessReceiver, intentFilter);
    }

    /**
     * On login success, re-runs the token step for the current page.
     */
    private class LoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("au.com.valtevio.today.login.success.ACTION")) {
                handleMessage(NetWork.NetWorkMessage(ON_PAGE_FINISHED));
                LogUtils.logi(TAG, "SaveAvatarReceiver 登录成功");
            }
        }
    }

    /**
     * 添加广告view
     */
    private void addAdView(final AdBean adb,
                           LinearLayout adBigLayout) {
        if (adb == null || adBigLayout == null) {
            return;
        }
        adBigLayout.removeAllViews();
        View itemView = null;
        String showtype = adb.getShowtype();
        if (showtype.equals("5096")) {// 广告为小图
            itemView = LayoutInflater.from(DiscountContentActivity.this).inflate(R.layout.item_list_ads_small_thumbnail, adBigLayout, false);
            TextView m_tv_ads_date = (TextView) itemView.findViewById(R.id.ads_date);
            ImageView news_item_image_small = (ImageView) itemView.findViewById(R.id.imageAds);
            TextView m_tv_news_item_title = (TextView) itemView.findViewById(R.id.ads_title);
            GlideApp.with(DiscountContentActivity.this)
                    .load(adb.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(news_item_image_small);
            Ads5096Util.resetStyle(itemView, m_tv_ads_date, adb.getInvestor(), adb.getComm_nums());
            m_tv_news_item_title.setText(adb.getTitle());
        } else if (showtype.equals("5097")) {// 广告为大图
            itemView = LayoutInflater.from(DiscountContentActivity.this).inflate(R.layout.item_list_ads_big_thumbnail, adBigLayout, false);
            if (adb.getPhoto().size() == 0) {
                itemView.setVisibility(View.GONE);
            } else {
                ImageView news_item_image_big = (ImageView) itemView.findViewById(R.id.imageAds);
                TextView m_tv_news_item_title = (TextView) itemView.findViewById(R.id.ads_title);
                LinearLayout newsLayout = (LinearLayout) itemView.findViewById(R.id.llAds);
                if (adb.getPhoto().size() == 1) {//图片
                    news_item_image_big.setVisibility(View.VISIBLE);
                    newsLayout.setVisibility(View.GONE);
                    GlideApp.with(DiscountContentActivity.this)
                            .load(adb.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(news_item_image_big);
                } else {
                    news_item_image_big.setVisibility(View.GONE);
                    newsLayout.setVisibility(View.VISIBLE);
                    ImageView news_item_image = (ImageView) itemView.findViewById(R.id.news_item_image);
                    ImageView news_item_image_2 = (ImageView) itemView.findViewById(R.id.news_item_image_2);
                    ImageView news_item_image_3 = (ImageView) itemView.findViewById(R.id.news_item_image_3);
                    GlideApp.with(DiscountContentActivity.this)
                            .load(adb.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(news_item_image);
                    GlideApp.with(DiscountContentActivity.this)
                            .load(adb.getPhoto().get(1))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(news_item_image_2);
                    if (adb.getPhoto().size() > 2) {
                        GlideApp.with(DiscountContentActivity.this)
                                .load(adb.getPhoto().get(2))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(news_item_image_3);
                    } else {
                        news_item_image_3.setVisibility(View.INVISIBLE);
                    }

                }

                Ads5097Util.resetStyle(itemView, adb.getInvestor(), adb.getComm_nums(), adb.getPhoto().size());
                m_tv_news_item_title.setText(adb.getTitle());
            }

        }
        if (itemView != null) {
            // Ad links whose host contains either listed domain open through openGuideNews; others
            // open as an activity page with the ad's id, URL and title.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Uri.parse(adb.getUrl()).getHost().contains("today.com") || Uri.parse(adb.getUrl()).getHost().contains("news.example")) {
                        NewsUtils.openGuideNews(DiscountContentActivity.this, adb.getUrl());
                    } else {
                        NewsUtils.openActive(DiscountContentActivity.this, adb.get_id(), adb.getUrl(), adb.getTitle());
                    }
                }
            });
            adBigLayout.addView(itemView);
        }
    }

    // 分享接口
    private void okHttpShareUpTopics() {
        // Reports a completed share for this page with category '1'.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", LoginUser.TOKEN);
        paramMap.put("sbID", BaseUtils.getImei(this));
        paramMap.put("catid", "1");
        paramMap.put("nid", _id);
        contentRepository.shareTopic(paramMap);
    }

    private void okHttpPushClick() {
        // Reports that the notification with pushNotifiId was opened.
        contentRepository.pushClick(pushNotifiId);
    }

    /**
     * super finishes this page first. A page opened from the splash ad then starts MainActivity,
     * with CLEAR_TOP and SINGLE_TOP reusing an existing instance.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromActivity.equals("SplashAdsActivity")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            BaseUtils.startActivity(this, intent, true);
        } else if (fromAvosPush) {
        }
    }

    /**
     * Collects the ads placed in the three slots, in slot order, skipping empty slots.
     */
    private List<AdBean> getSelectedAdList() {
        List<AdBean> list = new ArrayList<>();
        list.clear();
        if (xgAdBean != null) {
            list.add(xgAdBean);
        }
        if (hotAdBean != null) {
            list.add(hotAdBean);
        }
        if (commAdBean != null) {
            list.add(commAdBean);
        }
        return list;
    }


    /**
     * Sends a like (1) or dislike (2) once per page: the gate closes before the request and stays
     * closed even if the request fails. uid is empty for guests, while the token and sbID are sent
     * in both cases. Only a successful response updates the counts.
     */
    private void okHttpNewsUpon(int like) {
        if (isLike) {
            isLike = false;
            String uid = "";
            if (BaseUtils.isUserLogin(this)) {
                uid = LoginUser.LOGIN_USER_BEAN.getUid();
            }
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("token", LoginUser.TOKEN);
            paramMap.put("sbID", BaseUtils.getImei(this));
            paramMap.put("uid", uid);
            paramMap.put("nid", newsContentBean.get_id());
            paramMap.put("like", like + "");
            contentRepository.newsUpon(paramMap).subscribe(new GlobalSubscriber<JSONObject>(this) {
                @Override
                protected void active(JSONObject response) {
                    Message msg = NetWork.NetWorkMessage(NEWS_UPON_SUCCESS);
                    // like is captured by the callback and passed on through arg1.
                    msg.arg1 = like;
                    handleMessage(msg);
                }
            });
        }
    }

    /**
     * Splits a label longer than 5 characters. The first 4 characters go to both statement views
     * and the text from index 5 on stays in tv, so the character at index 4 is dropped. Example:
     * 'ABCD:EFGH' shows 'ABCD' and 'EFGH'. Labels of 5 or fewer characters are left unchanged.
     */
    private void setReprintStatementStyle(TextView tv, String text) {
        if (!BaseUtils.isEmptyStr(text) && text.length() > 5) {
            TextView tv_statement = (TextView) findViewById(R.id.tv_statement);
            TextView tv_statement1 = (TextView) findViewById(R.id.tv_statement1);
            String subStr = text.substring(0, 4);
            tv_statement.setText(subStr);
            tv_statement1.setText(subStr);
            tv.setText(text.substring(5));
        }
    }

    private void initTts(String text) {
        // Strips HTML tags with a lazy pattern that also spans line breaks, then removes ASCII
        // braces, full-width braces and lenticular brackets. For example, '<p>Hi 【x】</p>' becomes
        // 'Hi x'.
        String regEx = "<.+?>";
        Pattern htmlPattern = Pattern.compile(regEx, Pattern.DOTALL);
        Matcher m = htmlPattern.matcher(text);
        String textNew = m.replaceAll("").trim();
        String regTest = "[{}【】｛｝]";
        Pattern testPattern = Pattern.compile(regTest);
        Matcher m_test = testPattern.matcher(textNew);
        textNew = m_test.replaceAll("").trim();
        final String finalTextNew = textNew;
        LogUtils.logi(TAG, "语音播报 initTts textNew");
        // The first use creates the engine, and speech starts in onInit once it reports SUCCESS.
        // An unsupported Chinese locale only shows a toast; the speak call still runs.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(DiscountContentActivity.this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        int result = textToSpeech.setLanguage(Locale.CHINA);
                        if (result == TextToSpeech.LANG_MISSING_DATA ||
                                result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Toast.makeText(DiscountContentActivity.this, "不支持语音播报", Toast.LENGTH_SHORT).show();
                        }
                        viocePlay.setImageResource(R.drawable.voice_on);
                        textToSpeech.speak(finalTextNew, TextToSpeech.QUEUE_FLUSH, null);

                        // The progress listener is set after speak; it shuts the engine down when
                        // the utterance finishes or fails.
                        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {
                                LogUtils.logi(TAG, "语音播报开始 TextToSpeech utteranceId", utteranceId);
                            }

                            @Override
                            public void onDone(String utteranceId) {
                                LogUtils.logi(TAG, "语音播报结束 TextToSpeech onDone");
                                textToSpeech.stop();
                                textToSpeech.shutdown();
                            }

                            @Override
                            public void onError(String utteranceId) {
                                textToSpeech.stop();
                                textToSpeech.shutdown();
                            }
                        });
                    }
                }
            });
        } else {
            // The engine already exists, so QUEUE_FLUSH replaces anything still being spoken.
            viocePlay.setImageResource(R.drawable.voice_on);
            textToSpeech.speak(finalTextNew, TextToSpeech.QUEUE_FLUSH, null);
        }

    }

    /**
     * 加载头部引导广告
     */
    private void initGuideAd() {
        // Renders the head guide ad into m_rl_head_ad, replacing earlier children. showtype 5097
        // uses the big-image card: an id of '0' hides its title row, and an empty group_photo
        // falls back to photoUrl. With no photo the card is hidden, one photo shows large, and two
        // or more fill the three-image row. Any other showtype uses the simple head layout with
        // title, description and photoUrl.
        if (mGuideAdBean == null) {
            m_rl_head_ad.setVisibility(View.GONE);
        } else {
            m_rl_head_ad.setVisibility(View.VISIBLE);
            View adView = null;
            if (mGuideAdBean.getShowtype().equals("5097")) {
                adView = getLayoutInflater().inflate(R.layout.item_list_ads_big_thumbnail, m_rl_head_ad, false);
                //设置头部广告交叉样式
                if (mGuideAdBean.get_id().equals("0")) {
                    adView.findViewById(R.id.title_lv).setVisibility(View.GONE);
                }
                if (mGuideAdBean.group_photo.size() == 0) {
                    if (!TextUtils.isEmpty(mGuideAdBean.getPhotoUrl())) {
                        List<String> photoUrlList = new ArrayList<>();
                        photoUrlList.add(mGuideAdBean.getPhotoUrl());
                        mGuideAdBean.group_photo = photoUrlList;
                    }
                }
                if (mGuideAdBean.group_photo.size() == 0) {
                    adView.setVisibility(View.GONE);
                } else {
                    ImageView news_item_image_big = (ImageView) adView.findViewById(R.id.imageAds);
                    TextView m_tv_news_item_title = (TextView) adView.findViewById(R.id.ads_title);
                    LinearLayout newsLayout = (LinearLayout) adView.findViewById(R.id.llAds);
                    if (mGuideAdBean.group_photo.size() == 1) {
                        news_item_image_big.setVisibility(View.VISIBLE);
                        newsLayout.setVisibility(View.GONE);
                        GlideApp.with(DiscountContentActivity.this)
                                .load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(0)))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(news_item_image_big);
                    } else {
                        news_item_image_big.setVisibility(View.GONE);
                        newsLayout.setVisibility(View.VISIBLE);
                        ImageView news_item_image = (ImageView) adView.findViewById(R.id.news_item_image);
                        ImageView news_item_image_2 = (ImageView) adView.findViewById(R.id.news_item_image_2);
                        ImageView news_item_image_3 = (ImageView) adView.findViewById(R.id.news_item_image_3);
                        GlideApp.with(DiscountContentActivity.this)
                                .load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(0)))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(news_item_image);
                        GlideApp.with(DiscountContentActivity.this)
                                .load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(1)))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(news_item_image_2);
                        if (mGuideAdBean.group_photo.size() > 2) {
                            GlideApp.with(DiscountContentActivity.this)
                                    .load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(2)))
                                    .placeholder(R.drawable.base_load_default_list_banner)
                                    .error(R.drawable.base_load_default_list_banner)
                                    .fitCenter()
                                    .into(news_item_image_3);
                        } else {
                            news_item_image_3.setVisibility(View.INVISIBLE);
                        }
                    }
                    m_tv_news_item_title.setText(mGuideAdBean.getTitle());
                }
            } else {
                // 加载广告
                adView = getLayoutInflater().inflate(R.layout.news_content_head_ad, m_rl_head_ad, false);
                ImageView iv_ad = (ImageView) adView.findViewById(R.id.iv_ad);
                TextView tv_title = (TextView) adView.findViewById(R.id.tv_title);
                TextView tv_description = (TextView) adView.findViewById(R.id.tv_description);
                tv_title.setText(mGuideAdBean.getTitle());
                tv_description.setText(mGuideAdBean.getDescription());
                GlideApp.with(DiscountContentActivity.this)
                        .load(mGuideAdBean.getPhotoUrl())
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .into(iv_ad);
            }

            // 设置广告点击事件
            if (adView != null) {
                adView.setOnClickListener(new GuideAdListener());
                // 移除其他的View
                m_rl_head_ad.removeAllViews();
                // 添加当前View
                m_rl_head_ad.addView(adView);
            } else {
                m_rl_head_ad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Click handler for the head guide ad. For showtype 5096 and 5097 the URL host decides: a host
     * containing a listed domain goes to openGuideNews, any other to openActive. Errors such as a
     * URL without a host are caught and logged, and other showtypes go to openGuideNews directly.
     * The click is then recorded with the ad title.
     */
    class GuideAdListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String showtype = mGuideAdBean.getShowtype();
            if (showtype.equals("5096") || showtype.equals("5097")) {
                try {
                    if (Uri.parse(mGuideAdBean.getUrl()).getHost().contains("today.com") || Uri.parse(mGuideAdBean.getUrl()).getHost().contains("news.example")) {
                        NewsUtils.openGuideNews(DiscountContentActivity.this, mGuideAdBean.getUrl());
                    } else {
                        NewsUtils.openActive(DiscountContentActivity.this, mGuideAdBean.get_id(), mGuideAdBean.getUrl(), mGuideAdBean.getTitle());
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, " GuideAdListener error");
                }
            } else {
                NewsUtils.openGuideNews(DiscountContentActivity.this, mGuideAdBean.getUrl());
            }
            // 给头条广告埋点统计
            try {
                LogUtils.logi(TAG, "title" + title + "    id" + _id);
                UserUtils.setGoogleAnalytics("内容页广告", "新闻顶部", mGuideAdBean.getTitle());
            } catch (Exception e) {
                LogUtils.logi(TAG, "内容页广告点赞统计出错");
            }
        }
    }

    @Override
    public void showKeyboard(int mReplyPosition) {//点击评论回调设置当前位置，然后弹出窗口
        this.mReplyPosition = mReplyPosition;
        if (replypopupWindow == null) {
            replypopupWindow = new NewsCommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String content, boolean isSya) {
                    if (!TextUtils.isEmpty(content)) {
                        if (BaseUtils.isUserLogin(DiscountContentActivity.this)) {
                            content = replypopupWindow.getEditText();
                            String facebag = replypopupWindow.getFacebag();
                            okHttpCommentReply(content, facebag, isSya);
                            replypopupWindow.dismiss();
                        } else {
                            new UserLoginConfirmDialog(DiscountContentActivity.this, R.style.MediaTodayDialog).show();
                        }
                    } else {
                        Toast.makeText(DiscountContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        replypopupWindow.showCommentView(this);
    }

    /**
     * 发布回复评论
     */
    private void okHttpCommentReply(String content, String picKey, boolean isSya) {
        hideKeyboard();
        if (mReplyPosition == -1) {
            return;
        }
        // The parent comment is found by the stored position; pid and cid both carry its _iid.
        final CommentBean bean = commentBeanList.get(mReplyPosition);
        String pId = bean.get_iid();
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);// 用户token
        map.put("nid", _id);
        map.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
        map.put("pid", pId);// 回复评论ID
        map.put("cid", pId);
        map.put("subject", content);//评论内容
        if (!TextUtils.isEmpty(picKey)) {
            map.put("facebag", picKey);//表情包标识
        }
        map.put("ip", BaseUtils.getIp(this));
        map.put("device", BaseUtils.getDeviceName());
        map.put("lat", BaseUtils.getLat() + "");
        map.put("lng", BaseUtils.getLng() + "");
        if (isSya) {
            map.put("merchantCode", "1");//商家
        }
        new CommentRepository().commentPost(map, "news")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject commJson = null;
                            try {
                                commJson = response.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // If 'data' was missing, commJson is still null and this line throws
                            // into the catch, which runs the 387 branch.
                            String sub = commJson.optString("subject");
                            // Merges the reply locally. When the parent already has children, the
                            // reply is prepended and rpnums grows by one ('4' becomes '5').
                            // Otherwise the reply becomes the only child and rpnums is set to '1'.
                            if (bean.getChlids() != null && !bean.getChlids().isEmpty()) {//chlids  回复
                                CommentBean.ChlidsEntity item = new CommentBean.ChlidsEntity();
                                item.setSubject(sub);
                                item.setFacebag(commJson.optString("facebag"));
                                item.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                bean.getChlids().add(0, item);//回复
                                try {
                                    bean.setRpnums(Integer.parseInt(bean.getRpnums()) + 1 + "");
                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "rpnums error");
                                }
                            } else {
                                if (bean.getChlids() == null) {
                                    bean.setChlids(new ArrayList<CommentBean.ChlidsEntity>());
                                }
                                bean.getChlids().clear();
                                CommentBean.ChlidsEntity item = new CommentBean.ChlidsEntity();
                                item.setSubject(sub);
                                item.setFacebag(commJson.optString("facebag"));
                                item.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                bean.getChlids().add(item);//回复
                                bean.setRpnums("1");
                            }

                            Message msg = new Message();
                            msg.what = POST_REPLY_COMMENT_SUCCESS;
                            msg.obj = bean;
                            handleMessage(msg);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "发布评论失败 e", e.getMessage());
                            Message msg = NetWork.NetWorkMessage(387);
                            handleMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (t instanceof ResultException) {
                            Toast.makeText(DiscountContentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } else {
                            Message msg = NetWork.NetWorkMessage(387);
                            handleMessage(msg);
                        }

                    }
                });
    }

    /**
     * 隐藏软键盘并显示发布中提示
     */
    private void hideKeyboard() {
        // Asks the input method to hide a keyboard that was shown implicitly, then shows a
        // non-cancellable 200 by 100 pixel 'posting' dialog that is created once and reused.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);//发布中
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("发布中...");
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            params.width = 200;
            params.height = 100;
            params.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(params);
        }
        progressDialog.show();
    }

    /**
     * Clears the reply position, redraws the comment list from the changed beans and empties the
     * reply editor.
     */
    private void replySuccess() {
        Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();
        mReplyPosition = -1;
        if (commentAdapter != null) {
            commentAdapter.refrestListData(commentBeanList);
        }
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (replypopupWindow != null) {
            replypopupWindow.setEditText();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // 提供给网页JS调用的接口
    public class SydneyToday {
        private static final String TAG = "SydneyToday";

        public SydneyToday() {
            LogUtils.logi(TAG, "SydneyToday 构造");
        }

        @JavascriptInterface
        public void showImages(final int index, final String[] images) {
            // Hops to the UI thread to open the tapped image in ImageActivity; index must fall
            // inside images.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logi(TAG, "JS调用安卓方法 点击图展示大图 000 showImages index", index + "");
                    String url = images[index];
                    Intent intent = new Intent(DiscountContentActivity.this, ImageActivity.class);
                    intent.putExtra("url", url);
                    BaseUtils.startActivity(DiscountContentActivity.this, intent);
                }
            });

        }

        @JavascriptInterface
        public int isShowImages() {
            LogUtils.logi(TAG, "JS调用安卓方法 isShowImages");
            // 0 不加载/1 加载
            return 1;
        }

        @JavascriptInterface
        public String getToken() {
            LogUtils.logi(TAG, "JS调用安卓方法 getToken");
            // Returns the token only while the current page passes isOwnPage; any other page gets
            // an empty string.
            if (!isOwnPage(currentPageUrl)) {
                return "";
            }
            return LoginUser.TOKEN;
        }

        @JavascriptInterface
        public void clickVote() {
            LogUtils.logi(TAG, "JS调用安卓方法 clickVote");
            if (BaseUtils.isUserLogin(DiscountContentActivity.this)) {
                Intent intent = new Intent(DiscountContentActivity.this, UserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 327);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            } else {
                new UserLoginConfirmDialog(DiscountContentActivity.this, R.style.MediaTodayDialog).show();
            }
        }

        @JavascriptInterface
        public void clickVote(String url) {
            LogUtils.logi(TAG, "JS调用安卓方法 clickVote msg", url);
            if (BaseUtils.isEmptyStr(url)) {
                if (BaseUtils.isUserLogin(DiscountContentActivity.this)) {
                    Intent intent = new Intent(DiscountContentActivity.this, UserLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 327);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                } else {
                    new UserLoginConfirmDialog(DiscountContentActivity.this, R.style.MediaTodayDialog).show();
                }
            } else {
                Toast.makeText(DiscountContentActivity.this, url, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
