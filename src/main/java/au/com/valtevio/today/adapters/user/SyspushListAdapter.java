/*
 * Shows system push messages as rows with a round photo, nickname, time, body text and a badge
 * image. The list starts empty. setData replaces it, addData appends a page, and clean empties it.
 * getView, getCount and getItem all read whichever list is current. Rows are recycled through a
 * ViewHolder stored in each view's tag.
 */
package au.com.valtevio.today.adapters.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.user.SyspushBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class SyspushListAdapter extends BaseAdapter {
    public static final String TAG = "MyCommReplyAdapter";

    List<SyspushBean> syspushBeanList = new ArrayList<>();
    private Context mContext;

    public SyspushListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list reference and redraws. If null is passed, getCount throws
     * NullPointerException on the next draw, until addData creates a new list.
     */
    public void setData(List<SyspushBean> syspushBeanList) {
        this.syspushBeanList = syspushBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current list, first creating one if setData left it null, then
     * notifies so the new rows appear. The argument must not be null, because addAll throws on
     * null.
     */
    public void addData(List<SyspushBean> syspushBeanList) {
        if (this.syspushBeanList == null) {
            this.syspushBeanList = new ArrayList<>();
        }
        this.syspushBeanList.addAll(syspushBeanList);
        notifyDataSetChanged();
    }

    /**
     * Swaps in an empty list without notifying, so the view shows the change only after a later
     * notify, such as the one in setData or addData.
     */
    public void clean() {
        this.syspushBeanList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return syspushBeanList.size();
    }

    @Override
    public SyspushBean getItem(int i) {
        return syspushBeanList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SyspushBean syspushBean = syspushBeanList.get(position);
        // Child views are inflated and looked up only when no recycled row is offered; recycled
        // rows reuse the holder saved in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_syspush, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_update_date = (TextView) convertView.findViewById(R.id.tv_update_date);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.iv_v = (ImageView) convertView.findViewById(R.id.iv_v);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GlideApp.with(mContext).load(syspushBean.getPhoto())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).transform(new GlideCircleTransform(mContext))
                .into(viewHolder.iv_avatar);

        viewHolder.tv_nickname.setText(syspushBean.getNickyname());
        viewHolder.tv_update_date.setText(BaseUtils.formatMillisTime(syspushBean.getCreated()));
        viewHolder.tv_content.setText(syspushBean.getBody());

        // Vitem is turned into a string by concatenation and then passed to addVItem along with
        // the row's badge image view.
        BaseUtils.addVItem(syspushBean.getVitem()+"",mContext,viewHolder.iv_v);

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_avatar;
        TextView tv_nickname;
        ImageView iv_v;
        TextView tv_content;
        TextView tv_update_date;

    }

}
