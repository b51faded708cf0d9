/*
 * Binds the rows of a special-topic footer list to the small-picture row layout, recycling views
 * through a ViewHolder. A row that has photos shows its title, a "yyyy-MM-dd HH:mm" time and the
 * first photo stretched to the row's width. A row without photos shows only the title and time,
 * and any image left over from a recycled row is cleared. The bean list is held by reference.
 */
package au.com.valtevio.today.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.utils.BaseUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopicFootViewAdapter extends BaseAdapter {

    private static final String TAG = "SpecialTopicFootViewAdapter";
    private Context context;
    private List<HomePageListRowsBean> specialTopicBeanList = new ArrayList<HomePageListRowsBean>();


    /**
     * The list is kept by reference, not copied.
     */
    public SpecialTopicFootViewAdapter(Context context, List<HomePageListRowsBean> specialTopicBeanList) {
        this.context = context;
        this.specialTopicBeanList = specialTopicBeanList;
    }

    @Override
    public int getCount() {
        return specialTopicBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return specialTopicBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        HomePageListRowsBean specialTopicBean = specialTopicBeanList.get(position);

        // A new row is inflated only when there is nothing to recycle. Only the image, title and
        // time views are looked up, and the holder goes in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_specialsmall_pic, parent, false);

            holder.iv_big_pic = (ImageView) convertView.findViewById(R.id.iv_big_pic);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows whose photo list is null or empty get their title and time, and no image.
        if (specialTopicBean.getPhoto() != null && !specialTopicBean.getPhoto().isEmpty()) {
            // The whole branch shares one try block. If formatting the time or loading the image
            // throws, the later steps are skipped silently and the title may already be set.
            try {

                holder.title.setText(specialTopicBean.getTitle());

                String timeNow = BaseUtils.timeForFormat(specialTopicBean.getChanged(), "yyyy-MM-dd HH:mm");
                holder.tv_time.setText(timeNow);

                // The image fills the row's width and takes its height from its content.
                RelativeLayout.LayoutParams lPrarms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.iv_big_pic.setLayoutParams(lPrarms);
                // The caps come from the screen width. For example, a 1080-pixel-wide screen gives
                // a maximum width of 1080 and a maximum height of 2160.
                holder.iv_big_pic.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels);
                holder.iv_big_pic.setMaxHeight(context.getResources().getDisplayMetrics().widthPixels * 2);

                // Only the first photo in the list is loaded, and DiskCacheStrategy.ALL keeps it
                // in Glide's disk cache.
                GlideApp.with(context).load(GlideManager.getGlideUrl(context,specialTopicBean.getPhoto().get(0)))
                        .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.iv_big_pic);

            } catch (Exception e) {

            }
        } else {
            holder.title.setText(specialTopicBean.getTitle());
            try {
                // If the time fails to format, the time text is cleared so a recycled row does not
                // keep the previous row's time.
                holder.tv_time.setText(BaseUtils.timeForFormat(specialTopicBean.getChanged(), "yyyy-MM-dd HH:mm"));
            } catch (Exception e) {
                holder.tv_time.setText("");
            }
            // Cancels any pending Glide load and empties the image, so a recycled row that showed
            // a photo does not keep it here.
            GlideApp.with(context).clear(holder.iv_big_pic);
            holder.iv_big_pic.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Of these fields, getView fills only iv_big_pic, title and tv_time.
     */
    public static class ViewHolder {
        public ImageView image;
        public ImageView imageSecond, imageThird;

        public TextView title, date, headline, source;
        public  TextView totalViews;

        public ImageView iv_big_pic, iv_like, iv_share;
        public TextView tv_content, tv_like_num, tv_comment_num, tv_time, tv_guide, tv_sourcename;
        public ImageView iv_top;


    }

}
