/*
 * Supplies one section of a vlayout DelegateAdapter page. Each item is a service group with an
 * icon, a title and a nested grid of its child services. The layout helper given at construction
 * decides how the section is laid out and is what onCreateLayoutHelper returns. setServices stores
 * the data without notifying, so the owner has to trigger a refresh for new data to appear. The
 * same ItemAction is handed to every nested ServiceAdapter, so taps on child services from all
 * groups reach one handler.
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
import au.com.valtevio.today.beans.life.ServiceBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public class OtherServiceAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mLayoutHelper;
    private Context mContext;
    /**
     * Null until setServices is called; getItemCount treats null as an empty section.
     */
    private List<ServiceBean>  mServices ;
    private ServiceAdapter.ItemAction itemAction;

    public OtherServiceAdapter(LayoutHelper layoutHelper, Context context, ServiceAdapter.ItemAction itemAction) {
        this.mLayoutHelper = layoutHelper;
        this.mContext = context;
        this.itemAction=itemAction;
    }

    public void setServices(List<ServiceBean> services) {
        this.mServices = services;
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
        // vlayout asks the adapter for its helper through this method, so this is where the
        // constructor's or setLayoutHelper's helper is used.
        return mLayoutHelper;
    }

    /**
     * Read on every bind and applied to all items alike; changing it only shows once the items are
     * bound again.
     */
    public boolean isHidden = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext.getApplicationContext())
                .inflate(R.layout.item_list_allservice_other, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Visibility is set in both branches because a recycled holder may keep the state of a
        // previous bind.
        if (isHidden) {
            viewHolder.hidden.setVisibility(View.GONE);
        } else {
            viewHolder.hidden.setVisibility(View.VISIBLE);
        }
        ServiceBean serviceBean = mServices.get(position);
        viewHolder.tvTitlen.setText(serviceBean.getTitle());
        // The photo value is turned into a Glide URL by GlideManager before loading, and fitCenter
        // scales the icon to fit inside the view without cropping.
        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, serviceBean.getPhoto())).fitCenter().into(viewHolder.icon);
        // 子服务以三列网格展示
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        viewHolder.list.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the inner grid does not scroll on its own, and scrolling is
        // left to the outer list.
        viewHolder.list.setNestedScrollingEnabled(false);
        // A new child adapter is built on each bind because a recycled holder may now show a
        // different group with different children.
        ServiceAdapter adapter = new ServiceAdapter(mContext, itemAction);
        adapter.setServices(serviceBean.getChilds());
        viewHolder.list.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return mServices == null ? 0 : mServices.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView tvTitlen;
        RecyclerView list;
        View hidden;

        /**
         * Views are looked up once per holder, and binds then reuse these references.
         */
        ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img_icon);
            tvTitlen = (TextView) view.findViewById(R.id.tv_title);
            list = (RecyclerView) view.findViewById(R.id.list);
            hidden = view.findViewById(R.id.hide);

        }
    }

}
