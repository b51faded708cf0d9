/*
 * Shows the morning paper's history rows in a RecyclerView. setList swaps in a new list and
 * redraws every row. Each bound row puts the entry's htoday text in the date view and its htitle
 * text in the title view.
 */
package au.com.valtevio.today.adapters.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.MorningPaperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * "历史上的今天" rows of the morning paper: the year/date and what happened.
 */
public class HistoryTodayAdapter extends RecyclerView.Adapter<HistoryTodayAdapter.ViewHolder> {

    /**
     * Starts as an empty list and is never null, so getItemCount is 0 before setList runs and
     * onBindViewHolder never reads a null list.
     */
    private List<MorningPaperBean.HistoryBean> mList = new ArrayList<>();

    public void setList(List<MorningPaperBean.HistoryBean> list) {
        // A null list becomes an empty one, which keeps mList non-null. Any other list is held by
        // reference, not copied.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false: RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_today, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MorningPaperBean.HistoryBean bean = mList.get(position);
        holder.date.setText(bean.getHtoday());
        holder.title.setText(bean.getHtitle());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_htoday);
            title = itemView.findViewById(R.id.tv_htitle);
        }
    }
}
