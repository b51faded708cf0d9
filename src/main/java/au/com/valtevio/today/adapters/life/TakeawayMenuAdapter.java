/*
 * Binds a list of TakeawayMenuBean dishes to rows that show a photo, name, price and a quantity
 * with plus and minus buttons. getView reuses rows through a ViewHolder kept in the view tag, and
 * attaches new click listeners on every bind. Each click writes the new count back into the bean,
 * then totals price times count over the whole list. It reads the delivery fee from the static
 * TakeawayBaseActivity.mTakeawayStoreDetailBean and passes both sums to
 * TakeawayStoreDetailActivity.calc when the context is that activity. Rows and listeners share the
 * one mList, so counts set by clicks persist across scrolling.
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
import au.com.valtevio.today.activity.life.TakeawayBaseActivity;
import au.com.valtevio.today.activity.life.TakeawayStoreDetailActivity;
import au.com.valtevio.today.beans.life.TakeawayMenuBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖 店铺详情 - 菜单 adapter
 */
public class TakeawayMenuAdapter extends BaseAdapter {

    private final static String TAG = "TakeawayAdapter";

    private Context mContext;

    private List<TakeawayMenuBean> mList = new ArrayList<TakeawayMenuBean>();

    /**
     * The list must be non-null, because its size is logged at once and is read again by getCount.
     */
    public TakeawayMenuAdapter(Context context, List<TakeawayMenuBean> list) {
        mContext = context;
        mList = list;
        LogUtils.logi(TAG, "外卖店铺列表 size", "" + mList.size());
    }

    /**
     * Only the list reference is swapped, so the caller's list becomes the shared state that click
     * handlers mutate.
     */
    public void refreshData(List<TakeawayMenuBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        TakeawayMenuBean item = null;
        try {
            item = mList.get(position);

            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                // A recycled view already holds its ViewHolder in the tag, so the six findViewById
                // lookups run only for newly inflated rows.
                view = LayoutInflater.from(mContext).inflate(R.layout.takeaway_store_menu_item, null);

                // 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                holder = new ViewHolder();
                holder.iv_logo = view.findViewById(R.id.iv_logo);
                holder.iv_add = view.findViewById(R.id.iv_add);
                holder.iv_sub = view.findViewById(R.id.iv_sub);
                holder.tv_num = view.findViewById(R.id.tv_num);
                holder.tv_price = view.findViewById(R.id.tv_price);
                holder.tv_name = view.findViewById(R.id.tv_name);
                view.setTag(holder);
            }

            try {

                if (item.getPhoto() != null && item.getPhoto().size() > 0) {
                    GlideApp.with(mContext).load(item.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(holder.iv_logo);
                } else {
                    // Clearing first cancels any Glide load still pending for a recycled row, so
                    // an earlier item's photo cannot land over the default image.
                    GlideApp.with(mContext).clear(holder.iv_logo);
                    holder.iv_logo.setImageResource(R.drawable.base_load_default_img);
                }
            } catch (Exception e) {
                LogUtils.logi(TAG, "logo 图 加载失败");
                e.printStackTrace();
            }

            // Listeners are rebuilt on each bind so they capture this position and this row's
            // views rather than those of the item the row showed before.
            holder.iv_add.setOnClickListener(new ClickListener(position, holder.tv_num, holder.iv_add, holder.iv_sub, true));
            holder.iv_sub.setOnClickListener(new ClickListener(position, holder.tv_num, holder.iv_add, holder.iv_sub, false));

            holder.tv_price.setText("$ " + item.getJiage() + " ");
            holder.tv_name.setText(item.getTitle());
            holder.tv_num.setText(item.getNum() + "");
            // The add button hides once the count passes 99, matching the cap applied in onClick;
            // at bind the label shows the raw count, not "99+".
            holder.iv_add.setVisibility(item.getNum() > 99 ? View.INVISIBLE : View.VISIBLE);

            // A zero count hides both the count and the minus button, so only the plus button
            // shows.
            if (item.getNum() > 0) {
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.iv_sub.setVisibility(View.VISIBLE);
            } else {
                holder.tv_num.setVisibility(View.INVISIBLE);
                holder.iv_sub.setVisibility(View.INVISIBLE);
            }


        } catch (Exception e) {
            LogUtils.logi(TAG, "异常 getView e", e.getMessage());
        }
        return view;
    }

    private class ViewHolder {
        ImageView iv_logo;

        ImageView iv_add;

        ImageView iv_sub;

        TextView tv_num;

        TextView tv_price;

        TextView tv_name;
    }

    /**
     * Updates one row's views directly instead of calling notifyDataSetChanged, then recomputes
     * the order total.
     */
    class ClickListener implements View.OnClickListener {
        private int position;
        private TextView tv_num;
        private ImageView iv_add;
        private ImageView iv_sub;
        public boolean isAdd;

        public ClickListener(int position, TextView tv_num, ImageView iv_add, ImageView iv_sub, boolean isAdd) {
            this.position = position;
            this.isAdd = isAdd;
            this.iv_add = iv_add;
            this.iv_sub = iv_sub;
            this.tv_num = tv_num;
        }

        @Override
        public void onClick(View v) {
            // The count is taken from the bean rather than the label, so it stays correct whatever
            // the label reads.
            int n = mList.get(position).getNum();
            if (isAdd) {
                n++;
                // For example, a count of 99 becomes 100: the label reads "99+", the add button
                // hides, and 100 is stored.
                if (n > 99) {
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText("99+");
                    iv_add.setVisibility(View.INVISIBLE);
                } else {
                    tv_num.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.VISIBLE);
                    iv_sub.setVisibility(View.VISIBLE);
                    tv_num.setText(n + "");
                }
            } else {
                n--;
                // Tapping minus at 1 gives 0, which hides the count and the minus button; a result
                // below zero is stored as 0.
                if (n <= 0) {
                    tv_num.setVisibility(View.INVISIBLE);
                    iv_sub.setVisibility(View.INVISIBLE);
                    tv_num.setText("0");
                } else {
                    tv_num.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.VISIBLE);
                    iv_sub.setVisibility(View.VISIBLE);
                    tv_num.setText(n + "");
                }
            }
            // the label may read "99+", so store the count itself rather than parsing the label
            mList.get(position).setNum(Math.max(n, 0));

            double allPrice = 0;
            int sendFee = 0;
            try {
                // For example, prices "12.5" at count 2 and "3" at count 1 give 28.0; items at
                // zero add nothing, and sendFee stays 0 unless some item is counted.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getNum() > 0) {
                        allPrice += (Double.parseDouble(mList.get(i).getJiage()) * mList.get(i).getNum());
                        if (mContext instanceof TakeawayStoreDetailActivity) {
                            sendFee = Integer.parseInt(TakeawayBaseActivity.mTakeawayStoreDetailBean.getSend_fee());
                        } else {
                            sendFee = Integer.parseInt(TakeawayBaseActivity.mTakeawayStoreDetailBean.getSend_fee());
                        }

                    }
                }
                if (mContext instanceof TakeawayStoreDetailActivity) {
                    ((TakeawayStoreDetailActivity) mContext).calc(allPrice, sendFee);
                }
            } catch (Exception e) {
                mList.get(position).setNum(0);
                tv_num.setVisibility(View.INVISIBLE);
            }

        }
    }
}
