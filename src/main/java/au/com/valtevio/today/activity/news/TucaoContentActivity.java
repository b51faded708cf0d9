/*
 * Renders one user post (author, distance, text, photos, likers) and the lists below it: related,
 * hot and discussed items, recent comments, a topic or column block, and ads. It also handles
 * liking, collecting, commenting, replying and sharing. okHttpNewsContent fetches a JSON body by
 * id, or by push URL when opened from a push. The subscriber parses it into shared fields
 * (newsContentBean, the row lists, the ad beans), then calls handleMessage once per section. Each
 * section gets its own `what` code, and the calls run synchronously, not through a Handler. Ads
 * are parsed before the lists that place them, and the 386 step runs last to settle counts and
 * empty headings.
 */
package au.com.valtevio.today.activity.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.ImageActivity;
import au.com.valtevio.today.activity.PolicemanActivity;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.TucaoPublishActivity;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.adapters.news.RelevantHotAdapter;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.comment.LikeUsersBean;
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
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsCommentPopupWindow;
import au.com.valtevio.today.utils.NewsUtils;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen detail page. Besides item clicks, it acts as CommentAdapter.SoftKeyBoardListener:
 * the adapter calls showKeyboard(position) when a reply is requested on one of the listed
 * comments. Most state is written by the load path and read later by click handlers, so most
 * handlers assume newsContentBean is already set.
 */
public class TucaoContentActivity extends SwipeActivity implements AdapterView.OnItemClickListener, CommentAdapter.SoftKeyBoardListener {
    private static final String TAG = "TucaoContentActivity";
    private MyListView myCommentListView;
    private MyListView myXgListView;
    private MyListView myHotListView;
    private MyListView m_lv_comment_news;
    /**
     * Only stopped and shut down in onStop; the null check there makes that step a no-op when no
     * engine exists.
     */
    private TextToSpeech textToSpeech;
    private InputMethodManager inputManager;

    /**
     * Day/night flag. changeTheme flips it and writes the new value under the "themtype"/"them"
     * preference as the string "true" or "false".
     */
    protected boolean isNotNight = true;
    /**
     * Holds the last value changeimg wrote for the "changImge"/"imageview" preference.
     */
    protected boolean isChange = true;
    private int textSizeType = 1;
    /**
     * Set from the server's iskeep field in setView ("0" gives false, anything else true). initPop
     * copies it into the collect switch only when the settings popup is first built.
     */
    private boolean isCollect = false;
    /**
     * One-shot guard for the like request. okHttpNewsUpon clears it before sending and nothing
     * sets it back, so each activity instance sends at most one like.
     */
    private boolean isLike = true;

    /**
     * Filled by addNewsRows(body, "ads"), which must run before the xgnews, hotnews and commnews
     * rows. Their handlers pick ads from this list by index.
     */
    private List<AdBean> mAdBeanList = new ArrayList<>();

    private String tabName;
    private String title;
    /**
     * Starts as the "_id" extra. setView replaces it with the server's id, and later requests
     * (comment, reply, keep, share report) send that value.
     */
    private String _id;
    private String nid;
    private String tabId;

    /**
     * Index into commentBeanList of the comment being replied to; -1 means no reply is pending.
     * showKeyboard sets it and replySuccess resets it.
     */
    private int mReplyPosition = -1;

    private ImageView collectionBtn;
    private View commentBtn;
    private ImageView shareBtn;
    private ImageView reLoadBtn;
    private TextView mCommentsView;
    private LinearLayout layout_share;
    private RadioButton mSmallButton;
    private RadioButton mMediumButton;
    private RadioButton mBigButton;
    private RadioButton mLargeButton;
    private SlipSwitchView ssv_mode_switch;

    private String img_Type;
    /**
     * Each section has two ad slots. The plain slot receives showtype "5097" ads and the "1" slot
     * receives "5096" ads; addAdView fills whichever one matches.
     */
    private LinearLayout reComBigAd, hotBigAd, reComBigAd1, hotBigAd1, m_ll_commnews_ad, m_ll_commnews_ad1;
    private LinearLayout ll_content;

    /**
     * Chosen in the order related, hot, discussed. Each later choice looks at whether the earlier
     * ones are still null, which decides which index of mAdBeanList it takes.
     */
    private AdBean xgAdBean, hotAdBean, commAdBean;

    /**
     * Snapshot of the user's last posted comment or reply. It is built in the post-success
     * handlers and read by the share sheet (build-picture, SMS, email, copy link), so it must be
     * set before commentSuccessDialog opens.
     */
    private NewsBuildPicBean mNewsBuildPicBean;

    /**
     * Bottom-bar text view. After a post it is cleared, and its window token is used to hide the
     * soft keyboard.
     */
    public TextView etContent;

    private String sptopid;
    private String specialName;
    private RelativeLayout m_rl_like_content, m_rl_like, m_rl_tucao;
    private ImageView m_iv_like, m_iv_tucao;
    private TextView m_tv_like, m_tv_tucao;
    /**
     * Settings popup, built once by initPop and reused on later opens.
     */
    private PopupWindow popUp;

    private LoginSuccessReceiver loginSuccessReceiver;
    private TextView m_tv_nickname;
    private ImageView m_iv_v;
    private TextView m_tv_distance;
    private TextView m_tv_content, m_tv_device, m_tv_createtime;
    private ImageView m_iv_userAvatar;
    private MyGridView gv_photo1;
    private GridView gv_photo2;
    private MyGridView gv_photo3;
    private LinearLayout m_ll_likeuser;
    private LinearLayout m_ll_like;
    private TextView m_tv_jubao;
    private CommentAdapter commentAdapter;
    private View mainLayoutView;
    private View specialTopicView;
    private String fromActivity;
    private TextView xgTitle, commTitle, hotTitle;
    private TextView moreCommBtn, shafaBtn;
    private View noCommNotice;
    private View newsContentView;
    private LinearLayout m_lin_special_topic_news;

    /**
     * Spinner shown by hideKeyboard before a post. It is created lazily and reused; success,
     * failure and 387 handling dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Fires the share-button animation once after a delay. It is cancelled in onDestroy so the
     * task cannot touch views after the activity is gone.
     */
    private Timer timer;


    private RelativeLayout m_rl_head_ad;


    /**
     * Distinct from every other `what` code used here (0x111 is 273), so handleMessage can tell a
     * failed comment post from a load failure.
     */
    private int MSG_POST_COMMENT_FAILED = 0x111;
    private TextView m_tv_comment_count;

    //=============================================================分享
    private int space = 8;
    /**
     * Pixel sizes for the photo grids, set once by calc(). itemWidth is used for a single photo or
     * the 2×2 grid; imgWidth is one cell, half of itemWidth minus an 8 dp gap. space (8) is added
     * in dp inside calc.
     */
    private int itemWidth = 0;
    private int imgWidth = 0;

    /**
     * Entries for the two rows of the share sheet that commentSuccessDialog opens. initShare puts
     * eight entries in the first row and three in the second, and each entry's tag picks its
     * branch in the click handler.
     */
    private List<ShareBean> mFirstShareList = new ArrayList<>();
    private List<ShareBean> mSecondSShareList = new ArrayList<>();

    //友盟分享回调
    private UMShareListener umShareListener = new UMShareListener() {

        // Records a share event with the city, channel, title and platform name. A failure while
        // building the JSON is only logged, so sharing still goes on.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + platform);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                jsonObject.put("新闻频道", tabName);
                jsonObject.put("新闻标题", title);
                jsonObject.put("位置", "新闻详情");
                jsonObject.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(TucaoContentActivity.this, "新闻分享", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }


        // On success it shows a toast and reports the share to the server through
        // okHttpShareUpTopics.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            Toast.makeText(TucaoContentActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();
        }

        // An error message containing both "错误码" and "2008" gets the "app not installed" toast.
        // Any other error, including a null Throwable, gets the generic failure toast.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String errorMsg = t.getMessage();
                if (errorMsg != null && errorMsg.contains("错误码") && errorMsg.contains("2008")) {
                    Toast.makeText(TucaoContentActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TucaoContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TucaoContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        // A cancel from SHARE_MEDIA.QQ or SHARE_MEDIA.QZONE still calls okHttpShareUpTopics, the
        // same as onResult does. Cancels from other platforms only show a toast.
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TucaoContentActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }
    };

