/*
 * Shows LifeMenuBean.ToolBean entries as fixed-size tiles from item_market_yellow, each with a
 * title and a Glide-loaded photo. The constructor works out the tile width once from the screen
 * width. onCreateViewHolder applies that width to every tile, with the height in a 92:77 ratio.
 * Binding tags the item_re view with its position, and onClick passes that tag to the
 * HotSeachAdapter.OnItemClickListener set by setOnItemClickListener.
 */
package au.com.valtevio.today.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.List;

public class LifeYellowMarketAdapter extends RecyclerView.Adapter<LifeYellowMarketAdapter.MyViewHolder> implements View.OnClickListener {
    Context mContext;
    List<Object> mDatas;
    /**
     * The tile width in pixels is read once at construction, so a later change in screen width is
     * not picked up by this adapter.
     */
    private int itemWeight;public LifeYellowMarketAdapter(Context mContext, List<Object> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        // four items per row across the screen width
        itemWeight = (this.mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this.mContext, 1.5f)) / 4;
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing until a listener has been set.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    private HotSeachAdapter.OnItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(HotSeachAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder mholder =new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_market_yellow, parent, false));

        // Multiplying before dividing keeps integer precision: a 269 px wide tile gets 269*92/77 =
        // 321 px of height, while 92/77 alone would truncate to 1.
        ViewGroup.LayoutParams param=new ViewGroup.LayoutParams(itemWeight,itemWeight*92/77);
        mholder.itemView.setLayoutParams(param);
        return mholder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every element must be a LifeMenuBean.ToolBean; the cast throws ClassCastException for
        // anything else.
        LifeMenuBean.ToolBean data=(LifeMenuBean.ToolBean) mDatas.get(position);
        holder.tv.setText(data.getTitle());
        GlideApp.with(mContext)
                .load(GlideManager.getGlideUrl(mContext,((LifeMenuBean.ToolBean) mDatas.get(position)).getPhoto()))
                .placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img)
                .into(holder.iv);
        // The tag holds the position at bind time, which is what onClick reports.
        holder.re.setTag(position);
        holder.re.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;
        RelativeLayout re;

        public MyViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.name_tv);
            iv = view.findViewById(R.id.icon_iv);
            re=view.findViewById(R.id.item_re);
        }
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
