/*
 * Shows the comment list for one news item, lets a signed-in user post a top-level comment or
 * reply to a listed comment, and then offers a share sheet for the new comment. setData has to run
 * before onCreateView, which reads those fields to record an analytics event, derive the share
 * thumbnail, fetch the list and wire the floating compose icon. The list, post and reply requests
 * are observed on the main thread. Except for server-reported ResultException errors, their
 * outcomes are routed as a Message into handleMessage, which builds or updates the adapter from
 * commentBeanList and re-enables the send button. A successful post opens commentSuccessDialog,
 * whose buttons come from the lists filled by initShare; mReplyPosition, pid and cid decide where
 * the new comment lands in the list.
 */
package au.com.valtevio.today.fragment.topic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.news.DetailCommentActivity;
import au.com.valtevio.today.activity.news.NewsBuildPicActivity;
import au.com.valtevio.today.adapters.news.TopicCommentReclcleAdapter;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.content.NewsBuildPicBean;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.beans.news.ShareBean;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's SoftKeyBoardListener so that a row can call showKeyboard with its
 * position to start a reply. It also implements View.OnClickListener for the floating compose
 * icon, which opens the same popup in top-level mode.
 */
public class TopicCommentFragment extends Fragment implements TopicCommentReclcleAdapter.SoftKeyBoardListener, View.OnClickListener {
    private static final String TAG = "TopicCommentFragment";
    private View rootView;
    private String nid;
    private int tid;
    private String source_name = "";
    private String author = "";
    private String title = "";
    private String tabName = "";
    /**
     * pid and cid are the parent ids sent with a non-"bread" post. While both are empty,
     * handleMessage inserts the returned comment as a new top-level row instead of attaching it
     * under a parent. After each successful post they are reset to empty.
     */
    private String pid = "", cid = "";
    private EditText commEdit;
    private RecyclerView m_rlv_list;
    private View commView;
    private int lastposition = 0;
    private int top = 0;
    private boolean fromAvosPush = false;
    /**
     * Message codes understood by handleMessage. The reply code is dispatched separately from the
     * top-level post code because a reply edits an existing row in place.
     */
    private static final int POST_COMMENT_SUCCESS = 113;
    private static final int POST_REPLY_COMMENT_SUCCESS = 4096;
    /**
     * The value matches the literal 50 that okHttpCommentList sends when a fetch returns zero
     * rows.
     */
    private static final int COMMENT_END = 50;
    public static String commentCount = "";
    private ProgressDialog progressDialog;
    private InputMethodManager inputManager;
    /**
     * Created on the first successful post and reused afterwards. It carries the comment text,
     * nickname, device, month-day and article photo and title for the picture-building screen. The
     * SMS, email and copy-link share texts also read the comment from it.
     */
    private NewsBuildPicBean mNewsBuildPicBean;
    private NewsContentBean newsContentBean;
    /**
     * First photo of the article, or empty when it has none. It is passed as the thumbnail to
     * every platform share call.
     */
    private String thumbUrl = "";
    /**
     * The compose icon belongs to the host activity's layout, not to this fragment's view, so it
     * is looked up through getActivity().
     */
    private ImageView m_iv_icon;

    /**
     * Must be called before the view is created, because onCreateView uses fromAvosPush,
     * newsContentBean and nid directly. commType later selects both the request body shape in
     * getRequestBody and whether the share sheet opens after a post.
     */
    public void setData(String nid, int tid, String author, String source_name, String title, String tabName, String uid, boolean fromAvosPush, String commType, NewsContentBean newsContentBean) {
        this.nid = nid;
        this.tid = tid;
        this.author = author;
        this.source_name = source_name;
        this.title = title;
        this.tabName = tabName;
        this.uid = uid;
        this.fromAvosPush = fromAvosPush;
        this.commType = commType;
        lifetype = lifetype;
        this.newsContentBean = newsContentBean;
    }

    /**
     * Created lazily by showKeyboard and reused. Its send callback reads mReplyPosition at send
     * time, so one popup serves both replies and top-level posts.
     */
    public CommentPopupWindow replypopupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lays out the list vertically, records which entry path opened the screen, starts the
        // first fetch, and sets up the icon and share entries. The fetch is asynchronous, so the
        // adapter is only attached later, from handleMessage.
        rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        m_rlv_list = (RecyclerView) rootView.findViewById(R.id.rlv_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        m_rlv_list.setLayoutManager(mLayoutManager);
        context = getActivity();
        // Coming from a push notification records a different event that includes the current
        // city. The put call can throw JSONException, so it is wrapped; the other branch sends an
        // empty JSON object.
        if (fromAvosPush) {
            try {
                JSONObject json = new JSONObject();
                json.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));

                UserUtils.recordEvent(getActivity(), "打开回复推送", json);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        } else {
            JSONObject json = new JSONObject();
            UserUtils.recordEvent(getActivity(), "进入新闻评论列表", json);
        }
        // Any failure here (no bean, no photo list or an empty list) leaves the thumbnail empty
        // instead of stopping view creation.
        try {
            thumbUrl = newsContentBean.getPhoto().get(0);
        } catch (Exception e) {
            thumbUrl = "";
        }
        LogUtils.log3i(TAG, "nid", nid, "tid", tid + "", "uid", uid);

