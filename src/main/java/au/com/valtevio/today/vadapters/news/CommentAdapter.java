/*
 * Binds a list of comment beans into RecyclerView rows for a vlayout DelegateAdapter, using three
 * kinds of row: a header built from a parent-comment JSON object, ad rows for MimiAds entries, and
 * ordinary comment rows with up to three nested replies. Like and dislike taps update the row at
 * once and record the comment id in the LIKE_COMMENTS or UN_LIKE_COMMENTS string set of the
 * NEWS_DATA SharedPreferences. They then call CommentRepository and post a CommentLikeEvent with
 * the server's answer. Every bind reads those preference sets back through isLike and isUnLike, so
 * local state outlives view recycling. Subject text passes through buildSubjectSpan and
 * buildreplySpan, and getSubjectLine measures it to decide whether the expand toggle is shown.
 * Hosts plug in CommentShare and SoftKeyBoardListener for share, report and reply, and
 * setFromDetail decides whether a tap opens the action sheet or DetailCommentActivity.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.PageRouter;
import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.activity.life.LifeContentActivity;
import au.com.valtevio.today.activity.news.CommentLikeUserActivity;
import au.com.valtevio.today.activity.news.DetailCommentActivity;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.news.TucaoContentActivity;
import au.com.valtevio.today.activity.user.GrowupLevelDetailActivity;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.comment.MimiAds;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.beans.video.VideoInfoBean;
import au.com.valtevio.today.event.CommentLikeEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.repository.AdsCommonRepository;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.StaticRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.CommentClickSpan;
import au.com.valtevio.today.utils.CommentUrlPopupWindow;
import au.com.valtevio.today.utils.FaceKeyboardUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.ImageSpanView;
import au.com.valtevio.today.views.VerticalImageSpan;
import au.com.valtevio.today.views.qmui.text.QMUISpanTouchFixTextView;
import au.com.valtevio.today.views.qmui.text.QMUITouchableSpan;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.like.countview.CountView;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter keeps the caller's list by reference and never copies it. Like counts, pointon
 * values and like or dislike flags changed here are therefore written into the caller's own beans,
 * and list changes made by the caller show up on the next bind.
 */
