/*
 * Shows the life category menu as one vlayout row with a five-column grid backed by a
 * LifeYellowAdapter. The inner adapter starts without data and gets rows only through
 * setLifeMenuList. That method also keeps the list used for click lookups. A grid click that is
 * not flagged as too quick goes to the host's LifeYellowAction along with the item's fields, and
 * showLine decides the divider's visibility at bind time.
 */
package au.com.valtevio.today.vadapters.life.lifeyellow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.LifeYellowAdapter;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.interfaces.LifeYellowAction;
import au.com.valtevio.today.utils.QuicklyClickUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeLifeYellowAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private List<LifeMenuBean.LifeBean>  lifeMenuList= new ArrayList<>();
    private Activity mContext;
    private LifeYellowAction mAction;
    private boolean showLine=true;
    private LifeYellowAdapter mlifeAdapter;
    public HomeLifeYellowAdapter(@NonNull Activity context,LifeYellowAction action,List<LifeMenuBean.LifeBean> data) {
        this.mContext = context;
        this.mAction=action;
        lifeMenuList=data;
        // Built with null data, so the list given to this constructor serves only click lookups
        // until setLifeMenuList is called.
        mlifeAdapter=new LifeYellowAdapter(context,null);
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setLifeMenuList(List<LifeMenuBean.LifeBean> lifeMenuList) {
        this.lifeMenuList = lifeMenuList;
        // The inner adapter and the click lookup must share this list, so that a click position
        // maps to the item actually shown.
        mlifeAdapter.setmDatas(lifeMenuList);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.layout_item_lifeyeallow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder holder2 = (ViewHolder) holder;
        // Five spans in vertical orientation, so items fill rows of five.
        holder2.mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(5,  StaggeredGridLayoutManager.VERTICAL));
        holder2.mRecyclerView.setNestedScrollingEnabled(false);
        holder2.mRecyclerView.setAdapter(mlifeAdapter);
        mlifeAdapter.setOnItemClickListener(new LifeYellowAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                if (!QuicklyClickUtil.isQuicklyClick()) {
                    LifeMenuBean.LifeBean bean=lifeMenuList.get(position);
                    // The numeric jump type and id become strings by concatenation with an empty
                    // string before they are passed on.
                    mAction.gotoActivity(bean.getCateid(),bean.getTitle(),""+bean.getJump_type(),bean.getJump_title(),bean.getUrl(),""+bean.get_id());

                }

            }
        });
        // setShowLine does not notify, so a change shows only once this row is bound again.
        if (showLine){
            holder2.viewLine.setVisibility(View.VISIBLE);
        }else {
            holder2.viewLine.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // The menu is always one row, even when it has no items.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mRecyclerView;
        View viewLine ;
        public ViewHolder(View view) {
            super(view);
            mRecyclerView = view.findViewById(R.id.id_recyclerview);
            viewLine = view.findViewById(R.id.view_line);

        }



    }
}
