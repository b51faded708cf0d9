/*
 * Binds special-column beans to the standard news row layout, with one recycled row per bean and
 * its parts cached in a ViewHolder. Each row shows the photo, title, source name and comment
 * count, and its date is always hidden. The list is held by reference, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package au.com.valtevio.today.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.SpecialColumnBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnAdapter extends BaseAdapter {

    private static final String TAG = "SpecialColumnAdapter";
    private Context context;
    private List<SpecialColumnBean> specialColumnBeanList = new ArrayList<SpecialColumnBean>();


    /**
     * The caller's list is stored, not copied, so edits to it show up here on the next refresh.
     */
    public SpecialColumnAdapter(Context context, List<SpecialColumnBean> specialColumnBeanList) {
        this.context = context;
        this.specialColumnBeanList = specialColumnBeanList;
    }

    @Override
    public int getCount() {
        return specialColumnBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return specialColumnBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        SpecialColumnBean specialColumnBean = specialColumnBeanList.get(position);

        // A new row is inflated only when there is no view to recycle. Its child views are looked
        // up once and kept in the tag, so later recycled passes skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_news, parent, false);

            holder.image = (ImageView) convertView.findViewById(R.id.news_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.date = (TextView) convertView.findViewById(R.id.news_item_date);
            holder.source = (TextView) convertView.findViewById(R.id.news_item_source);
            holder.headline = (TextView) convertView.findViewById(R.id.news_item_headline);
            holder.totalViews = (TextView) convertView.findViewById(R.id.news_pageviews);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The photo goes through GlideManager.getGlideUrl, and the same default image serves as
        // both placeholder and error image.
        GlideApp.with(context).load(GlideManager.getGlideUrl(context,specialColumnBean.getPhoto())).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(holder.image);
        holder.title.setText(specialColumnBean.getTitle());
        //置空
        holder.date.setVisibility(View.GONE);

        holder.source.setText(specialColumnBean.getSource_name());

        // Starting at 0 means a null or non-numeric count fails to parse and leaves the count
        // hidden. For example, "12" shows "12 评论", while "0" or "abc" hides the view.
        int comNum = 0;
        try {
            comNum = Integer.parseInt(specialColumnBean.getComm_nums());
            holder.totalViews.setText(comNum + " 评论");
        } catch (Exception e) {
        }
        // Visibility is set on every pass, so a recycled row never keeps a count shown for an
        // earlier bean.
        holder.totalViews.setVisibility(comNum > 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Only the image, title, date, source and totalViews fields are filled by this adapter.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView title, date, headline, source;
        public TextView totalViews;


    }

}
