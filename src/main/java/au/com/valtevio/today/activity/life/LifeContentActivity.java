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

public class LifeContentActivity extends SwipeActivity implements View.OnClickListener
        , CommentAdapter.SoftKeyBoardListener
{

    public static final String TAG = "LifeContentActivity";

    /**
     * These are message codes that are told apart only by their value, so each one must stay
     * distinct from all the others.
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

    private String lifeInfoUid;
    private CommentPopupWindow popupWindow;
    private boolean isMyPublish;
    private Dialog mPublishItemDialog;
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

    private GuideAdBean mPopads;

    private String targeturl;
    private GuideAdBean mGuideAdBean;
    private JSONArray adsArray;


    private LinearLayout layoutAd1;
    private LinearLayout mIMChatBtn;
    private TextView mNewCommentBtn;

    private LinearLayout sliderLayout;
    boolean mDetialFlag = true;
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
     * These defaults are only seen until onCreate reads the intent. mTid is always replaced by the
     * "tid" extra.
     */
    private int mTid = 163;
    private String mTname = "房屋出租";
    private String mTitle = "";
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
    private boolean isEmail = false;
    private ImageView mFavoriteBtn;
    private boolean fromPublish = false;
    private boolean fromHistory = false;
    private ImageView m_iv_v1;
    private LinearLayout m_lin_detail_pics;
    private boolean isHouseRental = false;
    private boolean isCarSales = false;
    private boolean isRecruitInfo = false;

    private boolean fromYellowPage = false;

    private MyListView mRecommListView;
    /**
     * This is the default used when the screen is not opened from a push.
     */
    private String pushNotifiId = "0";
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
     * The address to look up is appended last, as the value of the address parameter.
     */
    private String ADDRESSURL = "https://maps.googleapis.com/maps/api/geocode/json?key="
            + GOOGLE_KEY + "&address=";
    private double mLat = 0.0;
    private double mLng = 0.0;

    private String[] mAreaItemsValue;
    private String[] mAreaOptionString;

    private int mReplyPosition = -1;

    private InputMethodManager inputManager;
    private List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
    private List<String> packageNames = new ArrayList<String>();
    private ImageView reLoadImageView;
    View btn_fav;

    private LifeInfoInterface lifeInfoItf;
    private JSONObject lifeInfoJson;
    private JSONObject lifeAutherInfo;
    private String lifetype = "rent";
    private String lifePositionFlag = "0";

    private List<CommentBean> lifeCommBeanList = new ArrayList<CommentBean>();
    private List<_IdInterface> lifeReCommBeanList = new ArrayList<_IdInterface>();
    private int commentSize = 0;
    private List<String> photoList = new ArrayList<String>();

    private String _id;

    private LifeRepository lifeRepository;

    private ContentRepository contentRepository;

    //分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + media);
            try {
                JSONObject object = new JSONObject();
                object.put("标题", mTitle);
                // The section here follows fromYellowPage. The onResult event always records "生活"
                // as its section.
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
                // The "not installed" toast needs the message to contain both "错误码" and "2008".
                // Any other message, or a null one, gets the generic failure toast.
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
            // For QQ and QZone a cancel still calls okHttpShareUpTopics(), the same report that
            // onResult makes on success. Other platforms report only on success.
            if (SHARE_MEDIA.QQ.equals(media) || SHARE_MEDIA.QZONE.equals(media)) {
                okHttpShareUpTopics();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Only this exact message value reloads the post. Every other TestEvent is ignored.
        if (event.getMsg() == 34695) {
            okHttpLifeInfo();
        }
    }

    private PublishSucceededReceiver pubSuccReceiver;

    public static final String PUBLISH_SUCCESS_ACTION = "au.com.valtevio.today.publish.success.ACTION";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        lifeRepository = new LifeRepository();
        // Bundle.getInt returns 0 when "tid" is absent. A tid of 0 matches none of the branches
        // below and gets the generic life_content layout.
        mTid = getIntent().getExtras().getInt("tid");
        // Tid 173 hands the same intent, with all its extras, to LifeContentNewActivity and closes
        // this screen. The return skips every layout and loading step below, so nothing after this
        // point runs for that tid.
        if (mTid == 173) {
            getIntent().setClass(this, LifeContentNewActivity.class);
            startActivity(getIntent());
            finish();
            return;
        } else {

            contentRepository = new ContentRepository();
            mTname = getIntent().getExtras().getString("tname");
            // The title falls back to an empty string, so analytics never receives a null title
            // from this extra.
            mTitle = getIntent().getExtras().getString("title", "");
            // getString returns null when the extra is absent, which replaces the "0" default.
            pushNotifiId = getIntent().getExtras().getString("push_notification_id");
            fromAvosPush = getIntent().getExtras().getBoolean("from_avos_push", false);
            targeturl = getIntent().getExtras().getString("avos_push_json_url");
            LogUtils.log3i(TAG, "fromAvosPush", "" + fromAvosPush, "pushNotifiId", pushNotifiId, "targeturl", targeturl);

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
            LoadingLogoManager.getInstance().activate(this);
            // init() has to follow the extras read above, because it checks fromAvosPush. It also
            // has to come before initComponent() and okHttpLifeInfo(), which run after it and rely
            // on the _id and lifetype it sets.
            init();
            BaseUtils.initToobarBar(this, R.id.app_toolbar);
            initAreaOption();
            initComponent();
            setReceiver();
            okHttpLifeInfo();
        }
    }

    private void googleAnalytics() {
        // The event name is built from the type for the tid. For example, a type of "rent" gives
        // the name "生活_rent_内容".
        Bundle bundle1 = new Bundle();

        bundle1.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        bundle1.putString("ID", _id);
        bundle1.putString("标题", mTitle);
        AnalyticsManage.getInstance(LifeContentActivity.this).
                logEvent("生活_" + TidUtils.getTypeByTid(mTid) + "_内容", bundle1);
    }

    private void setReceiver() {
        IntentFilter intentFilter2 = new IntentFilter();
        // The receiver only listens for PUBLISH_SUCCESS_ACTION, and it is registered once per
        // onCreate that reaches setReceiver().
        intentFilter2.addAction(LifeContentActivity.PUBLISH_SUCCESS_ACTION);
        //创建发布成功的广播接收
        pubSuccReceiver = new PublishSucceededReceiver();
        //注册广播
        registerReceiver(pubSuccReceiver, intentFilter2);
    }

    //自定义广播
    public class PublishSucceededReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any publish-success broadcast closes this screen, whichever post was published.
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
        _id = getIntent().getExtras().getString("_id");
        lifetype = getIntent().getExtras().getString("life_type");
        // If the intent has no life_type, or an empty one, the type is taken from the tid. For
        // example, tid 163 gives whatever TidUtils maps it to.
        if (isEmptyStr(lifetype)) {
            lifetype = TidUtils.getTypeByTid(mTid);
        }
        lifePositionFlag = getIntent().getExtras().getString("life_position_flag");
        fromYellowPage = getIntent().getExtras().getBoolean("from_yellow_page");
        // A "yellowpage" type forces fromYellowPage to true, even when the from_yellow_page extra
        // was false or missing.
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

            String sn = "";
            // A type not listed here leaves sn empty, but the event is still recorded. A null
            // lifetype makes the switch throw; the catch below only logs that, and initDataBase()
            // still runs.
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

        try {
            // If the check throws, the exception is swallowed and isMyPublish keeps its default of
            // false. The post is then treated as someone else's.
            isMyPublish = BaseUtils.isMyPublish(this, lifeInfoUid);
        } catch (Exception e) {

        }

    }
}
