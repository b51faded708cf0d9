/*
 * Feeds a RecyclerView with one row per LifeMarketBean.HotGroupBean, showing the entry's name and
 * passing taps on. onBindViewHolder stores the row's position as the tag of its RelativeLayout and
 * registers the adapter itself as that view's click handler. onClick reads the tag back and hands
 * the view and position to the listener set through setOnItemClickListener.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.HotSeachAdapter;
import au.com.valtevio.today.beans.life.LifeMarketBean;

import java.util.List;

public class LifeMarketCircleAdapter extends RecyclerView.Adapter<LifeMarketCircleAdapter.MyViewHolder> implements View.OnClickListener {
    Context mContext;
    /**
     * Held by reference as passed in. Each element must be a LifeMarketBean.HotGroupBean, or
     * binding that position throws ClassCastException.
     */
    List<Object> mDatas;

    public LifeMarketCircleAdapter(Context context, List<Object> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    // 定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, so taps before then do nothing.
     */
    private HotSeachAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(HotSeachAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer boxed when the row was last bound, so the position reported
            // is the one recorded at that bind.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lifeyellowmarketcircle, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LifeMarketBean.HotGroupBean bean = (LifeMarketBean.HotGroupBean) mDatas.get(position);
        holder.tv.setText(bean.getName());
        holder.re.setTag(position);
        holder.re.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        RelativeLayout re;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.name_tv);
            re =  itemView.findViewById(R.id.item_re);
        }
    }
}
