/*
 * Shows one classified listing and handles the actions offered on it. onCreate reads the category
 * id, forwards category 173 to LifeContentNewActivity, or else inflates a category layout, wires
 * the views and calls okHttpLifeInfo. That request parses the response on an IO thread into shared
 * fields (lifeInfoJson, lifeInfoItf, photoList, ads, recommendations), then on the main thread
 * feeds handleMessage, which dispatches on integer codes to fill fields, load comments and reveal
 * the hidden page. Contact, chat, favourite, delete, bump, share and comment actions read those
 * fields, so they need a finished load; tapping a recommended post swaps _id and reloads in place.
 */
package au.com.valtevio.today.activity.life;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.life.LifeBookContentActivity.LifeContentNewActivity;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.interfaces.LifeInfoInterface;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.MyListView;
import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import androidx.core.content.ContextCompat;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.beans.life.ApplyBean;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.LifeUtils;
import com.umeng.socialize.UMShareAPI;
import java.util.HashMap;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.PopupMenu;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.NewsUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import au.com.valtevio.today.activity.PolicemanActivity;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.DataUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.io.Serializable;
import java.util.Iterator;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import au.com.valtevio.today.beans._IdArrayBean;
import au.com.valtevio.today.beans.life.CarInfobean;
import au.com.valtevio.today.beans.life.JoabHiringInfobean;
import au.com.valtevio.today.beans.life.JobInfobean;
import au.com.valtevio.today.beans.life.OthersInfobean;
import au.com.valtevio.today.beans.life.RentInfobean;
import au.com.valtevio.today.beans.life.SalesInfobean;
import au.com.valtevio.today.beans.life.SelleInfobean;
import au.com.valtevio.today.beans.life.Sellerbean;
import au.com.valtevio.today.beans.life.ToolsInfobean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.views.CustomDefaultSliderView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.reflect.TypeToken;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;
import android.text.Html;
import au.com.valtevio.today.beans.content.LifeCarInfoBean;
import au.com.valtevio.today.glide.GlideCircleTransform;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.AdapterView;
import android.widget.ListView;
import au.com.valtevio.today.activity.news.MaxPictureActivity;
import au.com.valtevio.today.adapters.life.MapNameListAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import au.com.valtevio.today.activity.news.CommentListActivity;
import au.com.valtevio.today.activity.news.DetailCommentActivity;
import au.com.valtevio.today.adapters.life.LifeBookRecAdapter;
import au.com.valtevio.today.adapters.life.LifeCarsAdapter;
import au.com.valtevio.today.adapters.life.LifeHouseAdapter;
import au.com.valtevio.today.adapters.life.LifeListAdapter;
import au.com.valtevio.today.adapters.life.LifeMarketRecAdapter;
import au.com.valtevio.today.beans.user.UidUserBean;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.activity.user.BindEmailActivity;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.repository.LoginRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.utils.Ads5097Util;

/**
 * CommentAdapter calls back through SoftKeyBoardListener.showKeyboard with the row the user wants
 * to answer, which opens the reply input for that row. As a View.OnClickListener, the activity
 * receives every button registered with setOnClickListener(this) in one switch in onClick; buttons
 * with their own anonymous listeners bypass that switch.
 */
