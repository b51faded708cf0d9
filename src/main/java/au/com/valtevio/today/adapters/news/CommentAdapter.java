/*
 * Binds a list of comment records to row views for a list widget and handles the per-row actions:
 * like, reply, opening a user's profile, and expanding long text. When a non-empty parent-comment
 * JSON object is supplied, row 0 becomes a header built by initHead from that object, plus the
 * like state, author flag and liker list of the first list entry. Like taps go to okHttpCommLike,
 * which sends the request through CommentRepository; on a success code it updates the bean and
 * records the comment id in a SharedPreferences set, and isLike reads that set back on every bind.
 * Reply taps are forwarded to a SoftKeyBoardListener, which must be registered with regListener
 * first or they do nothing.
 */
package au.com.valtevio.today.adapters.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.activity.life.LifeContentActivity;
import au.com.valtevio.today.activity.news.CommentLikeUserActivity;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.news.TucaoContentActivity;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.CommentClickSpan;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.ImageSpanView;
import au.com.valtevio.today.views.VerticalImageSpan;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.like.LikeButton;
import com.like.OnLikeListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter {

    private final static String TAG = "CommentAdapter";
    /**
     * The adapter keeps the list reference it is given rather than a copy. getView reads from it
     * by position, and like responses write the new count and flag back into its elements.
     */
    private List<CommentBean> commentBeanList = new ArrayList<>();
    private Context mContext;
    /**
     * Null until regListener is called and again after unRegListener; ReplyListener checks for
     * null, so reply taps are ignored while no listener is set.
     */
    private SoftKeyBoardListener mListener;
    /**
     * Grey and red tinted copies of the same like icon, built lazily on the first bind that needs
     * them and then cached on the adapter for later rows.
     */
    private Drawable drawabledefault;
    private Drawable drawableSelected;
    private CommentRepository commentRepository;
    /**
     * The only message code handleMessage acts on; any other what value falls through the switch
     * untouched.
     */
    private final static int COMM_LIKE_SUCCESS = 0X79;
    /**
     * These four strings are only read by handleMessage, which copies them into the analytics
     * event; the two-argument constructor leaves them empty.
     */
    private String source_name = "";
    private String author = "";
    private String title = "";
    private String tabName = "";
    private CommentBean mLikeCommentBean;
    /**
     * Parent comment as raw JSON. When it is non-null and has at least one key, row 0 is drawn as
     * the detail header from its fields instead of as a normal comment row.
     */
    private JSONObject commentPJson;
    /**
     * Set by initHead from the parent JSON's _id and sent later to the like-users screen when the
     * liker strip is tapped.
     */
    private String cid;
    /**
     * When true, getView folds comment bodies longer than eight lines and shows the expand toggle.
     */
    private boolean limitline = false;

    /**
     * Minimal form: no header JSON, no analytics strings and no line folding, so every row is a
     * plain comment row.
     */
    public CommentAdapter(Context mContext, List<CommentBean> commentBeanList) {
        this.commentBeanList = commentBeanList;
        this.mContext = mContext;
        commentRepository = new CommentRepository();
    }

    /**
     * Same as the minimal form plus the analytics strings and the folding flag, still with no
     * header row.
     */
    public CommentAdapter(Context mContext, List<CommentBean> commentBeanList, String source_name,
                          String author, String title, String tabName,boolean limitline) {
        this.commentBeanList = commentBeanList;
        this.mContext = mContext;
        this.source_name = source_name;
        this.author = author;
        this.title = title;
        LogUtils.logi(TAG, "000 title", title);
        this.tabName = tabName;
        this.limitline = limitline;
        commentRepository = new CommentRepository();
    }

    /**
     * Full form. Passing a non-empty commentPJson turns row 0 into the header, so the list's first
     * entry should be the bean that matches that parent comment.
     */
    public CommentAdapter(Context mContext, List<CommentBean> commentBeanList, JSONObject commentPJson,
                          String source_name, String author, String title, String tabName,boolean limitline) {
        this.commentBeanList = commentBeanList;
        this.mContext = mContext;
        this.commentPJson = commentPJson;
        this.source_name = source_name;
        this.author = author;
        this.title = title;
        LogUtils.logi(TAG, "111 title", title);
        this.tabName = tabName;
        this.limitline = limitline;
        commentRepository = new CommentRepository();
    }

    /**
     * Replaces the whole backing list and redraws. Row indexes captured by listeners already
     * bound, and by like requests still in flight, then refer to the new list.
     */
    public void refrestListData(List<CommentBean> commentBeanList) {
        this.commentBeanList = commentBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return commentBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row's position doubles as its id, so ids are not stable across a refrestListData
        // call.
        return i;
    }

    /**
     * Inflates a fresh layout on every call and ignores the recycled view, so no state carries
     * over from an earlier row. Any exception is logged and the view built so far is returned.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        try {

            ViewHolder viewHolder;
            final CommentBean commentBean = commentBeanList.get(position);
            // The liked flag is refreshed from SharedPreferences on each bind, so a like saved by
            // okHttpCommLike shows after the next redraw.
            commentBean.setLike(isLike(commentBean.get_id()));
            // Header only for the first row and only when the parent JSON has content; an empty
            // JSON object falls through to a normal row.
            if(commentPJson!=null&&position==0&&commentPJson.length()>0){
                view = LayoutInflater.from(mContext).inflate(R.layout.detail_commlimit_header_view, viewGroup, false);
                initHead(view, position);
            }else {

                // The holder is a plain local bundle of views and is not attached as a tag,
                // because the row is never reused.
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.commentlimit_item, viewGroup, false);
                viewHolder.avatar = view.findViewById(R.id.iv_user_icon);
                viewHolder.likeButton = view.findViewById(R.id.thumb_button);
                viewHolder.iv_v = view.findViewById(R.id.iv_v);
                viewHolder.name = view.findViewById(R.id.name);
                viewHolder.subject = view.findViewById(R.id.content);
                viewHolder.addr = view.findViewById(R.id.addr);
                viewHolder.date = view.findViewById(R.id.date);
                viewHolder.device = view.findViewById(R.id.device);
                viewHolder.subComment = view.findViewById(R.id.sub_comment);
                viewHolder.view_line = view.findViewById(R.id.view_line);
                viewHolder.ll_news_info = view.findViewById(R.id.ll_news_info);
                viewHolder.ll_news_info.setVisibility(View.GONE);
                viewHolder.iv_comment_reply = view.findViewById(R.id.iv_comment_reply);
                viewHolder.iv_id = view.findViewById(R.id.iv_id);
                viewHolder.iv_v1 = view.findViewById(R.id.iv_v1);
                viewHolder.layoutReply = view.findViewById(R.id.layout_reply);
                viewHolder.show_all_tv = view.findViewById(R.id.show_all_tv);
                viewHolder.tv_growup = view.findViewById(R.id.tv_growup);
                viewHolder.tv_growup.setVisibility(View.GONE);
                // Only the first bind creates these drawables; later binds see them already set
                // and reuse the cached copies.
                if (drawabledefault == null) {
                    drawabledefault = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);
                    drawabledefault = BaseUtils.tintDrawable(drawabledefault, ColorStateList
                            .valueOf(Color.parseColor("#888888")));
                }
                if (drawableSelected == null) {
                    drawableSelected = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);
                    drawableSelected = BaseUtils.tintDrawable(drawableSelected, ColorStateList
                            .valueOf(Color.parseColor("#e22a1e")));
                }
                viewHolder.likeButton.setLiked(commentBean.isLike());
                BaseUtils.addVItem(commentBean.getVitem(), mContext, viewHolder.iv_v1);
                // An ispost of "1" shows the author badge; any other value hides it. A null ispost
                // throws and ends the bind through the outer catch.
                if (commentBean.getIspost().equals("1")) {
                    viewHolder.iv_id.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_id.setVisibility(View.GONE);
                }
                // On the news and tucao detail screens the divider is hidden when the list holds a
                // single comment and shown otherwise; on other screens the layout default stands.
                if (mContext instanceof NewsContentActivity) {
                    if (commentBeanList.size() == 1) {
                        viewHolder.view_line.setVisibility(View.GONE);
                    } else {
                        viewHolder.view_line.setVisibility(View.VISIBLE);
                    }
                }
                if (mContext instanceof TucaoContentActivity) {
                    if (commentBeanList.size() == 1) {
                        viewHolder.view_line.setVisibility(View.GONE);
                    } else {
                        viewHolder.view_line.setVisibility(View.VISIBLE);
                    }
                }
                // Both listeners capture the bind-time position. ReplyListener forwards it to the
                // keyboard listener, and AvatarClick uses it to look up the uid on tap.
                viewHolder.layoutReply.setOnClickListener(new ReplyListener(position));
                viewHolder.avatar.setOnClickListener(new AvatarClick(position));
                BaseUtils.addVItem(commentBean.getVitem(), mContext, viewHolder.iv_v);
                viewHolder.name.setOnClickListener(new AvatarClick(position));

                final SpannableStringBuilder builder;
                viewHolder.name.setText(commentBean.getName());
                ImageSpanView topIcon = new ImageSpanView(mContext, R.drawable.icon_author_top, 2);
                // A pinned comment gets four leading spaces, and the first space is covered by the
                // pin icon span so the icon appears before the text.
                if(commentBean.getIstop().equals("1")){
                    builder = new SpannableStringBuilder("    " + commentBean.getSubject());
                    builder.setSpan(topIcon, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }else {
                    builder = new SpannableStringBuilder(commentBean.getSubject());
                }

                Spannable spanTextSub;
                // With a reply target the text becomes " 回复 name: body". For name "Bob", s is " 回复
                // Bob" with length 7, so the click span covers indexes 4 to 7, exactly "Bob". The
                // movement method is needed for that span to take taps.
                if (commentBean.getReplyname().isEmpty()) {
                    spanTextSub = new SpannableString(builder);
                } else {
                    String s = " 回复 " + commentBean.getReplyname();
                    String s1 = " 回复 " + commentBean.getReplyname() + ": " + builder;
                    spanTextSub = new SpannableString(s1);
                    spanTextSub.setSpan(new CommentClickSpan(commentBean.getReplyuid(), mContext), " 回复 ".length
                            (), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.subject.setMovementMethod(LinkMovementMethod.getInstance());
                }
                viewHolder.subject.setText(spanTextSub);

                // Line counts exist only after layout, so the fold check waits for the pre-draw
                // pass rather than reading getLineCount right after setText.
                if(limitline){
                    // This listener removes itself on its first run, before the first frame of this
                    // view. Returning true lets that draw go ahead.
                    viewHolder.subject.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            viewHolder.subject.getViewTreeObserver().removeOnPreDrawListener(this);

                            int lineCount = viewHolder.subject.getLineCount();
                            LogUtils.logi(TAG, "onPreDraw: " +lineCount+ commentBean.getSubject()+"");
                            // Folds only if the text runs past eight lines and the toggle still
                            // reads 全文, meaning it has not been expanded; shorter text leaves the
                            // toggle in its layout state.
                            if (lineCount > 8) {
                                if(viewHolder.show_all_tv.getText().equals("全文")){
                                    LogUtils.logi(TAG, "onPreDraw subject.getText " +lineCount+ commentBean.getSubject()+"");
                                    LogUtils.logi(TAG, "onPreDraw  textContent.length:= " +viewHolder.subject.getText().toString().length()+
                                            "      combean.getSubject().length= "+commentBean.getSubject().length()+"");
                                    viewHolder.subject.setMaxLines(8);
                                    viewHolder.show_all_tv.setVisibility(View.VISIBLE);
                                }

                            }

                            return true;
                        }
                    });
                    // Toggles between the folded and expanded state by reading the toggle's own
                    // label, since the adapter stores no per-row flag.
                    viewHolder.show_all_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Expanding sets the text again, with the reply link when there is a
                            // reply target, then drops ellipsizing and turns the label to 收起.
                            if (viewHolder.show_all_tv.getText().equals("全文")) {
                                if (commentBean.getReplyname().isEmpty()) {
                                    viewHolder.subject.setText(builder);
                                } else {
                                    String s = " 回复 " + commentBean.getReplyname();
                                    String s1 = " 回复 " + commentBean.getReplyname() + ": " + String.valueOf(builder);
                                    Spannable spanTextSub = new SpannableString(s1);
                                    spanTextSub.setSpan(new CommentClickSpan(commentBean.getReplyuid(), mContext), " 回复 ".length
                                            (), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    viewHolder.subject.setMovementMethod(LinkMovementMethod.getInstance());
                                    viewHolder.subject.setText(spanTextSub);

                                }
                                viewHolder.subject.setEllipsize(null);
                                viewHolder.show_all_tv.setText("收起");
                                viewHolder.subject.setSingleLine(false);
                            } else {
                                // Collapsing restores the eight-line cap with an end ellipsis and
                                // sets the label back to 全文 so the next tap expands again.
                                viewHolder.subject.setMaxLines(8);
                                viewHolder.subject.setEllipsize(TextUtils.TruncateAt.END);
                                viewHolder.show_all_tv.setText("全文");
                            }

                        }
                    });

                }
                // A missing or non-numeric like count is shown as 0 instead of failing the bind.
                int likeCount = 0;
                try {
                    likeCount = Integer.parseInt(commentBean.getCommlike());
                } catch (Exception e) {
                }
                viewHolder.likeButton.setCount(likeCount);
                String addr = commentBean.getAddr();
                // An empty address hides the field with INVISIBLE, so it still takes up its space
                // in the row.
                if (BaseUtils.isEmptyStr(addr)) {
                    viewHolder.addr.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.addr.setText(addr);
                }
                viewHolder.date.setText(BaseUtils.formatMillisTime(commentBean.getChanged()));
                viewHolder.device.setText(commentBean.getDevice());
                // Both callbacks send the same toggle request, since the server's reply decides
                // whether the result is a like or an unlike.
                viewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(View view) {
                        if (BaseUtils.isUserLogin(mContext)) {
                            okHttpCommLike(commentBean, position);
                        } else {
                            // When logged out, the button is set back to its state before the tap
                            // and the login prompt is shown; the unLiked branch mirrors this with
                            // true.
                            viewHolder.likeButton.setLiked(false);
                            new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                        }
                    }

                    @Override
                    public void unLiked(View view) {

                        if (BaseUtils.isUserLogin(mContext)) {
                            okHttpCommLike(commentBean, position);
                        } else {
                            viewHolder.likeButton.setLiked(true);
                            new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                        }
                    }
                });

                // A comment with no avatar URL still shows the current user's photo when its uid
                // matches the logged-in user; otherwise the layout's default image stays.
                if (!BaseUtils.isEmptyStr(commentBean.getAvatar())) {
                    GlideApp.with(mContext)
                            .load(commentBean.getAvatar())
                            .placeholder(R.drawable.default_avatar)
                            .error(R.drawable.default_avatar)
                            .transform(new GlideCircleTransform(mContext))
                            .into(viewHolder.avatar);
                } else {
                    if (commentBean.getUid().equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
                        GlideApp.with(mContext)
                                .load(LoginUser.LOGIN_USER_BEAN.getPhoto())
                                .placeholder(R.drawable.default_avatar)
                                .error(R.drawable.default_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideCircleTransform(mContext))
                                .into(viewHolder.avatar);
                    }
                }

                // Empty reply count hides the inline reply block. A non-numeric count throws from
                // parseInt and ends the bind in the outer catch.
                if (BaseUtils.isEmptyStr(commentBean.getRpnums())) {
                    viewHolder.subComment.setVisibility(View.GONE);
                } else {
                    int subCommentNum = Integer.parseInt(commentBean.getRpnums());
                    if (subCommentNum > 0) {
                        viewHolder.subComment.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.subComment.setVisibility(View.GONE);
                    }
                    // Returns early with the reply block hidden, so the "more" row below is never
                    // built for zero or negative counts.
                    if (subCommentNum <= 0) {
                        return view;
                    }
                    // At most three replies are shown inline
                    for (int i = 0; i < subCommentNum && i < commentBean.getChlids().size(); i++) {
                        if (i == 3) {
                            break;
                        }
                        SpannableStringBuilder subBuilder;

                        // The loop stops at the smaller of the reply count and the replies
                        // present, and at three. For rpnums "5" with four child beans, rows 0 to 2
                        // are drawn and then the "more" row reads 查看更多5评论.
                        View sub_view = LayoutInflater.from(mContext).inflate(R.layout.sub_comment_item, null);
                        String personStr;
                        // personStr is the name alone, or "name 回复 replyname" when the child reply
                        // targets someone; later span offsets are measured from its length.
                        if (commentBean.getChlids().get(i).getReplyname().isEmpty()) {
                            personStr = commentBean.getChlids().get(i).getName();
                        } else {
                            personStr = commentBean.getChlids().get(i).getName() + " 回复 " +
                                    commentBean.getChlids().get(i).getReplyname();
                        }
                        // A non-empty vitem other than "0" is mapped to a drawable name and looked
                        // up by name; an unknown name leaves resoutceId at 0, so no badge is
                        // drawn.
                        String itemTid = commentBean.getChlids().get(i).getVitem();
                        String isAutherStr = commentBean.getChlids().get(i).getIspost();
                        String iconLabel;
                        int resoutceId = 0;
                        if (!BaseUtils.isEmptyStr(itemTid)) {
                            if (!itemTid.equals("0")) {
                                iconLabel = TidUtils.getLabelByTid(itemTid);
                                try {
                                    resoutceId = mContext.getResources().getIdentifier(iconLabel, "drawable",
                                            mContext.getPackageName());
                                } catch (Exception e) {

                                }
                            }
                        }
                        Drawable drawablel;
                        String Content;
                        StringBuilder builder1 = new StringBuilder();
                        // Taken while builder1 is still empty, so it is just personStr.length():
                        // the index of the first placeholder space right after the name.
                        int spanDividerIndex = personStr.length() + builder1.length();
                        // builder1 ends up holding one space per badge to draw: two for tid badge
                        // plus author, one for either alone, none otherwise. Its length picks the
                        // span layout below.
                        if (resoutceId != 0) {
                            drawablel = ContextCompat.getDrawable(mContext, resoutceId);
                            drawablel.setBounds(0, 0, BaseUtils.dip2px(mContext, 13), BaseUtils.dip2px
                                    (mContext, 13));
                            new VerticalImageSpan(drawablel);
                            builder1.append(" ");
                            if (isAutherStr.equals("1")) {
                                Drawable d1 = ContextCompat.getDrawable(mContext, R.drawable.icon_comment_author);
                                d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
                                builder1.append(" ");
                            }
                        } else {
                            if (isAutherStr.equals("1")) {
                                Drawable d1 = ContextCompat.getDrawable(mContext, R.drawable.icon_comment_author);
                                d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
                                new VerticalImageSpan(d1);

                                builder1.append(" ");
                            }

                        }
                        // The placeholders sit between the name and the body; the spans set below
                        // turn them into icons, and the full-width colon is inserted after them.
                        Content = personStr + builder1 + commentBean.getChlids().get(i).getSubject();
                        subBuilder = new SpannableStringBuilder(Content);

                        Drawable d1 = ContextCompat.getDrawable(mContext, R.drawable.icon_comment_author);
                        d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
                        VerticalImageSpan span = new VerticalImageSpan(d1);
                        // Two badges: for personStr "Ann" the index is 3. The tid icon spans index
                        // 3, a space is inserted at 4, the author icon spans index 5 (the second
                        // placeholder), and "：" goes in at 6, giving name, icon, space, author
                        // icon, colon, body.
                        if (builder1.length() == 2) {
                            drawablel = ContextCompat.getDrawable(mContext, resoutceId);
                            drawablel.setBounds(0, 0, BaseUtils.dip2px(mContext, 13), BaseUtils.dip2px
                                    (mContext, 13));
                            VerticalImageSpan icon = new VerticalImageSpan(drawablel);

                            subBuilder.setSpan(icon, spanDividerIndex, spanDividerIndex + 1, Spanned
                                    .SPAN_INCLUSIVE_EXCLUSIVE);
                            subBuilder.insert(spanDividerIndex + 1, " ");
                            subBuilder.setSpan(span, spanDividerIndex + 2, spanDividerIndex + 3, Spanned
                                    .SPAN_INCLUSIVE_EXCLUSIVE);
                            subBuilder.insert(spanDividerIndex + 3, "：");
                        }
                        // One badge: the single placeholder gets the author icon when ispost is
                        // "1", otherwise the tid icon, since that is the only other way builder1
                        // gets one space.
                        if (builder1.length() == 1) {
                            if (isAutherStr.equals("1")) {
                                subBuilder.setSpan(span, spanDividerIndex, spanDividerIndex + 1, Spanned
                                        .SPAN_INCLUSIVE_EXCLUSIVE);
                            } else {
                                drawablel = ContextCompat.getDrawable(mContext, resoutceId);
                                drawablel.setBounds(0, 0, BaseUtils.dip2px(mContext, 13), BaseUtils.dip2px
                                        (mContext, 13));
                                VerticalImageSpan icon = new VerticalImageSpan(drawablel);
                                subBuilder.setSpan(icon, spanDividerIndex, spanDividerIndex + 1, Spanned
                                        .SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            subBuilder.insert(spanDividerIndex + 1, "：");
                        }
                        // No badges: the colon goes straight after the name.
                        if (builder1.length() == 0) {
                            subBuilder.insert(spanDividerIndex, "：");
                        }
                        // The name part from index 0 is a tap target for the reply author's uid;
                        // the reply target, when present, gets its own span at the end of
                        // personStr.
                        subBuilder.setSpan(new CommentClickSpan(commentBean.getChlids().get(i).getUid(),
                                mContext), 0, commentBean.getChlids().get(i).getName().length(), Spanned
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The reply target is the last replyName.length() characters of personStr,
                        // and no inserts happen before that point, so the offsets still line up.
                        if (personStr.contains("回复")) {
                            String replyName = commentBean.getChlids().get(i).getReplyname();
                            subBuilder.setSpan(new CommentClickSpan(commentBean.getChlids().get(i)
                                            .getReplyuid(),
                                    mContext), personStr.length() - replyName.length(), personStr.length(),
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        TextView textView = sub_view.findViewById(R.id.tv_subject);
                        textView.setText(subBuilder);
                        // Each inline reply is capped at five lines with an end ellipsis; the
                        // movement method makes the name spans respond to taps.
                        textView.setMaxLines(5);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        viewHolder.subComment.addView(sub_view);


                    }
                    // Only counts above three get the tinted "more" row, which shows the total
                    // count from rpnums.
                    if (subCommentNum > 3) {
                        String textContent = "查看更多" + subCommentNum + "评论";
                        SpannableStringBuilder spBuilder = new SpannableStringBuilder(textContent);
                        spBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color
                                .melbourne_color_new)), 0, textContent.length(), Spanned
                                .SPAN_EXCLUSIVE_INCLUSIVE);
                        View sub_view = LayoutInflater.from(mContext).inflate(R.layout.sub_comment_item, null);
                        TextView textView = sub_view.findViewById(R.id.tv_subject);
                        textView.setText(spBuilder);
                        viewHolder.subComment.addView(sub_view);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during binding is only logged; the row shows whatever was bound before
            // the exception.
            LogUtils.logi(TAG, "getView e", e.getMessage());
        }
        return view;
    }

    /**
     * Sends the like toggle for one comment. The position is used on response to write the result
     * back into the list, and the bean is used for the id and the starting count.
     */
    private void okHttpCommLike(final CommentBean commentBean, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", commentBean.get_id());
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(mContext));
        // The request carries the comment id, the login token and a device id. observeOn moves the
        // result to the main thread, so the list and preferences are updated there.
        commentRepository.commLike(map, mContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Integer>() {
                    @Override
                    protected void active(Integer code) {
                        // Both liked and unLiked send this same request, and the server's code
                        // decides the result. 200 adds one to the stored count and marks the
                        // comment liked. 201 takes one off the count and clears the mark. Any other code
                        // changes nothing. The list is not redrawn, so the button keeps its own
                        // state until the next bind.
                        if (code == 200) {
                            // The count is parsed from the captured bean; a non-numeric count
                            // makes parseInt throw out of active before the flag or the preference
                            // is updated.
                            commentBeanList.get(position).setCommlike("" + (Integer.parseInt(commentBean.getCommlike()) + 1));
                            commentBeanList.get(position).setLike(true);
                            saveLike(commentBean.get_id(), true);
                        } else if (code == 201) {
                            commentBeanList.get(position).setCommlike("" + (Integer.parseInt(commentBean.getCommlike()) - 1));
                            commentBeanList.get(position).setLike(false);
                            saveLike(commentBean.get_id(), false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Adds or removes one comment id in the liked set stored under NEWS_DATA / LIKE_COMMENTS;
     * adding an id already present or removing one that is absent leaves the set unchanged.
     */
    private void saveLike(String likeCommentId, boolean isLike) {
        SharedPreferences preferences = mContext.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);
        // The set from getStringSet must not be modified in place, so it is copied into a new
        // TreeSet before the change and then written back whole.
        Set<String> likeComments = new TreeSet<>(preferences.getStringSet("LIKE_COMMENTS", new TreeSet<String>()));
        if (likeComments == null) {
            likeComments = new TreeSet<>();
        }
        if (isLike) {
            likeComments.add(likeCommentId);
        } else {
            likeComments.remove(likeCommentId);
        }
        // apply writes asynchronously, but the in-memory preferences reflect the new set at once,
        // so an isLike call right after sees the change.
        preferences.edit().putStringSet("LIKE_COMMENTS", likeComments).apply();
    }


    /**
     * Linear scan of the stored liked set; a missing set means nothing is liked yet and returns
     * false.
     */
    private boolean isLike(String _id) {
        SharedPreferences preferences = mContext.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);
        Set<String> likeComments = preferences.getStringSet("LIKE_COMMENTS", null);
        if (likeComments == null) {
            return false;
        }
        for (String likeComment : likeComments) {
            if (likeComment.equals(_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects msg.obj to be a JSONObject. After LoginUser.showDialog, a status of "200" records a
     * like event with the news source, author, title, channel and current city name; any parse
     * failure is logged and skipped.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case COMM_LIKE_SUCCESS:
                try {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    LoginUser.showDialog(mContext, jsonObject);
                    if (jsonObject.getString("status").equals("200")) {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("新闻来源", source_name);
                        eventJson.put("新闻作者", author);
                        eventJson.put("新闻标题", title);
                        eventJson.put("新闻频道", tabName);
                        eventJson.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                        UserUtils.recordEvent(mContext, "新闻评论点赞", eventJson);
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                break;
        }
    }

    /**
     * Fills the header layout. The text fields, avatar, badges and count come from commentPJson,
     * while the like flag, the author badge and the liker avatars come from the list's first bean.
     */
    private void initHead(View view, final int position) {
        try {
            // getString throws when _id is absent, which sends control to the outer catch and
            // leaves the whole header unbound.
            cid = commentPJson.getString("_id");

            TextView tv_name, subject, addr, date, device;
            // Always the first list entry, whatever position is passed; position is only used for
            // the reply listener and the like request.
            final CommentBean commentBean = commentBeanList.get(0);
            commentBean.setLike(isLike(commentBean.get_id()));
            tv_name = view.findViewById(R.id.name);
            subject = view.findViewById(R.id.content);
            addr = view.findViewById(R.id.addr);
            date = view.findViewById(R.id.date);
            device = view.findViewById(R.id.device);
            View subComment = view.findViewById(R.id.sub_comment);  //子评论列表
            subComment.setVisibility(View.GONE);
            LinearLayout lin_like_persion = view.findViewById(R.id.lin_like_persion);
            TextView tv_like_persion = view.findViewById(R.id.tv_like_persion);
            ImageView iv_comment_reply = view.findViewById(R.id.iv_comment_reply);
            iv_comment_reply.setOnClickListener(new ReplyListener(position));
            ImageView iv_id = view.findViewById(R.id.iv_id);
            ImageView iv_v = view.findViewById(R.id.iv_v1);
            TextView tv_all = view.findViewById(R.id.tv_all);
            View divider_v1 = view.findViewById(R.id.dividertop_v);
            View divider_v = view.findViewById(R.id.divider_v);
            view.findViewById(R.id.view_line);
            TextView tv_growup = view.findViewById(R.id.tv_growup);
            tv_growup.setVisibility(View.GONE);
            LikeButton likeButton = view.findViewById(R.id.thumb_button);
            // The "all comments" label and both dividers show only when the list holds more than
            // the header entry.
            if (commentBeanList != null) {
                if (commentBeanList.size() > 1) {
                    tv_all.setVisibility(View.VISIBLE);
                    divider_v1.setVisibility(View.VISIBLE);
                    divider_v.setVisibility(View.VISIBLE);
                } else {
                    tv_all.setVisibility(View.GONE);
                    divider_v1.setVisibility(View.GONE);
                    divider_v.setVisibility(View.GONE);
                }

            }
            if (drawabledefault == null) {
                drawabledefault = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);
                drawabledefault = BaseUtils.tintDrawable(drawabledefault, ColorStateList
                        .valueOf(Color.parseColor("#888888")));
            }
            if (drawableSelected == null) {
                drawableSelected = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);
                drawableSelected = BaseUtils.tintDrawable(drawableSelected, ColorStateList
                        .valueOf(Color.parseColor("#e22a1e")));
            }

            // Both badge views are filled from the parent JSON's vitem, here and again further
            // down.
            BaseUtils.addVItem(commentPJson.getString("vitem"), mContext, iv_v);
            if (commentBean.getIspost().equals("1")) {
                iv_id.setVisibility(View.VISIBLE);
            } else {
                iv_id.setVisibility(View.GONE);
            }

            // Has its own catch so that a missing sharephoto, title or similar key only skips the
            // linked-content card, not the rest of the header.
            try {
                LinearLayout ll_news_info = view.findViewById(R.id.ll_news_info);
                ImageView image = view.findViewById(R.id.image);
                TextView news_post_title = view.findViewById(R.id.news_post_title);
                ll_news_info.setVisibility(View.VISIBLE);
                // Only the first shared photo is used as the thumbnail; an empty array leaves the
                // placeholder.
                JSONArray arr = commentPJson.getJSONArray("sharephoto");
                if (arr != null && arr.length() > 0) {
                    GlideApp.with(mContext)
                            .load(arr.get(0).toString())
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(image);
                }
                news_post_title.setText(commentPJson.getString("title"));
                ll_news_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            LogUtils.logi(TAG, "点击跳转" + commentPJson.toString());
                            // Type "news" opens through NewsUtils. Any other type opens the life
                            // content screen, with yellowpage sending true for from_yellow_page
                            // and the rest sending false.
                            if (commentPJson.getString("type").equals("news")) {
                                NewsUtils.openNews(mContext, commentPJson.getString("nid"),
                                        "0", "", commentPJson.getString("doctype"), "评论详情");
                            } else {
                                Intent intent = new Intent(mContext, LifeContentActivity.class);
                                intent.putExtra("from_activity", TAG);
                                intent.putExtra("life_type", commentPJson.getString("type"));
                                intent.putExtra("_id", commentPJson.getString("nid"));
                                if (commentPJson.getString("type").equals("yellowpage")) {
                                    intent.putExtra("from_yellow_page", true);
                                } else {
                                    intent.putExtra("from_yellow_page", false);
                                }
                                intent.putExtra("life_position_flag", "0");
                                // classify must be a numeric string; a parse failure is swallowed
                                // by the empty catch and nothing opens.
                                intent.putExtra("tid", Integer.parseInt(commentPJson.getString("classify")));
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            } catch (Exception e) {
            }

            // The liker strip is shown only when the first bean has a non-empty users list; the
            // count text comes from the parent JSON's commlike.
            if (commentBean.getUsers() == null || commentBean.getUsers().isEmpty()) {
                tv_like_persion.setVisibility(View.GONE);
                lin_like_persion.setVisibility(View.GONE);
            } else {
                tv_like_persion.setVisibility(View.VISIBLE);
                tv_like_persion.setText(commentPJson.getString("commlike") + "个人赞过>");
                lin_like_persion.removeAllViews();
                // At most five liker avatars are drawn; for eight users, like_num is 5 and the
                // loop runs for 0 through 4.
                int like_num = commentBean.getUsers().size();
                if (commentBean.getUsers().size() > 5) {
                    like_num = 5;
                }

                for (int i = 0; i < like_num; i++) {
                    // Copied into a final local so each avatar's click handler keeps its own
                    // index.
                    final int posi = i;
                    View likePersonView = LayoutInflater.from(mContext).inflate(R.layout.comment_like_persion_item,
                            lin_like_persion, false);
                    ImageView iv_like_person = likePersonView.findViewById(R.id.iv_like_person);
                    ImageView like_iv_v = likePersonView.findViewById(R.id.iv_v);
                    BaseUtils.addVItem(commentBean.getUsers().get(i).getVitem(), mContext, like_iv_v);
                    GlideApp.with(mContext)
                            .load(commentBean.getUsers().get(i).getAvatar())
                            .placeholder(R.drawable.default_avatar)
                            .error(R.drawable.default_avatar)
                            .transform(new GlideCircleTransform(mContext))
                            .into(iv_like_person);
                    iv_like_person.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a liker's avatar needs login; an empty uid or the no-login
                            // uid only shows the anonymous toast, and other uids record the tap
                            // event before the profile screen opens.
                            if (BaseUtils.isUserLogin(mContext)) {
                                try {
                                    String uid = commentBean.getUsers().get(posi).getUid();
                                    if (BaseUtils.isEmptyStr(uid) || uid.equals(ChatUtils.NO_LOGIN_UID)) {
                                        Toast.makeText(mContext, "匿名用户", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("位置", "评论");
                                        UserUtils.recordEvent(mContext, "点击用户头像", jsonObject);
                                    } catch (Exception e) {
                                        LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                                    }
                                    Intent userCenter = new Intent(mContext, UserCenterActivity.class);
                                    userCenter.putExtra("uid", uid);
                                    LogUtils.logi(TAG, "点击头像 uid", uid);
                                    BaseUtils.startActivity((Activity) mContext, userCenter);
                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "getUid e", e.getMessage());
                                }
                            } else {
                                new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                            }
                        }
                    });

                    // Set again on each pass with the same handler, so the whole strip opens the
                    // like-users screen for cid.
                    lin_like_persion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CommentLikeUserActivity.class);
                            intent.putExtra("_id", cid);
                            BaseUtils.startActivity((Activity) mContext, intent);
                        }
                    });
                    lin_like_persion.addView(likePersonView);
                }
                lin_like_persion.setVisibility(View.VISIBLE);
            }

            // Like state and count here come from different sources: the flag from the first bean
            // via isLike, the count from the parent JSON, where a bad value shows as 0.
            likeButton.setLiked(commentBean.isLike());
            tv_name.setText(commentPJson.getString("name"));
            subject.setText(commentPJson.getString("subject"));
            int likeCount = 0;
            try {
                likeCount = Integer.parseInt(commentPJson.getString("commlike"));
            } catch (Exception e) {
            }
            likeButton.setCount(likeCount);
            addr.setText(commentPJson.getString("addr"));
            date.setText(BaseUtils.formatMillisTime(commentPJson.getString("changed")));
            device.setText(commentPJson.getString("device"));
            // Same login rule as normal rows: logged-out taps put the button back and show the
            // login prompt, logged-in taps send the toggle for the first bean.
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(View view) {
                    if (BaseUtils.isUserLogin(mContext)) {
                        okHttpCommLike(commentBean, position);
                    } else {
                        likeButton.setLiked(false);
                        new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                    }
                }

                @Override
                public void unLiked(View view) {

                    if (BaseUtils.isUserLogin(mContext)) {
                        okHttpCommLike(commentBean, position);
                    } else {
                        likeButton.setLiked(true);
                        new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                    }
                }
            });
            ImageView avatar = view.findViewById(R.id.iv_user_icon);
            ImageView iv_vitem = view.findViewById(R.id.iv_v);
            ImageView prepare_play = view.findViewById(R.id.prepare_play);
            BaseUtils.addVItem(commentPJson.getString("vitem"), mContext, iv_vitem);
            // Index 0 makes header avatar taps read the uid of the list's first bean, not of the
            // parent JSON.
            avatar.setOnClickListener(new AvatarClick(0));
            tv_name.setOnClickListener(new AvatarClick(0));

            try {
                LogUtils.logi(TAG, "vitem type" + commentPJson.getString("type"));
                // The play overlay shows only for type "videoInfo"; a missing type hides it
                // through the catch.
                if (commentPJson.getString("type").equals("videoInfo")) {

                    prepare_play.setVisibility(View.VISIBLE);
                } else {
                    prepare_play.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                prepare_play.setVisibility(View.GONE);
            }
            // With no avatar URL the header keeps the layout's default image; there is no
            // logged-in-user fallback here, unlike normal rows.
            if (!BaseUtils.isEmptyStr(commentPJson.getString("avatar"))) {
                GlideApp.with(mContext)
                        .load(commentPJson.getString("avatar"))
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .transform(new GlideCircleTransform(mContext))
                        .into(avatar);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers the receiver for reply taps; a later call replaces the earlier listener.
     */
    public void regListener(SoftKeyBoardListener mListener) {
        this.mListener = mListener;
    }

    /**
     * After this, reply taps are ignored until a new listener is registered.
     */
    public void unRegListener() {
        this.mListener = null;
    }

    /**
     * Click handler bound to a fixed list position; it logs the tap and asks the registered
     * listener to open the keyboard for that row.
     */
    class ReplyListener implements View.OnClickListener {
        public int position = 0;

        public ReplyListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            LogUtils.logi(TAG, "ReplyListener position" + position);
            if (mListener != null) {
                mListener.showKeyboard(position);
            }
        }
    }

    /**
     * Opens the profile of the comment author at a fixed list position, after a login check.
     */
    private class AvatarClick implements View.OnClickListener {
        private int posi = 0;

        public AvatarClick(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            if (BaseUtils.isUserLogin(mContext)) {
                try {
                    String uid = commentBeanList.get(posi).getUid();
                    // Empty uids and the shared no-login uid are treated as anonymous: only a
                    // toast, no tracking event and no navigation.
                    if (BaseUtils.isEmptyStr(uid) || uid.equals(ChatUtils.NO_LOGIN_UID)) {
                        Toast.makeText(mContext, "匿名用户", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("位置", "评论");
                        UserUtils.recordEvent(mContext, "点击用户头像", jsonObject);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                    }
                    Intent userCenter = new Intent(mContext, UserCenterActivity.class);
                    userCenter.putExtra("uid", uid);
                    // Adds a position extra naming the host screen: "0" for news detail, "1" for
                    // tucao, "2" for life content; other hosts send no extra.
                    if (mContext instanceof NewsContentActivity) {
                        userCenter.putExtra("position", "0");
                    }
                    if (mContext instanceof TucaoContentActivity) {
                        userCenter.putExtra("position", "1");
                    }
                    if (mContext instanceof LifeContentActivity) {
                        userCenter.putExtra("position", "2");
                    }
                    LogUtils.logi(TAG, "点击头像 uid", uid);
                    BaseUtils.startActivity((Activity) mContext, userCenter);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "getUid e", e.getMessage());
                }
            } else {
                // Logged-out taps only show the login prompt.
                new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
            }
        }
    }

    /**
     * Callback a host screen implements to open its reply input for the comment at the given list
     * position.
     */
    public interface SoftKeyBoardListener {
        void showKeyboard(int position);
    }

    /**
     * Plain holder filled once per getView call and dropped afterwards; it only gathers the row's
     * views for the bind code and its listeners.
     */
    private class ViewHolder {
        TextView name, subject, addr, date, device, rpnums;
        ImageView avatar, iv_v, iv_comment_reply, iv_id, iv_v1;
        LikeButton likeButton;
        View layoutReply, view_line;
        LinearLayout subComment, ll_news_info;
        TextView show_all_tv, tv_growup;
    }
}
