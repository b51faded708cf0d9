/*
 * Supplies one vlayout section that shows a single featured service card: an icon, a title, a
 * subtitle and a three-column grid of the service's children. The card exists only after
 * setService has given it a ServiceBean; until then getItemCount reports no items. Each bind
 * builds a fresh ServiceAdapter for the grid and hands it the ItemAction received in the
 * constructor, so taps on child services reach whoever created this adapter.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.beans.life.ServiceBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class HotServiceAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper mLayoutHelper;
    private Context mContext;
    private ServiceBean mService;
    private ServiceAdapter.ItemAction itemAction;
    LifeMenuBean.TopImageBean lifeBack;

    /**
     * Only stores the bean; the host still has to notify the enclosing adapter for the item count
     * to go from 0 to 1.
     */
    public void setService(ServiceBean service) {
        this.mService = service;
    }

    public HotServiceAdapter(LayoutHelper layoutHelper, Context context,
                             ServiceAdapter.ItemAction itemAction, LifeMenuBean.TopImageBean topImageBean) {
        this.mLayoutHelper = layoutHelper;
        this.mContext = context;
        this.itemAction = itemAction;
        this.lifeBack = topImageBean;
    }

    public LayoutHelper getLayoutHelper() {
        return mLayoutHelper;
    }

    public void setLayoutHelper(LayoutHelper layoutHelper) {
        this.mLayoutHelper = layoutHelper;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_allservice_hot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.tvTitlen.setText(mService.getTitle());
        vh.tvSubtitle.setText(mService.getSubtitle());
        GlideApp.with(mContext)
                .load(GlideManager.getGlideUrl(mContext, mService.getPhoto()))
                .fitCenter()
                .into(vh.icon);
        // A new layout manager and child adapter are set on every bind, so a recycled holder
        // always shows the current bean's children. Nested scrolling is off so the grid moves with
        // the outer list.
        vh.list.setLayoutManager(new GridLayoutManager(mContext, 3));
        vh.list.setNestedScrollingEnabled(false);
        ServiceAdapter adapter = new ServiceAdapter(mContext, itemAction);
        adapter.setServices(mService.getChilds());
        vh.list.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mService == null ? 0 : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView tvTitlen;
        TextView tvSubtitle;
        RecyclerView list;
        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            tvTitlen = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            list = itemView.findViewById(R.id.list);
        }
    }
}