public class LifeContentActivity extends SwipeActivity implements View.OnClickListener
        , CommentAdapter.SoftKeyBoardListener
{

    public static final String TAG = "LifeContentActivity";

    /**
     * Codes for handleMessage, which compares msg.what against them one by one. They are distinct
     * from each other and from 387, the literal handleMessage treats as a failed request, so
     * adding a code means picking a value none of these or 387 already use. Request callbacks wrap
     * their results in Message objects carrying one of these codes and call handleMessage
     * directly.
     */
    private static final int LOAD_SUCCESS = 374;
    private static final int LOAD_LIFE_INFO_SUCCESS = 375;
    private static final int LOAD_SECTION2_SUCCESS = 376;
    private static final int LOAD_COMMENT_SUCCESS = 373;
    private static final int POST_COMMENT_SUCCESS = 119;
    private static final int POST_REPLY_COMMENT_SUCCESS = 4096;
    public static final int BEING_TOP_POST = 153;
    public static final int BEING_TOP_FAIL = 152;
    private static final int USER_DEL_SUCCESS = 39;
    private static final int USER_KEEP_SUCCESS = 57;
    private static final int GET_UID_INFO_SUCCESS = 377;
    private static final int GET_UID_INFO_FAIL = 145;
    private static final int LOAD_ADDRESS_SUCCESS = 768;
    private static final int LOAD_ADDRESS_FAILED = 1024;

    /**
     * Uid of the post's author, set from lifeInfoItf in initLifeInfoField. Before the first load
     * it is null, which is why ownership (isMyPublish) computed in init is computed again in
     * onResume and once the post has loaded. An empty value or ChatUtils.NO_LOGIN_UID is treated
     * as an anonymous poster by the avatar click.
     */
    private String lifeInfoUid;
    /**
     * Input popup for a new top-level comment. showCommentEditPopupWindow creates it on first use
     * and reuses it afterwards; the POST_COMMENT_SUCCESS branch of handleMessage clears its text
     * and hides the keyboard attached to its edit view.
     */
    private CommentPopupWindow popupWindow;
    private boolean isMyPublish;
    private Dialog mPublishItemDialog;
    /**
     * Numeric form of the post id, parsed from lifeInfoItf.get_id() in initLifeInfoField and
     * passed to the report screen as nid. initItem compares it against the locally stored list of
     * applied jobs.
     */
    private long m_nid;
    private int mCurNid;

    private String status;

    private TextView m_tv_detail;

    private TextView m_tv_jubao;
    private ViewGroup content;

    private View mRecommLayout;

    private TextView mApplyText;

    private ImageView mShareBtn;

    private TextView mApplyJobBtn;

    private TextView mDeleteBtn;

    private TextView mContentTextView;

    private View mShareFavoriteMenu;

    private View mDeleteModifyMenu;

    private View mMainContentView;

    private View mBottomFunContent;

    public static final String GOOGLE_KEY = "YOUR_GOOGLE_API_KEY";

    /**
     * Pop-up ad parsed from the response's popads object. openPopadsDialog shows it once the page
     * is revealed and does nothing when this is null or has no photo url.
     */
    private GuideAdBean mPopads;

    /**
     * Url carried by a push notification. While fromAvosPush is set, okHttpLifeInfo loads the post
     * from this url instead of calling lifeDetail.
     */
    private String targeturl;
    /**
     * Head ad parsed from the response's ads_detail object; initGuideAd builds m_rl_head_ad from
     * it and hides that area when this is null.
     */
    private GuideAdBean mGuideAdBean;
    /**
     * Ad objects from the response's ads array. initAdsview places index 0, 1 and 2 into three
     * different containers, each only if the array is long enough.
     */
    private JSONArray adsArray;


    private LinearLayout layoutAd1;
    private LinearLayout mIMChatBtn;
    private TextView mNewCommentBtn;

    private LinearLayout sliderLayout;
    /**
     * True while the description is collapsed. The more button in initDetail flips it: true
     * expands the text and sets the label to 点击收起, false collapses to 10 lines with an ellipsis
     * and sets 展开全部.
     */
    boolean mDetialFlag = true;
    /**
     * Same collapse flag as mDetialFlag, but for the company profile text, which collapses to 6
     * lines instead of 10.
     */
    boolean mComFlag = true;
    private LinearLayout mSection2ContentView;
    private LinearLayout lifeAdsView;

    private RelativeLayout m_rl_head_ad;

    private SliderLayout mSliderImage;
    private View mLifeContentScrollview;
    private View mBeingTopContent;
    private View mPriceSource;

    private String pid = null;
    private TextView m_btn_more;
    /**
     * The contact fields below start as empty strings and are overwritten in initLifeInfoField
     * through getFieldStr, which yields an empty string for a missing key and the text null for a
     * JSON null; isEmptyStr treats both as blank.
     */
    private String mPrice = "";
    private String mContactPerson = "";
    private String mMobilePhoneNum = "";
    private String mTelephoneNum = "";
    private String mDetailEmail = "";
    private String mDetailQQ = "";
    private String mDetailWeixin = "";
    private LinearLayout ll_weixin;
    private LinearLayout ll_dianhua;
    private LinearLayout ll_duanxin;
    /**
     * Category id. The default is overwritten from the intent's tid extra in onCreate before any
     * use, and it then selects the layout, the Gson bean type, the recommendation adapter and many
     * display branches.
     */
    private int mTid = 163;
    private String mTname = "房屋出租";
    private String mTitle = "";
    /**
     * Favourite state of the post: any iskeep value other than "0" counts as kept. It is set
     * during parsing and again in initLifeInfoField, and both favourite buttons mirror it.
     */
    private boolean isCollect = false;
    private ImageView m_iv_head;
    private TextView m_tv_name;
    private ImageView m_iv_v;
    private TextView m_tv_update_date;
    private TextView mNopeopleComment;
    private CommentAdapter commentAdapter;

    private MyListView commListView;
    private TextView allReply;
    public CommentPopupWindow replypopupWindow;
    private TextView m_tv_market_price;
    /**
     * Set in initLifeInfoField to whether mDetailEmail has text. setOwnerContactInforText shows
     * the email row when it is true and, on recruit posts, also shows the apply button only then.
     */
    private boolean isEmail = false;
    private ImageView mFavoriteBtn;
    /**
     * Set by the screen that just published this post. When true, leaving by the back button or a
     * back press also opens LifeListActivity for the same category and name.
     */
    private boolean fromPublish = false;
    private boolean fromHistory = false;
    private ImageView m_iv_v1;
    private LinearLayout m_lin_detail_pics;
    /**
     * These three flags are set in onCreate from mTid and at most one is true. They tell initItem
     * and the field fillers which category-specific view ids exist in the inflated layout.
     */
    private boolean isHouseRental = false;
    private boolean isCarSales = false;
    private boolean isRecruitInfo = false;

    /**
     * Taken from the intent and forced to true when lifetype is yellowpage. It changes the request
     * parameters, the Gson bean type, the comment type, the analytics section label and whether
     * recommendations are parsed.
     */
    private boolean fromYellowPage = false;

    private MyListView mRecommListView;
    /**
     * Push id reported back to the server by okHttpPushClick when the page is opened from a push.
     */
    private String pushNotifiId = "0";
    /**
     * Cleared in onStop, so a later reload (retry, recommended post or TestEvent 34695) goes
     * through lifeDetail and reads the data node rather than the push url and pushinfo node.
     */
    private boolean fromAvosPush = false;

    private String shareImg = "";
    private String mChanged = "0";
    private String mLifeChanged;
    private UMImage imagelocal;
    private UMImage imageurl;
    private Gson mGson = new Gson();
    private int mTotalHeight = 0;
    private int loadImageCount = 0;
    private boolean isShowAll = false;
    private String mPutName = "";
    private String mPutAvatar = "";

    /**
     * Geocoding request prefix ending in address=; okHttpGetLatLngByAddressUrl appends the address
     * text directly after it.
     */
    private String ADDRESSURL = "https://maps.googleapis.com/maps/api/geocode/json?key="
            + GOOGLE_KEY + "&address=";
    /**
     * Coordinates of a house listing, read from lat and lng only when the post has an address.
     * They stay 0 when the address is blank or either key is missing, and are passed to the map
     * screen as they are.
     */
    private double mLat = 0.0;
    private double mLng = 0.0;

    /**
     * Parallel arrays filled by initAreaOption: index 0 pairs 区域 with all, later indices pair an
     * area name with its key for the current city. Both stay null if the city data cannot be read.
     */
    private String[] mAreaItemsValue;
    private String[] mAreaOptionString;

    /**
     * Comment row being replied to. -1 means no reply is in progress; okHttpCommentReply returns
     * at once in that case, and replySuccess sets it back to -1.
     */
    private int mReplyPosition = -1;

    private InputMethodManager inputManager;
    private List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
    /**
     * Installed package names collected by isAvilible; each call appends to the list and nothing
     * here clears it, so repeated calls add duplicates.
     */
    private List<String> packageNames = new ArrayList<String>();
    private ImageView reLoadImageView;
    View btn_fav;

    /**
     * Listing parsed with the Gson bean type chosen for the category. It is null until a load
     * succeeds, and the success callback fills fields only when it is non-null.
     */
    private LifeInfoInterface lifeInfoItf;
    /**
     * Raw info object of the current post. getFieldStr reads almost every displayed value from it,
     * and modify sends its text to the edit screen as modifyinfo.
     */
    private JSONObject lifeInfoJson;
    /**
     * authorInfo object of the response. A response without authorInfo leaves the previous value
     * in place, and when it is null getFieldStr returns an empty string and initBusinessInfo skips
     * the author card.
     */
    private JSONObject lifeAutherInfo;
    /**
     * Type string sent as type to most requests. It comes from the intent, falls back to
     * TidUtils.getTypeByTid(mTid), and is overwritten in handleMessage when recommendations are
     * shown for a known category.
     */
    private String lifetype = "rent";
    /**
     * Sent as flag in the detail request. It is set to "1" when a recommended post is opened from
     * this page.
     */
    private String lifePositionFlag = "0";

    /**
     * Comments shown under the post, shared by reference with CommentAdapter. addBeanRows refills
     * it, a newly posted comment is inserted with the list capped at five rows, and replies change
     * its entries in place.
     */
    private List<CommentBean> lifeCommBeanList = new ArrayList<CommentBean>();
    /**
     * Recommended posts for the current post. Parsing clears it at the start of every load and
     * OkHttpUtils.addListRows refills it from the recommend rows.
     */
    private List<_IdInterface> lifeReCommBeanList = new ArrayList<_IdInterface>();
    /**
     * Total number of comments from comm_nums, not the size of lifeCommBeanList. It is incremented
     * locally after a successful post so the 全部回复 label stays current.
     */
    private int commentSize = 0;
    /**
     * Media urls of the current post. For categories other than 171, 173 and 283, setSliderImage
     * inserts the video url at index 0, so index 0 is the video when the post has one.
     */
    private List<String> photoList = new ArrayList<String>();

    /**
     * Id of the post on screen, taken from the intent and replaced when a recommended post is
     * tapped. It is sent as id or nid by every request about the post.
     */
    private String _id;

    private LifeRepository lifeRepository;

    private ContentRepository contentRepository;

    //分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        // Callbacks from the share library. onStart records a 帖子分享 event with title, section,
        // category and platform; onResult toasts, reports the share to the server and logs a 分享
        // event with a channel label; onError and onCancel only toast, except that a cancel on QQ
        // or QZONE is still reported to the server.
        @Override
        public void onStart(SHARE_MEDIA media) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + media);
            try {
                JSONObject object = new JSONObject();
                object.put("标题", mTitle);
                object.put("板块", fromYellowPage ? "黄页" : "生活");
                object.put("分类", mTname);
                object.put("分享平台", ShareUtils.getSharePlatform(media));
                UserUtils.recordEvent(LifeContentActivity.this, "帖子分享", object);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + media);
            Toast.makeText(LifeContentActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();
            try {
                Bundle bundle = new Bundle();
                bundle.putString("板块", "生活");
                bundle.putString("id", _id);
                bundle.putString("标题", mTitle);
                // Maps the platform to a channel label. WEIXIN_FAVORITE and platforms not listed
                // put no 分享渠道 key in the bundle, but the event is still logged with section, id
                // and title.
                if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(media)) {
                    bundle.putString("分享渠道", "微信朋友圈");
                } else if (SHARE_MEDIA.WEIXIN.equals(media)) {
                    bundle.putString("分享渠道", "微信好友");
                } else if (SHARE_MEDIA.QQ.equals(media)) {
                    bundle.putString("分享渠道", "QQ好友");
                } else if (SHARE_MEDIA.SINA.equals(media)) {
                    bundle.putString("分享渠道", "新浪微博");
                } else if (!SHARE_MEDIA.WEIXIN_FAVORITE.equals(media)) {
                    if (SHARE_MEDIA.QZONE.equals(media)) {
                        bundle.putString("分享渠道", "QQ空间");
                    } else if (SHARE_MEDIA.FACEBOOK.equals(media)) {
                        bundle.putString("分享渠道", "FaceBook");
                    } else if (SHARE_MEDIA.SMS.equals(media)) {
                        bundle.putString("分享渠道", "短信");
                    } else if (SHARE_MEDIA.EMAIL.equals(media)) {
                        bundle.putString("分享渠道", "邮件");
                    } else if (SHARE_MEDIA.DINGTALK.equals(media)) {
                        bundle.putString("分享渠道", "钉钉");
                    }
                }
                AnalyticsManage.getInstance(LifeContentActivity.this).logEvent("分享", bundle);
            } catch (Exception e) {
                LogUtils.logi(TAG, "广告分享统计出错");
            }
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable e) {
            if (e != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + e.getMessage());
                String message = e.getMessage();
                // A message containing both 错误码 and 2008 shows the not-installed toast; any other
                // message, and a null throwable, show the generic failure toast.
                if (message != null && message.contains("错误码") && message.contains("2008")) {
                    Toast.makeText(LifeContentActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LifeContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LifeContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            Toast.makeText(LifeContentActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + media);
            // Only these two platforms count a cancel as a share; a cancel on any other platform
            // just toasts.
            if (SHARE_MEDIA.QQ.equals(media) || SHARE_MEDIA.QZONE.equals(media)) {
                okHttpShareUpTopics();
            }
        }
    };

    /**
     * EventBus delivers this on the main thread. Only code 34695 triggers a full reload of the
     * post; other TestEvent codes posted elsewhere are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        if (event.getMsg() == 34695) {
            okHttpLifeInfo();
        }
    }

    /**
     * Kept so onDestroy can unregister it. It stays null on the category 173 path, because
     * onCreate returns there before setReceiver.
     */
    private PublishSucceededReceiver pubSuccReceiver;

    /**
     * Action broadcast after a successful publish; an open detail page registered for it closes
     * itself.
     */
    public static final String PUBLISH_SUCCESS_ACTION = "au.com.valtevio.today.publish.success.ACTION";

    /**
     * The activity is registered with EventBus before the category check, so both the forwarding
     * path and the normal path are unregistered again in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        lifeRepository = new LifeRepository();
        // The intent must carry extras with a tid; getExtras() returning null would throw here
        // before any layout exists.
        mTid = getIntent().getExtras().getInt("tid");
        // Category 173 is shown by LifeContentNewActivity: the same intent, with all its extras,
        // is retargeted and started, and this activity finishes before any layout, receiver or
        // request is set up.
        if (mTid == 173) {
            getIntent().setClass(this, LifeContentNewActivity.class);
            startActivity(getIntent());
            finish();
            return;
        } else {

            contentRepository = new ContentRepository();
            mTname = getIntent().getExtras().getString("tname");
            mTitle = getIntent().getExtras().getString("title", "");
            pushNotifiId = getIntent().getExtras().getString("push_notification_id");
            fromAvosPush = getIntent().getExtras().getBoolean("from_avos_push", false);
            targeturl = getIntent().getExtras().getString("avos_push_json_url");
            LogUtils.log3i(TAG, "fromAvosPush", "" + fromAvosPush, "pushNotifiId", pushNotifiId, "targeturl", targeturl);

            // The layout choice fixes which view ids exist. initItem and initComponent check the
            // flags set here, or mTid, before looking up category-specific views, and setText
            // ignores ids a layout lacks.
            if (mTid == 163) {
                isHouseRental = true;
                //房屋出租
                setContentView(R.layout.activity_life_content_house_rent);
            } else if (mTid == 167) {
                //招聘信息
                isRecruitInfo = true;
                setContentView(R.layout.activity_life_content_recruit_info);
            } else if (mTid == 172) {
                //汽车买卖
                isCarSales = true;
                setContentView(R.layout.activity_life_content_car_sales);
            } else if (mTid == 171 || mTid == 173 || mTid == 283) {
                //闲置换购-交易市场
                setContentView(R.layout.activity_life_content_market);
                isHouseRental = false;
                isCarSales = false;
                isRecruitInfo = false;
            } else {
                setContentView(R.layout.activity_life_content);
                isHouseRental = false;
                isCarSales = false;
                isRecruitInfo = false;
            }
            //view 置顶
            findViewById(R.id.app_toolbar).bringToFront();
            // Shows the loading animation; handleMessage deactivates it when it processes a
            // result.
            LoadingLogoManager.getInstance().activate(this);
            // Order matters: init reads _id, lifetype and the entry flags the request needs, and
            // initComponent looks up the views the request callbacks write to, so both run before
            // okHttpLifeInfo.
            init();
            BaseUtils.initToobarBar(this, R.id.app_toolbar);
            initAreaOption();
            initComponent();
            setReceiver();
            okHttpLifeInfo();
        }
    }

    /**
     * Logs a 生活_<type>_内容 view event with city, id and title. If TidUtils.getTypeByTid returns
     * rent for the current category, the event is named 生活_rent_内容.
     */
    private void googleAnalytics() {
        Bundle bundle1 = new Bundle();

        bundle1.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        bundle1.putString("ID", _id);
        bundle1.putString("标题", mTitle);
        AnalyticsManage.getInstance(LifeContentActivity.this).
                logEvent("生活_" + TidUtils.getTypeByTid(mTid) + "_内容", bundle1);
    }

    /**
     * Registers a dynamic receiver for PUBLISH_SUCCESS_ACTION so that a publish finished on
     * another screen closes this page; onDestroy unregisters it.
     */
    private void setReceiver() {
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(LifeContentActivity.PUBLISH_SUCCESS_ACTION);
        //创建发布成功的广播接收
        pubSuccReceiver = new PublishSucceededReceiver();
        //注册广播
        registerReceiver(pubSuccReceiver, intentFilter2);
    }

    //自定义广播
    public class PublishSucceededReceiver extends BroadcastReceiver {

        /**
         * Calls finish on the enclosing activity, so the page closes even while it is not in
         * front.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LifeContentActivity.PUBLISH_SUCCESS_ACTION)) {
                LogUtils.logi(TAG, "PublishSucceededReceiver LifeContentActivity finish");
                finish();
            }
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Reads the post id, type and entry flags from the intent extras and records the open in
        // analytics. A missing or blank life_type falls back to the type derived from mTid.
        _id = getIntent().getExtras().getString("_id");
        lifetype = getIntent().getExtras().getString("life_type");
        if (isEmptyStr(lifetype)) {
            lifetype = TidUtils.getTypeByTid(mTid);
        }
        lifePositionFlag = getIntent().getExtras().getString("life_position_flag");
        fromYellowPage = getIntent().getExtras().getBoolean("from_yellow_page");
        // A yellowpage type forces yellow-page mode even when the from_yellow_page extra is false.
        if (lifetype.equals("yellowpage")) {
            fromYellowPage = true;
        }
        LogUtils.log3i(TAG, "init mTid", "" + mTid, "_id", "" + _id, "lifetype", lifetype);
        fromPublish = getIntent().getExtras().getBoolean("fromPublish");
        fromHistory = getIntent().getExtras().getBoolean("fromHistory");
        if (fromAvosPush) {
            try {
                UserUtils.setGoogleAnalytics("打开推送", "帖子推送", mTitle);
            } catch (Exception e) {
                LogUtils.logi(TAG, "打开html推送统计出错");
            }
        }
        // 统计
        try {

            // Maps the type to a section name for analytics. Types not listed, such as yellowpage,
            // leave sn empty and are still logged.
            String sn = "";
            switch (lifetype) {
                case "rent":
                    sn = "房屋出租";
                    break;

                case "forrent":
                    sn = "房屋求租";
                    break;

                case "jobinfo":
                    sn = "招聘信息";
                    break;

                case "business":
                    sn = "生意转让";
                    break;

                case "pet_market":
                    sn = "宠物交易";
                    break;

                case "market":
                    sn = "交易市场";
                    break;

                case "cars":
                    sn = "汽车买卖";
                    break;

                case "book":
                    sn = "教科书";
                    break;

                case "dating":
                    sn = "同城交友";
                    break;

                case "takeaway":
                    sn = "外卖";
                    break;

                case "news":
                    sn = "新闻";
                    break;
            }

            UserUtils.setGoogleAnalytics(sn, mTitle, _id);
        } catch (Exception e) {
            LogUtils.logi(TAG, "生活详情页统计出错");
        }

        initDataBase();
    }

    /**
     * 判断是否为自己发布的帖子
     */
    private void initDataBase() {

        // lifeInfoUid is still null here on first open, so this first value is provisional;
        // onResume and initLifeInfoField compute it again. Exceptions from BaseUtils.isMyPublish
        // are swallowed.
        try {
            isMyPublish = BaseUtils.isMyPublish(this, lifeInfoUid);
        } catch (Exception e) {

        }

    }

    /**
     * Looks up the views shared by all layouts and hides the page until data arrives: the bottom
     * bar, front view, scroll view and share/favourite menu start INVISIBLE, and
     * upLifeInfoViewVisibility reveals them after a load.
     */
    private void initItem() {
        mMainContentView = findViewById(R.id.lifeContentView);

        // The three dedicated layouts have no section2 container, so the field stays null there
        // and handleMessage returns before adding section2 rows.
        if (!isHouseRental && !isCarSales && !isRecruitInfo) {
            mSection2ContentView = (LinearLayout) findViewById(R.id.section2_content_view);
        }

        // Recruit posts have no price block; setOwnerContactInforText checks for null before
        // touching it.
        if (!isRecruitInfo) {
            mPriceSource = findViewById(R.id.price_source);
        }

        // content receives the label rows built in initLifeInfoField; only the three dedicated
        // layouts have it.
        if (isRecruitInfo || isHouseRental || isCarSales) {
            content = (ViewGroup) findViewById(R.id.content);
        }

        mBottomFunContent = findViewById(R.id.bottom_fun);
        mBottomFunContent.setVisibility(View.INVISIBLE);

        findViewById(R.id.front).setVisibility(View.INVISIBLE);

        mLifeContentScrollview = findViewById(R.id.life_content_scrollview);
        mLifeContentScrollview.setVisibility(View.INVISIBLE);
        sliderLayout = (LinearLayout) findViewById(R.id.slider_layout);

        mSliderImage = (SliderLayout) findViewById(R.id.slider_image);

        mShareFavoriteMenu = findViewById(R.id.menu_share_favorite);
        mShareFavoriteMenu.setVisibility(View.INVISIBLE);

        mDeleteModifyMenu = findViewById(R.id.menu_delete_modify);

        mNopeopleComment = (TextView) mMainContentView.findViewById(R.id.tv_nopeople);
        mNewCommentBtn = (TextView) mMainContentView.findViewById(R.id.tv_lifecomment);
        mNewCommentBtn.setOnClickListener(this);

        mNewCommentBtn.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
        mNewCommentBtn.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));

        commListView = (MyListView) mMainContentView.findViewById(R.id.comment_list_view);

        mBeingTopContent = findViewById(R.id.being_top_content);
        mBeingTopContent.setOnClickListener(this);

        mShareBtn = (ImageView) findViewById(R.id.menu_share);
        mShareBtn.setOnClickListener(this);

        mFavoriteBtn = (ImageView) findViewById(R.id.menu_favorite);

        btn_fav = findViewById(R.id.ll_fav);

        // Second favourite button, with the same login check and okHttpUserKeep call as
        // menu_favorite in onClick.
        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    okHttpUserKeep();
                } else {
                    new UserLoginConfirmDialog(LifeContentActivity.this, R.style.MediaTodayDialog).show();
                }

            }
        });

        mFavoriteBtn.setOnClickListener(this);

        mDeleteBtn = (TextView) findViewById(R.id.menu_delete);
        mDeleteBtn.setOnClickListener(this);

        findViewById(R.id.menu_modify).setOnClickListener(this);

        findViewById(R.id.user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty uid or ChatUtils.NO_LOGIN_UID marks an anonymous poster, so a toast
                    // shows instead of opening the user center.
                    if (BaseUtils.isEmptyStr(lifeInfoUid)) {
                        Toast.makeText(LifeContentActivity.this, "匿名用户", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (lifeInfoUid.equals(ChatUtils.NO_LOGIN_UID)) {
                        Toast.makeText(LifeContentActivity.this, "匿名用户", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent userIntent = new Intent(LifeContentActivity.this, UserCenterActivity.class);
                    userIntent.putExtra("uid", lifeInfoUid);
                    userIntent.putExtra("position", String.valueOf(2));
                    LogUtils.logi("LifeContentActivity", "点击头像 uid", lifeInfoUid);
                    BaseUtils.startActivity(LifeContentActivity.this, userIntent);
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "getUid e", e.getMessage());
                }
            }
        });

        mRecommLayout = findViewById(R.id.life_recommend_layout);
        mRecommListView = (MyListView) findViewById(R.id.recommend_list_view);
        lifeAdsView = (LinearLayout) findViewById(R.id.life_ad);

        if (isRecruitInfo) {
            mApplyJobBtn = (TextView) findViewById(R.id.apply_job);

            mApplyJobBtn.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
            mApplyJobBtn.setOnClickListener(this);

            // Marks the button as already applied when the locally stored apply list holds an
            // entry whose nid equals m_nid; the first match stops the loop.
            List<ApplyBean> list = LifeUtils.getApplyList(this);
            for (int i = 0; i < list.size(); i++) {
                if (m_nid == list.get(i).getNid()) {
                    mApplyJobBtn.setText("已申请");
                    mApplyJobBtn.setEnabled(false);
                    mApplyJobBtn.setBackgroundResource(R.drawable.button_sydney_solid_disable_bg);
                    break;
                }
            }
        }
    }

    /**
     * Wires the remaining buttons after initItem and sets the coloured warning text above the
     * report button. The reply area starts hidden for category 163, and initLifeInfoField can hide
     * it for other categories too.
     */
    private void initComponent() {
        initItem();
        findViewById(R.id.reply_view).setVisibility(mTid == 163 ? View.GONE : View.VISIBLE);
        allReply = (TextView) findViewById(R.id.all_reply);

        allReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList();
            }
        });

        // Retry button shown by the 387 error branch. It restarts the request and puts the page
        // back into its hidden loading state, scrolled to the top.
        reLoadImageView = (ImageView) findViewById(R.id.reLoadImage);
        reLoadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 重新加载信息
                 */
                okHttpLifeInfo();
                LoadingLogoManager.getInstance().activate(LifeContentActivity.this);
                /**
                 * 改回原始状态
                 */
                reLoadImageView.setVisibility(View.GONE);
                mBottomFunContent.setVisibility(View.INVISIBLE);
                findViewById(R.id.front).setVisibility(View.INVISIBLE);

                mLifeContentScrollview.setVisibility(View.INVISIBLE);

                mLifeContentScrollview.scrollTo(0, 0);
            }
        });

        // Closes the page; when opened right after publishing, it also opens the list for the same
        // category.
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (fromPublish) {
                    Intent intent = new Intent(LifeContentActivity.this, LifeListActivity.class);
                    intent.putExtra("tid", mTid);
                    intent.putExtra("tname", mTname);
                    BaseUtils.startActivity(LifeContentActivity.this, intent);
                }
            }
        });

        ll_dianhua = (LinearLayout) findViewById(R.id.ll_dianhua);
        ll_dianhua.setOnClickListener(this);

        ll_duanxin = (LinearLayout) findViewById(R.id.ll_duanxin);
        ll_duanxin.setOnClickListener(this);

        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(this);

        mIMChatBtn = (LinearLayout) findViewById(R.id.ll_chat);
        mIMChatBtn.setOnClickListener(this);

        // life_ad1 exists only in some layouts; without it layoutAd1 stays null and addAdView
        // returns early for ad index 0.
        View ad1View = findViewById(R.id.life_ad1);
        if (ad1View != null) {
            layoutAd1 = (LinearLayout) ad1View;
        }

        // A tap on the front view opens the same chat flow as the ll_chat button.
        findViewById(R.id.front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openChat();
            }
        });

        findViewById(R.id.qq_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty QQ string shows a toast and returns without touching the clipboard.
                if (mDetailQQ.equals("") || mDetailQQ == null) {
                    Toast.makeText(LifeContentActivity.this, "没有qq号", Toast.LENGTH_SHORT).show();
                    return;
                }
                final ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("复制", mDetailQQ);
                // The listener removes itself on the first clipboard change, so the confirmation
                // toast shows once; it is added before setPrimaryClip so that change is caught.
                cbm.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        cbm.removePrimaryClipChangedListener(this);
                        Toast.makeText(LifeContentActivity.this, "qq号已经拷贝到粘贴板！", Toast.LENGTH_SHORT).show();
                    }
                });

                // 将ClipData内容放到系统剪贴板里。
                cbm.setPrimaryClip(mClipData);
                // Copying the contact counts as a contact action and is reported to the server.
                okHttpUserBottom();
            }
        });

        findViewById(R.id.email_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The SENDTO intent carries mDetailEmail as a mailto: URI. If no activity handles
                // it, startActivity throws, the exception is caught, and okHttpUserBottom is not
                // called.
                Intent data = new Intent(Intent.ACTION_SEND);
                try {
                    Intent intent1 = new Intent(Intent.ACTION_SENDTO);
                    intent1.setData(Uri.parse("mailto:" + mDetailEmail));
                    startActivity(intent1);
                    okHttpUserBottom();
                } catch (Exception ex) {

                }

            }
        });

        // Reporting requires login; logged-out users get the login dialog instead.
        findViewById(R.id.img_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    openJubao();
                } else {
                    new UserLoginConfirmDialog(LifeContentActivity.this, R.style.MediaTodayDialog).show();
                }
            }
        });

        // Header views (avatar, badges, name, price, update date) exist only in the generic and
        // market layouts, so they stay null for 163, 167 and 172.
        if (mTid != 163 && mTid != 167 && mTid != 172) {
            m_iv_head = (ImageView) findViewById(R.id.iv_head);
            m_iv_v = (ImageView) findViewById(R.id.iv_v);
            m_iv_v1 = (ImageView) findViewById(R.id.iv_v1);

            m_tv_name = (TextView) findViewById(R.id.tv_name);
            m_tv_market_price = (TextView) findViewById(R.id.tv_market_price);
            m_tv_update_date = (TextView) findViewById(R.id.tv_update_date);
        }

        m_rl_head_ad = (RelativeLayout) findViewById(R.id.rl_head_ad);

        m_tv_jubao = (TextView) findViewById(R.id.tv_jubao);

        if (mTid == 163) {
            String str = "如遇 无法入住、拒绝看房、拒签合同、与事实不符、定金不退 及其他问题，请立即举报";
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            int index = str.indexOf("及其他问题");
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#EC5A50"));
            // Colours the risk list red from index 3, right after 如遇 and its space, up to the
            // marker phrase. For the 163 text, 及其他问题 starts at index 29, so the span [3, 29)
            // covers the listed cases.
            ssb.setSpan(fcs, 3, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            m_tv_jubao.setText(ssb);
        } else if (mTid == 167) {
            String str = "如遇 工作内容可疑、工作信息不符、要求预先交钱及其他问题，请立即举报。警惕在线面试等方式";
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            int index = str.indexOf("及其他问题");
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#EC5A50"));
            ssb.setSpan(fcs, 3, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            m_tv_jubao.setText(ssb);
        } else {
            String str = "如遇 无效、虚假、诈骗信息，请立即举报！切勿提前支付任何费用，先汇款或不见面交易均属诈骗！";
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            int index = str.indexOf("请立即举报");
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#EC5A50"));
            ssb.setSpan(fcs, 3, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            m_tv_jubao.setText(ssb);
        }
    }

    /**
     * super finishes the activity; with fromPublish the list page for the same category is then
     * opened.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromPublish) {
            finish();
            Intent intent = new Intent(LifeContentActivity.this, LifeListActivity.class);
            intent.putExtra("tid", mTid);
            intent.putExtra("tname", mTname);
            BaseUtils.startActivity(LifeContentActivity.this, intent);
        }
    }

    /**
     * Lazily builds the comment popup. Its send callback posts the popup's text when the first
     * argument is non-empty and shows 内容为空 otherwise; the popup is anchored at the bottom through
     * the toolbar view.
     */
    private void showCommentEditPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String userId, boolean isHide) {
                    if (!TextUtils.isEmpty(userId)) {
                        String comment = popupWindow.getEditText();
                        okHttpPostComment(comment);
                        popupWindow.dismiss();
                    } else {
                        Toast.makeText(LifeContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        // Requests the soft keyboard before the popup appears, so input can start at once.
        CommentPopupWindow.showSoftInputFromWindow(this);

        //显示窗口
        popupWindow.showAtLocation((View) findViewById(R.id.app_toolbar), //位置
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Only replaces the stored intent; nothing is reloaded, so the new extras take effect only
     * where getIntent() is read later.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Recomputes ownership each time the page comes back, for example after editing or logging in,
     * and shows or hides the delete/modify menu to match.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isMyPublish = BaseUtils.isMyPublish(this, lifeInfoUid);

        mDeleteModifyMenu.setVisibility(isMyPublish ? View.VISIBLE : View.GONE);

        // The bump area is shown to logged-out users, whose tap brings up the login dialog, and to
        // logged-in users only on their own posts.
        if (!BaseUtils.isUserLogin(this)) {
            mBeingTopContent.setVisibility(View.VISIBLE);
        } else {
            mBeingTopContent.setVisibility(isMyPublish ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Reports a completed share to the server with the user token and device id.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        contentRepository.shareTopic(params);

    }

    /**
     * Forwards activity results to UMShareAPI, which needs them to deliver results of platform
     * shares to umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the edit screen with the current post serialized as modifyinfo. lifeInfoJson must
     * already be loaded, or toString throws; the menu that calls this is shown only on the user's
     * own loaded post.
     */
    public void modify() {
        Intent intentPublish = new Intent(this, LifePublishActivity.class);
        intentPublish.putExtra("_id", _id);
        intentPublish.putExtra("tid", mTid);
        intentPublish.putExtra("from_yellow_page", fromYellowPage);
        intentPublish.putExtra("tname", mTname);
        intentPublish.putExtra("fromHistory", false);
        intentPublish.putExtra("life_type", lifetype);
        intentPublish.putExtra("title", mTitle);
        intentPublish.putExtra("modifyinfo", lifeInfoJson.toString());
        BaseUtils.startActivity(this, intentPublish);

        Log.i("OOO))))))))))", _id + " " +
                mTid + " " +
                fromYellowPage + " " +
                mTname + " " +
                lifetype + " " +
                mTitle + " " +
                lifeInfoJson.toString()
        );
    }

    /**
     * Undoes the registrations from onCreate. The receiver null check covers the category 173
     * path, which finishes before setReceiver; the adapter check covers pages whose comments never
     * loaded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (pubSuccReceiver != null) {
            unregisterReceiver(pubSuccReceiver);
        }
        if (commentAdapter != null) {
            commentAdapter.unRegListener();
        }
    }

    /**
     * 电话
     */
    private void perform_call(String phoneNumber) {

        // Without CALL_PHONE it asks for CALL_PHONE and READ_CONTACTS with request code 64 and
        // returns; onRequestPermissionsResult then dials from the stored numbers instead of this
        // argument.
        Log.i("jianggm", "LifeContentActivity, perform call phoneNumber = " + phoneNumber);
        // 如果获取系统呼叫电话权限失败
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            String perms[] = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS};
            ActivityCompat.requestPermissions(this, perms, 64);
            return;
        }

        // 如果有呼叫电话的权限
        Intent call_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.trim().replace(" ", "")));
        // Spaces are removed after trimming, so 0412 345 678 becomes tel:0412345678. A failed
        // start shows a toast and skips the contact report.
        try {
            BaseUtils.startActivity(LifeContentActivity.this, call_intent);
            okHttpUserBottom();
        } catch (Exception e) {
            Toast.makeText(LifeContentActivity.this, "您目前无法拨电话!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the permission request from perform_call. Only grantResults[0], which is CALL_PHONE
     * in the request order, decides the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int request_code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(request_code, permissions, grantResults);

        Log.i("jianggm", "LifeContentActivity, requestCode = " + request_code);
        if (request_code == 64) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.i("jianggm", "LifeContentActivity, 用户同意了打电话的请求");
                String callNumber = null;
                // The mobile number is preferred, then the landline; with neither, a toast shows
                // and nothing is dialled. This path records analytics but not the server contact
                // report.
                if (!isEmptyStr(mMobilePhoneNum)) {
                    callNumber = mMobilePhoneNum;
                } else {
                    if (isEmptyStr(mTelephoneNum)) {
                        Toast.makeText(LifeContentActivity.this, "没有联系号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    callNumber = mTelephoneNum;
                }
                if (isEmptyStr(callNumber))
                    return;
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber.trim().replace(" ", "")));
                try {
                    BaseUtils.startActivity(LifeContentActivity.this, intent);
                    //google统计拨电话
                    try {
                        UserUtils.setGoogleAnalytics("拨打电话", mTitle, _id);
                    } catch (Exception e) {
                        LogUtils.logi("LifeContentActivity", "打电话统计出错");
                    }
                } catch (Exception e) {
                    Toast.makeText(LifeContentActivity.this, "您目前无法拨打电话!", Toast.LENGTH_SHORT).show();
                }

            } else {
                // 用户不同意，提示用户
                Toast.makeText(LifeContentActivity.this, "App没打开电话权限", Toast.LENGTH_SHORT).show();

                Log.i("jianggm", "LifeContentActivity, 用户没同意打电话的权限");
            }

        }
    }

    /**
     * 短信
     *
     * @param phoneNumber
     */
    private void perform_sms(String phoneNumber) {

        // Opens the messaging app with an sms: URI after removing spaces. Only
        // ActivityNotFoundException is caught, which shows the cannot-send toast.
        Log.i("jianggm", "LifeContentActivity, perform sms phoneNumber = " + phoneNumber);

        Intent sms_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNumber.replace(" ", "")));
        try {
            startActivity(sms_intent);
            okHttpUserBottom();
            //google统计发送消息
            try {
                UserUtils.setGoogleAnalytics("短信", mTitle, _id);
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "短信统计出错");
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(LifeContentActivity.this, "您目前无法发短信!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示弹出窗口给用户选择
     *
     * @param phonenumber
     */
    private void contactOwner(final String phonenumber) {

        // Dialog offering a call or an SMS to the given number; each choice goes through
        // perform_call or perform_sms.
        final Dialog contact_dialog = new Dialog(LifeContentActivity.this);
        contact_dialog.setContentView(R.layout.dialog_contact_type);
        contact_dialog.setTitle("联系对方");

        TextView call = (TextView) contact_dialog.findViewById(R.id.phone_call);
        call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                perform_call(phonenumber);
            }
        });
        TextView sms = (TextView) contact_dialog.findViewById(R.id.sms_send);
        sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                perform_sms(phonenumber);
            }
        });
        contact_dialog.show();
    }

    /**
     * Stores the current text of mContentTextView as mDetailWeixin and makes a tap on that view
     * open a copy menu. Choosing copy_item puts the text on the clipboard, with a self-removing
     * listener that toasts once.
     */
    private void setWechat(String wechat) {

        final PopupMenu popupMenu = new PopupMenu(LifeContentActivity.this, mContentTextView);
        popupMenu.inflate(R.menu.pop_up_copy);

        mDetailWeixin = (String) LifeContentActivity.this.mContentTextView.getText();
        LifeContentActivity.this.mContentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.copy_item:
                                ClipboardManager clipboardManager = (ClipboardManager) LifeContentActivity.this.getSystemService(CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("复制", LifeContentActivity.this.mContentTextView.getText());
                                clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                                    @Override
                                    public void onPrimaryClipChanged() {
                                        clipboardManager.removePrimaryClipChangedListener(this);
                                        Toast.makeText(LifeContentActivity.this, "微信号已经拷贝到粘贴板！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                clipboardManager.setPrimaryClip(clip);
                                return true;
                        }
                        return false;
                    }
                });
                popupMenu.show();

            }
        });


    }

    /**
     * @param id
     * @param content
     */
    private void setText(int id, String content) {
        // Blank or null-text content becomes an empty string, and an id missing from the current
        // layout is ignored. This lets shared code fill views that only some category layouts
        // contain.
        content = isEmptyStr(content) ? "" : content;
        TextView contentText = (TextView) LifeContentActivity.this.findViewById(id);
        if (contentText == null) {
            return;
        }
        contentText.setText(content);

    }


    /**
     * 显示生活信息内容视图
     */

    private void upLifeInfoViewVisibility() {
        // Reveals the page after a load and syncs owner-only controls. Then it may open the
        // anti-fraud dialog and the pop-up ad dialog in that order, so both can show one above the
        // other.
        mShareFavoriteMenu.setVisibility(View.VISIBLE);
        mBottomFunContent.setVisibility(View.VISIBLE);
        findViewById(R.id.front).setVisibility(View.VISIBLE);
        mLifeContentScrollview.setVisibility(View.VISIBLE);
        this.mDeleteModifyMenu.setVisibility(isMyPublish ? View.VISIBLE : View.GONE);
        // On sold-out posts (is_soldout 1) the delete button becomes a status toggle: its label is
        // 下架 when the status ends with 1 and 恢复 otherwise.
        if (lifeInfoJson.optInt("is_soldout") == 1) {
            mDeleteBtn.setText(lifeInfoItf.getStatus().endsWith("1") ? "下架" : "恢复");
        } else {
            mDeleteBtn.setText("删除");
        }
        if (!BaseUtils.isUserLogin(this)) {
            mBeingTopContent.setVisibility(View.VISIBLE);
        } else {
            mBeingTopContent.setVisibility(isMyPublish ? View.VISIBLE : View.GONE);
        }
        // Chat with oneself is disabled: the button turns off when the author uid equals the
        // logged-in user's uid.
        if (mIMChatBtn != null) {
            if (lifeInfoUid.equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
                mIMChatBtn.setEnabled(false);
            } else {
                mIMChatBtn.setEnabled(true);
            }
        }
        mMainContentView.invalidate();

        //检查防骗
        openDefraudRemindDialog();
        //弹出广告窗口
        openPopadsDialog();
    }


    /**
     * 弹窗广告
     */
    private void openPopadsDialog() {
        // Full-screen pop-up ad. The dialog is not cancelable, so it closes only through the close
        // area or a tap on the ad, which also opens the ad with channel index.
        if (mPopads == null || BaseUtils.isEmptyStr(mPopads.getPhotoUrl())) return;//弹窗信息为空
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_popads, null);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        final ImageView iv_ad = view.findViewById(R.id.iv_bg);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);

        /**
         * glide加载图片
         */
        GlideApp.with(this)
                .asBitmap()
                .load(mPopads.getPhotoUrl())
                .placeholder(R.drawable.base_load_default_img) //占位图
                .error(R.drawable.base_load_default_img) //异常时候显示的图片
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        iv_ad.setImageBitmap(resource);
                    }
                });


        // The click listener is on the whole inflated view, so a tap anywhere outside rl_close
        // opens the ad.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                NewsUtils.openAds(LifeContentActivity.this, mPopads, "index");
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Shows the price block for house and car layouts and the contact rows for all layouts. A
     * blank price is replaced by 面议 first.
     */
    private void setOwnerContactInforText() {
        LogUtils.log4i("LifeContentActivity", "mobile", lifeInfoItf.getMobile(), "telephone", lifeInfoItf.getTelephone(), "qq", lifeInfoItf.getQq(), "mPrice", mPrice);

        //更新价格信息
        if (isEmptyStr(mPrice)) {
            mPrice = "面议";
        }

        try {
            if (!isEmptyStr(mPrice)) {
                // Price is formatted with house_rent_price2 unless it contains 面议 or equals "0";
                // for example 350 is formatted as given, while "0" shows 面议 and, for 163, hides
                // the per-week suffix.
                if (isHouseRental || isCarSales) {
                    if (!mPrice.contains("面议")) {
                        if (!mPrice.equals("0")) {
                            TextView priceTextView = (TextView) findViewById(R.id.price);
                            priceTextView.setText(String.format(getResources().getString(R.string.house_rent_price2), mPrice));
                            // A price containing 日 is quoted per day, so the per-week suffix is
                            // hidden.
                            if (mPrice.contains("日")) {
                                findViewById(R.id.per_week).setVisibility(View.GONE);
                            }
                        }
                        //面议
                        else {
                            setText(R.id.price, "面议");
                            if (mTid == 163) {
                                findViewById(R.id.per_week).setVisibility(View.GONE);
                            }
                        }
                    } else {
                        setText(R.id.price, "面议");
                        if (mTid == 163) {
                            findViewById(R.id.per_week).setVisibility(View.GONE);
                        }
                    }

                }
            }
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "R.id.price e", e.getMessage());
        }

        // Categories without a dedicated layout hide the price source block.
        if (mPriceSource != null && !isHouseRental && !isRecruitInfo && !isCarSales) {
            mPriceSource.setVisibility(View.GONE);
        }


        //更新联系人信息
        if (isEmptyStr(mMobilePhoneNum)) {
            mMainContentView.findViewById(R.id.mobile_phone_information).setVisibility(View.GONE);
        } else {
            setText(R.id.mobile_phone, mMobilePhoneNum);
            mMainContentView.findViewById(R.id.mobile_phone).setOnClickListener(this);
            mMainContentView.findViewById(R.id.mobile_phone_information).setVisibility(View.VISIBLE);
        }
        if (isEmptyStr(mTelephoneNum)) {
            mMainContentView.findViewById(R.id.telephone_information).setVisibility(View.GONE);
        } else {
            setText(R.id.tele_phone, mTelephoneNum);
            mMainContentView.findViewById(R.id.tele_phone).setOnClickListener(this);
            mMainContentView.findViewById(R.id.telephone_information).setVisibility(View.VISIBLE);
        }
        // For recruit posts the apply button is shown only when the post has an email.
        if (!isEmail) {
            if (isRecruitInfo) {
                mApplyJobBtn.setVisibility(View.INVISIBLE);
            }
            mMainContentView.findViewById(R.id.email_information).setVisibility(View.GONE);
        } else {
            if (isRecruitInfo) {
                mApplyJobBtn.setVisibility(View.VISIBLE);
            }
            setText(R.id.email_account, mDetailEmail);
            mMainContentView.findViewById(R.id.email_information).setVisibility(View.VISIBLE);
        }

        //微信和QQ不可点击
        if (isEmptyStr(mDetailWeixin)) {
            mMainContentView.findViewById(R.id.wechat_information).setVisibility(View.GONE);
        } else {
            setText(R.id.wechat_account, mDetailWeixin);
            mMainContentView.findViewById(R.id.wechat_information).setVisibility(View.VISIBLE);
        }
        if (isEmptyStr(mDetailQQ)) {
            mMainContentView.findViewById(R.id.qq_information).setVisibility(View.GONE);
        } else {
            setText(R.id.qq_account, mDetailQQ);
            mMainContentView.findViewById(R.id.qq_information).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Dispatches taps on the buttons registered with setOnClickListener(this); buttons with their
     * own listeners never reach this switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_share:
                // Share text is the description with HTML tags stripped, title and path come from
                // the post, and the image is chosen just below.
                String text = BaseUtils.getHtmlLabelString(getFieldStr(lifeInfoJson, "aboutme"));
                String videoImage = "";
                try {
                    // 有视频时第一张图是视频封面，分享时跳过
                    int index = BaseUtils.isEmptyStr(getFieldStr(lifeInfoJson, "video")) ? 0 : 1;
                    // Skips the video cover: with a video, index 1 is used. Example: photoList
                    // [video, img1] shares img1; with fewer entries than the index, no image is
                    // sent.
                    if (index < photoList.size()) {
                        videoImage = photoList.get(index);
                    }
                } catch (Exception e) {
                }
                try {
                    ShareUtils.umengShare(this
                            , umShareListener
                            , getFieldStr(lifeInfoJson, "title")
                            , text
                            , videoImage
                            , getFieldStr(lifeInfoJson, "path"));
                } catch (Exception e) {
                }
                break;
            case R.id.menu_favorite:
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    okHttpUserKeep();
                }else{
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.menu_delete:
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    //已下架的帖子切换上下架状态，不弹删除框
                    if (lifeInfoJson.optInt("is_soldout") == 1) {
                        // Status 1 sends 0 and any other status sends 1, matching the 1 上架 / 0 下架
                        // note in okHttpUserUpdown.
                        if (lifeInfoItf.getStatus().equals("1")) {
                            okHttpUserUpdown("0");
                        } else {
                            okHttpUserUpdown("1");
                        }
                        return;
                    }
                    // Posts that are not sold out are deleted after confirmation; okHttpUserDel
                    // sends status -1.
                    new AlertDialog.Builder(LifeContentActivity.this)
                            .setTitle("客官且慢...")
                            .setMessage("确定删除该分类信息吗?")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //delete topic from server.
                                    okHttpUserDel();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create().show();
                }else{
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.apply_job:
                if (!BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            // Records a 帖子拨号 event at position 底部, then calls the mobile number if it has
            // non-space text, else the landline, else shows a toast.
            case R.id.ll_dianhua:
                try {
                    JSONObject data = new JSONObject();
                    data.put("标题", mTitle);
                    data.put("板块", (fromYellowPage ? "黄页" : "生活"));
                    data.put("分类", mTname);
                    data.put("位置", "底部");
                    UserUtils.recordEvent(this, "帖子拨号", data);
                } catch (Exception ex) {
                    LogUtils.logi("LifeContentActivity", "recordEvent e", ex.getMessage());
                }
                if (mMobilePhoneNum != null && !mMobilePhoneNum.trim().equals("")) {
                    perform_call(mMobilePhoneNum);
                } else if (mTelephoneNum != null && !mTelephoneNum.trim().equals("")) {
                    perform_call(mTelephoneNum);
                } else {
                    Toast.makeText(LifeContentActivity.this, "没有联系号码",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_duanxin:
                // Prefers the mobile number; the landline is used only when the mobile field is
                // null.
                if (mMobilePhoneNum == null && mTelephoneNum == null) {
                    Toast.makeText(LifeContentActivity.this, "没有联系号码",
                            Toast.LENGTH_SHORT).show();
                } else if (mMobilePhoneNum != null) {
                    perform_sms(mMobilePhoneNum);
                } else if (mTelephoneNum != null) {
                    perform_sms(mTelephoneNum);
                }
                break;
            // Records analytics, then copies mDetailWeixin with a one-shot confirmation listener
            // and reports the contact action.
            case R.id.ll_weixin:
                try {
                    UserUtils.setGoogleAnalytics("微信", mTitle, _id);
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "微信统计出错");
                }
                if (mDetailWeixin.trim().equals("") || mDetailWeixin == null) {
                    Toast.makeText(LifeContentActivity.this, "没有微信号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clip = ClipData.newPlainText("复制", mDetailWeixin);
                // 把数据集设置（复制）到剪贴板
                clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        clipboard.removePrimaryClipChangedListener(this);
                        Toast.makeText(LifeContentActivity.this, "微信号已经拷贝到粘贴板！",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                clipboard.setPrimaryClip(clip);

                okHttpUserBottom();
                break;
            // Same dial tracking as the bottom button but with position 联系方式, and only the mobile
            // number is tried.
            case R.id.mobile_phone:
                try {
                    JSONObject data = new JSONObject();
                    data.put("标题", mTitle);
                    data.put("板块", (fromYellowPage ? "黄页" : "生活"));
                    data.put("分类", mTname);
                    data.put("位置", "联系方式");
                    UserUtils.recordEvent(this, "帖子拨号", data);
                } catch (Exception ex) {
                    LogUtils.logi("LifeContentActivity", "recordEvent e", ex.getMessage());
                }
                if (!isEmptyStr(mMobilePhoneNum)) {
                    perform_call(mMobilePhoneNum);
                } else {
                    Toast.makeText(LifeContentActivity.this, "没有联系号码",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Same as the mobile row, but for the landline number.
            case R.id.tele_phone:
                try {
                    JSONObject data = new JSONObject();
                    data.put("标题", mTitle);
                    data.put("板块", (fromYellowPage ? "黄页" : "生活"));
                    data.put("分类", mTname);
                    data.put("位置", "联系方式");
                    UserUtils.recordEvent(this, "帖子拨号", data);
                } catch (Exception ex) {
                    LogUtils.logi("LifeContentActivity", "recordEvent e", ex.getMessage());
                }
                if (!isEmptyStr(mTelephoneNum)) {
                    perform_call(mTelephoneNum);
                } else {
                    Toast.makeText(LifeContentActivity.this, "没有联系号码",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Editing requires login; the modify menu itself is shown only on the user's own post.
            case R.id.menu_modify:
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    modify();
                } else {
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            // Bumping needs login and a bound email. Without a locally known binding,
            // okHttpEmailSuccess asks the server first and then either bumps or shows the bind
            // dialog.
            case R.id.being_top_content:
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    if (LoginUser.isBindEmail()) {
                        okHttpBeingTop();
                    } else {
                        okHttpEmailSuccess();
                    }
                } else {
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            // Comments require login; the input popup opens with the keyboard.
            case R.id.tv_lifecomment:
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    showCommentEditPopupWindow();
                } else {
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            // Opens the same chat flow as the front view; the button is disabled on the user's own
            // post.
            case R.id.ll_chat:
                openChat();
                break;
        }
    }

    /**
     * Changes a listing's on/off status. type is takeaway for classify 282 and otherwise derived
     * from the classify number, which must be numeric or parseInt throws.
     */
    private void okHttpUserUpdown(String tag) {
        String type = "";
        // optString returns an empty string when classify is missing, which then reaches parseInt
        // in the else branch.
        if (lifeInfoJson.optString("classify").equals("282")) {
            type = "takeaway";
        } else {
            type = TidUtils.getTypeByTid(Integer.parseInt(lifeInfoJson.optString("classify")));
        }
        Map<String, String> option = new HashMap<>();
        option.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        option.put("id", lifeInfoItf.get_id());
        option.put("type", type);
        option.put("status", tag); //1 上架；0下架
        Map<String, String> headers = new HashMap<>();
        headers.put("sbID", BaseUtils.getImei(LifeContentActivity.this));
        headers.put("version", "1110");
        headers.put("sbtype", "2");
        headers.put("token", LoginUser.TOKEN);

        // On success the server msg is shown in a tip that closes this page after one second, and
        // TestEvent 37016 is posted.
        showProgressBar(false, true, "");
        lifeRepository.userTopicDel(option)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject data) {
                        showOkTips(data.optString("msg"));
                        EventBus.getDefault().post(new TestEvent(37016));
                        hideProgressBar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        super.onError(e);
                    }
                });
    }

    /**
     * Records the chat click, refuses anonymous posters, and for logged-in users saves the author
     * to the local chat contacts if absent before opening the one-to-one chat.
     */
    private void openChat() {
        try {
            JSONObject data = new JSONObject();
            data.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            data.put("标题", mTitle);
            data.put("板块", (fromYellowPage ? "黄页" : "生活"));
            data.put("分类", mTname);
            UserUtils.recordEvent(LifeContentActivity.this, "点击交谈", data);
        } catch (Exception ex) {
            LogUtils.logi("LifeContentActivity", "recordEvent e", ex.getMessage());
        }

        // lifeInfoUid为空或为0：匿名发帖，不可以进行一对一聊天
        if (TextUtils.isEmpty(lifeInfoUid) || lifeInfoUid.equals("0")) {
            Toast.makeText(LifeContentActivity.this, "对方为匿名用户，不可直接交谈",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Logged-out users get the login dialog and no chat or contact report.
        if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
            //聊天回话
            List<ChatBean> chatbeans = LifeUtils.getChatContacts(LifeContentActivity.this);
            // Saves the author's uid, name and avatar once, so the contact list gains no
            // duplicates.
            if (!LifeUtils.hasAddBean(chatbeans, lifeInfoItf.getUid())) {
                ChatBean bean = new ChatBean();
                bean.setMemberUid(lifeInfoItf.getUid());
                bean.setMemberName(mPutName);
                bean.setMemberPhoto(mPutAvatar);
                LifeUtils.saveChatContacts(LifeContentActivity.this, chatbeans, bean);
            }

            // 启动聊天
            ChatUtils.openSingleChat(LifeContentActivity.this,
                    lifeInfoItf.getUid(), mPutName, mPutAvatar, "LifeContentActivity");
            okHttpUserBottom();
            try {
                UserUtils.setGoogleAnalytics("私信", mTitle, _id);
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "私信统计出错");
            }
        } else {
            new UserLoginConfirmDialog(LifeContentActivity.this
                    , R.style.MediaTodayDialog).show();
        }
    }

    /**
     * Opens the report screen with everything it needs to identify the post and its author.
     */
    private void openJubao() {
        Intent intent = new Intent(LifeContentActivity.this, PolicemanActivity.class);
        intent.putExtra("mTid", mTid);
        intent.putExtra("nid", m_nid);
        intent.putExtra("_id", _id);
        intent.putExtra("life_uid", lifeInfoUid);
        intent.putExtra("title", mTitle);
        intent.putExtra("tname", mTname);
        intent.putExtra("fromYellowPage", fromYellowPage);
        intent.putExtra("life_type", lifetype);
        BaseUtils.startActivity(LifeContentActivity.this, intent);
    }

    /**
     * Builds the area option arrays from MainActivity.lifeCityJson for the current city. Example:
     * city data {"11":"A","12":"B"} gives names [区域, A, B] and values [all, 11, 12], in the
     * object's key order.
     */
    private void initAreaOption() {
        try {
            JSONObject lifeJson = MainActivity.lifeCityJson
                    .getJSONObject("" + CityEnum.CURRENT_CITY_TID);
            DataUtil.sortedIterator(lifeJson.keys());
            List<String> areaNames = new ArrayList<String>();
            List<String> areaValues = new ArrayList<String>();
            areaNames.add("区域");
            areaValues.add("all");
            // A fresh iterator is taken from lifeJson, so entries come in JSONObject key order.
            Iterator<String> it = lifeJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                areaNames.add(lifeJson.getString(key));
                areaValues.add(key);
            }
            mAreaOptionString = areaNames
                    .toArray(new String[areaNames.size()]);
            mAreaItemsValue = areaValues
                    .toArray(new String[areaValues.size()]);
            Log.i("devtag", "LifeContentActivity, initAreaOption area city length = " + mAreaOptionString.length
                            + ", area value length = " + mAreaItemsValue.length
            );
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Fills the description and media block. Categories 171, 173 and 283 show the full text with a
     * video cover and every photo in a vertical list; other categories show collapsible text and
     * hide that list.
     */
    private void initDetail() {
        // Returns when no post has been parsed yet, leaving the block as the layout defines it.
        if (lifeInfoJson == null || lifeInfoItf == null) {
            return;
        }
        try {
            m_tv_detail = (TextView) findViewById(R.id.tv_detail);
            m_btn_more = (TextView) findViewById(R.id.img_chakan);
            m_lin_detail_pics = (LinearLayout) findViewById(R.id.lin_detail_pics);
            LinearLayout ll_life_detail = (LinearLayout) findViewById(R.id.ll_life_detail);
            m_btn_more.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
            m_btn_more.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));

            // aboutme may hold HTML; BaseUtils.getHtmlLabelString turns it into plain text before
            // display.
            String content = BaseUtils.getHtmlLabelString(getFieldStr(lifeInfoJson, "aboutme"));
            m_tv_detail.setText(content);

            //这几个分类显示视频和图片，详情全部展开
            if (mTid == 173 || mTid == 171 ||
                    mTid == 283) {
                if (m_lin_detail_pics != null) {
                    m_lin_detail_pics.setVisibility(View.VISIBLE);
                }
                // With no text and no photos, the whole detail block is hidden.
                if (isEmptyStr(content)) {
                    if (photoList == null) {     //视频和图片都没有
                        ll_life_detail.setVisibility(View.GONE);
                    } else if (photoList.size() == 0) {
                        ll_life_detail.setVisibility(View.GONE);
                    }
                }
                //视频封面图
                m_lin_detail_pics.removeAllViews();
                // The container is emptied just above so a reload, such as opening a recommended
                // post, does not append to the previous post's media.
                try {
                    // A missing videopic key makes getString throw; the catch clears the container
                    // and the photos are then added fresh below.
                    String video = lifeInfoJson.getString("videopic");
                    if (!BaseUtils.isEmptyStr(video)) {
                        RelativeLayout rl = new RelativeLayout(this);
                        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                BaseUtils.dip2px(this, 316));
                        rl.setLayoutParams(param1);

                        ImageView iv = new ImageView(this);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                BaseUtils.dip2px(this, 316));
                        param.topMargin = BaseUtils.dip2px(this, 5);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setLayoutParams(param);

                        GlideApp.with(this)
                                .load(video)
                                .placeholder(R.drawable.icon_big_place_holder)
                                .error(R.drawable.icon_big_place_holder)
                                .into(iv);
                        rl.addView(iv);

                        //播放按钮
                        ImageView iv_play = new ImageView(this);
                        RelativeLayout.LayoutParams param_play = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        iv_play.setLayoutParams(param_play);
                        iv_play.setImageResource(R.drawable.ic_video_play);
                        param_play.addRule(RelativeLayout.CENTER_IN_PARENT);
                        rl.addView(iv_play);

                        m_lin_detail_pics.addView(rl);
                        iv_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The play button opens the preview at index 0 with a one-item
                                // list holding the video url marked as video.
                                try {
                                    List<Photo> photoList = new ArrayList<Photo>();

                                    Photo photo = new Photo();
                                    photo.setPath(lifeInfoJson.getString("video"));
                                    photo.setMimetype("video");

                                    photoList.add(photo);

                                    Intent intent = new Intent(LifeContentActivity.this, PreviewActivity1.class);
                                    intent.putExtra("index", 0);
                                    intent.putExtra("fromTAG", "LifeContentActivity");
                                    intent.putExtra("photoList", (Serializable) photoList);
                                    BaseUtils.startActivity(LifeContentActivity.this, intent);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    m_lin_detail_pics.removeAllViews();
                }
                //显示图片
                try {
                    // Each photo is appended below the video cover, if any, in photoList order.
                    if (photoList != null && photoList.size() > 0) {
                        for (int i = 0; i < photoList.size(); i++) {
                            initPhotoView(photoList.get(i));
                        }
                    }
                } catch (Exception e) {

                }

                // Full text for these categories: no ellipsis, multi-line, and no toggle button.
                m_tv_detail.setEllipsize(null);
                m_tv_detail.setSingleLine(false);
                m_btn_more.setVisibility(View.GONE);
            } else {
                if (m_lin_detail_pics != null) {
                    m_lin_detail_pics.setVisibility(View.GONE);
                }
                if (!isEmptyStr(content)) {
                    // Text under 10 lines needs no toggle, so the button is hidden; otherwise it
                    // switches between collapsed and full text.
                    if (m_tv_detail.getLineCount() < 10) {
                        m_btn_more.setVisibility(View.GONE);
                    }
                    m_btn_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When collapsed, the tap expands: ellipsis off and single-line off
                            // (mDetialFlag is already false), label 点击收起.
                            if (mDetialFlag) {
                                mDetialFlag = false;
                                m_tv_detail.setEllipsize(null);
                                m_tv_detail.setSingleLine(mDetialFlag);
                                if (m_btn_more instanceof TextView) {
                                    m_btn_more.setText("点击收起");
                                }
                            } else {
                                // When expanded, the tap collapses back to 10 lines with an end
                                // ellipsis, label 展开全部.
                                mDetialFlag = true;
                                m_tv_detail.setLines(10);
                                m_tv_detail.setEllipsize(TextUtils.TruncateAt.END);
                                if (m_btn_more instanceof TextView) {
                                    m_btn_more.setText("展开全部");
                                }
                            }
                        }
                    });
                } else {
                    ll_life_detail.setVisibility(View.GONE);
                    m_btn_more.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            if (fromYellowPage) {
                findViewById(R.id.ll_life_detail).setVisibility(View.GONE);
            }
            LogUtils.logi("LifeContentActivity", "initDetail e", e.getMessage());
        }
    }

    /**
     * Adds one photo to the detail list: full width, 316dp high, 5dp top margin, centre-cropped,
     * with a placeholder while Glide loads.
     */
    private void initPhotoView(String uri) {
        ImageView iv = new ImageView(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , BaseUtils.dip2px(this, 316));
        param.topMargin = BaseUtils.dip2px(this, 5);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(param);

        GlideApp.with(this)
                .load(uri)
                .placeholder(R.drawable.icon_big_place_holder)
                .error(R.drawable.icon_big_place_holder)
                .into(iv);

        m_lin_detail_pics.addView(iv);
    }

    /**
     * Shows the company profile only when companyprofile has text, with a toggle between full text
     * and 6 lines. On any failure the whole profile block is hidden.
     */
    private void initCompanyDetail() {
        if (null == lifeInfoJson) {
            return;
        }
        try {
            final TextView companyTextView = findViewById(R.id.company_introduction);
            final TextView companyBtn = (TextView) findViewById(R.id.company_profile);
            LinearLayout companyProLay = (LinearLayout) findViewById(R.id.companyprofile_lay);
            companyBtn.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
            companyBtn.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));

            String companyContent = BaseUtils.getHtmlLabelString(getFieldStr(lifeInfoJson, "companyprofile"));
            // The block's visibility follows the stripped text, so HTML that strips to nothing
            // hides the block.
            companyProLay.setVisibility(isEmptyStr(companyContent) ? View.GONE : View.VISIBLE);

            if (!isEmptyStr(companyContent)) {
                companyTextView.setText(companyContent);
                companyBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Same toggle as the description, using mComFlag and 6 collapsed lines.
                        if (mComFlag) {
                            mComFlag = false;
                            companyTextView.setEllipsize(null);
                            companyTextView.setSingleLine(mComFlag);
                            if (companyBtn instanceof TextView) {
                                companyBtn.setText("点击收起");
                            }

                        } else {
                            mComFlag = true;
                            companyTextView.setLines(6);
                            companyTextView.setEllipsize(TextUtils.TruncateAt.END);
                            if (companyBtn instanceof TextView) {
                                companyBtn.setText("展开全部");
                            }
                        }
                    }
                });

            } else {
                companyBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "initCompanyDetail e", e.getMessage());
            try {
                mMainContentView.findViewById(R.id.companyprofile_lay).setVisibility(View.GONE);
            } catch (Exception ex) {
                LogUtils.logi("LifeContentActivity", "initCompanyDetail ex", ex.getMessage());
            }
        }

    }

    /**
     * Treats null, whitespace-only text and the literal null as empty. The literal matters because
     * org.json's getString returns null as text for a JSON null, and getFieldStr passes that
     * through; for example "  null " trims to null and counts as empty.
     */
    private boolean isEmptyStr(String data) {
        boolean flag = false;
        if (data == null) {
            return true;
        }
        if (data != null) {
            data = data.trim();
        }
        if (data.equals("") || data.equals("null")) {
            flag = true;
        }

        return flag;
    }

    /**
     * Builds the top image slider and records an 打开帖子 event saying whether the post has any media.
     */
    private void setSliderImage() {
        if (null == mSliderImage) {
            return;
        }
        mSliderImage.removeAllSliders();
        getFieldStr(lifeInfoJson, "photo");
        int i = 0;
        int num = photoList.size();

        // These categories show media in the detail list instead, so the slider is hidden and the
        // video is not inserted.
        if (mTid == 171 || mTid == 173 || mTid == 283) {
            mSliderImage.setVisibility(View.GONE);
        } else {
            String videoimage = getFieldStr(lifeInfoJson, "video");
            // The video url goes first; photoList was cleared when the response was parsed, so it
            // is inserted only once per load. Example: photos [a, b] with video v become [v, a, b]
            // and num is 3.
            if (!BaseUtils.isEmptyStr(videoimage)) {
                num++;
                if (photoList == null) {
                    photoList = new ArrayList<>();
                }
                photoList.add(0, videoimage);
            }
            mSliderImage.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("标题", mTitle);
            jsonBody.put("板块", fromYellowPage ? "黄页" : "生活");
            jsonBody.put("是否有图", num > 0 ? "有" : "无");
            jsonBody.put("分类", mTname);

            UserUtils.recordEvent(this, "打开帖子", jsonBody);
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "recordEvent e", e.getMessage());
        }
        // With no media nothing more is added, so slides from a previous post were already removed
        // by removeAllSliders above.
        if (num <= 0) {
            return;
        }

        if (mSliderImage.getVisibility() == View.VISIBLE) {
            // More than one slide gets the custom indicator and cycles every 5 s; a single slide
            // stops cycling.
            if (num > 1) {
                PagerIndicator indicator = findViewById(R.id.custom_slider_image_indicator);
                mSliderImage.setCustomIndicator(indicator);
                mSliderImage.startAutoCycle(5000, 5000, true);
            } else {
                mSliderImage.stopAutoCycle();
            }

            for (; i < num; i++) {
                final String imagePath = photoList.get(i);
                // The first blank path ends the loop, so later entries are not shown.
                if (isEmptyStr(imagePath)) {
                    break;
                }
                CustomDefaultSliderView view = new CustomDefaultSliderView(this, imagePath);
                // An .mp4 slide uses videopic as its cover image.
                if (imagePath.endsWith(".mp4")) {

                    view = new CustomDefaultSliderView(this, imagePath, getFieldStr(lifeInfoJson, "videopic"));
                }

                final int position = i;
                // A tap opens the preview at this slide's position, with every entry marked video
                // or image by the .mp4 suffix.
                view.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        List<Photo> list = new ArrayList<>();
                        for (String item : photoList) {
                            Photo p = new Photo();
                            p.setPath(item);
                            if (item.endsWith(".mp4")) {
                                p.setMimetype("video");
                            } else {
                                p.setMimetype("image");
                            }
                            list.add(p);
                        }
                        try {
                            Intent previewActivity1 = new Intent(LifeContentActivity.this, PreviewActivity1.class);
                            previewActivity1.putExtra("index", position);
                            previewActivity1.putExtra("fromTAG", "LifeContentActivity");
                            previewActivity1.putExtra("photoList", (Serializable) list);
                            BaseUtils.startActivity(LifeContentActivity.this, previewActivity1);
                        } catch (Exception e) {
                        }
                    }
                });
                view.bundle(new Bundle());
                view.getBundle().putString("url", imagePath);
                mSliderImage.addSlider(view);
            }
        }
        // Drawing cache is enabled on the slider after the slides are added.
        mSliderImage.setDrawingCacheEnabled(true);
    }

    private void openGuideDialog() {
        final SharedPreferences preferences = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
        // The chat guide shows once: tapping its image stores guide_open_chat true in
        // novice_guide_name, and this check then returns early. getLifeInfoRequestBody reads the
        // same flag.
        if (preferences.getString("guide_open_chat", "false").equals("true")) {
            return;
        }

        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.open_chat_guide_dialog, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); //获取对话框当前的参数值

        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;   //宽高可设置具体大小
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);

        view.findViewById(R.id.open_talk_imgge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preferences.edit().putString("guide_open_chat", "true").apply();
            }
        });
        dialog.show();
    }

    /**
     * 打开防诈骗的弹框
     */
    private boolean openDefraudRemindDialog() {
        // Only categories 163, 164 and 167 get the anti-fraud reminder; others return false at
        // once.
        if (mTid != 163 && mTid != 164 && mTid != 167) {
            return false;
        }

        final SharedPreferences preferences = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
        // The last acknowledgement time is stored per category under the mTid key, so each of the
        // three categories keeps its own 14-day timer.
        String s = preferences.getString("" + mTid, "");
        if (!isEmptyStr(s)) {
            long fistTime = Long.valueOf(s);
            long reduce = System.currentTimeMillis() - fistTime;
            long reduceDay = reduce / (1000 * 60 * 60 * 24);
            LogUtils.logi("LifeContentActivity", "相差的天数" + reduceDay);
            // Whole days are counted with integer division, so 20 days since acknowledgement
            // (1,728,000,000 ms) gives 20 and the dialog shows again, while 13.9 days gives 13 and
            // it stays hidden.
            if (reduceDay < 14) {
                return false;
            }
        }

        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_defraud_remind, null);
        dialog.setContentView(inflate);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); //获取对话框当前的参数值

        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;   //宽高可设置具体大小
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        // The dialog is not cancelable, so it closes only through one of the two buttons, both of
        // which store the current time.
        dialog.setCancelable(false);

        // Category 167 gets the job background and tip; 163 and 164 get the rental versions.
        if (mTid == 167) {
            //求职的弹窗
            ImageView iv_bg = inflate.findViewById(R.id.iv_bg);
            iv_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_defraud_remind_job_bg));

            TextView tv_tips = inflate.findViewById(R.id.tv_tips);
            tv_tips.setText("请谨慎支付任何费用");
        } else {
            //房屋租赁 求租 的弹窗
            ImageView iv_bg = inflate.findViewById(R.id.iv_bg);
            iv_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_defraud_remind_rent_bg));

            TextView tv_tips = inflate.findViewById(R.id.tv_tips);
            tv_tips.setText("请你在实地看房签约前不要支付任何费用");
        }
        TextView textView = inflate.findViewById(R.id.tv_link);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

        inflate.findViewById(R.id.iv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acknowledging stores the current time, which restarts the 14-day wait for this
                // category.
                dialog.dismiss();
                preferences.edit().putString("" + mTid, "" + System.currentTimeMillis()).apply();
            }
        });
        inflate.findViewById(R.id.tv_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preferences.edit().putString("" + mTid, "" + System.currentTimeMillis()).apply();

                // 跳转到防诈骗页面
                String tid = "101713141975019";
                String tname = "防诈骗";
                String maintid = "0";
                String mainTname = "防诈骗";

                // Besides acknowledging, this link opens the fixed anti-fraud article through
                // NewsUtils.openNews.
                NewsUtils.openNews(LifeContentActivity.this, tid, maintid, tname, "", mainTname);
            }
        });
        dialog.show();

        return true;
    }

    /**
     * Loads the post. Parsing runs in doOnNext on the IO scheduler and writes shared fields; views
     * are touched in the main-thread subscriber, except the favourite buttons, which are updated
     * through runOnUiThread.
     */
    private void okHttpLifeInfo() {

        Flowable<String> flowable = null;

        // A push open loads the push url and reports the click; a normal open asks lifeDetail with
        // the parameters built by getLifeInfoRequestBody.
        if (fromAvosPush) {//处理推送的内容
            flowable = AppInfoUtil.getInfoInstance().updateInfoRx(targeturl, this);
            //推送点击回调接口
            okHttpPushClick();
        } else {
            flowable = lifeRepository.lifeDetail(getLifeInfoRequestBody(), fromYellowPage);
        }
        flowable
                .doOnNext(s -> {
                    //解析数据
                    Gson gson = new Gson();
                    // Cleared before parsing so a reload does not keep the previous post's
                    // recommendations.
                    lifeReCommBeanList.clear();
                    JSONObject rowJson;
                    if (fromAvosPush) {
                        // Push responses keep the post under pushinfo and skip the history entry;
                        // normal responses keep it under data.
                        rowJson = new JSONObject(s).getJSONObject("pushinfo");
                    } else {
                        rowJson = new JSONObject(s).getJSONObject("data");
                        try {
                            int classifyInt = Integer.parseInt(rowJson.getJSONObject("info").getString("classify"));
                            String imgStr = "null";
                            JSONArray imgArray = rowJson.getJSONObject("info").getJSONArray("photo");
                            if (imgArray.length() > 0) {
                                imgStr = rowJson.getJSONObject("info").getJSONArray("photo").getString(0);
                            }
                            // Saves the visit to local history with the first photo, or the text
                            // null when there is none; any failure here is swallowed and parsing
                            // goes on.
                            HistoryDataSource.getInstance(LifeContentActivity.this).createLifeHistory(Long.parseLong(rowJson.getJSONObject("info").getString("_id")), classifyInt, "", rowJson.getJSONObject("info").getString("title"), "0", imgStr);
                        } catch (Exception e) {

                        }
                    }
                    // Each ad part is optional; a response without it leaves the previous bean in
                    // place.
                    if (rowJson.has("ads_detail")) {
                        JSONObject guideAdjson = rowJson.getJSONObject("ads_detail");
                        Type infoBeanType = new TypeToken<GuideAdBean>() {
                        }.getType();
                        Gson guideAdgson = new Gson();
                        mGuideAdBean = guideAdgson.fromJson(guideAdjson.toString(), infoBeanType);
                        LogUtils.logi("LifeContentActivity", "adbean  id" + mGuideAdBean.get_id());
                    }
                    if (rowJson.has("popads")) {
                        // An empty popads arrives as [] rather than an object; it is skipped
                        // because getJSONObject would throw on an array.
                        if (!rowJson.get("popads").toString().equals("[]")) {
                            JSONObject popadsJson = rowJson.getJSONObject("popads");
                            Type infoBeanType = new TypeToken<GuideAdBean>() {
                            }.getType();
                            Gson popasdgson = new Gson();
                            mPopads = popasdgson.fromJson(popadsJson.toString(), infoBeanType);
                            LogUtils.logi("LifeContentActivity", "adbean  id" + mPopads.get_id());
                        }
                    }
                    // The ads array is kept raw and parsed per item in initAdsview.
                    if (rowJson.has("ads")) {
                        adsArray = rowJson.getJSONArray("ads");
                    }
                    Type class_infoType = null;
                    Type class_recommType = null;
                    // Picks the Gson bean type per category, once for the post and once for its
                    // recommend rows wrapped in _IdArrayBean.
                    if (mTid == 163) {
                        class_infoType = new TypeToken<RentInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<RentInfobean>>() {
                        }.getType();
                    } else if (mTid == 164) {
                        class_infoType = new TypeToken<SelleInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<SelleInfobean>>() {
                        }.getType();
                    } else if (mTid == 167) {
                        class_infoType = new TypeToken<JobInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<JobInfobean>>() {
                        }.getType();
                    } else if (mTid == 281) {
                        class_infoType = new TypeToken<ToolsInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<ToolsInfobean>>() {
                        }.getType();
                    } else if (mTid == 171 || mTid == 283) {
                        class_infoType = new TypeToken<SalesInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<SalesInfobean>>() {
                        }.getType();
                    } else if (mTid == 172) {
                        class_infoType = new TypeToken<JoabHiringInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<JoabHiringInfobean>>() {
                        }.getType();
                    } else if (mTid == 173) {
                        class_infoType = new TypeToken<CarInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<CarInfobean>>() {
                        }.getType();
                    } else if (mTid == 177) {
                        class_infoType = new TypeToken<OthersInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<OthersInfobean>>() {
                        }.getType();
                    } else if (fromYellowPage) {//商家
                        class_infoType = new TypeToken<Sellerbean>() {
                        }.getType();
                        // Yellow-page recommendations are not parsed (see below), so this second
                        // type is not read for them.
                        class_recommType = new TypeToken<Sellerbean>() {
                        }.getType();
                    }
                    // The post itself is under info; a missing info key throws and the error goes
                    // to onError.
                    lifeInfoJson = rowJson.getJSONObject("info");
                    //设置图片
                    // Emptied on every load, so a post without photos shows none of the previous
                    // post's, and the video entry is not added twice.
                    photoList.clear();
                    try {
                        JSONArray photos = lifeInfoJson.getJSONArray("photo");
                        if (null != photos && photos.length() > 0) {
                            Type typePhotolist = new TypeToken<List<String>>() {
                            }.getType();
                            // A missing or empty photo array leaves photoList as the cleared list.
                            photoList = new Gson().fromJson(photos.toString(), typePhotolist);
                        }
                    } catch (Exception e) {

                    }
                    lifeInfoItf = gson.fromJson(lifeInfoJson.toString(), class_infoType);

                    // Any iskeep other than "0" counts as kept; the buttons are set on the UI
                    // thread because this runs on the IO thread.
                    isCollect = !lifeInfoItf.getIskeep().equals("0");
                    runOnUiThread(() -> {
                        mFavoriteBtn.setSelected(isCollect);
                        btn_fav.setSelected(isCollect);
                    });
                    if (rowJson.has("authorInfo")) {
                        lifeAutherInfo = rowJson.getJSONObject("authorInfo");
                    }
                    // Yellow-page posts get no recommendation rows, so the recommendation block is
                    // hidden for them.
                    if (!fromYellowPage) {
                        OkHttpUtils.addListRows(lifeReCommBeanList, s, "recommend", class_recommType, "LifeContentActivity", fromAvosPush);
                    }

                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(String s) {
                        // Fields are filled before the comments load and the page is revealed, so
                        // the revealed page already holds data.
                        if (lifeInfoItf != null) {
                            handleMessage(NetWork.NetWorkMessage(LOAD_LIFE_INFO_SUCCESS));

                        }
                        // Category 163 shows no comments, so its comment rows are not parsed.
                        if (mTid != 163) {
                            addBeanRows(s, "comment");
                        }
                        handleMessage(NetWork.NetWorkMessage(LOAD_SUCCESS));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A server rejection (ResultException) shows its message in a tip that
                        // leaves the page after 3 s; any other failure goes to the 387 branch,
                        // which shows the retry button.
                        if (t instanceof ResultException) {
                            showNewsTips(t.getMessage());
                        } else {
                            handleMessage(NetWork.NetWorkMessage(387));
                        }

                    }
                });

    }

    /**
     * Shows a message that closes after 3 s and then leaves the page through onBackPressed, unless
     * the activity is already finishing or destroyed.
     */
    private void showNewsTips(String text) {
        final Dialog tipsDialog = new Dialog(this, R.style.TipsDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.tips_dialog, null);
        tipsDialog.setContentView(inflate);
        TextView title = (TextView) inflate.findViewById(R.id.confirm_title);
        title.setText(text);
        tipsDialog.show();

        // The timer fires on the main thread, so the dialog can be dismissed there safely.
        Flowable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!LifeContentActivity.this.isFinishing() && !LifeContentActivity.this.isDestroyed()) {
                        tipsDialog.dismiss();
                        onBackPressed();
                    }
                });
    }

    /**
     * Same as showNewsTips but with the success layout and a 1 s delay; used after a status change
     * so the page closes once the tip is seen.
     */
    private void showOkTips(String text) {
        final Dialog tipsDialog = new Dialog(this, R.style.TipsDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.tips_ok_dialog, null);
        tipsDialog.setContentView(inflate);
        TextView title = (TextView) inflate.findViewById(R.id.confirm_title);
        title.setText(text);
        tipsDialog.show();

        Flowable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!LifeContentActivity.this.isFinishing() && !LifeContentActivity.this.isDestroyed()) {
                        tipsDialog.dismiss();
                        onBackPressed();
                    }
                });
    }

    /**
     * Builds the detail request parameters. Yellow-page requests omit type, domain_id and
     * state_id.
     */
    private Map<String, String> getLifeInfoRequestBody() {

        // A missing id becomes an empty string so the map holds no null value.
        if (_id == null) {
            _id = "";
        }

        String avoid = "0";

        final SharedPreferences preferences = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
        // avoid becomes 1 only for categories 163, 164 and 167 once the chat guide is seen, and
        // then unless the stored reminder time is 14 or more days old. Example: reminder
        // acknowledged 3 days ago gives 1, 20 days ago gives 0, guide not seen gives 0.
        if (preferences.getString("guide_open_chat", "false").equals("true")) {

            if (mTid == 163 || mTid == 164 || mTid == 167) {
                String string = preferences.getString("" + mTid, "");

                if (!isEmptyStr(string)) {

                    long fistTime = Long.valueOf(string);
                    long reduce = System.currentTimeMillis() - fistTime;
                    long reduceDay = reduce / (1000 * 60 * 60 * 24);
                    LogUtils.logi("LifeContentActivity", "相差的天数" + reduceDay);

                    if (reduceDay < 14) {
                        avoid = "1";
                    }
                } else {
                    avoid = "1";
                }
            }

        }

        Map<String, String> param = new HashMap<>();
        // Both branches send the same id, token, flag, device id and version; only the normal
        // branch adds the category type and city ids.
        if (fromYellowPage) {
            param.put("id", _id);
            param.put("token", LoginUser.TOKEN);
            param.put("flag", lifePositionFlag);
            param.put("sbID", (BaseUtils.getImei(this)));
            param.put("version", "1110");
            param.put("avoid", avoid);
        } else {
            param.put("id", _id);
            param.put("type", lifetype);
            param.put("token", LoginUser.TOKEN);
            param.put("flag", lifePositionFlag);
            param.put("sbID", (BaseUtils.getImei(this)));
            param.put("version", "1110");
            param.put("avoid", avoid);
            param.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
            param.put("state_id", "" + CityEnum.CURRENT_CITY_TID);
        }
        return param;
    }


    // Fills the detail page from the loaded listing: header, price, contact area and the
    // category-specific detail rows for houses (163), jobs (167) and cars (172).
    private void initLifeInfoField() {
        // The slider runs first because it may insert the video at the front of photoList, which
        // initDetail and sharing read later.
        setSliderImage();
        // comm_nums must be an integer string when present; parseInt is outside any try here.
        String commNums = getFieldStr(lifeInfoJson, "comm_nums");
        if (!isEmptyStr(commNums)) {
            commentSize = Integer.parseInt(commNums);
        }

        mPutName = getFieldStr(lifeInfoJson, "put_name");
        mPutAvatar = getFieldStr(lifeInfoJson, "put_avatar");

        mContactPerson = getFieldStr(lifeInfoJson, "contact");
        mMobilePhoneNum = getFieldStr(lifeInfoJson, "mobile");
        mTelephoneNum = getFieldStr(lifeInfoJson, "telephone");
        mDetailEmail = getFieldStr(lifeInfoJson, "email");
        mDetailWeixin = getFieldStr(lifeInfoJson, "weixin");
        mDetailQQ = getFieldStr(lifeInfoJson, "qq");
        final String comment = getFieldStr(lifeInfoJson, "comment");


        // When authorInfo is null, getFieldStr returns an empty string from its catch, so the
        // report count stays 0.
        String reportByNums = getFieldStr(lifeAutherInfo, "reportbynums");
        int reportNum = 0;
        if (!TextUtils.isEmpty(reportByNums)) {
            reportNum = Integer.parseInt(reportByNums);
        }

        String topicMsg = getFieldStr(lifeInfoJson, "topicMsg");


        // topicMsg is HTML; its banner is inserted at the top of sliderLayout.
        if (!TextUtils.isEmpty(topicMsg)) {
            View remainingView = View.inflate(getApplicationContext(), R.layout.life_content_tips, null);
            TextView remaining = (TextView) remainingView.findViewById(R.id.remaining);
            remaining.setText(Html.fromHtml(topicMsg));
            // The banner links to the report list only when the author has at least one report.
            if (reportNum > 0) {
                remainingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", getFieldStr(lifeAutherInfo, "_id"));
                        Intent intent = new Intent(LifeContentActivity.this, LifeReportActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            // Index 0 puts the banner above everything already in sliderLayout.
            sliderLayout.addView(remainingView, 0);

        }


        // Comments are shown only when comment equals "2"; any other value, or none, hides the
        // reply area.
        if (TextUtils.isEmpty(comment) || !comment.equals("2")) {
            findViewById(R.id.reply_view).setVisibility(View.GONE);
        }

        // Header views exist only outside the three dedicated layouts.
        if (mTid != 163 && mTid != 167 && mTid != 172) {
            if (!isEmptyStr(mPutName)) {
                m_tv_name.setText(mPutName);
            }

            // Yellow-page posts keep the date view's space but hide its text.
            if (!fromYellowPage) {
                m_tv_update_date.setVisibility(View.VISIBLE);
                m_tv_update_date.setText(BaseUtils.formatMillisTime(lifeInfoItf.getChanged()) + " 更新");
            } else {
                m_tv_update_date.setVisibility(View.INVISIBLE);
            }

            try {
                String jiage = lifeInfoItf.getJiage();

                // Blank, negotiable or zero prices show 面议; for example " 0 " trims to "0" and
                // shows 面议, while 1200 is formatted with car_price.
                if (isEmptyStr(jiage)) {
                    m_tv_market_price.setText("面议");
                } else {
                    if (jiage.contains("面议")) {
                        m_tv_market_price.setText("面议");
                    } else {
                        if (jiage.trim().replace(" ", "").equals("0")) {
                            m_tv_market_price.setText("面议");
                        } else {
                            m_tv_market_price.setText(String.format(getResources().getString(R.string.car_price), jiage));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "price error" + e.getMessage());
            }

            // The avatar is loaded round, with the default avatar as placeholder and on error.
            GlideApp.with(this)
                    .load(mPutAvatar)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .transform(new GlideCircleTransform(this))
                    .into(m_iv_head);
        }

        // Each badge call has its own try, so a missing vitem key or badge view in one layout does
        // not stop the other.
        try {
            BaseUtils.addVItem(lifeInfoJson.getString("vitem"), this, m_iv_v);
        } catch (Exception e) {

        }

        try {
            BaseUtils.addVItem(lifeInfoJson.getString("vitem"), this, (ImageView) findViewById(R.id.iv_v1));
        } catch (Exception e) {

        }


        // Sets the values that ownership, title and price depend on; an exception here skips the
        // rest of this block but not the calls after it.
        try {
            m_nid = Long.parseLong(lifeInfoItf.get_id());
            lifeInfoUid = lifeInfoItf.getUid();
            mTitle = BaseUtils.getHtmlLabelString(lifeInfoItf.getTitle());
            setText(R.id.content_item_title, mTitle);
            mChanged = lifeInfoItf.getChanged();
            // put_time must be a number for the join-days text; otherwise the exception ends this
            // block.
            setText(R.id.join_days, "加入「今日澳洲App」" + UserUtils.getJoinDays(Long.parseLong(getFieldStr(lifeInfoJson, "put_time"))));

            mLifeChanged = BaseUtils.formatLifeChangedNoUpdate(mChanged);
            TextView content_item_date = (TextView) findViewById(R.id.content_item_date);

            // The line under the title depends on the category: delivery status for markets,
            // hidden for 173, the plain date for jobs, and the date with 更新 elsewhere.
            if (fromYellowPage) {
                content_item_date.setVisibility(View.GONE);
            } else {
                content_item_date.setVisibility(View.VISIBLE);
                if (mTid == 171 || mTid == 283) {
                    content_item_date.setText(getFieldStr(lifeInfoJson, "delivery").equals("99") ? "可送" : "不可送");
                } else if (mTid == 173) {
                    findViewById(R.id.market_delivery).setVisibility(View.GONE);
                    content_item_date.setVisibility(View.GONE);
                } else if (mTid == 167) {
                    content_item_date.setText(mLifeChanged);
                } else {
                    content_item_date.setText(mLifeChanged + " 更新");
                }
            }

            // Ownership is computed again now that the author uid is known.
            isMyPublish = BaseUtils.isMyPublish(this, lifeInfoUid);
            mPrice = getFieldStr(lifeInfoJson, "jiage");

            isCollect = !lifeInfoItf.getIskeep().equals("0");

            mFavoriteBtn.setSelected(isCollect);
            btn_fav.setSelected(isCollect);

            status = lifeInfoItf.getStatus();
            LogUtils.log2i("LifeContentActivity", "isCollect", String.valueOf(isCollect), "status", status);
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "666 e", e.getMessage());
        }

        // Analytics runs after the title is read, so the event carries the loaded title.
        googleAnalytics();


        // Drives the email row and, for recruit posts, the apply button in
        // setOwnerContactInforText.
        isEmail = !isEmptyStr(mDetailEmail);

        LogUtils.logi("LifeContentActivity", "initLifeInfoField...");

        // Each filler has its own try, so a failure in one section does not stop the others from
        // filling.
        try {
            setOwnerContactInforText();
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "setOwnerContactInforText e", e.getMessage());
        }

        try {
            initDetail();
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "initDetail e", e.getMessage());
        }

        try {
            initCompanyDetail();
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "initCompanyDetail e", e.getMessage());
        }

        // Clears rows from a previous post before this post's rows are added.
        if (content != null) {
            content.removeAllViews();
        }

        if (mTid == 163) {

            // source holds an id that TidUtils.getLabelByTid turns into a display label; the same
            // lookup is used for the fields below.
            setText(R.id.house_trade_source, TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "source")));


            List<String> relativeName = new ArrayList<>();
            List<String> relativeCont = new ArrayList<>();

            // Each row is added only when its label lookup is non-empty, so rows are never shown
            // blank.
            if (!isEmptyStr(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "fangshi")))) {
                relativeName.add("出租方式");
                relativeCont.add(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "fangshi")));
            }

            if (!isEmptyStr(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "huxing")))) {
                relativeName.add("房屋类型");
                relativeCont.add(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "huxing")));
            }

            String inDate = getFieldStr(lifeInfoJson, "indate");

            // A value whose first 10 characters parse as yyyy-MM-dd shows 立即入住 when that day is
            // already past, else just those 10 characters; shorter values, and values that fail to
            // parse, show as is.
            if (!isEmptyStr(inDate)) {
                relativeName.add("入住时间");
                if (inDate.length() >= 10) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        Date date = sdf.parse(inDate.substring(0, 10));
                        Date now = new Date();
                        inDate = now.after(date) ? "立即入住" : inDate.substring(0, 10);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                relativeCont.add(inDate);
            }

            String minDay = getFieldStr(lifeInfoJson, "minday");

            // A minimum term of 0 is treated as unset; 4 shows as 4周.
            if (!isEmptyStr(minDay) && !minDay.equals("0")) {
                relativeName.add("最短租期");
                relativeCont.add(minDay + "周");
            }

            if (!isEmptyStr(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "bathroom")))) {
                relativeName.add("独立卫浴");
                relativeCont.add(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "bathroom")));
            }

            // Pad to an even count so every two-column row is filled
            if ((relativeName.size() % 2) == 1) {
                relativeName.add("");
                relativeCont.add("");
            }

            // Fills two label/value pairs per row; after padding, five items become six and make
            // three rows, with the last row's second cell blank.
            for (int i = 0; i < relativeName.size(); i += 2) {
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.life_content_item, null);
                content.addView(viewGroup);

                TextView k1 = (TextView) viewGroup.findViewById(R.id.first_label);
                TextView v1 = (TextView) viewGroup.findViewById(R.id.first_text);
                TextView k2 = (TextView) viewGroup.findViewById(R.id.second_label);
                TextView v2 = (TextView) viewGroup.findViewById(R.id.second_text);

                k1.setText(relativeName.get(i));
                k2.setText(relativeName.get(i + 1));

                v1.setText(relativeCont.get(i));
                v2.setText(relativeCont.get(i + 1));
            }


            // The lists are reused for the full-width rows below.
            relativeName.clear();
            relativeCont.clear();

            if (!isEmptyStr(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "config")))) {
                relativeName.add("房屋设备");
                relativeCont.add(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "config")));
            }

            if (!isEmptyStr(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "sheshi")))) {
                relativeName.add("附近设施");
                relativeCont.add(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "sheshi")));
            }

            // Equipment and facilities can be long, so each gets a single full-width row.
            for (int i = 0; i < relativeName.size(); i++) {
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.life_content_item_one, null);
                content.addView(viewGroup);

                TextView kt = (TextView) viewGroup.findViewById(R.id.label);
                TextView vt = (TextView) viewGroup.findViewById(R.id.text);

                kt.setText(relativeName.get(i));
                vt.setText(relativeCont.get(i));
            }


            String address = getFieldStr(lifeInfoJson, "address");
            // The address row and its map link are hidden when there is no address.
            findViewById(R.id.detailed_address).setVisibility(isEmptyStr(address) ? View.GONE : View.VISIBLE);

            setText(R.id.house_detailed_address, address);

            String trainStation = getFieldStr(lifeInfoJson, "train_station");
            TextView tvTrainStation = (TextView) findViewById(R.id.tv_train_station);
            LinearLayout llTrainStation = (LinearLayout) findViewById(R.id.ll_train_station);

            if (!isEmptyStr(trainStation)) {
                String text = "附近1km的火车站: " + trainStation;
                // ASCII and full-width commas both become 、 between station names.
                text = text.replaceAll(",", "、").replaceAll("，", "、");

                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_second_color));
                ForegroundColorSpan fcs2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_main_color));
                // The prefix is drawn in the secondary colour and the station list in the main
                // colour.
                ssb.setSpan(fcs, 0, "附近1km的火车站: ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(fcs2, "附近1km的火车站: ".length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvTrainStation.setText(ssb);
                llTrainStation.setVisibility(View.VISIBLE);
            } else {
                llTrainStation.setVisibility(View.GONE);
            }

            // Coordinates are read only alongside an address; a missing lat or lng resets both to
            // 0.
            if (!isEmptyStr(address)) {
                try {
                    mLat = lifeInfoJson.getDouble("lat");
                    mLng = lifeInfoJson.getDouble("lng");
                } catch (JSONException e) {
                    mLat = 0;
                    mLng = 0;
                }
            }



            // Opens the map with whatever coordinates were read, 0 and 0 when none.
            findViewById(R.id.detailed_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LifeContentActivity.this, HouseRentMapsActivity.class);
                    intent.putExtra("lat", mLat);
                    intent.putExtra("lng", mLng);
                    startActivity(intent);
                }
            });

        } else if (mTid == 167) {

            // A blank, negotiable or zero salary hides the per-week suffix and leaves wage_level
            // as the layout set it; otherwise $ is prepended, so 25 shows $25.
            String salary = getFieldStr(lifeInfoJson, "salary");
            if (isEmptyStr(salary) || salary.contains("面议") || "0".equals(salary)) {
                findViewById(R.id.per_week).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.wage_level)).setText("$" + salary);
            }

            List<String> relativeName = new ArrayList<>();
            List<String> relativeCont = new ArrayList<>();

            String companyName = getFieldStr(lifeInfoJson, "companyname");
            if (!isEmptyStr(companyName)) {
                relativeName.add("公司名称");
                relativeCont.add(companyName);
            }

            String position = getFieldStr(lifeInfoJson, "position");
            if (!isEmptyStr(position)) {
                relativeName.add("招聘职位");
                relativeCont.add(position);
            }

            String nature = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "nature"));
            if (!isEmptyStr(nature)) {
                relativeName.add("工作性质");
                relativeCont.add(nature);
            }

            String number = getFieldStr(lifeInfoJson, "number");
            if (!isEmptyStr(number)) {
                relativeName.add("招聘人数");
                relativeCont.add(number);
            }

            String experience = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "experience"));
            if (!isEmptyStr(experience)) {
                relativeName.add("经验要求");
                relativeCont.add(experience);
            }

            String wedu = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "wedu"));
            if (!isEmptyStr(wedu)) {
                relativeName.add("学历要求");
                relativeCont.add(wedu);
            }

            String sex = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "sex"));
            if (!isEmptyStr(sex)) {
                relativeName.add("性别要求");
                relativeCont.add(sex);
            }

            // The work area is the post's address, else the current city's global_placa value; a
            // failure reading city data is logged and adds no row.
            try {
                String address = getFieldStr(lifeInfoJson, "address");
                String global_placa = MainActivity.lifeCityJson.getJSONObject("" + CityEnum.CURRENT_CITY_TID).getString("global_placa");

                if (!isEmptyStr(address)) {
                    relativeName.add("工作区域");
                    relativeCont.add(address);
                } else {
                    if (!isEmptyStr(global_placa)) {
                        relativeName.add("工作区域");
                        relativeCont.add(global_placa);
                    }
                }
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "address e", e.getMessage());
            }

            String industry = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "industry"));
            if (!isEmptyStr(industry)) {
                relativeName.add("所属行业");
                relativeCont.add(industry);
            }

            String visa = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "visa"));
            if (!isEmptyStr(visa)) {
                relativeName.add("签证要求");
                relativeCont.add(visa);
            }

            if ((relativeName.size() % 2) == 1) {
                relativeName.add("");
                relativeCont.add("");
            }

            for (int i = 0; i < relativeName.size(); i += 2) {
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.life_content_item, null);
                content.addView(viewGroup);

                TextView k1 = (TextView) viewGroup.findViewById(R.id.first_label);
                TextView v1 = (TextView) viewGroup.findViewById(R.id.first_text);
                TextView k2 = (TextView) viewGroup.findViewById(R.id.second_label);
                TextView v2 = (TextView) viewGroup.findViewById(R.id.second_text);

                k1.setText(relativeName.get(i));
                k2.setText(relativeName.get(i + 1));

                v1.setText(relativeCont.get(i));
                v2.setText(relativeCont.get(i + 1));
            }


        } else if (mTid == 172) {

            // All car rows are built inside one try, so any failure, including the source lookup,
            // leaves this section without rows.
            try {


                setText(R.id.car_trade_source, TidUtils.getLabelByTid(((LifeCarInfoBean) lifeInfoItf).getSource()));


                List<String> relativeName = new ArrayList<>();
                List<String> relativeCont = new ArrayList<>();

                String nianfen = getFieldStr(lifeInfoJson, "nianfen");
                if (!isEmptyStr(nianfen)) {
                    relativeName.add("购车年份");
                    relativeCont.add(nianfen);
                }

                try {
                    // global_placa holds an area key, looked up in the current city's map to get
                    // the area name.
                    String global_placa = MainActivity.lifeCityJson.getJSONObject("" + CityEnum.CURRENT_CITY_TID).getString(getFieldStr(lifeInfoJson, "global_placa"));
                    if (!isEmptyStr(global_placa)) {
                        relativeName.add("交易地区");
                        relativeCont.add(global_placa);
                    }
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "global_placa e", e.getMessage());
                }




                String gearbox = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "gearbox"));
                if (!isEmptyStr(gearbox)) {
                    relativeName.add("变速箱");
                    relativeCont.add(gearbox);
                }

                String mileage = getFieldStr(lifeInfoJson, "mileage");
                if (!isEmptyStr(mileage)) {
                    relativeName.add("里程");
                    relativeCont.add(mileage);
                }


                if ((relativeName.size() % 2) == 1) {
                    relativeName.add("");
                    relativeCont.add("");
                }

                for (int i = 0; i < relativeName.size(); i += 2) {
                    ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.life_content_item, null);
                    content.addView(viewGroup);

                    TextView k1 = (TextView) viewGroup.findViewById(R.id.first_label);
                    TextView v1 = (TextView) viewGroup.findViewById(R.id.first_text);
                    TextView k2 = (TextView) viewGroup.findViewById(R.id.second_label);
                    TextView v2 = (TextView) viewGroup.findViewById(R.id.second_text);

                    k1.setText(relativeName.get(i));
                    k2.setText(relativeName.get(i + 1));

                    v1.setText(relativeCont.get(i));
                    v2.setText(relativeCont.get(i + 1));
                }
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "TidUtils.CARS e", e.getMessage());
            }


        }

        // The bottom contact card avatar is loaded round like the header avatar.
        ImageView user_avatar = (ImageView) findViewById(R.id.user_avatar);

        GlideApp.with(this)
                .load(mPutAvatar)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .transform(new GlideCircleTransform(this))
                .into(user_avatar);

        // Without a contact person, the whole user info row is hidden.
        if (!isEmptyStr(mContactPerson)) {
            setText(R.id.tv_person, mContactPerson);
        } else {
            findViewById(R.id.user_info).setVisibility(View.GONE);
        }

        if (isEmptyStr(mMobilePhoneNum)) {
            isEmptyStr(mTelephoneNum);
        }

        // The author card is filled last, after the category rows.
        initBusinessInfo();

    }

    /**
     * 商家详情
     */
    private void initBusinessInfo() {
        // Fills the author card and the business info block from authorInfo and the post.
        TextView name = (TextView) findViewById(R.id.name);
        TextView user_type = (TextView) findViewById(R.id.user_type);
        TextView detail = (TextView) findViewById(R.id.detail);

        ImageView image = (ImageView) findViewById(R.id.image);
        TextView re_fav = (TextView) findViewById(R.id.re_fav);
        TextView re_phone = (TextView) findViewById(R.id.re_phone);
        TextView re_art = (TextView) findViewById(R.id.re_art);

        TextView tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
        TextView tv_url = (TextView) findViewById(R.id.tv_url);
        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        TextView tv_zizhi = (TextView) findViewById(R.id.tv_zizhi);
        LinearLayout layout_sjxx = (LinearLayout) findViewById(R.id.layout_sjxx);
        LinearLayout layout_url = (LinearLayout) findViewById(R.id.layout_url);
        LinearLayout layout_address = (LinearLayout) findViewById(R.id.layout_address);

        String jy_xingzhi = "";
        String userType = "";
        try {
            jy_xingzhi = getFieldStr(lifeInfoJson, "jy_xingzhi");
            // Only jy_xingzhi equal to 1499671022 is labelled 商家; any other value, or none, is 个人.
            if (!TextUtils.isEmpty(jy_xingzhi) && "1499671022".equals(jy_xingzhi)) {
                userType = "商家";
            } else {
                userType = "个人";
            }

            // Any failure in the author block, for example a null authorInfo, silently skips the
            // rest of it; the user type below is still set.
            name.setText(lifeAutherInfo.getString("nickyname"));
            name.getPaint().setFakeBoldText(true);
            GlideApp.with(getApplicationContext()).load(lifeAutherInfo.getString("photo")).
                    centerCrop().
                    placeholder(R.drawable.default_avatar).
                    transform(new UserCenterActivity.GlideCircleTransform(getApplicationContext(), 0, getApplicationContext().getResources().getColor(R.color.white))).
                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    into(image);
            // Join days come from the author's created field and the post count from post_nums.
            detail.setText("加入今日澳洲" + UserUtils.getJoinDays(lifeAutherInfo.getInt("created")) + "，在本版块共发表过" + lifeAutherInfo.getString("post_nums") + "篇帖子");
            // Three stats: favourites of this post, and contacts and reports of the author.
            setBottom(getFieldStr(lifeInfoJson, "keep_nums"), re_fav, "被收藏");
            setBottom(lifeAutherInfo.getString("contact_nums"), re_phone, "被联系");
            setBottom(lifeAutherInfo.getString("reportbynums"), re_art, "被投诉");
        } catch (Exception e) {
        }


        user_type.setVisibility(View.VISIBLE);
        // The type label is open_year followed by 商家 or 个人, with an empty prefix when open_year is
        // missing.
        String year = getFieldStr(lifeInfoJson, "open_year");
        if (TextUtils.isEmpty(year)) {
            year = "";
        }
        user_type.setText(year + userType);
        user_type.setBackgroundResource(R.drawable.market_user_person);

        String biz_info = getFieldStr(lifeInfoJson, "biz_info");
        String biz_addr = getFieldStr(lifeInfoJson, "biz_addr");
        String biz_url = getFieldStr(lifeInfoJson, "biz_url");
        final String biz_zizhi = getFieldStr(lifeInfoJson, "zhengshu");

        // The business block shows when any of the four fields has text, and each row inside shows
        // only when its own value exists.
        if (!TextUtils.isEmpty(biz_info) || !TextUtils.isEmpty(biz_addr) || !TextUtils.isEmpty(biz_url) || !TextUtils.isEmpty(biz_zizhi)) {
            layout_sjxx.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(biz_info)) {
                tv_miaoshu.setVisibility(View.VISIBLE);
                tv_miaoshu.setText(biz_info);
            }
            if (!TextUtils.isEmpty(biz_url)) {
                layout_url.setVisibility(View.VISIBLE);
                tv_url.setText(biz_url);
            }
            if (!TextUtils.isEmpty(biz_addr)) {
                layout_address.setVisibility(View.VISIBLE);
                tv_address.setText(biz_addr);
            }

            // The certificate image opens in MaxPictureActivity with pos 1 and a one-url list.
            if (!TextUtils.isEmpty(biz_zizhi)) {
                tv_zizhi.setVisibility(View.VISIBLE);
                tv_zizhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LifeContentActivity.this, MaxPictureActivity.class);
                        intent.putExtra("pos", 1);
                        ArrayList<String> urlList = new ArrayList<>();
                        urlList.add(biz_zizhi);
                        intent.putStringArrayListExtra("imageAddress", urlList);
                        BaseUtils.startActivity(LifeContentActivity.this, intent);
                    }
                });
            }
        }

        // The uid is read again at tap time; blank or ChatUtils.NO_LOGIN_UID shows 匿名用户 instead of
        // opening the user center.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String uid = lifeInfoJson.getString("uid");
                    if (!BaseUtils.isEmptyStr(uid) && !uid.equals(ChatUtils.NO_LOGIN_UID)) {
                        Intent intent = new Intent(LifeContentActivity.this, UserCenterActivity.class);
                        uid = lifeInfoJson.getString("uid");
                        intent.putExtra("uid", uid);
                        intent.putExtra("position", "2");
                        BaseUtils.startActivity(LifeContentActivity.this, intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "匿名用户", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "getUid e", e.getMessage());
                }

            }
        });

    }

    /**
     * Builds label, space, count and 次, with the count bold and the label and 次 grey. The offsets
     * assume a three-character label: 被收藏 with 12 gives 被收藏 12次, bold [4, 6) and grey [0, 4) and
     * [6, 7).
     */
    public void setBottom(String string, TextView textView, String perfix) {
        SpannableString spannableString = new SpannableString(perfix + " " + string + "次");
        int index = string.length() + 4;
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9a9a9a")), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9a9a9a")), index, index + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Reuses one dialog and replaces its content on every call.
     */
    private void openPublishDialog(int layoutId, final List<String> mapNameList) {

        // Created once and kept, so repeated calls do not stack dialogs.
        if (null == mPublishItemDialog) {
            mPublishItemDialog = new Dialog(this, R.style.MediaTodayDialog);
        }
        View dialogView = LayoutInflater.from(this).inflate(layoutId, null);
        if (null == dialogView) {
            return;
        }
        mPublishItemDialog.setContentView(dialogView);
        if (mapNameList != null && mapNameList.size() > 0) {
            ListView maplistview = (ListView) dialogView.findViewById(R.id.maplistview);
            maplistview.setAdapter(new MapNameListAdapter(this, mapNameList));
            maplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String address = getFieldStr(lifeInfoJson, "address");
                    LogUtils.logi("LifeContentActivity", "address", address);
                    // Entries are matched by their exact map names; the first launches its app
                    // through its URI scheme with mLat, mLng and the address, the second through a
                    // geo: intent bound to a package. Launch failures are only logged or ignored,
                    // and any tap closes the dialog.
                    if (mapNameList.get(position).equals("百度地图")) {
                        try {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse("baidumap://map/marker?location=" + mLat + "," + mLng + "&title=" + address + "&content=" + address + "&traffic=on"));
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.d("intent", e.getMessage()
                            );
                        }
                    } else if (mapNameList.get(position).equals("谷歌地图")) {
                        try {
                            Uri gmmIntentUri = Uri.parse("geo:" + mLat + "," + mLng + "?q=" + address);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivity(mapIntent);
                        } catch (Exception e) {
                        }
                    }
                    mPublishItemDialog.dismiss();
                }
            });
        }
        mPublishItemDialog.show();

    }


    /**
     * Appends every installed package name to packageNames; exceptions from the package manager
     * are swallowed.
     */
    private void isAvilible(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (packageInfos != null) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    String packName = packageInfos.get(i).packageName;
                    packageNames.add(packName);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Stops the slider while the page is hidden and clears the push flag, so later reloads use the
     * normal detail request.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != mSliderImage) {
            mSliderImage.stopAutoCycle();
        }
        fromAvosPush = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Auto-cycle stopped in onStop starts again when the slider shows more than one slide.
        if (null != mSliderImage && mSliderImage.getVisibility() == View.VISIBLE && photoList != null && photoList.size() > 1) {
            mSliderImage.startAutoCycle(5000, 5000, true);
        }
    }

    /**
     * 请求节点栏目数据，结果交给 handleMessage 处理
     */
    private void okHttGetNodeRequest() {
        // Fallback when the cached node_fields file lacks section2 for this category: asks the
        // server, using yellowpage or the category id as sid.
        String tid;
        if (fromYellowPage) {
            tid = "yellowpage";
        } else {
            tid = mTid + "";
        }
        Map<String, String> params = new HashMap<>();
        // num is fixed at 2 for this request.
        params.put("sid", tid);
        params.put("num", "2");
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));

        lifeRepository.nodeSection(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject jsonObject) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                Message message = new Message();
                // This code must match the case handleMessage checks. The data object may be null
                // if the response has no "data" key; handleMessage then shows no section2 rows.
                message.what = LOAD_SECTION2_SUCCESS;
                message.obj = jsonObject1;
                handleMessage(message);
            }
        });

    }

    /**
     * Called directly, not through a Handler, so it runs on the caller's thread. The section2 case
     * is checked first and, when the container exists, continues into the common block that
     * handles every other code.
     */
    public void handleMessage(Message msg) {
        if (msg.what == LOAD_SECTION2_SUCCESS) {
            // A null object becomes an empty one, so the container is still cleared and previous
            // rows disappear.
            JSONObject jsonSection2 = msg.obj != null ? (JSONObject) msg.obj : new JSONObject();
            LogUtils.logi("LifeContentActivity", "okHttp node_section2请求成功 section2", jsonSection2.toString());
            Iterator<String> it = jsonSection2.keys();
            // Returns before the common block when the layout has no section2 container.
            if (mSection2ContentView == null) {
                return;
            }
            mSection2ContentView.removeAllViews();
            while (it.hasNext()) {
                String skey = it.next();
                try {
                    JSONObject valueJson = jsonSection2.getJSONObject(skey);
                    String fieldkey = valueJson.getString("field");
                    String fieldValue = getFieldStr(lifeInfoJson, fieldkey);
                    String label = valueJson.getString("label");
                    // Reading type and vid makes entries lacking them throw and be skipped, even
                    // though the values are not used.
                    valueJson.getString("type");
                    valueJson.getString("vid");
                    LogUtils.log3i("LifeContentActivity", "fieldkey", fieldkey, "fieldValue", fieldValue, "label", label);
                    addSection2View(fieldkey, fieldValue, label);
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "section2 异常 e", e.getMessage());
                }
            }
        }
        // The common block first stops the loading animation and shows the front view; the 387
        // branch hides that view again.
        try {
            LoadingLogoManager.getInstance().deactivate();
            View viewSplash = findViewById(R.id.front);
            viewSplash.setVisibility(View.VISIBLE);
            // After a delete the server msg is toasted, lists are told through TestEvent 37016,
            // and the page closes.
            if (msg.what == USER_DEL_SUCCESS) {
                JSONObject json = (JSONObject) msg.obj;
                String msgValue = json.getString("msg");
                Toast.makeText(this, msgValue, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new TestEvent(37016));
                finish();
            } else if (msg.what == USER_KEEP_SUCCESS) {
                JSONObject json = (JSONObject) msg.obj;

                int status = json.getInt("data");
                mFavoriteBtn.setSelected(status == 1);
                btn_fav.setSelected(status == 1);

                // 稿件收藏按钮
                try {
                    JSONObject jobj_map = new JSONObject();
                    jobj_map.put("标题", mTitle);
                    jobj_map.put("板块", fromYellowPage ? "黄页" : "生活");
                    jobj_map.put("收藏状态", json.getString("msg"));
                    jobj_map.put("分类", mTname);
                    UserUtils.recordEvent(this, "帖子收藏", jobj_map);
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "recordEvent e", e.getMessage());
                }

                String msgValue = json.getString("msg");
                Toast.makeText(this, msgValue, Toast.LENGTH_SHORT).show();

            } else if (msg.what == POST_COMMENT_SUCCESS) {
                try {
                    if (null == inputManager) {
                        inputManager = (InputMethodManager) this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    // popupWindow is set here because this code follows a send from that popup.
                    popupWindow.setEditText();

                    if (inputManager.isActive(popupWindow.getEditView())) {
                        inputManager.hideSoftInputFromWindow(popupWindow.getEditView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    CommentBean commentBean = (CommentBean) msg.obj;
                    Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();

                    //插入到第一个不是热评的位置
                    int iCount = 0;
                    // Inserts before the first row whose commlike is "0". Example: commlike values
                    // [5, 2, 0, 0] put the new comment at index 2.
                    while (iCount < lifeCommBeanList.size()) {
                        if (lifeCommBeanList.get(iCount).getCommlike().equals("0")) {
                            break;
                        }
                        iCount++;
                    }

                    lifeCommBeanList.add(iCount, commentBean);
                    // Keeps at most five rows on this page by dropping the last; 全部回复 opens
                    // CommentListActivity for the full list.
                    if (lifeCommBeanList.size() > 5)
                        lifeCommBeanList.remove(lifeCommBeanList.size() - 1);

                    // The counter tracks the server total, not the list size, so it keeps growing
                    // after the list reaches five.
                    commentSize += 1;

                    mNopeopleComment.setVisibility(commentSize > 0 ? View.GONE : View.VISIBLE);
                    if (commentSize > 0) {
                        allReply.setText("全部回复(" + commentSize + ")");   //底部的全部回复
                    }
                    if (commentAdapter != null)
                        commentAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "e", e.getMessage());
                }
            } else if (msg.what == LOAD_LIFE_INFO_SUCCESS) {
                initLifeInfoField();
            } else if (msg.what == LOAD_SUCCESS) {
                try {
                    //  初始化顶部广告
                    if ((m_rl_head_ad != null)) {
                        initGuideAd();
                    }

                    upLifeInfoViewVisibility();
                    // Categories with dedicated field rows (163, 167, 172) and the market
                    // categories (171, 173, 283) skip section2.
                    if (!((mTid == 163) || (mTid == 167) || (mTid == 171) || (mTid == 172) || (mTid == 173) || (mTid == 283))) {
                        String cacheStr = "";
                        JSONObject jsonSection2 = null;
                        try {
                            // Reads the cached node_fields file; a missing file or key throws and
                            // is logged, leaving jsonSection2 null.
                            String section2Path = AppInfoUtil.getInfoInstance().getCacheDir(getApplicationContext()).getPath() + "/" + FileUtil.NODE_FIELDS_FILE;
                            cacheStr = FileUtil.readCacheFile(section2Path);
                            JSONObject jsonObj = new JSONObject(cacheStr);
                            JSONObject nodeJson = jsonObj.getJSONObject("data");
                            //读取json 成功
                            LogUtils.logi("LifeContentActivity", "读取node_fields.json 文件 成功 nodeJson", nodeJson.toString());
                            // Yellow-page posts use the yellowpage entry; others use their
                            // category id.
                            jsonSection2 = nodeJson.getJSONObject((fromYellowPage ? "yellowpage" : "" + mTid)).getJSONObject("section2");
                            LogUtils.logi("LifeContentActivity", "jsonSection2", jsonSection2.toString());

                            Message message = new Message();
                            message.what = LOAD_SECTION2_SUCCESS;
                            message.obj = jsonSection2;
                            handleMessage(message);
                        } catch (Exception e) {
                            LogUtils.logi("LifeContentActivity", "读取 node_fields.json 文件失败 e", e.getMessage());
                        }
                        // Asks the server only when the cache gave nothing usable.
                        if (jsonSection2 == null || jsonSection2.length() <= 0)
                            okHttGetNodeRequest();
                    }
                } catch (Exception e) {
                    // A failure before this point returns, so recommendations and ads are skipped.
                    LogUtils.logi("LifeContentActivity", "e", e.getMessage());
                    return;
                }

                try {
                    // Chooses an adapter per category for recommendations and sets lifetype to
                    // match; without rows the block is hidden.
                    if (lifeReCommBeanList.size() > 0) {
                        mRecommListView.setFocusable(false);
                        mRecommLayout.setVisibility(View.VISIBLE);// 可见
                        if (mTid == 163) {  //当前板块
                            lifetype = "rent";
                            LifeHouseAdapter lifeHouseAdapter = new LifeHouseAdapter(LifeContentActivity.this, lifeReCommBeanList, 0);
                            mRecommListView.setAdapter(lifeHouseAdapter);
                        } else if (mTid == 164) {  //当前板块
                            lifetype = "forrent";
                            LifeListAdapter lifeListAdapter = new LifeListAdapter(LifeContentActivity.this, lifeReCommBeanList, mTid);
                            mRecommListView.setAdapter(lifeListAdapter);
                        } else if (mTid == 281) {  //当前板块
                            lifetype = "business";
                            LifeListAdapter lifeListAdapter = new LifeListAdapter(LifeContentActivity.this, lifeReCommBeanList, mTid);
                            mRecommListView.setAdapter(lifeListAdapter);
                        } else if (mTid == 171 || mTid == 283) {
                            lifetype = "market";    //二手市场
                            LifeMarketRecAdapter marketRecAdapter = new LifeMarketRecAdapter(LifeContentActivity.this, lifeReCommBeanList, 0);
                            mRecommListView.setAdapter(marketRecAdapter);
                        } else if (mTid == 172) {
                            lifetype = "cars";//  车市
                            LifeCarsAdapter lifeCarsAdapter = new LifeCarsAdapter(LifeContentActivity.this, lifeReCommBeanList, 0);
                            mRecommListView.setAdapter(lifeCarsAdapter);
                        } else if (mTid == 173) {
                            lifetype = "book";
                            LifeBookRecAdapter recAdapter = new LifeBookRecAdapter(LifeContentActivity.this, lifeReCommBeanList, 0);
                            mRecommListView.setAdapter(recAdapter);
                        } else if (mTid == 177) { //（同城约会）
                            lifetype = "dating";
                            LifeListAdapter lifeListAdapter = new LifeListAdapter(LifeContentActivity.this, lifeReCommBeanList, mTid);
                            mRecommListView.setAdapter(lifeListAdapter);
                        }

                        // The list sits inside a scroll view, so its height is set to fit all
                        // rows.
                        BaseUtils.setListViewHeightBasedOnChildren(mRecommListView);
                        mRecommListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                //重新加载数据
                                _IdInterface _iidClas = lifeReCommBeanList.get(position);
                                // Opens the recommended post in this same page: new id, flag 1,
                                // loading state, then a fresh request.
                                _id = _iidClas.get_iid();
                                lifePositionFlag = "1";
                                LoadingLogoManager.getInstance().activate(LifeContentActivity.this);
                                HistoryDataSource.getInstance(LifeContentActivity.this);
                                Log.i("LifeDebug", "LifeContentActivity, bindData onItemClick _iid = " + _iidClas.get_iid());
                                reLoadImageView.setVisibility(View.GONE);
                                mBottomFunContent.setVisibility(View.INVISIBLE);
                                findViewById(R.id.front).setVisibility(View.INVISIBLE); //前景不可见
                                mLifeContentScrollview.setVisibility(View.INVISIBLE);
                                mLifeContentScrollview.scrollTo(0, 0);
                                okHttpLifeInfo();
                            }
                        });
                    } else {
                        mRecommLayout.setVisibility(View.GONE);
                    }
                    initAdsview();
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "e", e.getMessage());
                }
            } else if (msg.what == LOAD_COMMENT_SUCCESS) {
                commListView.setFocusable(false);
                LogUtils.logi("LifeContentActivity", "加载评论 commentList commentSize", commentSize + "");
                // A new adapter is built on each comment load, sharing lifeCommBeanList by
                // reference, and registered for reply callbacks.
                commentAdapter = new CommentAdapter(this, lifeCommBeanList);
                commentAdapter.regListener(this);
                commentAdapter.notifyDataSetChanged();
                commListView.setAdapter(commentAdapter);
                commListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // A tap opens that comment's detail with yellowpage or bread as the
                        // comment type.
                        String commentType = fromYellowPage ? "yellowpage" : "bread";
                        Intent intent = new Intent(LifeContentActivity.this, DetailCommentActivity.class);
                        intent.putExtra("nid", _id);
                        intent.putExtra("tid", mTid);
                        intent.putExtra("comment_type", commentType);   //LifeContent 下面的评论list
                        intent.putExtra("life_type", lifetype);
                        intent.putExtra("id", lifeCommBeanList.get(position).get_id());
                        BaseUtils.startActivity(LifeContentActivity.this, intent);
                    }
                });

                // The placeholder shows only when the server count is 0; a positive count is added
                // to the 全部回复 label.
                mNopeopleComment.setVisibility(commentSize > 0 ? View.GONE : View.VISIBLE);
                if (commentSize > 0) {
                    allReply.setText("全部回复(" + commentSize + ")");
                } else {
                    allReply.setText("全部回复");
                }
            } else if (msg.what == POST_REPLY_COMMENT_SUCCESS) {
                replySuccess();
            } else if (msg.what == 387) {  // 请求出错
                String errorInfo = (String) msg.obj;
                if (isEmptyStr(errorInfo)) {
                    errorInfo = "网络问题，加载失败";
                }
                Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
                reLoadImageView.setVisibility(View.VISIBLE);
                mBottomFunContent.setVisibility(View.INVISIBLE);
                findViewById(R.id.front).setVisibility(View.INVISIBLE);
                mLifeContentScrollview.setVisibility(View.INVISIBLE);
                mLifeContentScrollview.scrollTo(0, 0);
            } else if (msg.what == BEING_TOP_POST) {
                String jsonlevel = (String) msg.obj;
                successDialog(jsonlevel);
            } else if (msg.what == GET_UID_INFO_SUCCESS) {
                UidUserBean uidUser = (UidUserBean) msg.obj;
                if(!LifeUtils.hasAddBean(LifeUtils.getChatContacts(this),lifeInfoItf.getUid())){

                    ChatBean chatBean = new ChatBean();

                    chatBean.setMemberUid(lifeInfoItf.getUid());
                    chatBean.setMemberName(mPutName);
                    chatBean.setMemberPhoto(mPutAvatar);

                    LifeUtils.saveChatContacts(this,LifeUtils.getChatContacts(this),chatBean);
                }


                ChatUtils.openSingleChat(this, lifeInfoItf.getUid(), mPutName, mPutAvatar, "LifeContentActivity");
            } else if (msg.what == GET_UID_INFO_FAIL) {
                Toast.makeText(this, "获取用户信息失败！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == LOAD_ADDRESS_SUCCESS) {
                JSONObject gpsobj = (JSONObject) msg.obj;
                mLat = gpsobj.getDouble("lat");
                mLng = gpsobj.getDouble("lng");
            }

        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "e", e.getMessage());
        }

    }

    /**
     * Turns one configured field into a label/value row in the section2 container.
     */
    private void addSection2View(String fieldKey, String fieldValue, String label) {
        try {
            // Dedicated layouts have no section2 container.
            if (isHouseRental || isRecruitInfo || isCarSales) return;
            if (isEmptyStr(fieldKey) || isEmptyStr(fieldValue) || isEmptyStr(label))
                return;
            //转成真实的label
            if (BaseUtils.isNumeric(fieldValue)) {//数字，金额，等等
                // Numeric values: jiage keeps its value, global_placa becomes the area name of the
                // current city, and other numbers become a TidUtils label when one exists.
                if (fieldKey.equals("jiage")) {
                    // 价格保持原值
                } else if (fieldKey.equals("global_placa"))   //城市区域
                {
                    JSONObject cityObj = MainActivity.lifeCityJson.getJSONObject(CityEnum.CURRENT_CITY_TID + "");
                    fieldValue = cityObj.getString(fieldValue);
                } else {
                    String labelStr = TidUtils.getLabelByTid(fieldValue);
                    if (!isEmptyStr(labelStr)) fieldValue = labelStr;
                }
            } else if (fieldValue.contains(",")) {//值是否包含 ","
                // A comma-separated list is looked up as one key; an empty lookup keeps the raw
                // value.
                String labelStr = TidUtils.getLabelByTid(fieldValue);
                if (!isEmptyStr(labelStr)) fieldValue = labelStr;
            }
            if (isEmptyStr(fieldValue)) return;

            View itemView = LayoutInflater.from(this).inflate(R.layout.life_section2_item, null);

            LinearLayout linItem = itemView.findViewById(R.id.lin_item);

            TextView labelView = itemView.findViewById(R.id.item_label);
            labelView.setText(label);//标签文本内容

            TextView valueView = itemView.findViewById(R.id.item_text);
            // Price rows show $ plus the value, or 面议 for 0 or when mPrice contains 面议, in the
            // theme colour. Example: 120 shows $120.
            if (label.equals("价格")) {
                if (!mPrice.contains("面议")) { //<===> 其余情况,没有面议情况
                    if (fieldValue.equals("0")) fieldValue = "面议";
                    else fieldValue = "$" + fieldValue;
                } else {    //已经包含面议情况
                    fieldValue = "面议";
                }
                valueView.setTextColor(ContextCompat.getColor(LifeContentActivity.this, MainActivity.APP_THEME_COLOR));
            }
            // Rows whose stripped value is 0, and the 交易性质 row, are still added but hidden.
            try {    //值为0时不显示
                if (!BaseUtils.getHtmlLabelString(fieldValue).equals("0"))
                    valueView.setText(BaseUtils.getHtmlLabelString(fieldValue));//集合html提取文本
                else {
                    itemView.setVisibility(View.GONE);
                }

                if (label.equals("交易性质")) {
                    itemView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                itemView.setVisibility(View.GONE);
            }

            mSection2ContentView.addView(itemView);
            mSection2ContentView.invalidate();
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "addSection2View e", e.getMessage());
        }
    }


    //底部的回复 评论 post
    private void okHttpPostComment(String theme) {
        // Posts a top-level comment to the bread endpoint with the user's name, the type, device
        // info, IP and location.
        String userName = LoginUser.LOGIN_USER_BEAN.getNickyname();
        if (isEmptyStr(userName)) {
            userName = "";
        }
        // A raw Map is used, so every value is put as a String by the lines below.
        Map params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("nid", _id);
        params.put("uname", userName);
        params.put("type", lifetype);
        params.put("subject", theme);
        params.put("ip", BaseUtils.getIp(this));
        params.put("device", BaseUtils.getDeviceName());
        params.put("lat", BaseUtils.getLat() + "");
        params.put("lng", BaseUtils.getLng() + "");

        CommentRepository commentRepository = new CommentRepository();
        // The endpoint is bread for every post, including yellow-page ones.
        String url = "bread";

        commentRepository.commentPost(params, url).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject responseObj) {
                try {
                    Gson gson = new Gson();
                    JSONObject data = responseObj.getJSONObject("data");
                    LogUtils.logi("LifeContentActivity", "发布评论成功 data beanJson", data.toString());
                    Type type = new TypeToken<CommentBean>() {
                    }.getType();
                    CommentBean object = gson.fromJson(data.toString(), type);//评论
                    // A response without a name is filled with the logged-in user's nickname and
                    // avatar so the new row is not nameless.
                    if (LifeContentActivity.this.isEmptyStr(object.getName())) {
                        object.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                        object.setAvatar(LoginUser.getUserAvatarPath());
                    }

                    Message msg = new Message();
                    msg.obj = object;
                    msg.what = POST_COMMENT_SUCCESS;
                    LifeContentActivity.this.handleMessage(msg);//回复评论
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "发布评论失败 e", e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A ResultException toasts the server message; other errors go through the 387
                // branch, which also hides the page behind the retry button.
                if (e instanceof ResultException) {
                    Toast.makeText(LifeContentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Message msg = NetWork.NetWorkMessage(387);
                    LifeContentActivity.this.handleMessage(msg);
                }
            }
        });
    }

    /**
     * Opens the full comment list; lifeInfoItf must be loaded because its uid is passed along.
     */
    private void openCommentList() {
        String tabName = "帖子详情";
        String commentType = fromYellowPage ? "yellowpage" : "bread";
        Intent intent = new Intent(LifeContentActivity.this, CommentListActivity.class); //全部评论页面
        intent.putExtra("_id", _id);
        intent.putExtra("tid", mTid);
        intent.putExtra("news_tab_name", tabName);
        intent.putExtra("title", mTitle);
        intent.putExtra("life_type", lifetype);
        intent.putExtra("comment_type", commentType);
        intent.putExtra("uid", lifeInfoItf.getUid());
        BaseUtils.startActivity(LifeContentActivity.this, intent);
    }

    /**
     * Toggles the favourite for the post, using yellowpage as type in yellow-page mode.
     */
    private void okHttpUserKeep() {
        String bType = fromYellowPage ? "yellowpage" : lifetype;

        Map<String, String> lifeVersionUrlParams = new HashMap();
        lifeVersionUrlParams.put("token", LoginUser.TOKEN);
        lifeVersionUrlParams.put("sbID", BaseUtils.getImei(this));
        lifeVersionUrlParams.put("nid", _id);
        lifeVersionUrlParams.put("type", bType);

        // Both buttons flip right away for feedback; the USER_KEEP_SUCCESS branch then sets them
        // from the server's answer and TestEvent 2183 is posted.
        mFavoriteBtn.setSelected(!mFavoriteBtn.isSelected());
        btn_fav.setSelected(!btn_fav.isSelected());
        contentRepository.userKeepAdd(lifeVersionUrlParams, this).subscribe(new GlobalSubscriber<JSONObject>(this) {
            @Override
            protected void active(JSONObject obj) {
                try {
                    Message message = new Message();
                    message.obj = obj;
                    message.what = USER_KEEP_SUCCESS;
                    handleMessage(message);

                    TestEvent event = new TestEvent(2183);
                    EventBus.getDefault().post(event);//发送消息到订阅者
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "收藏失败 e", e.getMessage());
                }
            }
        });
    }

    /**
     * Deletes the post on the server by sending status -1 for this id and type.
     */
    private void okHttpUserDel() {
        String bType = fromYellowPage ? "yellowpage" : lifetype;

        Map<String, String> lifeVersionUrlParams = new HashMap();
        lifeVersionUrlParams.put("token", LoginUser.TOKEN);
        lifeVersionUrlParams.put("sbID", BaseUtils.getImei(this));
        lifeVersionUrlParams.put("id", _id);
        lifeVersionUrlParams.put("type", bType);
        // -1 marks deletion; okHttpUserUpdown uses 1 and 0 for on and off.
        lifeVersionUrlParams.put("status", "-1");

        lifeRepository.topicDel(lifeVersionUrlParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject obj) {
                        Message message = new Message();
                        message.obj = obj;
                        message.what = USER_DEL_SUCCESS;
                        handleMessage(message);
                    }
                });
    }

    /**
     * Dialog asking the user to bind an email before bumping; its button logs 绑定邮箱_顶帖 and opens
     * BindEmailActivity. The width is the screen width minus 48dp.
     */
    private void emailBind() {
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_email_bind, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
        window.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 48);
        dialog.getWindow().setAttributes(window);
        TextView msg = view.findViewById(R.id.msg_title);
        msg.setText("为保障账户安全性，你需要绑定邮箱才能顶帖");
        TextView positive_button = view.findViewById(R.id.positive_button);
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(LifeContentActivity.this).logEvent("绑定邮箱_顶帖", bundle);
                Intent intent = new Intent(LifeContentActivity.this, BindEmailActivity.class);
                BaseUtils.startActivity(LifeContentActivity.this, intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server whether the email is bound: success caches that in LoginUser and bumps; a
     * ResultException is treated as not bound and shows emailBind; other errors toast.
     */
    private void okHttpEmailSuccess(){
        new UserCenterRepository().mailSuccess()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(String obj) {
                        LoginUser.setBindEmail(LifeContentActivity.this);
                        okHttpBeingTop();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if(t instanceof ResultException){
                            emailBind();
                        }else{
                            Toast.makeText(LifeContentActivity.this,"获取邮箱绑定状态失败",Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Requests a bump for this post; success passes the server msg to handleMessage as
     * BEING_TOP_POST.
     */
    private void okHttpBeingTop() {
        String bType = fromYellowPage ? "yellowpage" : lifetype;

        Map<String, String> lifeVersionUrlParams = new HashMap();
        lifeVersionUrlParams.put("token", LoginUser.TOKEN);
        lifeVersionUrlParams.put("sbID", BaseUtils.getImei(this));
        lifeVersionUrlParams.put("type", bType);
        lifeVersionUrlParams.put("id", _id);

        lifeRepository.topposts(lifeVersionUrlParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject object) {
                        Message message = new Message();
                        message.obj = object.optString("msg");
                        message.what = BEING_TOP_POST;
                        handleMessage(message);

                    }
                });
    }

    /**
     * Shows a message dialog whose only button closes it; same sizing as emailBind.
     */
    private void successDialog(String msgTitle) {
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.okhttp_msg_dialog, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
        window.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 48);
        dialog.getWindow().setAttributes(window);
        TextView msg = view.findViewById(R.id.msg_title);
        msg.setText(msgTitle);
        TextView positive_button = view.findViewById(R.id.positive_button);
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Parses the named array from data, or pushinfo for push loads, into lifeCommBeanList; only
     * comment is handled, and it is shown through LOAD_COMMENT_SUCCESS.
     */
    private void addBeanRows(String result, String name) {
        try {
            List<CommentBean> addBeans;
            Gson gson = new Gson();

            // Cleared first, so a response without the array leaves the list empty and no
            // LOAD_COMMENT_SUCCESS is sent.
            lifeCommBeanList.clear();

            String detailPath = "data";
            // Push responses keep their rows under pushinfo, matching the parse in okHttpLifeInfo.
            if(fromAvosPush){
                detailPath = "pushinfo";
            }
            JSONObject array = new JSONObject(result).getJSONObject(detailPath);
            JSONArray rowsArray = array.getJSONArray(name);
            LogUtils.logi("LifeContentActivity", "comment duxiaobang", rowsArray.toString());
            if (rowsArray != null) {
                LogUtils.logi("LifeContentActivity", "请求成功 " + name + "Array len", rowsArray.length() + "");
                if(name.equals("comment")){
                    Type type = new TypeToken<List<CommentBean>>() {
                    }.getType();
                    LogUtils.logi("LifeContentActivity", "comment", rowsArray.toString());
                    addBeans = gson.fromJson(rowsArray.toString(), type);
                    lifeCommBeanList.addAll(addBeans);

                    Message message = new Message();
                    message.obj = addBeans;
                    message.what = LOAD_COMMENT_SUCCESS;
                    handleMessage(message);
                }
            } else {
                LogUtils.logi("LifeContentActivity", name + " 请求失败");
            }
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", name + " 请求异常 e", e.getMessage());
        }
    }

    /**
     * Returns an empty string when the object is null or the key is missing, and null as text for
     * a JSON null; callers use isEmptyStr to treat both as empty.
     */
    private String getFieldStr(JSONObject lifeInfo, String fileldName) {
        String fileldValue = "";
        try {
            fileldValue = lifeInfo.getString(fileldName);
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "getFieldStr lifeInfo e", e.getMessage());
        }
        return fileldValue;
    }

    /**
     * Reports that the push was opened, identified by pushNotifiId.
     */
    private void okHttpPushClick() {
        contentRepository.pushClick(pushNotifiId);
    }

    /**
     * Fetches a user's info by uid; success goes to handleMessage as GET_UID_INFO_SUCCESS, which
     * opens the chat.
     */
    private void okHttpUidUserInfo(String uid){
        Map<String, String> lifeVersionUrlParams = new HashMap();
        lifeVersionUrlParams.put("uid", uid);
        lifeVersionUrlParams.put("token", LoginUser.TOKEN);
        lifeVersionUrlParams.put("sbID", BaseUtils.getImei(this));

        new LoginRepository().info(lifeVersionUrlParams).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<UidUserBean>() {
                    @Override
                    protected void active(UidUserBean obj) {
                        Message message = new Message();
                        message.what = GET_UID_INFO_SUCCESS;
                        message.obj = obj;
                        handleMessage(message);
                    }
                });
    }

    /**
     * Places ads by index: 2 into lifeAdsView, 1 into lin_ad_content, 0 into layoutAd1. An array
     * of length 2 fills only the last two; any exception stops the remaining placements.
     */
    private void initAdsview() {
        try {
            if( adsArray != null &&  adsArray.length() > 0){
                if(adsArray.length() >= 3){
                    AdBean adCenterBean;
                    Type ads3Type = new TypeToken<AdBean>() {
                    }.getType();
                    Gson gson = new Gson();
                    adCenterBean = gson.fromJson((adsArray.getJSONObject(2)).toString(), ads3Type);

                    addAdView(adCenterBean, lifeAdsView);
                }

                if(adsArray.length() >= 2){
                    AdBean adCenterBean;
                    Type ads3Type = new TypeToken<AdBean>() {
                    }.getType();
                    Gson gson = new Gson();
                    adCenterBean = gson.fromJson((adsArray.getJSONObject(1)).toString(), ads3Type);

                    addAdView(adCenterBean, (LinearLayout) findViewById(R.id.lin_ad_content));
                }

                if(adsArray.length() >= 1){
                    AdBean adCenterBean;
                    Type ads3Type = new TypeToken<AdBean>() {
                    }.getType();
                    Gson gson = new Gson();
                    adCenterBean = gson.fromJson((adsArray.getJSONObject(0)).toString(), ads3Type);

                    addAdView(adCenterBean, layoutAd1);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sizes an image for a three-across row: width shared by weight, height 76/115 of one third of
     * the screen width minus 30dp. On a 1080px screen where 30dp is 90px, 990 / 3 = 330 and 330 ×
     * 76 / 115 = 218. The view's parent must use LinearLayout.LayoutParams.
     */
    private void setThreeItem(View mAdImage) {
        int width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(getApplicationContext(), 30);
        int itemWidth = width / 3;
        int itemhHight = itemWidth * 76 / 115;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAdImage.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.weight = 1;
        layoutParams.height = itemhHight;
        mAdImage.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the container's content with a divider and one ad view, and logs and opens the ad
     * on tap.
     */
    private void addAdView(final AdBean adImages, LinearLayout mAdsContent) {
        if(adImages == null || mAdsContent == null){
            return;
        }

        // Cleared first so reloading a post does not stack ads.
        mAdsContent.removeAllViews();

        String showtype = adImages.getShowtype();
        View adView = null;
        View line = new View(this);
        line.setBackgroundColor(getResources().getColor(R.color.divider_line));
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtils.dip2px(this,8)));
        if (showtype.equals("5096")) {
            adView = LayoutInflater.from(this).inflate(R.layout.item_list_ads_small_thumbnail_life, mAdsContent, false);

            TextView ads_date = adView.findViewById(R.id.ads_date);
            ImageView mAdImage = adView.findViewById(R.id.imageAds);
            TextView ads_title = adView.findViewById(R.id.ads_title);
            TextView ads_source = adView.findViewById(R.id.ads_source);

            // 5096 is a small-thumbnail row: one image, title, sponsor (资讯 when blank) and a
            // comment count shown only when above 0.
            setThreeItem(mAdImage);

            GlideApp.with(this)
                    .load(adImages.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()//裁剪居中
                    .into(mAdImage);
            ads_title.setText(adImages.getTitle());
            ads_source.setText(TextUtils.isEmpty(adImages.getInvestor()) ? "资讯" : adImages.getInvestor());

            // An empty count or 0 leaves the date text blank.
            String commentCounts = adImages.getComm_nums();
            if (!TextUtils.isEmpty(commentCounts) && !commentCounts.equals("0")) {
                ads_date.setText(commentCounts + "评论");
            } else {
                ads_date.setText("");
            }

        } else if (showtype.equals("5097")) { //大图+小图
            // Big-thumbnail layout: one photo fills the width, two or more photos fill a
            // three-slot row.
            adView = LayoutInflater.from(this).inflate(R.layout.item_list_ads_big_thumbnail, mAdsContent, false);

            ImageView mAdImage = adView.findViewById(R.id.imageAds);
            TextView mAdTitle = adView.findViewById(R.id.ads_title);
            LinearLayout llAds = adView.findViewById(R.id.llAds);

            // One photo is full width minus 24dp. The default height is 84/300 of that, so 1008px
            // gives 282; a declared 600×200 ad gives 1008 × 200 / 600 = 336.
            if (adImages.getPhoto().size() == 1) {
                int imageHeight = (getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 24)) * 84 / 300;
                ViewGroup.LayoutParams imageWidthAndHeight = mAdImage.getLayoutParams();
                imageWidthAndHeight.height = imageHeight;
                imageWidthAndHeight.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 24);
                mAdImage.setLayoutParams(imageWidthAndHeight);

                if( !BaseUtils.isEmptyStr(adImages.getWidth()) && !BaseUtils.isEmptyStr(adImages.getHeight()) ){
                    int width = Integer.parseInt(adImages.getWidth());
                    int height = Integer.parseInt(adImages.getHeight());
                    // A declared width of 0 keeps the default height instead of dividing by zero.
                    if(width != 0){
                        int javaImageHeight = (getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 24)) * height / width;
                        ViewGroup.LayoutParams params = mAdImage.getLayoutParams();
                        params.height = javaImageHeight;
                        params.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 24);
                        mAdImage.setLayoutParams(params);
                    }
                }

                mAdImage.setVisibility(View.VISIBLE);
                llAds.setVisibility(View.GONE);

                GlideApp.with(this)
                        .load(GlideManager.getGlideUrl(this,adImages.getPhoto().get(0)))
                        .placeholder(R.drawable.base_load_default_list_banner)
                        .error(R.drawable.base_load_default_list_banner)
                        .fitCenter()
                        .dontAnimate()
                        .into(mAdImage);
            } else {
                ImageView news_item_image = adView.findViewById(R.id.news_item_image);
                ImageView news_item_image_2 = adView.findViewById(R.id.news_item_image_2);
                ImageView news_item_image_3 = adView.findViewById(R.id.news_item_image_3);
                mAdImage.setVisibility(View.GONE);
                llAds.setVisibility(View.VISIBLE);

                setThreeItem(news_item_image);
                setThreeItem(news_item_image_2);
                setThreeItem(news_item_image_3);

                GlideApp.with(this)
                        .load(GlideManager.getGlideUrl(this,adImages.getPhoto().get(0)))
                        .placeholder(R.drawable.base_load_default_list_banner)
                        .error(R.drawable.base_load_default_list_banner)
                        .centerCrop()//裁剪居中
                        .dontAnimate()
                        .into(news_item_image);

                GlideApp.with(this)
                        .load(GlideManager.getGlideUrl(this,adImages.getPhoto().get(1)))
                        .placeholder(R.drawable.base_load_default_list_banner)
                        .error(R.drawable.base_load_default_list_banner)
                        .centerCrop()//裁剪居中
                        .dontAnimate()
                        .into(news_item_image_2);
                // A third photo fills the last slot; with two photos the slot is INVISIBLE so the
                // row keeps its spacing.
                if (adImages.getPhoto().size() > 2) {

                    GlideApp.with(this)
                            .load(GlideManager.getGlideUrl(this,adImages.getPhoto().get(2)))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .centerCrop()//裁剪居中
                            .dontAnimate()
                            .into(news_item_image_3);
                } else {
                    news_item_image_3.setVisibility(View.INVISIBLE);
                }
            }

            String adsAttributes = TextUtils.isEmpty(adImages.getInvestor()) ? "资讯" : adImages.getInvestor();

            TextView tv_ad_flag = adView.findViewById(R.id.ads_fixText1);
            TextView comment_num = adView.findViewById(R.id.tv_comment_num);
            tv_ad_flag.setText(adsAttributes);
            // comm_nums must be an integer string when present.
            if(!TextUtils.isEmpty(adImages.getComm_nums()) && Integer.parseInt(adImages.getComm_nums()) != 0){
                comment_num.setText(adImages.getComm_nums() + " 评论");
                comment_num.setVisibility(View.VISIBLE);
            }else{
                comment_num.setVisibility(View.GONE);
            }

            if(TextUtils.isEmpty(adImages.getTitle())){
                mAdTitle.setVisibility(View.GONE);
            }else{
                mAdTitle.setVisibility(View.VISIBLE);
                mAdTitle.setText(adImages.getTitle());
            }

        }

        // Taps log an 广告 event and open the ad with a channel built from the category type plus
        // _detail.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", adImages.get_id());
                bundle.putString("channel", "生活黄页详情页广告");
                AnalyticsManage.getInstance(getApplicationContext()).logEvent("广告", bundle);
                NewsUtils.openAds(LifeContentActivity.this, adImages, TidUtils.getTypeByTid(mTid) + "_detail");
            }
        });

        mAdsContent.addView(line);
        mAdsContent.addView(adView);
    }

    /**
     * Geocodes an address. Success sends the first result's geometry.location as
     * LOAD_ADDRESS_SUCCESS; parse failures and network errors send LOAD_ADDRESS_FAILED.
     */
    private void okHttpGetLatLngByAddressUrl(String address) {
        String urlLatLng = ADDRESSURL + address;
        NetWork work = new NetWork(this, NetWork.TYPE.GET, urlLatLng);
        work.setDataListener(new NetWork.DataListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonMap = new JSONObject(result);
                    // Results are read from results[0].geometry.location; an empty results array
                    // throws and is treated as a failure.
                    JSONObject location = jsonMap.getJSONArray("results").getJSONObject(0)
                            .getJSONObject("geometry").getJSONObject("location");
                    Message message = new Message();
                    message.what = LOAD_ADDRESS_SUCCESS;
                    message.obj = location;
                    handleMessage(message);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = LOAD_ADDRESS_FAILED;
                    handleMessage(message);
                    LogUtils.logi("LifeContentActivity","获取经纬度 e", e.getMessage());
                }
            }

            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onError() {
                Message message = new Message();
                message.what = LOAD_ADDRESS_FAILED;
                handleMessage(message);
            }
        });
        work.execute(null);
    }

    // 广告头
    private void initGuideAd() {
        // Builds the head ad from mGuideAdBean; showtype 5097 uses the big-thumbnail layout and
        // any other showtype the small head-ad layout.
        if (mGuideAdBean == null) {
            m_rl_head_ad.setVisibility(View.GONE);
        } else {
            m_rl_head_ad.setVisibility(View.VISIBLE);
            View view = null;
            if (mGuideAdBean.getShowtype().equals("5097")) {
                //幻灯片广告
                view = getLayoutInflater().inflate(R.layout.item_list_ads_big_thumbnail, m_rl_head_ad, false);
                // A lone photo url is turned into a one-item group_photo, so it is laid out like
                // list ads.
                if (mGuideAdBean.group_photo.size() == 0 && !TextUtils.isEmpty(mGuideAdBean.getPhotoUrl())) {
                    // 头部广告处理成和列表里的一样
                    List<String> convertList = new ArrayList<>();
                    convertList.add(mGuideAdBean.getPhotoUrl());
                    mGuideAdBean.group_photo = convertList;
                }
                if (mGuideAdBean.group_photo.size() == 0) {
                    // 不存在图片
                    view.setVisibility(View.GONE);
                }
                // An id of "0" hides the title row.
                if (mGuideAdBean.get_id().equals("0")) {
                    // 没有广告申明的,没有标题行
                    view.findViewById(R.id.title_lv).setVisibility(View.GONE);
                }
                ImageView imageAds = (ImageView) view.findViewById(R.id.imageAds);
                TextView adsTitle = (TextView) view.findViewById(R.id.ads_title);
                LinearLayout llAds = (LinearLayout) view.findViewById(R.id.llAds);
                // One photo fills the width; two or more use the three-slot row, with the third
                // slot INVISIBLE when only two exist.
                if (mGuideAdBean.group_photo.size() == 1) {
                    imageAds.setVisibility(View.VISIBLE);
                    llAds.setVisibility(View.GONE);
                    GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(imageAds);
                } else {
                    imageAds.setVisibility(View.GONE);
                    llAds.setVisibility(View.VISIBLE);
                    ImageView item1 = (ImageView) view.findViewById(R.id.news_item_image);
                    ImageView item2 = (ImageView) view.findViewById(R.id.news_item_image_2);
                    ImageView item3 = (ImageView) view.findViewById(R.id.news_item_image_3);
                    GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(item1);
                    GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(1))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(item2);

                    if (mGuideAdBean.group_photo.size() > 2) {
                        GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(2))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(item3);
                    } else {
                        // 使其 item3会空
                        item3.setVisibility(View.INVISIBLE);
                    }
                }

                // Ads5097Util.resetStyle receives the sponsor, comment count and photo count after
                // the images are set.
                Ads5097Util.resetStyle(view, mGuideAdBean.getInvestor(), mGuideAdBean.getComm_nums(), mGuideAdBean.group_photo.size());
                // 设置标题
                adsTitle.setText(mGuideAdBean.getTitle());
            } else {
                //小图广告
                view = getLayoutInflater().inflate(R.layout.news_content_head_ad, m_rl_head_ad, false);
                ImageView ivAd = (ImageView) view.findViewById(R.id.iv_ad);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView tvDescription = (TextView) view.findViewById(R.id.tv_description);
                tvTitle.setText(mGuideAdBean.getTitle());
                tvDescription.setText(mGuideAdBean.getDescription());
                GlideApp.with(this).load(mGuideAdBean.getPhotoUrl()).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).into(ivAd);
            }

            // The new view replaces any previous head ad, and taps go to GuideAdListener.
            if (view != null) {
                view.setOnClickListener(new GuideAdListener());
                m_rl_head_ad.removeAllViews();
                m_rl_head_ad.addView(view);
            } else {
                m_rl_head_ad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by CommentAdapter with the row to reply to. The reply popup is created once and
     * reused; the login check happens at send time.
     */
    @Override
    public void showKeyboard(int position) {
        mReplyPosition=position;
        if (replypopupWindow == null) {
            // 实例化CommentPopupWindow
            replypopupWindow = new CommentPopupWindow(LifeContentActivity.this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String message, boolean status) {
                    // Empty text shows 内容为空; otherwise a logged-in user's reply is posted and the
                    // popup closes.
                    if (!TextUtils.isEmpty(message)) {
                        if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                            String commString = replypopupWindow.getEditText();
                            okHttpCommentReply(commString);
                            replypopupWindow.dismiss();
                        } else {
                            new UserLoginConfirmDialog(LifeContentActivity.this, R.style.MediaTodayDialog).show();
                        }

                    } else {
                        Toast.makeText(LifeContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        CommentPopupWindow.showSoftInputFromWindow(LifeContentActivity.this);
        replypopupWindow.showAtLocation((View) findViewById(R.id.app_toolbar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Posts a reply to the comment at mReplyPosition and, on success, adds it to that comment
     * locally.
     */
    private void okHttpCommentReply(final String commString) {
        if (mReplyPosition == -1) {
            return;
        }
        // The row is read before the request, so the reply is added to this bean even if the list
        // is refreshed meanwhile.
        final CommentBean bean = lifeCommBeanList.get(mReplyPosition);


        String chidId = bean.get_iid();
        Map res = new HashMap<>();
        res.put("token", LoginUser.TOKEN);
        res.put("nid", _id);
        res.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
        // pid and cid are both the parent comment's id.
        res.put("pid", chidId);
        res.put("cid", chidId);
        res.put("subject", commString);
        res.put("ip", BaseUtils.getIp(LifeContentActivity.this));
        res.put("device", BaseUtils.getDeviceName());
        res.put("lat", BaseUtils.getLat() + "");
        res.put("lng", BaseUtils.getLng() + "");


        new CommentRepository().commentPost(res, "bread").observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(LifeContentActivity.this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject jsonObject) {
                try {
                    new Gson();
                    LogUtils.logi("LifeContentActivity", "发布评论成功 resultData 1111", jsonObject.toString());
                    // A comment without replies gets a new one-entry list and count 1.
                    if (bean.getChlids() == null || bean.getChlids().isEmpty()) {
                        if (bean.getChlids() == null) {
                            ArrayList<CommentBean.ChlidsEntity> datas = new ArrayList<>();
                            bean.setChlids(datas);
                        }
                        bean.getChlids().clear();
                        CommentBean.ChlidsEntity chlid = new CommentBean.ChlidsEntity();
                        chlid.setSubject(commString);
                        chlid.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());

                        bean.getChlids().add(chlid);
                        bean.setRpnums("1");
                    } else {
                        CommentBean.ChlidsEntity chlid = new CommentBean.ChlidsEntity();
                        chlid.setSubject(commString);
                        chlid.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                        // Otherwise the reply goes first and rpnums is incremented, so 3 becomes
                        // 4; a non-numeric count is left unchanged.
                        bean.getChlids().add(0, chlid);
                        try {
                            int replayNum = Integer.parseInt(bean.getRpnums());
                            replayNum++;
                            bean.setRpnums(replayNum + "");
                        } catch (Exception e) {
                            LogUtils.logi("LifeContentActivity", "rpnums error");
                        }
                    }
                    // The reply branch of handleMessage refreshes the adapter and hides the
                    // keyboard.
                    Message msg = new Message();
                    msg.what = POST_REPLY_COMMENT_SUCCESS;
                    LifeContentActivity.this.handleMessage(msg);
                } catch (Exception e) {
                    LifeContentActivity.this.handleMessage(NetWork.NetWorkMessage(387));
                    LogUtils.logi("LifeContentActivity", "发布评论失败 e", e.getMessage());
                }
            }
        });
    }


    /**
     * Toasts, clears the reply row, refreshes the adapter with the changed list and hides the
     * keyboard.
     */
    private void replySuccess() {
        Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();
        // Back to -1, so a stale position is not reused by the next reply.
        mReplyPosition = -1;
        if (commentAdapter != null) {
            commentAdapter.refrestListData(lifeCommBeanList);
        }

        //If the softkeyboard is displayed, you should hide it.
        if (inputManager == null) {
            // The input manager is fetched once and kept for later hides.
            inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (replypopupWindow != null) {
            replypopupWindow.setEditText();
        }
        if (inputManager.isActive(replypopupWindow.getEditView())) {
            inputManager.hideSoftInputFromWindow(replypopupWindow.getEditView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reports a contact action (call, SMS, email, copy, chat) on the post to the server.
     */
    public void okHttpUserBottom() {
        // domain_id: 当前城市id, id: 内容id, type: 生活类型
        Map res = new HashMap<>();
        res.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        res.put("id", _id);
        res.put("type", lifetype);
        new UserCenterRepository().touchUser(res);
    }

    /**
     * Opens the head ad. For showtype 5096 and 5097, urls whose host contains either of two news
     * hosts open as news and others as an activity page; other showtypes open as news. A 内容页广告
     * analytics event is sent after.
     */
    class GuideAdListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // mGuideAdBean is read at tap time, so the listener follows the latest loaded head ad.
            String showType = mGuideAdBean.getShowtype();
            if (showType.equals("5096") || showType.equals("5097")) {
                try {
                    // A url without a host makes getHost return null; the exception is caught and
                    // logged, and no page opens.
                    if (Uri.parse(mGuideAdBean.getUrl()).getHost().contains("news-portal.example") || Uri.parse(mGuideAdBean.getUrl()).getHost().contains("news-mirror.example")) {
                        NewsUtils.openGuideNews(LifeContentActivity.this, mGuideAdBean.getUrl());
                    } else {
                        NewsUtils.openActive(LifeContentActivity.this, mGuideAdBean.get_id(), mGuideAdBean.getUrl(), mGuideAdBean.getTitle());
                    }
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", " GuideAdListener error");
                }
            } else {
                NewsUtils.openGuideNews(LifeContentActivity.this, mGuideAdBean.getUrl());
            }
            // google 统计
            try {
                LogUtils.logi("LifeContentActivity", "title" + mGuideAdBean.getTitle());
                UserUtils.setGoogleAnalytics("内容页广告", "生活顶部", mGuideAdBean.getTitle());
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "内容页广告点赞统计出错");
            }
        }
    }
}
