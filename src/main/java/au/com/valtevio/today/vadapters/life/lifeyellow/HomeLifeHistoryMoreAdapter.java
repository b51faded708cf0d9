/*
 * Shows the browsing history as one vlayout row that holds a single-column inner RecyclerView
 * driven by MoreHistoryAdapter. setDatas replaces the list and builds a fresh inner adapter, which
 * the next bind attaches and wires with a click listener. A click opens that entry's life detail
 * through LifeUtils. An empty list gives a row count of 0, so the whole section disappears.
 */
package au.com.valtevio.today.vadapters.life.lifeyellow;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.HotSeachAdapter;
import au.com.valtevio.today.adapters.MoreHistoryAdapter;
import au.com.valtevio.today.beans.life.HistoryBean;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.TidUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeLifeHistoryMoreAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemCount and the click handler read this list directly, so it must be non-null.
     */
    List<HistoryBean> historyBeans = new ArrayList<>();
    private Activity mContext;
    private MoreHistoryAdapter toolhAadapter;
    public HomeLifeHistoryMoreAdapter(@NonNull Activity context, List<HistoryBean> data) {
        this.mContext = context;
        historyBeans=data;
        this.toolhAadapter = new MoreHistoryAdapter(mContext,data);
    }


    public void setDatas(List<HistoryBean> data) {
        Log.i("OPOPOIOIOI?",data.size()+"AAAAA");
       this.historyBeans=data;
        // A new inner adapter is built instead of updating the old one. notifyDataSetChanged
        // rebinds this row so the new adapter gets set on the RecyclerView.
        this.toolhAadapter = new MoreHistoryAdapter(mContext,data);
        notifyDataSetChanged();
    }
    public void cleanList(){
        // Only swaps in an empty list, with no notify and no new inner adapter, so the zero count
        // takes effect at the next refresh.
        historyBeans=new ArrayList<>();
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.history_more, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder holder2 = (ViewHolder) holder;
        // One span in vertical orientation lays the entries out as a single column.
        StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(1,  StaggeredGridLayoutManager.VERTICAL);
        holder2.toolRecyclerView.setLayoutManager(layoutmanager);
        holder2.toolRecyclerView.setNestedScrollingEnabled(false);
        holder2.toolRecyclerView.setAdapter(toolhAadapter);
        toolhAadapter.setOnItemClickListener(new HotSeachAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // A non-numeric tid makes Integer.parseInt throw NumberFormatException. The same
                // type value is passed for both type arguments, followed by a fixed "0".
                HistoryBean bean=historyBeans.get(position);
                LifeUtils.openLifeInfo(mContext,bean.get_id(),Integer.parseInt(bean.getTid()) ,TidUtils.getTypeByTid(Integer.parseInt(bean.getTid())),TidUtils.getTypeByTid(Integer.parseInt(bean.getTid())),"0");
            }
        });
    }


    @Override
    public int getItemCount() {
        // An empty list gives zero items and removes the row; otherwise one row holds every entry.
        return historyBeans.size()>0?1:0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView toolRecyclerView;
        public ViewHolder(View view) {
            super(view);
            toolRecyclerView = view.findViewById(R.id.id_recyclerview);

        }



    }
}
