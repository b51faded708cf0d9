/*
 * Shows one special topic as a single item of a vlayout DelegateAdapter. The item has a header
 * with the topic title and an open-topic button, and under it one inflated news row per entry in
 * the topic's rows. Because the whole topic is one adapter item, every row is built by hand inside
 * the item's LinearLayout on each bind. Tapping the header button opens SpecialTopicActivity, and
 * tapping a row opens NewsContentActivity for that article; both go through
 * BaseUtils.startActivity.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.news.SpecialTopicActivity;
import au.com.valtevio.today.beans.news.SpecialTopicBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.StaticRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.TidUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

@SuppressWarnings("all")

public class StListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned unchanged by onCreateLayoutHelper, so the caller decides how vlayout places this
     * item.
     */
    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    /**
     * Topic being shown; null hides the whole item through getItemCount.
     */
    private SpecialTopicBean topicBean;
    /**
     * Only forwarded to SpecialTopicActivity as news_tab_name; rows send their own fixed tab name
     * instead.
     */
    private String tabName;

    public StListAdapter(LayoutHelper mLayoutHelper, Activity mContext, SpecialTopicBean topicBean, String tabName) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.topicBean = topicBean;
        this.tabName = tabName;
    }

    /**
     * Only swaps the field and does not notify the adapter, so the caller must trigger a data-set
     * change before the new topic is drawn. Listeners that are already bound read this field when
     * tapped, so they use the new topic at once.
     */
    public void setTopicBean(SpecialTopicBean topicBean) {
        this.topicBean = topicBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.news_content_list_special_topic_news, viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.specialTopicTitle.setText(topicBean.getTitle());
        // The theme colour resource is read from MainActivity on every bind, so a changed value
        // shows once the item is rebound.
        holder.openSpecialTv.setTextColor(ContextCompat.getColor(mContext,MainActivity.APP_THEME_COLOR));
        //从专题新闻查看专题像
        holder.openSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSpecail = new Intent(mContext, SpecialTopicActivity.class);
                intentSpecail.putExtra("special_topic_id", topicBean.get_id());
                intentSpecail.putExtra("news_tab_name", tabName);
                // setFlags replaces any earlier flags, and addFlags then adds SINGLE_TOP. Together
                // they make Android reuse a SpecialTopicActivity already on top of the task,
                // delivering these extras to it, instead of stacking a new one.
                intentSpecail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentSpecail.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                BaseUtils.startActivity(mContext, intentSpecail);
            }
        });
        // The holder may be recycled from an earlier bind, so old rows are cleared first; without
        // this, each rebind would append another copy of every row.
        holder.specialTopicView.removeAllViews();
        for (int index = 0; index < topicBean.getRows().size(); index++) {
            final SpecialTopicBean.RowsEntity rowsEntity = topicBean.getRows().get(index);
            // Inflated against the container with attachToRoot false so the container's layout
            // params apply; the row is added by hand at the end of the loop.
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_list_news, holder.specialTopicView, false);
            ImageView image = (ImageView) rootView.findViewById(R.id.news_item_image);
            // A row with an empty photo list shows the default image instead.
            GlideApp.with(mContext).load(rowsEntity.getPhoto().isEmpty() ? null : rowsEntity.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into((image));
            TextView title = (TextView) rootView.findViewById(R.id.news_item_title);
            TextView date = (TextView) rootView.findViewById(R.id.news_item_date);
            date.setVisibility(View.GONE);
            TextView source = (TextView) rootView.findViewById(R.id.news_item_source);
            source.setText(rowsEntity.getSource_name());
            String annotation = rowsEntity.getAnnotation();
            String tagName = TidUtils.getLabelByTid(annotation);
            TextView headline = (TextView) rootView.findViewById(R.id.news_item_headline);
            // Three cases. An empty or "0" annotation gives a plain title and no badge. A label of
            // 置顶 or 投票 gives a plain title plus a rounded badge. Any other label hides the badge
            // and lets BaseUtils.setNewsTitile fold the label into the title.
            if (!BaseUtils.isEmptyStr(annotation) && !annotation.equals("0")) {
                if (tagName.equals("置顶") || tagName.equals("投票")) {
                    title.setText(rowsEntity.getTitle());
                    headline.setVisibility(View.VISIBLE);
                    headline.setText(tagName);
                    // The badge is a GradientDrawable coloured from StaticRepository's tag colour
                    // string, with a 10dp corner radius and 5dp by 2dp padding converted to
                    // pixels.
                    int radius = BaseUtils.dip2px(mContext, 10);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor(StaticRepository.getnstance().getTagColorStr(tagName)));
                    drawable.setCornerRadius(radius);
                    headline.setBackground(drawable);
                    headline.setTextColor(Color.WHITE);
                    headline.setPadding(BaseUtils.dip2px(mContext, 5), BaseUtils.dip2px(mContext, 2), BaseUtils.dip2px(mContext, 5), BaseUtils.dip2px(mContext, 2));
                } else {
                    headline.setVisibility(View.GONE);
                    BaseUtils.setNewsTitile(mContext, title, rowsEntity.getTitle(), tagName);
                }
            } else {
                headline.setVisibility(View.GONE);
                title.setText(rowsEntity.getTitle());
            }
            TextView pageviews = (TextView) rootView.findViewById(R.id.news_pageviews);
            // A null or non-numeric count falls into the catch and becomes 0. For example, "12"
            // shows "12 评论"; "0" sets the text but hides the view; "abc" hides it and leaves the
            // layout's default text.
            int commentNum = 0;
            try {
                commentNum = Integer.parseInt(rowsEntity.getComm_nums());
                pageviews.setText(commentNum + " 评论");
            } catch (Exception e) {
                commentNum = 0;
            }
            pageviews.setVisibility(commentNum > 0 ? View.VISIBLE : View.GONE);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rowsEntity is captured per row at bind time, while topicBean is read at tap
                    // time. Every row sends the tab name 专题 and news_position_flag "0".
                    Intent intent = new Intent(mContext, NewsContentActivity.class);
                    intent.putExtra("_id", rowsEntity.get_id());
                    intent.putExtra("news_position_flag", "0");
                    intent.putExtra("news_tab_name", "专题");
                    intent.putExtra("special_topic_id", topicBean.get_id());
                    intent.putExtra("special_topic_name", topicBean.getTitle());
                    BaseUtils.startActivity(mContext, intent);
                }
            });
            holder.specialTopicView.addView(rootView);
        }
    }

    @Override
    public int getItemCount() {
        // The header and all rows form one adapter item, so the count is 1 whenever a topic is
        // set.
        return topicBean == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Same fixed type for every position, which is why onCreateViewHolder ignores its type
        // argument.
        return 17;
    }

    /**
     * Caches only the header views; rows are not cached and are rebuilt into specialTopicView on
     * each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView specialTopicTitle;
        LinearLayout specialTopicView;
        TextView openSpecialTv;
        View openSpecial;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            specialTopicTitle = itemView.findViewById(R.id.special_topic_news_title);
            specialTopicView =  itemView.findViewById(R.id.special_topic_news_outline);
            openSpecialTv = (TextView) itemView.findViewById(R.id.open_special_tv);
            openSpecial =  itemView.findViewById(R.id.open_special_topic);
        }
    }

}
