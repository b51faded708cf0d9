/*
 * Shows the comment thread for one item, whose id comes from the launching Intent, in a
 * RecyclerView made of stacked vlayout sections: ads, a sort header, an empty placeholder, the
 * comments and a hot-discussion block. okHttpCommentList zips a paged comment request with a
 * static JSON config, and active() parses ads, hot items and rows into commentBeanList before
 * handing off to handleMessage, which deduplicates the list and redraws it. Posting and replying
 * go through commentRepository.commentPost, and their success handlers update commentBeanList,
 * fill mNewsBuildPicBean and open a share popup. The fields currentPage, lastid, commlike,
 * fromStart, mReplyPosition, pid and cid are shared by these steps, and EventBus carries comment
 * and like changes between screens.
 */
package au.com.valtevio.today.activity.news;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.comment.HotCommetNews;
import au.com.valtevio.today.beans.comment.MimiAds;
import au.com.valtevio.today.beans.content.NewsBuildPicBean;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.beans.news.ShareBean;
import au.com.valtevio.today.event.CommentLikeEvent;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.StaticRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsCommentPopupWindow;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.vadapters.news.CommentAdapter;
import au.com.valtevio.today.vadapters.news.CommentEmptyAdapter;
import au.com.valtevio.today.vadapters.news.CommentSortAdapter;
import au.com.valtevio.today.vadapters.news.ContentAdsAdapter;
import au.com.valtevio.today.vadapters.news.HotCommentAdapter;
import au.com.valtevio.today.vadapters.news.HotCommentFootAdapter;
import au.com.valtevio.today.vadapters.news.HotCommentTitleAdapter;
import au.com.valtevio.today.views.SmartListViewHead;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for two adapters: CommentAdapter calls showKeyboard when a comment is
 * tapped for reply, and CommentSortAdapter calls commentSort when the user picks an order. Every
 * network result is observed on the main thread, so the mutable fields below are only touched from
 * the UI thread.
 */
public class CommentListActivity extends SwipeActivity implements CommentAdapter.SoftKeyBoardListener, CommentSortAdapter.CommentSort {
    /**
     * Created lazily by hideKeyboard and shown for each post or reply. It is dismissed in the
     * success handlers, in postCommentFailed and in the onError callbacks of both request paths.
     */
    private ProgressDialog progressDialog;

    private String source_name = "";
    private String author = "";
    /**
     * Used as the item title in the push analytics call in onCreate and in the share analytics
     * payload built in umShareListener.onStart.
     */
    private String title = "";
    /**
     * Falls back to the default given in onCreate when the Intent has no "news_tab_name" extra. It
     * is passed to CommentAdapter and recorded with share events.
     */
    private String tabName = "";

    /**
     * Reply target ids. showKeyboard sets pid to the tapped comment's _id and sets cid to that
     * comment's cid, or to pid when cid is empty. getRequestBody sends both in non-"bread" post
     * bodies. Both are reset to "" after a reply succeeds.
     */
    private String pid = "";
    private String cid = "";

    /**
     * Also serves as the EventBus tag: replies posted from here carry it, and onEventMainThread
     * skips events with this tag because they were already applied locally.
     */
    private static final String TAG = "CommentListActivity";

    /**
     * These are message codes for handleMessage, alongside OkHttpUtils.OKHTTP_LOAD_SUCCESS and the 387 literal used there.
     */
    private static final int POST_COMMENT_SUCCESS = 113;

    /**
     * Message code that active() dispatches when a page returns zero rows. handleMessage uses it
     * to show the empty placeholder only if nothing was loaded at all.
     */
    private static final int COMMENT_END = 50;

    private CommentRepository commentRepository;

    /**
     * Item id taken from the "_id" extra. It is sent as "nid" in the list, post and reply
     * requests.
     */
    private String nid;

    private int tid;

    /**
     * Chooses which analytics call onCreate makes: the push-open event when true, the list-enter
     * event otherwise.
     */
    private boolean fromAvosPush = false;

    private CommentAdapter adapter;
    private ContentAdsAdapter adsAdapter;
    private CommentEmptyAdapter emptyAdapter;
    private CommentSortAdapter commentSortAdapter;
    private HotCommentTitleAdapter hotCommentAdapterTitle;
    private HotCommentAdapter hotCommentAdapter;
    private HotCommentFootAdapter hotCommentAdapterFoot;
    /**
     * Assigned in onCreate only after the first okHttpCommentList call has been issued. This works
     * because results are delivered through the main looper after onCreate returns.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView pullListView;

    private String thumbUrl = "";
    private NewsContentBean newsContentBean;

    private ImageView reLoadImageView;

    /**
     * Index into commentBeanList of the comment being replied to, or -1 for a top-level comment.
     * showKeyboard sets it, replySuccess resets it, and both send paths branch on it.
     */
    private int mReplyPosition = -1;

    /**
     * Paging cursor taken from the last loaded comment and sent with every request after the first
     * page. setListCurState resets both values to "0" when currentPage is 1.
     */
    private String lastid = "0";
    private String commlike = "0";

    /**
     * Page number of the next request. active() increments it after each response whose is_page is
     * non-zero, and pull-to-refresh and a sort change reset it to 1. For example, the first load
     * sends page "1" and a response with is_page 1 moves it to 2, so the next load-more sends page
     * "2" together with the last row's cursor.
     */
    private int currentPage = 1;

    /**
     * True while the current request is for page 1. In that case active() replaces the ads and hot
     * lists, starts a fresh commentBeanList and may insert the MimiAds entry.
     */
    private boolean fromStart = true;

    /**
     * Fetched lazily by replySuccess, handleMessage and postCommentSuccess. hideKeyboard uses its
     * own instance instead.
     */
    private InputMethodManager inputManager;    // 软键盘管理类
    /**
     * Backing list of the comment section. It is replaced on a first-page load and by
     * removeRepeat, so other code must read the field each time instead of keeping a reference.
     * MimiAds entries can sit in it among real comments.
     */
    private List<CommentBean> commentBeanList = new ArrayList<CommentBean>();

    public static String commentCount = "";

    /**
     * Overwritten in onCreate by the "comment_type" extra. "bread" and "yellowpage" type straight
     * into the inline EditText while other types open the popup editor, "bread" changes the
     * request bodies, and "news" opens the share dialog in the POST_COMMENT_SUCCESS branch.
     */
    private String commType = "news";
    /**
     * Sent as "type" in the "bread" post and reply bodies, and read from the "life_type" extra
     * with "rent" as its default.
     */
    private String lifetype = "rent";
    private String uid = "0";

    private EditText commEdit;

    /**
     * Summary of the last posted comment: the text padded with spaces, the nickname, the device, a
     * month-day date, the item photo and the title. It is handed to NewsBuildPicActivity and
     * supplies the title and comment used in the share texts.
     */
    private NewsBuildPicBean mNewsBuildPicBean;
    /**
     * Entries for the two rows of the share popup opened after a successful post. initShare fills
     * them once, and commentSuccessDialog turns each entry into a clickable item.
     */
    private List<ShareBean> mFirstShareList = new ArrayList<ShareBean>();
    private List<ShareBean> mSecondSShareList = new ArrayList<ShareBean>();

