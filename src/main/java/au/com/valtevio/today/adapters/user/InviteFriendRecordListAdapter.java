/*
 * Lists invite reward records, showing each record's log text, its creation time formatted as
 * "yyyy-MM-dd HH:mm:ss", and its rmb value as a "+ " amount in a color resource. getView inflates
 * the row only when no recycled view is given and keeps the TextViews in a holder stored as the
 * tag. The list reference comes from the constructor or refreshData, and refreshData also triggers
 * a redraw.
 */
package au.com.valtevio.today.adapters.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.user.InviteFriend;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendRecordListAdapter extends BaseAdapter {

    public static final String TAG = "InviteFriendListAdapter";

    /**
     * Held by reference; the caller's later changes to this list appear after
     * notifyDataSetChanged.
     */
    List<InviteFriend> mFriendList = new ArrayList<>();
    private Context mContext;

    private final int TYPE_1 = 1, TYPE_0 = 0, TYPE_COUNT = 2;

    public InviteFriendRecordListAdapter(Context parent, List<InviteFriend> friendList) {
        mContext = parent;
        mFriendList = friendList;
    }

    public void refreshData(List<InviteFriend> list) {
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
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteFriend bean = mFriendList.get(position);
        ViewHolder0 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_list_invite_friend_record,
                    null);
            holder = new ViewHolder0();
            holder.tv_detail = convertView
                    .findViewById(R.id.tv_detail);
            holder.tv_createtime = convertView.findViewById(R.id.tv_createtime);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.tv_type_info = convertView.findViewById(R.id.tv_type_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder0) convertView.getTag();
        }

        holder.tv_detail.setText(bean.getLog());
        // If timeForFormat throws, the time text is cleared.
        try {
            holder.tv_createtime.setText(BaseUtils.timeForFormat(bean.getCreated(), "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            holder.tv_createtime.setText("");
        }
        // Every record is shown as income: for example, rmb "5" displays "+ 5".
        holder.tv_money.setText("+ " + bean.getRmb());
        holder.tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));

        return convertView;
    }

    /**
     * The ListView keeps one pool of recycled rows per type; BaseAdapter's default getItemViewType
     * returns 0, so every row here falls into type 0.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    class ViewHolder0 {
        TextView tv_detail, tv_createtime, tv_money, tv_type_info;
    }

}
