/*
 * Renders the single share-and-feedback block under a news article inside a vlayout
 * DelegateAdapter: share buttons, a like/dislike pair, a reprint statement split into heading and
 * body, a read count and tappable keyword labels. User taps go to the host through the ShareAction
 * callbacks. Whether this article was liked is stored in SharedPreferences and read back once in
 * the constructor. The last bound holder is kept in a field so host calls can update the visible
 * row after binding. Before the first bind, setBigLikenum and dismissStatement only record values
 * for the next bind to apply, and newsUponSuccess does nothing.
 */
package au.com.valtevio.today.vadapters.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.views.autolable.AutoLabelUI;
import au.com.valtevio.today.views.autolable.Label;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 类描述：分享的
 **/
public class ShareAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host activity, used for resources, dip conversion and SharedPreferences; its application
     * context also serves as the inflater source.
     */
    private Activity mContext;
    private LayoutHelper mLayoutHelper;
    private ShareAction mAction;
    /**
     * Holder from the most recent onBindViewHolder, null until the first bind; setBigLikenum,
     * dismissStatement and newsUponSuccess read it to update the shown row directly.
     */
    private ViewHolder viewHolder;
    private NewsContentBean newsContentBean;
    /**
     * True once this article's id is in the stored like set or the like button was tapped; it
     * picks the like button style on bind and blocks repeat like taps.
     */
    private boolean isBigLike;
    /**
     * Sticky flag set by dismissStatement, so each later bind hides the reprint statement again.
     */
    private boolean dismissStatement;
    /**
     * Like count shown as "N人喜欢"; it is only set from outside and never incremented here.
     */
    private int bigLikenum;


    /**
     * 构造函数
     *
     * @param layoutHelper
     * @param context
     * @param newsContentBean
     * @param action
     */
    public ShareAdapter(LayoutHelper layoutHelper, Activity context, NewsContentBean newsContentBean, ShareAction action) {
        this.mLayoutHelper = layoutHelper;
        this.mContext = context;
        this.newsContentBean = newsContentBean;
        this.mAction = action;
        // Reads the persisted like set, so the bean passed in must be non-null, with its id
        // available at construction.
        this.isBigLike = isLike(newsContentBean.get_id());
    }

    public void setBigLike(boolean isBigLike) {
        // Only stores the flag; the button style follows on the next bind.
        this.isBigLike = isBigLike;
    }

    public void setBigLikenum(int bigLikenum) {
        this.bigLikenum = bigLikenum;
        // Before the first bind only the stored count changes, and onBindViewHolder writes it to
        // the label later.
        if (viewHolder != null && viewHolder.m_iv_like != null) {
            viewHolder.m_tv_like.setText(bigLikenum + "人喜欢");
        }
    }

    public void setNewsContentBean(NewsContentBean newsContentBean) {
        // Takes effect on the next bind; nothing is redrawn here.
        this.newsContentBean = newsContentBean;
    }

    /**
     * 取消转载声明
     */
    public void dismissStatement() {
        if (viewHolder != null)
            viewHolder.reprint_statement.setVisibility(View.GONE);
        // The flag is set even when no holder exists yet, so the statement is still hidden at the
        // first bind.
        dismissStatement = true;
    }


    public void newsUponSuccess(int result) {
        if (newsContentBean == null) return;
        int dislike = 0;
        // Both counts come from strings; if either parse throws, dislike falls back to 0, so an
        // unreadable biglike value also zeroes the dislike shown.
        try {
            Integer.parseInt(newsContentBean.getBiglike());
            dislike = Integer.parseInt(newsContentBean.getDislike());
        } catch (Exception e) {
            dislike = 0;
        }
        // Parsing runs even without a holder, but with no row bound there is nothing to redraw.
        if (viewHolder == null) return;
        // result 1 takes the like path and any other value is treated as a dislike. Each path adds
        // one to the displayed count without changing bigLikenum: with bigLikenum 5 and dislike
        // "3", the like path shows "6人喜欢" and "3人不喜欢", and the other path shows "5人喜欢" and
        // "4人不喜欢".
        if (result == 1) {//点击喜欢按钮
            viewHolder.m_tv_like.setText(bigLikenum + 1 + "人喜欢");
            viewHolder.m_tv_did_like.setText(dislike + "人不喜欢");
            // Restyles the like button the same way as the liked branch of onBindViewHolder.
            int radius = BaseUtils.dip2px(mContext, 50);
            int colorUnClick = Color.parseColor("#F6F5F1");
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(colorUnClick);
            gradientDrawable.setCornerRadius(radius);
            viewHolder.m_rl_like.setBackground(gradientDrawable);

            viewHolder.m_tv_like.setTextColor(Color.parseColor("#AF9F89"));

            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);

            final Drawable drawableColor = BaseUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor("#AF9F89")));
            viewHolder.m_iv_like.setImageDrawable(drawableColor);
        } else {//点击不喜欢按钮
            // Restores the unliked style: the other fill colour, white text and a white-tinted
            // icon.
            viewHolder.m_tv_like.setText(bigLikenum + "人喜欢");
            viewHolder.m_tv_did_like.setText(dislike + 1 + "人不喜欢");
            int radius = BaseUtils.dip2px(mContext, 50);
            int colorUnClick = Color.parseColor("#e22a1e");
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(colorUnClick);
            gradientDrawable.setCornerRadius(radius);
            viewHolder.m_rl_like.setBackground(gradientDrawable);
            viewHolder.m_tv_like.setTextColor(mContext.getResources().getColor(R.color.white));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);
            final Drawable drawableColor = BaseUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            viewHolder.m_iv_like.setImageDrawable(drawableColor);
        }

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // The adapter always contributes exactly one row, so position is always 0 in the callbacks
        // below.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for that one row; position is ignored.
        return 15;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.news_content_share_tab, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Stored so later host calls can reach the row; the cast relies on onCreateViewHolder
        // creating only this ViewHolder class.
        viewHolder = (ViewHolder) holder;
        // Liked style; the unliked branch below leaves the text colour as inflated or last set.
        if (isBigLike) {
            int radius = BaseUtils.dip2px(mContext, 50);
            int colorUnClick = Color.parseColor("#F6F5F1");
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(colorUnClick);
            gradientDrawable.setCornerRadius(radius);
            viewHolder.m_rl_like.setBackground(gradientDrawable);
            viewHolder.m_tv_like.setTextColor(Color.parseColor("#AF9F89"));

            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);

            final Drawable drawableColor = BaseUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor("#AF9F89")));
            viewHolder.m_iv_like.setImageDrawable(drawableColor);
        } else {
            int radius = BaseUtils.dip2px(mContext, 50);
            int colorUnClick = Color.parseColor("#e22a1e");
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(colorUnClick);
            gradientDrawable.setCornerRadius(radius);
            viewHolder.m_rl_like.setBackground(gradientDrawable);
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);
            final Drawable drawableColor = BaseUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            viewHolder.m_iv_like.setImageDrawable(drawableColor);
        }

        /**
         * 点击喜欢
         */
        viewHolder.m_rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard keeps a second tap from re-sending likeIt(1) or re-saving the id; it
                // does not affect the dislike button.
                if (isBigLike) return;
                int radius = BaseUtils.dip2px(mContext, 50);
                int colorUnClick = Color.parseColor("#F6F5F1");
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(colorUnClick);
                gradientDrawable.setCornerRadius(radius);
                viewHolder.m_rl_like.setBackground(gradientDrawable);
                viewHolder.m_tv_like.setTextColor(Color.parseColor("#AF9F89"));
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);
                final Drawable drawableColor = BaseUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor("#AF9F89")));
                // The tinted icon is swapped in by the animation while the icon is faded out,
                // rather than set directly here.
                clickLikeAnim(viewHolder.m_iv_like, drawableColor);
                viewHolder.m_iv_did_like.setImageResource(R.drawable.icon_like_default_white);
                mAction.likeIt(1);
                // Persisting the id lets a new adapter for the same article start in the liked
                // state through isLike in its constructor.
                saveLike(newsContentBean.get_id(), true);
                isBigLike = true;
            }
        });        //点击不喜欢
        viewHolder.m_rl_did_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dislike taps are neither guarded nor persisted: each tap resets the like icon to
                // its plain resource and calls likeIt(2).
                viewHolder.m_iv_like.setImageResource(R.drawable.icon_like_default);
                mAction.likeIt(2);
            }
        });

        //转载声明是否为空
        if (BaseUtils.isEmptyStr(TidUtils.getLabelByTid(newsContentBean.getCopyright()))) {
            viewHolder.reprint_statement.setVisibility(View.GONE);
            viewHolder.layout_statement_top.setVisibility(View.GONE);
        } else {
            viewHolder.reprint_statement.setVisibility(View.VISIBLE);
            viewHolder.layout_statement_top.setVisibility(View.VISIBLE);
            viewHolder.reprint_statement.setText(TidUtils.getLabelByTid(newsContentBean.getCopyright()));
            // Splits the label just set into a heading and a body, overwriting the statement text
            // with the body part.
            setReprintStatementStyle(viewHolder, viewHolder.reprint_statement, viewHolder.reprint_statement.getText().toString());
        }

        // A missing, empty or unparsable total counts as 0.
        int total = 0;
        if (newsContentBean != null && !TextUtils.isEmpty(newsContentBean.getTotalcount())) {
            try {
                total = Integer.parseInt(newsContentBean.getTotalcount());
            } catch (Exception e) {
                total = 0;
            }
        }
        //阅读总数是否显示
        if (total < 10000) {
            viewHolder.tvReadCount.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvReadCount.setText("阅读 " + newsContentBean.getTotalcount());
            viewHolder.tvReadCount.setVisibility(View.VISIBLE);
        }

        //是否显示喜欢按钮
        if (newsContentBean != null && newsContentBean.getFavorite().equals("1")) {
            viewHolder.m_ll_like_content.setVisibility(View.VISIBLE);
            viewHolder.m_tv_like.setText(bigLikenum + "人喜欢");
            viewHolder.m_tv_did_like.setText(newsContentBean.getDislike() + "人不喜欢");
        }

        viewHolder.moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.shareNews(ShareType.moment);
            }
        });
        viewHolder.wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.shareNews(ShareType.wechat);
            }
        });
        viewHolder.weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.shareNews(ShareType.weibo);
            }
        });
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.shareNews(ShareType.more);
            }
        });
        if (dismissStatement) {
            viewHolder.reprint_statement.setVisibility(View.GONE);
        }
        viewHolder.postCorrection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.wrongCorrection();
            }
        });
        if (newsContentBean.getKeywords() != null && newsContentBean.getKeywords().size() != 0) {
            List<String> keyWords = newsContentBean.getKeywords();
            viewHolder.atKeywords.setVisibility(View.VISIBLE);
            viewHolder.atKeywords.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
                @Override
                public void onClickLabel(Label label, int position) {
                    // The label's text, not its position, is passed to showKeyWordDetail.
                    String keyWord = label.getText();
                    mAction.showKeyWordDetail(keyWord);
                }
            });
            int labelSize = keyWords.size();
            // Old labels are cleared first so rebinding does not duplicate them.
            viewHolder.atKeywords.clear();
            for (int i = 0; i < labelSize; i++) {
                if (!TextUtils.isEmpty(keyWords.get(i))) {
                    // Empty keywords are skipped, but each label keeps its list index as its
                    // position.
                    viewHolder.atKeywords.addLabel(keyWords.get(i), i);
                }
            }
        } else {
            viewHolder.atKeywords.setVisibility(View.GONE);
        }
    }


    // 按冒号拆分转载声明：冒号前作标题，冒号后作正文
    private void setReprintStatementStyle(ViewHolder holder, TextView v, String statement) {
        // Example: "标题：正文" splits into heading "标题" and body "正文".
        if (statement.contains("：") || statement.contains(":")) {
            // The full-width colon is tried first; if it splits nothing, the ASCII colon is used.
            String[] parts = statement.split("：");
            if (parts.length == 1) {
                parts = statement.split(":");
            }
            // A statement whose only colon is at the end, like "标题：", gives one part because split
            // drops trailing empty strings, so the text stays unchanged.
            if (parts.length > 1) {
                holder.tv_statement.setText(parts[0]);
                holder.tv_statement1.setText(parts[0]);
                // The body starts one character after the first part, so later colons stay in it:
                // "A:B:C" gives heading "A" and body "B:C".
                String content = statement.substring(parts[0].length() + 1);
                v.setText(content);
            }
        }
    }

    /**
     * Looks up every view of news_content_share_tab once; onBindViewHolder and the host-driven
     * updates then use these fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_statement;
        TextView tv_statement1;
        TextView tvReadCount;
        TextView reprint_statement;
        LinearLayout m_ll_like_content;
        TextView m_tv_like;
        TextView m_tv_did_like;
        RelativeLayout m_rl_like;
        ImageView m_iv_like;
        ImageView m_iv_did_like;
        RelativeLayout m_rl_did_like;

        ImageView moment;
        ImageView wechat;
        ImageView weibo;
        ImageView more;
        TextView postCorrection;
        AutoLabelUI atKeywords;
        View layout_statement_top;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_statement = itemView.findViewById(R.id.tv_statement);
            tv_statement1 = itemView.findViewById(R.id.tv_statement1);
            reprint_statement = itemView.findViewById(R.id.reprint_statement);
            m_ll_like_content = itemView.findViewById(R.id.ll_like_content);
            m_tv_like = itemView.findViewById(R.id.tv_like);
            m_tv_did_like = itemView.findViewById(R.id.tv_did_like);
            m_rl_like = itemView.findViewById(R.id.rl_like);
            m_iv_like = itemView.findViewById(R.id.iv_like);
            m_iv_did_like = itemView.findViewById(R.id.iv_did_like);
            m_rl_did_like = itemView.findViewById(R.id.rl_did_like);

            moment = itemView.findViewById(R.id.moment_share);
            wechat = itemView.findViewById(R.id.wechat_share);
            weibo = itemView.findViewById(R.id.weibo_share);
            more = itemView.findViewById(R.id.more_share);
            postCorrection = itemView.findViewById(R.id.post_correction);
            atKeywords = itemView.findViewById(R.id.at_keywords);
            layout_statement_top = itemView.findViewById(R.id.layout_statement_top);
            tvReadCount = itemView.findViewById(R.id.tv_read_count);
        }
    }

    //按下大喜欢按钮的动画
    private void clickLikeAnim(final ImageView iv_like, final Drawable drawableColor) {
        // Fades the icon out and back in; setDuration applies to each of the two animators, so the
        // sequence lasts 200 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(ObjectAnimator.ofFloat(iv_like, "alpha", 1.0f, 0.0f), ObjectAnimator.ofFloat(iv_like, "alpha", 0.0f, 1.0f));
        animatorSet.setDuration(100);
        animatorSet.start();
        // The drawable swap is posted for 100 ms, the end of the fade-out when the icon is
        // transparent, so the change is not seen. The no-argument Handler binds to the calling
        // thread's looper, so this must run on the UI thread, as it does from the click listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_like.setImageDrawable(drawableColor);
            }
        }, 100);
    }

    /**
     * Passed to shareNews to say which share button was tapped.
     */
    public enum ShareType {
        moment, wechat, weibo, more
    }

    /**
     * Callbacks the host implements; this class calls likeIt with 1 from the like button and 2
     * from the dislike button.
     */
    public interface ShareAction {

        void shareNews(ShareType type);

        void wrongCorrection();

        void showKeyWordDetail(String keyWord);

        void likeIt(int result);
    }

    private void saveLike(String id, boolean flag) {
        // Shared with isLike: both use the "BIGLIKE_NEWS" string set in the private "BIGLIKE"
        // preferences file.
        SharedPreferences sp = mContext.getSharedPreferences("BIGLIKE", Context.MODE_PRIVATE);
        Set<String> likeSets = sp.getStringSet("BIGLIKE_NEWS", new HashSet<String>());
        // The set returned by getStringSet must not be modified, so a copy is edited and written
        // back.
        likeSets = new HashSet<>(likeSets);
        if (flag) {
            likeSets.add(id);
        } else {
            likeSets.remove(id);
        }
        // clear() removes every other key in this file before the set is written; commit() writes
        // synchronously on the calling thread.
        sp.edit().clear().putStringSet("BIGLIKE_NEWS", likeSets).commit();
    }

    private boolean isLike(String id) {
        SharedPreferences sp = mContext.getSharedPreferences("BIGLIKE", Context.MODE_PRIVATE);
        Set<String> likeSets = sp.getStringSet("BIGLIKE_NEWS", new HashSet<String>());
        // Linear scan with equals on each stored id; a null id never matches.
        likeSets = new HashSet<>(likeSets);
        Iterator<String> strs = likeSets.iterator();
        while (strs.hasNext()) {
            if (strs.next().equals(id)) {
                return true;
            }
        }
        return false;
    }

}