        // The send button takes the app-wide solid background before its click handler is attached
        // in initComponent.
        rootView.findViewById(R.id.comment_btn).setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
        initComponent();
        okHttpCommentList();

        // The icon is cached once found. setUserVisibleHint checks it for null because that
        // callback can arrive before this lookup has run.
        if (m_iv_icon == null) {
            m_iv_icon = (ImageView) getActivity().findViewById(R.id.iv_icon);
        }
        m_iv_icon.setVisibility(View.VISIBLE);
        m_iv_icon.setOnClickListener(this);

        // Hides the compose icon while the list is dragged or settling, then fades it in from
        // alpha 0 to 1 over 100 ms once scrolling goes idle. The other scroll states leave it
        // unchanged.
        m_rlv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        System.out.println("recyclerview已经停止滚动");
                        AnimatorSet mAnimationSet = new AnimatorSet();
                        mAnimationSet.playSequentially(
                                ObjectAnimator.ofFloat(m_iv_icon, "alpha", 0, 1)
                        );

                        mAnimationSet.setDuration(100);
                        mAnimationSet.start();
                        m_iv_icon.setVisibility(View.VISIBLE);
                        break;
                    // 滚动时
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 手指拖动
                    case RecyclerView.SCROLL_STATE_SETTLING:// Inertial惯性移动
                        m_iv_icon.setVisibility(View.GONE);

