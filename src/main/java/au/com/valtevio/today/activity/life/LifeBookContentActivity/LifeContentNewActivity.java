/*
 * Shows one classified-life post in detail: it fetches the post by id or from a push JSON link,
 * then builds a list of vlayout sections for the post's tid. okHttpLifeInfo parses the response
 * into shared fields (lifeInfoJson, lifeAutherInfo, lifeCommBeanList, reCommBeanList).
 * buildAdapters then picks a section builder, and those fields are read later by the bottom bar,
 * share, chat, call, favourite, delete and comment actions. Those actions depend on the load
 * having succeeded, since most read lifeInfoJson through getFieldStr. Comment posting and replying
 * update lifeCommBeanList in place and refresh the comment adapters.
 */
package au.com.valtevio.today.activity.life.LifeBookContentActivity;

import android.Manifest;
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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.PolicemanActivity;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.life.LifeListActivity;
import au.com.valtevio.today.activity.life.LifePublishActivity;
import au.com.valtevio.today.activity.news.CommentListActivity;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.beans.life.LifeHotnewsBean;
import au.com.valtevio.today.beans.life.LifeListBusiBean;
import au.com.valtevio.today.beans.life.LifeListMarketBean;
import au.com.valtevio.today.beans.life.LifeListPetBean;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.CommentLikeEvent;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.CommentAction;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.vadapters.life.LifeBaseAdapter;
import au.com.valtevio.today.vadapters.life.LifeBusiAdapter;
import au.com.valtevio.today.vadapters.life.LifeMarketAdapter;
import au.com.valtevio.today.vadapters.life.LifePetAdapter;
import au.com.valtevio.today.vadapters.lifecontent.BusinessInfoAdapter;
import au.com.valtevio.today.vadapters.lifecontent.CommentTitleAdapter;
import au.com.valtevio.today.vadapters.lifecontent.LifeContactAdapter;
import au.com.valtevio.today.vadapters.lifecontent.LifeContentTitleAdapter;
import au.com.valtevio.today.vadapters.lifecontent.LifeReportAdapter;
import au.com.valtevio.today.vadapters.lifecontent.NoCommentLfAdapter;
import au.com.valtevio.today.vadapters.lifecontent.OtherSellAdapter;
import au.com.valtevio.today.vadapters.lifecontent.TipsAdapter;
import au.com.valtevio.today.vadapters.lifecontent.ToCommentAdapter;
import au.com.valtevio.today.vadapters.lifecontent.book.BookContent4Adapter;
import au.com.valtevio.today.vadapters.lifecontent.book.BookContent5Adapter;
import au.com.valtevio.today.vadapters.lifecontent.book.BookHeadAdapter;
import au.com.valtevio.today.vadapters.lifecontent.busi.BusiInfoAdapter;
import au.com.valtevio.today.vadapters.lifecontent.market.MarketInfoAdapter;
import au.com.valtevio.today.vadapters.lifecontent.pet.FangPianAdapter;
import au.com.valtevio.today.vadapters.lifecontent.pet.PetInfoAdapter;
import au.com.valtevio.today.vadapters.news.CommentAdapter;
import au.com.valtevio.today.vadapters.news.HolderAdapter;
import au.com.valtevio.today.vadapters.news.HolderAdsAdapter;
import au.com.valtevio.today.vadapters.news.ToMoreAdapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one life post; it implements the adapters' callback interfaces so each section
 * can route taps (other posts, report, comment box, reply keyboard, recommended item) back here.
 */
public class LifeContentNewActivity extends SwipeActivity implements OtherSellAdapter.OtherSellAction, LifeReportAdapter.ReportAction, CommentAction, CommentAdapter.SoftKeyBoardListener, LifeBaseAdapter.LifeAtion {

    /**
     * Post id from the intent extras; sent as "id" when loading and as "nid" when commenting,
     * favouriting and deleting.
     */
    private String _id;// 帖子 id
    /**
     * Defaults are replaced in init(), which derives the type from the tid passed in the intent.
     */
    private String lifetype = "book";
    /**
     * Selects the section builder in buildAdapters (171, 173, 281 or 283) and is passed on to
     * every screen opened from here.
     */
    private int mTid = 173;
    private String mTname = "教科书";
    /**
     * Replaced by the loaded post's title; until then share analytics and intents carry this
     * default.
     */
    private String mTitle = "book"; // 帖子的标题
    /**
     * Post id as returned by the server, filled during the load and handed to the report screen as
     * "nid".
     */
    String m_nid;
    /**
     * Lazily created by hideKeyboard and reused for every comment send; each success and failure
     * path dismisses it.
     */
    private ProgressDialog progressDialog;

    // 发布成功广播
    PublishSucceededReceiver pubSuccReceiver;
    /**
     * Action string the receiver filters on; a broadcast with it closes this screen.
     */
    public static final String PUBLISH_SUCCESS_ACTION = "au.com.valtevio.today.publish.success.ACTION";

    RecyclerView contentReycler;
    /**
     * Holds every section adapter; each section builder replaces its whole list through
     * setAdapters.
     */
    DelegateAdapter delegateAdapter;

    // 数据
    private JSONArray reCommBeanList; // 相关推荐数据
    /**
     * Comments shown under the post; cleared and refilled on each load that carries a "comment"
     * key, and edited in place by posting and replying.
     */
    private List<CommentBean> lifeCommBeanList = new ArrayList<>();
    private JSONObject lifeInfoJson; // 整个帖子的直接数据
    /**
     * Pop-up ad parsed from "popads"; openPopadsDialog shows it only if it has a photo URL.
     */
    private GuideAdBean mPopads;
    /**
     * Poster's uid; "0" or null makes openChat refuse to start a chat.
     */
    String lifeInfoUid;
    /**
     * Author block from "authorInfo"; read by the contact sections, tips reporting count and chat.
     */
    JSONObject lifeAutherInfo;
    /**
     * City domain sent with the detail and touch requests; init falls back to the current city tid
     * when the extra is empty.
     */
    String domain_id;
    boolean fromHistory;
    /**
     * Switches delete, favourite and comment-list requests to the "yellowpage" type and relabels
     * analytics.
     */
    boolean fromYellowPage;

    // adatper
    HolderAdsAdapter adsAdapter1, adsAdapter2, adsAdapter3;
    /**
     * Comment section adapters; only created when the post's "comment" field is "2", so every
     * later use checks them for null.
     */
    private CommentTitleAdapter textTitleAdapter;
    private NoCommentLfAdapter noCommentAdapter;
    private CommentAdapter commentAdapter;
    private ToCommentAdapter toCommentAdapter;

    /**
     * Post status from the load response.
     */
    private String status;
    private ImageView reLoadImageView;// 加载失败的图标

    // 底部互动
    private View mBottomFunContent;
    private TextView delete;
    private TextView edit;
    private TextView report;
    private View share;
    View btn_fav;

    /**
     * Lazily created comment and reply input pop-ups, each reused on later taps.
     */
    public CommentPopupWindow popupWindow;
    public CommentPopupWindow replypopupWindow;


    /**
     * True when opened from a push; the load then reads the JSON at targeturl instead of calling
     * the detail API. onStop clears it.
     */
    private boolean fromAvosPush = false;
    private String targeturl;
    private String pushNotifiId = "0";

