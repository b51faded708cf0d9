/*
 * Feeds a list of VideoXGBean items to an AdapterView, one row per bean, each built from the
 * video_xg_list_item layout. The constructor copies the given beans into the adapter's own list,
 * and getCount, getItem and getView all read that copy by position. getView reuses a recycled row
 * through the ViewHolder kept in its tag. It then fills in the title, the source name, the first
 * photo and the comment count, and hides the count unless it parses to a positive number.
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
import au.com.valtevio.today.beans.video.VideoXGBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class XgVideoAdapter extends BaseAdapter {
    /**
     * Holds the adapter's own copy of the beans, so later changes to the caller's list do not
     * reach it.
     */
    private List<VideoXGBean> videoXGBeanList = new ArrayList<>();
    private Context context;                // 上下文对象

    private final static String TAG = "SpecialItemAdapter";

    /**
     * beanList must be non-null, because its size is read for the log line before the copy.
     */
    public XgVideoAdapter(Context context, List<VideoXGBean> beanList) {
        videoXGBeanList.clear();
        LogUtils.logi(TAG, "相关视频 beanList size", beanList.size() + "");
        this.context = context;
        videoXGBeanList.addAll(beanList);
    }

    @Override
    public int getCount() {
        return videoXGBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return videoXGBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            ViewHolder holder;
            VideoXGBean bean = videoXGBeanList.get(i);
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // once for each inflated row.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.video_xg_list_item, viewGroup, false);
                holder.photo = (ImageView) view.findViewById(R.id.image);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.source_name = (TextView) view.findViewById(R.id.source_name);
                holder.comm_nums = (TextView) view.findViewById(R.id.comm_nums);
                view.setTag(holder);
            }

            holder.title.setText(bean.getTitle());
            //视频来源名称
            if (!BaseUtils.isEmptyStr(bean.getSource_name())) {
                holder.source_name.setText(bean.getSource_name());
            } else {
                // The text is cleared because a recycled row would otherwise keep the previous
                // bean's source name.
                holder.source_name.setText("");
            }
            // Only the first photo is loaded. If the photo list is empty, the default image is
            // shown instead.
            GlideApp
                    .with(context)
                    .load(!bean.getPhoto().isEmpty() ? bean.getPhoto().get(0) : null)
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holder.photo);
            //评论数量
            int comm_nums=0;
            try{
                // For example, "12" shows "12 评论". "0" sets the text, but the view is hidden
                // below. A null or non-numeric value throws, is caught and leaves 0, so the view
                // is hidden and any old text stays unseen.
                comm_nums = Integer.parseInt(bean.getComm_nums());
                holder.comm_nums.setText(comm_nums + " 评论");
            } catch (Exception e) {
                comm_nums = 0;
            }

            holder.comm_nums.setVisibility(
                    comm_nums > 0 ? View.VISIBLE : View.GONE
            );

        } catch (Exception e) {
            // Binding stops at the first exception, which is only logged, and the row is returned
            // in whatever state it had reached.
            LogUtils.logi(TAG, "getView e", e.getMessage());
        }
        return view;
    }

    /**
     * Caches the four child views of one row.
     */
    private class ViewHolder {
        public ImageView photo;
        public TextView title;
        public TextView source_name;
        public TextView comm_nums;
    }
}
