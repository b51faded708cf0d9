/*
 * Builds one list row per topic category and nests a news item view inside the row for each entry
 * of that category. getView inflates a fresh row on every call and ignores convertView, so nothing
 * from an earlier bind can carry over. The cost is that each category and all of its items are
 * inflated again on every scroll. Tapping a nested item opens its news through NewsUtils.
 */
package au.com.valtevio.today.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.SpecialTopicListBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.NewsUtils;

import java.util.ArrayList;
import java.util.List;

public class MorningPaperAdapter extends BaseAdapter {

    private static final String TAG = "SpecialTopicAdapter";

    private Context context;

    private List<SpecialTopicListBean> specialTopicBeanList = new ArrayList<>();

    public MorningPaperAdapter(Context context, List<SpecialTopicListBean> specialTopicBeanList) {
        this.context = context;
        this.specialTopicBeanList = specialTopicBeanList;
    }

    @Override
    public int getCount() {
        return specialTopicBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return specialTopicBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final SpecialTopicListBean item = specialTopicBeanList.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.morningpaper_news_list_item, parent, false);


        LinearLayout categoryNewsList = (LinearLayout) view.findViewById(R.id.special_topic_news_list);
        categoryNewsList.removeAllViews();

        TextView categoryTitle = (TextView) view.findViewById(R.id.special_topic_category_title);
        TextView categoryTitleNumber = (TextView) view.findViewById(R.id.special_topic_category_title_number);

        // With one category or none, the heading is hidden; with two or more, each row shows its
        // own category title.
        if (specialTopicBeanList.size() <= 1) {
            categoryTitle.setVisibility(View.GONE);
        } else {
            categoryTitle.setText(item.getTitle());
            categoryTitle.setVisibility(View.VISIBLE);
        }

        // 将新闻添加到category中
        for (int i = 0; i < item.getList().size(); i++) {

            final SpecialTopicListBean.ListEntity listEntity = item.getList().get(i);

            // The item is inflated against the list as its parent but not attached, so it gets
            // layout params that fit the LinearLayout and is added explicitly at the end of the
            // loop.
            View v = LayoutInflater.from(context).inflate(R.layout.item_list_news, categoryNewsList, false);

            // The headline badge and the date are hidden for every nested item; only the image,
            // title, source and comment count are shown.
            View layoutAboutHotView = v.findViewById(R.id.news_item_headline);
            layoutAboutHotView.setVisibility(View.GONE);


            ImageView newsItemImage = (ImageView) v.findViewById(R.id.news_item_image);

            GlideApp.with(context).load(listEntity.getPhoto()).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(newsItemImage);

            TextView newsItemTitle = (TextView) v.findViewById(R.id.news_item_title);

            newsItemTitle.setText(listEntity.getTitle());


            TextView newsItemDate = (TextView) v.findViewById(R.id.news_item_date);
            newsItemDate.setVisibility(View.GONE);



            TextView newsItemSource = (TextView) v.findViewById(R.id.news_item_source);

            newsItemSource.setText(listEntity.getSource_name());


            // A missing or non-numeric count leaves comments at 0 and the label is hidden. For
            // example, "12" shows "12条评论", while "0" or "abc" shows nothing.
            int comments = 0;

            TextView newsCommentTv = (TextView) v.findViewById(R.id.news_pageviews);

            try {
                comments = Integer.parseInt(listEntity.getComm_nums());
                newsCommentTv.setText(comments + "条评论");
            } catch (Exception e) {

            }

            if (comments > 0) {
                newsCommentTv.setVisibility(View.VISIBLE);
            } else {
                newsCommentTv.setVisibility(View.GONE);
            }

            // The listener captures this entry, so each nested item opens its own news id and
            // doctype, tagged with the fixed topic labels passed here.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    NewsUtils.openNews(context, listEntity.get_id(), "0", "专题", listEntity.getDoctype(), "专题列表");
                }
            });

            categoryNewsList.addView(v);
        }


        return view;
    }


}