    /**
     * Share result callbacks passed to ShareUtils.umengShare; the share SDK only delivers them
     * because onActivityResult forwards results.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {


        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A successful share is reported to the server and then logged to analytics with the
            // channel label.
            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            Toast.makeText(LifeContentNewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();

            try {
                Bundle bundle = new Bundle();
                bundle.putString("板块", "生活");
                bundle.putString("id", _id);
                bundle.putString("标题", mTitle);
                // Maps each platform constant to a channel label; WEIXIN_FAVORITE and unlisted
                // platforms log the event without a channel entry.
                if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                    bundle.putString("分享渠道", "微信朋友圈");
                } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                    bundle.putString("分享渠道", "微信好友");
                } else if (SHARE_MEDIA.QQ.equals(platform)) {
                    bundle.putString("分享渠道", "QQ好友");
                } else if (SHARE_MEDIA.SINA.equals(platform)) {
                    bundle.putString("分享渠道", "新浪微博");
                } else if (SHARE_MEDIA.WEIXIN_FAVORITE.equals(platform)) {
                } else if (SHARE_MEDIA.QZONE.equals(platform)) {
                    bundle.putString("分享渠道", "QQ空间");
                } else if (SHARE_MEDIA.FACEBOOK.equals(platform)) {
                    bundle.putString("分享渠道", "FaceBook");
                } else if (SHARE_MEDIA.SMS.equals(platform)) {
                    bundle.putString("分享渠道", "短信");
                } else if (SHARE_MEDIA.EMAIL.equals(platform)) {
                    bundle.putString("分享渠道", "邮件");
                } else if (SHARE_MEDIA.DINGTALK.equals(platform)) {
                    bundle.putString("分享渠道", "钉钉");
                }

                AnalyticsManage.getInstance(LifeContentNewActivity.this).logEvent("分享", bundle);
            } catch (Exception err) {
                LogUtils.logi(TAG, "广告分享统计出错");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String message = t.getMessage();

                // A message carrying both markers is shown as the app not being installed; every
                // other error gets the generic failure toast.
                if (message != null && message.contains("错误码") && message.contains("2008")) {
                    Toast.makeText(LifeContentNewActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LifeContentNewActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LifeContentNewActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(LifeContentNewActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");
            // Cancelled shares on these two platforms are still reported to the server as shares.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }
    };

    /**
     * Number remembered by perform_call so that onRequestPermissionsResult can dial it once the
     * call permission is granted.
     */
    String phoneNumber; // 要打电话的电话号码

    public static final String TAG = "LifeContentNewActivity";

    private ContentRepository contentRepository;
    private LifeRepository lifeRepository;

