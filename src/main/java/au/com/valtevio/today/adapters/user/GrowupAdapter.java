/*
 * Draws growth records as a vertical timeline, each row having three line segments, a colored dot,
 * a title, a short date and a "+" score. getView reuses a holder kept in the view's tag, then sets
 * the line segments by position so the first and last rows look different from middle rows. The
 * dot image is picked by name from five drawables, cycling with the position and loaded through
 * Glide with a circle transform. formatDate turns a seconds-since-epoch string into month and day
 * in Sydney time.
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
import au.com.valtevio.today.beans.user.GrowupBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class GrowupAdapter extends BaseAdapter {

    public static final String TAG = "GrowupAdapter";

    /**
     * The constructor and refreshData keep the caller's list reference rather than a copy.
     */
    List<GrowupBean> mFriendList = new ArrayList<>();
    private Context mContext;

    public GrowupAdapter(Context parent, List<GrowupBean> friendList){
        mContext = parent;
        mFriendList = friendList;
    }

    public void refreshData(List<GrowupBean> list){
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
        GrowupBean bean = mFriendList.get(position);
        ViewHolder0 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_list_growup,
                    null);
            holder = new ViewHolder0();
            holder.view_line1 = convertView.findViewById(R.id.view_line1);
            holder.view_line2 = convertView.findViewById(R.id.view_line2);
            holder.view_line3 = convertView.findViewById(R.id.view_line3);
            holder.iv_dot = convertView
                    .findViewById(R.id.iv_dot);
            holder.tv_title = convertView
                    .findViewById(R.id.tv_title);
            holder.tv_createtime = convertView
                    .findViewById(R.id.tv_createtime);
            holder.tv_score = convertView
                    .findViewById(R.id.tv_score);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder0) convertView.getTag();
        }
        // These are reset because a recycled row may come from the first or last position, and
        // those change them.
        holder.view_line1.setVisibility(View.INVISIBLE);
        holder.view_line2.setVisibility(View.VISIBLE);
        holder.view_line3.setVisibility(View.INVISIBLE);
        // First row shows only line1 and the last row only line3; with a single item, position 0
        // is both, and the first branch wins, so only line1 shows.
        if (position == 0){
            holder.view_line1.setVisibility(View.VISIBLE);
            holder.view_line2.setVisibility(View.INVISIBLE);
            holder.view_line3.setVisibility(View.INVISIBLE);
        }else if (position == mFriendList.size() - 1){
            holder.view_line1.setVisibility(View.INVISIBLE);
            holder.view_line2.setVisibility(View.INVISIBLE);
            holder.view_line3.setVisibility(View.VISIBLE);
        }

        // Any exception in this block is swallowed, and the setText calls after the throwing step
        // are skipped for that bind.
        try {
            // cycles through the oval1..oval5 drawables
            int temp = (position % 5) + 1;
            String drawablename = "oval" + temp;
            int id = mContext.getResources().
                    getIdentifier(drawablename, "drawable", mContext.getPackageName());
            // oval1 is used while loading and if loading fails; GlideCircleTransform crops the dot
            // to a circle.
            GlideApp.with(mContext).load(id)
                    .placeholder(R.drawable.oval1)
                    .error(R.drawable.oval1)
                    .transform(new GlideCircleTransform(mContext)).into(holder.iv_dot);
            holder.tv_title.setText(bean.getLog_info());
            holder.tv_createtime.setText(formatDate(bean.getCreated()));
            holder.tv_score.setText("+" + bean.getGrowth_value());
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Returns an empty string when dateStr is null or not a number, since Long.valueOf then throws
     * and the catch keeps the initial "".
     */
    private String formatDate(String dateStr){
        String strDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
            // created holds seconds, so it is multiplied by 1000 for the milliseconds that Date
            // expects.
            strDate = sdf.format(new Date(Long.valueOf(dateStr)*1000));
            // Keeps the text after the first '-', dropping the year so "yyyy-MM-dd" becomes
            // "MM-dd".
            strDate = strDate.substring(strDate.indexOf("-")+1);
        }catch (Exception e){
        }

        return strDate;
    }

    class ViewHolder0 {
        ImageView iv_dot;
        TextView tv_title, tv_createtime, tv_score;
        View view_line1, view_line2, view_line3;
    }
}
