/*
 * Builds the hot-groups block of the market page as one outer section item that holds its own
 * nested grid. setDatas and setNewsCount fill state that onBindViewHolder reads. The outer adapter
 * counts one item while any group is stored. Each bind gives the inner RecyclerView a fresh
 * CellAdapter, which reads the same datas list by position. Taps on "more" and on a cell go to the
 * callbacks given at construction, and each tap is skipped when its callback is null.
 */
package au.com.valtevio.today.vadapters.lifemarket;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeMarketBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * "热门群组" section of the trading market: a title row with the market's post count and "更多",
 * then the hot groups as a three-column grid. A tapped group goes to HotGroupAction.hotGroupClick.
 */
public class HotGroupAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private LayoutHelper mLayoutHelper;
    private HotGroupAction mAction;
    private TitileWithMoreAdapter.OpenMoreAction mMoreAction;
    /**
     * Starts empty, so getItemCount hides the section until groups arrive; CellAdapter reads this
     * same list.
     */
    private List<LifeMarketBean.HotGroupBean> datas = new ArrayList<>();
    private String newsCount = "";

    public HotGroupAdapter(LayoutHelper mLayoutHelper, Activity mContext, HotGroupAction mAction,
                           TitileWithMoreAdapter.OpenMoreAction mMoreAction) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.mAction = mAction;
        this.mMoreAction = mMoreAction;
    }

    public void setDatas(List<LifeMarketBean.HotGroupBean> list) {
        // Copies into a new list, so later changes to the caller's list do not reach the grid; a
        // null argument leaves the list empty, which hides the section.
        datas = new ArrayList<>();
        if (list != null) {
            datas.addAll(list);
        }
    }

    public void setNewsCount(String newsCount) {
        // Null becomes "", so onBindViewHolder can call isEmpty without a null check.
        this.newsCount = newsCount == null ? "" : newsCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_hot_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // An empty count clears the view instead of being formatted into the life_market_count
        // string.
        if (newsCount.isEmpty()) {
            viewHolder.tvCount.setText("");
        } else {
            // newsCount is the single format argument given to the life_market_count resource
            // string.
            viewHolder.tvCount.setText(String.format(mContext.getString(R.string.life_market_count), newsCount));
        }
        viewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMoreAction != null) {
                    mMoreAction.openMore();
                }
            }
        });
        // Each bind sets a new three-column grid, so seven groups fill rows of 3, 3 and 1. Nested
        // scrolling is off, so the grid moves with the outer list instead of scrolling on its own.
        viewHolder.list.setLayoutManager(new GridLayoutManager(mContext, 3));
        viewHolder.list.setNestedScrollingEnabled(false);
        // The new CellAdapter reads datas when it binds, so groups stored by setDatas appear at
        // the next bind of this section.
        viewHolder.list.setAdapter(new CellAdapter());
    }

    @Override
    public int getItemCount() {
        // The section shows only when the server sent hot groups.
        return datas.isEmpty() ? 0 : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCount;
        TextView tvMore;
        RecyclerView list;

        public ViewHolder(View view) {
            super(view);
            tvCount = view.findViewById(R.id.tv_count);
            tvMore = view.findViewById(R.id.tv_more);
            list = view.findViewById(R.id.hot_group_list);
        }
    }

    class CellHolder extends RecyclerView.ViewHolder {
        TextView name;

        public CellHolder(View view) {
            super(view);
            name = view.findViewById(R.id.group_name);
        }
    }

    class CellAdapter extends RecyclerView.Adapter<CellHolder> {

        @NonNull
        @Override
        public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CellHolder(LayoutInflater.from(mContext.getApplicationContext())
                    .inflate(R.layout.item_hot_group_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CellHolder holder, int position) {
            // position indexes datas directly; bean is final so the click listener keeps this
            // cell's group.
            final LifeMarketBean.HotGroupBean bean = datas.get(position);
            holder.name.setText(bean.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAction != null) {
                        mAction.hotGroupClick(bean);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // This is the same list that the outer getItemCount tests, so the grid exists only
            // when it has at least one cell.
            return datas.size();
        }
    }

    public interface HotGroupAction {
        void hotGroupClick(LifeMarketBean.HotGroupBean bean);
    }
}
