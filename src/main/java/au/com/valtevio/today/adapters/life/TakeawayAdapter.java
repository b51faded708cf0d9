/*
 * Fills the rows of a ListView of takeaway shops, using two view types: shop rows and a hidden
 * placeholder for showtype "5098". getItemViewType maps each bean's showtype to a type. getView
 * inflates a shop row only when no recycled view is passed, reuses the holder from its tag, then
 * binds logo, name, fees, sell-cycle label, open or closed icon and distance. refreshData swaps
 * the list and notifies the view. The list must be non-null, since the constructor and getCount
 * call size() on it.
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
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TakeawayAdapter extends BaseAdapter {
    private List<TakeawayIndexBean> mList = new ArrayList<>();
    private Context mContext;

    private static final String TAG = "TakeawayAdapter";
    public static HashMap<Integer, View> googleAdMap = new HashMap<>();

    public TakeawayAdapter(Context mContext, List<TakeawayIndexBean> list) {
        this.mContext = mContext;
        mList = list;
        // Logs the initial shop count; a null list throws here.
        LogUtils.logi(TAG, "外卖店铺列表 size", "" + mList.size());
    }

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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * The ListView uses view types as indexes into its recycling pools, so every value returned by
     * getItemViewType must lie between 0 and TYPE_COUNT - 1.
     */
    private final int TYPE_0 = 1;
    private final int TYPE_5098 = 0;

    private final int TYPE_COUNT = 2;

    @Override
    public int getItemViewType(int position) {

        String showtype = mList.get(position).getShowtype();

        // Any showtype other than "5098" renders as a shop row; for example, "5096" maps to
        // TYPE_0.
        if (showtype.equals("0")) {
            return TYPE_0;
        } else if (showtype.equals("5098")) {
            return TYPE_5098;
        } else {
            return TYPE_0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        ViewHolder1 holder1 = null;

        TakeawayIndexBean bean = mList.get(position);

        // Only shop rows build and cache a holder. For "5098" convertView stays null here and is
        // inflated in the bind switch below.
        if (convertView == null) {
            switch (type) {
                case TYPE_0:
                    holder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_takeaway_home_item, null);
                    holder1.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
                    holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder1.tv_qisong = (TextView) convertView.findViewById(R.id.tv_qisong);
                    holder1.tv_peisong = (TextView) convertView.findViewById(R.id.tv_peisong);
                    holder1.tv_renjun = (TextView) convertView.findViewById(R.id.tv_renjun);
                    holder1.tv_fangshi = (TextView) convertView.findViewById(R.id.tv_fangshi);
                    holder1.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                    holder1.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                    convertView.setTag(holder1);
                    break;
                case TYPE_5098:
                    break;

            }
        } else {
            // 得到viewHolder
            switch (type) {
                case TYPE_0:
                    // Recycled views come from the pool of the same view type, so a TYPE_0 view
                    // here always carries a ViewHolder1 tag.
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;

            }
        }

        switch (type) {
            case TYPE_0:
                // The default drawable is set explicitly when there is no photo, because a
                // recycled row would otherwise keep the previous shop's logo.
                try {
                    if (bean.getPhoto() != null) {
                        if (bean.getPhoto().size() > 0) {
                            GlideApp.with(mContext)
                                    .load(bean.getPhoto().get(0))
                                    .placeholder(R.drawable.base_load_default_img)
                                    .error(R.drawable.base_load_default_img)
                                    .centerCrop()
                                    .into(holder1.iv_logo);
                        } else {
                            holder1.iv_logo.setImageResource(R.drawable.base_load_default_img);
                        }
                    } else {
                        holder1.iv_logo.setImageResource(R.drawable.base_load_default_img);
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "logo 图 加载失败");
                    e.printStackTrace();
                }
                holder1.tv_name.setText(bean.getTitle());
                // Fee and per-person values are appended to their labels as-is.
                holder1.tv_qisong.setText("起送$" + bean.getStart_fee());
                holder1.tv_peisong.setText("配送$" + bean.getSend_fee());
                holder1.tv_renjun.setText("人均$" + bean.getJiage());
                // Falls back to the contact-the-owner text when the sell-cycle tid has no label.
                if (!BaseUtils.isEmptyStr(TidUtils.getLabelByTid(bean.getSell_cycle()))) {
                    holder1.tv_fangshi.setText(TidUtils.getLabelByTid(bean.getSell_cycle()));
                } else {
                    holder1.tv_fangshi.setText("联系店主");
                }
                // Only "1" shows the open icon; any other value shows closed.
                if (bean.getIs_buy_sell().equals("1")) {//正常经营
                    holder1.iv_status.setImageResource(R.drawable.icon_takeaway_open);
                } else {
                    holder1.iv_status.setImageResource(R.drawable.icon_takeaway_close);
                }
                if (bean.getDistance() != null && !BaseUtils.isEmptyStr("" + bean.getDistance())) {
                    // The distance string is parsed, then formatted to one decimal with any
                    // trailing ".0" dropped: "1.96" gives "2.0" and shows "2km". VISIBLE is set
                    // explicitly because a recycled row may have been hidden before.
                    Double distance = Double.parseDouble(bean.getDistance());
                    DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                    //四舍五入，保留一位小数
                    String p = decimalFormat.format(distance);
                    if (p.endsWith(".0")) {
                        p = p.substring(0, p.length() - 2);
                    }
                    if (distance > 0.0) {
                        holder1.tv_distance.setText(p + "km");
                        holder1.tv_distance.setVisibility(View.VISIBLE);
                    } else {
                        holder1.tv_distance.setVisibility(View.GONE);
                    }
                } else {
                    holder1.tv_distance.setVisibility(View.GONE);
                }
                break;
            case TYPE_5098://google ad
                // The placeholder is inflated fresh and hidden on every bind, replacing any
                // recycled view.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead, parent, false);
                convertView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return convertView;
    }

    static class ViewHolder1 {
        ImageView iv_logo;
        TextView tv_name;
        TextView tv_qisong;
        TextView tv_peisong;
        TextView tv_renjun;
        TextView tv_fangshi;
        TextView tv_distance;

        ImageView iv_status;
    }

    static class ViewHolder2 {
        ImageView iv_default;
    }
}
