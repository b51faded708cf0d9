/*
 * Shows one comment thread, a head comment followed by its replies, paged into a RecyclerView
 * inside a SmartRefreshLayout, and lets the user reply and share. okHttpCommentList asks
 * setListCurState which page to fetch. It parses the response on an io thread, then feeds the
 * result on the main thread into handleMessage, which is also where post results land.
 * okHttpPostComment builds its form with getRequestBody, and a successful post is inserted into
 * the shared commentBeanList; for news threads it also opens the share sheet from
 * commentSuccessDialog. Share clicks go through Umeng helpers that report to umShareListener, and
 * a Timer started in onCreate animates the share button until onDestroy cancels it.
 */
package au.com.valtevio.today.activity.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.comment.LikeUsersBean;
import au.com.valtevio.today.beans.content.NewsBuildPicBean;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.beans.news.ShareBean;
import au.com.valtevio.today.event.CommentLikeEvent;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.APIUtils;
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
import au.com.valtevio.today.views.SmartListViewHead;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.EmailHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter calls back into this activity through showKeyboard when a row's reply action is
 * used, and through shareComment and reportComment for a row's share and report actions.
 */
public class DetailCommentActivity extends SwipeActivity implements CommentAdapter.SoftKeyBoardListener, CommentAdapter.CommentShare {
    private static final String TAG = "DetailCommentActivity";
    /**
     * Local message codes for handleMessage. They must stay distinct from OKHTTP_LOAD_SUCCESS (385)
     * and the literal 387 used elsewhere in this class.
     */
    private static final int COMMENT_HEAD = 769;
    private static final int COMMENT_LIKE_USERS = 770;
    private static final int COMMENT_END = 771;
    private static final int POST_COMMENT_SUCCESS = 772;
    private static final int COMM_LIKE_SUCCESS = 129;
    private int lastposition = 0;
    private int top = 0;
    /**
     * id is the thread's comment id, sent as "id" when loading the list and passed to the report
     * screen; nid is sent with requests and is only added to the list query when non-empty.
     */
    private String id, nid;
    private String source_name = "", author = "";
    private String title = "";
    private String tabName = "";
    /**
     * Read from the "from_avos_push" extra and used only to record an analytics event when the
     * screen opens.
     */
    private boolean fromAvosPush = false;

    private String cid; //评论id
    private String pid; //父评论id -------- 如果是级联的时候 点击顶部发评论 就传cid 如果点击级联评论 就传这条评论的pid进来(就是cid)
    /**
     * First photo of newsContentBean, or "" when there is none; used as the thumbnail for every
     * platform share.
     */
    private String thumbUrl = "";
    private int mClickPosition = -1;

    private RecyclerView pullListView;
    private SmartRefreshLayout refreshLayout;

    private CommentAdapter adapter;
    /**
     * Both are reset to "0" on refresh and, on load-more, take the last loaded item's like count
     * and id in setListCurState.
     */
    private String lastid = "0", commlike = "0";
    /**
     * Page of the last request. setListCurState increments it before a load-more request, a fresh
     * load resets it to 1, and a failed load-more steps it back.
     */
    private int currentPage = 1;
    /**
     * True while the pending request fetches page one. The initializer matters, because the very
     * first call to setListCurState returns early without setting this flag.
     */
    private boolean fromStart = true;
    private ProgressDialog progressDialog;
    /**
     * List the adapter displays; after a fresh load index 0 holds the head comment and the replies
     * follow.
     */
    private List<CommentBean> commentBeanList = new ArrayList<>();


    private CommentBean headerCommBean;
    private EditText commEdit;
    /**
     * The "comment_type" extra in onCreate overwrites this default. It decides whether the inline
     * box or the popup is used for input, and which request body getRequestBody builds.
     */
    private String commType = "news";
    private InputMethodManager inputManager;
    /**
     * Optional serializable extra; it stays null if missing or unreadable, so readers reach it
     * through try blocks or null checks.
     */
    private NewsContentBean newsContentBean;
    private String tipsCid;//跳转详情带过来的cid
    /**
     * Head comment JSON from the most recent page-one response; the toolbar share button does
     * nothing until this is set.
     */
    private JSONObject commentPJson;
    private int tid;
    /**
     * Data handed to the picture builder. It is filled after the user's own post, or lazily from
     * the head comment the first time the share sheet opens.
     */
    private NewsBuildPicBean mNewsBuildPicBean;
    private LinearLayout layout_share;
    private ImageView shareBtn;
    public NewsCommentPopupWindow popupWindow;
    /**
     * Sent as "type" in the request body for "bread" comments only.
     */
    private String lifetype = "rent";

