/*
 * Runs a video detail screen: a player on top, a vlayout list below it with an info row, related
 * videos and paged comments, and a bottom bar for commenting, favouriting, liking and sharing.
 * onCreate reads the intent extras, builds the views and calls okHttpNewsContent. That call's map
 * step runs on an IO thread and writes the shared fields videoInfoBean, videoXGBeanList,
 * commentBeanList and autoVid; the subscriber then passes a code to handleMessage on the main
 * thread, which starts playback and builds the sections through setAdapterDatas. The fromStart and
 * currentPage fields decide whether a response replaces the screen or only appends comments.
 */
package au.com.valtevio.today.activity.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.content.NewsBuildPicBean;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.beans.video.VideoInfoBean;
import au.com.valtevio.today.beans.video.VideoXGBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.CommentLikeEvent;
import au.com.valtevio.today.interfaces.CommentAction;
import au.com.valtevio.today.interfaces.VideoAction;
import au.com.valtevio.today.repository.AdsCommonRepository;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.VideoRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsCommentPopupWindow;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.vadapters.news.CommentAdapter;
import au.com.valtevio.today.vadapters.news.HolderAdapter;
import au.com.valtevio.today.vadapters.news.NoCommentAdapter;
import au.com.valtevio.today.vadapters.news.TextTitleAdapter;
import au.com.valtevio.today.vadapters.shortvideo.VideoInfoAdapter;
import au.com.valtevio.today.vadapters.shortvideo.VideoMoreAdapter;
import au.com.valtevio.today.vadapters.shortvideo.XgVideoAdapter;
import au.com.valtevio.today.video.SampleShortVideo;
import au.com.valtevio.today.video.ShortVideoManager;
import au.com.valtevio.today.views.SmartListViewHead;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoContentActivity extends PushTargetActivity implements View.OnClickListener, VideoInfoAdapter.InfoAction, VideoMoreAdapter.ToMoreAction, CommentAction, CommentAdapter.SoftKeyBoardListener, SampleShortVideo.OnNextListener, XgVideoAdapter.XgVideoClick {

    private static final String TAG = "VideoContentActivity";
    /**
     * Read from the "_id" extra, defaulting to "". It is sent as video_id for detail requests,
     * given to the player, and used for favourites, click and stay-time reports, and share
     * reports.
     */
    private String _id;

    private VideoInfoBean videoInfoBean;
    /**
     * Replaced by a newly parsed list on each fresh load. It is also handed to xgAdapter when the
     * related section is first built.
     */
    private List<VideoXGBean> videoXGBeanList = new ArrayList<>();
    /**
     * The same list object goes to CommentAdapter's constructor, so it is cleared and appended in
     * place rather than reassigned. Pages accumulate here across load-mores.
     */
    private List<CommentBean> commentBeanList = new ArrayList<>();
    private String tabName = "视频";

    private VideoRepository videoRepository;
    private ContentRepository contentRepository;

    /**
     * One-based page of comments requested next. A failed load-more moves it back, so a retry asks
     * for the same page: page 2 fails, it returns to 1, and the next load-more asks for 2 again.
     */
    private int currentPage = 1;
    /**
     * True for the first load and for pull-to-refresh, where the response replaces info, related
     * videos and comments. False for load-more, where only comments are appended and the existing
     * sections are redrawn.
     */
    private boolean fromStart = true;

    /**
     * Dispatch codes that handleMessage compares against msg.what. A code matching none of them,
     * such as the one passed on some failure paths, runs no branch but still finishes the refresh
     * and load-more spinners.
     */
    private static final int USER_KEEP_SUCCESS = 69;
    private static final int LOAD_VIDEO_DETAIL_SUC = 70;
    private static final int LOAD_VIDEO_DETAIL_FAIL = 73;
    private static final int POST_COMMENT_SUCCESS = 113;
    private static final int COMM_LIKE_SUCCESS = 121;
    private static final int LOAD_COMMENT_SUCCESS = 72;
    /**
     * When true, okHttpNewsContent fetches targeturl and reads the "pushinfo" object instead of
     * calling the video detail endpoint. onStop sets it back to false, so requests made after the
     * screen has stopped use the normal endpoint.
     */
    private boolean fromAvosPush = false;
    /**
     * "0" marks "no notification", both as the extra's default and in the check that follows in
     * onCreate.
     */
    private String pushNotifiId = "0";
    private String targeturl;
    private String fromTag;
    /**
     * Set only when a response contains "autoVid", and never cleared, so a later response without
     * it keeps the earlier id. When it is non-empty the player is told to show its next control,
     * and toNext opens this id.
     */
    private String autoVid;
    /**
     * Set by openPlayer. It stops a detail response from restarting a player that an
     * intent-supplied bean has already started.
     */
    private boolean playing = false;
    private SmartRefreshLayout refreshLayout;
    // 控制是否要跳转到评论
    private boolean toCommend;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras bundle is dereferenced directly, so the launching intent must carry one.
        super.onCreate(savedInstanceState);
        // _id must be read before initComponent, which passes it to the player.
        _id = getIntent().getExtras().getString("_id", "");
        tabName = getIntent().getExtras().getString("news_tab_name", "视频");
        pushNotifiId = getIntent().getExtras().getString("push_notification_id", "0");
        // A missing extra yields "0", so nothing is passed to saveReadNotifId.
        if (!pushNotifiId.equals("0")) saveReadNotifId(pushNotifiId);
        fromAvosPush = getIntent().getExtras().getBoolean("from_avos_push", false);
        targeturl = getIntent().getExtras().getString("avos_push_json_url");
        fromTag = getIntent().getExtras().getString("from_tag", "");

        contentRepository = new ContentRepository();
        videoRepository = new VideoRepository();
        setContentView(R.layout.activity_video_content);
        // The loading logo stays up until handleMessage handles a detail success or failure, which
        // turns it off.
        LoadingLogoManager.getInstance().activate(this);
        // Registration is paired with the unregister in onDestroy. It lets likeChange receive
        // comment-like events posted from other screens.
        EventBus.getDefault().register(this);
        initStatusBar();
        // initComponent must run before the first request. The response path uses refreshLayout,
        // videoView, pullListView and the adapter list that it creates.
        initComponent();
        okHttpNewsContent();
        // Load-more advances the page and marks the result for appending. Refresh resets to page 1
        // and marks it for a full rebuild. Both reuse the same request method.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                fromStart = false;
                currentPage++;
                okHttpNewsContent();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fromStart = true;
                currentPage = 1;
                okHttpNewsContent();
            }
        });

        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);

        // A non-empty from_tag extra reports a click for this video together with the tag it
        // arrived from.
        if (!TextUtils.isEmpty(fromTag)) {
            AdsCommonRepository.getnstance().newsClick(_id, fromTag);
        }
    }

    // 评论点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void likeChange(CommentLikeEvent commentLike) {
        if (commentLike.getCurrentPage() == this || commentAdapter == null) return;
        boolean changeState = commentAdapter.refreshLike(commentLike.getComId(), commentLike.getLikeComm(), commentLike.getDisLike());
        if (changeState) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On KitKat the status bar becomes translucent and the root content view stops fitting system
     * windows. On Lollipop and later the second block also runs: it clears that translucent flag
     * again and uses layout-fullscreen flags with a transparent bar colour, so the player draws
     * under the status bar. Any exception is caught and dropped, so a styling failure does not
     * stop onCreate.
     */
    protected void initStatusBar() {
        try {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //透明状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
                // 内容布局的子view
                ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
                ViewCompat.setFitsSystemWindows(mChildView, false);
                mChildView.setClipToPadding(true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }catch (Exception e){

        }
    }

    private void initComponent() {
        // setupAdapter must run before AutoLoadMore.autoLoad, which needs the list with its layout
        // manager already attached.
        pullListView = (RecyclerView) findViewById(R.id.pull_refresh_list);
        setupAdapter(pullListView);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        AutoLoadMore.autoLoad(pullListView, refreshLayout);

        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        findViewById(R.id.backBtn).setOnClickListener(this);

        videoView = (SampleShortVideo) findViewById(R.id.videoView);
        videoView.setVideoId(_id);
        // 获取屏幕方向
        initOrientationUtils(videoView, videoView.getCurrentPlayer().isIfCurrentIsFullscreen());


        // 评论的点击入口
        commEdit = (TextView) findViewById(R.id.et_content);
        findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentEditPopupWindow();
            }
        });
        tvCommentcount = (TextView) findViewById(R.id.tv_comment_count);
        functionCollection = (ImageView) findViewById(R.id.function_collection);
        functionLikeit = (ImageView) findViewById(R.id.function_likeit);
        functionCollection.setOnClickListener(this);
        functionLikeit.setOnClickListener(this);
        findViewById(R.id.layout_comment_menu).setOnClickListener(this);
        findViewById(R.id.menu_share_favorite).setOnClickListener(this);
        findViewById(R.id.function_share).setOnClickListener(this);

        // The player is made full screen width with a 355:186 aspect, using integer division. A
        // 1080 px wide screen gives 1080 * 186 / 355 = 200880 / 355 = 565 px height.
        int width = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams videoParam = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        videoParam.width = width;
        videoParam.height = width * 186 / 355;
        videoView.setLayoutParams(videoParam);
        videoView.setNeedShowWifiTip(true);
        videoView.setOnNextListener(this);
        videoView.getTitleTextView().setVisibility(View.VISIBLE);
        videoView.setTopStatus();
        videoView.getBackButton().setVisibility(View.INVISIBLE);
        videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                resolveFullBtn(videoView);
            }
        });

        //设置 tag
        videoView.setPlayTag("VideoContentActivity");
        //是否根据视频尺寸，自动选择竖屏全屏，或者横屏全屏，注意，这时候默认旋转无效
        videoView.setAutoFullWithSize(true);
        //音频焦点冲突时是否释放
        videoView.setReleaseWhenLossAudio(false);
        videoView.setIsTouchWiget(true);
        videoView.setNeedLockFull(true);
        // The player's own share action reads videoInfoBean at click time, so it shares whatever
        // bean is current then, whether passed in the intent or loaded.
        videoView.setVideoAction(new VideoAction() {
            @Override
            public void shareVideo(SHARE_MEDIA platform) {
                ShareUtils.umengPlatformShare(VideoContentActivity.this, umShareListener, videoInfoBean.getTitle(), "", videoInfoBean.getPhoto(), videoInfoBean.getPath(), platform);
            }
        });
        Intent intent = getIntent();
        VideoBean videoBean = null;
        //判断是否有这个数据传递过来
        if (intent.hasExtra("video_bean")) {
            videoBean = (VideoBean) intent.getSerializableExtra("video_bean");
        }
        // bundle_other carries the start offset that openPlayer passes to setSeekOnStart, where 0
        // means play from the start, and the flag for jumping straight to comments.
        if (intent.hasExtra("bundle_other")) {
            Bundle bundle = intent.getBundleExtra("bundle_other");
            currentTime = bundle.getInt("Current_play_time", 0);
            //判断是否跳转到评论入口
            toCommend = bundle.getBoolean("to_commend", false);
        }
        // A bean passed in the intent lets playback start before the detail request returns.
        // openPlayer sets playing, so the detail response does not restart the player. An empty
        // author image list leaves the author image unset, so the default avatar shows.
        if (videoBean != null) {
            videoInfoBean = new VideoInfoBean();
            videoInfoBean.setTitle(videoBean.getTitle());
            videoInfoBean.setPlaytime(videoBean.getPlaytime());
            videoInfoBean.setVideourl(videoBean.getVideourl());
            videoInfoBean.setBiglike(videoBean.getBiglike());
            videoInfoBean.setTotalcount(videoBean.getTotalcount());
            if (videoBean.getAuthorImage().size() > 0) {
                videoInfoBean.setAuthorImage(videoBean.getAuthorImage().get(0));
            }
            if (videoBean.getPhoto() != null && videoBean.getPhoto().size() > 0) {
                videoInfoBean.setPhoto(videoBean.getPhoto().get(0));
            }
            videoInfoBean.setAuthorName(videoBean.getAuthorName());
            videoInfoBean.set_id(videoBean.get_id());
            openPlayer();
        }
    }

    /**
     * Sections of the detail list, created in setupAdapter and setAdapterDatas.
     */
    private RecyclerView pullListView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    /**
     * Ordered section list given to delegateAdapter. Its order is the on-screen order, and the
     * comment jump positions are computed from it.
     */
    private List<DelegateAdapter.Adapter> adapters;
    // 视频详情
    private VideoInfoAdapter infoAdapter;
    private TextTitleAdapter titlecomAdapter;
    private NoCommentAdapter noCommentAdapter;
    private CommentAdapter commentAdapter;
    private XgVideoAdapter xgAdapter;

    private TextView tvCommentcount;
    private ImageView functionCollection;
    private ImageView functionLikeit;
    private TextView commEdit;
    private SampleShortVideo videoView;

    protected OrientationUtils orientationUtils;

    /**
     * The list gets its own view pool and the scroll listener that finishes the second step of
     * smoothMoveToPosition. The adapter list starts empty and stays empty until the first
     * successful detail load fills it.
     */
    private void setupAdapter(RecyclerView recyclerView) {
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerViewListener());
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        adapters = new LinkedList<>();
    }

    private void setAdapterDatas() {
        // Each successful fresh load writes a history entry. The id is parsed as a long, so a
        // non-numeric id throws here; handleMessage catches it, and none of the sections below are
        // built.
        HistoryDataSource.getInstance(this).createNewsHistory(Long.parseLong(videoInfoBean.get_id()), videoInfoBean.getSource_name(), videoInfoBean.getTitle(), videoInfoBean.getChanged(), videoInfoBean.getPhoto(), videoInfoBean.getDoctype());
        // The section list is built only once, on the first successful load. A refresh swaps in a
        // new info row; load-mores reach the list only through commentAdapter. The order in which
        // adapters are added fixes the row positions used by the comment jumps.
        if (infoAdapter == null) {
            infoAdapter = new VideoInfoAdapter(this, videoInfoBean, this);
            adapters.add(infoAdapter);
            // The related-video section (videos, the "more" row, then a half-height spacer) is
            // added only when the first load returned related videos. Without it toMore cannot be
            // reached and xgAdapter stays null.
            if (videoXGBeanList != null && videoXGBeanList.size() > 0) {
                if (xgAdapter == null) {
                    xgAdapter = new XgVideoAdapter(this, this);
                    xgAdapter.setListDatas(videoXGBeanList);
                    adapters.add(xgAdapter);
                    VideoMoreAdapter videoMoreAdapter = new VideoMoreAdapter(new LinearLayoutHelper(), this, this);
                    adapters.add(videoMoreAdapter);
                    HolderAdapter holderAdapter = new HolderAdapter(new LinearLayoutHelper(), this);
                    holderAdapter.setHolderHight(0.5f);
                    holderAdapter.setShowHolder(true);
                    adapters.add(holderAdapter);
                }
            }
            if (titlecomAdapter == null) {
                // The title, no-comment and comment sections exist only if the first page returned
                // comments. If it did not, commentAdapter is created when the first comment is posted.
                if (commentBeanList != null && commentBeanList.size() > 0) {
                    // Row order from here is an 8f spacer, the latest-comments title, the
                    // no-comment row, then the comment rows.
                    HolderAdapter holderAdapter = new HolderAdapter(new LinearLayoutHelper(), this);
                    holderAdapter.setHolderHight(8f);
                    holderAdapter.setShowHolder(true);
                    adapters.add(holderAdapter);
                    titlecomAdapter = new TextTitleAdapter(new LinearLayoutHelper(), this, "最新评论");
                    adapters.add(titlecomAdapter);
                    noCommentAdapter = new NoCommentAdapter(new LinearLayoutHelper(), this, this);
                    adapters.add(noCommentAdapter);
                    // This always passes true, because the enclosing check already required a
                    // non-empty comment list.
                    noCommentAdapter.setHasComment(commentBeanList != null && commentBeanList.size() > 0);
                    commentAdapter = new CommentAdapter(new LinearLayoutHelper(), this, commentBeanList, videoInfoBean, _id, tabName);
                    commentAdapter.regListener(this);
                    adapters.add(commentAdapter);
                }
                // A white 10f spacer is always the last section. The post-comment path inserts a
                // new commentAdapter at adapters.size() - 1, just before it.
                HolderAdapter holderAdapter = new HolderAdapter(new LinearLayoutHelper(), this);
                holderAdapter.setHolderHight(10f);
                holderAdapter.setShowHolder(true);
                holderAdapter.setWhiteHolder(true);
                adapters.add(holderAdapter);
            }
            delegateAdapter.setAdapters(adapters);
            // 评论入口定位到
            if (toCommend) {
                // The target counts the related rows when they exist: with xgAdapter reporting 5
                // items it scrolls to 7, and without related videos it scrolls to 1. The same
                // formula is used by the comment menu button in onClick.
                pullListView.scrollToPosition(xgAdapter == null ? 1 : xgAdapter.getItemCount() + 2);
            }
        } else {
            // A pull-to-refresh: the info row takes the reloaded bean, and every row, the reloaded
            // comments among them, is bound again.
            adapters.set(adapters.indexOf(infoAdapter), infoAdapter = new VideoInfoAdapter(this, videoInfoBean, this));
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
        }
        // A count of "0" or an empty value hides the badge, and a positive count shows it through
        // BaseUtils.getDisplayCount. A non-numeric value throws, and handleMessage catches and
        // logs it.
        if (!TextUtils.isEmpty(videoInfoBean.getComm_nums())) {
            int comm_nums = Integer.parseInt(videoInfoBean.getComm_nums());
            if (comm_nums > 0) {
                tvCommentcount.setVisibility(View.VISIBLE);
                tvCommentcount.setText(BaseUtils.getDisplayCount(comm_nums));
            } else {
                tvCommentcount.setVisibility(View.GONE);
            }
        } else {
            tvCommentcount.setVisibility(View.GONE);
        }
        // An iskeep value of 1 shows the favourited icon and any other number shows the plain
        // icon. An empty value leaves the icon as it was.
        if (!TextUtils.isEmpty(videoInfoBean.getIskeep())) {
            if (Integer.parseInt(videoInfoBean.getIskeep()) == 1) {
                functionCollection.setImageResource(R.drawable.videodetails_fav);
            } else {
                functionCollection.setImageResource(R.drawable.videodetails_unfav);
            }
        }
        //点赞的红心
        if (NewsUtils.isLike(this, videoInfoBean.get_id())) {
            functionLikeit.setImageResource(R.drawable.videodetails_like);
        } else {
            functionLikeit.setImageResource(R.drawable.videodetails_unlike);
        }
    }

    /**
     * 全屏幕按键处理
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        //直接横屏
        resolveFull();
        // The orientation is flipped through orientationUtils first, then the player opens its
        // fullscreen window.
        standardGSYVideoPlayer.startWindowFullscreen(this, false, true);
    }

    private void resolveFull() {
        if (orientationUtils != null) {
            orientationUtils.resolveByClick();
        }
    }

    /**
     * 初始化屏幕方向监听器，自动旋转服务
     *
     * @param standardGSYVideoPlayer 视频播放器
     * @param land                   true：横屏，否则竖屏
     */
    private void initOrientationUtils(final StandardGSYVideoPlayer standardGSYVideoPlayer, boolean land) {
        // With sensing disabled, the recorded orientation (1 for landscape, 0 for portrait) is
        // what resolveByClick and backToProtVideo work from.
        orientationUtils = new OrientationUtils(this, standardGSYVideoPlayer);
        orientationUtils.setEnable(false);
        orientationUtils.setIsLand(land ? 1 : 0);
    }

    /**
     * Builds one of two sources. A push-launched screen reports the push click and fetches
     * targeturl, with no page number sent. Otherwise the detail endpoint gets the video id, page,
     * token, version and device id. In both cases the map step runs on an IO thread and writes the
     * shared fields, and the subscriber hands a code to handleMessage on the main thread.
     */
    private void okHttpNewsContent() {
        Flowable<JSONObject> contentFlowable = null;
        if (fromAvosPush) {
            // While fromAvosPush is true this runs on every call, so refreshes and load-mores
            // report the push click again.
            okHttpPushClick();
            contentFlowable = AppInfoUtil.getInfoInstance().updateInfoRx(targeturl, this).map(JSONObject::new);
        } else {
            String currentPageStr = currentPage + "";
            Map<String, String> params = new HashMap<>();
            params.put("video_id", _id);
            params.put("page", currentPageStr);
            params.put("token", LoginUser.TOKEN);
            params.put("version", "1110");
            params.put("sbID", BaseUtils.getImei(this));
            contentFlowable = videoRepository.videoDetail(params);
        }
        contentFlowable.map(object -> {
            Gson gson = new Gson();
            JSONObject _jo = null;
            if (fromAvosPush) {
                _jo = object.getJSONObject("pushinfo");
            } else {
                _jo = object.getJSONObject("data");
            }
            if (_jo.has("autoVid")) {
                autoVid = _jo.getString("autoVid");
            }
            // A fresh load resets the page, empties the shared comment list in place and replaces
            // the info bean and related list. A load-more skips this block and only appends.
            if (fromStart) {
                currentPage = 1;
                commentBeanList.clear();
                //视频详情
                Type videoInfoType = new TypeToken<VideoInfoBean>() {
                }.getType();
                videoInfoBean = gson.fromJson(_jo.getJSONObject("info").toString(), videoInfoType);
                //相关视频
                Type videoxgType = new TypeToken<List<VideoXGBean>>() {
                }.getType();
                videoXGBeanList = gson.fromJson(_jo.getJSONArray("xgvideo").toString(), videoxgType);
            }
            //评论信息
            Type commentType = new TypeToken<List<CommentBean>>() {
            }.getType();
            LogUtils.logi(TAG, "视频详情评论 rows", _jo.getJSONArray("rows").toString());
            List<CommentBean> beans = gson.fromJson(_jo.getJSONArray("rows").toString(), commentType);
            // Comments are appended in both modes. On a fresh load the list was just cleared, so
            // it ends up holding only page 1.
            commentBeanList.addAll(beans);
            // 返回是否有翻页
            return object.optInt("is_page");
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Integer>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(Integer integer) {
                        Message msg = NetWork.NetWorkMessage(LOAD_VIDEO_DETAIL_SUC);
                        handleMessage(msg);
                        if (integer == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed load-more rolls the page back. A failed fresh load keeps
                        // page 1.
                        if (!fromStart) {
                            currentPage--;
                        }
                        super.onError(e);
                        handleMessage(NetWork.NetWorkMessage(LOAD_VIDEO_DETAIL_FAIL));
                    }
                });
    }

    private NewsBuildPicBean mNewsBuildPicBean;

    /**
     * Loads further pages of related videos for the current city, sending the token only when
     * logged in. xgNoMore is set from data.is_page on the IO thread and checked by toMore. A
     * missing field throws, which leads to onError, where xgPage is rolled back and an error toast
     * is shown.
     */
    private void okHttpMoreHot(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        map.put("page", page + "");
        map.put("version", "1110");
        map.put("sbID", BaseUtils.getImei(this));
        if (BaseUtils.isUserLogin(this)) {
            map.put("token", LoginUser.TOKEN);
        }
        videoRepository.videoMoreHot(map)
                .map(object -> {
                    JSONObject jsonObject = object.getJSONObject("data");
                    xgNoMore = jsonObject.getInt("is_page")==0;
                    Type videoType = new TypeToken<List<VideoXGBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<VideoXGBean> videoxgList = gson.fromJson(jsonObject.getJSONArray("rows").toString(), videoType);
                    return videoxgList;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<List<VideoXGBean>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(List<VideoXGBean> list) {
                        hideProgressBar();
                        // The new page is appended to xgAdapter's existing items rather than
                        // replacing them.
                        addXgList(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        xgPage--;
                        hideProgressBar();
                        LoadingLogoManager.getInstance().deactivate();
                        super.onError(e);
                        Toast.makeText(VideoContentActivity.this, "网络信号不佳！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void okHttpPushClick() {
        contentRepository.pushClick(pushNotifiId);
    }

    /**
     * Called directly from the subscribers, which run on the main thread, not through a Handler.
     * Every call ends by finishing both the refresh and the load-more spinners, whether or not a
     * branch matched or threw. That is how failure codes and like or favourite results also stop
     * the spinners.
     */
    public void handleMessage(Message msg) {
        try {
            if (msg.what == USER_KEEP_SUCCESS) {
                JSONObject result = (JSONObject) msg.obj;
                Toast.makeText(this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                // The icon and the local iskeep value are flipped from their previous state, not
                // read from the response: "1" becomes "0", and anything else, including empty,
                // becomes "1".
                String isKeep = videoInfoBean.getIskeep();
                if (!TextUtils.isEmpty(isKeep) && isKeep.equals("1")) {
                    videoInfoBean.setIskeep("0");
                    functionCollection.setImageResource(R.drawable.videodetails_unfav);

                } else {
                    videoInfoBean.setIskeep("1");
                    functionCollection.setImageResource(R.drawable.videodetails_fav);
                }


            } else if (msg.what == LOAD_VIDEO_DETAIL_SUC) {
                LoadingLogoManager.getInstance().deactivate();
                // A fresh load starts the player only if no intent bean started it already, shows
                // the next control when autoVid is set, then builds or refreshes the sections.
                if (fromStart) {//第一次加载数据
                    LogUtils.logi(TAG, "开始 播放视频");
                    if (!playing) {
                        openPlayer();
                    }
                    if (!TextUtils.isEmpty(autoVid)) {
                        videoView.showNext(true);
                    }
                    setAdapterDatas();
                } else {
                    // A load-more redraws the comment section with the grown list. If the first
                    // page had no comments, commentAdapter is null and nothing is redrawn.
                    if (commentAdapter != null) {
                        commentAdapter.refrestListData(commentBeanList);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            } else if (msg.what == LOAD_VIDEO_DETAIL_FAIL) {
                LoadingLogoManager.getInstance().deactivate();
                Toast.makeText(this, "网络信号不佳！", Toast.LENGTH_SHORT).show();

            } else if (msg.what == POST_COMMENT_SUCCESS) { // 评论
                if (inputManager == null) {
                    inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                commEdit.setText("");
                if (popupWindow != null) {
                    popupWindow.setEditText();
                }
                if (inputManager.isActive(commEdit)) {
                    // The value 2 matches InputMethodManager.HIDE_NOT_ALWAYS.
                    inputManager.hideSoftInputFromWindow(commEdit.getWindowToken(), 2);
                }
                CommentBean mPostComment = (CommentBean) msg.obj;
                Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();
                // The new comment goes before the first comment whose commlike is "0". For
                // example, commlike values "3","1","0","0" give position 2. If none is "0", or the
                // list is empty, it goes at the end (size).
                int position = commentBeanList.size();
                for (int i = 0; i < commentBeanList.size(); i++) {
                    String commlike = commentBeanList.get(i).getCommlike();
                    if (commlike.equals("0")) { // 插入到第一条 commlike 为 0 的评论之前
                        position = i;
                        break;
                    }
                }
                commentBeanList.add(position, mPostComment);
                if (noCommentAdapter != null) {
                    noCommentAdapter.setHasComment(true);
                    noCommentAdapter.notifyDataSetChanged();
                }
                // When the first page had no comments there is no comment section yet, so one is
                // created around the shared list and inserted before the trailing white spacer.
                if (commentAdapter == null) {
                    commentAdapter = new CommentAdapter(new LinearLayoutHelper(), this, commentBeanList, videoInfoBean, _id, tabName);
                    commentAdapter.regListener(this);
                    adapters.add(adapters.size() - 1, commentAdapter);
                    delegateAdapter.setAdapters(adapters);
                }
                commentAdapter.refrestListData(commentBeanList);
                commentAdapter.notifyDataSetChanged();
            } else if (msg.what == COMM_LIKE_SUCCESS) {
                try {
                    JSONObject result = (JSONObject) msg.obj;
                    Toast.makeText(this, result.getString("msg"), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "视频详情 e", e.getMessage());
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * The favourite button requires login and otherwise shows the login dialog. The like button
     * does nothing once NewsUtils already records a like for this video. Both share ids take the
     * same path, and the comment menu scrolls to the comment area or explains that there are none.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.function_collection:
                if (BaseUtils.isUserLogin(this)) {
                    okHttpUserKeep();
                } else {
                    Dialog dialog = new UserLoginConfirmDialog(this, R.style.MediaTodayDialog);
                    dialog.show();
                }
                break;
            case R.id.function_likeit:
                // 未点过赞 点赞
                boolean liked = NewsUtils.isLike(this, videoInfoBean.get_id());
                if (!liked) {
                    okHttpCommLike();
                }
                break;
            case R.id.function_share:
            case R.id.menu_share_favorite:
                if (videoInfoBean != null) {
                    videoShare(videoInfoBean.getTitle(), videoInfoBean.getPhoto(), videoInfoBean.getPath());
                }
                break;
            case R.id.layout_comment_menu:
                // 跳转到评论
                if(commentBeanList!=null && commentBeanList.size() > 0){
                    smoothMoveToPosition(xgAdapter == null ? 1 : xgAdapter.getItemCount() + 2);
                }else{
                    //没有评论提示
                    msgDialog("当前视频尚无评论，成为楼主的机会来了");
                }
                break;
        }
    }

    private void msgDialog(String msg) {
        Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.okhttp_msg_dialog, null);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is made screen width minus BaseUtils.dip2px(this, 48).
        lp.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 48);
        dialog.getWindow().setAttributes(lp);
        TextView titleView = (TextView) dialogView.findViewById(R.id.msg_title);
        titleView.setText(msg);
        TextView okBtn = (TextView) dialogView.findViewById(R.id.positive_button);
        okBtn.setText("知道了");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Pending scroll target and flag, shared with RecyclerViewListener. move is true only while a
     * far scroll still needs its second, aligning step.
     */
    private int mIndex = 0;
    private boolean move = false;


    /**
     * Brings a row to the top of the list in one of three ways. A row at or above the first
     * visible row is reached by smoothScrollToPosition alone. A visible row is reached by
     * scrolling by its child's top. A row beyond the screen is first scrolled into view, then
     * aligned once scrolling stops. Example: rows 0 to 4 visible and target 7 scrolls toward 7 and
     * sets move; when idle, the listener scrolls by the top of child 7 - firstVisible.
     */
    private void smoothMoveToPosition(int position) {
        mIndex = position;
        pullListView.stopScroll();
        // 第一个可见位置
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // 最后一个可见位置
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            // 如果要跳转的位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            pullListView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 如果要跳转的位置已经在屏幕可见范围内，所以取出可见范围内对应的子view的top，直接smoothScrollBy滑动相应的top距离
            int movePosition = position - firstItem;
            int top = pullListView.getChildAt(movePosition).getTop();
            pullListView.smoothScrollBy(0, top);
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次滑动到该位置
            pullListView.smoothScrollToPosition(position);
            move = true;
        }
    }

    @Override
    public void toNext() {
        // Only reachable in practice after showNext(true), which handleMessage calls only when
        // autoVid is non-empty. This screen finishes, so the next video replaces it rather than
        // stacking.
        NewsUtils.openVideoDetail(this, autoVid, "0", "视频", "自动播放下一个");
        finish();
    }

    @Override
    public void toXgVideo(VideoXGBean xgBean) {
        // Copies the fields that onCreate reads back from a passed "video_bean", so the next
        // screen can start playback before its own detail request returns.
        VideoBean videoBean = new VideoBean();
        videoBean.setTitle(xgBean.getTitle());
        videoBean.setPlaytime(xgBean.getPlaytime());
        videoBean.setPhoto(xgBean.getPhoto());
        videoBean.setVideourl(xgBean.getVideourl());
        videoBean.setTotalcount(xgBean.getTotalcount());
        videoBean.set_id(xgBean.get_id());
        videoBean.setAuthorImage(xgBean.getAuthorImage());
        NewsUtils.openVideoDetail(this, xgBean.get_id(), "0", "视频", videoBean, null, "详情页_相关新闻");
        finish();
    }

    /**
     * Start offset from bundle_other. 0 means no seek.
     */
    private int currentTime;

    /**
     * Fills the player's title, play count, duration and cover from videoInfoBean, applies any
     * start offset, sets the URL and starts. Setting playing here is what keeps handleMessage from
     * calling this a second time.
     */
    private void openPlayer() {
        videoView.getTitleTextView().setText(videoInfoBean.getTitle());
        videoView.setPlayCount(videoInfoBean.getTotalcount());
        videoView.setPlayTime(videoInfoBean.getPlaytime());
        videoView.loadCoverImage(videoInfoBean.getPhoto(), R.drawable.video_load_default_big_img);
        // 设置播放起始时间
        if (currentTime != 0) {
            videoView.setSeekOnStart(currentTime);
        }
        videoView.setUpLazy(videoInfoBean.getVideourl(), true, null, null, videoInfoBean.getTitle());
        videoView.startPlay();
        playing = true;
    }

    public void videoShare(String title, String photo, String path) {
        try {
            ShareUtils.umengShare(this, umShareListener, title, "", photo, path);
        } catch (Exception e) {
            LogUtils.logi(TAG, "video share e", e.getMessage());
        }
    }

    /**
     * A status of 200 is saved locally as liked and turns the heart red. A status of 201 only
     * shows the plain heart and saves nothing. Any other status leaves the heart unchanged. The
     * info row receives every status.
     */
    private void setLikeStatus(int likeRes) {
        if (likeRes == 200) {//红色点赞
            NewsUtils.saveLike(this, videoInfoBean.get_id(), true);
            functionLikeit.setImageResource(R.drawable.videodetails_like);
        } else if (likeRes == 201) {
            functionLikeit.setImageResource(R.drawable.videodetails_unlike);
        }
        if (infoAdapter != null) {
            infoAdapter.setLikeRes(likeRes);
        }
    }

    /**
     * 视屏点赞
     */
    private void okHttpCommLike() {
        Map<String, String> map = new HashMap<>();
        map.put("sbID", BaseUtils.getImei(this));
        map.put("token", LoginUser.TOKEN);
        map.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        map.put("nid", videoInfoBean.get_id());
        map.put("like", "1");
        map.put("type", "video");
        contentRepository.newsUpon(map).subscribe(new GlobalSubscriber<JSONObject>(VideoContentActivity.this) {
            @Override
            protected void active(JSONObject result) {
                try {
                    int likeRes = result.getInt("status");
                    if (BaseUtils.isEmptyStr(videoInfoBean.getBiglike())) {//原视频没有点赞
                        videoInfoBean.setBiglike("0");
                    }
                    setLikeStatus(likeRes);
                } catch (Exception eClick) {
                    LogUtils.logi(TAG, "点赞 e", eClick.getMessage());
                }
                try {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = COMM_LIKE_SUCCESS;
                    handleMessage(msg);
                } catch (Exception eUI) {
                    handleMessage(NetWork.NetWorkMessage(387));
                    LogUtils.logi(TAG, "点赞失败 e", eUI.getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The orientation is restored first. If the player was in its window fullscreen,
        // backFromWindowFull returns true and the screen stays. Otherwise all videos are released
        // before the activity finishes.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (ShortVideoManager.backFromWindowFull(this)) {
            return;
        }
        ShortVideoManager.releaseAllVideos();
        super.onBackPressed();
    }

    /**
     * Shared by every share entry on this screen. Success shows a toast and reports the share
     * through okHttpShareUpTopics. An error message containing both checked markers gets its own
     * toast, and any other error or a null throwable gets the generic failure toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            Toast.makeText(VideoContentActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String errorInfo = t.getMessage();
                if (errorInfo != null && errorInfo.contains("错误码") && errorInfo.contains("2008")) {
                    Toast.makeText(VideoContentActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VideoContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(VideoContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(VideoContentActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");
            if (SHARE_MEDIA.QQ.equals(platform)) {
            } else if (SHARE_MEDIA.QZONE.equals(platform)) {
            }
        }
    };

    /**
     * Set on each onStart. onStop reports the elapsed milliseconds, cast to int, so a 90 second
     * visit reports 90000.
     */
    private long openPageTime;

    @Override
    protected void onStart() {
        super.onStart();
        openPageTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        // Cleared before the stay report, so any request made after this screen stops uses the
        // normal detail endpoint.
        fromAvosPush = false;
        super.onStop();
        long closePageTime = System.currentTimeMillis();
        long stayTime = closePageTime - openPageTime;
        AdsCommonRepository.getnstance().newsStay(_id, (int) stayTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onVideoPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and drops the EventBus registration made in onCreate.
        videoView.stopPlay();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends a favourite toggle for _id. On success, handleMessage shows the server message and
     * flips the local iskeep value and icon.
     */
    private void okHttpUserKeep() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("nid", _id);
        params.put("type", "videoInfo");
        contentRepository.userKeepAdd(params, this).subscribe(new GlobalSubscriber<JSONObject>(this) {
            @Override
            protected void active(JSONObject result) {
                Message msg = new Message();
                msg.obj = result;
                msg.what = USER_KEEP_SUCCESS;
                handleMessage(msg);
            }
        });
    }

    /**
     * Created on first use in the comment success paths and kept for reuse.
     */
    private InputMethodManager inputManager;
    /**
     * Built once by hideKeyboard and shared by the comment and reply flows. loadFailure and
     * postRComentSuccess dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Posts a top-level comment. hideKeyboard also shows the progress dialog, and loadFailure
     * closes it on both success and error. noReply adds merchantCode "1". If the returned comment
     * has no name, the logged-in user's name, avatar and level are filled in before
     * POST_COMMENT_SUCCESS inserts it into the list. A parse failure sends a code that
     * handleMessage does not match.
     */
    private void okHttpPostComment(String text, String facebagImgPath, boolean noReply) {
        String nickyname = LoginUser.LOGIN_USER_BEAN.getNickyname();
        if (BaseUtils.isEmptyStr(nickyname)) {
            nickyname = "";
        }
        hideKeyboard();
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("nid", videoInfoBean.get_id());
        params.put("uname", nickyname);
        params.put("subject", text);
        if (!TextUtils.isEmpty(facebagImgPath)) {
            params.put("facebag", facebagImgPath);
        }
        if (noReply) {
            params.put("merchantCode", "1");
        }
        //增加一批参数
        params.put("ip", BaseUtils.getIp(this));
        params.put("device", BaseUtils.getDeviceName());
        params.put("lat", "" + BaseUtils.getLat());
        params.put("lng", "" + BaseUtils.getLng());
        CommentRepository commentRepository = new CommentRepository();
        //commentFlowable 评论
        commentRepository.commentVideo(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {

                    @Override
                    protected void active(JSONObject object) {
                        loadFailure();
                        try {
                            final Gson gson = new Gson();
                            JSONObject dataObj = object.getJSONObject("data");
                            Type commentBeanType = new TypeToken<CommentBean>() {
                            }.getType();
                            CommentBean mPostComment = gson.fromJson(dataObj.toString(), commentBeanType);
                            if (BaseUtils.isEmptyStr(mPostComment.getName())) {
                                mPostComment.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                mPostComment.setAvatar(LoginUser.getUserAvatarPath());
                                mPostComment.setLevel_title(LoginUser.LOGIN_USER_BEAN.getLevel_title());
                            }
                            //成功
                            Message msg = new Message();
                            msg.obj = mPostComment;
                            msg.what = POST_COMMENT_SUCCESS;
                            handleMessage(msg);
                        } catch (Exception e) {
                            Message msg = NetWork.NetWorkMessage(387);//发布评论失败

                            handleMessage(msg);
                            LogUtils.logi(TAG, "发布评论失败 e", e.getMessage());
                            return;//提交失败
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadFailure();
                        super.onError(e);
                    }
                });

    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInput(1, 0);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(VideoContentActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("发布中...");
            WindowManager.LayoutParams lay = progressDialog.getWindow().getAttributes();
            lay.width = 200;
            lay.height = 100;
            lay.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(lay);
        }
        progressDialog.show();
    }

    /**
     * 关闭 progressDialog
     */
    private void loadFailure() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // 回复评论的发帖json
    private void postRComentSuccess(CommentBean mPostComment) {
        if (mNewsBuildPicBean == null) {
            mNewsBuildPicBean = new NewsBuildPicBean();
        }
        mNewsBuildPicBean.setComment(" " + mPostComment.getSubject() + " ");
        mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
        mNewsBuildPicBean.setDevice(mPostComment.getDevice());
        long currentTime = Long.parseLong(mPostComment.getChanged()) * 1000L;
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        Date date = new Date(currentTime);
        String created = formatter.format(date);
        mNewsBuildPicBean.setCreated(created);
        try {
            mNewsBuildPicBean.setPhoto(videoInfoBean.getPhoto());
        } catch (Exception e) {
        }
        mNewsBuildPicBean.setTitle(videoInfoBean.getTitle());
        replySuccess();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void replySuccess() {
        Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();
        // Reset so that sending from the reply popup again without a new showKeyboard call is
        // ignored by okHttpCommentReply.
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
        if (inputManager.isActive(commEdit)) {
            inputManager.hideSoftInputFromWindow(commEdit.getWindowToken(), 2);
        }
    }

    /**
     * Replies to the comment at mReplyPosition. The bean is captured before the request, so the
     * reply attaches to that object even if the list changes meanwhile. pid and cid are both the
     * comment's _iid. A response without "data" only closes the progress dialog.
     */
    private void okHttpCommentReply(String text, String facebagImgPath, boolean noReply) {
        hideKeyboard();
        if (mReplyPosition == -1) return;
        CommentBean currentBean = commentBeanList.get(mReplyPosition);
        final String commID = currentBean.get_iid();
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("nid", videoInfoBean.get_id());
        params.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
        params.put("pid", commID);
        params.put("cid", commID);
        params.put("subject", text);
        if (!TextUtils.isEmpty(facebagImgPath)) {
            params.put("facebag", facebagImgPath);
        }
        if (noReply) {
            params.put("merchantCode", "1");
        }

        //增加一批参数
        params.put("ip", BaseUtils.getIp(this));
        params.put("device", BaseUtils.getDeviceName());
        params.put("lat", "" + BaseUtils.getLat());
        params.put("lng", "" + BaseUtils.getLng());
        CommentRepository commentRepository = new CommentRepository();
        //commentFlowable 评论
        commentRepository.commentVideo(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {

                    @Override
                    protected void active(JSONObject object) {
                        JSONObject jo = null;
                        try {
                            jo = object.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadFailure();
                            return;
                        }
                        String replySub = jo.optString("subject");
                        // On the first reply, the child list is created if null, emptied, given
                        // the one new entry, and the reply count set to "1". Otherwise the entry
                        // is added at the front and the count incremented, "4" becoming "5". A
                        // non-numeric count is left unchanged.
                        if (currentBean.getChlids() == null || currentBean.getChlids().isEmpty()) {
                            //回复的第一条评论
                            if (currentBean.getChlids() == null) {
                                List<CommentBean.ChlidsEntity> chlidsEntities = new ArrayList<>();
                                currentBean.setChlids(chlidsEntities);
                            }
                            currentBean.getChlids().clear();
                            CommentBean.ChlidsEntity entity = new CommentBean.ChlidsEntity();
                            entity.setSubject(replySub);
                            entity.setFacebag(jo.optString("facebag"));
                            entity.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                            currentBean.getChlids().add(entity);
                            currentBean.setRpnums("1");
                        } else {
                            CommentBean.ChlidsEntity entity = new CommentBean.ChlidsEntity();
                            entity.setSubject(replySub);
                            entity.setFacebag(jo.optString("facebag"));
                            entity.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                            currentBean.getChlids().add(0, entity);
                            //rpnums  +1
                            try {
                                String rpn = "" + (Integer.parseInt(currentBean.getRpnums()) + 1);
                                currentBean.setRpnums(rpn);
                            } catch (Exception e) {
                            }
                        }
                        postRComentSuccess(currentBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadFailure();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void shareVideo(SHARE_MEDIA platform) {
        if (videoInfoBean != null) {
            ShareUtils.umengPlatformShare(this, umShareListener, videoInfoBean.getTitle(), "", videoInfoBean.getPhoto(), videoInfoBean.getPath(), platform);
        }
    }

    @Override
    public void likeVideo() {
        okHttpCommLike();
    }

    @Override
    public void showKeyWordDetail(String keyword) {
        Intent intent = new Intent(this, KeywordDetailActivity.class);
        intent.putExtra("kd", keyword);
        startActivity(intent);
    }

    /**
     * xgPage is advanced before the request and rolled back in okHttpMoreHot's onError, so a
     * failed page is asked for again next time. After a page reports is_page 0, only a toast is
     * shown.
     */
    @Override
    public void toMore() {
        if (xgNoMore) {
            Toast.makeText(this, "暂无更多", Toast.LENGTH_LONG).show();
        } else {
            xgPage++;
            showProgressBar(true, true, "");
            okHttpMoreHot(xgPage);
        }
    }

    private int xgPage = 1;
    private boolean xgNoMore = false;

    /**
     * xgAdapter is not null-checked here; the "more" row that calls toMore is added only together
     * with xgAdapter.
     */
    private void addXgList(List<VideoXGBean> list) {
        xgAdapter.addXgVideo(list);
        xgAdapter.notifyDataSetChanged();
    }

    /**
     * Top-level comment popup, built once on first use and reused, separate from the reply popup.
     */
    public NewsCommentPopupWindow popupWindow;

    /**
     * Sending requires non-empty text and a logged-in user; otherwise it shows a toast or the
     * login dialog. The comment body and face-bag path are read back from the popup, the request
     * starts, and the popup closes.
     */
    @Override
    public void showCommentEditPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new NewsCommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String value, boolean noReply) {
                    if (!TextUtils.isEmpty(value)) {
                        if (BaseUtils.isUserLogin(VideoContentActivity.this)) {
                            String msg = popupWindow.getEditText();
                            String facebagImgPath = popupWindow.getFacebag();
                            okHttpPostComment(msg, facebagImgPath, noReply);
                            popupWindow.dismiss();
                        } else {
                            Dialog dialog = new UserLoginConfirmDialog(VideoContentActivity.this, R.style.MediaTodayDialog);
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(VideoContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        popupWindow.showCommentView(this);
    }


    /**
     * Index into commentBeanList of the comment being replied to, or -1 when no reply is pending.
     */
    private int mReplyPosition = -1;

    public NewsCommentPopupWindow replypopupWindow;

    /**
     * Records which comment a reply targets before showing the reply popup, so okHttpCommentReply
     * can look it up when the user sends.
     */
    @Override
    public void showKeyboard(int position) {
        mReplyPosition = position;

        if (replypopupWindow == null) {
            replypopupWindow = new NewsCommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String value, boolean noReply) {
                    if (!TextUtils.isEmpty(value)) {
                        if (BaseUtils.isUserLogin(VideoContentActivity.this)) {
                            String msg = replypopupWindow.getEditText();
                            String facebagImgPath = replypopupWindow.getFacebag();
                            okHttpCommentReply(msg, facebagImgPath, noReply);
                            replypopupWindow.dismiss();
                        } else {
                            Dialog dialog = new UserLoginConfirmDialog(VideoContentActivity.this, R.style.MediaTodayDialog);
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(VideoContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        replypopupWindow.showCommentView(this);
    }

    /**
     * Reports a completed share of _id, sending a fixed catid.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("catid", "3");
        params.put("nid", _id);
        contentRepository.shareTopic(params);
    }

    /**
     * Second step of smoothMoveToPosition. Once scrolling stops with move set, it clears move and
     * scrolls by the target child's top to align it. The bounds check skips the step if the target
     * is still not among the laid-out children.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //当RecyclerView已经静止并且需要滚动到指定位置时
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                int m = mIndex - layoutManager.findFirstVisibleItemPosition();
                if (0 <= m && m < pullListView.getChildCount()) {
                    int top = pullListView.getChildAt(m).getTop();
                    pullListView.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
