/*
 * ListView adapter for life-information history entries. Rows are grouped by day: a header and
 * divider appear on the first row and wherever a row's date differs from the row above. Each row
 * opens the entry on tap, asks the owning fragment to delete it, or shares it through the bean.
 * The list is held by reference, and only refreshData notifies the view; addList, cleanList and
 * removeHistory leave that to the caller.
 */
package au.com.valtevio.today.activity.viewhistory;

import android.app.Activity;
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
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.RawReader;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.views.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewHistoryLifeAdapter extends BaseAdapter {

    private Context mContext;
    private List<HistoryBean> historyBeanList = new ArrayList<>();
    private ViewLifeHistoryFragment mFragment;

    public ViewHistoryLifeAdapter(Context context, ViewLifeHistoryFragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and opens the shared history data source.
     */
    public ViewHistoryLifeAdapter(Context context, List<HistoryBean> list, ViewLifeHistoryFragment fragment) {
        this.mContext = context;
        this.historyBeanList = list;
        this.mFragment = fragment;

        HistoryDataSource.getInstance(context).open();
    }

    public void addList(List<HistoryBean> list) {
        historyBeanList.addAll(list);
    }


    public void cleanList() {
        historyBeanList.clear();
    }

    public void removeHistory(HistoryBean historyBean){
        historyBeanList.remove(historyBean);
    }


    /**
     * Replaces the list reference and redraws; later changes to the passed list are seen by the
     * adapter.
     */
    public void refreshData(List<HistoryBean> list) {
        this.historyBeanList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return historyBeanList.size();
    }

    /**
     * Returns null only for an empty list; an out-of-range position on a non-empty list throws
     * from get.
     */
    @Override
    public Object getItem(int position) {
        if(historyBeanList == null || historyBeanList.size() == 0){
            return null;
        }
        return historyBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binds one row: it reuses the holder from a recycled view or inflates and caches a new
        // one.
        final HistoryBean historyBean = historyBeanList.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_favorite_news, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.tname = (TextView) convertView.findViewById(R.id.source);
            holder.popicon = (ImageView) convertView.findViewById(R.id.popicon);
            holder.delete = convertView.findViewById(R.id.item_delete);
            holder.share = convertView.findViewById(R.id.item_share);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout);
            //分割标题
            holder.head = (TextView) convertView.findViewById(R.id.head);
            holder.line = (View) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(historyBean.getTitle());
        holder.date.setVisibility(View.GONE);

        // The header shows for position 0 and whenever the formatted date changes. Example: dates
        // A, A, B show headers at positions 0 and 2 only. The shown text drops the first five
        // characters of the formatted date.
        if(position == 0){
            holder.head.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.head.setText(BaseUtils.formatMillisTimeDate(historyBean.getChanged()).substring(5));
        }else{
            HistoryBean lastBean = historyBeanList.get(position - 1);
            if(!BaseUtils.formatMillisTimeDate(lastBean.getChanged()).equals(BaseUtils.formatMillisTimeDate(historyBean.getChanged()))){
                holder.head.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.head.setText(BaseUtils.formatMillisTimeDate(historyBean.getChanged()).substring(5));
            }else{
                holder.head.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }
        }

        // The tid string is parsed as an int here and in the click handler, so a non-numeric tid
        // throws NumberFormatException.
        String tname  = RawReader.getTnameByVidAndTid(mContext, 20, Integer.parseInt(historyBean.getTid()));
        holder.tname.setText(tname);

        // Listeners are reattached on every bind because recycled views would otherwise keep the
        // bean of an earlier row.
        holder.swipeLayout.setOnSwipeLayoutClickListener(new SwipeLayout.OnSwipeLayoutClickListener() {
            @Override
            public void onClick() {
                LifeUtils.openLifeInfo((Activity)mContext, historyBean.get_id(), Integer.parseInt(historyBean.getTid()), TidUtils.getTypeByTid
                        (Integer.parseInt(historyBean.getTid())), TidUtils.getTypeByTid(Integer.parseInt(historyBean.getTid())), "0");
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.deleteHistory(historyBean);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyBean.share(mContext);
            }
        });

        // Any exception from image loading is swallowed; the default image serves as both
        // placeholder and error image.
        try {
            GlideApp.with(mContext).load(historyBean.getPhoto()).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(holder.image);
        } catch (Exception e) {
        }

        return convertView;
    }


    /**
     * Caches child views in the row's tag so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView head;
        TextView title;
        TextView date;
        TextView tname;
        ImageView image;
        ImageView popicon;
        View delete;
        View line;
        View share;
        SwipeLayout swipeLayout;
    }
}