    private CommentRepository commentRepository;
    /**
     * Held so onDestroy can cancel the pending share-button animation task.
     */
    private Timer shareTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; likeChange receives like events while this activity
        // is alive.
        EventBus.getDefault().register(this);
        commentRepository = new CommentRepository();
        // The intent must carry extras, because each of these reads calls getExtras() without a
        // null check.
        id = getIntent().getExtras().getString("id");
        nid = getIntent().getExtras().getString("nid");
        tipsCid = getIntent().getExtras().getString("tipscid");
        author = getIntent().getExtras().getString("author", "");
        source_name = getIntent().getExtras().getString("source_name", "");
        title = getIntent().getExtras().getString("title", "");
        tabName = getIntent().getExtras().getString("news_tab_name", "澳洲");
        tid = getIntent().getExtras().getInt("tid");
        // A missing or wrongly typed extra is swallowed here, leaving newsContentBean null.
        try {
            newsContentBean = (NewsContentBean) getIntent().getExtras().getSerializable("newsContentBean");
        } catch (Exception e) {

        }
        fromAvosPush = getIntent().getExtras().getBoolean("from_avos_push", false);
        if (fromAvosPush) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                UserUtils.recordEvent(this, "打开回复推送", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        // Any failure here, such as a null bean or an empty photo list, falls back to an empty
        // thumbnail.
        try {
            thumbUrl = newsContentBean.getPhoto().get(0);
        } catch (Exception e) {
            thumbUrl = "";
        }
        LogUtils.log3i(TAG, "id", id, "nid", nid, "tid", tid + "");

        // The layout has to be set before initComponent and the findViewById calls below.
        setContentView(R.layout.activity_child_comment);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("详情");

        // initComponent calls equals on commType, so this extra has to be present.
        commType = getIntent().getExtras().getString("comment_type");
        lifetype = getIntent().getExtras().getString("life_type", "rent");

        LogUtils.log2i(TAG, "commType", commType, "lifetype", lifetype);

        initComponent();

        LoadingLogoManager.getInstance().activate(this);

        //发表按钮背景
        findViewById(R.id.comment_btn).setBackgroundResource(MainActivity.BUTTON_SOLID_BG);


        //首次启动获取评论的第一个页面
        okHttpCommentList();

        pullListView = (RecyclerView) findViewById(R.id.freshlist);
        pullListView.setLayoutManager(new LinearLayoutManager(this));
        // No list is passed here; handleMessage supplies the data later through refrestListData.
        adapter = new CommentAdapter(new LinearLayoutHelper(), this, null, newsContentBean, nid, tabName);
        adapter.setFromDetail(true);
        adapter.setCommentShare(this);
        adapter.regListener(this);
        pullListView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        // Refresh and load-more both call okHttpCommentList; setListCurState tells them apart
        // through refreshLayout.isRefreshing().
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //不要修改 获取第一个条目的位置，设置top 防止上滑加载更多加载完成后页面滚动到第一条
                View v = pullListView.getChildAt(0);
                // Offset of the first visible row below the list's top padding, or 0 when no row
                // is laid out yet.
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                okHttpCommentList();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //不要修改 获取第一个条目的位置，设置top 防止上滑加载更多加载完成后页面滚动到第一条
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                okHttpCommentList();
            }
        });

        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);

        initShare();
        initShareAnimation();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailCommentActivity.this.finish();
            }
        });

        TextView tvReport = (TextView) findViewById(R.id.tv_report);
        // Opens the correction screen for the whole thread using id; reportComment does the same
        // for a single row's comment.
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailCommentActivity.this, CorrectionActivity.class);
                intent.putExtra("_id", id);
                intent.putExtra("section", "comment_sms");
                startActivity(intent);
            }
        });
        shareBtn = (ImageView) findViewById(R.id.function_share);
        layout_share = (LinearLayout) findViewById(R.id.layout_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays inert until the first page has delivered the head comment JSON.
                if (null == commentPJson) {
                    return;
                }
                try {
                    // Shares the head comment without the picture background. If "_id" or "name"
                    // is missing, getString throws and no sheet is shown.
                    commentSuccessDialog(commentPJson.getString("_id"), commentPJson.getString("name"), " " + commentPJson.optString("subject") + " ", false);
                } catch (Exception e) {

                }
            }
        });

    }

    //监听评论点赞状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void likeChange(CommentLikeEvent likeEvent) {
        //判断是不是当前页
        if (likeEvent.getCurrentPage() != this) {
            // Events posted by this same activity are skipped; refreshLike reports whether any row
            // changed, and the list redraws only then.
            if (adapter.refreshLike(likeEvent.getComId(), likeEvent.getLikeComm(), likeEvent.getDisLike())) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initComponent() {
        commEdit = (EditText) findViewById(R.id.et_content);


        // For these two types the EditText is typed into directly. Tapping it clears pid, so a
        // yellowpage post falls back to cid in getRequestBody, while a bread body uses cid for
        // both fields regardless.
        if (commType.equals("bread") || commType.equals("yellowpage")) {
            commEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logi(TAG, "直接点击软键盘 清空pid");
                    pid = "";
                }
            });

        } else {
            // Every other type turns the box into a non-focusable trigger for the popup editor,
            // and ADJUST_NOTHING keeps the window from resizing.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            commEdit.setFocusable(false);
            commEdit.setFocusableInTouchMode(false);
            commEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommentEditPopupWindow();
                }
            });
        }

        //发布按钮
        findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editstr = commEdit.getText().toString();

                if (BaseUtils.isEmptyStr(editstr)) {
                    Toast.makeText(getApplicationContext(), "内容为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (BaseUtils.isUserLogin(DetailCommentActivity.this)) {
                        // Disabled to block double posts. handleMessage enables it again at the
                        // end of its normal path, which every post result goes through.
                        findViewById(R.id.comment_btn).setEnabled(false);
                        // The inline box never sends a face pack and never posts as a merchant.
                        okHttpPostComment(editstr, "", false);
                    } else {
                        new UserLoginConfirmDialog(DetailCommentActivity.this, R.style.MediaTodayDialog).show();
                    }
                }
            }
        });
    }

    public void showCommentEditPopupWindow() {
        if (popupWindow == null) {
            // Created once and reused. onSend checks only that content is non-empty, then posts the
            // popup's own text and face pack value.
            popupWindow = new NewsCommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String content, boolean isMerchant) {
                    if (!TextUtils.isEmpty(content)) {
                        if (BaseUtils.isUserLogin(DetailCommentActivity.this)) {
                            String editorValue = popupWindow.getEditText();
                            String facebag = popupWindow.getFacebag();


                            okHttpPostComment(editorValue, facebag, isMerchant);
                            // The popup closes only after a post is started; when login is missing
                            // it stays open behind the login dialog.
                            popupWindow.dismiss();
                        } else {
                            new UserLoginConfirmDialog(DetailCommentActivity.this, R.style.MediaTodayDialog).show();
                        }
                    } else {
                        Toast.makeText(DetailCommentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        popupWindow.showCommentView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void okHttpCommentList() {
        // Must run first, because it sets fromStart and currentPage, which both the map step and
        // the subscriber read.
        final String page = setListCurState(commentBeanList);
        Map<String, String> commentFormBody = new HashMap<>();
        commentFormBody.put("id", id);
        commentFormBody.put("token", LoginUser.TOKEN);
        // nid and the cid from the "tipscid" extra are sent only when non-empty.
        if (!TextUtils.isEmpty(nid)) {
            commentFormBody.put("nid", nid);
        }
        if (!TextUtils.isEmpty(tipsCid)) {
            commentFormBody.put("cid", tipsCid);
        }
        commentFormBody.put("page", page);
        commentFormBody.put("sbID", BaseUtils.getImei(this));

        // The map runs on an io thread. A JSONException from a missing "data", "comment" or "rows"
        // field ends the chain in onError instead of active.
        commentRepository.getCommReplyListpage(commentFormBody)
                .map(jsonObject -> {
                    Gson gson = new Gson();
                    JSONObject resultData = jsonObject.getJSONObject("data");
                    LogUtils.logi(TAG, "评论详情请求成功 resultData", resultData.toString());
                    // fromStart was set by setListCurState for this request. Only a first or
                    // refreshed load resets the page counter and re-reads the head comment JSON;
                    // the list is cleared on the main thread in active.
                    if (fromStart) {
                        currentPage = 1;
                        commentPJson = resultData.getJSONObject("comment");
                    }
                    JSONArray rows = resultData.getJSONArray("rows");
                    Type getcommentType = new TypeToken<List<CommentBean>>() {
                    }.getType();
                    List<CommentBean> commentBeans = gson.fromJson(rows.toString(), getcommentType);
                    // Guarantees active receives a list it can call size() on.
                    if (commentBeans == null) {
                        commentBeans = new ArrayList<>();
                    }
                    return commentBeans;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<List<CommentBean>>(this) {
                    @Override
                    protected void active(List<CommentBean> comms) {
                        // On a fresh load the list is cleared and the head comment is inserted
                        // before this page's rows are appended, which keeps it at index 0.
                        if (fromStart) {
                            commentBeanList.clear();
                            if (null != commentPJson) {
                                Message nms = NetWork.NetWorkMessage(COMMENT_HEAD);
                                handleMessage(nms);
                            }
                        }
                        // A non-empty page keeps load-more on. An empty page switches it off, but
                        // COMMENT_END still pushes the list to the adapter, so a refresh that
                        // returns only the head shows just the head.
                        if (comms.size() > 0) {
                            commentBeanList.addAll(comms);
                            Message nms = NetWork.NetWorkMessage(OkHttpUtils.OKHTTP_LOAD_SUCCESS);
                            handleMessage(nms);
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                            Message nms = NetWork.NetWorkMessage(COMMENT_END);
                            handleMessage(nms);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Rolls back a failed load-more so the retry asks for the same page. For
                        // example, 2 becomes 3 for the request, a failure restores 2, and the next
                        // load-more asks for 3 again.
                        if (!fromStart) {
                            currentPage--;
                        }
                        super.onError(t);
                    }
                });
    }

    /**
     * Called directly on the main thread rather than through a Handler. Every branch then
     * re-enables the post button and hides the loading logo, and both refresh indicators are
     * finished even if a branch throws.
     */
    public void handleMessage(Message msg) {
        try {
            if (msg.what == OkHttpUtils.OKHTTP_LOAD_SUCCESS) {
                //去除重复数据
                commentBeanList = OkHttpUtils.removeRepeat(commentBeanList);
                adapter.refrestListData(commentBeanList);
                adapter.notifyDataSetChanged();

            } else if (msg.what == COMMENT_END) {
                //去除重复数据
                commentBeanList = OkHttpUtils.removeRepeat(commentBeanList);
                adapter.refrestListData(commentBeanList);
                adapter.notifyDataSetChanged();

            } else if (msg.what == COMMENT_HEAD) {
                // cid becomes the head comment's id, which is the target for top-level replies in
                // getRequestBody.
                cid = commentPJson.getString("_id");
                headerCommBean = new CommentBean();
                headerCommBean.set_id(commentPJson.getString("_id"));
                headerCommBean.setName(commentPJson.getString("name"));
                headerCommBean.setUid(commentPJson.getString("uid"));

                // If "users" is missing, getJSONArray throws into the outer catch, and the head
                // comment is not inserted.
                JSONArray userLike = commentPJson.getJSONArray("users");
                Type likeType = new TypeToken<List<LikeUsersBean>>() {
                }.getType();
                Gson likeGsons = new Gson();
                List<LikeUsersBean> userlikebeans = likeGsons.fromJson(userLike.toString(), likeType);
                headerCommBean.setUsers(userlikebeans);

                LogUtils.logi("detailCommentActiivty", commentPJson.getString("uid"));
                if (headerCommBean != null) {
                    // Inserted only into the list. The adapter sees it when active sends the
                    // OKHTTP_LOAD_SUCCESS or COMMENT_END message right after this one.
                    commentBeanList.add(0, headerCommBean);
                }
                adapter.setCommentPJson(commentPJson);
            } else if (msg.what == COMMENT_LIKE_USERS) {

            } else if (msg.what == POST_COMMENT_SUCCESS) {
                // Clears both the popup and the inline box, then hides the keyboard if the inline
                // box currently holds the input method.
                if (inputManager == null) {
                    inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }

                if (popupWindow != null) {
                    popupWindow.setEditText();
                }
                commEdit.setText("");
                if (inputManager.isActive(commEdit)) {
                    inputManager.hideSoftInputFromWindow(commEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // msg.obj is the CommentBean that okHttpPostComment parsed from the post response.
                CommentBean obj = (CommentBean) msg.obj;
                if (mNewsBuildPicBean == null) {
                    mNewsBuildPicBean = new NewsBuildPicBean();
                }
                mNewsBuildPicBean.setComment(" " + obj.getSubject() + " ");
                mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
                mNewsBuildPicBean.setDevice(obj.getDevice());
                // "changed" holds seconds, so it is scaled to milliseconds before formatting as
                // month-day; "1500" becomes 1500000.
                long created = Long.parseLong(obj.getChanged()) * 1000;
                SimpleDateFormat df2 = new SimpleDateFormat("MM-dd");
                mNewsBuildPicBean.setCreated(df2.format(new Date(created)));
                // With no news photo, setPhoto is skipped and the progress dialog is dismissed
                // early.
                try {
                    mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
                } catch (Exception e) {
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                }
                if (newsContentBean != null) {
                    mNewsBuildPicBean.setTitle(newsContentBean.getTitle());
                }

                Toast.makeText(DetailCommentActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
                // Only news threads open the share sheet after posting, and it opens with the
                // picture background because picBg is true.
                if (commType.equals("news")) {
                    commentSuccessDialog(obj.get_id(), LoginUser.LOGIN_USER_BEAN.getNickyname(), mNewsBuildPicBean.getComment(), true);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                //插在第一条未被点赞的评论之前，没有则插在末尾
                int insertPosition = 1;
                while (insertPosition < commentBeanList.size()
                        && !commentBeanList.get(insertPosition).getCommlike().equals("0")) {
                    insertPosition++;
                }
                commentBeanList.add(insertPosition, obj);
                if (adapter != null) {
                    adapter.refrestListData(commentBeanList);
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.what == COMM_LIKE_SUCCESS) {
                try {
                    // Shows the server's "msg" text; a missing field is swallowed.
                    JSONObject jsonData = (JSONObject) msg.obj;
                    Toast.makeText(DetailCommentActivity.this, jsonData.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
            findViewById(R.id.comment_btn).setEnabled(true);
            LoadingLogoManager.getInstance().deactivate();
        } catch (Exception e) {
            LogUtils.logi(TAG, "555 e", e.getMessage());
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Decides the next page. An empty list gives "1" and leaves fromStart and the trackers alone.
     * A refresh resets them and gives "1". Otherwise it records the last item and increments
     * currentPage, so page 1 becomes "2".
     */
    private <T> String setListCurState(List<T> list) {
        if (list.size() <= 0) {
            return "1";
        }
        String page;
        if (refreshLayout.isRefreshing()) {
            fromStart = true;
            commlike = "0";
            lastid = "0";
            page = "1";
        } else {
            fromStart = false;
            T obj = list.get(list.size() - 1);
            if (obj instanceof CommentBean) {
                CommentBean bean = (CommentBean) obj;
                commlike = bean.getCommlike();
                lastid = bean.get_id();
            }
            currentPage++;
            page = currentPage + "";
        }
        return page;
    }

    private void okHttpPostComment(String editorValue, String facebag, boolean isMerchant) {
        // Besides hiding the keyboard, this shows the progress dialog that the result paths
        // dismiss.
        hideKeyboard();
        Map<String, String> commentBody = getRequestBody(commType, editorValue);
        // facebag is added only when non-empty, and merchantCode "1" only when posting as a
        // merchant.
        if (!TextUtils.isEmpty(facebag)) {
            commentBody.put("facebag", facebag);
        }
        if(isMerchant){
            commentBody.put("merchantCode", "1");
        }

        commentRepository.commentPost(commentBody, commType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject result) {
                        try {
                            Gson gson = new Gson();
                            JSONObject data = result.getJSONObject("data");
                            Type oneCommest = new TypeToken<CommentBean>() {
                            }.getType();
                            CommentBean bean = gson.fromJson(data.toString(), oneCommest);
                            // When the server returns no name, the logged-in user's nickname fills
                            // it; the avatar is then set from the logged-in user in every case.
                            if (BaseUtils.isEmptyStr(bean.getName())) {
                                bean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                bean.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());
                            }
                            bean.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());
                            Message msg = new Message();
                            msg.obj = bean;
                            msg.what = POST_COMMENT_SUCCESS;
                            // handleMessage inserts the new comment locally first; the EventBus
                            // post then passes the same bean to other subscribers.
                            handleMessage(msg);
                            EventBus.getDefault().post(bean);
                        } catch (Exception e) {
                            // Code 387 matches no branch in handleMessage, so only its common
                            // reset of the button, logo and refresh indicators runs.
                            Message nms = NetWork.NetWorkMessage(387);
                            handleMessage(nms);
                            LogUtils.logi(TAG, "发布评论失败 e", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                        // Server-side rejections show the server's message. Every failure goes
                        // through handleMessage to reset the button and spinners.
                        if (t instanceof ResultException) {
                            Toast.makeText(DetailCommentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        Message nms = NetWork.NetWorkMessage(387);
                        handleMessage(nms);
                    }
                });
    }


    /**
     * Builds one of two form shapes. For "bread", both pid and cid are the head comment id and the
     * life type goes in "type". For every other type, pid is the replied-to comment, or cid when
     * none is chosen.
     */
    private Map<String, String> getRequestBody(String type, String commentSub) {
        String nickName = LoginUser.LOGIN_USER_BEAN.getNickyname();
        if (BaseUtils.isEmptyStr(nickName)) {
            nickName = "";
        }

        Map<String, String> commentBody = new HashMap<>();
        if (type.equals("bread")) {
            commentBody.put("token", LoginUser.TOKEN);
            commentBody.put("sbID", BaseUtils.getImei(this));
            commentBody.put("nid", nid);
            commentBody.put("uname", nickName);
            commentBody.put("type", lifetype);
            commentBody.put("pid", cid);
            commentBody.put("cid", cid);
            commentBody.put("subject", commentSub);
            commentBody.put("ip", BaseUtils.getIp(this));
            commentBody.put("device", BaseUtils.getDeviceName());
            commentBody.put("lat", BaseUtils.getLat() + "");
            commentBody.put("version", "1110");
            commentBody.put("lng", BaseUtils.getLng() + "");
        } else {
            // This assigns the pid field itself, so the fallback stays in place for later posts
            // until showKeyboard or a tap on the inline box changes it.
            if (BaseUtils.isEmptyStr(pid)) {
                pid = cid;
            }
            commentBody.put("token", LoginUser.TOKEN);
            commentBody.put("sbID", BaseUtils.getImei(this));
            commentBody.put("nid", nid);
            commentBody.put("uname", nickName);
            commentBody.put("pid", pid);
            commentBody.put("cid", cid);
            commentBody.put("subject", commentSub);
            commentBody.put("version", "1110");
            commentBody.put("ip", BaseUtils.getIp(this));
            commentBody.put("device", BaseUtils.getDeviceName());
            commentBody.put("lat", BaseUtils.getLat() + "");
            commentBody.put("lng", BaseUtils.getLng() + "");
        }

        return commentBody;
    }

    private List<ShareBean> mFirstShareList = new ArrayList<>();            // 第一行分享列表
    private List<ShareBean> mSecondSShareList = new ArrayList<>();          // 第二行分享列表

    //数据填充在这里方法内部编写
    private void initShare() {
        ShareBean buildPicShare = new ShareBean();
        buildPicShare.setTag("buildpic");
        buildPicShare.setTitle("生成图片");
        buildPicShare.setDrawable(R.drawable.icon_build_pic);
        mFirstShareList.add(buildPicShare);
        ShareBean first1Share = new ShareBean();
        first1Share.setTag("wxfriendcircle");
        first1Share.setTitle("微信朋友圈");
        first1Share.setDrawable(R.drawable.icon_wechat_friend_circle);
        mFirstShareList.add(first1Share);

        ShareBean second1Share = new ShareBean();
        second1Share.setTag("wxfriend");
        second1Share.setTitle("微信好友");
        second1Share.setDrawable(R.drawable.icon_wechat);
        mFirstShareList.add(second1Share);

        ShareBean third1Share = new ShareBean();
        third1Share.setTag("qqfriend");
        third1Share.setTitle("QQ好友");
        third1Share.setDrawable(R.drawable.icon_qq);
        mFirstShareList.add(third1Share);

        ShareBean four1Share = new ShareBean();
        four1Share.setTag("sina");
        four1Share.setTitle("新浪微博");
        four1Share.setDrawable(R.drawable.icon_sina);
        mFirstShareList.add(four1Share);

        ShareBean five1Share = new ShareBean();
        five1Share.setTag("wxcoll");
        five1Share.setTitle("微信收藏");
        five1Share.setDrawable(R.drawable.icon_wechat_coll);
        mFirstShareList.add(five1Share);

        ShareBean six1Share = new ShareBean();
        six1Share.setTag("qqzone");
        six1Share.setTitle("QQ空间");
        six1Share.setDrawable(R.drawable.icon_qq_zone);
        mFirstShareList.add(six1Share);

        ShareBean seven1Share = new ShareBean();
        seven1Share.setTag("facebook");
        seven1Share.setTitle("Facebook");
        seven1Share.setDrawable(R.drawable.icon_facebook);
        mFirstShareList.add(seven1Share);



        ShareBean first2Share = new ShareBean();
        first2Share.setTag("sms");
        first2Share.setTitle("短信");
        first2Share.setDrawable(R.drawable.icon_sms);
        mSecondSShareList.add(first2Share);

        ShareBean second2Share = new ShareBean();
        second2Share.setTag("email");
        second2Share.setTitle("邮件");
        second2Share.setDrawable(R.drawable.icon_email);
        mSecondSShareList.add(second2Share);

        ShareBean third2Share = new ShareBean();
        third2Share.setTag("copylink");
        third2Share.setTitle("复制链接");
        third2Share.setDrawable(R.drawable.icon_copylink);
        mSecondSShareList.add(third2Share);
    }

    /**
     * Waits 15000 ms by default. When the cached config has share_updown 1 and share_up.status 1,
     * it waits share_up.time seconds instead, so 5 becomes 5000 ms; any JSONException keeps the
     * default.
     */
    private void initShareAnimation() {
        int timer = 15000;
        try {
            SharedPreferences preferences = getSharedPreferences(APIUtils.CHECK_PORT, MODE_PRIVATE);
            String check_port_json = preferences.getString(APIUtils.CHECK_PORT, "");
            JSONObject jsonObject = new JSONObject(check_port_json);
            int share_updown = jsonObject.getInt("share_updown");
            if (share_updown == 1) {
                //启动按钮上下动画
                JSONObject share_up = jsonObject.getJSONObject("share_up");
                int status = share_up.getInt("status");
                if (1 == status) {
                    timer = share_up.getInt("time") * 1000;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs once after the delay. TimerTask runs on the timer's own thread, so the animation is
        // posted back with runOnUiThread.
        Timer t = new Timer();
        shareTimer = t;
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AnimationSet set = new AnimationSet(true);
                        // Shrinks the button to nothing around its centre over 500 ms. When that
                        // ends, the icon is swapped, an endless 1.0 to 0.8 pulse of 1200 ms
                        // starts, and a 500 ms grow-back shows the new icon.
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(500);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                layout_share.setPadding(0, 0, 0, 0);
                                shareBtn.setImageResource(R.drawable.showicon_wx);
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(shareBtn, "scaleX", 1.0f, 0.8f);
                                scaleX.setRepeatCount(ValueAnimator.INFINITE);
                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(shareBtn, "scaleY", 1.0f, 0.8f);
                                scaleY.setRepeatCount(ValueAnimator.INFINITE);
                                AnimatorSet scaleXY = new AnimatorSet();
                                scaleXY.play(scaleX).with(scaleY);
                                scaleXY.setDuration(1200);
                                scaleXY.start();

                                AnimationSet set2 = new AnimationSet(true);
                                ScaleAnimation animation2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                animation2.setDuration(500);
                                set2.addAnimation(animation2);
                                shareBtn.startAnimation(set2);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        set.addAnimation(animation);

                        shareBtn.startAnimation(set);
                    }
                });
            }
        }, timer);

    }

    /**
     * Builds a new popup and new rows on every call. picBg shows the picture background only after
     * the user's own post. comment is the shared comment's text, which the SMS, email and link
     * shares quote.
     */
    private void commentSuccessDialog(String _id, String nickName, String comment, boolean picBg) {
        // 弹出popwindow
        LinearLayout rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_new_content_comment_share, null);
        // A new view tree is inflated on each call, so the rows added below never pile up across
        // openings.
        BaseUtils.tipsEditUser(rootView, this);
        LinearLayout linearLayout1 = (LinearLayout) rootView.findViewById(R.id.ll_first);
        LinearLayout linearLayout2 = (LinearLayout) rootView.findViewById(R.id.ll_second);
        RelativeLayout shareBg = (RelativeLayout) rootView.findViewById(R.id.rl_share_bg);
        TextView tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);

        final View parent = findViewById(R.id.rl_root);

        final PopupWindow mPopRadio = new PopupWindow(rootView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background set, so a tap outside the sheet
        // closes it.
        mPopRadio.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
        mPopRadio.setFocusable(true);
        mPopRadio.setOutsideTouchable(true);
        mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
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
        mPopRadio.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // picBg only toggles the picture background area; the share rows are built the same way
        // either way.
        if (!picBg) {
            shareBg.setVisibility(View.GONE);
        } else {
            shareBg.setVisibility(View.VISIBLE);
        }

        // Built from the head comment only if nothing exists yet. After a post it already holds
        // that comment, so later pictures use it. If a field is missing, the bean is left partly
        // filled.
        if (mNewsBuildPicBean == null) {
            mNewsBuildPicBean = new NewsBuildPicBean();
            try {
                mNewsBuildPicBean.setComment(" " + commentPJson.getString("subject") + " ");
                mNewsBuildPicBean.setNickname(commentPJson.getString("name"));
                mNewsBuildPicBean.setDevice(commentPJson.getString("device"));
                long created = Long.parseLong(commentPJson.getString("changed")) * 1000;
                SimpleDateFormat df2 = new SimpleDateFormat("MM-dd");
                mNewsBuildPicBean.setCreated(df2.format(new Date(created)));
                mNewsBuildPicBean.setTitle(commentPJson.getString("title"));
                mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
            } catch (Exception e) {

            }
        }

        // One row item per share entry. Its tag is copied from the ShareBean so the click handler
        // can tell the platforms apart.
        for (int i = 0; i < mFirstShareList.size(); i++) {
            View firstChild = getLayoutInflater().inflate(R.layout.new_content_comment_share_item, rootView, false);
            firstChild.setTag(mFirstShareList.get(i).getTag());
            TextView tv_value = (TextView) firstChild.findViewById(R.id.tv_value);
            ImageView iv_logo = (ImageView) firstChild.findViewById(R.id.iv_logo);
            tv_value.setText(mFirstShareList.get(i).getTitle());
            iv_logo.setImageResource(mFirstShareList.get(i).getDrawable());
            linearLayout1.addView(firstChild);
            firstChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share link is built from the shared comment's id, not the thread id.
                    String url = "http://comments.example/comment/" + _id;

                    mPopRadio.dismiss();
                    // Opens the picture builder with request code 1911; onActivityResult shares
                    // the captured bitmap when it returns RESULT_OK.
                    if (v.getTag().toString().equals("buildpic")) {
                        Intent intent = new Intent(DetailCommentActivity.this, NewsBuildPicActivity.class);
                        intent.putExtra(v.getTag().toString(), mNewsBuildPicBean);
                        startActivityForResult(intent, 1911);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    } else if (v.getTag().toString().equals("wxfriendcircle")) {
                        // The message texts read the title from mNewsBuildPicBean, so they depend
                        // on that bean having been filled above or after a post.
                        String mText = "示例新闻好友" + nickName + "发表了对《" + mNewsBuildPicBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengWxccShare(mText, url);
                    } else if (v.getTag().toString().equals("wxfriend")) {
                        String title = "来自好友" + nickName + "的评论";
                        String mText = "《" + mNewsBuildPicBean.getTitle() + "》快来跟帖吧!";

                        umengWeixShare(title, mText, url);
                    } else if (v.getTag().toString().equals("qqfriend")) {
                        String title = "来自好友" + nickName + "的评论";
                        String mText = "《" + mNewsBuildPicBean.getTitle() + "》快来跟帖吧!";
                        umengQFriendShare(title, mText, url);
                    } else if (v.getTag().toString().equals("sina")) {
                        String mText = "示例新闻好友" + nickName + "发表了对《" + mNewsBuildPicBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengSWbShare(mText, url);
                    } else if (v.getTag().toString().equals("wxcoll")) {
                        String title = "示例新闻好友" + nickName + "发表了对《" + mNewsBuildPicBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengWxCollShare(title, url);
                    } else if (v.getTag().toString().equals("qqzone")) {
                        String title = "示例新闻好友" + nickName + "发表了对《" + mNewsBuildPicBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengQZoneShare(title, url);

                    } else if (v.getTag().toString().equals("facebook")) {
                        String title = "示例新闻好友" + nickName + "发表了对《" + mNewsBuildPicBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengfacebookShare(title, url);
                    }
                }
            });
        }


        // Second row: SMS and email quote the comment text and the link. Copy-link passes both,
        // but only the URL reaches the clipboard.
        for (int i = 0; i < mSecondSShareList.size(); i++) {
            View secondChild = getLayoutInflater().inflate(R.layout.new_content_comment_share_item, rootView, false);
            secondChild.setTag(mSecondSShareList.get(i).getTag());
            TextView tv_value = (TextView) secondChild.findViewById(R.id.tv_value);
            ImageView iv_logo = (ImageView) secondChild.findViewById(R.id.iv_logo);
            tv_value.setText(mSecondSShareList.get(i).getTitle());
            iv_logo.setImageResource(mSecondSShareList.get(i).getDrawable());
            linearLayout2.addView(secondChild);
            secondChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopRadio.dismiss();
                    String url = "http://comments.example/comment/" + _id;
                    if (v.getTag().toString().equals("sms")) {
                        String mText = "来自示例新闻好友" + nickName + "对《" + mNewsBuildPicBean.getTitle() + "》的评论：“" + comment
                                + "”。下载示例新闻，查看更多精彩评论:" + url;
                        umengSmsShare(mText, url);
                    } else if (v.getTag().toString().equals("email")) {
                        String mText = "来自示例新闻好友" + nickName + "对《" + mNewsBuildPicBean.getTitle() + "》的评论：“" + comment
                                + "”。下载示例新闻，查看更多精彩评论：" + url;
                        umengEmailShare(mText, url);
                    } else if (v.getTag().toString().equals("copylink")) {
                        umengCopylinkShare(comment, url);
                    }
                }
            });
        }
    }

    //微信朋友圈
    private void umengWxccShare(String content, String targetUrl) {
        // For the Moments, favorites, Qzone and Facebook helpers, the whole message is passed as
        // the title and the description is empty.
        ShareUtils.umengPlatformShare(this, umShareListener, content, "", thumbUrl, targetUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    // 微信好友
    private void umengWeixShare(String title, String content, String targetUrl) {
        Spanned Rtext = Html.fromHtml(BaseUtils.getHtmlLabelString(content));//使用Html.fromHtml()去掉换行标签
        content = new StringBuilder(Rtext).toString();// 去掉特殊子符 如:\n
        ShareUtils.umengPlatformShare(this, umShareListener, title, content, thumbUrl, targetUrl, SHARE_MEDIA.WEIXIN);
    }

    // 新浪微博
    private void umengSWbShare(String content, String targetUrl) {
        // 标题暂时给个空格
        ShareUtils.umengPlatformShare(this, umShareListener, "  ", content, thumbUrl, targetUrl, SHARE_MEDIA.SINA);
    }

    // QQ好友
    private void umengQFriendShare(String title, String content, String targetUrl) {
        Spanned Rtext = Html.fromHtml(BaseUtils.getHtmlLabelString(content));//使用Html.fromHtml()去掉换行标签
        content = new StringBuilder(Rtext).toString();// 去掉特殊子符 如:\n
        ShareUtils.umengPlatformShare(this, umShareListener, title, content, thumbUrl, targetUrl, SHARE_MEDIA.QQ);
    }

    // 微信收藏
    private void umengWxCollShare(String content, String targetUrl) {
        ShareUtils.umengPlatformShare(this, umShareListener, content, "", thumbUrl, targetUrl, SHARE_MEDIA.WEIXIN_FAVORITE);
    }

    // QQ空间
    private void umengQZoneShare(String content, String targetUrl) {
        ShareUtils.umengPlatformShare(this, umShareListener, content, "", thumbUrl, targetUrl, SHARE_MEDIA.QZONE);
    }

    //facebook
    private void umengfacebookShare(String content, String targetUrl) {
        ShareUtils.umengPlatformShare(this, umShareListener, content, "", thumbUrl, targetUrl, SHARE_MEDIA.FACEBOOK);
    }

    //短信
    private void umengSmsShare(String mText, String targetUrl) {
        // The SMS text already contains the URL, so targetUrl is not passed to the share action.
        new ShareAction(this).withText(mText).setPlatform(SHARE_MEDIA.SMS).setCallback(umShareListener).share();
    }

    //邮件
    private void umengEmailShare(String mText, String targetUrl) {
        // A new email handler is set up on each call with the platform's config, and the subject
        // is fixed.
        EmailHandler mEmailHandler = new EmailHandler();
        mEmailHandler.onCreate(this, PlatformConfig.getPlatform(SHARE_MEDIA.EMAIL));
        ShareContent shareContent = new ShareContent();
        shareContent.subject = "示例新闻主题";
        shareContent.mText = mText;
        mEmailHandler.share(shareContent, umShareListener);
    }

    //复制链接
    private void umengCopylinkShare(String mText, String targetUrl) {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText("复制", targetUrl);
        // Registered before setPrimaryClip so the copy itself triggers it; the listener removes
        // itself on its first call, so the toast shows once.
        clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                clipboard.removePrimaryClipChangedListener(this);
                Toast.makeText(DetailCommentActivity.this, "已复制链接", Toast.LENGTH_SHORT).show();
            }
        });
        clipboard.setPrimaryClip(clipData);
    }


    /**
     * Shared by every share path. onStart records an analytics event, onResult and some cancels
     * report the share to the server, and the error and cancel paths only show toasts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", platform + "");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                jsonObject.put("新闻频道", tabName);
                jsonObject.put("新闻标题", title);
                jsonObject.put("位置", "新闻详情");
                jsonObject.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(DetailCommentActivity.this, "新闻分享", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            Toast.makeText(DetailCommentActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();

        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String msg = t.getMessage();
                // A message that contains both markers gets its own toast; every other failure,
                // including a null throwable, gets the generic one.
                if (msg != null && msg.contains("错误码") && msg.contains("2008")) {
                    Toast.makeText(DetailCommentActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DetailCommentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(DetailCommentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DetailCommentActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");
            //QQ和QQ空间取消时也上报分享
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }
    };

    // 上报分享
    private void okHttpShareUpTopics() {
        // Reports a share with only the token and the device id; nothing about the platform or the
        // comment is sent.
        Map<String, String> shareFormBuild = new HashMap<>();
        shareFormBuild.put("token", LoginUser.TOKEN);
        shareFormBuild.put("sbID", BaseUtils.getImei(this));
        new ContentRepository().shareTopic(shareFormBuild);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.unRegListener();
        }
        // Cancelling stops the animation task from running against views of a destroyed activity.
        if (shareTimer != null) {
            shareTimer.cancel();
        }
    }

    @Override
    public void showKeyboard(int position) {

        try {
            LogUtils.logi(TAG, "positionvalue" + position);
            CommentBean obj = commentBeanList.get(position);
            mClickPosition = position;
            pid = obj.get_id();
            // Inline types get focus and the keyboard on the box itself; other types open the
            // popup editor.
            if (commType.equals("bread") || commType.equals("yellowpage")) {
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

    //隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(commEdit.getWindowToken(), 0);
        }
        //点击发表 显示进度条
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            //设置圆形进度条
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            //设置不能取消
            progressDialog.setCancelable(false);
            //设置在界面外点击不能取消
            progressDialog.setCanceledOnTouchOutside(false);
            //设置提示消息文字
            progressDialog.setMessage("发布中...");
            WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
            lp.width = 200; // 宽度
            lp.height = 100; // 高度
            lp.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(lp);
        }
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1911 is the request code used when the picture builder is opened;
        // NewsBuildPicActivity.CAPTURE_VIEW holds the bitmap it produced.
        if (requestCode == 1911 && resultCode == Activity.RESULT_OK) {
            // 分享生成的图片
            if (NewsBuildPicActivity.CAPTURE_VIEW != null) {
                ShareUtils.umengPlatformShareBitmap(this, umShareListener, NewsBuildPicActivity.CAPTURE_VIEW);
            }
        }
    }

    @Override
    public void shareComment(CommentBean bean) {
        // Sharing from a row never shows the picture background, and the comment text is padded
        // with spaces like the other share paths.
        commentSuccessDialog(bean.get_id(), bean.getName(), " " + bean.getSubject() + " ", false);
    }

    @Override
    public void reportComment(CommentBean bean) {
        Intent intent = new Intent(DetailCommentActivity.this, CorrectionActivity.class);
        intent.putExtra("_id", bean.get_id());
        intent.putExtra("section", "comment_sms");
        startActivity(intent);
    }
}