public class CommentAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = "CommentAdapter";
    /**
     * Handed back unchanged by onCreateLayoutHelper, so the caller's helper decides how these rows
     * are laid out inside the DelegateAdapter.
     */
    private LayoutHelper mLayoutHelper;
    /**
     * Kept as an Activity rather than a plain Context because the header's news strip calls
     * overridePendingTransition and the URL popup needs getWindow().getDecorView().
     */
    private Activity mContext;
    /**
     * The empty default is replaced by every constructor; getItemCount still returns 0 if a null
     * list is passed in.
     */
    private List<CommentBean> commentBeanList = new ArrayList<>();
    /**
     * Set by regListener and cleared by unRegListener; both reply paths check for null first, so
     * reply taps do nothing while no listener is registered.
     */
    private SoftKeyBoardListener mListener;
    private CommentRepository commentRepository;
    /**
     * Sent as the "nid" extra to DetailCommentActivity; it stays null under the first constructor
     * until set_id is called.
     */
    private String _id;
    /**
     * These four strings feed the DetailCommentActivity extras and the analytics in handleMessage.
     * They start empty and are replaced only when a content or video bean is passed to a
     * constructor.
     */
    private String source_name = "";
    private String author = "";
    private String title = "";
    private String tabName = "";

    /**
     * The only message code handleMessage reacts to; any other what value is ignored.
     */
    private static final int COMM_LIKE_SUCCESS = 121;
    /**
     * Collapsed line limit for a top-level subject and for each nested reply line. It is also the
     * threshold against the measured line count that decides whether the expand toggle is shown.
     */
    private static final int MAX_LINE_COUNT = 8;

    /**
     * When true, toDetail opens the share, reply and report sheet instead of starting
     * DetailCommentActivity.
     */
    private boolean fromDetail = false;
    private CommentShare commentShare;
    /**
     * When it holds at least one key, position 0 is drawn as the header row from this JSON, while
     * the like state, pointon and liked users still come from the bean at index 0.
     */
    private JSONObject commentPJson;
    /**
     * Filled from the header JSON's "_id" during initHead and sent to CommentLikeUserActivity when
     * the liked-users strip is tapped.
     */
    private String cid;
    /**
     * Read once in each constructor. When false, the dislike counter view is hidden on every row,
     * though the dislike icon still toggles.
     */
    private boolean showPointonCount;
    /**
     * Set only by the NewsContentBean constructors; toDetail forwards it to DetailCommentActivity
     * when it is non-null.
     */
    private NewsContentBean newsContentBean;


    /**
     * Loaded lazily on the first header bind and kept for later header binds.
     */
    private Drawable drawableSelected,drawabledefault;

    /**
     * Minimal form. _id stays null and the source, author, title and tab strings stay empty, so
     * toDetail sends those values unless set_id is called.
     */
    public CommentAdapter(LayoutHelper layoutHelper, Activity context, List<CommentBean> commentBeanList) {
        this.mLayoutHelper = layoutHelper;
        this.commentBeanList = commentBeanList;
        this.mContext = context;
        commentRepository = new CommentRepository();
        showPointonCount = StaticRepository.getnstance().showPointonCount();
    }

    /**
     * Copies source name, author and title from the content bean when one is given, and keeps the
     * bean itself for the detail screen.
     */
    public CommentAdapter(LayoutHelper layoutHelper, Activity context, List<CommentBean> commentBeanList,
                          NewsContentBean newsContentBean, String _id, String tabName) {
        this.mLayoutHelper = layoutHelper;
        this.commentBeanList = commentBeanList;
        this.mContext = context;
        this.newsContentBean = newsContentBean;
        if (newsContentBean != null) {
            this.source_name = newsContentBean.getSource_name();
            this.author = newsContentBean.getAuthor();
            this.title = newsContentBean.getTitle();

        }
        LogUtils.logi(TAG, "000 title", title);
        this.tabName = tabName;
        this._id = _id;

        commentRepository = new CommentRepository();
        showPointonCount = StaticRepository.getnstance().showPointonCount();
    }

    /**
     * Video variant: the same three strings come from the VideoInfoBean, but newsContentBean stays
     * null, so toDetail adds no content bean extra.
     */
    public CommentAdapter(LayoutHelper layoutHelper, Activity context, List<CommentBean> commentBeanList,
                          VideoInfoBean newsInfoBean, String _id, String tabName) {
        this.mLayoutHelper = layoutHelper;
        this.commentBeanList = commentBeanList;
        this.mContext = context;
        if (newsInfoBean != null) {
            this.source_name = newsInfoBean.getSource_name();
            this.author = newsInfoBean.getAuthorName();
            this.title = newsInfoBean.getTitle();
        }
        LogUtils.logi(TAG, "000 title", title);
        this.tabName = tabName;
        this._id = _id;

        commentRepository = new CommentRepository();
        showPointonCount = StaticRepository.getnstance().showPointonCount();
    }

    public void set_id(String _id){
        this._id = _id;
    }

    /**
     * Decides which branch toDetail takes when the body of a comment row is tapped.
     */
    public void setFromDetail(boolean isFrom) {
        this.fromDetail = isFrom;
    }

    public void setCommentShare(CommentShare commentShare) {
        this.commentShare = commentShare;

    }

    /**
     * Finds the first bean whose id equals cid by a linear scan and returns true once it is
     * updated, or false if no bean matches. A pointon of 0 or less leaves the dislike count alone,
     * and commlike "-1" leaves the like count alone. The dislike request posts commlike "-1" and
     * the like request posts pointon -1, so each event changes only its own counter. For example,
     * refreshLike("a", "-1", 3) sets pointon to 3 and keeps commlike. The RecyclerView is not
     * notified here.
     */
    public boolean refreshLike(String cid,String commlike,int pointon){
        if(commentBeanList != null && commentBeanList.size() > 0){
            int size = commentBeanList.size();
            for(int i=0;i<size;i++){
                if(commentBeanList.get(i).get_id().equals(cid)){
                    if(pointon > 0){
                        commentBeanList.get(i).setPointon(pointon);
                    }
                    if(!"-1".equals(commlike)){
                        commentBeanList.get(i).setCommlike(commlike);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Chains to the NewsContentBean constructor and then sets the header JSON. From the next
     * layout pass, position 0 becomes the header row.
     */
    public CommentAdapter(LayoutHelper layoutHelper, Activity context, List<CommentBean> commentBeanList, JSONObject commentPJson,  NewsContentBean newsContentBean, String _id, String tabName) {
        this(layoutHelper, context, commentBeanList,newsContentBean,_id,tabName);
        this.commentPJson = commentPJson;
    }

    /**
     * Swaps the list reference only; the RecyclerView is not notified here, so new rows appear
     * after the caller notifies it.
     */
    public void refrestListData(List<CommentBean> commentBeanList) {
        this.commentBeanList = commentBeanList;
    }

    /**
     * Takes effect the next time getItemViewType runs. An empty or null object turns position 0
     * back into an ordinary row.
     */
    public void setCommentPJson(JSONObject commentPJson) {
        this.commentPJson = commentPJson;
    }

    /**
     * These ids are returned by getItemViewType and matched in onCreateViewHolder; each must stay
     * distinct from the others.
     */
    private static final int TYPE_HEAD_COMMENT = 4;
    private static final int TYPE_COMMENT = 5;
    private static final int TYPE_MIMI_ADS = 22;

    /**
     * Ad beans sit in the same list as comments and are told apart only by being MimiAds
     * instances.
     */
    private int getCommentViewType(int position){
        if (commentBeanList.get(position) instanceof  MimiAds){
            return TYPE_MIMI_ADS;
        }else {
            return TYPE_COMMENT;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 only while the JSON has at least one key. The list index is
        // not shifted: with a non-empty JSON and five beans, position 0 is the header backed by
        // bean 0, and positions 1 to 4 map to beans 1 to 4.
        if (commentPJson != null && commentPJson.length() > 0 && position == 0) {
            return TYPE_HEAD_COMMENT;
        }
        return getCommentViewType(position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD_COMMENT) {
            // Each branch inflates with attachToRoot false, since RecyclerView attaches the row
            // view itself.
            View inflate = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.detail_commlimit_header_view, parent, false);
            return new HeadViewHolder(inflate);
        } else if(viewType == TYPE_MIMI_ADS){
            View inflate = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.mimi_ads_item, parent, false);
            return new AdsViewHolder(inflate);
        } else{
            View inflate = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.commentlimit_item, parent, false);
            return new ViewHolder(inflate);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is worked out again here rather than read from the holder, so the JSON and
        // the list must not have changed since the holder was created.
        if (getItemViewType(position) == TYPE_HEAD_COMMENT) {
            initHead(holder,position);
        } else if (getItemViewType(position) == TYPE_MIMI_ADS) {
            // Skips binding when the position is beyond the current list, which can happen if the
            // list was swapped without a notify.
            if (position >= commentBeanList.size()) {
                return;
            }
            // Subtracting 0 leaves the position unchanged: the list index equals the adapter
            // position.
            CommentBean commentBean = commentBeanList.get(position - 0);
            initMimiAds(holder, commentBean);
        }
         else {
            if (position >= commentBeanList.size()) {
                return;
            }
            final CommentBean combean = commentBeanList.get(position - 0);
            // Flags are refreshed from the preference sets on every bind, so a like or dislike the
            // user made earlier wins over whatever the bean carried.
            combean.setLike(isLike(combean.get_id()));
            combean.setDisLike(isUnLike(combean.get_id()));
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Comment rows never show the news strip; only the header does.
            viewHolder.ll_news_info.setVisibility(View.GONE);
            viewHolder.likeButton.setLiked(combean.isLike());

            // Ispost "1" shows the iv_id badge next to the name.
            if (combean.getIspost().equals("1")) {
                viewHolder.iv_id.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_id.setVisibility(View.GONE);
            }
            BaseUtils.gradientRadius(mContext, viewHolder.tvGrowup, "#FCF8EB", BaseUtils.dip2px(mContext, 20));
            viewHolder.tvGrowup.setText(combean.getLevel_title());
            viewHolder.tvGrowup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, GrowupLevelDetailActivity.class);
                    BaseUtils.startActivity(mContext, intent);
                }
            });

            if (TextUtils.isEmpty(combean.getMyremark())) {
                viewHolder.tvRemark.setVisibility(View.GONE);
            } else {
                viewHolder.tvRemark.setVisibility(View.VISIBLE);
                viewHolder.tvRemark.setText(combean.getMyremark());
            }
            // ReplyListener and AvatarClick capture the position at bind time; AvatarClick reads
            // the bean at that position when tapped.
            viewHolder.layoutReply.setOnClickListener(new ReplyListener(position));
            viewHolder.avatar.setOnClickListener(new AvatarClick(position));
            BaseUtils.addVItem(combean.getVitem(), mContext, viewHolder.iv_v);
            viewHolder.name.setOnClickListener(new AvatarClick(position));
            viewHolder.name.setText(combean.getName());

            String subjectStr = combean.getSubject();
            // The subject span is built first and the reply prefix is inserted at its front. The
            // prefix's own offsets therefore stay as built, while the URL and top-icon spans shift
            // right with the inserted text.
            SpannableStringBuilder subject_Spann = buildSubjectSpan(subjectStr, combean.getIstop());
            subject_Spann = buildreplySpan(combean.getReplyname(), combean.getReplyuid(), subject_Spann, combean.getReplyvitem());
            final SpannableStringBuilder finalSubject_Spann = subject_Spann;
            viewHolder.subject.setText(finalSubject_Spann);
            viewHolder.subject.setMovementMethodDefault();
            viewHolder.subject.setNeedForceEventToParent(true);
            // Lines are uncapped only for the moment before measuring; the cap of MAX_LINE_COUNT
            // is applied a few lines below.
            viewHolder.subject.setMaxLines(Integer.MAX_VALUE);

                    // A face sticker is loaded as a GIF from the local file path FaceKeyboardUtil
                    // gives for the facebag name; with no facebag the image is hidden so a
                    // recycled row drops the old sticker.
                    if (!TextUtils.isEmpty(combean.getFacebag())){
                        viewHolder.ivGifFace.setVisibility(View.VISIBLE);
                        GlideApp.with(mContext).asGif()
                                .load(new File(FaceKeyboardUtil.getFacePath(combean.getFacebag(), mContext)))
                                .into(viewHolder.ivGifFace);
                    }else {
                        viewHolder.ivGifFace.setVisibility(View.GONE);

                    }



            // The full text is measured off-screen before the cap is applied. A subject of 10
            // lines exceeds 8, so the toggle is shown and the text is clipped to 8 lines; 8 lines
            // or fewer hide the toggle.
            int lines = getSubjectLine(mContext, finalSubject_Spann);
            viewHolder.subject.setMaxLines(MAX_LINE_COUNT);
            if (lines > MAX_LINE_COUNT) {
                viewHolder.show_all_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.show_all_tv.setVisibility(View.GONE);
            }

            // The toggle reads its own current label to choose a direction. If it shows the expand
            // label, the subject is uncapped, ellipsizing stops and the label switches to the
            // collapse label. Otherwise the 8-line cap and the end ellipsis return and the expand
            // label is restored.
            viewHolder.show_all_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewHolder.show_all_tv.getText().equals("全文")) {
                        viewHolder.subject.setMaxLines(Integer.MAX_VALUE);
                        viewHolder.subject.setEllipsize(null);
                        viewHolder.show_all_tv.setText("收起");
                        viewHolder.subject.setSingleLine(false);
                    } else {
                        viewHolder.subject.setMaxLines(MAX_LINE_COUNT);
                        viewHolder.subject.setEllipsize(TextUtils.TruncateAt.END);
                        viewHolder.show_all_tv.setText("全文");
                    }
                }
            });

            // A missing or non-numeric commlike leaves the like count at 0 instead of failing the
            // bind.
            int likeCount = 0;
            try {
                likeCount = Integer.parseInt(combean.getCommlike());
            } catch (Exception e) {

            }
            viewHolder.likeButton.setCount(likeCount);
            if (showPointonCount) {
                // With a zero count the counter shows the fixed zero text instead of the number;
                // the selected colour is used while the comment is disliked.
                viewHolder.cvUnlike.setZeroText("踩");
                viewHolder.cvUnlike.setCount(combean.getPointon());
                viewHolder.cvUnlike.setTextNormalColor(mContext.getResources().getColor(R.color.common_gray));
                viewHolder.cvUnlike.setTextSelectedColor(mContext.getResources().getColor(R.color.sydney_color_new));
                viewHolder.cvUnlike.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.main_text_size_04));
            } else {
                viewHolder.cvUnlike.setVisibility(View.GONE);
            }
            if (combean.isDisLike()) {
                viewHolder.cvUnlike.setIsSelected(true);
                viewHolder.ivUnlike.setImageResource(R.drawable.icon_dislike_on);
            } else {
                viewHolder.cvUnlike.setIsSelected(false);
                viewHolder.ivUnlike.setImageResource(R.drawable.icon_dislike);
            }
            // The row and bean change before the request is sent. Undoing subtracts one from
            // pointon; disliking records the id in UN_LIKE_COMMENTS first and adds one. For
            // example, pointon 4 becomes 5, and the new value is what okHttpCommDisLike receives.
            // The bean from the list and combean are normally the same object.
            viewHolder.layoutDisLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (combean.isDisLike()) {
                        combean.setDisLike(false);
                        commentBeanList.get(position).setPointon(combean.getPointon() - 1);
                        commentBeanList.get(position).setDisLike(false);
                        viewHolder.cvUnlike.setIsSelected(false);
                        viewHolder.cvUnlike.minusCount();
                        viewHolder.ivUnlike.setImageResource(R.drawable.icon_dislike);
                        // Undoing does not clear UN_LIKE_COMMENTS here; the request callback
                        // removes the id unless the server answers 200.
                        okHttpCommDisLike(combean, position, combean.getPointon());
                    } else {
                        saveUnLike(combean.get_id(), true);
                        combean.setDisLike(true);
                        commentBeanList.get(position).setPointon(combean.getPointon() + 1);
                        commentBeanList.get(position).setDisLike(true);
                        viewHolder.cvUnlike.setIsSelected(true);
                        viewHolder.cvUnlike.addCount();
                        viewHolder.ivUnlike.setImageResource(R.drawable.icon_dislike_on);
                        okHttpCommDisLike(combean, position, combean.getPointon());

                        // Disliking a liked comment drops the like locally: the button is cleared,
                        // commlike goes down by one and the id leaves LIKE_COMMENTS. No like
                        // request is sent for this.
                        if (viewHolder.likeButton.isLiked()) {
                            viewHolder.likeButton.setLiked(false);
                            viewHolder.likeButton.minusCount();
                            commentBeanList.get(position).setCommlike((Integer.parseInt(combean.getCommlike()) - 1) + "");
                            commentBeanList.get(position).setLike(false);
                            saveLike(combean.get_id(), false);
                        }
                    }
                }
            });

            String addr = combean.getAddr();
            // An empty address makes the view INVISIBLE rather than GONE, so it still takes up its
            // space in the row.
            if (BaseUtils.isEmptyStr(addr)) {
                viewHolder.addr.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.addr.setText(addr);
            }
            viewHolder.date.setText(BaseUtils.formatMillisTime(combean.getChanged()));
            viewHolder.device.setText("来自" + combean.getDevice());
            // LikeButton has already flipped its own state and count when these callbacks run.
            // That is why the logged-out branch of liked clears the button and subtracts one to
            // undo the tap. getCount() passed to the request is the count after the tap.
            viewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(View view) {
                    if (BaseUtils.isUserLogin(mContext)) {
                        // The like request goes out first, and then any dislike is cleared locally
                        // and in UN_LIKE_COMMENTS, so a comment is never shown both liked and
                        // disliked.
                        okHttpCommLike(combean, position, viewHolder.likeButton.getCount());
                        if (combean.isDisLike()) {
                            //先取消该评论的点踩状态
                            saveUnLike(combean.get_id(), false);
                            combean.setDisLike(false);
                            viewHolder.cvUnlike.setIsSelected(false);
                            viewHolder.cvUnlike.minusCount();
                            viewHolder.ivUnlike.setImageResource(R.drawable.icon_dislike);
                        }
                    } else {
                        viewHolder.likeButton.setLiked(false);
                        viewHolder.likeButton.minusCount();
                        new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                    }
                }

                @Override
                public void unLiked(View view) {
                    if (BaseUtils.isUserLogin(mContext)) {
                        okHttpCommLike(combean, position, viewHolder.likeButton.getCount());
                    } else {
                        viewHolder.likeButton.setLiked(true);
                        new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                    }
                }
            });

            // The avatar comes from the bean's avatar URL if it has one. Otherwise, if the comment
            // belongs to the logged-in user, it comes from that user's profile photo with full
            // disk caching; in any other case the default avatar is used.
            if (!BaseUtils.isEmptyStr(combean.getAvatar())) {
                GlideApp.with(mContext).load(combean.getAvatar())
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .transform(new GlideCircleTransform(mContext))
                        .into(viewHolder.avatar);
            } else if (combean.getUid().equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
                GlideApp.with(mContext).load(LoginUser.LOGIN_USER_BEAN.getPhoto())
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(mContext))
                        .into(viewHolder.avatar);
            } else {
                GlideApp.with(mContext).load(R.drawable.default_avatar).transform(new GlideCircleTransform(mContext)).into(viewHolder.avatar);
            }
            // Nested replies are shown only when rpnums parses to more than zero and the bean
            // carries children. The loop stops at the smallest of rpnums, the number of children
            // and three. For example, rpnums 7 with 5 children draws 3 replies.
            if (!BaseUtils.isEmptyStr(combean.getRpnums())) {
                int rpnums = Integer.parseInt(combean.getRpnums());
                if (rpnums > 0) {
                    if (combean.getChlids() == null || combean.getChlids().size() == 0) {
                        viewHolder.subComment.setVisibility(View.GONE);
                    } else {
                        if (rpnums > 0) {
                            viewHolder.subComment.setVisibility(View.VISIBLE);
                            // Old reply views are removed first because the holder may be recycled
                            // from another comment.
                            viewHolder.subComment.removeAllViews();
                            for (int i = 0; i < rpnums && i < combean.getChlids().size(); i++) {
                                if (i == 3) {
                                    break;
                                }
                                View inflate = LayoutInflater.from(mContext).inflate(R.layout.sub_comment_item, null);
                                String name;
                                int vItem = 0;
                                final QMUISpanTouchFixTextView subjectTv = (QMUISpanTouchFixTextView) inflate.findViewById(R.id.tv_subject);
                                // The heading is the sender's getNameSpase() text, followed by the
                                // reply word and the reply target's name when that name is
                                // non-empty.
                                if (combean.getChlids().get(i).getReplyname().isEmpty()) {
                                    name = combean.getChlids().get(i).getNameSpase();
                                } else {
                                    name = combean.getChlids().get(i).getNameSpase() + " 回复 " + combean.getChlids().get(i).getReplyname();
                                }

                                int myVItem = 0;
                                String replyVitemText= combean.getChlids().get(i).getReplyvitem();
                                String isPostText = combean.getChlids().get(i).getIspost();

                                String vitemText = combean.getChlids().get(i).getVitem();
                                // Badge drawables are found by turning the vitem id into a label
                                // with TidUtils and looking that label up as a drawable resource
                                // name. A "0", empty or unknown id leaves the resource id at 0,
                                // which means no badge.
                                if (!BaseUtils.isEmptyStr(vitemText) && !vitemText.equals("0")) {
                                    String vitem = TidUtils.getLabelByTid(vitemText);
                                    try {
                                        myVItem = mContext.getResources().getIdentifier(vitem, "drawable", mContext.getPackageName());
                                    } catch (Exception e) {

                                    }

                                }
                                if (!BaseUtils.isEmptyStr(replyVitemText) && !replyVitemText.equals("0")) {
                                    String replyVItem = TidUtils.getLabelByTid(replyVitemText);
                                    try {
                                        vItem = mContext.getResources().getIdentifier(replyVItem, "drawable", mContext.getPackageName());
                                    } catch (Exception e) {}
                                }
                                // Index is taken before anything is appended, so it equals the
                                // heading length. Spacers: a reply-target badge plus ispost "1"
                                // gives two spaces, and either of these alone gives one. Neither
                                // gives none, and then the colon is placed directly after the
                                // heading.
                                StringBuilder vIndex = new StringBuilder();
                                int index = name.length() + vIndex.length();
                                if (vItem != 0) {
                                    vIndex.append(" ");
                                    if (isPostText.equals("1")) {
                                        vIndex.append(" ");
                                    }
                                } else if (isPostText.equals("1")) {
                                        vIndex.append(" ");
                                }

                                final SpannableStringBuilder commonSpannableString = new SpannableStringBuilder(name + vIndex);
                                 // The author icon keeps its natural size and is used only when
                                 // ispost is "1".
                                 Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_comment_author);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);

                                // The sender's badge replaces the one character at
                                // getName().length() inside the getNameSpase() text.
                                if (myVItem != 0) {
                                     Drawable drawable_float = ContextCompat.getDrawable(mContext, myVItem);
                                    drawable_float.setBounds(0, 0, BaseUtils.dip2px(mContext, 13), BaseUtils.dip2px(mContext, 13));
                                    VerticalImageSpan imageSpan_float =
                                            new VerticalImageSpan(drawable_float);
                                    commonSpannableString.setSpan(imageSpan_float, combean.getChlids().get(i).getName().length(), combean.getChlids().get(i).getName().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                }

                                // Two-spacer case, for a heading of length 10: the reply badge
                                // covers index 11, a space is inserted at 12 to carry the author
                                // icon, and the colon goes in at 13. Index 10 stays a plain space
                                // between the name and the badges.
                                if (vIndex.length() == 2) {
                                     Drawable drawable_float = ContextCompat.getDrawable(mContext, vItem);
                                    drawable_float.setBounds(0, 0, BaseUtils.dip2px(mContext, 13), BaseUtils.dip2px(mContext, 13));
                                    VerticalImageSpan imageSpan_float =
                                            new VerticalImageSpan(drawable_float);
                                    commonSpannableString.setSpan(imageSpan_float, index + 1, index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    commonSpannableString.insert(index + 2, " ");
                                    commonSpannableString.setSpan(imageSpan, index + 2, index + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    commonSpannableString.insert(index + 3, "：");
                                }
                                // With one spacer, that single character carries the reply badge
                                // when ispost is not "1", and the author icon otherwise. The colon
                                // follows at index + 1.
                                if (vIndex.length() == 1) {
                                    if (!isPostText.equals("1")) {
                                        Drawable drawable_float = ContextCompat.getDrawable(mContext, vItem);
                                        drawable_float.setBounds(0, 0, BaseUtils.dip2px(mContext, 13), BaseUtils.dip2px(mContext, 13));
                                        VerticalImageSpan imageSpan_float =
                                                new VerticalImageSpan(drawable_float);
                                        commonSpannableString.setSpan(imageSpan_float, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    } else {
                                        commonSpannableString.setSpan(imageSpan, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }
                                    commonSpannableString.insert(index + 1, "：");
                                }

                                if (vIndex.length() == 0) {
                                    commonSpannableString.insert(index, "：");
                                }

                                // The sender's name, from 0 to getName().length(), becomes a
                                // clickable span for that user's uid. Flag 33 is
                                // SPAN_EXCLUSIVE_EXCLUSIVE.
                                commonSpannableString.setSpan(
                                        new CommentClickSpan(combean.getChlids().get(i).getUid(), mContext),
                                        0, combean.getChlids().get(i).getName().length(), 33);

                                // The reply target's span covers the last replyname.length()
                                // characters of the heading. For "Ann 回复 Bob" that is 7 to 10,
                                // over "Bob". Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE.
                                if (name.contains("回复")) {
                                    String replyname = combean.getChlids().get(i).getReplyname();
                                    commonSpannableString.setSpan(
                                            new CommentClickSpan(combean.getChlids().get(i).getReplyuid(), mContext),
                                            name.length() - replyname.length(), name.length(), 34);
                                }

                                // Reply subjects pass "0", so they never get the top icon, though
                                // URL markup is still turned into link spans.
                                SpannableStringBuilder spannableText = buildSubjectSpan(combean.getChlids().get(i).getSubject(), "0");
                                commonSpannableString.append(spannableText);
                                subjectTv.setText(commonSpannableString);

                                subjectTv.setMovementMethodDefault();
                                subjectTv.setNeedForceEventToParent(true);
                                // Reply lines are clipped at the same 8 lines with an end ellipsis
                                // and have no expand toggle.
                                subjectTv.setMaxLines(MAX_LINE_COUNT);
                                subjectTv.setEllipsize(TextUtils.TruncateAt.END);
                                String facebag = combean.getChlids().get(i).getFacebag();
                                // The sticker view of a freshly inflated reply is made visible
                                // only when that reply has a facebag; otherwise it keeps the
                                // layout's own visibility.
                                if (!TextUtils.isEmpty(facebag)){
                                    ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_gif_face);
                                    imageView.setVisibility(View.VISIBLE);
                                    GlideApp.with(mContext).asGif()
                                            .load(new File(FaceKeyboardUtil.getFacePath(facebag, mContext)))
                                            .into(imageView);
                                }
                                viewHolder.subComment.addView(inflate);
                            }

                            // When there are more than three replies, a final line shows the total
                            // reply count, not the number left out. For example, rpnums 7 shows
                            // three replies and then a line with 7, coloured across its whole
                            // length.
                            if (rpnums > 3) {
                                String text = "查看更多" + rpnums + "条评论";
                                SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
                                spannableString.setSpan(
                                        new ForegroundColorSpan(ContextCompat.getColor(mContext,
                                                R.color.melbourne_color_new)), 0, text.length(),
                                        34);
                                View inflate = LayoutInflater.from(mContext).inflate(R.layout.sub_comment_item, null);
                                TextView more = (TextView) inflate.findViewById(R.id.tv_subject);
                                more.setText(spannableString);
                                viewHolder.subComment.addView(inflate);
                            }
                        }
                    }
                } else {
                    viewHolder.subComment.setVisibility(View.GONE);
                }
            } else {
                viewHolder.subComment.setVisibility(View.GONE);
            }

            // Tapping the comment body hands off to toDetail, which either shows the action sheet
            // or opens the detail screen.
            viewHolder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toDetail(combean, position);
                }
            });

        }
    }

    /**
     * Sheet items are added in the same order the switch checks them: index 0 shares, 1 replies
     * and 2 reports. The dialog is dismissed before the action runs. Share and report need a
     * CommentShare, and reply needs a registered SoftKeyBoardListener; otherwise the tap does
     * nothing.
     */
    private void showSheetList(CommentBean combean, final int commentPosition) {

        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mContext);
        builder.setGravityCenter(true)
                .setSkinManager(QMUISkinManager.defaultInstance(mContext))
                .setAddCancelBtn(false)
                .setAllowDrag(false)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        switch (position) {
                            case 0:
                                //share
                                if (commentShare != null) {
                                    commentShare.shareComment(combean);
                                }
                                break;
                            case 1:
                                //reply
                                if (mListener != null) {
                                    mListener.showKeyboard(commentPosition);
                                }
                                break;
                            case 2:
                                //report
                                if (commentShare != null) {
                                    commentShare.reportComment(combean);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.addItem("分享");
        builder.addItem("回复");
        builder.addItem("举报");
        builder.build().show();
    }

    /**
     * Outside the detail screen, the comment opens in DetailCommentActivity. The extras carry the
     * adapter's news id and strings, a fixed tid 0 and comment_type "news", the content bean when
     * there is one, and the tapped comment's own id under "id".
     */
    private void toDetail(CommentBean combean, int position) {
        if (fromDetail) {
            showSheetList(combean, position);

        } else {
            Intent intent = new Intent(mContext, DetailCommentActivity.class);
            intent.putExtra("nid", _id);
            intent.putExtra("tid", 0);
            intent.putExtra("source_name", source_name);
            intent.putExtra("author", author);
            intent.putExtra("news_tab_name", tabName);
            intent.putExtra("title", title);
            intent.putExtra("comment_type", "news");
            if (newsContentBean != null) {
                intent.putExtra("newsContentBean", newsContentBean);
            }
            intent.putExtra("id", combean.get_id());


            BaseUtils.startActivity(mContext, intent);
        }
    }

    /**
     * Builds a prefix of the reply word and a space (3 characters), the reply name, a space if a
     * badge exists, and a colon. The name is clickable from 3 to 3 + its length. For "Bob" with a
     * badge, the prefix is 8 characters long and the badge covers index 6. An empty replyname
     * returns the subject unchanged.
     */
    private SpannableStringBuilder buildreplySpan(String replyname, String replyUid, SpannableStringBuilder subject_Spann, String replyVitemText) {
        if (!TextUtils.isEmpty(replyname)) {
            int vItem = 0;
            if (!BaseUtils.isEmptyStr(replyVitemText) && !replyVitemText.equals("0")) {
                String replyVItem = TidUtils.getLabelByTid(replyVitemText);
                try {
                    vItem = mContext.getResources().getIdentifier(replyVItem, "drawable", mContext.getPackageName());
                } catch (Exception e) {
                vItem = 0;
                }
            }

            String replyStr = "回复 " + replyname + (vItem == 0 ? "" : " ") + ":";
            final SpannableStringBuilder reply = new SpannableStringBuilder(replyStr);
            reply.setSpan(new CommentClickSpan(replyUid, mContext), 3, replyname.length() + 3, 33);
            if (vItem != 0) {
                Drawable drawable_float = ContextCompat.getDrawable(mContext, vItem);
                 drawable_float.setBounds(0, 0, BaseUtils.dip2px(mContext, 13), BaseUtils.dip2px(mContext, 13));
                VerticalImageSpan imageSpan_float =
                        new VerticalImageSpan(drawable_float);
                reply.setSpan(imageSpan_float, replyStr.length() - 2, replyStr.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The prefix is inserted into the caller's builder and that same builder is returned.
            subject_Spann.insert(0, reply);
        }
        return subject_Spann;
    }

    /**
     * Each [url=link]text[/url] block is replaced by a space plus its text. The link icon sits on
     * that space, and a tap span runs over the space and the text. The matcher keeps scanning the
     * original string while subjectStr is rewritten, and every index is looked up in the rewritten
     * text. For example, "see [url=x]A[/url]!" becomes "see  A!" with the icon at 4 and the tap
     * span from 4 to 6.
     */
    private SpannableStringBuilder buildSubjectSpan(String subjectStr, String showIcon) {

        ImageSpanView topSpanView = new ImageSpanView(mContext, R.drawable.icon_author_top,2);

        String pattern = "\\[url=(.*?)\\](.*?)\\[/url\\]";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(subjectStr);
        List<CommentUrl> commentUrlList = new ArrayList<>();
        if (m.find()) {
            do {
                String urlText = m.group(0);
                int index = subjectStr.indexOf(urlText);
                subjectStr = subjectStr.replace(m.group(0), " " + m.group(2));
                commentUrlList.add(new CommentUrl(m.group(2), m.group(1), index));
            } while (m.find());
        }


        SpannableStringBuilder subjectSpan = new SpannableStringBuilder(subjectStr);

        if (commentUrlList.size() > 0) {
            for (CommentUrl commentUrl : commentUrlList) {
                ImageSpanView bottomSpanView = new ImageSpanView(mContext, R.drawable.icon_comment_url,2);
                subjectSpan.setSpan(bottomSpanView, commentUrl.index, commentUrl.index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                subjectSpan.setSpan(new CommentUrlClickSpan(commentUrl.url), commentUrl.index, commentUrl.index + commentUrl.text.length() + 1, 33);
            }
        }

        // A top comment gets three leading spaces, and the first one carries the top icon.
        // SpannableStringBuilder.insert moves the URL spans right by three, so they stay on their
        // text.
        if (showIcon.equals("1")) {
            subjectSpan.insert(0, "   ");
            subjectSpan.setSpan(topSpanView, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return subjectSpan;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they stay stable only while rows are not inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // The header reuses the bean at index 0 instead of adding a row, so the count is always
        // the list size.
        return commentBeanList == null ? 0 : commentBeanList.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * The request sends the comment id, the login token and the device id. A reply of 200 means
     * liked: the bean's commlike goes up by one and the id joins LIKE_COMMENTS. A reply of 201
     * means unliked and reverses both. The event is posted for any reply, carrying like + 1 for
     * 200 and like - 1 otherwise, with pointon -1 so refreshLike keeps the dislike count. For
     * example, a button count of 6 after the tap and a 200 reply post "7".
     */
    private void okHttpCommLike(final CommentBean combean, final int position, final long like) {
        Map<String, String> map = new HashMap();
        map.put("id", combean.get_id());
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(mContext));
        commentRepository.commLike(map, mContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Integer>(mContext) {
                    @Override
                    protected void active(Integer data) {

                        if (data == 200) {
                            commentBeanList.get(position).setCommlike((Integer.parseInt(combean.getCommlike()) + 1) + "");
                            commentBeanList.get(position).setLike(true);
                            saveLike(combean.get_id(), true);
                        } else if (data == 201) {
                            commentBeanList.get(position).setCommlike((Integer.parseInt(combean.getCommlike()) - 1) + "");
                            commentBeanList.get(position).setLike(false);
                            saveLike(combean.get_id(), false);
                        }
                        CommentLikeEvent commentLikeEvent = new CommentLikeEvent(mContext, combean.get_id(), (data == 200 ? (like + 1) : (like - 1)) + "", -1);
                        EventBus.getDefault().post(commentLikeEvent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to GlobalSubscriber's own handling; the button keeps its
                        // tapped state.
                        super.onError(e);
                    }
                });
    }


    /**
     * 200 counts as disliked and every other code as undone in UN_LIKE_COMMENTS (the tap already
     * changed the count). The event carries commlike "-1" so refreshLike keeps the like count. A
     * ResultException with code 302 shows the login dialog with its message; other ResultException
     * codes show nothing.
     */
    private void okHttpCommDisLike(final CommentBean combean, final int position, final int likeCount) {
        // Only the comment id is sent, with no token or device id, unlike the like request.
        Map<String, String> map = new HashMap();
        map.put("id", combean.get_id());
        commentRepository.commDisLike(map,mContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Integer>(mContext){
                    @Override
                    protected void active(Integer data) {
                        if (data == 200) {
                            saveUnLike(combean.get_id(), true);
                        } else {
                            saveUnLike(combean.get_id(), false);
                        }
                        // likeCount is the pointon already changed by the tap. For example, 4
                        // becomes 5 on dislike, and a 200 reply then posts 6.
                        CommentLikeEvent commentLikeEvent = new CommentLikeEvent(mContext, combean.get_id(), "-1", data == 200 ? (likeCount + 1) : (likeCount - 1));
                        EventBus.getDefault().post(commentLikeEvent);
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            if (resultException.getCode() == 302) {
                                new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog,resultException.getMessage()).show();
                            }

                        } else {
                            // Errors that are not a ResultException are passed to
                            // GlobalSubscriber's default handling.
                            super.onError(e);
                        }
                    }
                });
    }


    /**
     * The stored set is copied into a new HashSet before it is changed, because the instance
     * returned by getStringSet must not be edited directly. apply() writes in the background, and
     * later reads in this process see the new set at once.
     */
    private void saveLike(String commentId, boolean isLike) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);

        Set<String> commentLike = new HashSet<>(sharedPreferences.getStringSet("LIKE_COMMENTS", new HashSet<String>()));

        if (isLike) {
            commentLike.add(commentId);
        } else {
            commentLike.remove(commentId);
        }

        sharedPreferences
                .edit()
                .putStringSet("LIKE_COMMENTS", commentLike).apply();

    }


    /**
     * Same copy-and-apply pattern as saveLike, applied to UN_LIKE_COMMENTS; true adds the id and
     * false removes it.
     */
    private void saveUnLike(String commentId, boolean isLike) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);

        Set<String> commentUnLikeSet = new HashSet<>(sharedPreferences.getStringSet("UN_LIKE_COMMENTS", new HashSet<String>()));

        if (isLike) {
            commentUnLikeSet.add(commentId);
        } else {
            commentUnLikeSet.remove(commentId);
        }

        sharedPreferences
                .edit()
                .putStringSet("UN_LIKE_COMMENTS", commentUnLikeSet).apply();

    }


    /**
     * Reads the set again from preferences on each call. A set that was never stored counts as not
     * disliked, and the loop works as a contains check.
     */
    private boolean isUnLike(String id) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);

        Set<String> unLikeComment = sharedPreferences.getStringSet("UN_LIKE_COMMENTS", null);
        if (unLikeComment == null) {
            return false;
        }

        for (String commentId : unLikeComment) {
            if (commentId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used by comment, header and ad rows alike, so every kind of row shares one liked-id set.
     */
    private boolean isLike(String id) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);

        Set<String> likeComment = sharedPreferences.getStringSet("LIKE_COMMENTS", null);
        if (likeComment == null) {
            return false;
        }

        for (String commentId : likeComment) {
            if (commentId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the position it was bound with and passes it to showKeyboard, so the host can tell
     * which comment is being answered.
     */
    class ReplyListener implements View.OnClickListener {

        public int position = 0;

        public ReplyListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            LogUtils.logi(TAG, "ReplyListener position" + position);
            if (mListener != null) {
                mListener.showKeyboard(position);
            }

        }
    }


    /**
     * Expects msg.obj to be a JSONObject. It first passes that object to LoginUser.showDialog,
     * then records an analytics event only when status is "200". The event carries source_name,
     * author, title, tabName and the current city's name. Any exception, such as a wrong obj type
     * or a missing status, is logged and the rest is skipped.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case COMM_LIKE_SUCCESS:
                try {
                    JSONObject jsonObject = (JSONObject) msg.obj;

                    LoginUser.showDialog(mContext, jsonObject);
                    if (jsonObject.getString("status").equals("200")) {
                        JSONObject jsonProperties = new JSONObject();
                        jsonProperties.put("新闻来源", source_name);
                        jsonProperties.put("新闻作者", author);
                        jsonProperties.put("新闻标题", title);
                        jsonProperties.put("新闻频道", tabName);
                        jsonProperties.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                        UserUtils.recordEvent(mContext, "新闻评论点赞", jsonProperties);
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }

                break;
        }
    }


    /**
     * Measures on a throwaway TextView that is 14sp and as wide as the screen minus 68dp, with
     * compound padding taken off. The layout comes from one of two BaseUtils helpers depending on
     * whether the API level is 23 or higher. The count only matches the drawn row while these
     * numbers match the row's real text size and width.
     */
    public int getSubjectLine(Context context, SpannableStringBuilder spannableStringBuilder) {
        TextView textView = new TextView(context);

        int width = context.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(context,68);
        textView.setWidth(width);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(spannableStringBuilder);
        int realWidth = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        StaticLayout staticLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = BaseUtils.getStaticLayout23(textView, realWidth);
        } else {
            staticLayout = BaseUtils.getStaticLayout(textView, realWidth);
        }
        return staticLayout.getLineCount();
    }


    /**
     * Reads the bean at the stored position when tapped. A logged-out user gets the login dialog.
     * A bean with merchant code above 0 opens the "yp_detail_paid_businesses" page through
     * PageRouter with the uid. An empty or no-login uid shows a toast; any other uid records an
     * analytics event and opens UserCenterActivity. Exceptions are logged.
     */
    private class AvatarClick implements View.OnClickListener {

        private int posi = 0;

        public AvatarClick(int posi) {
            this.posi = posi;

        }

        @Override
        public void onClick(View view) {
            if (BaseUtils.isUserLogin(mContext)) {
                try {
                    final String uid = commentBeanList.get(posi).getUid();
                    if(commentBeanList.get(posi).getMerchantCode() > 0){
                        Map param = new HashMap();
                        param.put("uid", commentBeanList.get(posi).getUid());
                        PageRouter.openPageByUrl(mContext, "yp_detail_paid_businesses", param);
                        return;
                    }
                    if (BaseUtils.isEmptyStr(uid) || uid.equals(ChatUtils.NO_LOGIN_UID)) {
                        Toast.makeText(mContext, "匿名用户", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            JSONObject jsonProperties = new JSONObject();
                            jsonProperties.put("位置", "评论");
                            UserUtils.recordEvent(mContext, "点击用户头像", jsonProperties);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("uid", uid);
                        // The position extra is "0", "1" or "2" depending on whether the host is
                        // the news, tucao or life content screen; other hosts send none.
                        if (mContext instanceof NewsContentActivity) {
                            intent.putExtra("position", "0");
                        }
                        if (mContext instanceof TucaoContentActivity) {
                            intent.putExtra("position", "1");
                        }
                        if (mContext instanceof LifeContentActivity) {
                            intent.putExtra("position", "2");
                        }
                        LogUtils.logi(TAG, "点击头像 uid", uid);
                        BaseUtils.startActivity(mContext, intent);
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "getUid e", e.getMessage());
                }
            } else {
                new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
            }
        }
    }

    /**
     * Implemented by the host and called only from the action sheet, which appears when fromDetail
     * is true.
     */
    public interface CommentShare {
        void shareComment(CommentBean commentBean);

        void reportComment(CommentBean commentBean);
    }


    /**
     * Link span made by buildSubjectSpan. A tap shows a CommentUrlPopupWindow at the bottom of the
     * window. The popup is created on the first tap and reused by later taps on the same span.
     * When the popup calls toUrl, WebActivity opens with the chosen url.
     */
    class CommentUrlClickSpan extends QMUITouchableSpan implements CommentUrlPopupWindow.CommentUrlClick {

        private String url;

        public CommentUrlClickSpan(String url) {
            // The first two colours are the same link colour and the last two are transparent.
            super(ContextCompat.getColor(mContext, R.color.melbourne_color_new),
                    ContextCompat.getColor(mContext, R.color.melbourne_color_new),
                    ContextCompat.getColor(mContext, R.color.transparent),
                    ContextCompat.getColor(mContext, R.color.transparent));
            this.url = url;
        }

        private CommentUrlPopupWindow popupWindow;

        @Override
        public void onSpanClick(View widget) {
            if (popupWindow == null) {
                popupWindow = new CommentUrlPopupWindow(mContext, url, CommentUrlClickSpan.this);
            }
            popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

        @Override
        public void toUrl(String url) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", url);
            BaseUtils.startActivity(mContext, intent);
        }
    }

    /**
     * Index is where the link starts in the rewritten subject, on the inserted space that carries
     * the link icon.
     */
    class CommentUrl {
        String text;
        String url;
        int index;

        public CommentUrl(String text, String url, int index) {
            this.text = text;
            this.url = url;
            this.index = index;
        }
    }


    /**
     * Holds the header layout's views. The comment background is forced to white when the holder
     * is created.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView name, date, device, addr;
        QMUISpanTouchFixTextView subject;
        View subcomment, comment, rl_like_persion;
        ImageView avatar, iv_id, iv_comment_reply, iv_v, prepare_play,
                ivGifFace,ivUnlike;
        TextView news_post_title, tvGrowup,show_all_tv,tv_like_persion;
        LinearLayout ll_news_info, lin_like_persion;
        ImageView image;
        View layoutReply;
        public View layoutNewsImg;
        LikeButton likeButton;
        View layoutDisLike,dividertopv,tv_all,divider_v;
        CountView cvUnlike;

        public HeadViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            subject = view.findViewById(R.id.content);
            addr = view.findViewById(R.id.addr);
            date = view.findViewById(R.id.date);
            device = view.findViewById(R.id.device);
            subcomment = view.findViewById(R.id.sub_comment);
            lin_like_persion = view.findViewById(R.id.lin_like_persion);
            tv_like_persion = view.findViewById(R.id.tv_like_persion);
            iv_comment_reply = view.findViewById(R.id.iv_comment_reply);
            iv_id = view.findViewById(R.id.iv_id);
            ll_news_info = view.findViewById(R.id.ll_news_info);
            image = view.findViewById(R.id.image);
            news_post_title = view.findViewById(R.id.news_post_title);
            avatar = view.findViewById(R.id.iv_user_icon);
            iv_v = view.findViewById(R.id.iv_v);
            prepare_play = view.findViewById(R.id.prepare_play);
            show_all_tv = view.findViewById(R.id.show_all_tv);
            tvGrowup = view.findViewById(R.id.tv_growup);
            layoutReply = view.findViewById(R.id.layout_reply);
            dividertopv = view.findViewById(R.id.dividertop_v);
            tv_all = view.findViewById(R.id.tv_all);
            divider_v = view.findViewById(R.id.divider_v);
            comment = view.findViewById(R.id.comment);
            comment.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            rl_like_persion = view.findViewById(R.id.rl_like_persion);
            ivGifFace = view.findViewById(R.id.iv_gif_face);
            likeButton = view.findViewById(R.id.thumb_button);
            layoutDisLike = view.findViewById(R.id.layout_unlike);
            ivUnlike = view.findViewById(R.id.unlike_btn);
            cvUnlike = view.findViewById(R.id.tv_unlike_count);
            layoutNewsImg = view.findViewById(R.id.layout_news_img);
        }
    }

    /**
     * Display fields (name, subject, address, date, device, badge, avatar, level, like count,
     * sticker) come from commentPJson. Like and dislike state, pointon, ispost and liked users
     * come from the bean at index 0. The whole bind sits in one try, so an exception from a
     * missing JSON key stops the rest of the header from being bound, without any report.
     */
    private void initHead(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final HeadViewHolder headViewHolder;
        try {
            headViewHolder = (HeadViewHolder) viewHolder;
            cid = commentPJson.getString("_id");
            final CommentBean combean = commentBeanList.get(0);
            combean.setLike(isLike(combean.get_id()));
            combean.setDisLike(isUnLike(combean.get_id()));
            // The header never shows nested replies.
            headViewHolder.subcomment.setVisibility(View.GONE);

            headViewHolder.iv_comment_reply.setOnClickListener(new ReplyListener(position));
            headViewHolder.layoutReply.setOnClickListener(new ReplyListener(position));
            // The divider and the tv_all label appear only when more comments follow the header.
            if (commentBeanList.size()>1){
                headViewHolder.dividertopv.setVisibility(View.VISIBLE);
                headViewHolder.tv_all.setVisibility(View.VISIBLE);
                headViewHolder.divider_v.setVisibility(View.VISIBLE);
            }else {
                headViewHolder.dividertopv.setVisibility(View.GONE);
                headViewHolder.tv_all.setVisibility(View.GONE);
                headViewHolder.divider_v.setVisibility(View.GONE);
            }
            if (drawabledefault == null){
                drawabledefault = ContextCompat.getDrawable(mContext,R.drawable.icon_dislike);
            }
            if (drawableSelected == null){
                drawableSelected = ContextCompat.getDrawable(mContext,R.drawable.icon_dislike_on);
            }

            if (combean.getIspost().equals("1")) {
                headViewHolder.iv_id.setVisibility(View.VISIBLE);
            } else {
                headViewHolder.iv_id.setVisibility(View.GONE);
            }

            BaseUtils.gradientRadius(mContext, headViewHolder.tvGrowup, "#FCF8EB", BaseUtils.dip2px(mContext, 20));
            headViewHolder.tvGrowup.setText(commentPJson.getString("level_title"));
            headViewHolder.tvGrowup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, GrowupLevelDetailActivity.class);
                    BaseUtils.startActivity(mContext, intent);
                }
            });
            try {
                // The news strip has its own try, so a missing sharephoto array or title skips
                // only the strip. A non-empty photo array loads its first entry, centre-cropped.
                headViewHolder.ll_news_info.setVisibility(View.VISIBLE);
                JSONArray photoArray = commentPJson.getJSONArray("sharephoto");
                if (photoArray != null && photoArray.length() > 0) {

                    GlideApp.with(mContext).load(photoArray.get(0).toString()).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(headViewHolder.image);
                    headViewHolder.layoutNewsImg.setVisibility(View.VISIBLE);
                } else {
                    headViewHolder.layoutNewsImg.setVisibility(View.GONE);
                }

                headViewHolder.news_post_title.setText(commentPJson.getString("title"));
                headViewHolder.ll_news_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            LogUtils.logi(TAG, "点击跳转" + commentPJson.toString());
                            // News and vote items open through NewsUtils.openNews; vote passes a
                            // fixed "19" in place of doctype. Any other type opens
                            // LifeContentActivity with the type, the nid, a yellowpage flag,
                            // classify parsed as tid, and a slide-in transition. Failures inside
                            // the click are swallowed.
                            if (commentPJson.getString("type").equals("news") || commentPJson.getString("type").equals("vote")) {
                                NewsUtils.openNews(mContext,
                                        commentPJson.getString("nid"),
                                        "0",
                                        "",
                                        commentPJson.getString("type").equals("vote") ? "19" : commentPJson.getString("doctype"),
                                        "评论详情");


                            } else {
                                Intent lifeContentIntent = new Intent(mContext, LifeContentActivity.class);
                                lifeContentIntent.putExtra("from_activity", "CommentAdapter");
                                lifeContentIntent.putExtra("life_type", commentPJson.getString("type"));
                                lifeContentIntent.putExtra("_id", commentPJson.getString("nid"));
                                if (commentPJson.getString("type").equals("yellowpage")) {
                                    lifeContentIntent.putExtra("from_yellow_page", true);
                                } else {
                                    lifeContentIntent.putExtra("from_yellow_page", false);
                                }
                                lifeContentIntent.putExtra("life_position_flag", "0");
                                lifeContentIntent.putExtra("tid", Integer.parseInt(commentPJson.getString("classify")));
                                mContext.startActivity(lifeContentIntent);

                                mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            } catch (Exception e) {

            }

            //点赞人
            if (combean.getUsers() != null && !combean.getUsers().isEmpty()) {
                // The liked-users strip appears only when the bean has users. Its label uses
                // commlike from the JSON, not the number of users.
                headViewHolder.tv_like_persion.setVisibility(View.VISIBLE);
                headViewHolder.tv_like_persion.setText(commentPJson.getString("commlike") + "个人赞过>");
                headViewHolder.lin_like_persion.removeAllViews();
                // At most five avatars are drawn; for example, 8 users give 5 avatars.
                int length = combean.getUsers().size() > 5 ? 5 : combean.getUsers().size();
                for (int i = 0; i < length; i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.comment_like_persion_item, headViewHolder.lin_like_persion, false);
                    ImageView imageViewPersion = view.findViewById(R.id.iv_like_person);
                    ImageView iv_v = view.findViewById(R.id.iv_v);
                    BaseUtils.addVItem(combean.getUsers().get(i).getVitem(), mContext, iv_v);

                    GlideApp.with(mContext).load(combean.getUsers().get(i).getAvatar())
                            .placeholder(R.drawable.default_avatar)
                            .error(R.drawable.default_avatar)
                            .transform(new GlideCircleTransform(mContext))
                            .into(imageViewPersion);
                    // Each avatar opens its user's profile by the same rules as AvatarClick,
                    // except that there is no merchant branch and no position extra.
                    final int posi = i;
                    imageViewPersion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BaseUtils.isUserLogin(mContext)) {
                                try {
                                    final String uid = combean.getUsers().get(posi).getUid();
                                    if (BaseUtils.isEmptyStr(uid) || uid.equals(ChatUtils.NO_LOGIN_UID)) {
                                        Toast.makeText(mContext, "匿名用户", Toast.LENGTH_SHORT).show();
                                    } else {
                                        try {
                                            JSONObject jsonProperties = new JSONObject();
                                            jsonProperties.put("位置", "评论");
                                            UserUtils.recordEvent(mContext, "点击用户头像", jsonProperties);
                                        } catch (Exception e) {
                                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                                        }
                                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                                        intent.putExtra("uid", uid);
                                        LogUtils.logi(TAG, "点击头像 uid", uid);
                                        BaseUtils.startActivity(mContext, intent);
                                    }
                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "getUid e", e.getMessage());
                                }
                            } else {
                                new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                            }
                        }
                    });

                    // The same strip listener is set on every pass of the loop; the last one set
                    // opens CommentLikeUserActivity for cid.
                    headViewHolder.lin_like_persion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent personIntent = new Intent(mContext, CommentLikeUserActivity.class);
                            personIntent.putExtra("_id", cid);
                            BaseUtils.startActivity(mContext, personIntent);
                        }
                    });

                    headViewHolder.lin_like_persion.addView(view);
                }
                headViewHolder.rl_like_persion.setVisibility(View.VISIBLE);
            } else {
                headViewHolder.rl_like_persion.setVisibility(View.GONE);
            }
            headViewHolder.likeButton.setLiked(combean.isLike());

            headViewHolder.name.setText(commentPJson.getString("name"));
            String subjectStr = commentPJson.getString("subject");
            subjectStr = commentPJson.getString("subject");
            // optString gives "" for a missing istop, so no top icon is added. Header subjects get
            // no reply prefix.
            SpannableStringBuilder subject_span = buildSubjectSpan(subjectStr, commentPJson.optString("istop"));
            headViewHolder.subject.setText(subject_span);
            headViewHolder.subject.setMovementMethodDefault();
            headViewHolder.subject.setNeedForceEventToParent(true);
            String facebag =  commentPJson.getString("facebag");
                if (!TextUtils.isEmpty(facebag)){
                    headViewHolder.ivGifFace.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).asGif()
                            .load(new File(FaceKeyboardUtil.getFacePath(facebag, mContext)))
                            .into(headViewHolder.ivGifFace);
                }else {
                    headViewHolder.ivGifFace.setVisibility(View.GONE);
                }

            // A non-numeric commlike in the JSON leaves the like count at 0.
            int likeCount = 0;
            try {
                likeCount = Integer.parseInt(commentPJson.getString("commlike"));
            } catch (Exception e) {

            }
            headViewHolder.likeButton.setCount(likeCount);


            if (showPointonCount) {
                headViewHolder.cvUnlike.setZeroText("踩");
                headViewHolder.cvUnlike.setCount(combean.getPointon());
                headViewHolder.cvUnlike.setTextNormalColor(mContext.getResources().getColor(R.color.common_gray));
                headViewHolder.cvUnlike.setTextSelectedColor(mContext.getResources().getColor(R.color.sydney_color_new));
                headViewHolder.cvUnlike.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.main_text_size_04));
            } else {
                headViewHolder.cvUnlike.setVisibility(View.GONE);
            }
            if (combean.isDisLike()) {
                headViewHolder.cvUnlike.setIsSelected(true);
                headViewHolder.ivUnlike.setImageResource(R.drawable.icon_dislike_on);
            } else {
                headViewHolder.cvUnlike.setIsSelected(false);
                headViewHolder.ivUnlike.setImageResource(R.drawable.icon_dislike);
            }
            // Same dislike flow as ordinary rows, applied to the bean at the header's position,
            // which is 0.
            headViewHolder.layoutDisLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (combean.isDisLike()) {
                        combean.setDisLike(false);
                        commentBeanList.get(position).setPointon(combean.getPointon() - 1);
                        commentBeanList.get(position).setDisLike(false);
                        headViewHolder.cvUnlike.setIsSelected(false);
                        headViewHolder.cvUnlike.minusCount();
                        headViewHolder.ivUnlike.setImageResource(R.drawable.icon_dislike);
                        okHttpCommDisLike(combean, position, combean.getPointon());
                    } else {
                        saveUnLike(combean.get_id(), true);
                        combean.setDisLike(true);
                        commentBeanList.get(position).setPointon(combean.getPointon() + 1);
                        commentBeanList.get(position).setDisLike(true);
                        headViewHolder.cvUnlike.setIsSelected(true);
                        headViewHolder.cvUnlike.addCount();
                        headViewHolder.ivUnlike.setImageResource(R.drawable.icon_dislike_on);
                        okHttpCommDisLike(combean, position, combean.getPointon());
                        if (headViewHolder.likeButton.isLiked()) {
                            headViewHolder.likeButton.setLiked(false);
                            headViewHolder.likeButton.minusCount();
                            commentBeanList.get(position).setCommlike((Integer.parseInt(combean.getCommlike()) - 1) + "");
                            commentBeanList.get(position).setLike(false);
                            saveLike(combean.get_id(), false);
                        }
                    }
                }
            });
            headViewHolder.addr.setText(commentPJson.getString("addr"));
            headViewHolder.date.setText(BaseUtils.formatMillisTime(commentPJson.getString("changed")));
            headViewHolder.device.setText("来自" + commentPJson.getString("device"));
            // Same like flow as ordinary rows; the request and event use the bean at index 0.
            headViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(View view) {
                    if (BaseUtils.isUserLogin(mContext)) {
                        okHttpCommLike(combean, position, headViewHolder.likeButton.getCount());
                        if (combean.isDisLike()) {
                            //先取消该评论的点踩状态
                            saveUnLike(combean.get_id(), false);
                            combean.setDisLike(false);
                            headViewHolder.cvUnlike.setIsSelected(false);
                            headViewHolder.cvUnlike.minusCount();
                            headViewHolder.ivUnlike.setImageResource(R.drawable.icon_dislike);
                        }
                    } else {
                        headViewHolder.likeButton.setLiked(false);
                        headViewHolder.likeButton.minusCount();
                        new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                    }
                }

                @Override
                public void unLiked(View view) {
                    if (BaseUtils.isUserLogin(mContext)) {
                        okHttpCommLike(combean, position, headViewHolder.likeButton.getCount());
                    } else {
                        headViewHolder.likeButton.setLiked(true);
                        new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                    }
                }
            });

            // Both avatar and name use AvatarClick(0), so taps read the bean at index 0.
            BaseUtils.addVItem(commentPJson.getString("vitem"), mContext, headViewHolder.iv_v);
            headViewHolder.avatar.setOnClickListener(new AvatarClick(0));
            headViewHolder.name.setOnClickListener(new AvatarClick(0));
            try {
                LogUtils.logi(TAG, "vitem type" + commentPJson.getString("type"));
                // A videoInfo type shows the play overlay on the news strip; any other type, or a
                // missing type key, hides it.
                if (commentPJson.getString("type").equals("videoInfo")) {
                    headViewHolder.prepare_play.setVisibility(View.VISIBLE);
                } else {
                    headViewHolder.prepare_play.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                headViewHolder.prepare_play.setVisibility(View.GONE);
            }

            if (!BaseUtils.isEmptyStr(commentPJson.getString("avatar"))) {
                GlideApp.with(mContext).load(commentPJson.getString("avatar"))
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .transform(new GlideCircleTransform(mContext))
                        .into(headViewHolder.avatar);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each bind reports an ad impression for this id under "comment" through AdsCommonRepository,
     * so rebinding the same row reports it again. Logo, investor, title and readyTitle fill the
     * comment-style fields. A non-empty url shows a link that opens the ad through
     * NewsUtils.openAds.
     */
    private void initMimiAds(@NonNull RecyclerView.ViewHolder viewHolder, CommentBean combean) {
        MimiAds mimiAds = (MimiAds) combean;
        AdsCommonRepository.getnstance().adsShow("comment",combean.get_id());
        AdsViewHolder adsViewHolder = (AdsViewHolder) viewHolder;
        if (!TextUtils.isEmpty(mimiAds.getAd_logo())) {
            GlideApp.with(mContext).load(mimiAds.getAd_logo())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .transform(new GlideCircleTransform(mContext))
                    .into(adsViewHolder.ivUserIcon);
        }
        adsViewHolder.name.setText(mimiAds.getInvestor());
        adsViewHolder.content.setText(mimiAds.getTitle());
        adsViewHolder.addr.setText(mimiAds.getReadyTitle());
        if (!TextUtils.isEmpty(mimiAds.getUrl())) {
            adsViewHolder.tvMimiUrl.setVisibility(View.VISIBLE);
            adsViewHolder.tvMimiUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsUtils.openAds(mContext, mimiAds, "comment");
                }
            });
        } else {
            adsViewHolder.tvMimiUrl.setVisibility(View.GONE);
        }

        // The shown count is click_nums plus one if the id is in LIKE_COMMENTS. For example, "12"
        // liked shows 13. An empty click_nums shows 0 whether liked or not.
        boolean isLike = isLike(combean.get_id());
        String click_nums = mimiAds.getClick_nums();
        int likeCount = 0;
        if (!TextUtils.isEmpty(click_nums)) {
            likeCount = Integer.parseInt(click_nums);
            likeCount = isLike ? likeCount + 1 : likeCount;
        }

        adsViewHolder.likeButton.setCount(likeCount);
        adsViewHolder.likeButton.setLiked(isLike);
        combean.setLike(isLike);
        // Ad likes only change LIKE_COMMENTS locally; no request or event is sent.
        adsViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(View view) {
                saveLike(combean.get_id(), true);
            }

            @Override
            public void unLiked(View view) {
                saveLike(combean.get_id(), false);
            }
        });

    }

    /**
     * Ad rows use the like_button id, while comment rows use thumb_button.
     */
    private class AdsViewHolder extends RecyclerView.ViewHolder {
        ImageView ivUserIcon;
        TextView name, content, addr;
        TextView tvMimiUrl;
        LikeButton likeButton;


        public AdsViewHolder(View view) {
            super(view);
            ivUserIcon = view.findViewById(R.id.iv_user_icon);
            name = view.findViewById(R.id.name);
            content = view.findViewById(R.id.content);
            tvMimiUrl = view.findViewById(R.id.tv_mimi_url);
            addr = view.findViewById(R.id.addr);
            likeButton = view.findViewById(R.id.like_button);
        }
    }

    /**
     * Ordinary rows never show the news strip or the liked-users area, so both are hidden once
     * here and are not touched again in onBindViewHolder.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        View comment, view_line,layoutDisLike,layoutReply;
        ImageView avatar, iv_id,ivGifFace,ivUnlike;
        TextView name, date, device, addr, rpnums,tvRemark;
        QMUISpanTouchFixTextView subject;
        LinearLayout ll_news_info, subComment;
        ImageView iv_v, iv_comment_reply;
        LikeButton likeButton;
        CountView cvUnlike;
        TextView tvGrowup,show_all_tv;

        public ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_user_icon);
            iv_v = view.findViewById(R.id.iv_v);
            name = view.findViewById(R.id.name);
            subject = view.findViewById(R.id.content);
            addr = view.findViewById(R.id.addr);
            date = view.findViewById(R.id.date);
            device = view.findViewById(R.id.device);
            subComment = view.findViewById(R.id.sub_comment);
            view_line = view.findViewById(R.id.view_line);
            ll_news_info = view.findViewById(R.id.ll_news_info);
            ll_news_info.setVisibility(View.GONE);
            iv_comment_reply = view.findViewById(R.id.iv_comment_reply);
            iv_id = view.findViewById(R.id.iv_id);
            comment = view.findViewById(R.id.comment);
            layoutReply = view.findViewById(R.id.layout_reply);
            show_all_tv = view.findViewById(R.id.show_all_tv);
            tvGrowup = view.findViewById(R.id.tv_growup);
            ivGifFace = view.findViewById(R.id.iv_gif_face);
            likeButton = view.findViewById(R.id.thumb_button);
            layoutDisLike = view.findViewById(R.id.layout_unlike);
            ivUnlike = view.findViewById(R.id.unlike_btn);
            cvUnlike = view.findViewById(R.id.tv_unlike_count);
            tvRemark = view.findViewById(R.id.tv_remark);
            view.findViewById(R.id.rl_like_persion).setVisibility(View.GONE);
        }
    }


    /**
     * Only one listener is held, and a new registration replaces the old one.
     */
    public void regListener(SoftKeyBoardListener mListener) {
        this.mListener = mListener;
    }

    /**
     * After this call, reply taps and the sheet's reply item do nothing.
     */
    public void unRegListener() {
        this.mListener = null;
    }

    /**
     * Receives the adapter position of the comment being replied to. For the header that position
     * is 0.
     */
    public interface SoftKeyBoardListener {
        void showKeyboard(int position);
    }
}
