/*
 * Binds followed-topic entries to list rows that show a photo, title, comment count and discussion
 * count. Rows whose news is already in the reading history are greyed. Every call inflates a new
 * row and ignores convertView, so no colour or text needs resetting from a recycled row. A history
 * lookup runs on each bind.
 */
package au.com.valtevio.today.adapters.news;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.NewsKeepBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionTopicAdapter extends BaseAdapter {

    private static final String TAG = "MyAttentionTopicAdapter";

    private Context mContext;

    private List<NewsKeepBean> newsKeepBeanList = new ArrayList<>();

    public MyAttentionTopicAdapter(Context mContext, List<NewsKeepBean> newsKeepBeanList) {
        this.mContext = mContext;
        this.newsKeepBeanList = newsKeepBeanList;
    }

    @Override
    public int getCount() {
        return newsKeepBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsKeepBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = new ViewHolder();

        final NewsKeepBean newsKeepBean = newsKeepBeanList.get(position);

        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mytopic_news, parent, false);

        viewHolder.image = (ImageView) convertView.findViewById(R.id.news_item_image);
        viewHolder.title = (TextView) convertView.findViewById(R.id.news_item_title);
        viewHolder.date = (TextView) convertView.findViewById(R.id.news_item_date);
        viewHolder.source = (TextView) convertView.findViewById(R.id.news_item_source);
        viewHolder.headline = (TextView) convertView.findViewById(R.id.news_item_headline);

        viewHolder.totalViews = (TextView) convertView.findViewById(R.id.news_pageviews);

        // A nonzero numeric count replaces the source line with "N 评论". Zero or an unparsable
        // value leaves the layout's default text there.
        int pageviews = 0;

        try {
            pageviews = Integer.parseInt(newsKeepBean.getComm_nums());
            if (pageviews != 0) {
                viewHolder.source.setText(pageviews + " " + "评论");
            }
        } catch (Exception e) {

        }

        // Only the first photo is loaded, with its URL passed through GlideManager.getGlideUrl.
        // With no photos, the image view keeps its layout default.
        if (newsKeepBean.getPhoto() != null && !newsKeepBean.getPhoto().isEmpty()) {

            GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, newsKeepBean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(viewHolder.image);
        }

        viewHolder.title.setText(newsKeepBean.getTitle());

        try {
            // Any count other than the exact string "0" is shown as "N人讨论". A null count throws
            // and is only logged, which leaves the date view as inflated.
            if (!(newsKeepBean.getTotalcount().equals("0"))) {

                viewHolder.date.setText(newsKeepBean.getTotalcount() + "人讨论");
            }


        } catch (Exception e) {
            LogUtils.logi(TAG, "viewHolder.date error");
        }
        HistoryDataSource historyDataSource = HistoryDataSource.getInstance(mContext);
        // The id must parse as a long. Long.parseLong sits outside any try, so a non-numeric id
        // throws out of getView.
        boolean isExist = historyDataSource.isInHistory(Long.parseLong(newsKeepBean.get_id()), 0);

        // Read entries are greyed and unread ones keep the layout colours, which is enough because
        // the row is never reused.
        if (isExist) {
            viewHolder.title.setTextColor(Color.GRAY);
            viewHolder.date.setTextColor(Color.GRAY);
        }


        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView title;
        TextView date;
        TextView source;
        TextView headline;
        TextView totalViews;
    }

}
