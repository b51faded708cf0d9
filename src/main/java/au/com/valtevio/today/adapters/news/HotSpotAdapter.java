/*
 * Feeds a plain list view with hot-spot news rows through a BaseAdapter. The rows come from the
 * constructor or from refreshList, which also redraws the list. getView recycles row views through
 * a ViewHolder kept in each view's tag, then fills in the title, source, comment count and first
 * picture. The activity passed in is used both to inflate rows and as the Glide context, so the
 * picture loads follow that activity's lifecycle.
 */
package au.com.valtevio.today.adapters.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * News rows of a hot-spot column: picture, title, source and comment count. Taps are handled by
 * the list's item listener in HotSpotActivity.
 */
public class HotSpotAdapter extends BaseAdapter {

    private Activity mContext;
    private List<HomePageListRowsBean> mList;

    public HotSpotAdapter(Activity context, List<HomePageListRowsBean> list) {
        this.mContext = context;
        // Null becomes an empty list, so getCount and getView never see null. Any other list is
        // held as given.
        this.mList = list == null ? new ArrayList<>() : list;
    }

    public void refreshList(List<HomePageListRowsBean> list) {
        this.mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when refreshList reorders or
        // replaces the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag. Only a fresh row pays for
        // inflation and the four findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_spot, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.iv_hot_spot_image);
            holder.title = convertView.findViewById(R.id.tv_hot_spot_title);
            holder.source = convertView.findViewById(R.id.tv_hot_spot_source);
            holder.comments = convertView.findViewById(R.id.tv_hot_spot_comments);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomePageListRowsBean bean = mList.get(position);
        // Every view is set on each call, because a recycled row still shows whatever the last row
        // bound to it put there.
        holder.title.setText(bean.getTitle());
        holder.source.setText(BaseUtils.isEmptyStr(bean.getSource_name()) ? "" : bean.getSource_name());
        // The count is formatted into the news_comment_count string. When comm_nums is empty by
        // BaseUtils.isEmptyStr, for example null, the format receives "0" instead.
        holder.comments.setText(mContext.getString(R.string.news_comment_count, BaseUtils.isEmptyStr(bean.getComm_nums()) ? "0" : bean.getComm_nums()));
        // Only the first picture is shown. With no pictures the image view is set to GONE, and it
        // is set back to VISIBLE when a recycled row gets a row that has pictures.
        if (bean.getPhoto() != null && bean.getPhoto().size() > 0) {
            holder.image.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(bean.getPhoto().get(0))
                    .placeholder(R.drawable.news_placeholder_img).error(R.drawable.news_placeholder_img)
                    .centerCrop().into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the four child views found once per inflated row and stored in that row's tag.
     */
    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView source;
        TextView comments;
    }
}