    /**
     * Works like umShareListener except that onStart records the event under "评论邀请", with only the
     * section, title and platform fields.
     */
    private UMShareListener umShareListener1 = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + platform);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("板块", tabName);
                jsonObject.put("标题", title);
                jsonObject.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(TucaoContentActivity.this, "评论邀请", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }


        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            Toast.makeText(TucaoContentActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String errorMsg = t.getMessage();
                if (errorMsg != null && errorMsg.contains("错误码") && errorMsg.contains("2008")) {
                    Toast.makeText(TucaoContentActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TucaoContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TucaoContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TucaoContentActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }

        }
    };

    /**
     * Each list is cleared and refilled by addNewsRows for its JSON key, then shown by the
     * matching LOAD_*_SUCCESS handler. Click handlers index into the same lists by adapter
     * position.
     */
    private List<RelatedNewsBean> xgNewsBeanList = new ArrayList<>();
    private List<CommentBean> commentBeanList = new ArrayList<>();
    private List<HotNewsBean> hotNewsBeanList = new ArrayList<>();
    private List<HotNewsBean> commNewsBeanList = new ArrayList<>();
    private NewsContentBean newsContentBean;
    /**
     * Raw "info" object from the detail response. setView reads fields through
     * BaseUtils.getFieldStr that the bean does not carry (annotation, topic, special_name).
     */
    private JSONObject newsContentJson;
    /**
     * Sent as the "flag" parameter of the detail request. It defaults to "" when the extra is
     * absent.
     */
    private String newsPositionFlag = "0";
    /**
     * Comment count parsed in setView. The 386 step uses it to set the counters and to show the
     * empty-comments notice when it is 0 or less.
     */
    private int comnum = 0;

    private SpecialTopicBean mSpecialTopicBean;
    private SpecialColumnBean mSpecialColumnBean;
    /**
     * Chooses the request and the JSON root key ("pushinfo" instead of "data"). onStop resets it
     * to false, so a reload after the activity stops takes the id-based path.
     */
    private boolean fromAvosPush = false;
    private String pushNotifiId = "0";
    /**
     * Copied from the bean when the body loads; "1" hides external0View and any other value shows
     * it.
     */
    private String external_links = "0";
    /**
     * First photo URL of the post, or "" when there is none. The share helpers send it as the
     * thumbnail.
     */
    private String thumbUrl = "";
    private View external0View;
    /**
     * Raw is_hot value from zt_rows: "1" builds a topic block, "0" a column block, and any other
     * value builds neither.
     */
    private String is_hot = "";

    private ContentRepository contentRepository;

    private String targeturl;
    private GuideAdBean mGuideAdBean;
    private TextView m_reprint_statement;

    /**
     * `what` codes for handleMessage. Senders build the Message and pass it straight in, so
     * handling happens on the caller's thread before the call returns.
     */
    private static final int LOAD_NEWS_BODY_SUCCESS = 102;
    private static final int LOAD_REV_NEWS_SUCCESS = 103;
    private static final int LOAD_COMMENT_SUCCESS = 104;
    private static final int LOAD_HOT_NEWS_SUCCESS = 105;
    private static final int LOAD_COMMENT_NEWS_SUCCESS = 128;
    private static final int LOAD_SPECIALTOPIC_NEWS_SUCCESS = 129;
    private static final int LOAD_SPECIALCOLUMN_NEWS_SUCCESS = 130;

    /**
     * Codes for user actions. Together with 386 (load finished), 387 (load or network failure) and
     * MSG_POST_COMMENT_FAILED, each maps to one branch of handleMessage.
     */
    private static final int USER_KEEP_SUCCESS = 49;
    private static final int POST_COMMENT_SUCCESS = 112;
    private static final int POST_REPLY_COMMENT_SUCCESS = 0x1000;
    private static final int ON_PAGE_FINISHED = 0x47;
    private static final int NEWS_UPON_SUCCESS = 0x100;

    /**
     * Order matters: views must exist before init and initComponent look them up, and
     * initComponent must run before okHttpNewsContent, whose handlers write into those views.
     * initShare fills the share lists that commentSuccessDialog reads later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads extras without a null check, so the activity must be started with an extras
        // bundle. init() reads nid and title again with "" defaults.
        Bundle bundle = getIntent().getExtras();
        nid = bundle.getString("nid");
        title = bundle.getString("title");
        // Needs only display metrics, so it can run before setContentView. itemWidth and imgWidth
        // must be set before any PhotoGridAdapter is built.
        calc();
        setContentView(R.layout.activity_tucao_content);

        contentRepository = new ContentRepository();

        BaseUtils.initToobarBar(this, R.id.app_toolbar);

        init();
        LoadingLogoManager.getInstance().activate(this);
        setReceiver();//注册广播
        initComponent();
        //加载数据
        okHttpNewsContent();
        googleAnalytics();
        initShare();
        initShareAnimation();

    }

    /**
     * Computes the single-photo edge. For example, at 1080 px wide with dip2px(this, 1) returning
     * 3: 1080/3 = 360, minus 40 = 320, then 320/3*2 = 212 in integer math, plus space gives 220
     * dp. That is 660 px, and imgWidth = (660 − 24) / 2 = 318 px.
     */
    private void calc() {
        int tw =
                (int) (this.getResources().getDisplayMetrics().widthPixels / BaseUtils.dip2px(this, 1) - 40f) / 3 * 2 + space;
        itemWidth = BaseUtils.dip2px(this, tw);
        imgWidth = (itemWidth - BaseUtils.dip2px(this, 8)) / 2;
    }

    /**
     * Logs a view event named from the channel, such as "新闻_澳洲_内容". It runs before the load, so
     * the ID value is the one from the intent extra.
     */
    private void googleAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        bundle.putString("标题", title);
        bundle.putString("ID", _id);
        AnalyticsManage.getInstance(this).logEvent("新闻_" + tabName + "_内容", bundle);
    }

    /**
     * Copies every launch extra into fields, with defaults for most of them, and looks up the
     * header views. tabId defaults to "", which matters for the "2018" check below.
     */
    private void init() {
        _id = getIntent().getExtras().getString("_id", "");
        newsPositionFlag = getIntent().getExtras().getString("news_position_flag", "");
        tabName = getIntent().getExtras().getString("news_tab_name", "澳洲");
        tabId = getIntent().getExtras().getString("news_tab_id", "");
        nid = getIntent().getExtras().getString("nid", "");
        sptopid = getIntent().getExtras().getString("special_topic_id", "");
        specialName = getIntent().getExtras().getString("special_topic_name", "");
        // No default is given here, so pushNotifiId can be null. It is only sent by
        // okHttpPushClick on the push path.
        pushNotifiId = getIntent().getExtras().getString("push_notification_id");
        fromAvosPush = getIntent().getExtras().getBoolean("from_avos_push", false);
        targeturl = getIntent().getExtras().getString("avos_push_json_url");
        LogUtils.log3i(TAG, "fromAvosPush", "" + fromAvosPush, "pushNotifiId", pushNotifiId, "targeturl", targeturl);
        // Saves the current nid under the "NewsNid" preference file, key "nid", overwriting the
        // value from any earlier post.
        SharedUtils.putStringInPreferences(TucaoContentActivity.this, "NewsNid", "nid", nid);
        title = getIntent().getExtras().getString("title", "");
        fromActivity = getIntent().getExtras().getString("from_activity", "MainActivity");
        if (fromAvosPush) {
            try {
                UserUtils.setGoogleAnalytics("打开推送", "新闻推送", title);
            } catch (Exception e) {
                LogUtils.logi(TAG, "打开推送统计出错");
            }
        }
        m_iv_userAvatar = (ImageView) findViewById(R.id.iv_userAvatar);
        m_iv_v = (ImageView) findViewById(R.id.iv_v);
        m_tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        m_tv_distance = (TextView) findViewById(R.id.tv_distance);
        m_tv_content = (TextView) findViewById(R.id.tv_content);
        m_tv_device = (TextView) findViewById(R.id.tv_device);
        m_tv_createtime = (TextView) findViewById(R.id.tv_createtime);
        gv_photo1 = (MyGridView) findViewById(R.id.gv_photo1);
        gv_photo2 = (GridView) findViewById(R.id.gv_photo2);
        gv_photo3 = (MyGridView) findViewById(R.id.gv_photo3);
        m_ll_likeuser = (LinearLayout) findViewById(R.id.ll_likeuser);
        m_ll_like = (LinearLayout) findViewById(R.id.ll_like);
        m_tv_jubao = (TextView) findViewById(R.id.tv_jubao);
        m_iv_tucao = (ImageView) findViewById(R.id.iv_tucao);
        m_tv_tucao = (TextView) findViewById(R.id.tv_tucao);
        // The report button gets a transparent fill, a 1 px stroke in the third text color and 15
        // dp corners, which gives a pill outline.
        int dp = BaseUtils.dip2px(this, 15);
        GradientDrawable gDrawable = new GradientDrawable();
        gDrawable.setColor(ContextCompat.getColor(this, R.color.transparent));    //背景填充的颜色
        gDrawable.setCornerRadius(dp);
        gDrawable.setStroke(1, ContextCompat.getColor(this, R.color.text_third_color));
        m_tv_jubao.setBackground(gDrawable);

        // Opens the report screen with the server id and title read from newsContentBean at click
        // time, so the post body must already have loaded.
        m_tv_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TucaoContentActivity.this, PolicemanActivity.class);
                intent.putExtra("nid", newsContentBean.get_id());
                intent.putExtra("_id", _id);
                intent.putExtra("life_uid", "");
                intent.putExtra("title", newsContentBean.getTitle());
                intent.putExtra("tname", tabName);
                intent.putExtra("fromYellowPage", false);
                intent.putExtra("life_type", "news");
                BaseUtils.startActivity(TucaoContentActivity.this, intent);
            }
        });

        gv_photo1.setVisibility(View.GONE);
        gv_photo2.setVisibility(View.GONE);
        gv_photo3.setVisibility(View.GONE);
        // Only when tabId is exactly "2018" does the button show the food icon and "share"
        // wording; every other value, including "", shows the tucao icon and text.
        if (!tabId.equals("2018")) {
            m_iv_tucao.setImageResource(R.drawable.icon_tucao_white);
            m_tv_tucao.setText("我也要吐槽");
        } else {
            m_iv_tucao.setImageResource(R.drawable.icon_food_white);
            m_tv_tucao.setText("我也要分享");
        }


    }

    /**
     * Fills the header from newsContentBean. It runs after setView inside the
     * LOAD_NEWS_BODY_SUCCESS handler, so _id already holds the server's id.
     */
    private void setValue() {

        BaseUtils.addVItem(newsContentBean.getVitem(), this, m_iv_v);

        if (BaseUtils.isEmptyStr(newsContentBean.getAuthor())) {
            m_tv_nickname.setText("土澳居民");
        } else {
            m_tv_nickname.setText(newsContentBean.getAuthor());
        }

        // An ishide of "1" hides the author. The avatar becomes one of fifteen bundled drawables
        // picked from the id: for _id "1234567", 1234567 / 100000 = 12 and 12 % 15 = 12, so
        // "anonymous_12" is used.
        if (newsContentBean.getIshide().equals("1")) {//隐藏
            try {
                int anonymousIndex = (int) ((Long.parseLong(_id) / 100000) % 15);
                // getIdentifier looks the drawable up by name at runtime. If _id is not numeric,
                // parseLong throws, the empty catch swallows it, and the nickname keeps the author
                // name set above.
                int resId = getResources().getIdentifier("anonymous_" + anonymousIndex, "drawable", getPackageName());
                GlideApp.with(this).
                        load(resId)
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .transform(new GlideCircleTransform(this))
                        .into(m_iv_userAvatar);
                m_tv_nickname.setText("匿名用户");

            } catch (Exception e) {

            }

        } else {
            // Uses the first author image. A null or empty list throws inside the try, and the
            // catch falls back to the default avatar.
            try {
                GlideApp.with(this).load(newsContentBean.getAuthorImage().get(0))
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .transform(new GlideCircleTransform(this))
                        .into(m_iv_userAvatar);

            } catch (Exception e) {
                m_iv_userAvatar.setImageResource(R.drawable.default_avatar);
            }
        }
        // Tapping the avatar opens the author's profile with position "1", but only while the post
        // is not anonymous. Exceptions such as a missing bean are logged.
        m_iv_userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String uid;
                    if (!newsContentBean.getIshide().equals("1")) {
                        Intent intent = new Intent(TucaoContentActivity.this, UserCenterActivity.class);
                        uid = newsContentBean.getUid();
                        intent.putExtra("uid", uid);
                        intent.putExtra("position", "1");
                        BaseUtils.startActivity(TucaoContentActivity.this, intent);
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "getUid e", e.getMessage());
                }

            }
        });
        // Shows the distance only for a non-empty value other than "0". It is first rounded to two
        // decimals with US symbols so parsing back works in any locale. For example, "0.456"
        // becomes 0.46 and shows "460m".
        if (!BaseUtils.isEmptyStr(newsContentBean.getDistance()) && !newsContentBean.getDistance().equals("0")) {
            DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            Double distance = Double.parseDouble(newsContentBean.getDistance());
            Double distance1 = Double.parseDouble(df.format(distance));
            String resultDistance;
            // The check uses the rounded value, so 0.9996 rounds to 1.00 and goes to the km
            // branch. That branch formats the unrounded distance, giving "1.0km".
            if (distance1 < 1) {
                resultDistance = (int) (distance1 * 1000) + "m";
            } else {
                // This formatter uses the default locale, so its decimal separator can differ from
                // the US-symbol formatter above. For example, "2.345" shows as "2.3km".
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                resultDistance = decimalFormat.format(distance) + "km";
            }
            m_tv_distance.setText("吐槽距离您" + resultDistance);
        } else {
            m_tv_distance.setText("距离未知");
        }
        m_tv_content.setText(newsContentBean.getTitle());
        m_tv_device.setText(newsContentBean.getAddress());
        // The created time goes through BaseUtils.formatMillisTime and is joined with the device
        // name and the "发布" suffix.
        m_tv_createtime.setText(BaseUtils.formatMillisTime(newsContentBean.getCreated()) + " " + newsContentBean.getDevice() + " 发布");

        // The photo count picks the grid. One photo goes in gv_photo3 as a square itemWidth view
        // and exactly four go in gv_photo2 at the same square size. Any other count, including an
        // empty list, uses gv_photo1 at its layout size.
        if (newsContentBean.getPhoto() != null) {
            if (newsContentBean.getPhoto().size() == 1) {
                gv_photo3.setVisibility(View.VISIBLE);
                gv_photo3.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                gv_photo3.setAdapter(new PhotoGridAdapter(this, newsContentBean.getPhoto()));
            } else if (newsContentBean.getPhoto().size() == 4) {
                gv_photo2.setVisibility(View.VISIBLE);
                gv_photo2.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                gv_photo2.setAdapter(new PhotoGridAdapter(this, newsContentBean.getPhoto()));
            } else {
                gv_photo1.setVisibility(View.VISIBLE);
                gv_photo1.setAdapter(new PhotoGridAdapter(this, newsContentBean.getPhoto()));
            }

        }
        //吐槽喜欢
        if (newsContentBean.getNewslike() == null || newsContentBean.getNewslike().isEmpty()) {
            m_ll_like.setVisibility(View.GONE);
        } else {
            // Shows the liker strip. Old avatar views are removed first, so a second load does not
            // append duplicates.
            m_ll_like.setVisibility(View.VISIBLE);
            m_ll_likeuser.removeAllViews();
            int count = newsContentBean.getNewslike().size();
            // Caps the strip at five avatars; the full list opens from the strip's own click
            // handler.
            if (newsContentBean.getNewslike().size() > 5) {
                count = 5;
            }
            View v;
            for (int i = 0; i < count; i++) {
                // Copied to a final local so each click handler reads its own liker index.
                final int posi = i;
                v = LayoutInflater.from(this).inflate(R.layout.tucao_like_persion_item, m_ll_likeuser, false);

                ImageView iv_person = (ImageView) v.findViewById(R.id.iv_like_person);
                ImageView iv_like_v = (ImageView) v.findViewById(R.id.iv_v);

                BaseUtils.addVItem(newsContentBean.getNewslike().get(i).getVitem(), this, iv_like_v);

                GlideApp.with(this).load(newsContentBean.getNewslike().get(i).getAvatar())
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .transform(new GlideCircleTransform(this))
                        .into(iv_person);
                // Opening a liker's profile needs a login. An empty uid or ChatUtils.NO_LOGIN_UID
                // counts as anonymous and only shows a toast, without recording the click event.
                iv_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BaseUtils.isUserLogin(TucaoContentActivity.this)) {
                            try {
                                String uid = newsContentBean.getNewslike().get(posi).getUid();
                                if (BaseUtils.isEmptyStr(uid) || uid.equals(ChatUtils.NO_LOGIN_UID)) {
                                    Toast.makeText(TucaoContentActivity.this, "匿名用户", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("位置", "评论");
                                    UserUtils.recordEvent(TucaoContentActivity.this, "点击用户头像", jsonObject);
                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                                }

                                Intent intent = new Intent(TucaoContentActivity.this, UserCenterActivity.class);
                                intent.putExtra("uid", uid);
                                LogUtils.logi(TAG, "点击头像 uid", uid);
                                BaseUtils.startActivity(TucaoContentActivity.this, intent);
                            } catch (Exception e) {
                                LogUtils.logi(TAG, "getUid e", e.getMessage());
                            }

                        } else {
                            UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(TucaoContentActivity.this, R.style.MediaTodayDialog);
                            dialog.show();
                        }
                    }
                });
                // The strip listener is set again on every pass, but each one opens the same
                // NewsLikeActivity for this post, so the last assignment wins with no change in
                // behavior.
                m_ll_likeuser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TucaoContentActivity.this, NewsLikeActivity.class);
                        intent.putExtra("nid", newsContentBean.get_id());
                        BaseUtils.startActivity(TucaoContentActivity.this, intent);

                    }
                });
                m_ll_likeuser.addView(v);
            }
            m_ll_likeuser.setVisibility(View.VISIBLE);
        }


        //设置版权声明
        m_reprint_statement = (TextView) findViewById(R.id.reprint_statement);
        if (BaseUtils.isEmptyStr(TidUtils.getLabelByTid(newsContentBean.getCopyright()))) {
            m_reprint_statement.setVisibility(View.VISIBLE);
        } else {
            m_reprint_statement.setVisibility(View.VISIBLE);
            m_reprint_statement.setText(TidUtils.getLabelByTid(newsContentBean.getCopyright()));
            setReprintStatementStyle(m_reprint_statement, m_reprint_statement.getText().toString());
        }

    }

    /**
     * Wires the static controls once. Handlers that read newsContentBean run on user clicks, which
     * normally come after the body has loaded.
     */
    private void initComponent() {
        mainLayoutView = findViewById(R.id.news_content_layout);

        //Special Topic 点击新闻专题
        specialTopicView = findViewById(R.id.open_special_topic);
        // Opens the column screen for sptopid. CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance in the task instead of stacking a new one.
        specialTopicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TucaoContentActivity.this, SpecialColumnActivity.class);
                intent.putExtra("special_column_id", sptopid);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                BaseUtils.startActivity(TucaoContentActivity.this, intent);
            }
        });


        // Ad containers, two per section: the plain ids take the big-thumbnail style and the "1"
        // ids the small one.
        reComBigAd = (LinearLayout) findViewById(R.id.reCom_ad);
        hotBigAd = (LinearLayout) findViewById(R.id.hot_ad);
        m_ll_commnews_ad = (LinearLayout) findViewById(R.id.ll_commnews_ad);
        reComBigAd1 = (LinearLayout) findViewById(R.id.reCom_ad1);
        hotBigAd1 = (LinearLayout) findViewById(R.id.hot_ad1);
        m_ll_commnews_ad1 = (LinearLayout) findViewById(R.id.ll_commnews_ad1);

        xgTitle = (TextView) findViewById(R.id.relevant_news_title);
        commTitle = (TextView) findViewById(R.id.news_comment_title);
        hotTitle = (TextView) findViewById(R.id.hot_news_title);

        xgTitle.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        commTitle.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        hotTitle.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));

        newsContentView = findViewById(R.id.news_info_content);
        // Kept invisible until LOAD_NEWS_BODY_SUCCESS sets it visible, so a half-filled layout is
        // never shown.
        newsContentView.setVisibility(View.INVISIBLE);
        external0View = findViewById(R.id.external_0_view);

        myXgListView = (MyListView) findViewById(R.id.relevant_list);
        myCommentListView = (MyListView) findViewById(R.id.comment_list);
        myHotListView = (MyListView) findViewById(R.id.hot_list);

        m_lv_comment_news = (MyListView) findViewById(R.id.lv_comment_news);
        mCommentsView = (TextView) findViewById(R.id.comments_count);
        m_lin_special_topic_news = (LinearLayout) findViewById(R.id.lin_special_topic_news);
        m_rl_like_content = (RelativeLayout) findViewById(R.id.rl_like_content);
        m_rl_like = (RelativeLayout) findViewById(R.id.rl_like);
        m_iv_like = (ImageView) findViewById(R.id.iv_like);
        m_tv_like = (TextView) findViewById(R.id.tv_like);
        m_rl_tucao = (RelativeLayout) findViewById(R.id.rl_tucao);

        // Tints the small like icon grey. The large like icon is tinted white further down.
        ImageView iv_like_small = (ImageView) findViewById(R.id.iv_icon_like);
        Drawable topicColorDrawable = ContextCompat.getDrawable(
                this, R.drawable.icon_like_default);
        ColorStateList topicColorStateList = ColorStateList.valueOf(Color.parseColor("#888888"));
        iv_like_small.setImageDrawable(BaseUtils.tintDrawable(topicColorDrawable, topicColorStateList));

        // Like button: red with 50 dp corners, tinted white. The tucao button below uses an amber
        // fill of the same shape.
        BaseUtils.gradientRadius(this, m_rl_like, "#e22a1e", BaseUtils.dip2px(this, 50));
        Drawable topicColorDrawable1 = ContextCompat.getDrawable(
                this, R.drawable.icon_like_default);
        ColorStateList topicColorStateList1 = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white));
        m_iv_like.setImageDrawable(BaseUtils.tintDrawable(topicColorDrawable1, topicColorStateList1));

        BaseUtils.gradientRadius(this, m_rl_tucao, "#EDAC25", BaseUtils.dip2px(this, 50));
        // On tap the button switches to its pressed look at once and the icon swaps mid-fade.
        // okHttpNewsUpon(1) then sends the like, and its own guard blocks any repeat request.
        m_rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.gradientRadius(TucaoContentActivity.this, m_rl_like, "#F6F5F1", BaseUtils.dip2px(TucaoContentActivity.this, 50));
                m_tv_like.setTextColor(Color.parseColor("#AF9F89"));
                Drawable topicColorDrawable = ContextCompat.getDrawable(
                        TucaoContentActivity.this, R.drawable.icon_like_default);
                ColorStateList topicColorStateList = ColorStateList.valueOf(Color.parseColor("#AF9F89"));
                Drawable drawable = BaseUtils.tintDrawable(topicColorDrawable, topicColorStateList);
                clickLikeAnim(m_iv_like, drawable);
                okHttpNewsUpon(1);
            }
        });

        // Sends tabId as "classify", so a new post goes to the same category as the one being
        // viewed. A user who is not logged in gets the confirm dialog instead.
        m_rl_tucao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isUserLogin(TucaoContentActivity.this)) {
                    Intent intent = new Intent(TucaoContentActivity.this, TucaoPublishActivity.class);
                    intent.putExtra("isanim", false);
                    intent.putExtra("classify", tabId);
                    BaseUtils.startActivity(TucaoContentActivity.this, intent);
                } else {
                    UserLoginConfirmDialog ul = new UserLoginConfirmDialog(TucaoContentActivity.this, R.style.MediaTodayDialog);
                    ul.show();
                }

            }
        });
        reLoadBtn = (ImageView) findViewById(R.id.reLoadImage);
        // Retry after a failed load. It hides itself and shows the loading logo again; the 387
        // branch shows it once more if the retry also fails.
        reLoadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reLoadBtn.setVisibility(View.GONE);
                LoadingLogoManager.getInstance().activate(TucaoContentActivity.this);
                okHttpNewsContent();
            }
        });


        // Calls onBackPressed first so the splash-origin redirect there still runs, then finish.
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();

            }
        });

        findViewById(R.id.open_comment_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList();
            }
        });

        collectionBtn = (ImageView) findViewById(R.id.image_collection);

        //收藏
        collectionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collecting needs a login. The toggle result comes back as USER_KEEP_SUCCESS,
                // which sets the selected state from the server's "data" value.
                if (BaseUtils.isUserLogin(TucaoContentActivity.this)) {
                    okHttpUserKeep();
                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(TucaoContentActivity.this, R.style.MediaTodayDialog);
                    dialog.show();
                }
            }
        });

        shareBtn = (ImageView) findViewById(R.id.function_share);
        layout_share = (LinearLayout) findViewById(R.id.layout_share);


        //友盟分享
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the body has loaded. The title names the author, or "匿名用户"
                // for hidden posts, whose photo is then left out of the share.
                if (newsContentBean == null) {
                    return;
                }
                String photoUrl = "";
                String name = "";
                if (!TextUtils.isEmpty(newsContentBean.getIshide()) && newsContentBean.getIshide().equals("1")) {
                    name = "匿名用户";
                    photoUrl = "";
                } else {
                    name = !TextUtils.isEmpty(newsContentBean.getAuthor()) ? newsContentBean.getAuthor() : "土澳居民";
                    if (newsContentBean.getPhoto() != null && !newsContentBean.getPhoto().isEmpty() && !name.equals("匿名用户")) {
                        photoUrl = newsContentBean.getPhoto().get(0);
                    }
                }
                String shareTitle = "来自" + name + "的吐槽";
                // The HTML body becomes plain text: getHtmlLabelString prepares it, Html.fromHtml
                // parses it, and a StringBuilder copies the Spanned into a String.
                Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));
                String shareContent = new StringBuilder(spanned).toString();
                String shareUrl = newsContentBean.getPath();
                ShareUtils.umengShare(TucaoContentActivity.this, umShareListener, shareTitle, shareContent, photoUrl, shareUrl);
                BaseUtils.isUserLogin(TucaoContentActivity.this);
            }
        });
        commentBtn = findViewById(R.id.comment);
        // The comment icon in the top bar opens the font, night-mode, image and collect settings
        // popup, not a comment box.
        commentBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initPop();
            }
        });

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        etContent = (TextView) findViewById(R.id.et_content);

        // Tapping the bottom input bar records an analytics event and opens the comment popup. If
        // newsContentBean is still null, the event is skipped through the catch but the popup
        // still opens.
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
                    UserUtils.recordEvent(TucaoContentActivity.this, "弹出新闻评论框", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }

                showCommentEditPopupWindow();
            }
        });

        // Shown only when five or more comments are listed; opens the full comment list.
        moreCommBtn = (TextView) findViewById(R.id.open_more_comm);
        moreCommBtn.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
        moreCommBtn.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        moreCommBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCommentList();
            }
        });
        noCommNotice = findViewById(R.id.no_comm_notice);

        // The "first comment" button in the empty-comments notice opens the same comment popup as
        // the bottom bar.
        shafaBtn = (TextView) findViewById(R.id.qiang_shafa);
        shafaBtn.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
        shafaBtn.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        shafaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    jsonObject.put("新闻频道", tabName);
                    jsonObject.put("新闻标题", title);
                    jsonObject.put("新闻来源", newsContentBean.getSource_name());
                    jsonObject.put("新闻作者", newsContentBean.getAuthor());
                    jsonObject.put("位置", "详情评论区");
                    UserUtils.recordEvent(TucaoContentActivity.this, "点击新闻评论", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                showCommentEditPopupWindow();
            }
        });

        m_rl_head_ad = (RelativeLayout) findViewById(R.id.rl_head_ad);
        m_tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        m_tv_comment_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList();
            }
        });
        // Starts as the word "评论"; setCommentCount replaces it once the count is known.
        m_tv_comment_count.setText("评论");
    }

    /**
     * One-time guide overlay. Once the flag is "true" it never shows again, and the flag is only
     * written when the user taps the overlay image.
     */
    private void openGuideDialog() {
        SharedPreferences share = getSharedPreferences("novice_guide_name", MODE_PRIVATE);
        String isPhotoGet = share.getString("guide_share_change_position1", "false");
        if (isPhotoGet.equals("true")) {
            return;
        }
        Dialog popupWindow = new Dialog(TucaoContentActivity.this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(TucaoContentActivity.this).inflate(R.layout.guide_share_change_position, null);
        popupWindow.setContentView(view);

        WindowManager.LayoutParams lp = popupWindow.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        popupWindow.getWindow().setAttributes(lp);

        // Not cancelable, so back and outside taps do nothing; the image is the only way to close
        // it.
        popupWindow.setCancelable(false);
        view.findViewById(R.id.iv_share_change_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                share.edit().putString("guide_share_change_position1", "true").apply();
            }
        });
        popupWindow.show();
    }

    /**
     * Builds the share-sheet entries. Each tag string must match a branch in
     * commentSuccessDialog's click handlers, or tapping that entry only closes the sheet.
     */
    private void initShare() {
        ShareBean shareBean1 = new ShareBean();
        shareBean1.setTag("buildpic");
        shareBean1.setTitle("生成图片");
        shareBean1.setDrawable(R.drawable.icon_build_pic);
        mFirstShareList.add(shareBean1);

        ShareBean shareBean = new ShareBean();
        shareBean.setTag("wxfriendcircle");
        shareBean.setTitle("微信朋友圈");
        shareBean.setDrawable(R.drawable.icon_wechat_friend_circle);
        mFirstShareList.add(shareBean);

        ShareBean shareBean2 = new ShareBean();
        shareBean2.setTag("wxfriend");
        shareBean2.setTitle("微信好友");
        shareBean2.setDrawable(R.drawable.icon_wechat);
        mFirstShareList.add(shareBean2);

        ShareBean shareBean3 = new ShareBean();
        shareBean3.setTag("qqfriend");
        shareBean3.setTitle("QQ好友");
        shareBean3.setDrawable(R.drawable.icon_qq);
        mFirstShareList.add(shareBean3);

        ShareBean shareBean4 = new ShareBean();
        shareBean4.setTag("sina");
        shareBean4.setTitle("新浪微博");
        shareBean4.setDrawable(R.drawable.icon_sina);
        mFirstShareList.add(shareBean4);

        ShareBean shareBean5 = new ShareBean();
        shareBean5.setTag("wxcoll");
        shareBean5.setTitle("微信收藏");
        shareBean5.setDrawable(R.drawable.icon_wechat_coll);
        mFirstShareList.add(shareBean5);

        ShareBean shareBean6 = new ShareBean();
        shareBean6.setTag("qqzone");
        shareBean6.setTitle("QQ空间");
        shareBean6.setDrawable(R.drawable.icon_qq_zone);
        mFirstShareList.add(shareBean6);

        ShareBean shareBean7 = new ShareBean();
        shareBean7.setTag("facebook");
        shareBean7.setTitle("Facebook");
        shareBean7.setDrawable(R.drawable.icon_facebook);
        mFirstShareList.add(shareBean7);


        // Second row: SMS, email and copy link. All three read mNewsBuildPicBean.getComment() when
        // tapped.
        ShareBean shareBean8 = new ShareBean();
        shareBean8.setTag("sms");
        shareBean8.setTitle("短信");
        shareBean8.setDrawable(R.drawable.icon_sms);
        mSecondSShareList.add(shareBean8);

        ShareBean shareBean9 = new ShareBean();
        shareBean9.setTag("email");
        shareBean9.setTitle("邮件");
        shareBean9.setDrawable(R.drawable.icon_email);
        mSecondSShareList.add(shareBean9);

        ShareBean shareBean10 = new ShareBean();
        shareBean10.setTag("copylink");
        shareBean10.setTitle("复制链接");
        shareBean10.setDrawable(R.drawable.icon_copylink);
        mSecondSShareList.add(shareBean10);

    }

    /**
     * Draws attention to the share button once per page. The delay defaults to 15 s and is
     * replaced only when the stored config has share_updown 1 and share_up.status 1.
     */
    private void initShareAnimation() {
        int delay = 15000;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(APIUtils.CHECK_PORT, MODE_PRIVATE);
            String port = sharedPreferences.getString(APIUtils.CHECK_PORT, "");
            JSONObject obj = new JSONObject(port);
            if (obj.getInt("share_updown") == 1) {
                JSONObject jsonObject = obj.getJSONObject("share_up");
                if (1 == jsonObject.getInt("status")) {
                    // The config gives seconds; for example, time 5 gives a 5000 ms delay. A
                    // missing or empty preference throws JSONException and keeps the default.
                    delay = jsonObject.getInt("time") * 1000;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Timer runs its task on a background thread, so the animation is posted back with
        // runOnUiThread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TucaoContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AnimationSet set1 = new AnimationSet(true);
                        // Shrinks the button to nothing around its centre over 500 ms. The rest of
                        // the effect starts from this animation's end callback.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(500);
                        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // At the end of the shrink, the padding is removed and the icon is
                                // swapped. An endless 1.0→0.8 pulse then starts on both axes, 1200
                                // ms per cycle, and a 500 ms grow brings the new icon back into
                                // view.
                                layout_share.setPadding(0, 0, 0, 0);
                                shareBtn.setImageResource(R.drawable.showicon_wx);
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(shareBtn, "scaleX", 1.0f, 0.8f);
                                scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(shareBtn, "scaleY", 1.0f, 0.8f);
                                scaleY.setRepeatCount(ObjectAnimator.INFINITE);
                                AnimatorSet animSet = new AnimatorSet();
                                animSet.play(scaleX).with(scaleY);  //两个动画同时开始
                                animSet.setDuration(1200);
                                animSet.start();

                                AnimationSet set2 = new AnimationSet(true);
                                ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                scaleAnimation.setDuration(500);
                                set2.addAnimation(scaleAnimation);
                                shareBtn.startAnimation(set2);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        set1.addAnimation(scaleAnimation);
                        shareBtn.startAnimation(set1);

                    }
                });

            }
        }, delay);
    }


    /**
     * Share sheet shown after a comment or reply posts. commentId builds the link that every entry
     * shares, and the texts use the logged-in user's nickname, so LoginUser.LOGIN_USER_BEAN must
     * be set.
     */
    private void commentSuccessDialog(String commentId) {
        LinearLayout mPopView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.dialog_new_content_comment_share, null);
        BaseUtils.tipsEditUser(mPopView, this);
        LinearLayout ll_first = (LinearLayout) mPopView.findViewById(R.id.ll_first);
        final LinearLayout ll_second = (LinearLayout) mPopView.findViewById(R.id.ll_second);
        final TextView tv_cancel = (TextView) mPopView.findViewById(R.id.tv_cancel);
        final PopupWindow mPopRadio = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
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
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopRadio.dismiss();
            }
        });
        // Anchored to the bottom of the root layout. Being focusable and outside-touchable, it
        // closes on back or on a tap outside.
        mPopRadio.showAtLocation((View) findViewById(R.id.news_content_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // One view per first-row entry, with the entry's tag stored on the view; the click handler
        // branches on that tag.
        for (int i = 0; i < mFirstShareList.size(); i++) {
            final View shareItemView = getLayoutInflater().inflate(R.layout.new_content_comment_share_item, mPopView, false);
            shareItemView.setTag(mFirstShareList.get(i).getTag());
            TextView tv_app = (TextView) shareItemView.findViewById(R.id.tv_value);
            ImageView iv_app = (ImageView) shareItemView.findViewById(R.id.iv_logo);
            tv_app.setText(mFirstShareList.get(i).getTitle());
            iv_app.setImageResource(mFirstShareList.get(i).getDrawable());
            ll_first.addView(shareItemView);
            shareItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every entry closes the sheet before acting, so the chosen share runs with
                    // the sheet gone.
                    String commentUrl = "http://sydney.news.example/comment/" + commentId;
                    mPopRadio.dismiss();
                    // Opens the picture builder only when a comment snapshot exists. The result
                    // comes back to onActivityResult under 0x777, which shares the captured
                    // bitmap.
                    if (v.getTag().toString().equals("buildpic")) {
                        //生成图片
                        if (mNewsBuildPicBean != null) {
                            Intent intent_build_pic = new Intent(TucaoContentActivity.this, NewsBuildPicActivity.class);
                            intent_build_pic.putExtra(v.getTag().toString(), mNewsBuildPicBean);
                            startActivityForResult(intent_build_pic, 0x777);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                        }

                    } else if (v.getTag().toString().equals("wxfriendcircle")) {
                        //微信朋友圈
                        String commentTitle = "示例新闻好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() +
                                "》的评论，快来跟帖吧！";
                        String shareUrl = commentUrl;
                        // The circle, favourites, QZone, Sina and Facebook entries share one long
                        // sentence with the link. The friend and QQ entries split it into a short
                        // title and a content line.
                        umengWxccShare(commentTitle, shareUrl);
                    } else if (v.getTag().toString().equals("wxfriend")) {
                        //微信好友
                        String title = "来自好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "的评论";
                        String content = "《" + newsContentBean.getTitle() + "》快来跟帖吧!";
                        String shareUrl = commentUrl;
                        umengWeixShare(title, content, shareUrl);
                    } else if (v.getTag().toString().equals("qqfriend")) {
                        //QQ好友
                        String title = "来自好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "的评论";
                        String content = "《" + newsContentBean.getTitle() + "》快来跟帖吧!";
                        String shareUrl = commentUrl;
                        umengQFriendShare(title, content, shareUrl);
                    } else if (v.getTag().toString().equals("sina")) {
                        //新浪微博SHARE_MEDIA.SINA
                        String commentTitle = "示例新闻好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() +
                                "》的评论，快来跟帖吧！";
                        String shareUrl = commentUrl;
                        umengSWbShare(commentTitle, shareUrl);
                    } else if (v.getTag().toString().equals("wxcoll")) {
                        //微信收藏SHARE_MEDIA.WEIXIN_FAVORITE
                        String commentTitle = "示例新闻好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() +
                                "》的评论，快来跟帖吧！";
                        String shareUrl = commentUrl;
                        umengWxCollShare(commentTitle, shareUrl);

                    } else if (v.getTag().toString().equals("qqzone")) {
                        //QQ空间
                        String commentTitle = "示例新闻好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() +
                                "》的评论，快来跟帖吧！";
                        String shareUrl = commentUrl;
                        umengQZoneShare(commentTitle, shareUrl);
                    } else if (v.getTag().toString().equals("facebook")) {
                        //FaceBook
                        String commentTitle = "示例新闻好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() +
                                "》的评论，快来跟帖吧！";
                        String shareUrl = commentUrl;
                        umengfacebookShare(commentTitle, shareUrl);

                    }

                }
            });

        }

        // Same construction for the second row. Each handler here reads mNewsBuildPicBean, which
        // the post-success handlers fill before this sheet opens.
        for (int i = 0; i < mSecondSShareList.size(); i++) {
            final View shareItemView = getLayoutInflater().inflate(R.layout.new_content_comment_share_item, mPopView, false);
            shareItemView.setTag(mSecondSShareList.get(i).getTag());
            TextView tv_app = (TextView) shareItemView.findViewById(R.id.tv_value);
            ImageView iv_app = (ImageView) shareItemView.findViewById(R.id.iv_logo);
            tv_app.setText(mSecondSShareList.get(i).getTitle());
            iv_app.setImageResource(mSecondSShareList.get(i).getDrawable());
            ll_second.addView(shareItemView);
            shareItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopRadio.dismiss();
                    String video_Url = "http://sydney.news.example/comment/" + commentId;
                    if (v.getTag().toString().equals("sms")) {
                        //短信
                        String commentTitle = "来自示例新闻好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() +
                                "对《" + newsContentBean.getTitle() + "》的评论：“" + mNewsBuildPicBean.getComment() + "”。下载示例新闻，查看更多精彩评论:" + video_Url;
                        String shareUrl = video_Url;
                        // SMS takes the whole sentence, link included, as its text; umengSmsShare
                        // ignores the separate URL.
                        umengSmsShare(commentTitle, shareUrl);
                    } else if (v.getTag().toString().equals("email")) {
                        //邮件
                        String commentTitle = "来自示例新闻好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() +
                                "对《" + newsContentBean.getTitle() + "》的评论：“" + mNewsBuildPicBean.getComment() + "”。下载示例新闻，查看更多精彩评论：" + video_Url;
                        String shareUrl = video_Url;
                        umengEmailShare(commentTitle, shareUrl);
                    } else if (v.getTag().toString().equals("copylink")) {
                        //复制链接
                        umengCopylinkShare(mNewsBuildPicBean.getComment(), video_Url);
                    }
                }
            });

        }

    }

    /**
     * Each helper sends through ShareUtils.umengPlatformShare with the post's first photo
     * (thumbUrl) as the image and umShareListener for results.
     */
    private void umengWxccShare(String title, String shareUrl) {
        String shareTitle = title;
        String shareContent = "";
        String shareImgUrl = thumbUrl;
        ShareUtils.umengPlatformShare(TucaoContentActivity.this, umShareListener, shareTitle, shareContent,
                shareImgUrl, shareUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * The content goes through the same HTML-to-plain-text step as the main share, so markup in
     * titles does not reach the platform.
     */
    private void umengWeixShare(String title, String content, String shareUrl) {
        String shareTitle = title;
        Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(content));
        String shareContent = new StringBuilder(spanned).toString();
        String shareImgUrl = thumbUrl;
        ShareUtils.umengPlatformShare(TucaoContentActivity.this, umShareListener, shareTitle, shareContent,
                shareImgUrl, shareUrl, SHARE_MEDIA.WEIXIN);

    }

    /**
     * Sina gets a two-space title with the whole sentence as content.
     */
    private void umengSWbShare(String title, String shareUrl) {
        String shareTitle = "  ";
        String shareContent = title;
        String shareImgUrl = thumbUrl;
        ShareUtils.umengPlatformShare(TucaoContentActivity.this, umShareListener, shareTitle, shareContent,
                shareImgUrl, shareUrl, SHARE_MEDIA.SINA);
    }

    private void umengQFriendShare(String title, String content, String shareUrl) {
        String shareTitle = title;
        Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(content));
        String shareContent = new StringBuilder(spanned).toString();
        String shareImgUrl = thumbUrl;
        ShareUtils.umengPlatformShare(TucaoContentActivity.this, umShareListener, shareTitle, shareContent,
                shareImgUrl, shareUrl, SHARE_MEDIA.QQ);

    }

    private void umengWxCollShare(String title, String shareUrl) {
        String shareTitle = title;
        String shareContent = "";
        String shareImgUrl = thumbUrl;
        ShareUtils.umengPlatformShare(TucaoContentActivity.this, umShareListener, shareTitle, shareContent,
                shareImgUrl, shareUrl, SHARE_MEDIA.WEIXIN_FAVORITE);
    }

    private void umengQZoneShare(String title, String shareUrl) {
        String shareTitle = title;
        String shareContent = "";
        String shareImgUrl = thumbUrl;
        ShareUtils.umengPlatformShare(TucaoContentActivity.this, umShareListener, shareTitle, shareContent,
                shareImgUrl, shareUrl, SHARE_MEDIA.QZONE);
    }

    private void umengfacebookShare(String title, String shareUrl) {
        String shareTitle = title;
        String shareContent = "";
        String shareImgUrl = thumbUrl;
        ShareUtils.umengPlatformShare(TucaoContentActivity.this, umShareListener, shareTitle, shareContent,
                shareImgUrl, shareUrl, SHARE_MEDIA.FACEBOOK);
    }

    /**
     * Sends text only, through a ShareAction aimed at SHARE_MEDIA.SMS; no image or URL is
     * attached.
     */
    private void umengSmsShare(String title, String shareUrl) {
        String shareTitle = title;
        new ShareAction(TucaoContentActivity.this).withText(shareTitle)
                .setPlatform(SHARE_MEDIA.SMS)
                .setCallback(umShareListener).share();
    }

    /**
     * The parameter holds the whole message text, not a nickname. The subject is a fixed title and
     * the body is that text after HTML cleanup.
     */
    private void umengEmailShare(String source_nickname, String shareUrl) {
        String shareTitle = "示例新闻评论分享";
        Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(source_nickname));
        String shareContent = new StringBuilder(spanned).toString();
        String shareImgUrl = thumbUrl;
        ShareUtils.umengPlatformShare(TucaoContentActivity.this, umShareListener, shareTitle, shareContent,
                shareImgUrl, shareUrl, SHARE_MEDIA.EMAIL);
    }

    /**
     * The listener is added before the clip is set and removes itself on its first callback, so
     * one copy shows one toast. Only the URL goes on the clipboard.
     */
    private void umengCopylinkShare(String shareContent, String shareUrl) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData compy = ClipData.newPlainText("复制", shareUrl);
        cm.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                Toast.makeText(TucaoContentActivity.this, "已复制链接", Toast.LENGTH_SHORT).show();
                cm.removePrimaryClipChangedListener(this);
            }
        });
        cm.setPrimaryClip(compy);
    }


    /**
     * AnimatorSet.setDuration(100) applies to each child, so the fade out and back in takes 200 ms
     * in all. The drawable swap at 100 ms lands when alpha reaches 0.
     */
    private void clickLikeAnim(final ImageView imageView, final Drawable drawable) {
        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(imageView, "alpha",
                1f, 0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageView, "alpha",
                0f, 1f);
        animatorSet2.playSequentially(anim1, anim2);
        animatorSet2.setDuration(100);
        animatorSet2.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setImageDrawable(drawable);
            }
        }, 100);
    }


    /**
     * Comment and reply popups, each created on first use and reused after that. The reply popup
     * is separate so its draft does not mix with a top-level comment.
     */
    public NewsCommentPopupWindow popupWindow;
    public NewsCommentPopupWindow replypopupWindow;

    /**
     * The send callback ignores empty content and asks guests to log in. The subject and face-bag
     * are read back from the popup itself, not from the callback argument.
     */
    private void showCommentEditPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new NewsCommentPopupWindow(this,
                    new CommentPopupWindow.OnSendListener() {

                        @Override
                        public void onSend(String content, boolean merchantCode) {
                            if (!TextUtils.isEmpty(content)) {

                                if (BaseUtils.isUserLogin(TucaoContentActivity.this)) {
                                    String subject = popupWindow.getEditText();
                                    String facebag = popupWindow.getFacebag();
                                    okHttpPostComment(subject, facebag, merchantCode);
                                    popupWindow.dismiss();

                                } else {
                                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(TucaoContentActivity.this, R.style.MediaTodayDialog);
                                    dialog.show();
                                }
                            } else {
                                Toast.makeText(TucaoContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        popupWindow.showCommentView(this);

    }


    /**
     * Only records the chosen size as an analytics event; no text size changes here.
     */
    private void setFontSize(String size) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("字体大小", size);
            UserUtils.recordEvent(this, "设置字体大小", jsonObject);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
    }

    /**
     * Built once and shown from the bottom on every call after that. Its switches read preferences
     * only at build time.
     */
    private void initPop() {
        if (popUp == null) {
            View contentView = getLayoutInflater().inflate(R.layout.pop_news_setting, null, false);
            updateRadioButtonBg(contentView);
            int w = getResources().getDisplayMetrics().widthPixels;
            // Full screen width and match-parent height. The translucent background (alpha 0x7d,
            // about half opaque) dims the page behind the settings panel.
            popUp = new PopupWindow(contentView, w, ViewGroup.LayoutParams.MATCH_PARENT, true);// 显示的窗口。
            popUp.setAnimationStyle(R.style.popupwindow_bottom);// 设置动画效果
            popUp.setContentView(contentView);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            ColorDrawable colorDrawable = new ColorDrawable(0x7d000000);
            popUp.setBackgroundDrawable(colorDrawable);
            // Any touch on the panel closes it. Returning false passes the event on, so the
            // switches still get the tap.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popUp.dismiss();
                    return false;
                }
            });

            RadioGroup RgOptionStyle = (RadioGroup) contentView.findViewById(R.id.detail_font_size);
            ssv_mode_switch = (SlipSwitchView) contentView.findViewById(R.id.ssv_night_mode_switch);
            ssv_mode_switch.updateSwitchState(false);
            // Writes the current flag and then calls changeTheme, which flips it and writes again;
            // after the call the stored value is the new one.
            ssv_mode_switch.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
                @Override
                public void onSwitched(boolean isSwitchOn) {
                    SharedUtils.putStringInPreferences(TucaoContentActivity.this, "themtype", "them", "" + isNotNight);
                    changeTheme();
                }
            });
            SlipSwitchView ssv_pic = (SlipSwitchView) contentView.findViewById(R.id.ssv_pic_switch);
            // The image switch shows the reverse of the stored flag: "true", the default, shows
            // off and "false" shows on.
            img_Type = SharedUtils.getStringFromPreferences(TucaoContentActivity.this, "changImge", "imageview", "true");
            if (Boolean.valueOf(img_Type)) {
                ssv_pic.updateSwitchState(false);
            } else {
                ssv_pic.updateSwitchState(true);
            }
            ssv_pic.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
                @Override
                public void onSwitched(boolean isSwitchOn) {
                    changeimg();
                }
            });
            final SlipSwitchView ssv_pic_swtch1 = (SlipSwitchView) contentView.findViewById(R.id.ssv_pic_switch1);
            if (Boolean.valueOf(img_Type)) {
                ssv_pic_swtch1.updateSwitchState(false);
            } else {
                ssv_pic_swtch1.updateSwitchState(true);
            }
            // Replaces the state set just above with the collect state at build time. Toggling
            // while logged in then calls okHttpUserKeep.
            ssv_pic_swtch1.setSwitchState(isCollect);
            ssv_pic_swtch1.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
                @Override
                public void onSwitched(boolean isSwitchOn) {
                    if (BaseUtils.isUserLogin(TucaoContentActivity.this)) {
                        ssv_pic_swtch1.setSwitchState(isSwitchOn);
                        okHttpUserKeep();
                    } else {
                        UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(TucaoContentActivity.this, R.style.MediaTodayDialog);
                        dialog.show();
                    }

                }
            });
        }

        popUp.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Flips the stored value and stores the result.
     */
    private void changeimg() {
        // For example, a stored "true" gives isChange false, and "false" is written back.
        isChange = !Boolean.valueOf(SharedUtils.getStringFromPreferences(TucaoContentActivity.this, "changImge", "imageview", "true"));
        SharedUtils.putStringInPreferences(TucaoContentActivity.this, "changImge", "imageview", "" + isChange);
    }

    /**
     * Switches the theme resource and the day/night flag together, then writes the flag under
     * "themtype"/"them".
     */
    private void changeTheme() {
        if (isNotNight) {
            this.setTheme(R.style.ThemeNight);
            isNotNight = false;
        } else {
            this.setTheme(R.style.AppTheme);
            isNotNight = true;

        }
        SharedUtils.putStringInPreferences(TucaoContentActivity.this, "themtype", "them", "" + isNotNight);
    }

    /**
     * The analytics step runs first and throws inside its try when the body has not loaded. The
     * list screen then opens only when newsContentBean is non-null, with the whole bean passed as
     * an extra.
     */
    public void openCommentList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            jsonObject.put("新闻频道", tabName);
            jsonObject.put("新闻标题", title);
            jsonObject.put("新闻来源", newsContentBean.getSource_name());
            jsonObject.put("新闻作者", newsContentBean.getAuthor());
            jsonObject.put("位置", "详情评论区");
            UserUtils.recordEvent(this, "进入新闻评论列表", jsonObject);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        if (newsContentBean != null) {
            Intent i = new Intent(this, CommentListActivity.class);
            i.putExtra("_id", _id);
            i.putExtra("tid", 0);
            i.putExtra("source_name", newsContentBean.getSource_name());
            i.putExtra("author", newsContentBean.getAuthor());
            i.putExtra("news_tab_name", tabName);
            i.putExtra("title", newsContentBean.getTitle());
            i.putExtra("comment_type", "news");
            i.putExtra("uid", newsContentBean.getUid());
            i.putExtra("newsContentBean", newsContentBean);
            BaseUtils.startActivity(this, i);
        }
    }


    /**
     * Only swaps the stored intent; nothing is reloaded, so the page keeps showing the first post.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Passes every result to UMShareAPI first so share callbacks arrive. 0x147 is the vote-login
     * result and 0x777 the picture builder, whose static CAPTURE_VIEW is shared when present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x147 && resultCode == RESULT_OK) {//登录成功刷新页面
            LogUtils.logi(TAG, "登录成功 0x147 刷新页面");
            Message msg = NetWork.NetWorkMessage(ON_PAGE_FINISHED);
            handleMessage(msg);
        } else if (requestCode == 0x777 && resultCode == RESULT_OK) {//生成图片分享
            if (NewsBuildPicActivity.CAPTURE_VIEW != null) {
                ShareUtils.umengPlatformShareBitmap(TucaoContentActivity.this,
                        umShareListener, NewsBuildPicActivity.CAPTURE_VIEW);
            }
        }
    }

    /**
     * Clearing fromAvosPush here sends any later retry or reload through the id-based request.
     */
    @Override
    protected void onStop() {
        super.onStop();
        fromAvosPush = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    /**
     * Unregisters the login receiver before super.onDestroy. It also cancels the pending
     * share-animation timer and detaches this activity from the comment adapter.
     */
    @Override
    protected void onDestroy() {
        if (loginSuccessReceiver != null) {
            unregisterReceiver(loginSuccessReceiver);
        }
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (commentAdapter != null) {
            commentAdapter.unRegListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Checks the stored font size ("0" to "3", default "1") and styles the four buttons for the
     * current city theme. An unknown size leaves none checked, and an unknown theme keeps the
     * layout's default colors.
     */
    public void updateRadioButtonBg(View rootView) {
        mSmallButton = (RadioButton) rootView.findViewById(R.id.rb_font_size_small);
        mMediumButton = (RadioButton) rootView.findViewById(R.id.rb_font_size_medium);
        mBigButton = (RadioButton) rootView.findViewById(R.id.rb_font_size_big);
        mLargeButton = (RadioButton) rootView.findViewById(R.id.rb_font_size_large);
        String typeface = SharedUtils.getStringFromPreferences(this, "texttype", "title", "1");
        if (typeface.equals("0")) {
            mSmallButton.setChecked(true);
        } else if (typeface.equals("1")) {
            mMediumButton.setChecked(true);
        } else if (typeface.equals("2")) {
            mBigButton.setChecked(true);
        } else if (typeface.equals("3")) {
            mLargeButton.setChecked(true);
        }

        // The five theme flags share the same pattern: city-specific text colors, with left,
        // middle, middle and right backgrounds forming one segmented bar.
        if (MainActivity.appThemeColorFlag.equals("sydney")) {
            mSmallButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_sydney));
            mMediumButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_sydney));
            mBigButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_sydney));
            mLargeButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_sydney));

            mSmallButton.setBackgroundResource(R.drawable.bg_option_left_sydney);
            mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_sydney);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_sydney);
            mLargeButton.setBackgroundResource(R.drawable.bg_option_right_sydney);

        } else if (MainActivity.appThemeColorFlag.equals("melbourne")) {
            mSmallButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_melbourne));
            mMediumButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_melbourne));
            mBigButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_melbourne));
            mLargeButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_melbourne));

            mSmallButton.setBackgroundResource(R.drawable.bg_option_left_melbourne);
            mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_melbourne);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_melbourne);
            mLargeButton.setBackgroundResource(R.drawable.bg_option_right_melbourne);

        } else if (MainActivity.appThemeColorFlag.equals("queensland")) {
            mSmallButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_queensland));
            mMediumButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_queensland));
            mBigButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_queensland));
            mLargeButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_queensland));

            mSmallButton.setBackgroundResource(R.drawable.bg_option_left_queensland);
            mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_queensland);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_queensland);
            mLargeButton.setBackgroundResource(R.drawable.bg_option_right_queensland);

        } else if (MainActivity.appThemeColorFlag.equals("adelaide")) {
            mSmallButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_adelaide));
            mMediumButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_adelaide));
            mBigButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_adelaide));
            mLargeButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_adelaide));

            mSmallButton.setBackgroundResource(R.drawable.bg_option_left_adelaide);
            mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_adelaide);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_adelaide);
            mLargeButton.setBackgroundResource(R.drawable.bg_option_right_adelaide);

        } else if (MainActivity.appThemeColorFlag.equals("perth")) {
            mSmallButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_perth));
            mMediumButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_perth));
            mBigButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_perth));
            mLargeButton.setTextColor(getResources().getColorStateList(R.color
                    .setting_option_text_color_perth));


            mSmallButton.setBackgroundResource(R.drawable.bg_option_left_perth);
            mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_perth);
            mBigButton.setBackgroundResource(R.drawable.bg_option_mid_perth);
            mLargeButton.setBackgroundResource(R.drawable.bg_option_right_perth);

        }
    }

    /**
     * Single dispatcher for every load, user-action and error result. Any exception in a branch
     * sends the page to the 387 failure path, except in 387 itself, which stops the handler from
     * recursing on its own failure.
     */
    public void handleMessage(Message msg) {
        JSONObject jsonObj;
        try {
            // The server's "data" of 1 means collected; its "msg" is shown as the toast and
            // recorded as the collect state.
            if (msg.what == USER_KEEP_SUCCESS) {
                jsonObj = (JSONObject) msg.obj;
                int data = jsonObj.getInt("data");
                collectionBtn.setSelected(data == 1);
                Toast.makeText(TucaoContentActivity.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    jsonObject.put("新闻频道", tabName);
                    jsonObject.put("新闻标题", title);
                    jsonObject.put("收藏状态", jsonObj.getString("msg"));
                    UserUtils.recordEvent(this, "新闻收藏", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
            } else if (msg.what == LOAD_NEWS_BODY_SUCCESS) {
                try {
                    // A missing or empty photo list throws here, which leaves thumbUrl as "".
                    thumbUrl = newsContentBean.getPhoto().get(0);
                } catch (Exception e) {
                    thumbUrl = "";
                }
                external_links = newsContentBean.getExternal_links();
                LogUtils.log2i(TAG, "copyright", newsContentBean.getCopyright(), "external_links", external_links);
                openGuideDialog();
                showCommentTips();
                ((ScrollView) findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
                setView();
                setValue();
                newsContentView.setVisibility(View.VISIBLE);
                LoadingLogoManager.getInstance().deactivate();
                if (external_links.equals("1")) {
                    LogUtils.logi(TAG, "source_url", newsContentBean.getSource_url());
                    external0View.setVisibility(View.GONE);
                } else {
                    newsContentBean.getContent();
                    // In the non-external case the scroll view switches to software layer
                    // rendering and the inline content view is shown.
                    findViewById(R.id.scrollview).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    external0View.setVisibility(View.VISIBLE);
                }


            } else if (msg.what == LOAD_REV_NEWS_SUCCESS) {
                // Related list. Taps record the title and open the item with position flag "1" and
                // a source label.
                RelevantHotAdapter adapter = new RelevantHotAdapter(TucaoContentActivity.this, xgNewsBeanList, "relev");
                myXgListView.setAdapter(adapter);
                myXgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("新闻标题", xgNewsBeanList.get(position).getTitle());
                            UserUtils.recordEvent(TucaoContentActivity.this, "打开相关新闻", jsonObject);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }
                        NewsUtils.openNews(TucaoContentActivity.this, xgNewsBeanList.get(position).get_id(), "1", tabName, xgNewsBeanList.get(position).getDoctype(), "详情页_相关新闻");

                    }
                });
                // The first ad goes to this section whenever the list is non-empty. If no ad is
                // placed, the divider is hidden so the section does not end in an empty gap.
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
                // The adapter gets the source, author, title and channel for its own event
                // logging. It registers this activity as the keyboard listener so reply taps reach
                // showKeyboard.
                commentAdapter = new CommentAdapter(TucaoContentActivity.this, commentBeanList, newsContentBean.getSource_name(), newsContentBean.getAuthor(), newsContentBean.getTitle(), tabName, true);
                moreCommBtn.setVisibility(commentBeanList.size() < 5 ? View.GONE : View.VISIBLE);
                commentAdapter.regListener(this);
                myCommentListView.setAdapter(commentAdapter);

                myCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the tapped comment's detail screen. The post id goes in as "nid"
                        // and the comment's own id as "id".
                        Intent i = new Intent(TucaoContentActivity.this, DetailCommentActivity.class);
                        i.putExtra("nid", _id);
                        i.putExtra("tid", 0);
                        i.putExtra("source_name", newsContentBean.getSource_name());
                        i.putExtra("author", newsContentBean.getAuthor());
                        i.putExtra("news_tab_name", tabName);
                        i.putExtra("title", newsContentBean.getTitle());
                        i.putExtra("comment_type", "news");
                        i.putExtra("newsContentBean", newsContentBean);
                        i.putExtra("id", commentBeanList.get(position).get_id());
                        BaseUtils.startActivity(TucaoContentActivity.this, i);
                    }
                });

            } else if (msg.what == LOAD_HOT_NEWS_SUCCESS) {
                // Hot list, opened with position flag "2" and its own source label.
                RelevantHotAdapter adapter = new RelevantHotAdapter(TucaoContentActivity.this, hotNewsBeanList, 2);
                myHotListView.setAdapter(adapter);
                myHotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("新闻标题", hotNewsBeanList.get(position).getTitle());
                            UserUtils.recordEvent(TucaoContentActivity.this, "打开热门新闻", jsonObject);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }
                        NewsUtils.openNews(TucaoContentActivity.this, hotNewsBeanList.get(position).get_id(), "2", tabName, hotNewsBeanList.get(position).getDoctype(), "详情页_大家都在看");

                    }
                });
                // Takes the second ad when there are two or more. With exactly one ad it takes it
                // only if the related section did not. For example, with one ad and an empty
                // related list, the hot section gets ad 0.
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

            } else if (msg.what == LOAD_COMMENT_NEWS_SUCCESS) {
                // Discussed list. When it is empty, the whole "tv_comment_news" heading is hidden
                // in the else branch below.
                RelevantHotAdapter adapter = new RelevantHotAdapter(TucaoContentActivity.this, commNewsBeanList, 2);
                m_lv_comment_news.setAdapter(adapter);
                m_lv_comment_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("新闻标题", commNewsBeanList.get(position).getTitle());
                            UserUtils.recordEvent(TucaoContentActivity.this, "打开热评新闻", jsonObject);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }
                        NewsUtils.openNews(TucaoContentActivity.this, commNewsBeanList.get(position).get_id(), "2", tabName, commNewsBeanList.get(position).getDoctype(), "详情页_大家都在讨论");

                    }
                });
                // Three ads: this section takes the third. Two: it takes the second only if one
                // earlier section went without. One, or four and more: it takes the first only if
                // both earlier sections went without.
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
                    findViewById(R.id.tv_comment_news).setVisibility(View.GONE);
                }

            } else if (msg.what == LOAD_SPECIALTOPIC_NEWS_SUCCESS) {
                // Topic block. An is_today of "1" or a null bean hides the whole area, even though
                // it was made visible first.
                m_lin_special_topic_news.setVisibility(View.VISIBLE);
                //专题区域
                LinearLayout specialLayout = (LinearLayout) findViewById(R.id.special_topic_news_outline);
                specialLayout.removeAllViews();
                if (mSpecialTopicBean != null) {
                    if (!mSpecialTopicBean.getIs_today().equals("1")) {
                        ((TextView) findViewById(R.id.special_topic_news_title)).setText(mSpecialTopicBean.getTitle());
                        TextView open_special_tv = (TextView) findViewById(R.id.open_special_tv);
                        open_special_tv.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
                        //专题item
                        for (int i = 0; i < mSpecialTopicBean.getRows().size(); i++) {
                            final SpecialTopicBean.RowsEntity rowsEntity = mSpecialTopicBean.getRows().get(i);
                            View itemView = LayoutInflater.from(this).inflate(R.layout.item_list_news, specialLayout, false);
                            ImageView image = (ImageView) itemView.findViewById(R.id.news_item_image);
                            // An empty photo list loads null into the view instead of throwing on
                            // get(0).
                            String photoUrl = rowsEntity.getPhoto().isEmpty() ? null : rowsEntity.getPhoto().get(0);
                            GlideApp.with(this)
                                    .load(photoUrl)
                                    .placeholder(R.drawable.base_load_default_img)
                                    .error(R.drawable.base_load_default_img)
                                    .centerCrop()
                                    .into(image);

                            TextView tv_title = (TextView) itemView.findViewById(R.id.news_item_title);
                            tv_title.setText(rowsEntity.getTitle());

                            TextView tv_date = (TextView) itemView.findViewById(R.id.news_item_date);
                            tv_date.setVisibility(View.GONE);

                            TextView tv_pageviews = (TextView) itemView.findViewById(R.id.news_pageviews);
                            // A comment count that does not parse, or is zero or less, hides the
                            // count label.
                            int commnum = 0;
                            try {
                                commnum = Integer.parseInt(rowsEntity.getComm_nums());
                                tv_pageviews.setText(commnum + " 评论");
                            } catch (Exception e) {
                                commnum = 0;
                            }

                            tv_pageviews.setVisibility(commnum > 0 ? View.VISIBLE : View.GONE);

                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.logi(TAG, "itemView 专题 onClick");
                                    // Opens another instance of this activity for the topic item,
                                    // passing the topic id and name so the new page keeps the
                                    // topic context.
                                    Intent intent = new Intent(TucaoContentActivity.this, TucaoContentActivity.class);
                                    intent.putExtra("_id", rowsEntity.get_id());
                                    intent.putExtra("news_position_flag", "0");
                                    intent.putExtra("news_tab_name", "专题");
                                    intent.putExtra("special_topic_id", mSpecialTopicBean.get_id());
                                    intent.putExtra("special_topic_name", mSpecialTopicBean.getTitle());
                                    BaseUtils.startActivity(TucaoContentActivity.this, intent);

                                }
                            });
                            specialLayout.addView(itemView);
                        }
                    } else {
                        m_lin_special_topic_news.setVisibility(View.GONE);
                    }
                } else {
                    m_lin_special_topic_news.setVisibility(View.GONE);
                }
            } else if (msg.what == LOAD_SPECIALCOLUMN_NEWS_SUCCESS) {
                // Column block. It hides the topic header, link and divider lines and shows a
                // single column card in their place.
                m_lin_special_topic_news.setVisibility(View.VISIBLE);
                //专题专栏区域
                LinearLayout specialLayout = (LinearLayout) findViewById(R.id.special_topic_news_outline);
                specialLayout.removeAllViews();

                m_lin_special_topic_news.findViewById(R.id.open_special_topic).setVisibility(View.GONE);
                m_lin_special_topic_news.findViewById(R.id.special_topic_divider_line).setVisibility(View.GONE);
                m_lin_special_topic_news.findViewById(R.id.special_topic_news_title).setVisibility(View.GONE);
                m_lin_special_topic_news.findViewById(R.id.view_drvier_line1).setVisibility(View.GONE);
                m_lin_special_topic_news.findViewById(R.id.view_drvier_line2).setVisibility(View.GONE);

                View columnItemView = getLayoutInflater().inflate(R.layout.item_list_special_column, specialLayout, false);
                if (mSpecialColumnBean != null) {
                    if (!mSpecialColumnBean.getIs_today().equals("1")) {
                        ImageView iv_user_icon = (ImageView) columnItemView.findViewById(R.id.iv_user_icon);
                        TextView tv_title = (TextView) columnItemView.findViewById(R.id.tv_title);
                        TextView tv_goto_special_column = (TextView) columnItemView.findViewById(R.id.tv_goto_special_column);
                        ((TextView) columnItemView.findViewById(R.id.tv_brief)).setText(mSpecialColumnBean.getBrief());
                        tv_title.setText(mSpecialColumnBean.getTitle());

                        // Opens the column screen with CLEAR_TOP and SINGLE_TOP, so a column
                        // screen already in the task is brought back, not stacked.
                        tv_goto_special_column.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TucaoContentActivity.this, SpecialColumnActivity.class);
                                intent.putExtra("news_tab_name", tabName);
                                intent.putExtra("special_column_id", mSpecialColumnBean.get_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                BaseUtils.startActivity(TucaoContentActivity.this, intent);
                            }
                        });


                        GlideApp.with(this).load(mSpecialColumnBean.getPictitle())
                                .placeholder(R.drawable.default_avatar)
                                .error(R.drawable.default_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideCircleTransform(this))
                                .into(iv_user_icon);
                        specialLayout.addView(columnItemView);
                    } else {
                        m_lin_special_topic_news.setVisibility(View.GONE);
                    }
                } else {
                    m_lin_special_topic_news.setVisibility(View.GONE);
                }
            } else if (msg.what == 386) {
                // The 386 step runs after every section has loaded. It builds the top ad, sets the
                // counters from comnum, and hides headings whose lists came back empty.
                initGuideAd();
                setCommentCount(comnum);
                LogUtils.logi(TAG, "评论数 comnum", "" + comnum);
                if (xgNewsBeanList.size() <= 0) {
                    xgTitle.setVisibility(View.GONE);
                }
                if (hotNewsBeanList.size() <= 0) {
                    hotTitle.setVisibility(View.GONE);
                }
                // The "no comments" notice is shown when comnum is 0 or less.
                noCommNotice.setVisibility(comnum > 0 ? View.GONE : View.VISIBLE);
                myCommentListView.deferNotifyDataSetChanged();

            } else if (msg.what == POST_COMMENT_SUCCESS) {
                // Comment posted: clears the inputs, hides the keyboard, takes the share snapshot,
                // opens the share sheet, then puts the new comment into the visible list.
                if (inputManager == null) {
                    inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                etContent.setText("");
                if (popupWindow != null) {
                    popupWindow.setEditText();
                }
                if (inputManager.isActive(etContent)) {
                    inputManager.hideSoftInputFromWindow(
                            etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                CommentBean commentBean = (CommentBean) msg.obj;

                if (mNewsBuildPicBean == null) {
                    mNewsBuildPicBean = new NewsBuildPicBean();
                }
                mNewsBuildPicBean.setComment(" " + commentBean.getSubject() + " ");
                mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
                mNewsBuildPicBean.setDevice(commentBean.getDevice());
                // The server's changed field is in seconds, so it is multiplied by 1000 before
                // formatting as "MM-dd" in the device's default time zone.
                long milisTime = Long.parseLong(commentBean.getChanged()) * 1000;
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                Date date = new Date(milisTime);
                String time = dateFormat.format(date);
                mNewsBuildPicBean.setCreated(time);
                try {
                    mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
                } catch (Exception e) {

                }
                mNewsBuildPicBean.setTitle(newsContentBean.getTitle());

                commentSuccessDialog(commentBean.get_id());

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // 新评论插在热评之后
                int index = 0;
                // The new comment goes after the leading comments whose commlike is not "0". For
                // example, commlike values "3", "1", "0", "0" give index 2. A null commlike throws
                // and goes to the 387 path.
                while (index < commentBeanList.size()) {
                    if (commentBeanList.get(index).getCommlike().equals("0")) {
                        break;
                    }
                    index++;
                }
                commentBeanList.add(index, commentBean);
                // Keeps at most five comments on the page by dropping the last one after the
                // insert.
                if (commentBeanList.size() > 5) {
                    commentBeanList.remove(commentBeanList.size() - 1);
                }
                moreCommBtn.setVisibility(commentBeanList.size() < 5 ? View.GONE : View.VISIBLE);
                if (commentAdapter != null) {
                    commentAdapter.refrestListData(commentBeanList);
                }
                noCommNotice.setVisibility(View.GONE);

            } else if (msg.what == POST_REPLY_COMMENT_SUCCESS) {
                // Reply posted: the same snapshot steps as a new comment. The reply was already
                // added to its parent bean, so replySuccess only needs to refresh the adapter.
                CommentBean commentBean = (CommentBean) msg.obj;
                if (mNewsBuildPicBean == null) {
                    mNewsBuildPicBean = new NewsBuildPicBean();
                }
                mNewsBuildPicBean.setComment(" " + commentBean.getSubject() + " ");
                mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
                mNewsBuildPicBean.setDevice(commentBean.getDevice());
                long milisTime = Long.parseLong(commentBean.getChanged()) * 1000;
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                Date date = new Date(milisTime);
                String time = dateFormat.format(date);
                mNewsBuildPicBean.setCreated(time);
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
            } else if (msg.what == NEWS_UPON_SUCCESS) {
                // arg1 carries the like flag passed to okHttpNewsUpon. A missing bean stops the
                // branch before any event is recorded.
                int isLike = msg.arg1;

                if (newsContentBean == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("新闻来源", newsContentBean.getSource_name());
                    jsonObject.put("新闻作者", newsContentBean.getAuthor());
                    jsonObject.put("新闻标题", newsContentBean.getTitle());
                    jsonObject.put("新闻频道", tabName);
                    jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    UserUtils.recordEvent(this, "喜欢新闻", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                int like;
                try {
                    // A biglike or dislike that is not numeric makes like 0. With biglike "12" and
                    // a like of 1, the label reads "13人喜欢".
                    like = Integer.parseInt(newsContentBean.getBiglike());
                    Integer.parseInt(newsContentBean.getDislike());
                } catch (Exception e) {
                    like = 0;
                }
                if (isLike == 1) {
                    m_tv_like.setText(like + 1 + "人喜欢");
                } else {
                    m_tv_like.setText(like + "人喜欢");
                }
            } else if (msg.what == ON_PAGE_FINISHED) {
                // Login results (0x147 and the login broadcast) both end here, and this branch
                // only logs.
                LogUtils.logi(TAG, "JS调用安卓方法 getTokenVal token");
            } else if (msg.what == 387) {
                // Load failure: closes any spinner and the loading logo, then shows the retry
                // button and a network toast.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                LoadingLogoManager.getInstance().deactivate();
                reLoadBtn.setVisibility(View.VISIBLE);
                Toast.makeText(TucaoContentActivity.this, "读取新闻，网络信号不佳！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_POST_COMMENT_FAILED) {
                Toast.makeText(TucaoContentActivity.this, "网络问题 发布评论失败！", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        } catch (Exception e) {
            // The 387 guard keeps a failure inside the failure branch from calling itself again
            // without end.
            LogUtils.logi(TAG, "handleMessage e", e.getMessage());
            if (msg.what != 387) {
                handleMessage(NetWork.NetWorkMessage(387));
            }
        }
    }

    /**
     * Two sources: the push path fetches targeturl and reports the push click, while the normal
     * path posts the detail request. Both results are parsed on the main thread by the same
     * subscriber.
     */
    private void okHttpNewsContent() {
        Flowable<String> stringFlowable;
        if (fromAvosPush) {
            okHttpPushClick();
            stringFlowable = AppInfoUtil.getInfoInstance().updateInfoRx(targeturl, getApplicationContext());
        } else {
            // With no id there is nothing to request, so the page goes straight to the failure
            // state with the retry button.
            if (BaseUtils.isEmptyStr(_id)) {
                Message msg = NetWork.NetWorkMessage(387);
                handleMessage(msg);
                return;
            }

            // Sends "0.0" for latitude and longitude when no location fix is stored.
            String mLat = "0.0";
            String mLon = "0.0";
            if (BaseUtils.LOC != null) {
                mLat = BaseUtils.LOC.getLatitude() + "";
                mLon = BaseUtils.LOC.getLongitude() + "";
            }
            Map<String, String> map = new HashMap<>();
            map.put("id", _id);
            map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
            map.put("token", LoginUser.TOKEN);
            map.put("flag", newsPositionFlag);
            map.put("sbID", BaseUtils.getImei(this));
            map.put("version", "1110");
            map.put("classify", tabId);
            map.put("lat", mLat);
            map.put("lng", mLon);

            stringFlowable = contentRepository.newsDetail(map);
        }
        stringFlowable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String bodyJson) {
                        try {
                            Gson gson = new Gson();
                            LogUtils.logi(TAG, "打开新闻成功 response", new JSONObject(bodyJson).toString());
                            JSONObject dataJSONObject;
                            // Push responses wrap the payload in "pushinfo" and normal ones in
                            // "data"; addNewsRows and addSpecialNewsRows make the same choice.
                            if (fromAvosPush) {
                                dataJSONObject = new JSONObject(bodyJson).getJSONObject("pushinfo");
                            } else {
                                dataJSONObject = (new JSONObject(bodyJson)).getJSONObject("data");
                            }

                            try {
                                // The top ad is optional. An "ads_detail" that is absent or an
                                // empty array "[]" leaves mGuideAdBean null, and initGuideAd then
                                // hides the slot.
                                if (dataJSONObject.has("ads_detail") && !dataJSONObject.get("ads_detail").toString().equals("[]")) {
                                    JSONObject adJSONObject = dataJSONObject.getJSONObject("ads_detail");
                                    Type type = new TypeToken<GuideAdBean>() {
                                    }.getType();
                                    mGuideAdBean = new Gson().fromJson(adJSONObject.toString(), type);
                                    LogUtils.logi(TAG, "adbean  id" + mGuideAdBean.get_id());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Type type = new TypeToken<NewsContentBean>() {
                            }.getType();
                            // "info" is required. Without it this throws, and the outer catch
                            // shows the failure state.
                            newsContentJson = dataJSONObject.getJSONObject("info");
                            newsContentBean = gson.fromJson(newsContentJson.toString(), type);

                            try {
                                // Likers are optional. A missing or bad "newslike" leaves the
                                // bean's list as parsed, and setValue hides the strip when it is
                                // null or empty.
                                Type likeUserType = new TypeToken<List<LikeUsersBean>>() {
                                }.getType();
                                List<LikeUsersBean> likeList = gson.fromJson(dataJSONObject.getJSONArray("newslike").toString(), likeUserType);
                                newsContentBean.setNewslike(likeList);
                            } catch (Exception e) {
                                LogUtils.logi(TAG, "list error");
                            }

                            // The body is rendered before the other rows are parsed, so the page
                            // becomes visible even if later sections fail.
                            if (newsContentBean != null) {
                                Message msg = NetWork.NetWorkMessage(LOAD_NEWS_BODY_SUCCESS);
                                handleMessage(msg);
                            }

                            // The ads must be parsed before the xgnews, hotnews and commnews rows,
                            // since their handlers pick ads by index.
                            try {
                                addNewsRows(bodyJson, "ads");
                            } catch (Exception e) {

                            }

                            // Order matters: related then hot then discussed, because each
                            // section's ad choice looks at the ads picked before it.
                            addNewsRows(bodyJson, "xgnews");
                            addNewsRows(bodyJson, "comment");
                            addNewsRows(bodyJson, "hotnews");
                            addNewsRows(bodyJson, "commnews");

                            try {
                                addSpecialNewsRows(bodyJson, "zt_rows");
                            } catch (Exception e) {
                                LogUtils.logi(TAG, "addSpecialNewsRows zt_rows");
                            }
                            // Runs only after every section above, and finishes the page with
                            // counts and empty headings.
                            Message activeMsg = NetWork.NetWorkMessage(386);
                            handleMessage(activeMsg);

                        } catch (Exception e) {
                            Message msg = NetWork.NetWorkMessage(387);
                            handleMessage(msg);

                            LogUtils.logi(TAG, "打开新闻失败 e", e.getMessage());
                        }
                    }


                    // A ResultException carries a server message; it is shown for 3 s before the
                    // page closes. Other errors go to the retry state.
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            showNewsTips(e.getMessage());
                        } else {
                            Message msg = NetWork.NetWorkMessage(387);
                            handleMessage(msg);
                        }
                    }
                });
    }

    /**
     * Shows the server message and leaves the page after 3 s, unless the activity is already
     * finishing or destroyed by then.
     */
    private void showNewsTips(String msg) {
        final Dialog dialog = new Dialog(this, R.style.TipsDialog);
        View tipsDialog = LayoutInflater.from(this).inflate(R.layout.tips_dialog, null);
        dialog.setContentView(tipsDialog);
        TextView tv_title = (TextView) tipsDialog.findViewById(R.id.confirm_title);
        tv_title.setText(msg);
        dialog.show();
        Flowable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    if (!isFinishing() && !isDestroyed()) {
                        onBackPressed();
                    }
                });
    }


    /**
     * Parses one top-level array into its list and renders it. A missing key makes getJSONArray
     * throw instead of returning null, so absent sections end in the catch and are only logged.
     */
    private void addNewsRows(String body, String keyname) {
        Gson gson = new Gson();
        try {
            String dataKey = "data";
            if (fromAvosPush) {
                dataKey = "pushinfo";
            }
            JSONObject jsonObject = new JSONObject(body).getJSONObject(dataKey);
            JSONArray newsArray = jsonObject.getJSONArray(keyname);
            if (newsArray == null) {
                LogUtils.logi(TAG, keyname + " 请求失败");
                return;
            }
            LogUtils.logi(TAG, "请求成功 keyname = " + keyname + ", Array len = " + newsArray.length() + ", newsArray json = " + newsArray.toString());
            // Each list is cleared and then refilled, so a reload replaces rows instead of
            // appending them.
            if (keyname.equals("xgnews")) {
                xgNewsBeanList.clear();
                Type type = new TypeToken<List<RelatedNewsBean>>() {
                }.getType();
                List<RelatedNewsBean> newsBeanList = gson.fromJson(newsArray.toString(), type);
                xgNewsBeanList.addAll(newsBeanList);
                handleMessage(NetWork.NetWorkMessage(LOAD_REV_NEWS_SUCCESS));
            } else if (keyname.equals("comment")) {
                commentBeanList.clear();
                Type type = new TypeToken<List<CommentBean>>() {
                }.getType();
                LogUtils.logi(TAG, "comment", newsArray.toString());
                List<CommentBean> newsBeanList = gson.fromJson(newsArray.toString(), type);
                commentBeanList.addAll(newsBeanList);
                handleMessage(NetWork.NetWorkMessage(LOAD_COMMENT_SUCCESS));
            } else if (keyname.equals("hotnews")) {
                hotNewsBeanList.clear();
                Type type = new TypeToken<List<HotNewsBean>>() {
                }.getType();
                List<HotNewsBean> newsBeanList = gson.fromJson(newsArray.toString(), type);
                hotNewsBeanList.addAll(newsBeanList);
                handleMessage(NetWork.NetWorkMessage(LOAD_HOT_NEWS_SUCCESS));
            } else if (keyname.equals("commnews")) {
                commNewsBeanList.clear();
                Type type = new TypeToken<List<HotNewsBean>>() {
                }.getType();
                List<HotNewsBean> newsBeanList = gson.fromJson(newsArray.toString(), type);
                commNewsBeanList.addAll(newsBeanList);
                handleMessage(NetWork.NetWorkMessage(LOAD_COMMENT_NEWS_SUCCESS));
            } else if (keyname.equals("ads")) {
                // Ads are only stored, with no message of their own; the section handlers that
                // follow place them.
                mAdBeanList.clear();
                Type type = new TypeToken<List<AdBean>>() {
                }.getType();
                List<AdBean> newsBeanList = gson.fromJson(newsArray.toString(), type);
                mAdBeanList.addAll(newsBeanList);
            }


        } catch (Exception e) {
            LogUtils.logi(TAG, keyname + " 请求异常 e", e.getMessage());
        }

    }

    /**
     * Reads info.zt_rows and keeps its is_hot flag. A missing object throws into the catch, which
     * leaves the topic area in its layout state.
     */
    private void addSpecialNewsRows(String body, String keyname) {
        Gson gson = new Gson();
        try {
            LogUtils.logi(TAG, "addSpecialNewsRows start");
            String dataKey = "data";
            if (fromAvosPush) {
                dataKey = "pushinfo";
            }
            JSONObject dataObject = (new JSONObject(body)).getJSONObject(dataKey);
            JSONObject infoObject = dataObject.getJSONObject("info");
            JSONObject specialObject = infoObject.getJSONObject(keyname);
            if (specialObject == null) {
                LogUtils.logi(TAG, keyname + " 请求失败");
                return;
            }
            is_hot = specialObject.getString("is_hot");
            LogUtils.logi(TAG, "专题请求成功 jsonObject = " + specialObject.toString() + ", is_hot = " + is_hot);
            // is_hot 为 1 是专题，为 0 是专栏
            if (is_hot.equals("1")) {
                Type type = new TypeToken<SpecialTopicBean>() {
                }.getType();
                mSpecialTopicBean = gson.fromJson(specialObject.toString(), type);
                handleMessage(NetWork.NetWorkMessage(LOAD_SPECIALTOPIC_NEWS_SUCCESS));
            } else if (is_hot.equals("0")) {
                Type type = new TypeToken<SpecialColumnBean>() {
                }.getType();
                mSpecialColumnBean = gson.fromJson(specialObject.toString(), type);
                handleMessage(NetWork.NetWorkMessage(LOAD_SPECIALCOLUMN_NEWS_SUCCESS));
            }


        } catch (Exception e) {
            LogUtils.logi(TAG, keyname + " addSpecialNewsRows 请求异常 e", e.getMessage());
        }

    }

    //评论小气泡提示
    private void showCommentTips() {
        // 每日显示次数按日期键记录，清掉较早的记录后统计最近几天的次数
        try {
            // The first loop starts eight days back and steps one day further before each removal,
            // so it deletes the keys for 8 to 37 days ago. Keys are "year-month-day" with month
            // and day not zero-padded.
            Calendar calendar = Calendar.getInstance();
            final SharedPreferences preferences = getSharedPreferences("novice_guide_name", MODE_PRIVATE);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7);
            for (int i = 0; i < 30; i++) {
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                String key = year + "-" + month + "-" + day;
                preferences.edit().remove(key).commit();
            }
            Calendar calendar1 = Calendar.getInstance();
            int count = 0;
            // Adds up the tips shown from yesterday back to six days ago; today and the seventh
            // day back are not in this sum.
            for (int i = 0; i < 6; i++) {
                calendar1.set(Calendar.DATE, calendar1.get(Calendar.DATE) - 1);
                int year = calendar1.get(Calendar.YEAR);
                int month = calendar1.get(Calendar.MONTH) + 1;
                int day = calendar1.get(Calendar.DATE);
                String key = year + "-" + month + "-" + day;
                int value = Integer.parseInt(preferences.getString(key, "0"));
                count = count + value;
            }
            // Five or more tips in that window blocks any more for now.
            if (count >= 5) {
                return;
            }
            calendar1 = Calendar.getInstance();
            //获取开始的时间
            int year = calendar1.get(Calendar.YEAR);
            int month = calendar1.get(Calendar.MONTH) + 1;
            int day = calendar1.get(Calendar.DATE);
            String key = year + "-" + month + "-" + day;
            Random random = new Random();
            // nextInt(15) returns 0 to 14, so matching 6 gives a one-in-fifteen chance per page
            // open.
            int randNum = random.nextInt(15);
            LogUtils.logi(TAG, "随机数字是" + randNum);
            if (randNum == 6) {
                int todayCount = Integer.parseInt(preferences.getString(key, "0"));
                LogUtils.logi(TAG, "今天已经出现广告的次数" + todayCount);
                // At most two tips per day. With four in the past six days, one already shown
                // today blocks another, which keeps the total for today plus those days at five.
                if (todayCount >= 2) {
                    return;
                }
                if (count == 4 && todayCount == 1) {
                    return;
                }
                final LinearLayout m_ll_comment_tips = (LinearLayout) findViewById(R.id.ll_comment_tips);
                m_ll_comment_tips.setVisibility(View.VISIBLE);
                // The tip shows at once and fades out over one second, starting after three
                // seconds. The view stays in the layout with zero alpha.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(m_ll_comment_tips, "alpha", 1f, 0f);
                        alpha.setDuration(1000);
                        alpha.start();
                    }
                }, 3000);
                // Today's count goes up only when the tip is actually shown.
                preferences.edit().putString(key, (todayCount + 1) + "").apply();
            }

        } catch (Exception e) {
            LogUtils.logi(TAG, "获取评论tips失败" + e.getMessage());
        }

    }


    /**
     * Runs before setValue. It fills topic fields from the JSON when no topic came in the intent,
     * sets the collect state, and replaces _id with the server's id.
     */
    private void setView() {

        String annotation = BaseUtils.getFieldStr(newsContentJson, "annotation");
        if (BaseUtils.isEmptyStr(sptopid)) {
            sptopid = BaseUtils.getFieldStr(newsContentJson, "topic");
            specialName = BaseUtils.getFieldStr(newsContentJson, "special_name");
        }

        //非专题按钮
        if (BaseUtils.isEmptyStr(sptopid) || BaseUtils.isEmptyStr(specialName)) {
            specialTopicView.setVisibility(View.GONE);
        } else {
            specialTopicView.setVisibility(View.GONE);
        }

        LogUtils.log3i(TAG, "topic", sptopid, "special_name", specialName, "annotation", annotation);
        // Any iskeep value other than "0" counts as collected.
        isCollect = newsContentBean.getIskeep().equals("0") ? false : true;
        collectionBtn.setSelected(isCollect);
        LogUtils.log3i(TAG, "isCollect", "" + isCollect, "_id", _id, "getIskeep", newsContentBean.getIskeep());
        _id = newsContentBean.get_id();
        // An empty count becomes 0; a non-numeric one throws and sends the page to the 387 path.
        if (BaseUtils.isEmptyStr(newsContentBean.getComm_nums())) {
            comnum = 0;
        } else {
            comnum = Integer.parseInt(newsContentBean.getComm_nums());
        }
        if (newsContentBean != null) {
            // The like area is shown only when favorite is "1", and starts with the server's like
            // count.
            if (newsContentBean.getFavorite().equals("1")) {
                m_rl_like_content.setVisibility(View.VISIBLE);
                m_tv_like.setText(newsContentBean.getBiglike() + "人喜欢");
            }
        }

        String photoUrl = "";
        String name = "";
        ImageView moment_share = (ImageView) findViewById(R.id.moment_share);
        if (!TextUtils.isEmpty(newsContentBean.getIshide()) && newsContentBean.getIshide().equals("1")) {
            name = "匿名用户";
            photoUrl = "";
        } else {
            name = !TextUtils.isEmpty(newsContentBean.getAuthor()) ? newsContentBean.getAuthor() : "土澳居民";
            if (newsContentBean.getPhoto() != null && !newsContentBean.getPhoto().isEmpty() && !name.equals("匿名用户")) {
                photoUrl = newsContentBean.getPhoto().get(0);
            }
        }

        // The name and photo are captured once here, so the four share buttons always send the
        // values from when the body loaded.
        final String finalName = name;
        final String finalPhoto = photoUrl;
        moment_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));
                ShareUtils.umengPlatformShare(TucaoContentActivity.this, umShareListener, "来自" + finalName + "的吐槽",
                        new StringBuilder(spanned).toString(), finalPhoto,
                        newsContentBean.getPath(), SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        ImageView wechat_share = (ImageView) findViewById(R.id.wechat_share);
        wechat_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));
                ShareUtils.umengPlatformShare(TucaoContentActivity.this, umShareListener, "来自" + finalName + "的吐槽",
                        new StringBuilder(spanned).toString(), finalPhoto,
                        newsContentBean.getPath(), SHARE_MEDIA.WEIXIN);
            }
        });

        ImageView weibo_share = (ImageView) findViewById(R.id.weibo_share);
        weibo_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));
                ShareUtils.umengPlatformShare(TucaoContentActivity.this, umShareListener, "来自" + finalName + "的吐槽",
                        new StringBuilder(spanned).toString(), finalPhoto,
                        newsContentBean.getPath(), SHARE_MEDIA.SINA);

            }
        });
        ImageView more_share = (ImageView) findViewById(R.id.more_share);
        more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));
                // "More" opens the full platform picker; the three buttons above each go to one
                // fixed platform.
                ShareUtils.umengShare(TucaoContentActivity.this, umShareListener, "来自" + finalName + "的吐槽",
                        new StringBuilder(spanned).toString(), finalPhoto,
                        newsContentBean.getPath());

            }
        });
    }

    /**
     * Counts of 1 or more show the number; 0 or negative show the word "评论" on both counters.
     */
    private void setCommentCount(int commnum) {
        if (commnum >= 1) {
            mCommentsView.setText(commnum + "");
            m_tv_comment_count.setText(commnum + "");
        } else {
            mCommentsView.setText("评论");
            m_tv_comment_count.setText("评论");
        }
    }

    //发表新闻评论
    private void okHttpPostComment(String subject, String facebag, boolean isMerchant) {
        // Shows the posting spinner before the request. Success goes to POST_COMMENT_SUCCESS, a
        // parse failure to MSG_POST_COMMENT_FAILED, a server error to a toast, and other errors to
        // 387.
        hideKeyboard();
        String mStr = "";
        mStr = LoginUser.LOGIN_USER_BEAN.getNickyname();
        // An empty nickname is sent as "" instead of being left out.
        if (BaseUtils.isEmptyStr(mStr)) {
            mStr = "";
        }

        String unameValue = mStr;
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("nid", _id);
        map.put("uname", unameValue);
        map.put("subject", subject);
        // The face-bag and merchant flag are sent only when set, so the server never receives
        // empty values for them.
        if (!TextUtils.isEmpty(facebag)) {
            map.put("facebag", facebag);
        }
        if (isMerchant) {
            map.put("merchantCode", "1");
        }
        map.put("device", BaseUtils.getDeviceName());
        map.put("lat", BaseUtils.getLat() + "");
        map.put("lng", BaseUtils.getLng() + "");

        // The subscriber is tied to getDestroyPresenter, and the result is handled on the main
        // thread.
        new CommentRepository().commentPost(map, "news")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject bodyJson) {
                        try {
                            Gson gson = new Gson();
                            JSONObject dataJSONObject = bodyJson.getJSONObject("data");
                            Type type = new TypeToken<CommentBean>() {
                            }.getType();
                            CommentBean commentBean = gson.fromJson(dataJSONObject.toString(), type);
                            // When the server leaves the name empty, the local nickname and avatar
                            // are filled in so the new row shows who wrote it.
                            if (BaseUtils.isEmptyStr(commentBean.getName())) {
                                commentBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                commentBean.setAvatar(LoginUser.getUserAvatarPath());
                            }
                            Message msgMessage = new Message();
                            msgMessage.obj = commentBean;
                            msgMessage.what = POST_COMMENT_SUCCESS;
                            TucaoContentActivity.this.handleMessage(msgMessage);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "发布评论失败 e", e.getMessage());
                            Message msg = NetWork.NetWorkMessage(MSG_POST_COMMENT_FAILED);
                            handleMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Dismisses the spinner first, on both error kinds.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (e instanceof ResultException) {
                            Toast.makeText(TucaoContentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Message msg = NetWork.NetWorkMessage(387);
                            handleMessage(msg);
                        }

                    }
                });
    }

    /**
     * Collects or uncollects the post for the current user and device. The server's answer, not
     * local state, decides the button's selected state.
     */
    private void okHttpUserKeep() {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));
        map.put("nid", _id);
        map.put("type", "news");

        contentRepository.userKeepAdd(map, this)
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject bodyJson) {
                        Message msg = new Message();
                        msg.obj = bodyJson;
                        msg.what = USER_KEEP_SUCCESS;
                        handleMessage(msg);
                    }

                });
    }


    /**
     * Listens for the login-success broadcast. onDestroy unregisters it before super.onDestroy.
     */
    private void setReceiver() {
        loginSuccessReceiver = new LoginSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("au.com.valtevio.today.login.success.ACTION");
        registerReceiver(loginSuccessReceiver, intentFilter);
    }

    /**
     * Replaces the content of one ad slot. A null bean or slot does nothing, and removeAllViews
     * means a second call does not stack views.
     */
    private void addAdView(final AdBean bigAdBean, LinearLayout bigAdLayout) {
        if (bigAdBean == null || bigAdLayout == null) {
            return;
        }
        bigAdLayout.removeAllViews();
        View convertView = null;
        String type = bigAdBean.getShowtype(); //广告推广样式 5096小图 5097大图
        // "5096" inflates the small-thumbnail row with the first photo and the investor/comment
        // label from Ads5096Util.
        if (type.equals("5096")) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_list_ads_small_thumbnail, bigAdLayout, false);
            TextView m_tv_date = (TextView) convertView.findViewById(R.id.ads_date);//标签字段整段
            ImageView image_ad = (ImageView) convertView.findViewById(R.id.imageAds);//广告小图
            TextView ad_title = (TextView) convertView.findViewById(R.id.ads_title);//广告标题
            GlideApp.with(this).load(bigAdBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(image_ad);
            Ads5096Util.resetStyle(convertView, m_tv_date, bigAdBean.getInvestor(), bigAdBean.getComm_nums());//广告标签字段
            ad_title.setText(bigAdBean.getTitle());//广告标题

        } else if (type.equals("5097")) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_list_ads_big_thumbnail, bigAdLayout, false);
            // A "5097" ad with no photos is added but hidden.
            if (bigAdBean.getPhoto().size() == 0) {
                convertView.setVisibility(View.GONE);

            } else {
                ImageView image_ad = (ImageView) convertView.findViewById(R.id.imageAds);//广告大图
                TextView ad_title = (TextView) convertView.findViewById(R.id.ads_title);//广告标题
                LinearLayout llAds = (LinearLayout) convertView.findViewById(R.id.llAds); //广告均图
                // One photo fills the banner. Two or more use the three-image row, and the third
                // slot stays invisible but takes up space when there are only two.
                if (bigAdBean.getPhoto().size() == 1) {
                    image_ad.setVisibility(View.VISIBLE);
                    llAds.setVisibility(View.GONE);
                    GlideApp.with(this).load(bigAdBean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(image_ad);
                } else {
                    image_ad.setVisibility(View.GONE);
                    llAds.setVisibility(View.VISIBLE);
                    ImageView image_ads = (ImageView) convertView.findViewById(R.id.news_item_image);
                    ImageView image_ads1 = (ImageView) convertView.findViewById(R.id.news_item_image_2);
                    ImageView image_ads2 = (ImageView) convertView.findViewById(R.id.news_item_image_3);
                    GlideApp.with(this).load(bigAdBean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(image_ads);

                    GlideApp.with(this).load(bigAdBean.getPhoto().get(1))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(image_ads1);

                    if (bigAdBean.getPhoto().size() > 2) {

                        GlideApp.with(this).load(bigAdBean.getPhoto().get(2))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(image_ads2);
                    } else {
                        image_ads2.setVisibility(View.INVISIBLE);
                    }
                }
                Ads5097Util.resetStyle(convertView, bigAdBean.getInvestor(), bigAdBean.getComm_nums(), bigAdBean.getPhoto().size());//广告标签字段
                ad_title.setText(bigAdBean.getTitle());//广告标题
            }
        }
        // Links whose host contains either listed domain open as in-app news through
        // openGuideNews; any other link opens through openActive with the ad's id and title.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Uri.parse(bigAdBean.getUrl()).getHost().contains("today.com")
                        || Uri.parse(bigAdBean.getUrl()).getHost().contains("news.example")) {
                    NewsUtils.openGuideNews(TucaoContentActivity.this, bigAdBean.getUrl());
                } else {
                    NewsUtils.openActive(TucaoContentActivity.this, bigAdBean.get_id(), bigAdBean.getUrl(), bigAdBean.getTitle());
                }

            }
        });
        bigAdLayout.addView(convertView);
    }

    /**
     * Reacts only to the login-success action and routes it to the ON_PAGE_FINISHED branch, which
     * logs.
     */
    private class LoginSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("au.com.valtevio.today.login.success.ACTION")) {
                Message msg = NetWork.NetWorkMessage(ON_PAGE_FINISHED);
                handleMessage(msg);
                LogUtils.logi(TAG, "SaveAvatarReceiver 登录成功");
            }
        }
    }

    public class SydneyToday {
        private static final String TAG = "SydneyToday";

        public SydneyToday() {
            LogUtils.logi(TAG, "SydneyToday 构造");
        }

        /**
         * Called from a script thread, so the activity launch is posted to the UI thread. Only the
         * URL at index is passed, and an index out of range throws inside that runnable.
         */
        @JavascriptInterface
        public void showImages(final int index, final String[] urls) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    LogUtils.logi(TAG, "JS调用安卓方法 点击图展示大图 000 showImages index", "" + index);
                    String imgUrl = urls[index];
                    final Intent intent = new Intent(TucaoContentActivity.this, ImageActivity.class);
                    intent.putExtra("url", imgUrl);
                    BaseUtils.startActivity(TucaoContentActivity.this, intent);

                }
            });
        }

        /**
         * Reports to the page that tapping images is handled (1).
         */
        @JavascriptInterface
        public int isShowImages() {
            LogUtils.logi(TAG, "JS调用安卓方法 isShowImages");
            return 1;
        }

        //投票post方法类型回调
        @JavascriptInterface
        public String getToken() {
            // Returns the raw login token to the page script.
            LogUtils.logi(TAG, "JS调用安卓方法 getToken");
            return LoginUser.TOKEN;
        }

        /**
         * When logged in, it opens the login screen for result 0x147, and onActivityResult sends a
         * RESULT_OK to the ON_PAGE_FINISHED branch. When not logged in, it shows the login confirm
         * dialog.
         */
        @JavascriptInterface
        public void clickVote() {
            LogUtils.logi(TAG, "JS调用安卓方法 clickVote");

            if (BaseUtils.isUserLogin(TucaoContentActivity.this)) {

                Intent i = new Intent(TucaoContentActivity.this, UserLoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(i, 0x147);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);

            } else {
                UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(TucaoContentActivity.this, R.style.MediaTodayDialog);
                dialog.show();
            }
        }

        //投票get方法类型回调
        @JavascriptInterface
        public void clickVote(String msg) {
            LogUtils.logi(TAG, "JS调用安卓方法 clickVote msg", msg);
            // An empty message takes the same path as clickVote(); a non-empty one is only shown
            // as a toast.
            if (BaseUtils.isEmptyStr(msg)) {
                if (BaseUtils.isUserLogin(TucaoContentActivity.this)) {

                    Intent i = new Intent(TucaoContentActivity.this, UserLoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(i, 0x147);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_no);

                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(TucaoContentActivity.this, R.style.MediaTodayDialog);
                    dialog.show();
                }

            } else {
                Toast.makeText(TucaoContentActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Click handler for the top ad. Both thumbnail types check the host, with any failure such as
     * a null host logged; other types always open as in-app news. A click event is recorded after.
     */
    class GuideAdListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String showType = mGuideAdBean.getShowtype();
            if (showType.equals("5096") || showType.equals("5097")) {
                try {

                    if (Uri.parse(mGuideAdBean.getUrl()).getHost().contains("today.com")
                            || Uri.parse(mGuideAdBean.getUrl()).getHost().contains("news.example")) {
                        NewsUtils.openGuideNews(TucaoContentActivity.this, mGuideAdBean.getUrl());
                    } else {
                        NewsUtils.openActive(TucaoContentActivity.this, mGuideAdBean.get_id(), mGuideAdBean.getUrl(), mGuideAdBean.getTitle());
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, " GuideAdListener error");
                }
            } else {
                NewsUtils.openGuideNews(TucaoContentActivity.this, mGuideAdBean.getUrl());
            }

            try {
                LogUtils.logi(TAG, "title" + mGuideAdBean.getTitle());
                UserUtils.setGoogleAnalytics("内容页广告", "吐槽顶部", mGuideAdBean.getTitle());
            } catch (Exception e) {
                LogUtils.logi(TAG, "内容页广告点赞统计出错");
            }
        }
    }

    /**
     * Grid adapter for the post's photos. Cell size follows the list length, and a tap opens the
     * full-size viewer over all of the post's photos.
     */
    public class PhotoGridAdapter extends BaseAdapter {
        private Context context;
        private List<String> mList;

        public void update(List<String> list) {
            this.mList = list;
            notifyDataSetChanged();
        }

        public PhotoGridAdapter(Context context, List<String> list) {
            this.context = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position instead of the URL; nothing here reads items back through
            // getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public ImageView image;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_tucao_gv_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                // Size is set only when a new cell is inflated. A single photo takes the full
                // square, more photos take the half-width cell.
                if (mList.size() == 1) {
                    holder.image.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
                } else {
                    holder.image.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgWidth));
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The tap handler rebuilds the full URL list from newsContentBean, not from mList. The
            // viewer starts at the tapped position.
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setClass(TucaoContentActivity.this,
                                MaxPictureActivity.class);
                        intent.putExtra("pos", position);
                        ArrayList<String> imageList = new ArrayList<String>();
                        for (int i = 0; i < newsContentBean
                                .getPhoto().size(); i++) {
                            // Query strings are cut off: "a.jpg?w=200" becomes "a.jpg", and URLs
                            // without "?" pass through unchanged.
                            if (newsContentBean.getPhoto().get(i)
                                    .contains("?")) {
                                int end = newsContentBean.getPhoto().get(i)
                                        .indexOf("?");
                                imageList.add(newsContentBean.getPhoto().get(i)
                                        .substring(0, end));
                            } else {
                                imageList.add(newsContentBean.getPhoto().get(i));
                            }
                        }
                        intent.putStringArrayListExtra("imageAddress",
                                imageList);
                        BaseUtils.startActivity(TucaoContentActivity.this, intent);

                    } catch (Exception e) {

                    }

                }
            });
            GlideApp.with(context)
                    .load(mList.get(position))
                    .placeholder(
                            R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .into(holder.image);
            return convertView;
        }
    }

    /**
     * Called by the 386 step. A null mGuideAdBean hides the slot; otherwise the slot is filled
     * with a big-thumbnail or header layout and gets GuideAdListener.
     */
    private void initGuideAd() {
        if (mGuideAdBean == null) {
            m_rl_head_ad.setVisibility(View.GONE);
        } else {
            m_rl_head_ad.setVisibility(View.VISIBLE);
            View adsView = null;
            if (mGuideAdBean.getShowtype().equals("5097")) {
                adsView = getLayoutInflater().inflate(R.layout.item_list_ads_big_thumbnail, m_rl_head_ad, false);
                // A "5097" ad with no group photos but a photoUrl is given a one-item list, so it
                // still shows as a single banner.
                if (mGuideAdBean.group_photo.size() == 0 && !TextUtils.isEmpty(mGuideAdBean.getPhotoUrl())) {
                    //加一张大图逻辑
                    List<String> photoList = new ArrayList<>();
                    photoList.add(mGuideAdBean.getPhotoUrl());
                    mGuideAdBean.group_photo = photoList;
                }
                if (mGuideAdBean.group_photo.size() == 0) {
                    adsView.setVisibility(View.GONE);
                } else {
                    // An ad id of "0" hides the title row.
                    if (mGuideAdBean.get_id().equals("0")) {
                        adsView.findViewById(R.id.title_lv).setVisibility(View.GONE);
                    }
                    ImageView image_ad = (ImageView) adsView.findViewById(R.id.imageAds);//广告大图
                    TextView ad_title = (TextView) adsView.findViewById(R.id.ads_title);//广告标题
                    LinearLayout llAds = (LinearLayout) adsView.findViewById(R.id.llAds); //广告均图
                    if (mGuideAdBean.group_photo.size() == 1) {
                        image_ad.setVisibility(View.VISIBLE);
                        llAds.setVisibility(View.GONE);
                        // Group photos are loaded through GlideManager.getGlideUrl; the header
                        // style below loads photoUrl directly.
                        GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(0)))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(image_ad);
                    } else {
                        image_ad.setVisibility(View.GONE);
                        llAds.setVisibility(View.VISIBLE);
                        ImageView image_ads = (ImageView) adsView.findViewById(R.id.news_item_image);
                        ImageView image_ads1 = (ImageView) adsView.findViewById(R.id.news_item_image_2);
                        ImageView image_ads2 = (ImageView) adsView.findViewById(R.id.news_item_image_3);
                        GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(0)))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(image_ads);

                        GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(1)))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(image_ads1);

                        if (mGuideAdBean.group_photo.size() > 2) {

                            GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(2)))
                                    .placeholder(R.drawable.base_load_default_list_banner)
                                    .error(R.drawable.base_load_default_list_banner)
                                    .fitCenter()
                                    .into(image_ads2);
                        } else {
                            image_ads2.setVisibility(View.INVISIBLE);
                        }
                    }
                    Ads5097Util.resetStyle(adsView, mGuideAdBean.getInvestor(), mGuideAdBean.getComm_nums(), mGuideAdBean.group_photo.size());//广告标签字段
                    ad_title.setText(mGuideAdBean.getTitle());//广告标题

                }
            } else {
                // Any showtype other than "5097", "5096" included, uses the header layout with
                // title, description and one image.
                adsView = getLayoutInflater().inflate(R.layout.news_content_head_ad, m_rl_head_ad, false);
                ImageView iv_ad = (ImageView) adsView.findViewById(R.id.iv_ad);
                TextView tv_title = (TextView) adsView.findViewById(R.id.tv_title);
                TextView tv_description = (TextView) adsView.findViewById(R.id.tv_description);
                tv_title.setText(mGuideAdBean.getTitle());
                tv_description.setText(mGuideAdBean.getDescription());
                GlideApp.with(this).load(mGuideAdBean.getPhotoUrl())
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .into(iv_ad);
            }

            // Clears the slot before adding, so repeated 386 steps replace the ad instead of
            // stacking it.
            if (adsView != null) {
                adsView.setOnClickListener(new GuideAdListener());
                m_rl_head_ad.removeAllViews();
                m_rl_head_ad.addView(adsView);
            } else {
                m_rl_head_ad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by CommentAdapter with the tapped comment's index. The index is stored before the
     * popup opens, because the send callback reads it later.
     */
    @Override
    public void showKeyboard(int position) {


        mReplyPosition = position;

        if (replypopupWindow == null) {
            replypopupWindow = new NewsCommentPopupWindow(this,
                    new CommentPopupWindow.OnSendListener() {

                        @Override
                        public void onSend(String content, boolean merchantCode) {
                            if (!TextUtils.isEmpty(content)) {

                                if (BaseUtils.isUserLogin(TucaoContentActivity.this)) {
                                    String subject = replypopupWindow.getEditText();
                                    String facebag = replypopupWindow.getFacebag();
                                    okHttpCommentReply(subject, facebag, merchantCode);
                                    replypopupWindow.dismiss();

                                } else {
                                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(TucaoContentActivity.this, R.style.MediaTodayDialog);
                                    dialog.show();
                                }
                            } else {
                                Toast.makeText(TucaoContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        replypopupWindow.showCommentView(this);
    }

    //新闻回复
    private void okHttpCommentReply(String subject, String facebag, boolean isMerchant) {
        // Shows the spinner first, then stops with no request if no reply target is set.
        hideKeyboard();
        if (mReplyPosition == -1) {
            return;
        }
        // The parent comment's iid is sent as both pid and cid.
        CommentBean commentBean = commentBeanList.get(mReplyPosition);
        String pid = commentBean.get_iid();
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("nid", _id);
        map.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
        map.put("pid", pid);
        map.put("cid", pid);
        map.put("subject", subject);
        if (!TextUtils.isEmpty(facebag)) {
            map.put("facebag", facebag);
        }
        if (isMerchant) {
            map.put("merchantCode", "1");
        }
        map.put("ip", BaseUtils.getIp(this));
        map.put("device", BaseUtils.getDeviceName());
        map.put("lat", BaseUtils.getLat() + "");
        map.put("lng", BaseUtils.getLng() + "");

        new CommentRepository().commentPost(map, "news")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject bodyJson) {
                        try {
                            Gson gson = new Gson();
                            // The reply is added to the local bean on success, so the list updates
                            // without a reload. With no children yet it becomes the only child and
                            // the count is "1".
                            if (commentBean.getChlids() == null || commentBean.getChlids().isEmpty()) {
                                if (commentBean.getChlids() == null) {
                                    ArrayList<CommentBean.ChlidsEntity> chlidsEntities = new ArrayList<>();
                                    commentBean.setChlids(chlidsEntities);
                                }
                                commentBean.getChlids().clear();
                                CommentBean.ChlidsEntity chlidsBean = new CommentBean.ChlidsEntity();
                                chlidsBean.setSubject(subject);
                                chlidsBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                commentBean.getChlids().add(chlidsBean);
                                commentBean.setRpnums("1");
                            } else {
                                CommentBean.ChlidsEntity chlidsBean = new CommentBean.ChlidsEntity();
                                chlidsBean.setSubject(subject);
                                chlidsBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                commentBean.getChlids().add(0, chlidsBean);
                                try {
                                    String rpnums = commentBean.getRpnums();
                                    // Otherwise the reply goes first and the count goes up by one,
                                    // so "3" becomes "4". A count that does not parse stays as it
                                    // is and is logged.
                                    int num = Integer.parseInt(rpnums);
                                    num++;
                                    commentBean.setRpnums(num+"");
                                }catch (Exception e){
                                    LogUtils.logi(TAG,"rpnums error");
                                }
                            }
                            Message msgMessage = new Message();
                            msgMessage.what = POST_REPLY_COMMENT_SUCCESS;
                            msgMessage.obj = commentBean;
                            // Passes the parent bean, not the reply, on to the reply-success
                            // branch.
                            handleMessage(msgMessage);

                        } catch (Exception e) {
                            Message msg = NetWork.NetWorkMessage(387);
                            handleMessage(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (e instanceof ResultException) {
                            Toast.makeText(TucaoContentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Message msg = NetWork.NetWorkMessage(387);
                            handleMessage(msg);
                        }
                    }
                });
    }

    /**
     * Besides hiding the keyboard, this method shows the posting dialog. Every success and failure
     * path of both post requests dismisses it.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("发布中...");
            WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
            lp.width = 200;
            lp.height = 100;
            lp.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(lp);
        }
        progressDialog.show();
    }

    /**
     * Resets mReplyPosition so a stale index cannot be reused, then refreshes the list and clears
     * the reply popup's text.
     */
    private void replySuccess() {
        Toast.makeText(TucaoContentActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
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
        if (inputManager.isActive(etContent)) {
            inputManager.hideSoftInputFromWindow(
                    etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reports a finished share of this post to the server with category "1"; it is called from the
     * share listeners.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));
        map.put("catid", "1");
        map.put("nid", _id);

        new ContentRepository().shareTopic(map);
    }

    private void okHttpNewsUpon(int isLike) {
        // The instance field is the guard and the parameter is the like value; the parameter keeps
        // the same name inside the callback.
        if (!this.isLike) {
            return;
        }
        this.isLike = false;
        String uid = "";
        if (BaseUtils.isUserLogin(this)) {
            uid = (LoginUser.LOGIN_USER_BEAN.getUid());
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));
        map.put("uid", uid);
        map.put("nid", newsContentBean.get_id());
        map.put("like", isLike + "");

        new ContentRepository().newsUpon(map)
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject bodyJson) {
                        Message msg = NetWork.NetWorkMessage(NEWS_UPON_SUCCESS);
                        // Passes the like value on through arg1 so the handler can add 1 to the
                        // displayed count.
                        msg.arg1 = isLike;
                        handleMessage(msg);
                    }

                });
    }


    /**
     * Called only on the push path, before the content request; it reports which push was opened.
     */
    private void okHttpPushClick() {
        contentRepository.pushClick(pushNotifiId);

    }


    /**
     * super goes first. An activity opened from "SplashAdsActivity" then starts MainActivity with
     * CLEAR_TOP and SINGLE_TOP, so leaving the page lands on the main screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromActivity.equals("SplashAdsActivity")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            BaseUtils.startActivity(this, intent, true);
        }
    }

    /**
     * Required by AdapterView.OnItemClickListener; every list here sets its own listener, so this
     * body is empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * Collects the ads placed in the three sections, in related, hot, discussed order, leaving out
     * any that are null.
     */
    private List<AdBean> getSelectedAdList() {
        List<AdBean> adsList = new ArrayList<>();
        adsList.clear();
        if (xgAdBean != null) {
            adsList.add(xgAdBean);
        }

        if (hotAdBean != null) {
            adsList.add(hotAdBean);
        }

        if (commAdBean != null) {
            adsList.add(commAdBean);
        }

        return adsList;

    }

    /**
     * Splits a statement longer than five characters. The first four go to both statement labels,
     * the character at index 4 is dropped, and the rest stays in textView. For example, "转载声明：内容"
     * shows "转载声明" and "内容". Shorter text is left as it is.
     */
    private void setReprintStatementStyle(TextView textView, String text) {
        if (!BaseUtils.isEmptyStr(text) && text.length() > 5) {
            TextView tv_statement = (TextView) findViewById(R.id.tv_statement);
            TextView tv_statement1 = (TextView) findViewById(R.id.tv_statement1);
            String tv_statement_text = text.substring(0, 4);
            tv_statement.setText(tv_statement_text);
            tv_statement1.setText(tv_statement_text);
            textView.setText(text.substring(5));
        }
    }
}
