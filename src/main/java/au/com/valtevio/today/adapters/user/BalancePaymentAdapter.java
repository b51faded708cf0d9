/*
 * Binds a list of balance payment records to list rows, each showing a title, a formatted creation
 * time, a type label and a signed money amount. getView inflates the row layout only when no
 * recycled view is offered and keeps its four TextViews in a holder stored as the view's tag, so
 * reused rows skip the lookups. The money sign and color come from io_type: "1" is shown as income
 * with a "+ " prefix, anything else as an outgoing amount with "- ". refreshData swaps in a whole
 * new list and asks the list view to redraw.
 */
package au.com.valtevio.today.adapters.user;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.user.BalancePaymentBean;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class BalancePaymentAdapter extends BaseAdapter {

    public static final String TAG = "BalancePaymentAdapter";

    /**
     * The constructor and refreshData store the caller's list reference as given, so later changes
     * the caller makes to that list show up once notifyDataSetChanged is called.
     */
    List<BalancePaymentBean> mFriendList = new ArrayList<>();
    private Context mContext;

    public BalancePaymentAdapter(Context parent, List<BalancePaymentBean> friendList){
        mContext = parent;
        mFriendList = friendList;
    }

    /**
     * Replaces the list reference rather than copying elements; notifyDataSetChanged makes the
     * list view call getCount and getView again.
     */
    public void refreshData(List<BalancePaymentBean> list){
        mFriendList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFriendList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id names a different record after refreshData
        // reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BalancePaymentBean bean = mFriendList.get(position);
        ViewHolder0 holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once, then kept in the holder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_list_balance_payment,
                    null);
            holder = new ViewHolder0();
            holder.tv_detail = convertView
                    .findViewById(R.id.tv_detail);
            holder.tv_createtime = convertView.findViewById(R.id.tv_createtime);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.tv_type_info = convertView.findViewById(R.id.tv_type_info);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder0) convertView.getTag();
        }

        holder.tv_detail.setText(bean.getTitle());
        // If timeForFormat throws, the time text is cleared.
        try{
            holder.tv_createtime.setText(BaseUtils.timeForFormat(bean.getCreated(), "yyyy-MM-dd HH:mm:ss"));
        }catch (Exception e){
            holder.tv_createtime.setText("");
        }
        holder.tv_type_info.setText(bean.getType_info());
        // For example, io_type "1" with money "12.50" shows "+ 12.50" in the color resource; any
        // other io_type with "12.50" shows "- 12.50" in the fixed color literal.
        if (bean.getIo_type().equals("1")) {
            holder.tv_money.setText("+ " + bean.getMoney());
            holder.tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));
        }else {
            // An empty money string skips both inner branches, so tv_money keeps whatever text and
            // color it already had.
            if (!BaseUtils.isEmptyStr(bean.getMoney())){
                if (!bean.getMoney().equals("0")){
                    holder.tv_money.setText("- " + bean.getMoney());
                    holder.tv_money.setTextColor(Color.parseColor("#58B957"));
                }else {
                    holder.tv_money.setText("");
                    holder.tv_money.setTextColor(Color.parseColor("#58B957"));
                }
            }
        }

        return convertView;
    }

    class ViewHolder0 {
        TextView tv_detail, tv_createtime, tv_money, tv_type_info;
    }
}
