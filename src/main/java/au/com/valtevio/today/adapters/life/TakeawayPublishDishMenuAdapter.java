/*
 * Binds a list of TakeawayIndexBean dishes to rows that show a round-cropped photo, a name, a
 * price and an edit label. getView inflates takeaway_dish_menu_item only when no recycled view is
 * given, and otherwise reuses the ViewHolder kept in the view tag. Every bind attaches a
 * ClickListener that holds the row's position. refreshData replaces the list and redraws it.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.TakeawayIndexBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖 店铺 - 添加/修改 菜style adapter
 */
public class TakeawayPublishDishMenuAdapter extends BaseAdapter {

    private final static String TAG = "TakeawayPublishDishMenuAdapter";

    private Context mContext;

    private List<TakeawayIndexBean> mList = new ArrayList<TakeawayIndexBean>();

    /**
     * The list must be non-null, because getCount calls size on it without a check.
     */
    public TakeawayPublishDishMenuAdapter(Context context, List<TakeawayIndexBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The caller's list is kept by reference, not copied, and notifyDataSetChanged makes the
     * ListView rebind its visible rows.
     */
    public void refreshData(List<TakeawayIndexBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        TakeawayIndexBean item = null;
        try {
            item = mList.get(position);

            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                // Inflating with a null parent means the item layout's root layout parameters are
                // not applied.
                view = LayoutInflater.from(mContext).inflate(R.layout.takeaway_dish_menu_item, null);

                // 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                holder = new ViewHolder();
                holder.iv_logo = view.findViewById(R.id.iv_logo);
                holder.tv_price = view.findViewById(R.id.tv_price);
                holder.tv_name = view.findViewById(R.id.tv_name);
                holder.tv_edit = view.findViewById(R.id.tv_edit);
                view.setTag(holder);
            }

            if (item.getPhoto() != null && !item.getPhoto().isEmpty()) {
                // Only the first photo is used; it is fitted, cropped to a circle, and shows the
                // default dish icon while loading or on error.
                GlideApp.with(mContext)
                        .load(item.getPhoto().get(0))
                        .placeholder(R.drawable.icon_takeaway_dish_default)
                        .error(R.drawable.icon_takeaway_dish_default)
                        .fitCenter()
                        .transform(new GlideCircleTransform(mContext))
                        .into(holder.iv_logo);
            } else {
                // Clearing cancels any pending load for a recycled row before the default icon is
                // set.
                GlideApp.with(mContext).clear(holder.iv_logo);
                holder.iv_logo.setImageResource(R.drawable.icon_takeaway_dish_default);
            }

            // A new listener is made on each bind so that it holds the current position.
            holder.tv_edit.setOnClickListener(new ClickListener(position));
            holder.tv_price.setText("$ " + item.getJiage() + " ");
            holder.tv_name.setText(item.getTitle());


        } catch (Exception e) {
            LogUtils.logi(TAG, "异常 getView e", e.getMessage());
        }
        return view;
    }

    private class ViewHolder {
        ImageView iv_logo;

        TextView tv_price;

        TextView tv_edit;

        TextView tv_name;
    }

    class ClickListener implements View.OnClickListener {
        private int pos;

        public ClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