    /**
     * Sets up the layout and then loads the post; init must run before initview and okHttpLifeInfo
     * because both read the ids and flags it fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        // init
        EventBus.getDefault().register(this);
        findViewById(R.id.app_toolbar).bringToFront();
        // Loading overlay stays up until the load response handler or the error path deactivates
        // it.
        LoadingLogoManager.getInstance().activate(LifeContentNewActivity.this);

        contentRepository = new ContentRepository();
        lifeRepository = new LifeRepository();

        init();
        BaseUtils.initToobarBar(this, R.id.app_toolbar);

        initview();
        // 初始化
        setReceiver();
        okHttpLifeInfo();
        googleAnalytics();

    }


    /**
     * Logs a view event named from the board type of the tid, with the current city name and post
     * id.
     */
    private void googleAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        bundle.putString("ID", _id);
        AnalyticsManage.getInstance(this).logEvent("生活_" + TidUtils.getTypeByTid(mTid) + "_内容", bundle);
    }

    /**
     * Reads every launch extra; getExtras() must be non-null, so callers have to pass at least an
     * extra bundle.
     */
    private void init() {
        // 获取传值
        _id = getIntent().getExtras().getString("_id");
        mTid = getIntent().getExtras().getInt("tid");
        mTname = TidUtils.getTname(mTid);
        // Type comes from the tid, so the "book" default only survives if the lookup returns it.
        lifetype = TidUtils.getTypeByTid(mTid);
        domain_id = getIntent().getExtras().getString("domain_id");

        fromAvosPush = getIntent().getExtras().getBoolean("from_avos_push", false);
        targeturl = getIntent().getExtras().getString("avos_push_json_url");
        pushNotifiId = getIntent().getExtras().getString("push_notification_id");
        fromPublish = getIntent().getExtras().getBoolean("fromPublish");
        fromHistory = getIntent().getExtras().getBoolean("fromHistory");
        fromYellowPage = getIntent().getExtras().getBoolean("from_yellow_page");

        // A yellow-page type forces the yellow-page flag even when the extra was false.
        if (lifetype.equals("yellowpage")) {
            fromYellowPage = true;
        }

        if (BaseUtils.isEmptyStr(domain_id)) {
            domain_id = CityEnum.CURRENT_CITY_TID + "";
        }

    }

    boolean fromPublish;

    /**
     * When the screen was reached straight after publishing, backing out also opens the list for
     * the same tid and board name.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromPublish) {
            finish();
            Intent intent = new Intent(this, LifeListActivity.class);
            intent.putExtra("tid", mTid);
            intent.putExtra("tname", mTname);
            BaseUtils.startActivity(this, intent);
        }

    }

    /**
     * Reports a completed share with the login token and device id; no result is awaited.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("token", LoginUser.TOKEN);
        parameter.put("sbID", BaseUtils.getImei(this));
        contentRepository.shareTopic(parameter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share SDK so the UMShareListener callbacks fire after returning
        // from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the publish screen in edit mode, passing the whole loaded post as a JSON string;
     * lifeInfoJson must be loaded first.
     */
    public void modify() {
        Intent intent = new Intent(this, LifePublishActivity.class);
        intent.putExtra("_id", _id);
        intent.putExtra("tid", mTid);
        intent.putExtra("from_yellow_page", fromYellowPage);
        intent.putExtra("tname", mTname);
        intent.putExtra("fromHistory", false);
        intent.putExtra("life_type", lifetype);
        intent.putExtra("title", mTitle);
        intent.putExtra("modifyinfo", lifeInfoJson.toString());
        BaseUtils.startActivity(this, intent);
    }

    /**
     * Balances the EventBus registration and receiver registration made in onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (pubSuccReceiver != null) this.unregisterReceiver(pubSuccReceiver);
    }

    private void touchUser() {
    }

    /**
     * Shows a full-screen, non-cancelable ad dialog for the pop-up ad; nothing happens when there
     * is no ad or its photo URL is empty.
     */
    private void openPopadsDialog() {


        if (mPopads != null && !BaseUtils.isEmptyStr(mPopads.getPhotoUrl())) {
            final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
            View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_popads, null);
            RelativeLayout rl_close = rootView.findViewById(R.id.rl_close);
            final ImageView iv_ad = rootView.findViewById(R.id.iv_bg);
            dialog.setContentView(rootView);
            final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.setCancelable(false);
            // The placeholder and error images are applied to Glide's request, but the bitmap only
            // reaches the dialog through onResourceReady.
            GlideApp.with(this)
                    .asBitmap()
                    .load(mPopads.getPhotoUrl())
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            iv_ad.setImageBitmap(resource);
                        }
                    });

            // Tapping anywhere on the dialog dismisses it and opens the ad; the close area only
            // dismisses.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    NewsUtils.openAds(LifeContentNewActivity.this, mPopads, "index");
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
    }


    /**
     * Sections for the textbook tid: header, first ad, the poster's other posts, report, business
     * info, contact, second ad, course and university rows, third ad. Any missing key among "ads",
     * "course_rows" or "university_rows" throws, and the catch leaves the list unset.
     */
    private void buildBookAdapter(JSONObject result, List<DelegateAdapter.Adapter> adapters) {

        try {

            // 大标题
            BookHeadAdapter mTitleAdapter = new BookHeadAdapter(this, lifeInfoJson);
            adapters.add(mTitleAdapter);

            adsAdapter1 = new HolderAdsAdapter(new LinearLayoutHelper(), this, TidUtils.getTypeByTid(mTid));
            adapters.add(adsAdapter1);

            // The "selling" array is optional; an empty one adds no section.
            if (result.has("selling")) {
                // 他的帖子
                JSONArray jsonArray = result.getJSONArray("selling");
                OtherSellAdapter mSellAdapter = new OtherSellAdapter(this, jsonArray, "他的帖子", this);
                if (jsonArray.length() > 0) {
                    adapters.add(mSellAdapter);
                }

            }

            adapters.add(new LifeReportAdapter(this, this)); // 举报

            BusinessInfoAdapter mCarsAdapter = new BusinessInfoAdapter(this, lifeInfoJson, lifeAutherInfo);
            adapters.add(mCarsAdapter);

            LifeContactAdapter mContactAdapter = new LifeContactAdapter(this, lifeInfoJson, lifeAutherInfo);
            adapters.add(mContactAdapter);

            adsAdapter2 = new HolderAdsAdapter(new LinearLayoutHelper(), this, TidUtils.getTypeByTid(mTid));
            adapters.add(adsAdapter2);

            boolean isCurse = false;
            boolean isBook = false;

            LogUtils.logi(TAG, "获取帖子详情 response", "1");
            JSONArray ads = result.getJSONArray("ads");
            JSONArray course_rows = result.getJSONArray("course_rows");
            JSONArray university_rows = result.getJSONArray("university_rows");

            // 广告不少于3条时两个标记都为 true；不足3条时，只有课程和大学都有数据才标记课程
            if (ads.length() < 3) {
                if (course_rows.length() > 0 && university_rows.length() > 0) {
                    isCurse = true;
                }
            } else {
                isCurse = true;
                isBook = true;
            }

            // 课程
            BookContent4Adapter mCourseAdapter = new BookContent4Adapter(this, course_rows, !isCurse, lifeInfoJson, this);

            // 大学
            BookContent5Adapter mBookAdapter = new BookContent5Adapter(this, university_rows, !isBook, lifeInfoJson, this);
            if (course_rows.length() > 0) {
                adapters.add(mCourseAdapter);
            }
            if (university_rows.length() > 0) {
                adapters.add(mBookAdapter);
            }

            adsAdapter3 = new HolderAdsAdapter(new LinearLayoutHelper(), this, TidUtils.getTypeByTid(mTid));
            adapters.add(adsAdapter3);

            delegateAdapter.setAdapters(adapters);
        } catch (Exception err) {

        }
    }

    /**
     * Reads a string from the loaded post; returns "" if nothing is loaded, the key is absent or
     * the read fails.
     */
    private String getJsonValue(String key) {
        if (lifeInfoJson == null || !lifeInfoJson.has(key)) {
            return "";
        }

        try {
            return lifeInfoJson.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sections for tids 171 and 281: info, first ad, other posts, report, optional comments,
     * business info, contact, second ad, optional recommendations, third ad. The xz value taken
     * from the info adapter is passed on to the business section.
     */
    private void buildMarketAdapter(JSONObject result, List<DelegateAdapter.Adapter> adapters) {
        try {

            MarketInfoAdapter mCarsAdapter;
            BusiInfoAdapter mBusiAdapter;
            String xz = "";
            // 商品信息 交易 类型
            if (mTid == 281) {
                mBusiAdapter = new BusiInfoAdapter(this, lifeInfoJson);

                adapters.add(mBusiAdapter);

                xz = mBusiAdapter.getXz();
            } else {
                mCarsAdapter = new MarketInfoAdapter(this, lifeInfoJson);
                adapters.add(mCarsAdapter);
                xz = mCarsAdapter.getXz();
            }

            adsAdapter1 = new HolderAdsAdapter(new LinearLayoutHelper(), this, TidUtils.getTypeByTid(mTid));
            adapters.add(adsAdapter1);

            if (result.has("selling")) {
                // 他的帖子
                JSONArray jsonArray = result.getJSONArray("selling");
                OtherSellAdapter mSellAdapter;
                if (jsonArray.length() > 0) {
                    mSellAdapter = new OtherSellAdapter(this, jsonArray, "他的帖子", this);

                    adapters.add(mSellAdapter);
                }

            }


            adapters.add(new LifeReportAdapter(this, this));


            // 评论
            String comment = getFieldStr(lifeInfoJson, "comment");

            // Comment sections are only shown when the post's "comment" field is exactly "2".
            if (!TextUtils.isEmpty(comment) && comment.equals("2")) {
                ToMoreAdapter.ToMoreAction toMoreAction = new ToMoreAdapter.ToMoreAction() {
                    @Override
                    public void toMore() { // 跳转到更多评论列表
                        // The comment list screen is told which comment store to use: "yellowpage"
                        // for yellow-page posts, otherwise "bread".
                        String commentType = fromYellowPage ? "yellowpage" : "bread";

                        Intent intent = new Intent(LifeContentNewActivity.this, CommentListActivity.class);
                        intent.putExtra("_id", _id);
                        intent.putExtra("tid", mTid);
                        intent.putExtra("news_tab_name", "帖子详情");
                        intent.putExtra("title", mTitle); //帖子的标题
                        intent.putExtra("life_type", lifetype); // 帖子的类型
                        intent.putExtra("comment_type", commentType);
                        intent.putExtra("uid", getJsonValue("uid")); // 发帖人的uid
                        BaseUtils.startActivity(LifeContentNewActivity.this, intent);
                    }
                };
                textTitleAdapter = new CommentTitleAdapter(this, toMoreAction);
                // Title shows how many comments came with the post; 0 when the list is empty.
                textTitleAdapter.setCount(lifeCommBeanList != null && lifeCommBeanList.size() > 0 ? lifeCommBeanList.size() : 0);
                adapters.add(textTitleAdapter);

                noCommentAdapter = new NoCommentLfAdapter(new LinearLayoutHelper(), this);
                adapters.add(noCommentAdapter);

                commentAdapter = new CommentAdapter(new LinearLayoutHelper(), this, lifeCommBeanList);
                commentAdapter.regListener(this);

                adapters.add(commentAdapter);

                toCommentAdapter = new ToCommentAdapter(this, this);
                adapters.add(toCommentAdapter);

                // Both the empty-state row and the write-comment row switch on whether any comment
                // was loaded; postCommentSuccess later flips both to true.
                noCommentAdapter.setHasComment(lifeCommBeanList != null && lifeCommBeanList.size() > 0);
                toCommentAdapter.setHasComment(lifeCommBeanList != null && lifeCommBeanList.size() > 0);

                HolderAdapter h = new HolderAdapter(new LinearLayoutHelper(), this);
                h.setHolderHight(10);
                h.setShowHolder(true);
                adapters.add(h);

            }

            BusinessInfoAdapter mBusinessAdapter = new BusinessInfoAdapter(this, lifeInfoJson, lifeAutherInfo, xz);
            adapters.add(mBusinessAdapter);

            LifeContactAdapter mContactAdapter = new LifeContactAdapter(this, lifeInfoJson, lifeAutherInfo);
            adapters.add(mContactAdapter);

            adsAdapter2 = new HolderAdsAdapter(new LinearLayoutHelper(), this, TidUtils.getTypeByTid(mTid));
            adapters.add(adsAdapter2);

            // 相关推荐
            if (reCommBeanList != null && reCommBeanList.length() > 0) {
                LifeContentTitleAdapter textTitleAdapter = new LifeContentTitleAdapter(this, "相关推荐");
                adapters.add(textTitleAdapter);

                // Recommendations are parsed with the bean type the list adapter expects: market
                // beans for tid 171, business beans otherwise.
                if (mTid == 171) {
                    LifeMarketAdapter lifeMarketAdapter = new LifeMarketAdapter(new LinearLayoutHelper(), this, this, 0);
                    Type marketType = new TypeToken<List<LifeListMarketBean>>() {
                    }.getType();
                    List<LifeListMarketBean> marketBeans = new Gson().fromJson(reCommBeanList.toString(), marketType);
                    lifeMarketAdapter.setListDatas(marketBeans);
                    adapters.add(lifeMarketAdapter);
                } else {
                    LifeBusiAdapter lifeBusiAdapter = new LifeBusiAdapter(new LinearLayoutHelper(), this, this, 0, mTid);
                    Type busiType = new TypeToken<List<LifeListBusiBean>>() {
                    }.getType();
                    List<LifeListBusiBean> busiBeans = new Gson().fromJson(reCommBeanList.toString(), busiType);
                    lifeBusiAdapter.setListDatas(busiBeans);
                    adapters.add(lifeBusiAdapter);
                }
                HolderAdapter h = new HolderAdapter(new LinearLayoutHelper(), this);
                h.setHolderHight(10);
                h.setShowHolder(true);
                adapters.add(h);

            }


            adsAdapter3 = new HolderAdsAdapter(new LinearLayoutHelper(), this, TidUtils.getTypeByTid(mTid));
            adapters.add(adsAdapter3);


            delegateAdapter.setAdapters(adapters);
        } catch (Exception err) {

        }
    }


    /**
     * Sections for the pet tid; "pet_trade" is required, because a missing key throws before
     * anything is added and the catch leaves the list unset.
     */
    private void buildPetAdapters(JSONObject result, List<DelegateAdapter.Adapter> adapters) {
        try {

            String petTrade = lifeInfoJson.getString("pet_trade");

            HolderAdapter h = new HolderAdapter(new LinearLayoutHelper(), this);
            h.setHolderHight(10);
            h.setShowHolder(true);


            String sellerType = "";

            // Seller type is "商家" only when jy_xingzhi equals this one constant; any other or
            // empty value gives "个人".
            String jy_xingzhi = getJsonValue("jy_xingzhi");

            if (!TextUtils.isEmpty(jy_xingzhi)) {

                if ("1499671022".equals(jy_xingzhi)) {
                    sellerType = "商家";
                } else {
                    sellerType = "个人";
                }
            } else {
                sellerType = "个人";
            }


            // 1.宠物信息
            PetInfoAdapter mCarsAdapter = new PetInfoAdapter(this, lifeInfoJson, petTrade);
            adapters.add(mCarsAdapter);
            adapters.add(h);

            adsAdapter1 = new HolderAdsAdapter(new LinearLayoutHelper(), this, TidUtils.getTypeByTid(mTid));
            adapters.add(adsAdapter1);

            if (result.has("selling")) {
                // 2.他的帖子
                JSONArray jsonArray = result.getJSONArray("selling");
                OtherSellAdapter mSellAdapter;
                if (jsonArray.length() > 0) {
                    mSellAdapter = new OtherSellAdapter(this, jsonArray, "他的帖子", this);

                    adapters.add(mSellAdapter);
                }

            }


            // 3.防骗
            FangPianAdapter mContactAdapter = new FangPianAdapter(this);
            adapters.add(mContactAdapter);
            adapters.add(h);


            // 4.举报
            adapters.add(new LifeReportAdapter(this, this));


            // 评论
            String comment = getFieldStr(lifeInfoJson, "comment");

            // Same comment block as the market layout, shown only when "comment" is "2".
            if (!TextUtils.isEmpty(comment) && comment.equals("2")) {
                ToMoreAdapter.ToMoreAction toMoreAction = new ToMoreAdapter.ToMoreAction() {
                    @Override
                    public void toMore() { // 跳转到更多评论列表
                        String commentType = fromYellowPage ? "yellowpage" : "bread";

                        Intent intent = new Intent(LifeContentNewActivity.this, CommentListActivity.class);
                        intent.putExtra("_id", _id); //帖子 id
                        intent.putExtra("tid", mTid);
                        intent.putExtra("news_tab_name", "帖子详情");
                        intent.putExtra("title", mTitle); //帖子的标题
                        intent.putExtra("life_type", lifetype); // 帖子的类型
                        intent.putExtra("comment_type", commentType);
                        intent.putExtra("uid", getJsonValue("uid")); // 发帖人的uid
                        BaseUtils.startActivity(LifeContentNewActivity.this, intent);
                    }
                };
                textTitleAdapter = new CommentTitleAdapter(this, toMoreAction);
                textTitleAdapter.setCount(lifeCommBeanList != null && lifeCommBeanList.size() > 0 ? lifeCommBeanList.size() : 0);
                adapters.add(textTitleAdapter);

                noCommentAdapter = new NoCommentLfAdapter(new LinearLayoutHelper(), this);
                adapters.add(noCommentAdapter);

                commentAdapter = new CommentAdapter(new LinearLayoutHelper(), this, lifeCommBeanList);
                commentAdapter.regListener(this);

                adapters.add(commentAdapter);

                toCommentAdapter = new ToCommentAdapter(this, this);
                adapters.add(toCommentAdapter);

                noCommentAdapter.setHasComment(lifeCommBeanList != null && lifeCommBeanList.size() > 0);
                toCommentAdapter.setHasComment(lifeCommBeanList != null && lifeCommBeanList.size() > 0);

                HolderAdapter h2 = new HolderAdapter(new LinearLayoutHelper(), this);
                h2.setHolderHight(10);
                h2.setShowHolder(true);
                adapters.add(h2);

            }
            BusinessInfoAdapter mCarsAdapter2 = new BusinessInfoAdapter(this, lifeInfoJson, lifeAutherInfo, sellerType);
            adapters.add(mCarsAdapter2);

            LifeContactAdapter mContactAdapter2 = new LifeContactAdapter(this, lifeInfoJson, lifeAutherInfo);
            adapters.add(mContactAdapter2);


            // adsAdapter2 ：广告
            adsAdapter2 = new HolderAdsAdapter(new LinearLayoutHelper(), this, TidUtils.getTypeByTid(mTid));
            adapters.add(adsAdapter2);

            // 相关推荐
            if (reCommBeanList != null && reCommBeanList.length() > 0) {
                LifeContentTitleAdapter textTitleAdapter = new LifeContentTitleAdapter(this, "相关推荐");
                adapters.add(textTitleAdapter);


                LifePetAdapter lifePetAdapter = new LifePetAdapter(new LinearLayoutHelper(), this, this, 0);
                Type petType = new TypeToken<List<LifeListPetBean>>() {
                }.getType();
                List<LifeListPetBean> petBeans = new Gson().fromJson(reCommBeanList.toString(), petType);
                lifePetAdapter.setListDatas(petBeans);
                adapters.add(lifePetAdapter);

                HolderAdapter h2 = new HolderAdapter(new LinearLayoutHelper(), this);
                h2.setHolderHight(10);
                h2.setShowHolder(true);
                adapters.add(h2);

            }

            adsAdapter3 = new HolderAdsAdapter(new LinearLayoutHelper(), this, TidUtils.getTypeByTid(mTid));
            adapters.add(adsAdapter3);

            delegateAdapter.setAdapters(adapters);
        } catch (Exception err) {

        }


    }

    /**
     * Builds the tips row, then delegates to the builder for the current tid, then fills the three
     * ad slots that builder created. A non-numeric "reportbynums" throws before any section is
     * built, and the outer catch then ends the method.
     */
    private void buildAdapters(JSONObject result) {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

        try {

            String reportbynums = getFieldStr(lifeAutherInfo, "reportbynums"); // 举报人数
            int report = 0;
            if (!TextUtils.isEmpty(reportbynums)) {
                report = Integer.parseInt(reportbynums);
            }

            // Tips row gets the server notice, the author's report count and the author's id.
            String notice = getFieldStr(lifeInfoJson, "topicMsg"); // 提示字段
            // 提示栏
            TipsAdapter tipsAdapter = new TipsAdapter(this, notice, report, getFieldStr(lifeAutherInfo, "_id"));

            adapters.add(tipsAdapter);


            // Only the section builders call setAdapters, so a tid outside these four leaves the
            // tips row unshown.
            if (mTid == 171 || mTid == 281) {
                buildMarketAdapter(result, adapters);

            } else if (mTid == 173) { // 教科书

                buildBookAdapter(result, adapters);
            } else if (mTid == 283) { // 宠物
                buildPetAdapters(result, adapters);
            }


            // Ads are assigned by position: with 2 ads, entry 1 goes to the second slot and entry
            // 0 to the first, and the third slot stays empty.
            JSONArray adsData = result.getJSONArray("ads");
            if (adsData.length() > 0) {

                if (adsData.length() >= 3) {
                    Type adType3 = new TypeToken<LifeHotnewsBean.AdsListBean>() {
                    }.getType();
                    LifeHotnewsBean.AdsListBean adsAdsListBean3 = new Gson().fromJson(adsData.getJSONObject(2).toString(), adType3);

                    adsAdapter3.setAdsDetail(adsAdsListBean3);
                    adsAdapter3.notifyDataSetChanged();
                }

                if (adsData.length() >= 2) {
                    Type adType2 = new TypeToken<LifeHotnewsBean.AdsListBean>() {
                    }.getType();
                    LifeHotnewsBean.AdsListBean adsAdsListBean2 = new Gson().fromJson(adsData.getJSONObject(1).toString(), adType2);

                    adsAdapter2.setAdsDetail(adsAdsListBean2);
                    adsAdapter2.notifyDataSetChanged();

                }
                if (adsData.length() >= 1) {
                    Type adType = new TypeToken<LifeHotnewsBean.AdsListBean>() {
                    }.getType();
                    LifeHotnewsBean.AdsListBean adsAdsListBean1 = new Gson().fromJson(adsData.getJSONObject(0).toString(), adType);

                    adsAdapter1.setAdsDetail(adsAdsListBean1);
                    adsAdapter1.notifyDataSetChanged();
                }


            }

        } catch (Exception err) {

        }
    }

    // 获取帖子详情
    private void okHttpLifeInfo() {
        // Loads the post, then renders it. The push path reads the JSON at targeturl and also
        // reports the push click; the normal path calls the detail API with domain, id and type.
        Flowable<JSONObject> flowable = null;

        if (fromAvosPush) { // 推送
            // 前去下载JSON
            flowable = AppInfoUtil.getInfoInstance().updateInfoRx(targeturl, getApplicationContext()).map(JSONObject::new);
            okHttpPushClick();

        } else { // 普通

            Map<String, String> parameter = new HashMap<>();
            parameter.put("domain_id", domain_id);
            parameter.put("id", _id);
            parameter.put("type", lifetype);

            Map<String, String> headMap = new HashMap<>();
            headMap.put("sbID", BaseUtils.getImei(this));
            headMap.put("version", "1110");
            headMap.put("sbtype", "2");
            headMap.put("token", LoginUser.TOKEN);

            flowable = lifeRepository.indexDetail(parameter);
        }
        // Results are handled on the main thread; the subscriber gets the destroy presenter, which
        // is passed so the request can be tied to this screen's lifetime.
        flowable.observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject res) {
                try {
                    // Starts in the failed state so that if "pushinfo" or "data" is missing the
                    // exception skips the lines that reveal the content, and the reload icon stays
                    // visible.
                    reLoadImageView.setVisibility(View.VISIBLE);
                    mBottomFunContent.setVisibility(View.INVISIBLE);
                    (findViewById(R.id.front)).setVisibility(View.INVISIBLE);
                    (findViewById(R.id.menu_share_favorite)).setVisibility(View.INVISIBLE);
                    contentReycler.setVisibility(View.INVISIBLE);
                    Gson gson = new Gson();
                    JSONObject result;
                    // Push JSON wraps the post in "pushinfo"; the API wraps it in "data".
                    if (fromAvosPush) {
                        result = res.getJSONObject("pushinfo");
                    } else {
                        result = res.getJSONObject("data");
                    }

                    reLoadImageView.setVisibility(View.GONE);
                    mBottomFunContent.setVisibility(View.VISIBLE);
                    (findViewById(R.id.front)).setVisibility(View.VISIBLE);
                    (findViewById(R.id.menu_share_favorite)).setVisibility(View.VISIBLE);
                    contentReycler.setVisibility(View.VISIBLE);

                    // History is written in its own try so a bad id, classify or photo value does
                    // not stop the page from rendering; with no photos the string "null" is
                    // stored.
                    try {
                        // 记录浏览
                        HistoryDataSource.getInstance(LifeContentNewActivity.this).createLifeHistory(
                                Long.parseLong(result.getJSONObject("info").getString("_id")),
                                Integer.parseInt(result.getJSONObject("info").getString("classify")),
                                "",
                                result.getJSONObject("info").getString("title"),
                                "0",
                                (result.getJSONObject("info").getJSONArray("photo").length() > 0 ? result.getJSONObject("info").getJSONArray("photo").getString(0) : "null"));
                    } catch (Exception errr) {

                    }

                    lifeInfoJson = result.getJSONObject("info");
                    lifeInfoUid = lifeInfoJson.getString("uid");
                    m_nid = lifeInfoJson.getString("_id");

                    mTitle = lifeInfoJson.getString("title");

                    // 判断是否本人
                    if (BaseUtils.isMyPublish(LifeContentNewActivity.this, lifeInfoUid)) {
                        findViewById(R.id.menu_delete_modify).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.menu_delete_modify).setVisibility(View.GONE);
                    }

                    status = lifeInfoJson.getString("status");

                    // 是否收藏
                    btn_fav.setSelected(lifeInfoJson.getString("iskeep").equals("1"));
                    // Must be read before buildAdapters, since the tips, contact and business
                    // sections take it.
                    lifeAutherInfo = result.getJSONObject("authorInfo"); // 联系人字段

                    // 评论
                    List<CommentBean> tmpCommentBeans = null;
                    // Comments are replaced only when the response has a "comment" key; otherwise
                    // the previous list is kept.
                    if (result.has("comment")) {
                        JSONArray comment = result.getJSONArray("comment");
                        Type commType = new TypeToken<List<CommentBean>>() {
                        }.getType();
                        tmpCommentBeans = gson.fromJson(comment.toString(), commType);
                        // The existing list is replaced by the loaded comments.
                        lifeCommBeanList.clear();
                        lifeCommBeanList.addAll(tmpCommentBeans);

                    }
                    if (result.has("recommend")) { // 相关推荐
                        reCommBeanList = result.getJSONArray("recommend");
                    }

                    buildAdapters(result);

                    try {
                        // An empty "popads" may arrive as "[]", which would fail as an object, so
                        // that case is skipped before parsing.
                        if (result.has("popads") && !result.get("popads").toString().equals("[]")) {
                            JSONObject popadsJson = result.getJSONObject("popads");
                            Type type = new TypeToken<GuideAdBean>() {
                            }.getType();
                            mPopads = new Gson().fromJson(popadsJson.toString(), type);
                            LogUtils.logi(TAG, "adbean  id" + mPopads.get_id());
                            openPopadsDialog();
                        }
                    } catch (Exception errr) {
                        errr.printStackTrace();
                    }

                } catch (Exception e) {
                    LogUtils.logi(TAG, "获取帖子详情失败 e", e.getMessage());
                }

                // The loading overlay is cleared even when parsing failed inside the try.
                LoadingLogoManager.getInstance().deactivate();
            }

            @Override
            public void onError(Throwable t) {
                // A server-side result error shows its message and later leaves the screen; any
                // other failure shows the reload icon and keeps the overlay off.
                if (t instanceof ResultException) {
                    showNewsTips(t.getMessage());
                } else {
                    LoadingLogoManager.getInstance().deactivate();
                    reLoadImageView.setVisibility(View.VISIBLE);
                    mBottomFunContent.setVisibility(View.INVISIBLE);
                    (findViewById(R.id.front)).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Shows the server message, then after 3000 ms closes the dialog and backs out, unless the
     * screen is already finishing or destroyed.
     */
    private void showNewsTips(String message) {
        final Dialog dialog = new Dialog(this, R.style.TipsDialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.tips_dialog, null);
        dialog.setContentView(rootView);
        TextView tips = rootView.findViewById(R.id.confirm_title);
        tips.setText(message);
        dialog.show();
        LifeContentNewActivity activity = this;
        // The timer runs on the io scheduler and switches to the main thread before touching the
        // dialog.
        Flowable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.dismiss();
                        activity.onBackPressed();
                    }
                });
    }

    /**
     * Reports the click on the push notification that opened this screen.
     */
    private void okHttpPushClick() {
        contentRepository.pushClick(pushNotifiId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared so that a reload triggered after leaving the screen (reload icon or event) uses
        // the normal detail API instead of the push URL.
        fromAvosPush = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.i("calltrace", "LifeContentNewActivity, requestCode = " + requestCode);

        // 64 is the request code perform_call uses, so only that request dials here.
        if (requestCode == 64) {
            // Check if the only required permission has been granted
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("calltrace", "LifeContentNewActivity, 用户同意了打电话的请求");

                if (BaseUtils.isEmptyStr(phoneNumber)) {
                    Toast.makeText(this, "没有联系号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Dials the number saved by perform_call with spaces removed; an empty saved
                // number gives a toast instead.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.trim().replace(" ", "")));
                try {
                    BaseUtils.startActivity(this, intent);
                } catch (Exception errr) {
                    Toast.makeText(this, "您目前无法拨打电话!", Toast.LENGTH_SHORT).show();
                }


            } else {
                Toast.makeText(this, "App没打开电话权限", Toast.LENGTH_SHORT).show();
                Log.i("calltrace", "LifeContentNewActivity, 用户没同意打电话的权限");
            }
        }


    }

    // 拨打电话
    public void perform_call(String phone) {
        phoneNumber = phone;

        Log.i("calltrace", "LifeContentNewActivity, perform call phoneNumber = " + phone);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 64);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim().replace(" ", "")));
        try {
            BaseUtils.startActivity(this, intent);
        } catch (Exception err) {
            Toast.makeText(this, "您目前无法拨电话!", Toast.LENGTH_SHORT).show();
        }
    }

    // 删除帖子
    private void okHttpUserDel() {
        String type = lifetype;

        if (fromYellowPage) {
            type = "yellowpage";
        }

        Map<String, String> parameter = new HashMap<>();
        parameter.put("token", LoginUser.TOKEN);
        parameter.put("sbID", BaseUtils.getImei(this));
        parameter.put("id", _id);
        parameter.put("type", type);
        parameter.put("status", -1 + "");

        lifeRepository.topicDel(parameter).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject res) {
                // On success shows the server message, posts event 37016 for other screens, then
                // closes.
                Toast.makeText(LifeContentNewActivity.this, res.optString("msg"), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new TestEvent(37016));
                finish();
            }
        });
    }

    // 举报板块
    private void openJubao() {
        Intent intent = new Intent(this, PolicemanActivity.class);
        intent.putExtra("nid", m_nid);
        intent.putExtra("_id", _id);
        intent.putExtra("mTid", mTid);

        intent.putExtra("life_uid", lifeInfoUid);
        intent.putExtra("title", mTitle);
        intent.putExtra("tname", mTname);
        intent.putExtra("fromYellowPage", fromYellowPage);
        intent.putExtra("life_type", lifetype);

        BaseUtils.startActivity(this, intent);
    }

    @Override
    public void jubaoclick() {
        if (BaseUtils.isUserLogin(this)) {
            openJubao();
        } else {
            new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();

        }
    }

    /**
     * Returns the key's value as a string, or "" when the object is null, the key is missing or
     * the read fails.
     */
    private String getFieldStr(JSONObject jsonObject, String key) {

        String result = "";
        try {
            result = jsonObject.getString(key);
        } catch (Exception err) {
            LogUtils.logi(TAG, "getFieldStr lifeInfo e", err.getMessage());
        }

        return result;
    }

    /**
     * Opens the SMS app for the number with spaces removed; a missing handler gives a toast.
     */
    private void perform_sms(String phone) {
        Log.i("calltrace", "LifeContentNewActivity, perform sms phoneNumber = " + phone);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phone.replace(" ", "")));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException err) {
            Toast.makeText(this, "您目前无法发短信!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the list and every bottom-bar and menu button. The list uses a VirtualLayoutManager
     * with a DelegateAdapter so each section adapter can have its own layout helper.
     */
    public void initview() {
        contentReycler = (RecyclerView) findViewById(R.id.content);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        contentReycler.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        contentReycler.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        contentReycler.setAdapter(delegateAdapter);

        mBottomFunContent = (findViewById(R.id.bottom_fun));
        // Bottom bar and its related buttons stay hidden until okHttpLifeInfo succeeds.
        mBottomFunContent.setVisibility(View.INVISIBLE);
        (findViewById(R.id.front)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.menu_share_favorite)).setVisibility(View.INVISIBLE);
        reLoadImageView = (ImageView) findViewById(R.id.reLoadImage);
        reLoadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload fetches again, shows the overlay and hides the content, scrolling to the
                // top so the new sections start from there.
                okHttpLifeInfo();
                LoadingLogoManager.getInstance().activate(LifeContentNewActivity.this);
                reLoadImageView.setVisibility(View.GONE);
                mBottomFunContent.setVisibility(View.INVISIBLE);
                (findViewById(R.id.front)).setVisibility(View.INVISIBLE);
                contentReycler.setVisibility(View.INVISIBLE);
                contentReycler.scrollTo(0, 0);


            }
        });
        delete = (TextView) findViewById(R.id.menu_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting needs a login and then a confirm dialog; only the positive button sends
                // the request.
                if (BaseUtils.isUserLogin(LifeContentNewActivity.this)) {
                    new AlertDialog.Builder(LifeContentNewActivity.this)
                            .setTitle("客官且慢...")
                            .setMessage("确定删除该分类信息吗?")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    okHttpUserDel();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create()
                            .show();

                } else {
                    new UserLoginConfirmDialog(LifeContentNewActivity.this, R.style.MediaTodayDialog).show();
                }
            }
        });

        edit = (TextView) findViewById(R.id.menu_modify);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseUtils.isUserLogin(LifeContentNewActivity.this)) {
                    modify();
                } else {
                    new UserLoginConfirmDialog(LifeContentNewActivity.this, R.style.MediaTodayDialog).show();
                }
            }
        });
        report = (TextView) findViewById(R.id.menu_jb);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jubaoclick();
            }
        });

        share = findViewById(R.id.menu_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share text is the "aboutme" field with HTML labels stripped; the first photo, if
                // any, is the share image and "path" the link.
                String aboutme = getFieldStr(lifeInfoJson, "aboutme");
                aboutme = BaseUtils.getHtmlLabelString(aboutme);
                String photoUrl = "";
                try {
                    JSONArray array = lifeInfoJson.getJSONArray("photo");
                    if (array != null && array.length() > 0) {
                        photoUrl = array.getString(0);
                    }
                } catch (Exception err) {
                }
                try {
                    ShareUtils.umengShare(LifeContentNewActivity.this, umShareListener, getFieldStr(lifeInfoJson, "title"), aboutme, photoUrl, getFieldStr(lifeInfoJson, "path"));
                } catch (Exception e) {
                }
            }
        });

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same behaviour as onBackPressed for posts opened after publishing: the list for
                // the tid is opened after finishing.
                if (fromPublish) {
                    finish();
                    Intent intent = new Intent(LifeContentNewActivity.this, LifeListActivity.class);
                    intent.putExtra("tid", mTid);
                    intent.putExtra("tname", mTname);
                    BaseUtils.startActivity(LifeContentNewActivity.this, intent);
                } else {
                    finish();
                }
            }
        });

        // 拨电话
        findViewById(R.id.ll_dianhua).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报
                okHttpUserBottom();
                try {
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("标题", mTitle);
                    dataObject.put("板块", fromYellowPage ? "黄页" : "生活");
                    dataObject.put("分类", mTname);
                    dataObject.put("位置", "底部");

                    UserUtils.recordEvent(LifeContentNewActivity.this, "帖子拨号", dataObject);
                } catch (Exception err) {
                    LogUtils.logi(TAG, "recordEvent e", err.getMessage());
                }
                // 拨号
                if (!BaseUtils.isEmptyStr(getFieldStr(lifeInfoJson, "mobile"))) {
                    perform_call(getFieldStr(lifeInfoJson, "mobile"));
                } else if (!BaseUtils.isEmptyStr(getFieldStr(lifeInfoJson, "telephone"))) {
                    perform_call(getFieldStr(lifeInfoJson, "telephone"));
                } else {
                    Toast.makeText(LifeContentNewActivity.this, "没有联系号码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.ll_duanxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报
                okHttpUserBottom();
                try {
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("标题", mTitle);
                    dataObject.put("板块", fromYellowPage ? "黄页" : "生活");
                    dataObject.put("分类", mTname);
                    dataObject.put("位置", "底部");

                    UserUtils.recordEvent(LifeContentNewActivity.this, "帖子短信", dataObject);
                } catch (Exception err) {
                    LogUtils.logi(TAG, "recordEvent e", err.getMessage());
                }

                // Same number choice as calling: mobile first, then telephone.
                if (!BaseUtils.isEmptyStr(getFieldStr(lifeInfoJson, "mobile"))) {
                    perform_sms(getFieldStr(lifeInfoJson, "mobile"));
                } else if (!BaseUtils.isEmptyStr(getFieldStr(lifeInfoJson, "telephone"))) {
                    perform_sms(getFieldStr(lifeInfoJson, "telephone"));
                } else {
                    Toast.makeText(LifeContentNewActivity.this, "没有联系号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ll_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okHttpUserBottom();
                openChat();

            }
        });
        // The front button and the chat item both report the touch and open the chat.
        findViewById(R.id.front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okHttpUserBottom();
                openChat();
            }
        });
        findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报
                okHttpUserBottom();

                if (BaseUtils.isEmptyStr(getFieldStr(lifeInfoJson, "weixin"))) {
                    Toast.makeText(LifeContentNewActivity.this, "没有微信号", Toast.LENGTH_SHORT).show();
                    return;
                }

                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("复制", getFieldStr(lifeInfoJson, "weixin"));
                // The listener removes itself on the first clipboard change, so the toast appears
                // once per copy.
                cmb.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {

                        cmb.removePrimaryClipChangedListener(this);
                        Toast.makeText(LifeContentNewActivity.this, "微信号已经拷贝到粘贴板！", Toast.LENGTH_SHORT).show();

                    }
                });
                cmb.setPrimaryClip(clip);
            }
        });

        btn_fav = findViewById(R.id.ll_fav);
        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favouriting needs a login; otherwise the login prompt is shown.
                if (BaseUtils.isUserLogin(LifeContentNewActivity.this)) {
                    okHttpUserKeep();
                } else {
                    new UserLoginConfirmDialog(LifeContentNewActivity.this, R.style.MediaTodayDialog).show();
                }
            }
        });

        StatusBarUtils.setWindowStatusBarColorGray(this);
    }



    // EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        if (event.getMsg() == 34695) {
            okHttpLifeInfo();
        }
    }

    // 刷新我喜欢
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void likeChange(CommentLikeEvent event1) {
        if (event1.getCurrentPage() != this) {
            if (commentAdapter != null) {

                if (commentAdapter.refreshLike(event1.getComId(), event1.getLikeComm(), event1.getDisLike())) {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Listens for the publish-success broadcast; onDestroy unregisters it.
     */
    private void setReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PUBLISH_SUCCESS_ACTION);
        pubSuccReceiver = new PublishSucceededReceiver();
        registerReceiver(pubSuccReceiver, filter);
    }

    // 查看他的帖子
    @Override
    public void toOtherSell(String nid, String title) {

        LifeUtils.openLifeInfo(this, nid, mTid, mTname, lifetype, "0");

    }

    // 显示评论
    @Override
    public void showCommentEditPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String content, boolean isScroll) {
                    if (!TextUtils.isEmpty(content)) {
                        if (BaseUtils.isUserLogin(LifeContentNewActivity.this)) {
                            String contentRe = popupWindow.getEditText();
                            okHttpPostComment(contentRe);
                            popupWindow.dismiss();
                        } else {
                            new UserLoginConfirmDialog(LifeContentNewActivity.this, R.style.MediaTodayDialog).show();
                        }

                    } else {
                        Toast.makeText(LifeContentNewActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        CommentPopupWindow.showSoftInputFromWindow(this);
        // The pop-up is anchored to the bottom of the head layout and centred horizontally.
        popupWindow.showAtLocation((View) findViewById(R.id.news_content_head_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private int mReplyPosition = -1;

    // 显示回复评论
    @Override
    public void showKeyboard(int position) {
        mReplyPosition = position;
        if (replypopupWindow == null) {
            replypopupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String content, boolean isScroll) {
                    if (!TextUtils.isEmpty(content)) {
                        if (BaseUtils.isUserLogin(LifeContentNewActivity.this)) {
                            String contentRe = replypopupWindow.getEditText();
                            okHttpCommentReply(contentRe);
                            replypopupWindow.dismiss();
                        } else {
                            new UserLoginConfirmDialog(LifeContentNewActivity.this, R.style.MediaTodayDialog).show();
                        }
                    } else {
                        Toast.makeText(LifeContentNewActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        CommentPopupWindow.showSoftInputFromWindow(this);
        replypopupWindow.showAtLocation((View) findViewById(R.id.news_content_head_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Hides the soft keyboard if it is open and shows the "发布中..." spinner, which the comment
     * request handlers dismiss.
     */
    private void hideKeyboard() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));

        if (manager.isActive()) {
            manager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("发布中...");

            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            // The spinner window is sized to 200 by 100 pixels and centred.
            params.width = 200;
            params.height = 100;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            progressDialog.getWindow().setAttributes(params);
        }
        progressDialog.show();
    }

    // 发布评论失败
    private void postCommentFailed() {
        Toast.makeText(LifeContentNewActivity.this, "网络问题 发布评论失败！", Toast.LENGTH_SHORT).show();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // 发布评论成功
    private void postCommentSuccess(CommentBean bean) {
        if (popupWindow != null) {
            popupWindow.setEditText();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        int i;
        for (i = 0; i < lifeCommBeanList.size(); i++) {
            if (lifeCommBeanList.get(i).getCommlike().equals("0")) {
                break;
            }
        }

        lifeCommBeanList.add(i, bean);

        if (textTitleAdapter != null) {
            textTitleAdapter.setCount(lifeCommBeanList.size());
        }
        if (lifeCommBeanList.size() > 5) {
            lifeCommBeanList.remove(lifeCommBeanList.size() - 1);
        }

        if (commentAdapter != null) {
            commentAdapter.refrestListData(lifeCommBeanList);
            commentAdapter.notifyDataSetChanged();
        }
        if (noCommentAdapter != null) {
            // After a successful post there is at least one comment, so the empty state is turned
            // off and the write-comment row is shown.
            noCommentAdapter.setHasComment(true);
            noCommentAdapter.notifyDataSetChanged();
        }
        if (toCommentAdapter != null) {
            toCommentAdapter.setHasComment(true);
            toCommentAdapter.notifyDataSetChanged();
        }
    }

    // 回复评论成功
    private void postRComentSuccess(CommentBean bean) {
        replySuccess();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    // 回复评论成功
    private void replySuccess() {
        Toast.makeText(LifeContentNewActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
        mReplyPosition = -1;

        if (commentAdapter != null) {
            commentAdapter.refrestListData(lifeCommBeanList);
            commentAdapter.notifyDataSetChanged();
        }
        if (replypopupWindow != null) {
            replypopupWindow.setEditText();
        }
    }

    // 发布评论
    private void okHttpPostComment(String content) {
        hideKeyboard();

        // 发布评论
        String name = LoginUser.LOGIN_USER_BEAN.getNickyname();
        name = BaseUtils.isEmptyStr(name) ? "" : name;
        Map<String, String> parameter = new HashMap<>();
        parameter.put("token", LoginUser.TOKEN);
        parameter.put("sbID", BaseUtils.getImei(this));

        parameter.put("nid", _id);
        parameter.put("uname", name);
        parameter.put("type", lifetype);
        parameter.put("subject", content);
        parameter.put("ip", BaseUtils.getIp(this));
        parameter.put("device", BaseUtils.getDeviceName());
        parameter.put("lat", BaseUtils.getLat() + "");
        parameter.put("lng", BaseUtils.getLng() + "");

        CommentRepository commentRepository = new CommentRepository();
        commentRepository.commentPost(parameter, "bread").observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject res) {
                JSONObject result = null;
                try {
                    result = res.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                Type commType = new TypeToken<CommentBean>() {
                }.getType();

                CommentBean bean = gson.fromJson(result.toString(), commType);
                // When the server returns no name, the logged-in user's name, avatar and level are
                // filled in so the new row displays correctly.
                if (BaseUtils.isEmptyStr(bean.getName())) {
                    bean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                    bean.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());
                    bean.setLevel_title(LoginUser.LOGIN_USER_BEAN.getLevel_title());
                }

                postCommentSuccess(bean);
            }

            @Override
            public void onError(Throwable t) {
                // Every error dismisses the spinner; server result errors show their own message,
                // others the generic failure toast.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (t instanceof ResultException) {
                    Toast.makeText(LifeContentNewActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    postCommentFailed();
                }
            }
        });
    }

    // 回复评论
    private void okHttpCommentReply(String content) {

        hideKeyboard();
        if (mReplyPosition == -1) return;


        final CommentBean bean = lifeCommBeanList.get(mReplyPosition);

        String cid = bean.get_iid();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("token", LoginUser.TOKEN);

        parameter.put("nid", _id);
        parameter.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
        parameter.put("pid", cid);
        parameter.put("cid", cid);
        parameter.put("subject", content);
        parameter.put("ip", BaseUtils.getIp(this));
        parameter.put("device", BaseUtils.getDeviceName());
        parameter.put("lat", BaseUtils.getLat() + "");
        parameter.put("lng", BaseUtils.getLng() + "");
        parameter.put("type", lifetype);

        CommentRepository commentRepository = new CommentRepository();
        commentRepository.commentPost(parameter, "bread").observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject res) {
                try {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = res.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String subject = jsonObject.optString("subject");
                    // With no earlier replies the list is reset to just this reply and the count
                    // set to "1"; otherwise the reply goes to the front and the count goes up by
                    // one, e.g. "2" to "3". A non-numeric count is left as it is.
                    if (bean.getChlids() == null || bean.getChlids().isEmpty()) {
                        if (bean.getChlids() == null) {
                            ArrayList<CommentBean.ChlidsEntity> list = new ArrayList<>();
                            bean.setChlids(list);
                        }
                        bean.getChlids().clear();

                        CommentBean.ChlidsEntity child = new CommentBean.ChlidsEntity();
                        child.setSubject(subject);
                        child.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                        bean.getChlids().add(child);
                        bean.setRpnums("1");
                    } else {
                        CommentBean.ChlidsEntity child = new CommentBean.ChlidsEntity();
                        child.setSubject(subject);
                        child.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                        bean.getChlids().add(0, child);
                        try {
                            String countStr = (Integer.parseInt(bean.getRpnums()) + 1) + "";
                            bean.setRpnums(countStr);
                        } catch (Exception err) {

                        }
                    }
                    postRComentSuccess(bean);
                } catch (Exception e) {
                    postCommentFailed();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (t instanceof ResultException) {
                    Toast.makeText(LifeContentNewActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    postCommentFailed();
                }
            }
        });
    }

    // 跳转到具体内容
    @Override
    public void toDetail(_IdInterface item) {
        LifeUtils.openLifeInfo(this, item.get_iid(), mTid, mTname, TidUtils.getTypeByTid(mTid), "0");

    }

    /**
     * Toggles the favourite. The button flips at once and is then set from the server's "data": 1
     * selected, anything else cleared. Event 2183 is posted after a response.
     */
    private void okHttpUserKeep() {

        String type = lifetype;

        if (fromYellowPage) {
            type = "yellowpage";
        }

        Map<String, String> parameter = new HashMap<>();
        parameter.put("token", LoginUser.TOKEN);
        parameter.put("sbID", BaseUtils.getImei(this));
        parameter.put("nid", _id);
        parameter.put("type", type);


        btn_fav.setSelected(!btn_fav.isSelected());

        contentRepository.userKeepAdd(parameter, this).subscribe(new GlobalSubscriber<JSONObject>(this) {


            @Override
            protected void active(JSONObject res) {

                try {
                    int status = res.getInt("data");
                    if (status == 1) {// 收藏
                        btn_fav.setSelected(true);
                    } else {// 取消收藏
                        btn_fav.setSelected(false);
                    }

                    Toast.makeText(LifeContentNewActivity.this, res.getString("msg"), Toast.LENGTH_SHORT).show();
                    TestEvent testEvent = new TestEvent(2183);
                    EventBus.getDefault().post(testEvent);
                } catch (Exception err) {
                    LogUtils.logi(TAG, "收藏失败 e", err.getMessage());
                }


            }
        });
    }

    /**
     * Logs the chat click, then opens a one-to-one chat with the poster when logged in. A uid of
     * null or "0" stops it with the anonymous-user toast.
     */
    private void openChat() {
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            dataObject.put("标题", mTitle);
            dataObject.put("板块", fromYellowPage ? "黄页" : "生活");
            dataObject.put("分类", mTname);

            UserUtils.recordEvent(LifeContentNewActivity.this, "点击交谈", dataObject);
        } catch (Exception err) {
            LogUtils.logi(TAG, "recordEvent e", err.getMessage());
        }


        if (lifeInfoUid == null || lifeInfoUid.equals("0")) {
            Toast.makeText(LifeContentNewActivity.this, "对方为匿名用户，不可直接交谈", Toast.LENGTH_SHORT).show();
        } else {
            if (BaseUtils.isUserLogin(this)) {

                // The poster is added to the saved chat contacts only if not already there.
                if (!LifeUtils.hasAddBean(LifeUtils.getChatContacts(this), getFieldStr(lifeInfoJson, "uid"))) {
                    ChatBean bean = new ChatBean();
                    bean.setMemberUid(getFieldStr(lifeInfoJson, "uid"));
                    bean.setMemberName(getFieldStr(lifeAutherInfo, "nickyname"));
                    bean.setMemberPhoto(getFieldStr(lifeAutherInfo, "photo"));
                    LifeUtils.saveChatContacts(this, LifeUtils.getChatContacts(this), bean);
                }

                ChatUtils.openSingleChat(this, getFieldStr(lifeInfoJson, "uid"), getFieldStr(lifeAutherInfo, "nickyname"), getFieldStr(lifeAutherInfo, "photo"), "LifeContentNewActivity");
            } else {
                new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
            }
        }
    }

    /**
     * Closes this screen when a publish-success broadcast arrives.
     */
    public class PublishSucceededReceiver extends BroadcastReceiver {
        public PublishSucceededReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PUBLISH_SUCCESS_ACTION)) {
                // Received publish success broadcast, close this activity.
                LogUtils.logi(TAG, "PublishSucceededReceiver LifeContentActivity finish");

                finish();
            }
        }
    }

    /**
     * Reports a tap on a bottom contact action with domain, id and type; no result is read.
     */
    public void okHttpUserBottom() {

        Map<String, String> parameter = new HashMap<>();
        parameter.put("domain_id", domain_id);
        parameter.put("id", _id);
        parameter.put("type", lifetype);
        new UserCenterRepository().touchUser(parameter);
    }

}
