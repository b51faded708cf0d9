/*
 * Shows a RecyclerView of service cells, one per ChildsBean, each displaying the bean's title and
 * passing taps to the ItemAction given at construction, with the tapped bean. setServices only
 * swaps the list and does not notify, so the caller must trigger a refresh, and a null list counts
 * as no items.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.ChildsBean;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChildsBean> mServices;
    private Context mContext;
    private ItemAction itemAction;

    public ServiceAdapter(Context mContext, ItemAction itemAction) {
        this.mContext = mContext;
        this.itemAction = itemAction;
    }

    /**
     * Stores the reference without notifyDataSetChanged, so visible cells stay stale until the
     * caller notifies.
     */
    public void setServices(List<ChildsBean> services) {
        this.mServices = services;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_grid_allservice_hot, parent, false);
        return new ServiceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChildsBean service = mServices.get(position);
        ServiceAdapter.ViewHolder viewHolder = (ServiceAdapter.ViewHolder) holder;
        viewHolder.tvService.setText(service.getTitle());
        // The listener is set again on each bind and captures this position's bean, so a recycled
        // holder reports the item it now shows.
        viewHolder.tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemAction.onActionClick(service);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mServices == null ? 0 : mServices.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvService;

        ViewHolder(View itemView) {
            super(itemView);
            tvService = (TextView) itemView.findViewById(R.id.tv_servicename);
        }
    }

    public interface ItemAction {
        void onActionClick(ChildsBean item);
    }
}