    /**
     * One callback shared by every share call in this activity, including the bitmap share in
     * onActivityResult.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + platform);
            try {
                // Builds the analytics payload from the city, tab, title, position and platform.
                // Any failure is only logged, so the share itself goes on.
                JSONObject response = new JSONObject();
                response.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                response.put("新闻频道", tabName);
                response.put("新闻标题", title);
                response.put("位置", "新闻详情");
                response.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(CommentListActivity.this, "新闻分享", response);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            Toast.makeText(CommentListActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // Reports the completed share to the server.
            okHttpShareUpTopics();
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String msg = t.getMessage();
                // Only a message containing both the error-code marker and that specific code gets
                // its own toast. Every other message, and a null throwable, gets the generic
                // failure toast.
                if (msg != null && msg.contains("错误码") && msg.contains("2008")) {
                    Toast.makeText(CommentListActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CommentListActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(CommentListActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CommentListActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            // For the QQ and QZONE platforms a cancel is still reported to the server, the same
            // way onResult reports a success.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.commentRepository = new CommentRepository();
        // getExtras() must not be null here. "_id", "tid" and "uid" are read without defaults, so
        // a missing "_id" leaves nid null.
        this.nid = getIntent().getExtras().getString("_id");
        this.tid = getIntent().getExtras().getInt("tid");
        this.author = getIntent().getExtras().getString("author", "");
        this.source_name = getIntent().getExtras().getString("source_name", "");
        this.title = getIntent().getExtras().getString("title", "");
        tabName = getIntent().getExtras().getString("news_tab_name", "澳洲");
        this.uid = getIntent().getExtras().getString("uid");
        fromAvosPush = getIntent().getExtras().getBoolean("from_avos_push", false);
        try {
            // A missing or mismatched extra leaves newsContentBean null. The code below that reads
            // it guards against null, either with explicit checks or with catch blocks.
            newsContentBean = (NewsContentBean)getIntent().getExtras().getSerializable("newsContentBean");
        } catch (Exception e) {
        }

        if (fromAvosPush) {
            try {
                UserUtils.setGoogleAnalytics("打开推送", "评论推送", title);
            } catch (Exception e) {
                LogUtils.logi(TAG, "打开推送统计出错");
            }
        } else {
            JSONObject response = new JSONObject();
            UserUtils.recordEvent(this, "进入新闻评论列表", response);
        }
        try {
            // Uses the item's first photo as the share thumbnail. A null bean, a null list or an
            // empty list all throw and fall back to "".
            thumbUrl = newsContentBean.getPhoto().get(0);
        } catch (Exception e) {
            thumbUrl = "";
        }
        LogUtils.log3i(TAG, "nid", nid, "tid", tid + "", "uid", uid);
        setContentView(R.layout.activity_comment);
        // Registered before the first request is made and unregistered in onDestroy. It receives
        // CommentLikeEvent in likeChange and CommentBean in onEventMainThread.
        EventBus.getDefault().register(this);
        pullListView = (RecyclerView) findViewById(R.id.freshlist);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        pullListView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        pullListView.setRecycledViewPool(viewPool);
        // The order of the addAdapter calls below sets the top-to-bottom order of the sections:
        // ads, sort header, empty placeholder, comments, then the hot title, hot list and hot
        // footer.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        pullListView.setAdapter(delegateAdapter);

        adsAdapter = new ContentAdsAdapter(new LinearLayoutHelper(), CommentListActivity.this, "comment");
        // The ads section draws its data from the "ads" array of the first-page response, which
        // active() passes to setListDatas.
        adsAdapter.setAdsFromStatic(true);
        delegateAdapter.addAdapter(adsAdapter);

        commentSortAdapter = new CommentSortAdapter(this, this);
        delegateAdapter.addAdapter(commentSortAdapter);

        emptyAdapter = new CommentEmptyAdapter(CommentListActivity.this);
        delegateAdapter.addAdapter(emptyAdapter);

        // Starts with no list; active() and the post handlers supply data later through
        // refrestListData. regListener makes reply taps call back into showKeyboard.
        adapter = new CommentAdapter(new LinearLayoutHelper(), CommentListActivity.this, null, newsContentBean, nid, tabName);
        adapter.regListener(CommentListActivity.this);
        delegateAdapter.addAdapter(adapter);

        // The three hot-discussion sections are shown only when the first page left fewer than
        // three entries in commentBeanList.
        hotCommentAdapterTitle = new HotCommentTitleAdapter(CommentListActivity.this);
        delegateAdapter.addAdapter(hotCommentAdapterTitle);

        hotCommentAdapter = new HotCommentAdapter(CommentListActivity.this);
        delegateAdapter.addAdapter(hotCommentAdapter);

        hotCommentAdapterFoot = new HotCommentFootAdapter(CommentListActivity.this);
        delegateAdapter.addAdapter(hotCommentAdapterFoot);

        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("评论列表");
        findViewById(R.id.comment_btn).setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
        // Shows the loading logo until handleMessage calls deactivate at the end of the first
        // response.
        LoadingLogoManager.getInstance().activate(CommentListActivity.this);
        // This must run before initComponent, which reads commType to decide how the input field
        // behaves.
        commType = getIntent().getExtras().getString("comment_type");
        lifetype = getIntent().getExtras().getString("life_type", "rent");
        initComponent();
        okHttpCommentList();
        refreshLayout = findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        // Load-more keeps the current page and cursor. Refresh sets currentPage to 1 so that
        // setListCurState resets the cursor and sets fromStart, which rebuilds the list from
        // scratch.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                okHttpCommentList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                okHttpCommentList();

            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);
        initShare();
    }

    /**
     * Events posted by this same activity are ignored. For any other event, refreshLike updates
     * the matching comment's like counts and returns whether the list needs a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void likeChange(CommentLikeEvent messageEvent) {
        if(messageEvent.getCurrentPage() == this){
            return;
        }
        if (adapter.refreshLike(messageEvent.getComId(), messageEvent.getLikeComm(), messageEvent.getDisLike())) adapter.notifyDataSetChanged();

    }

    // Called when a CommentBean is posted on the EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentBean event) {
        LogUtils.logi("NewsContentActivity", "event.getMsg", "" + event.getSubject());

        try {
            // Replies sent from this screen carry TAG and were already applied in
            // okHttpCommentReply, so they are skipped here. A null tag throws, and the outer catch
            // silently drops the event.
            if (event.getTag().equals(TAG)) {
                return;
            }

            for (int i = 0;i < commentBeanList.size();i++) {
                CommentBean commentBean = commentBeanList.get(i);

                // Finds the parent comment whose _id equals the event's cid. If the parent already
                // has children, the new child goes first and rpnums goes up by one (for example
                // "4" becomes "5", and a non-numeric value is left as it is). Otherwise the child
                // list is reset to this single child and rpnums is set to "1".
                if (commentBean.get_id().equals(event.getCid())) {
                    if (commentBean.getChlids() != null && !commentBean.getChlids().isEmpty()) {
                        CommentBean.ChlidsEntity entity = new CommentBean.ChlidsEntity();

                        entity.setSubject(event.getSubject());
                        entity.setFacebag(event.getFacebag());
                        entity.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                        entity.setReplyname(event.getReplyname());
                        entity.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());

                        commentBeanList.get(i).getChlids().add(0, entity);
                        try {
                            String rpnums = "" + (Integer.parseInt(commentBeanList.get(i).getRpnums()) + 1);
                            commentBeanList.get(i).setRpnums(rpnums);
                        } catch (Exception e) {
                        }
                    } else {
                        if (commentBeanList.get(i).getChlids() == null) {
                            commentBeanList.get(i).setChlids(new ArrayList<CommentBean.ChlidsEntity>());
                        }
                        commentBeanList.get(i).getChlids().clear();

                        CommentBean.ChlidsEntity entity = new CommentBean.ChlidsEntity();
                        entity.setSubject(event.getSubject());
                        entity.setFacebag(event.getFacebag());
                        entity.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                        entity.setReplyname(event.getReplyname());
                        entity.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());

                        commentBeanList.get(i).getChlids().add(entity);
                        commentBeanList.get(i).setRpnums("1");
                    }

                    // The redraw happens once for each matching parent, inside the loop.
                    adapter.refrestListData(commentBeanList);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initComponent() {
        commEdit = (EditText) findViewById(R.id.et_content);
        // For every type other than "bread" and "yellowpage", the EditText cannot take focus and
        // acts only as a button that opens the popup editor. ADJUST_NOTHING keeps the layout from
        // moving when a keyboard appears.
        if (!commType.equals("bread") && !commType.equals("yellowpage")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            commEdit.setFocusable(false);
            commEdit.setFocusableInTouchMode(false);
            commEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCommentEditPopupWindow();
                }
            });
        }
        findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the inline field. In popup mode this is usually empty because commEdit
                // cannot be focused, so the empty-content toast is shown.
                String content = commEdit.getText().toString();
                if (BaseUtils.isEmptyStr(content)) {
                    Toast.makeText(CommentListActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A user who is not logged in gets the login prompt, and the button stays enabled.
                if (BaseUtils.isUserLogin(CommentListActivity.this)) {
                    // Disabled to block double sends. It is set enabled again in handleMessage,
                    // postCommentSuccess, postRComentSuccess and the post and reply error handlers.
                    findViewById(R.id.comment_btn).setEnabled(false);
                    // 有position则回复评论，否则发表评论
                    if (mReplyPosition == -1) {
                        // 此时是正文评论，并没有回复其他人
                        okHttpPostComment(content,"", false);

                    } else {
                        // 此时是回复评论
                        okHttpCommentReply(content,"", false);
                    }
                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(CommentListActivity.this,
                            R.style.MediaTodayDialog);
                    dialog.show();
                }


            }
        });

        // This image is shown after a failed load. Tapping it hides it, shows the loading logo
        // again and repeats the request with the current page state.
        reLoadImageView = (ImageView) findViewById(R.id.reLoadImage);
        reLoadImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                reLoadImageView.setVisibility(View.INVISIBLE);
                LoadingLogoManager.getInstance().activate(CommentListActivity.this);
                okHttpCommentList();
            }
        });

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads one page of comments. The config source is mapped to its "mimiComment_point" object,
     * and any error becomes an empty JSONObject, so a missing config never fails the zip. Only the
     * comment request itself can reach onError.
     */
    private void okHttpCommentList() {
        Flowable<JSONObject> pointMap =  StaticRepository.getnstance().getJson(this).map(new Function<JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject jsonObject) throws Exception {
                JSONObject pointJson = jsonObject.getJSONObject("mimiComment_point");
                return pointJson;
            }
        }).onErrorReturnItem(new JSONObject()).subscribeOn(Schedulers.newThread());
        // Must run before the params are built, because it sets lastid, commlike and fromStart
        // from currentPage and the last loaded row.
        String pageStr = setListCurState(commentBeanList);
        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", nid);
        params.put("token", LoginUser.TOKEN);
        params.put("lastid", lastid);
        params.put("commlike", commlike);
        params.put("page", pageStr);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("version", "1110");
        // The sort order chosen through commentSort, sent as an int string.
        params.put("issort", currentSort + "");
        // zip emits once both sources have emitted. The config object is stored under
        // "mimiComment_point" in the comment response so that active() finds it there.
        Flowable.zip(commentRepository.commList(params), pointMap, new BiFunction<JSONObject, JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject jsonObject, JSONObject mimiCommentPoint) throws Exception {
                jsonObject.put("mimiComment_point", mimiCommentPoint);
                return jsonObject;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject jsonObject) {
                // Closes the spinner that commentSort shows before reloading.
                hideProgressBar();
                try {
                    Gson gson = new Gson();
                    JSONObject rsJson = jsonObject.getJSONObject("data");

                    // First page only: the ads and the hot list are replaced, and commentBeanList
                    // starts over. An array that prints as "[]" is skipped, so the previous ads or
                    // hot items stay in place.
                    if (fromStart) {
                        if (rsJson.has("ads")) {
                            if (!rsJson.get("ads").toString().equals("[]")) {
                                JSONArray payloadsJsonArray = rsJson.getJSONArray("ads");
                                Type listType = new TypeToken<List<AdBean>>() {
                                }.getType();
                                List<AdBean> payloads = gson.fromJson(payloadsJsonArray.toString(), listType);
                                adsAdapter.setListDatas(payloads);
                                adsAdapter.notifyDataSetChanged();
                            }
                        }
                        if (rsJson.has("hotDiscuss")) {
                            if (!rsJson.get("hotDiscuss").toString().equals("[]")) {
                                JSONArray hotCommJsonArray = rsJson.getJSONArray("hotDiscuss");
                                Type listType = new TypeToken<List<HotCommetNews>>() {
                                }.getType();
                                List<HotCommetNews> payloads = gson.fromJson(hotCommJsonArray.toString(), listType);
                                hotCommentAdapter.setListDatas(payloads);
                            }
                        }
                        // This is a new list instance. The adapter sees it only when
                        // handleMessage(OKHTTP_LOAD_SUCCESS) calls refrestListData.
                        commentBeanList = new ArrayList<CommentBean>();
                    }

                    if (rsJson.has("topic")) {
                        if (!rsJson.get("topic").toString().equals("[]")) {
                            JSONObject topicJson = rsJson.getJSONObject("topic");
                            if (topicJson.has("comm_nums")) {
                                String commentCount = topicJson.getString("comm_nums");
                                commentSortAdapter.setCommentCount(commentCount);
                            }
                        }
                    }

                    // An is_page of 0 turns load-more off. Any other value turns it on and moves
                    // currentPage forward. If the key is missing, both stay as they were.
                    if (rsJson.has("is_page")) {
                        if (rsJson.getInt("is_page") == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                            currentPage++;
                        }
                    }
                    // "rows" is required. If it is missing, a JSONException is thrown and the
                    // request ends on the error-code path below.
                    JSONArray jsonArray = rsJson.getJSONArray("rows");
                    Type listType = new TypeToken<List<CommentBean>>() {
                    }.getType();
                    List<CommentBean> payloads = gson.fromJson(jsonArray.toString(), listType);

                    if (payloads != null) {
                        if (payloads.size() > 0) {
                            commentBeanList.addAll(payloads);

                            if (fromStart) {
                                if (rsJson.has("mimiAds") && !rsJson.get("mimiAds").toString().equals("[]")) {
                                    if (jsonObject.has("mimiComment_point")) {
                                        JSONObject mimiCommentPoint = jsonObject.getJSONObject("mimiComment_point");
                                        if (mimiCommentPoint.has("content")) {
                                            int position = mimiCommentPoint.getInt("content");
                                            // The config's "content" value is a 1-based slot, and
                                            // the ad goes at index position-1. For example,
                                            // content 3 with ten rows puts the ad third. Content 3
                                            // with two rows puts it at index 2, which appends it.
                                            // A value of 0 or less skips the ad.
                                            if (position > 0 && commentBeanList.size() >= position - 1) {
                                                String title = jsonObject.getJSONObject("mimiComment_point").getString("ready_title");
                                                MimiAds mimiAds =  gson.fromJson(rsJson.get("mimiAds").toString(), MimiAds.class);
                                                mimiAds.setReadyTitle(title);
                                                commentBeanList.add(position - 1, mimiAds);
                                            }
                                        }
                                    }

                                }
                            }

                            // This is a direct call on the main thread, not through a Handler.
                            // OKHTTP_LOAD_SUCCESS removes duplicates and pushes the list to the adapter.
                            Message msg = NetWork.NetWorkMessage(OkHttpUtils.OKHTTP_LOAD_SUCCESS);
                            // Called directly rather than through a Handler, so deduplication and
                            // the redraw finish before the hot-block check below reads the list
                            // size.
                            handleMessage(msg);
                        } else {
                            // An empty page leads to COMMENT_END. The placeholder is shown only if
                            // the list as a whole is still empty.
                            Message msg = NetWork.NetWorkMessage(COMMENT_END);
                            handleMessage(msg);
                        }
                        if (fromStart) {
                            // Counts every entry, including a MimiAds entry. For example, two
                            // comments plus one ad gives 3, which hides the hot block.
                            hotCommentAdapterTitle.setShowHot(commentBeanList.size() < 3);
                            hotCommentAdapter.setShowHot(commentBeanList.size() < 3);
                            hotCommentAdapterFoot.setShowHot(commentBeanList.size() < 3);
                        }
                    }
                } catch (JSONException e) {
                    // This code matches no branch in handleMessage. Only the shared tail runs: the
                    // send button is enabled again, the logo is hidden and the refresh indicators
                    // are closed.
                    Message msg = NetWork.NetWorkMessage(387);
                    handleMessage(msg);
                    LogUtils.logi(TAG, "评论列表请求失败 e", e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressBar();
                super.onError(e);
                // A ResultException is handled by the superclass. Any other error also goes
                // through handleMessage so that the loading logo is hidden and the refresh or
                // load-more indicator is stopped.
                if (!(e instanceof ResultException)){
                    Message msg = NetWork.NetWorkMessage(387);
                    handleMessage(msg);
                }
            }
        });
    }

    /**
     * Called through postRComentSuccess after a reply. It clears the reply target so the next send
     * becomes a top-level comment, redraws the list, empties the input and hides the keyboard if
     * it is active.
     */
    private void replySuccess() {
        Toast.makeText(CommentListActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
        mReplyPosition = -1;
        pid = "";
        cid = "";
        if (adapter != null) {
            adapter.refrestListData(commentBeanList);
            adapter.notifyDataSetChanged();
        }
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        commEdit.setText("");
        if (inputManager.isActive(commEdit)) {
            inputManager.hideSoftInputFromWindow(commEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Dispatches on msg.what: OKHTTP_LOAD_SUCCESS means the list loaded, COMMENT_END means the page was empty, and
     * POST_COMMENT_SUCCESS means a posted comment. The finishLoadMore and finishRefresh calls at
     * the end sit outside the try, so they run even if a branch throws.
     */
    public void handleMessage(Message msg) {
        try {
            if (msg.what == OkHttpUtils.OKHTTP_LOAD_SUCCESS) {
                emptyAdapter.setHasComment(true);
                // removeRepeat returns a list that is assigned back to the field, so later inserts
                // and the adapter both use the deduplicated list.
                commentBeanList = OkHttpUtils.removeRepeat(commentBeanList);
                adapter.refrestListData(commentBeanList);
                LogUtils.logi(TAG, "评论列表请求成功 size", commentBeanList.size() + "");
                adapter.notifyDataSetChanged();

            } else if (msg.what == COMMENT_END) {
                if (commentBeanList.size() <= 0) {
                    emptyAdapter.setHasComment(false);
                }

            } else if (msg.what == POST_COMMENT_SUCCESS) {
                emptyAdapter.setHasComment(true);

                if (inputManager == null) {
                    inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                commEdit.setText("");
                if (inputManager.isActive(commEdit)) {
                    inputManager.hideSoftInputFromWindow(commEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                CommentBean jObject = (CommentBean)msg.obj;

                if (mNewsBuildPicBean == null) {
                    mNewsBuildPicBean = new NewsBuildPicBean();
                }

                mNewsBuildPicBean.setComment(" " + jObject.getSubject() + " ");
                mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
                mNewsBuildPicBean.setDevice(jObject.getDevice());

                long time = Long.parseLong(jObject.getChanged()) * 1000;
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                String date = sdf.format(new Date(time));
                mNewsBuildPicBean.setCreated(date);

                try {
                    mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
                } catch (Exception e) {
                }

                if (newsContentBean != null) {
                    mNewsBuildPicBean.setTitle(newsContentBean.getTitle());
                } else {
                    mNewsBuildPicBean.setTitle(jObject.getTitle());
                }

                Toast.makeText(CommentListActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
                if (commType.equals("news")) {
                    commentSuccessDialog(jObject.get_id());
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // 插在第一条commlike为"0"的评论前，没有则放到末尾
                int pos = 0;
                while (pos < commentBeanList.size() && !commentBeanList.get(pos).getCommlike().equals("0")) {
                    pos++;
                }

                if (BaseUtils.isEmptyStr(pid) && BaseUtils.isEmptyStr(cid)) {
                    commentBeanList.add(pos, jObject);
                } else {
                    for (int i = 0;i < commentBeanList.size();i++) {
                        CommentBean commentBean = commentBeanList.get(i);

                        if (commentBean.get_iid().equals(jObject.getCid())) {
                            if (commentBean.getChlids() != null && !commentBean.getChlids().isEmpty()) {
                                CommentBean.ChlidsEntity entity = new CommentBean.ChlidsEntity();
                                entity.setSubject(jObject.getSubject());
                                entity.setFacebag(jObject.getFacebag());
                                entity.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());

                                commentBean.getChlids().add(0, entity);
                                try {
                                    String rpnums = "" + (Integer.parseInt(commentBean.getRpnums()) + 1);
                                    commentBean.setRpnums(rpnums);
                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "rpnums error");
                                }
                            } else {
                                if (commentBean.getChlids() == null) {
                                    commentBean.setChlids(new ArrayList<CommentBean.ChlidsEntity>());
                                }

                                commentBean.getChlids().clear();
                                CommentBean.ChlidsEntity entity = new CommentBean.ChlidsEntity();
                                entity.setSubject(jObject.getSubject());
                                entity.setFacebag(jObject.getFacebag());
                                entity.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                commentBean.getChlids().add(entity);
                                commentBean.setRpnums("1");
                            }
                        }
                    }
                }

                if (adapter != null) {
                    adapter.refrestListData(commentBeanList);
                    adapter.notifyDataSetChanged();
                }
                pid = "";
                cid = "";
            }
            // Runs after every branch: the send button is enabled again and the loading logo is
            // hidden. An exception inside a branch skips these two lines, but the refresh calls
            // below still run.
            findViewById(R.id.comment_btn).setEnabled(true);
            LoadingLogoManager.getInstance().deactivate();
        } catch (Exception e) {
            LogUtils.logi(TAG, "e", e.getMessage());
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Decides the page parameter and the paging cursor. On page 1 it sets fromStart and resets
     * lastid and commlike to "0". On a later page it copies _id and commlike from the last entry.
     * For example, currentPage 3 with a last row of _id "812" and commlike "5" gives lastid "812",
     * commlike "5" and page "3".
     */
    private <T> String setListCurState(List<T> dataList) {
        String page = "";
        if (currentPage == 1) {
            fromStart = true;
            commlike = "0";
            lastid = "0";
            page = 1 + "";
        } else {
            fromStart = false;
            T t = dataList.get(dataList.size() - 1);
            if (t instanceof CommentBean) {
                CommentBean comment = (CommentBean) t;
                commlike = comment.getCommlike();
                lastid = comment.get_id();
            }
            page = currentPage + "";
        }
        return page;
    }

    /**
     * Builds the reply body for the comment at mReplyPosition. That comment's _iid is sent as both
     * "pid" and "cid", and the local variable shadows the cid field. The "bread" body also adds
     * "type".
     */
    private Map<String, String> getReplyRequest(String content) {
        Map<String, String> map = new HashMap<String, String>();
        String cid = commentBeanList.get(mReplyPosition).get_iid();
        if (commType.equals("bread")) {
            map.put("token", LoginUser.TOKEN);
            map.put("sbID", BaseUtils.getImei(this));
            map.put("nid", nid);
            map.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
            map.put("pid", cid);
            map.put("cid", cid);
            map.put("type", lifetype);
            map.put("subject", content);
            map.put("ip", BaseUtils.getIp(this));
            map.put("device", BaseUtils.getDeviceName());
            map.put("lat", BaseUtils.getLat() + "");
            map.put("lng", BaseUtils.getLng() + "");
        } else {
            map.put("token", LoginUser.TOKEN);
            map.put("sbID", BaseUtils.getImei(this));
            map.put("nid", nid);
            map.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
            map.put("pid", cid);
            map.put("cid", cid);
            map.put("subject", content);
            map.put("ip", BaseUtils.getIp(this));
            map.put("device", BaseUtils.getDeviceName());
            map.put("lat", BaseUtils.getLat() + "");
            map.put("lng", BaseUtils.getLng() + "");
        }
        return map;
    }

    /**
     * 回复评论
     */
    private void okHttpCommentReply(String subject, String facebag, boolean isBusiness) {
        hideKeyboard();
        if (mReplyPosition == -1) {
            //　此时没有选择人回复，所以无视
            return;
        }

        CommentBean comment = commentBeanList.get(mReplyPosition);

        Map<String, String> map = getReplyRequest(subject);
        if (!TextUtils.isEmpty(facebag)) {
            map.put("facebag", facebag);
        }
        if (isBusiness) {
            map.put("merchantCode", "1");
        }
        commentRepository.commentPost(map, commType).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject jsonObject) {
                JSONObject data = null;
                try {
                    data = jsonObject.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Type type = new TypeToken<CommentBean>() {
                }.getType();
                Gson gson = new Gson();
                // A "data" object that is missing or empty is sent to onError, which shows the
                // failure toast and enables the button again.
                if (data == null || data.length() == 0) {
                    onError(new Exception());
                    return;
                }
                String chlids_subject = data.optString("subject");
                CommentBean commentBean = gson.fromJson(data.toString(), type);
                // Adds the returned reply to the parent locally, the same way onEventMainThread
                // does: first in the list with rpnums plus one when children already exist, or as
                // the only child with rpnums "1" otherwise.
                if (comment.getChlids() != null && !comment.getChlids().isEmpty()) {
                    CommentBean.ChlidsEntity entity = new CommentBean.ChlidsEntity();

                    entity.setSubject(chlids_subject);
                    entity.setCid(commentBean.getCid());
                    entity.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                    entity.setReplyname(commentBean.getReplyname());

                    comment.getChlids().add(0, entity);
                    try {
                        String rpnums = "" + (Integer.parseInt(comment.getRpnums()) + 1);
                        comment.setRpnums(rpnums);
                    } catch (Exception e) {
                    }
                } else {
                    if (comment.getChlids() == null) {
                        comment.setChlids(new ArrayList<CommentBean.ChlidsEntity>());
                    }
                    comment.getChlids().clear();

                    CommentBean.ChlidsEntity entity = new CommentBean.ChlidsEntity();
                    entity.setCid(commentBean.getCid());
                    entity.setSubject(chlids_subject);
                    entity.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                    entity.setReplyname(commentBean.getReplyname());

                    comment.getChlids().add(entity);
                    comment.setRpnums("1");
                }
                // The parent takes the cid from the response and the current user's photo before
                // the success handling and the redraw.
                comment.setCid(commentBean.getCid());
                comment.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());

                postRComentSuccess(comment);

                // Sends a copy to other screens. The TAG on it makes this activity's own
                // subscriber skip it, so the reply is not added twice.
                CommentBean eventBus = new CommentBean();
                eventBus.setCid(commentBean.getCid());
                eventBus.setSubject(chlids_subject);
                eventBus.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                eventBus.setReplyname(commentBean.getReplyname());
                eventBus.setSubject(chlids_subject);
                eventBus.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());
                eventBus.setTag(TAG);
                EventBus.getDefault().post(eventBus);
            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if(e instanceof ResultException) {
                    Toast.makeText(CommentListActivity.this, ((ResultException) e).getMessage(), Toast.LENGTH_SHORT).show();
                }else {
                    postCommentFailed();
                }
                findViewById(R.id.comment_btn).setEnabled(true);
            }

        });


    }

    /**
     * Built once on first use and reused afterwards, so its send listener and its state last for
     * the whole life of the activity.
     */
    public NewsCommentPopupWindow popupWindow;
    public void showCommentEditPopupWindow() {
        if(popupWindow == null) {
            popupWindow = new NewsCommentPopupWindow(CommentListActivity.this,
                    new CommentPopupWindow.OnSendListener() {
                        @Override
                        public void onSend(String content, boolean isBusiness) {
                            // The callback's content is checked first. The text actually sent and
                            // the facebag are then read again from the popup before the call
                            // chooses between a top-level post and a reply using mReplyPosition.
                            if (!TextUtils.isEmpty(content)) {
                                if (BaseUtils.isUserLogin(CommentListActivity.this)) {
                                    content = popupWindow.getEditText();
                                    String facebag = popupWindow.getFacebag();
                                    if (mReplyPosition == -1) {
                                        // 此时是正文评论，并没有回复其他人
                                        okHttpPostComment(content,facebag, isBusiness);

                                    } else {
                                        // 此时是回复评论
                                        okHttpCommentReply(content,facebag, isBusiness);

                                    }
                                    popupWindow.dismiss();
                                } else {
                                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(CommentListActivity.this,
                                            R.style.MediaTodayDialog);
                                    dialog.show();
                                }
                            } else {
                                Toast.makeText(CommentListActivity.this, "内容为空",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        popupWindow.showCommentView(CommentListActivity.this);
    }

    /**
     * 隐藏键盘并请求接口
     * @param content
     */
    private void okHttpPostComment(String content,String facebag, boolean isBusiness) {
        hideKeyboard();
        Map<String, String> map = getRequestBody(commType, content);
        if (!TextUtils.isEmpty(facebag)) {
            map.put("facebag", facebag);
        }
        if (isBusiness) {
            map.put("merchantCode", "1");
        }
        commentRepository.commentPost(map, commType).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject object) {
                Type type = new TypeToken<CommentBean>() {
                }.getType();
                Gson gson = new Gson();

                JSONObject data = null;
                try {
                    data = object.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing or empty "data" object goes to the same failure path as a network
                // error.
                if (data==null||data.length()==0){
                    onError(new Exception());
                    return;
                }
                CommentBean jObject = gson.fromJson(data.toString(), type);
                jObject.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                jObject.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());
                jObject.setLevel_title(LoginUser.LOGIN_USER_BEAN.getLevel_title());

                postCommentSuccess(jObject);
                jObject.setType("1");
                EventBus.getDefault().post(jObject);
            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if(e instanceof ResultException) {
                    Toast.makeText(CommentListActivity.this, ((ResultException) e).getMessage(), Toast.LENGTH_SHORT).show();
                }else {
                    postCommentFailed();
                }
                findViewById(R.id.comment_btn).setEnabled(true);
            }
        });

    }
    /**
     * Shown for any failure that is not a ResultException. A ResultException shows its own message
     * instead.
     */
    private void postCommentFailed() {
        Toast.makeText(CommentListActivity.this, "网络问题 发布评论失败！", Toast.LENGTH_SHORT)
                .show();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs the steps after a successful top-level post: clears both editors, hides the empty
     * placeholder, fills mNewsBuildPicBean, opens the share popup, inserts the comment and enables
     * the button again.
     */
    private void postCommentSuccess(CommentBean jObject) {
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if(popupWindow != null){
            popupWindow.setEditText();
        }

        emptyAdapter.setHasComment(true);
        commEdit.setText("");

        if (mNewsBuildPicBean == null) {
            mNewsBuildPicBean = new NewsBuildPicBean();
        }

        mNewsBuildPicBean.setComment(" " + jObject.getSubject() + " ");
        mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
        mNewsBuildPicBean.setDevice(jObject.getDevice());

        // "changed" is read as seconds since the epoch and multiplied by 1000 to get milliseconds,
        // then formatted as month-day in the device's default time zone. A value that is not
        // numeric throws out of this method.
        long time = Long.parseLong(jObject.getChanged()) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String date = sdf.format(new Date(time));
        mNewsBuildPicBean.setCreated(date);
        try {
            if (newsContentBean != null) {
                mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
                mNewsBuildPicBean.setTitle(newsContentBean.getTitle());
            }
        } catch (Exception e) {
        }

        // mNewsBuildPicBean is filled just above, before this call. The share handlers rely on
        // that order because they read its title and comment.
        commentSuccessDialog(jObject.get_id());
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // 插在第一条commlike为"0"的评论前，没有则放到末尾
        int pos = 0;
        while (pos < commentBeanList.size() && !commentBeanList.get(pos).getCommlike().equals("0")) {
            pos++;
        }
        commentBeanList.add(pos,jObject);
        if (commentBeanList.size() > 5) {
            commentBeanList.remove(commentBeanList.size() - 1);
        }
        if (adapter != null) {
            adapter.refrestListData(commentBeanList);
            adapter.notifyDataSetChanged();
        }
        findViewById(R.id.comment_btn).setEnabled(true);
    }

    /**
     * Runs after a successful reply. It fills mNewsBuildPicBean from the updated parent comment,
     * lets replySuccess reset the reply state, and then opens the share popup.
     */
    private void postRComentSuccess(CommentBean jObject) {
        if (mNewsBuildPicBean == null) {
            mNewsBuildPicBean = new NewsBuildPicBean();
        }
        if(popupWindow != null){
            popupWindow.setEditText();
        }
        mNewsBuildPicBean.setComment(" " + jObject.getSubject() + " ");
        mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
        mNewsBuildPicBean.setDevice(jObject.getDevice());
        // Same seconds-to-month-day conversion as in postCommentSuccess, applied to the parent's
        // "changed" value.
        long time = Long.parseLong(jObject.getChanged()) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String date = sdf.format(new Date(time));
        mNewsBuildPicBean.setCreated(date);
        if (newsContentBean != null) {
            try {
                mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
            } catch (Exception e) {
            }
            mNewsBuildPicBean.setTitle(newsContentBean.getTitle());
        }
        replySuccess();
        commentSuccessDialog(jObject.get_id());
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        findViewById(R.id.comment_btn).setEnabled(true);
    }

    /**
     * Builds the body for a top-level post. A blank nickname is sent as "". "bread" adds "type"
     * and leaves out "pid" and "cid". Other types send the current pid and cid fields, which are
     * empty unless showKeyboard set them.
     */
    private Map<String, String> getRequestBody(String commType, String postCommentContent) {
        String name = LoginUser.LOGIN_USER_BEAN.getNickyname();
        if (BaseUtils.isEmptyStr(name)) {
            name = "";
        }
        Map<String, String> map = new HashMap<String, String>();
        if (commType.equals("bread")) {
            map.put("token", LoginUser.TOKEN);
            map.put("sbID", BaseUtils.getImei(this));
            map.put("nid", nid);
            map.put("uname", name);
            map.put("type", lifetype);
            map.put("subject", postCommentContent);
            map.put("ip", BaseUtils.getIp(this));
            map.put("device", BaseUtils.getDeviceName());
            map.put("lat", BaseUtils.getLat() + "");
            map.put("lng", BaseUtils.getLng() + "");
        } else {
            map.put("token", LoginUser.TOKEN);
            map.put("sbID", BaseUtils.getImei(this));
            map.put("nid", nid);
            map.put("cid", cid);
            map.put("pid", pid);
            map.put("uname", name);
            map.put("subject", postCommentContent);
            map.put("ip", BaseUtils.getIp(this));
            map.put("device", BaseUtils.getDeviceName());
            map.put("lat", BaseUtils.getLat() + "");
            map.put("lng", BaseUtils.getLng() + "");
        }
        return map;
    }

    /**
     * Fills the two share rows, eight entries in the first and three in the second, once from
     * onCreate. Each tag must match a branch in commentSuccessDialog's click handlers, and calling
     * this again would add the entries twice.
     */
    private void initShare() {
        ShareBean shareBean1 = new ShareBean();
        shareBean1.setTag("buildpic");
        shareBean1.setTitle("生成图片");
        shareBean1.setDrawable(R.drawable.icon_build_pic);
        mFirstShareList.add(shareBean1);

        ShareBean shareBean2 = new ShareBean();
        shareBean2.setTag("wxfriendcircle");
        shareBean2.setTitle("微信朋友圈");
        shareBean2.setDrawable(R.drawable.icon_wechat_friend_circle);
        mFirstShareList.add(shareBean2);

        ShareBean shareBean3 = new ShareBean();
        shareBean3.setTag("wxfriend");
        shareBean3.setTitle("微信好友");
        shareBean3.setDrawable(R.drawable.icon_wechat);
        mFirstShareList.add(shareBean3);

        ShareBean shareBean4 = new ShareBean();
        shareBean4.setTag("qqfriend");
        shareBean4.setTitle("QQ好友");
        shareBean4.setDrawable(R.drawable.icon_qq);
        mFirstShareList.add(shareBean4);


        ShareBean shareBean5 = new ShareBean();
        shareBean5.setTag("sina");
        shareBean5.setTitle("新浪微博");
        shareBean5.setDrawable(R.drawable.icon_sina);
        mFirstShareList.add(shareBean5);

        ShareBean shareBean6 = new ShareBean();
        shareBean6.setTag("wxcoll");
        shareBean6.setTitle("微信收藏");
        shareBean6.setDrawable(R.drawable.icon_wechat_coll);
        mFirstShareList.add(shareBean6);

        ShareBean shareBean7 = new ShareBean();
        shareBean7.setTag("qqzone");
        shareBean7.setTitle("QQ空间");
        shareBean7.setDrawable(R.drawable.icon_qq_zone);
        mFirstShareList.add(shareBean7);

        ShareBean shareBean8 = new ShareBean();
        shareBean8.setTag("facebook");
        shareBean8.setTitle("Facebook");
        shareBean8.setDrawable(R.drawable.icon_facebook);
        mFirstShareList.add(shareBean8);

        ShareBean shareBean9 = new ShareBean();
        shareBean9.setTag("sms");
        shareBean9.setTitle("短信");
        shareBean9.setDrawable(R.drawable.icon_sms);
        mSecondSShareList.add(shareBean9);

        ShareBean shareBean10 = new ShareBean();
        shareBean10.setTag("email");
        shareBean10.setTitle("邮件");
        shareBean10.setDrawable(R.drawable.icon_email);
        mSecondSShareList.add(shareBean10);

        ShareBean shareBean11 = new ShareBean();
        shareBean11.setTag("copylink");
        shareBean11.setTitle("复制链接");
        shareBean11.setDrawable(R.drawable.icon_copylink);
        mSecondSShareList.add(shareBean11);
    }

    /**
     * 评论成功显示对话框
     */
    private void commentSuccessDialog(final String _id) {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_new_content_comment_share,
                null);
        BaseUtils.tipsEditUser(layout, CommentListActivity.this);
        LinearLayout firstLayout = (LinearLayout) layout.findViewById(R.id.ll_first);
        LinearLayout secondLayout = (LinearLayout) layout.findViewById(R.id.ll_second);
        TextView cancelView = (TextView) layout.findViewById(R.id.tv_cancel);

        final PopupWindow mPopRadio = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopRadio.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
        // Focusable plus outside-touchable with a background drawable lets a tap outside the popup
        // dismiss it.
        mPopRadio.setFocusable(true);
        mPopRadio.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(-1);
        mPopRadio.setBackgroundDrawable(cd);
        mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopRadio.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopRadio.dismiss();
            }
        });
        // The popup is shown before the rows are filled. The items below are added to the layout
        // that is already on screen.
        mPopRadio.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        for (int i = 0; i < mFirstShareList.size(); i++) {
            View contentView = getLayoutInflater().inflate(R.layout.new_content_comment_share_item, layout, false);
            contentView.setTag(mFirstShareList.get(i).getTag());
            TextView tvValue = (TextView) contentView.findViewById(R.id.tv_value);
            ImageView ivLogo = (ImageView) contentView.findViewById(R.id.iv_logo);
            tvValue.setText(mFirstShareList.get(i).getTitle());
            ivLogo.setImageResource(mFirstShareList.get(i).getDrawable());
            firstLayout.addView(contentView);

            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = "http://sydney.news-portal.example/comment/" + _id;
                    mPopRadio.dismiss();
                    // "buildpic" opens the picture builder with request code 1911, which
                    // onActivityResult matches when the picture comes back. It does nothing if no
                    // comment has been summarized yet.
                    if (v.getTag().toString().equals("buildpic")) {
                        if (mNewsBuildPicBean != null) {
                            Intent intent = new Intent(CommentListActivity.this, NewsBuildPicActivity.class);
                            intent.putExtra(v.getTag().toString(), mNewsBuildPicBean);
                            startActivityForResult(intent, 1911);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                        }
                    } else if (v.getTag().toString().equals("wxfriendcircle")) {
                        String title = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《"
                                + mNewsBuildPicBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengWxccShare(title, url);
                    } else if (v.getTag().toString().equals("wxfriend")) {
                        String title = "来自好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "的评论";
                        String description = "《" + mNewsBuildPicBean.getTitle() + "》快来跟帖吧!";
                        umengWeixShare(title, description, url);
                    } else if (v.getTag().toString().equals("qqfriend")) {
                        String title = "来自好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "的评论";
                        String description = "《" + mNewsBuildPicBean.getTitle() + "》快来跟帖吧!";
                        umengQFriendShare(title, description, url);

                    } else if (v.getTag().toString().equals("sina")) {
                        String title = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《"
                                + mNewsBuildPicBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengSWbShare(title, url);
                    } else if (v.getTag().toString().equals("wxcoll")) {
                        String title = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《"
                                + mNewsBuildPicBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengWxCollShare(title, url);
                    } else if (v.getTag().toString().equals("qqzone")) {
                        String title = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《"
                                + mNewsBuildPicBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengQZoneShare(title, url);

                    } else if (v.getTag().toString().equals("facebook")) {
                        String title = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《"
                                + mNewsBuildPicBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengfacebookShare(title, url);
                    }
                }
            });

        }

        for (int i = 0; i < mSecondSShareList.size(); i++) {
            View contentView = getLayoutInflater().inflate(R.layout.new_content_comment_share_item, layout, false);
            contentView.setTag(mSecondSShareList.get(i).getTag());
            TextView tvValue = (TextView) contentView.findViewById(R.id.tv_value);
            ImageView ivLogo = (ImageView) contentView.findViewById(R.id.iv_logo);
            tvValue.setText(mSecondSShareList.get(i).getTitle());
            ivLogo.setImageResource(mSecondSShareList.get(i).getDrawable());
            secondLayout.addView(contentView);

            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   mPopRadio.dismiss();
                    String url = "http://sydney.news-portal.example/comment/" + _id;
                    // The SMS text embeds the nickname, the item title, the padded comment and the
                    // link. The email text is built the same way, and copy-link puts only the link
                    // on the clipboard.
                    if (v.getTag().toString().equals("sms")) {
                        String title = "来自今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "对《"
                                + mNewsBuildPicBean.getTitle() + "》的评论：“" + mNewsBuildPicBean.getComment()
                                + "”。下载今日澳洲，查看更多精彩评论:" + url;
                        umengSmsShare(title, url);
                    } else if (v.getTag().toString().equals("email")) {
                        String description = "来自今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "对《"
                                + mNewsBuildPicBean.getTitle() + "》的评论：“" + mNewsBuildPicBean.getComment()
                                + "”。下载今日澳洲，查看更多精彩评论：" + url;
                        umengEmailShare(description, url);
                    } else if (v.getTag().toString().equals("copylink")) {
                        umengCopylinkShare(mNewsBuildPicBean.getComment(), url);
                    }
                }
            });

        }
    }

    /**
     * 　微信朋友圈
     */
    private void umengWxccShare(String title, String url) {
        // Shares with an empty description and uses thumbUrl, which may be "", as the image.
        ShareUtils.umengPlatformShare(CommentListActivity.this, umShareListener, title, "",
                thumbUrl, url, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * 　微信好友
     */
    private void umengWeixShare(String title, String description, String url) {
        // The description goes through getHtmlLabelString and Html.fromHtml, and only the
        // resulting plain text is passed as the share description. The QQ and email paths do the
        // same.
        Spanned comment = Html.fromHtml(BaseUtils.getHtmlLabelString(description));
        ShareUtils.umengPlatformShare(CommentListActivity.this, umShareListener, title, comment.toString(),
                thumbUrl, url, SHARE_MEDIA.WEIXIN);
    }

    /**
     * 　新浪微博
     */
    private void umengSWbShare(String title, String url) {
        // Sends the title as both the title and the description.
        ShareUtils.umengPlatformShare(CommentListActivity.this, umShareListener, title, title,
                thumbUrl, url, SHARE_MEDIA.SINA);
    }

    /**
     * 　QQ好友
     */
    private void umengQFriendShare(String title, String description, String url) {
        Spanned comment = Html.fromHtml(BaseUtils.getHtmlLabelString(description));
        ShareUtils.umengPlatformShare(CommentListActivity.this, umShareListener, title, comment.toString(),
                thumbUrl, url, SHARE_MEDIA.QQ);
    }

    /**
     * 　微信收藏
     */
    private void umengWxCollShare(String title, String url) {
        ShareUtils.umengPlatformShare(CommentListActivity.this, umShareListener, title, "",
                thumbUrl, url, SHARE_MEDIA.WEIXIN_FAVORITE);
    }

    /**
     * 　QQ空间
     */
    private void umengQZoneShare(String title, String url) {
        ShareUtils.umengPlatformShare(CommentListActivity.this, umShareListener, title, "",
                thumbUrl, url, SHARE_MEDIA.QZONE);
    }

    /**
     *  facebook
     */
    private void umengfacebookShare(String title, String url) {
        ShareUtils.umengPlatformShare(CommentListActivity.this, umShareListener, title, "",
                thumbUrl, url, SHARE_MEDIA.FACEBOOK);
    }

    /**
     * 　短信
     */
    private void umengSmsShare(String title, String url) {
        // Shares only text. The url parameter is not used here because the caller has already put
        // the link inside the text.
        new ShareAction(CommentListActivity.this).withText(title)
                .setPlatform(SHARE_MEDIA.SMS)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 　邮件
     */
    private void umengEmailShare(String description, String url) {
        Spanned comment = Html.fromHtml(BaseUtils.getHtmlLabelString(description));
        ShareUtils.umengPlatformShare(CommentListActivity.this, umShareListener, "今日澳洲评论分享", comment.toString(),
                thumbUrl, url, SHARE_MEDIA.EMAIL);
    }

    /**
     * 　复制链接
     */
    private void umengCopylinkShare(String title, String url) {
        // The listener is registered before setPrimaryClip so that it sees this change. It removes
        // itself on the first change it receives, which keeps the toast to one per copy.
        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("复制", url);
        clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                clipboardManager.removePrimaryClipChangedListener(this);
                Toast.makeText(CommentListActivity.this, "已复制链接", Toast.LENGTH_SHORT).show();
            }
        });
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 分享成功后上报
     */
    private void okHttpShareUpTopics() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(CommentListActivity.this));
        ContentRepository contentRepostory = new ContentRepository();
        contentRepostory.shareTopic(params);
    }

    /**
     * Besides hiding the keyboard, this shows the "publishing" progress dialog. The dialog is
     * built once and non-cancelable, with a fixed 200 by 100 pixel window, and the post and reply
     * callbacks are responsible for dismissing it.
     */
    private void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(CommentListActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("发布中...");
            WindowManager.LayoutParams layoutParamsa = progressDialog.getWindow().getAttributes();
            layoutParamsa.width = 200;
            layoutParamsa.height = 100;
            layoutParamsa.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(layoutParamsa);
        }
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picture builder's result. It shares the static CAPTURE_VIEW bitmap when
        // the builder returned OK and left a capture.
        if (requestCode==1911 && resultCode==RESULT_OK) {
            if(NewsBuildPicActivity.CAPTURE_VIEW != null){
                ShareUtils.umengPlatformShareBitmap(CommentListActivity.this,  umShareListener, NewsBuildPicActivity.CAPTURE_VIEW);
            }
        }
    }

    @Override
    public void showKeyboard(int position) {
        try {
            mReplyPosition = position;
            LogUtils.logi(TAG, "positionvalue" + mReplyPosition);
            CommentBean comment = commentBeanList.get(position);
            pid = comment.get_id();
            if(BaseUtils.isEmptyStr(comment.getCid())){
                cid = pid;
            }else{
                cid = comment.getCid();
            }
            // "bread" and "yellowpage" focus the inline field and open the soft keyboard. Every
            // other type opens the popup editor.
            if (commType.equals("bread") || commType.equals("yellowpage")) {
                // 创建、并且得到焦点
                commEdit.setFocusableInTouchMode(true);
                commEdit.setFocusable(true);
                commEdit.requestFocus();
                BaseUtils.showKeyBoard(this, commEdit);
            } else {
                showCommentEditPopupWindow();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sent as "issort" with each list request, starting at 0.
     */
    private int currentSort = 0;
    @Override
    public void commentSort(int sort) {
        if(currentSort != sort){
            currentSort = sort;
            currentPage = 1;
            showProgressBar(false, true, "");
            okHttpCommentList();
        } 
    }
}
