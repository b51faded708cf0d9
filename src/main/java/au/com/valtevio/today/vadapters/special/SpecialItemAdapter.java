/*
 * Lists special-topic news items on top of the ads-capable base adapter. Items are appended with
 * addSpecial into the inherited listDatas, and each row is filled in onBindView: picture, title,
 * source and a comment badge styled by formatComment. The headline and date views are always
 * hidden here. A tap opens the item's news page unless it follows too quickly after an earlier
 * tap.
 */
package au.com.valtevio.today.vadapters.special;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.SpecialTopicNewBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.vadapters.WithAdsAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class SpecialItemAdapter extends WithAdsAdapter<SpecialTopicNewBean> {
    private Activity mContext;


    public SpecialItemAdapter(Activity mContext) {
        super(new LinearLayoutHelper(), mContext);
        this.mContext = mContext;
    }

    /**
     * Creates the inherited list on first use and appends to it without notifying, so the caller
     * must refresh the adapter afterwards.
     */
    public void addSpecial(List<SpecialTopicNewBean> listBeans) {
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        listDatas.addAll(listBeans);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_item_title)
        TextView newsItemTitle;
        @BindView(R.id.news_item_date)
        TextView newsItemDate;
        @BindView(R.id.news_item_headline)
        TextView newsItemHeadline;
        @BindView(R.id.news_item_source)
        TextView newsItemSource;
        @BindView(R.id.news_pageviews)
        TextView newsPageviews;
        @BindView(R.id.news_item_image)
        ImageView newsItemImage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_news, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Hides the badge when the count is zero or less; otherwise the style depends on the size of
     * the count.
     */
    private void formatComment(TextView pageView, int commentNum) {
        pageView.setVisibility(commentNum > 0 ? View.VISIBLE : View.GONE);
        String commentText = commentNum + "";
        // At 50 or more comments the badge gets the hot background, a left icon sized to its own
        // minimum bounds, 3dp padding and the action-bar colour.
        if (commentNum >= 50) {
            pageView.setBackgroundResource(R.drawable.bg_hot_comment);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_hot_comment);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            pageView.setCompoundDrawables(drawable, null, null, null);
            pageView.setCompoundDrawablePadding(BaseUtils.dip2px(mContext, 3));
            pageView.setTextColor(mContext.getResources().getColor(R.color.bg_actionbar));
            if (commentNum >= 10000) {
                // Counts from 10000 are shown in units of ten thousand rounded to one decimal:
                // 12345 gives 1.2345, times 10 is 12.345, rounded to 12, divided by 10 gives 1.2
                // followed by the ten-thousand character.
                commentText = Math.round((commentNum / 10000f) * 10) / 10f + "万";
            }
        } else {
            // Below 50 every hot style is undone, since a reused row may still carry them from an
            // earlier bind.
            pageView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            pageView.setCompoundDrawables(null, null, null, null);
            pageView.setCompoundDrawablePadding(0);
            pageView.setTextColor(mContext.getResources().getColor(R.color.text_four_color));
        }
        pageView.setText(commentText + " 评论");
    }

    @Override
    protected String getAdsSource() {
        return "newslist";
    }

    @Override
    protected void onBindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final SpecialTopicNewBean specialTopicListBean = listDatas.get(position);
        // Headline and date are hidden on every bind, so this list never shows them.
        viewHolder.newsItemHeadline.setVisibility(View.GONE);
        GlideApp.with(mContext)
                .load(specialTopicListBean.getPic())
                .placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img)
                .centerCrop()
                .into(viewHolder.newsItemImage);
        viewHolder.newsItemTitle.setText(specialTopicListBean.getTitle());
        viewHolder.newsItemDate.setVisibility(View.GONE);

        viewHolder.newsItemSource.setText(specialTopicListBean.getSource_name());
        int comCount = 0;
        // A null or non-numeric count makes parseInt throw; the count then stays 0 and the badge
        // is hidden.
        try {
            comCount = Integer.parseInt(specialTopicListBean.getComm_nums());
        } catch (Exception e) {
        }

        formatComment(viewHolder.newsPageviews, comCount);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips taps that come too quickly after an earlier one; the item's id and doctype
                // are passed on, the doctype as text.
                if (!QuicklyClickUtil.isQuicklyClick()) {
                    NewsUtils.openNews(mContext, specialTopicListBean.get_id(), "0", "专题", specialTopicListBean.getDoctype() + "", "专题列表");
                }
            }
        });

    }
}
