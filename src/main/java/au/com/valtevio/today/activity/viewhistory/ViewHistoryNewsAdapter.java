/*
 * A list adapter that shows browsing-history entries as swipeable rows with a thumbnail, a title
 * and a source, and puts a date header above the first row of each day. getView builds each row
 * from the backing list and reuses inflated views through a ViewHolder kept in the view's tag.
 * Tapping delete hands the entry back to the owning fragment's deleteHistory, and tapping the row
 * opens the item through NewsUtils. The list can be appended to, cleared, trimmed or swapped, but
 * only refreshData notifies the list view, so callers of the other mutators must call
 * notifyDataSetChanged themselves.
 */
package au.com.valtevio.today.activity.viewhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.HistoryBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.views.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewHistoryNewsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so addList works on an adapter built with the two-argument constructor; the
     * three-argument constructor and refreshData store the caller's list reference instead, so
     * later addList, cleanList and removeHistory calls change that same list object.
     */
    private List<HistoryBean> historyBeanList = new ArrayList<>();
    private ViewNewsHistoryFragment newsFavoriteFragment;

    public ViewHistoryNewsAdapter(Context mContext, ViewNewsHistoryFragment newsFavoriteFragment) {
        this.mContext = mContext;
        this.newsFavoriteFragment = newsFavoriteFragment;
    }

    public ViewHistoryNewsAdapter(Context mContext, List<HistoryBean> historyBeanList, ViewNewsHistoryFragment newsFavoriteFragment) {
        this.mContext = mContext;
        this.historyBeanList = historyBeanList;
        this.newsFavoriteFragment = newsFavoriteFragment;
        // Only this constructor opens the shared HistoryDataSource instance; the two-argument
        // constructor leaves it untouched.
        HistoryDataSource.getInstance(mContext).open();
    }

    public void addList(List<HistoryBean> list) {
        historyBeanList.addAll(list);
    }

    public void cleanList() {
        historyBeanList.clear();
    }

    /**
     * List.remove(Object) drops the first element equal to historyBean and leaves the list
     * unchanged if none matches.
     */
    public void removeHistory(HistoryBean historyBean) {
        historyBeanList.remove(historyBean);
    }

    public void refreshData(List<HistoryBean> historyBeanList) {
        this.historyBeanList = historyBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return historyBeanList == null ? 0 : historyBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        // A null or empty list yields null; any other out-of-range index still reaches get and
        // throws.
        return historyBeanList == null || historyBeanList.size() == 0 ? null : historyBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Reads the backing list directly, so i must be a valid index into it, as the list view
        // guarantees while getCount matches.
        final HistoryBean rowsBean = historyBeanList.get(i);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_favorite_news, viewGroup, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.source = (TextView) convertView.findViewById(R.id.source);
            holder.delete = convertView.findViewById(R.id.item_delete);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout);
            holder.head = (TextView) convertView.findViewById(R.id.head);
            holder.line = convertView.findViewById(R.id.line);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(rowsBean.getTitle());
        // The per-row time view stays hidden, although its text is still filled in further down.
        holder.date.setVisibility(View.GONE);
        /** 相邻是否同时间判断 **/
        if (i == 0) {
            // Visibility is set in both branches because a recycled view may still carry the
            // hidden state from its previous row.
            holder.head.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            String date = BaseUtils.formatMillisTimeDate(rowsBean.getChanged());
            // The header shows the formatted date without its first five characters.
            holder.head.setText(date.substring(5));
        } else {
            HistoryBean bean = historyBeanList.get(i - 1);
            String date1 = BaseUtils.formatMillisTimeDate(bean.getChanged());
            String date = BaseUtils.formatMillisTimeDate(rowsBean.getChanged());
            if (!date1.equals(date)) {
                holder.head.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.head.setText(date.substring(5));
            } else {
                holder.head.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }
        }
        holder.date.setText(BaseUtils.formatMillisTimeUpdate(rowsBean.getChanged()));

        // Listeners are reassigned on every bind so that a recycled row acts on its current
        // rowsBean and not on the entry it showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsFavoriteFragment.deleteHistory(rowsBean);
            }
        });
        holder.swipeLayout.setOnSwipeLayoutClickListener(new SwipeLayout.OnSwipeLayoutClickListener() {
            @Override
            public void onClick() {
                NewsUtils.openNews(mContext, rowsBean.get_id(), "0", "", rowsBean.getDocType(), "浏览历史");
            }
        });
        if (!BaseUtils.isEmptyStr(rowsBean.getSource_name())) {
            holder.source.setText(rowsBean.getSource_name());
        } else {
            // Clears the text explicitly so a recycled row does not keep the previous entry's
            // source.
            holder.source.setText("");
        }

        // Glide shows the default image both while loading and on failure, and center-crops the
        // photo; an exception thrown while starting the load is only printed, and the row is still
        // returned.
        try {
            GlideApp.with(mContext).load(rowsBean.getPhoto()).
                    placeholder(R.drawable.base_load_default_img).
                    error(R.drawable.base_load_default_img).
                    centerCrop().
                    into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView date;
        TextView source;
        View delete;
        SwipeLayout swipeLayout;
        TextView head;
        View line;

    }
}
