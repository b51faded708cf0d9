/*
 * Shows one row whose nested RecyclerView lays out tool entries as a four-column grid through a
 * LifeYellowToolAdapter built once in the constructor. setLifeToolList stores the list and passes
 * it to that inner adapter. Taps on the grid read the entry at the tapped position from the stored
 * list, cast it to LifeMenuBean.ToolBean and hand its url, title and jump type to the
 * LifeYellowAction callback. Repeated quick taps are dropped.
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
import au.com.valtevio.today.adapters.HotSeachAdapter;
import au.com.valtevio.today.adapters.LifeYellowToolAdapter;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.interfaces.LifeYellowAction;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.views.DecorationGrid;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeToolServerAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {


    class ViewHolder extends RecyclerView.ViewHolder{
        RecyclerView toolRecyclerView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            toolRecyclerView=itemView.findViewById(R.id.tool_recyclerview);

        }
    }

    private Activity mContext;

    private List<Object> lifeToolList = new ArrayList<>();

    private LifeYellowAction mAction;
    /**
     * Created once and reattached on every bind, so the row shows whatever list was last passed to
     * setLifeToolList.
     */
    private LifeYellowToolAdapter toolhAadapter;

    public HomeToolServerAdapter(Activity paramActivity,  LifeYellowAction paramAction) {
        this.mContext = paramActivity;
        this.mAction = paramAction;
        this.toolhAadapter = new LifeYellowToolAdapter(paramActivity, null);


    }



    /**
     * The click handler indexes this list with the inner adapter's positions, so every entry must
     * be a LifeMenuBean.ToolBean, in the order the grid shows them.
     */
    public void setLifeToolList(List<Object> personalTaxBeanList) {

        this.lifeToolList = personalTaxBeanList;
        toolhAadapter.setmDatas(this.lifeToolList);
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =LayoutInflater.from(this.mContext.getApplicationContext()).inflate( R.layout.layout_item_tools, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // Orientation 1 is StaggeredGridLayoutManager.VERTICAL, so four columns fill downward;
        // turning off nested scrolling leaves scrolling to the outer page.
        viewHolder.toolRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, 1));
        viewHolder.toolRecyclerView.setNestedScrollingEnabled(false);
        // Without this check every rebind would add another DecorationGrid, stacking the spacing.
        if (viewHolder.toolRecyclerView.getItemDecorationCount() == 0) {
            viewHolder.toolRecyclerView.addItemDecoration(new DecorationGrid(mContext));
        }
        viewHolder.toolRecyclerView.setAdapter(toolhAadapter);
        toolhAadapter.setOnItemClickListener(new HotSeachAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击处理
                if (QuicklyClickUtil.isQuicklyClick()) {
                    return;
                }
                // A tap at position 0 reads lifeToolList.get(0); an entry that is not a ToolBean
                // throws ClassCastException here.
                LifeMenuBean.ToolBean toolBean = (LifeMenuBean.ToolBean)lifeToolList.get(position);
                mAction.openUtiWeb(toolBean.getUrl(), toolBean.getTitle(), "实时工具", "个人算税", toolBean.getJump_type());
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row even when the tool list is empty; only the grid inside varies.
        return 1;
    }
}