                        break;

                }


            }
        });
        initShare();
        return rootView;
    }

    /**
     * Re-shows the icon on every visibility change, whether the page became visible or hidden, as
     * long as onCreateView has already found it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (m_iv_icon != null) {
            m_iv_icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The send button rejects empty text with a toast and asks unsigned users to log in, leaving
     * their text in place. For a signed-in user it disables itself before posting, so a second tap
     * cannot send a duplicate. handleMessage or the ResultException branch of okHttpPostComment
     * turns it back on.
     */
    private void initComponent() {
        commEdit = (EditText) rootView.findViewById(R.id.et_content);

        rootView.findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = commEdit.getText().toString();
                if (BaseUtils.isEmptyStr(content)) {
                    Toast.makeText(getActivity(), "内容为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (BaseUtils.isUserLogin(getActivity())) {
                    rootView.findViewById(R.id.comment_btn).setEnabled(false);
                    okHttpPostComment(content);
                } else {
                    UserLoginConfirmDialog mDialog = new UserLoginConfirmDialog(getActivity(), R.style.MediaTodayDialog);
                    mDialog.show();
                }

            }
        });
    }

    /**
     * The "topic" object from the list response, passed unchanged to each adapter that
     * handleMessage builds.
     */
    private JSONObject commentJson;
    /**
     * Both are sent as "0" with page "1" on each fetch in this class, so every request asks for
     * the first page.
     */
    private String lastid = "0";
    private String commlike = "0";

    /**
     * Sends the list request and parses data.rows with Gson into CommentBean objects. A non-empty
     * result is appended to commentBeanList and signalled as a successful load. Zero rows sends
     * code 50, and a missing "data", "topic" or "rows" key sends code 387.
     */
    private void okHttpCommentList() {


        Map<String, String> params = new HashMap<>();
        params.put("nid", nid);
        params.put("token", LoginUser.TOKEN);
        params.put("lastid", lastid);
        params.put("commlike", commlike);
        params.put("page", "1");
        // sbID carries the device identifier from BaseUtils.getImei along with the login token.
        params.put("sbID", BaseUtils.getImei(getActivity()));


        new CommentRepository().commList(params)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(getContext()) {
            @Override
            protected void active(JSONObject data) {
                try {
                    Gson gson = new Gson();

                    // fromStart is set at its declaration and is only read here, so each response
                    // resets currentPage to 1.
                    if (fromStart) {
                        currentPage = 1;
                    }
                    commentJson = data.getJSONObject("data").getJSONObject("topic");
                    JSONArray array = data.getJSONObject("data").getJSONArray("rows");
                    Type type = new TypeToken<List<CommentBean>>() {
                    }.getType();
                    List<CommentBean> commentList = gson.fromJson(array.toString(), type);
                    if (commentList != null) {
                        if (commentList.size() > 0) {
                            // When isStart is set, the old rows are dropped before the new ones
                            // are appended, so that load replaces the list instead of extending
                            // it.
                            if (isStart) {
                                commentBeanList.clear();
                            }
                            commentBeanList.addAll(commentList);
                            isStart = false;
                            LogUtils.logtolongi(TAG, "commentList.get(0).get_id()", "" + commentList.get(0).getCommlike());
                            handleMessage(NetWork.NetWorkMessage(OkHttpUtils.OKHTTP_LOAD_SUCCESS));
                        } else {
                            handleMessage(NetWork.NetWorkMessage(50));
                        }
                    }

                } catch (JSONException e) {
                    handleMessage(NetWork.NetWorkMessage(387));
                    LogUtils.logi(TAG, "评论列表请求失败 e", e.getMessage());
                }
            }

            // ResultException is left to the superclass handler. Any other error is routed as code
            // 387, which dismisses the progress dialog and re-enables the send button.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!(e instanceof ResultException))
                    handleMessage(NetWork.NetWorkMessage(387));
            }
        });
    }

    private boolean isStart = false;
    private int replayType = 0;

    /**
     * Dispatches on msg.what. It is called directly from the main-thread subscribers rather than
     * through a Handler. The whole body sits inside one try, so a runtime error in any branch is
     * only logged; in that case the send button re-enable at the end is skipped.
     */
    public void handleMessage(Message msg) {
        try {
            // OKHTTP_LOAD_SUCCESS is sent only when the fetch returned at least one row, so the
            // get(0) in the log below has an element.
            if (msg.what == OkHttpUtils.OKHTTP_LOAD_SUCCESS) {
                LogUtils.logtolongi(TAG, "OKHTTP_LOAD_SUCCESS", "刷新成功");
                LogUtils.logi(TAG, "11评论列表请求成功 size", commentBeanList.size() + "     " + commentBeanList.get(0).getCommlike() + "   " + commentBeanList.get(0).get_id());
                // Duplicates are removed from the accumulated list, and the field is reassigned to
                // the result. A fresh adapter is then built around it, so each successful load
                // replaces the adapter rather than updating the old one.
                commentBeanList = OkHttpUtils.removeRepeat(commentBeanList);
                mRecycleAdapter = new TopicCommentReclcleAdapter(getActivity(), commentBeanList, commentJson);
                mRecycleAdapter.regListener(this);
                // Opens the detail screen for the tapped comment, passing the whole article
                // context and the comment's _id. Positions at or past the list size are ignored,
                // so a row outside the data never indexes the list.
                mRecycleAdapter.setOnItemClickListener(new TopicCommentReclcleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position >= commentBeanList.size()) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), DetailCommentActivity.class);
                        intent.putExtra("nid", nid);
                        intent.putExtra("tid", tid);
                        intent.putExtra("comment_type", commType);
                        intent.putExtra("life_type", lifetype);
                        intent.putExtra("uid", uid);
                        intent.putExtra("source_name", source_name);
                        intent.putExtra("author", author);
                        intent.putExtra("news_tab_name", tabName);
                        intent.putExtra("title", title);
                        intent.putExtra("newsContentBean", newsContentBean);
                        intent.putExtra("id", commentBeanList.get(position).get_id());
                        BaseUtils.startActivity(getActivity(), intent);
                    }
                });
                m_rlv_list.setAdapter(mRecycleAdapter);
                m_iv_icon.setVisibility(View.VISIBLE);
            } else if (msg.what == 387) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else if (msg.what == POST_REPLY_COMMENT_SUCCESS) {
                // msg.obj is the same bean okHttpCommentReply already took from mReplyPosition and
                // updated with the new reply. This branch builds the picture data from it, writes
                // it back, refreshes the adapter and opens the share sheet.
                CommentBean mBean = (CommentBean) msg.obj;

                if (mNewsBuildPicBean == null) {
                    mNewsBuildPicBean = new NewsBuildPicBean();
                }
                mNewsBuildPicBean.setComment(" " + mBean.getSubject() + " ");
                mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
                mNewsBuildPicBean.setDevice(mBean.getDevice());
                // "changed" holds seconds since the epoch, so it is multiplied by 1000 for Date's
                // milliseconds; for example "60" becomes 60000. Only month and day are kept. A
                // non-numeric value throws here and the outer catch stops the branch.
                long c = Long.parseLong(mBean.getChanged()) * 1000;
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                mNewsBuildPicBean.setCreated(sdf.format(new Date(c)));
                try {
                    mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
                } catch (Exception e) {
                    LogUtils.logi(TAG, "newscontent build222");
                }
                mNewsBuildPicBean.setTitle(newsContentBean.getTitle());

                // The write-back has to come before replySuccess, which resets mReplyPosition to
                // -1.
                commentBeanList.set(mReplyPosition, mBean);
                if (mRecycleAdapter != null) {
                    mRecycleAdapter.updateData(commentBeanList);
                }
                replySuccess();
                // The share sheet is built around the id of the replied-to bean passed in msg.obj.
                commentSuccessDialog(mBean.get_id());

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else if (msg.what == COMMENT_END) {
                commentBeanList.size();

            } else if (msg.what == POST_COMMENT_SUCCESS) {
                // Clears the input and hides the keyboard, but only if the input method is
                // currently attached to commEdit.
                if (inputManager == null) {
                    inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                commEdit.setText("");
                if (inputManager.isActive(commEdit)) {
                    inputManager.hideSoftInputFromWindow(commEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                CommentBean mBean = (CommentBean) msg.obj;

                if (mNewsBuildPicBean == null) {
                    mNewsBuildPicBean = new NewsBuildPicBean();
                }
                mNewsBuildPicBean.setComment(" " + mBean.getSubject() + " ");
                mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
                mNewsBuildPicBean.setDevice(mBean.getDevice());
                long c = Long.parseLong(mBean.getChanged()) * 1000;
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                mNewsBuildPicBean.setCreated(sdf.format(new Date(c)));
                try {
                    mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
                } catch (Exception e) {

                }

                // The article title is preferred for the picture when the article bean exists.
                // Otherwise the title returned with the comment is used.
                if (newsContentBean != null) {
                    mNewsBuildPicBean.setTitle(newsContentBean.getTitle());
                } else {
                    mNewsBuildPicBean.setTitle(mBean.getTitle());
                }

                Toast.makeText(getActivity(), "评论成功！", Toast.LENGTH_SHORT).show();

                // The share sheet opens only for the "news" comment type. Other types get just the
                // toast.
                if (commType.equals("news")) {
                    commentSuccessDialog(mBean.get_id());
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // New top-level comments go right after the leading comments whose commlike isn't "0"
                int t = 0;
                for (int j = 0; j < commentBeanList.size(); j++) {
                    if (commentBeanList.get(j).getCommlike().equals("0")) {
                        break;
                    } else {
                        t = j + 1;
                    }
                }

                if (BaseUtils.isEmptyStr(pid) && BaseUtils.isEmptyStr(cid)) {
                    commentBeanList.add(t, mBean);
                } else {
                    // Finds every row whose _iid equals the returned cid and prepends a child
                    // entry carrying the new text, face and the user's nickname. The reply count
                    // is incremented, for example "4" becomes "5"; a non-numeric count is logged
                    // and left unchanged.
                    for (int j = 0; j < commentBeanList.size(); j++) {
                        CommentBean reqBean = commentBeanList.get(j);
                        if (reqBean.get_iid().equals(mBean.getCid())) {
                            if (reqBean.getChlids() != null && !reqBean.getChlids().isEmpty()) {
                                CommentBean.ChlidsEntity chlidsent = new CommentBean.ChlidsEntity();
                                chlidsent.setSubject(mBean.getSubject());
                                chlidsent.setFacebag(mBean.getFacebag());
                                chlidsent.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                reqBean.getChlids().add(0, chlidsent);
                                try {
                                    reqBean.setRpnums((Integer.parseInt(reqBean.getRpnums()) + 1) + "");
                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "rpnums error");
                                }
                            } else {
                                // A missing or empty child list gets exactly one entry, and the
                                // reply count is set to "1" regardless of its previous value.
                                if (reqBean.getChlids() == null) {
                                    List<CommentBean.ChlidsEntity> newBeanList = new ArrayList<>();
                                    reqBean.setChlids(newBeanList);
                                }
                                reqBean.getChlids().clear();
                                CommentBean.ChlidsEntity chlidsent = new CommentBean.ChlidsEntity();
                                chlidsent.setSubject(mBean.getSubject());
                                chlidsent.setFacebag(mBean.getFacebag());
                                chlidsent.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                reqBean.getChlids().add(chlidsent);
                                reqBean.setRpnums("1");
                            }


                        }
                    }
                }
                if (mRecycleAdapter != null) {
                    mRecycleAdapter.updateData(commentBeanList);
                }


                // Cleared so the next post is treated as top-level unless the ids are set again.
                pid = "";
                cid = "";
            }
            // Reached for every message code, including codes this method does not otherwise
            // handle, unless an exception was thrown above.
            rootView.findViewById(R.id.comment_btn).setEnabled(true);
        } catch (Exception e) {
            LogUtils.logi(TAG, "e", e.getMessage());
        }

    }

    /**
     * hideKeyboard also shows the blocking progress dialog, which the success or failure path then
     * closes. If the server response has no name, the poster's nickname and avatar are filled in
     * from the logged-in user, so the new row still shows an author.
     */
    private void okHttpPostComment(String content) {
        hideKeyboard();
        new CommentRepository().commentPost(getRequestBody(commType, content), commType)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(getContext()) {
            @Override
            protected void active(JSONObject data) {
                try {
                    Gson gson = new Gson();

                    JSONObject json = data.getJSONObject("data");
                    Type type = new TypeToken<CommentBean>() {
                    }.getType();
                    CommentBean postBean = gson.fromJson(json.toString(), type);

                    if (BaseUtils.isEmptyStr(postBean.getName())) {
                        postBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                        postBean.setAvatar(LoginUser.getUserAvatarPath());
                    }
                    Message handlemsg = new Message();
                    handlemsg.obj = postBean;
                    handlemsg.what = POST_COMMENT_SUCCESS;
                    handleMessage(handlemsg);
                } catch (Exception e) {
                    Message msg = NetWork.NetWorkMessage(387);
                    handleMessage(msg);
                    LogUtils.logi(TAG, "发布评论失败 e", e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A server-reported error shows its message and re-enables the button here,
                // because this path does not reach handleMessage. Other errors go through code
                // 387, which does both.
                if (e instanceof ResultException) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    rootView.findViewById(R.id.comment_btn).setEnabled(true);
                } else {
                    Message msg = NetWork.NetWorkMessage(387);
                    handleMessage(msg);
                }

            }
        });
    }

    /**
     * Default values used when setData is not called; commType "news" also enables the share sheet
     * after a post.
     */
    private String commType = "news";
    private String lifetype = "rent";
    private String uid = "0";

    /**
     * The "bread" type sends version, latitude and longitude and no parent ids. Every other type
     * sends cid and pid, and both are empty for a top-level post. A nickname that
     * BaseUtils.isEmptyStr reports as empty is sent as an empty string.
     */
    private Map<String, String> getRequestBody(String type, String postStr) {

        String uname = LoginUser.LOGIN_USER_BEAN.getNickyname();
        if (BaseUtils.isEmptyStr(uname)) {
            uname = "";
        }
        Map<String, String> params = new HashMap<>();
        if (type.equals("bread")) {
            params.put("token", LoginUser.TOKEN);
            params.put("nid", nid);
            params.put("uname", uname);
            params.put("version", "1110");
            params.put("subject", postStr);
            params.put("ip", BaseUtils.getIp(getActivity()));
            params.put("device", BaseUtils.getDeviceName());
            params.put("lat", BaseUtils.getLat() + "");
            params.put("lng", BaseUtils.getLng() + "");
        } else {
            params.put("token", LoginUser.TOKEN);
            params.put("nid", nid);
            params.put("cid", cid);
            params.put("pid", pid);
            params.put("uname", uname);
            params.put("subject", postStr);
            params.put("ip", BaseUtils.getIp(getActivity()));
            params.put("device", BaseUtils.getDeviceName());
        }
        return params;
    }

    /**
     * The first list fills the top row of the share sheet and the second list the bottom row. Add
     * order is display order, and each entry's tag is the key the click handlers match.
     */
    private List<ShareBean> mFirstShareList = new ArrayList<ShareBean>();
    private List<ShareBean> mSecondSShareList = new ArrayList<ShareBean>();
    private TopicCommentReclcleAdapter mRecycleAdapter;
    private Context context;


    /**
     * Each call adds eight entries to the first row (the picture builder, then seven social
     * platforms) and three to the second (SMS, email, copy link). Icons and labels come from
     * resources and literals.
     */
    private void initShare() {
        ShareBean baimagic = new ShareBean();
        baimagic.setTag("buildpic");
        baimagic.setTitle("生成图片");
        baimagic.setDrawable(R.drawable.icon_build_pic);
        mFirstShareList.add(baimagic);
        ShareBean bean = new ShareBean();
        bean.setTag("wxfriendcircle");
        bean.setTitle("微信朋友圈");
        bean.setDrawable(R.drawable.icon_wechat_friend_circle);
        mFirstShareList.add(bean);
        ShareBean bean2 = new ShareBean();
        bean2.setTag("wxfriend");
        bean2.setTitle("微信好友");
        bean2.setDrawable(R.drawable.icon_wechat);
        mFirstShareList.add(bean2);
        ShareBean bean0 = new ShareBean();
        bean0.setTag("qqfriend");
        bean0.setTitle("QQ好友");
        bean0.setDrawable(R.drawable.icon_qq);
        mFirstShareList.add(bean0);
        ShareBean bean3 = new ShareBean();
        bean3.setTag("sina");
        bean3.setTitle("新浪微博");
        bean3.setDrawable(R.drawable.icon_sina);
        mFirstShareList.add(bean3);
        ShareBean bean1 = new ShareBean();
        bean1.setTag("wxcoll");
        bean1.setTitle("微信收藏");
        bean1.setDrawable(R.drawable.icon_wechat_coll);
        mFirstShareList.add(bean1);
        ShareBean bean5 = new ShareBean();
        bean5.setTag("qqzone");
        bean5.setTitle("QQ空间");
        bean5.setDrawable(R.drawable.icon_qq_zone);
        mFirstShareList.add(bean5);
        ShareBean bean6 = new ShareBean();
        bean6.setTag("facebook");
        bean6.setTitle("Facebook");
        bean6.setDrawable(R.drawable.icon_facebook);
        mFirstShareList.add(bean6);
        ShareBean bean7 = new ShareBean();
        bean7.setTag("sms");
        bean7.setTitle("短信");
        bean7.setDrawable(R.drawable.icon_sms);
        mSecondSShareList.add(bean7);
        ShareBean bean8 = new ShareBean();
        bean8.setTag("email");
        bean8.setTitle("邮件");
        bean8.setDrawable(R.drawable.icon_email);
        mSecondSShareList.add(bean8);
        ShareBean bean9 = new ShareBean();
        bean9.setTag("copylink");
        bean9.setTitle("复制链接");
        bean9.setDrawable(R.drawable.icon_copylink);
        mSecondSShareList.add(bean9);
    }


    /**
     * Opens a bottom popup with one inflated item per share entry, tagged with that entry's tag. A
     * tap closes the popup and dispatches on the tag. Every link is built from the comment _id
     * passed in, and most texts combine the user's nickname with the article title.
     */
    private void commentSuccessDialog(final String _id) {
        LinearLayout contentView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_new_content_comment_share, null);
        BaseUtils.tipsEditUser(contentView, getActivity());
        final LinearLayout first = (LinearLayout) contentView.findViewById(R.id.ll_first);
        LinearLayout second = (LinearLayout) contentView.findViewById(R.id.ll_second);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        // Full width and wrap-content height. Being focusable and outside-touchable, with a
        // background drawable set, lets a tap outside the popup close it.
        final PopupWindow mPopRadio = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopRadio.dismiss();

            }
        });

        // The popup is shown before its rows are inflated. The rows are added to the live content
        // view, so they still appear.
        mPopRadio.showAtLocation((View) rootView.findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        for (int i = 0; i < mFirstShareList.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.new_content_comment_share_item, contentView, false);
            view.setTag(mFirstShareList.get(i).getTag());
            TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
            ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            tv_value.setText(mFirstShareList.get(i).getTitle());
            iv_logo.setImageResource(mFirstShareList.get(i).getDrawable());
            first.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String shareUrl = "http://news-site.example/comment/" + _id;
                    mPopRadio.dismiss();
                    // The picture builder opens only after a post has created mNewsBuildPicBean.
                    // The bean is passed under the tag string as the extra key, and the screen
                    // opens with a slide-in transition.
                    if (v.getTag().toString().equals("buildpic")) {//分享到生成图片
                        if (mNewsBuildPicBean != null) {
                            Intent mIntent = new Intent(getActivity(), NewsBuildPicActivity.class);
                            mIntent.putExtra(v.getTag().toString(), mNewsBuildPicBean);
                            startActivityForResult(mIntent, 1911);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                        }
                    } else if (v.getTag().toString().equals("wxfriendcircle")) {//分享到朋友圈
                        String desc = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengWxccShare(desc, shareUrl);
                    } else if (v.getTag().toString().equals("wxfriend")) {
                        String title = "来自好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "的评论";
                        String desc = "《" + newsContentBean.getTitle() + "》快来跟帖吧!";
                        umengWeixShare(title, desc, shareUrl);
                    } else if (v.getTag().toString().equals("qqfriend")) {
                        String title = "来自好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "的评论";
                        String desc = "《" + newsContentBean.getTitle() + "》快来跟帖吧!";
                        umengQFriendShare(title, desc, shareUrl);
                    } else if (v.getTag().toString().equals("sina")) {//分享到新浪
                        String title = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengSWbShare(title, shareUrl);
                    } else if (v.getTag().toString().equals("wxcoll")) {//分享到微信收藏
                        String desc = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengWxCollShare(desc, shareUrl);
                    } else if (v.getTag().toString().equals("qqzone")) {//分享到QQ空间
                        String desc = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengQZoneShare(desc, shareUrl);
                    } else if (v.getTag().toString().equals("facebook")) {//分享到facebook
                        String desc = "今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "发表了对《" + newsContentBean.getTitle() + "》的评论，快来跟帖吧！";
                        umengfacebookShare(desc, shareUrl);
                    }
                }
            });
        }
        // The bottom row builds its SMS and email texts from the stored comment text plus the
        // link. Copy link puts only the URL on the clipboard.
        for (int i = 0; i < mSecondSShareList.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_content_comment_share_item, contentView, false);
            view.setTag(mSecondSShareList.get(i).getTag());
            TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
            ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            tv_value.setText(mSecondSShareList.get(i).getTitle());
            iv_logo.setImageResource(mSecondSShareList.get(i).getDrawable());
            second.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopRadio.dismiss();
                    final String shareUrl = "http://news-site.example/comment/" + _id;
                    if (v.getTag().toString().equals("sms")) {//短信
                        String desc = "来自今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "对《" + newsContentBean.getTitle() + "》的评论：“" + mNewsBuildPicBean.getComment() + "”。下载今日澳洲，查看更多精彩评论:" + shareUrl;

                        umengSmsShare(desc, shareUrl);
                    } else if (v.getTag().toString().equals("email")) {//邮件
                        String desc = "来自今日澳洲好友" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "对《" + newsContentBean.getTitle() + "》的评论：“" + mNewsBuildPicBean.getComment() + "”。下载今日澳洲，查看更多精彩评论：" + shareUrl;
                        umengEmailShare(desc, shareUrl);
                    } else if (v.getTag().toString().equals("copylink")) {//复制链接
                        umengCopylinkShare(mNewsBuildPicBean.getComment(), shareUrl);
                    }
                }
            });
        }


    }

    /**
     * The platform wrappers differ in target and in how title and text are filled. All of them
     * pass the article thumbnail and the comment link to ShareUtils.umengPlatformShare.
     */
    private void umengWxccShare(String desc, String shareUrl) {
        ShareUtils.umengPlatformShare(getActivity(), umShareListener, desc, "", thumbUrl, shareUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void umengWeixShare(String title, String desc, String shareUrl) {
        // The description is wrapped by BaseUtils.getHtmlLabelString, parsed with Html.fromHtml
        // and flattened with toString, so the platform receives plain text without markup.
        Spanned build = Html.fromHtml(BaseUtils.getHtmlLabelString(desc));
        ShareUtils.umengPlatformShare(getActivity(), umShareListener, title, build.toString(), thumbUrl, shareUrl, SHARE_MEDIA.WEIXIN);
    }

    private void umengSWbShare(String desc, String shareUrl) {
        // The same sentence is passed as both title and text.
        ShareUtils.umengPlatformShare(getActivity(), umShareListener, desc, desc, thumbUrl, shareUrl, SHARE_MEDIA.SINA);
    }

    private void umengQFriendShare(String title, String desc, String shareUrl) {
        Spanned build = Html.fromHtml(BaseUtils.getHtmlLabelString(desc));
        ShareUtils.umengPlatformShare(getActivity(), umShareListener, title, build.toString(), thumbUrl, shareUrl, SHARE_MEDIA.QQ);
    }

    private void umengWxCollShare(String desc, String shareUrl) {
        ShareUtils.umengPlatformShare(getActivity(), umShareListener, desc, "", thumbUrl, shareUrl, SHARE_MEDIA.WEIXIN_FAVORITE);
    }

    private void umengQZoneShare(String desc, String shareUrl) {
        ShareUtils.umengPlatformShare(getActivity(), umShareListener, desc, "", thumbUrl, shareUrl, SHARE_MEDIA.QZONE);
    }

    private void umengfacebookShare(String desc, String shareUrl) {
        ShareUtils.umengPlatformShare(getActivity(), umShareListener, desc, "", thumbUrl, shareUrl, SHARE_MEDIA.FACEBOOK);
    }

    /**
     * SMS sends text only. The link is already embedded in desc by the caller, so shareUrl is not
     * attached separately.
     */
    private void umengSmsShare(String desc, String shareUrl) {
        new ShareAction(getActivity())
                .withText(desc)
                .setPlatform(SHARE_MEDIA.SMS)
                .setCallback(umShareListener)
                .share();
    }

    private void umengEmailShare(String desc, String shareUrl) {
        Spanned build = Html.fromHtml(BaseUtils.getHtmlLabelString(desc));
        ShareUtils.umengPlatformShare(getActivity(), umShareListener, "今日澳洲评论分享", build.toString(), thumbUrl, shareUrl, SHARE_MEDIA.EMAIL);
    }

    /**
     * The listener is registered before setPrimaryClip so the change it triggers shows the toast.
     * The listener removes itself on its first call, so the toast appears once per copy.
     */
    private void umengCopylinkShare(String desc, String shareUrl) {
        //获取剪贴板管理器：
        final ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("复制", shareUrl);
        cm.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                cm.removePrimaryClipChangedListener(this);
                Toast.makeText(getActivity(), "已复制链接", Toast.LENGTH_SHORT).show();
            }
        });
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }


    /**
     * Reports a completed share to the server with the login token and device identifier. The
     * call's return value is not used.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(getActivity()));
        new ContentRepository().shareTopic(params);
    }


    /**
     * Besides the keyboard, this shows the progress dialog, creating it once and reusing it. The
     * user cannot cancel the dialog; it closes only from the response handlers.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() without a view argument checks whether any view is currently the input
        // target. The keyboard is then hidden using the decor view's window token, not a specific
        // field.
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("发布中...");
            //调整Progress转圈圈大小
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            // The dialog window is forced to 200 by 100 pixels and centred.
            // WindowManager.LayoutParams sizes are in pixels, so its apparent size changes with
            // screen density.
            params.width = 200;
            params.height = 100;
            params.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(params);
        }

        progressDialog.show();

    }

    /**
     * Share callbacks. onStart records an analytics event with the city, tab, title and platform.
     * A successful share shows a toast and reports the share to the server, while a failure or
     * cancel only shows a toast. The one exception is a cancel on QQ or Qzone, which also reports
     * the share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + platform);
            try {
                JSONObject json = new JSONObject();
                json.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                json.put("新闻频道", tabName);
                json.put("新闻标题", title);
                json.put("位置", "新闻详情");
                json.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(getActivity(), "新闻分享", json);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();

            okHttpShareUpTopics();
        }

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String error = t.getMessage();
                // Checked for null because a Throwable's message can be absent. A message
                // containing both markers gets the not-installed toast; anything else gets the
                // generic failure toast.
                if (error != null && error.contains("错误码") && error.contains("2008")) {
                    Toast.makeText(getActivity(), "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            // Only these two platforms report the share to the server on cancel; every other
            // platform reports only from onResult.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * -1 means the popup posts a top-level comment. A value of 0 or more is the index in
     * commentBeanList of the comment being replied to. showKeyboard sets it and replySuccess
     * resets it.
     */
    private int mReplyPosition = -1;

    /**
     * Called by adapter rows with their index, and by the compose icon with -1. It records the
     * target, creates the popup once and focuses commEdit so the soft keyboard can open. It then
     * shows the popup at the bottom of the fragment view.
     */
    @Override
    public void showKeyboard(final int position) {
        LogUtils.logi(TAG, "position" + position);
        mReplyPosition = position;
        if (replypopupWindow == null) {
            replypopupWindow = new CommentPopupWindow(getActivity(), new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String string, boolean isEmpty) {
                    // The callback argument is only used for the emptiness check. The text
                    // actually posted is read back from the popup's own edit field.
                    if (!TextUtils.isEmpty(string)) {
                        if (BaseUtils.isUserLogin(getActivity())) {
                            string = replypopupWindow.getEditText();
                            // The branch is chosen from the field at send time, not from the
                            // position captured when the popup was first created.
                            if (mReplyPosition >= 0) {
                                okHttpCommentReply(string);
                            } else {
                                okHttpPostComment(string);
                            }
                            replayType = 0;
                            replypopupWindow.dismiss();
                        } else {
                            UserLoginConfirmDialog mDialog = new UserLoginConfirmDialog(getActivity(), R.style.MediaTodayDialog);
                            mDialog.show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "内容为空", Toast.LENGTH_SHORT).show();
                    }


                }
            });
        }


        commEdit.setFocusableInTouchMode(true);
        commEdit.setFocusable(true);
        commEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commEdit, InputMethodManager.SHOW_IMPLICIT);
        replypopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Looks up the target comment at mReplyPosition and sends its _iid as both pid and cid, so the
     * reply attaches directly under that listed comment. The nid comes from the article bean, and
     * location is included. The bean is modified in place before it is handed to handleMessage.
     */
    private void okHttpCommentReply(String postStr) {
        hideKeyboard();
        CommentBean mBean = commentBeanList.get(mReplyPosition);
        String cidiid = mBean.get_iid();

        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("nid", newsContentBean.get_id());
        params.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
        params.put("pid", cidiid);//父id
        params.put("cid", cidiid);//祖宗id
        params.put("subject", postStr);
        params.put("ip", BaseUtils.getIp(getActivity()));
        params.put("device", BaseUtils.getDeviceName());
        params.put("lat", BaseUtils.getLat() + "");
        params.put("lng", BaseUtils.getLng() + "");
        new CommentRepository().commentPost(params, commType).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(getContext()) {
            @Override
            protected void active(JSONObject data) {
                try {
                    Gson gson = new Gson();
                    JSONObject j_data = null;
                    try {
                        // If "data" is missing, j_data stays null. The next line then throws, and
                        // the outer catch routes code 387.
                        j_data = data.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 获取回复文本
                    String subject = j_data.optString("subject");
                    if (mBean.getChlids() != null && !mBean.getChlids().isEmpty()) {
                        CommentBean.ChlidsEntity chlidsent = new CommentBean.ChlidsEntity();
                        chlidsent.setSubject(subject);
                        chlidsent.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                        mBean.getChlids().add(0, chlidsent);

                        try {
                            // Example: a reply count of "4" becomes "5". A non-numeric count is
                            // logged and left unchanged while the child entry is still added.
                            String count = (Integer.parseInt(mBean.getRpnums()) + 1) + "";
                            mBean.setRpnums(count);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "rpnums error");
                        }
                    } else {
                        // A missing or empty child list becomes a one-entry list, and the count is
                        // set to "1".
                        if (mBean.getChlids() == null) {
                            List<CommentBean.ChlidsEntity> newBeanList = new ArrayList<>();
                            mBean.setChlids(newBeanList);
                        }
                        mBean.getChlids().clear();
                        CommentBean.ChlidsEntity chlidsent = new CommentBean.ChlidsEntity();
                        chlidsent.setSubject(subject);
                        chlidsent.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                        mBean.getChlids().add(chlidsent);
                        mBean.setRpnums("1");
                    }
                    Message handlemsg = new Message();
                    handlemsg.what = POST_REPLY_COMMENT_SUCCESS;
                    handlemsg.obj = mBean;
                    handleMessage(handlemsg);
                } catch (Exception e) {
                    Message msg = NetWork.NetWorkMessage(387);
                    handleMessage(msg);
                    LogUtils.logi(TAG, "发布评论失败 e", e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // This path does not touch the send button, because replies are sent from the
                // popup and never disable it.
                if (e instanceof ResultException) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Message msg = NetWork.NetWorkMessage(387);
                    handleMessage(msg);
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        // The compose icon opens the popup with -1, so whatever is typed there is posted as a new
        // top-level comment.
        if (v.getId() == R.id.iv_icon) {
            showKeyboard(-1);
        }
    }

    /**
     * Resets mReplyPosition to -1 so the next popup send is top-level unless a row sets a new
     * target. It also refreshes the adapter, looks up the input manager if it is not cached yet,
     * and resets the popup's text through setEditText.
     */
    private void replySuccess() {
        Toast.makeText(getActivity(), "评论成功！", Toast.LENGTH_SHORT).show();
        mReplyPosition = -1;
        if (mRecycleAdapter != null) {
            mRecycleAdapter.updateData(commentBeanList);
        }
        if (inputManager == null) {
            inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (replypopupWindow != null) {
            replypopupWindow.setEditText();
        }
    }

    private boolean fromStart = true;
    private int currentPage = 1;
    /**
     * The single backing list for the screen. The adapter, the item-click handler and the reply
     * code all index into it. handleMessage reassigns it after duplicate removal on each load,
     * which is why a new adapter is built at that point.
     */
    private List<CommentBean> commentBeanList = new ArrayList<>();
}
