/*
 * Shows LifeMenuBean.ServiceBean entries as fixed-size tiles from item_lifeyellow, each with a
 * title, a Glide-loaded photo and an optional corner badge image. The constructor computes the
 * tile width from the screen width, and onCreateViewHolder sizes each tile and its badge from that
 * width. setmDatas replaces the list and refreshes all rows. Binding tags the item_re view with
 * its position, which onClick hands to the HotSeachAdapter.OnItemClickListener set by
 * setOnItemClickListener.
 */
package au.com.valtevio.today.adapters;

import android.content.Context;
import android.text.TextUtils;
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

public class LifeYellowServiceAdapter extends RecyclerView.Adapter<LifeYellowServiceAdapter.MyViewHolder> implements View.OnClickListener {
    Context mContext;
    List<Object> mDatas;
    private int itemWeight;
    /**
     * itemWeight is derived once here. If the 1.5 dp margin came to 4 px on a 1080 px wide screen,
     * itemWeight would be 1076/4 = 269.
     */
    public LifeYellowServiceAdapter(Context mContext, List<Object> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        // four items per row across the screen width
        itemWeight =(this.mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this.mContext,1.5f))/4;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }
    public void setmDatas(List<Object> mDatas) {
        this.mDatas = mDatas;
        // notifyDataSetChanged rebinds every visible row, so no per-item change tracking is needed
        // when the list is swapped.
        notifyDataSetChanged();
    }

    private HotSeachAdapter.OnItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(HotSeachAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder mholder =new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lifeyellow, parent, false));
        // The tile height is itemWeight*92/77, multiplied first so that integer division does not
        // collapse the ratio.
        ViewGroup.LayoutParams param=new ViewGroup.LayoutParams(itemWeight,itemWeight*92/77);
        mholder.itemView.setLayoutParams(param);
        // The badge is a square a third of the tile width, pinned to the parent's right edge; with
        // itemWeight 269 it is 89 px.
        RelativeLayout.LayoutParams param2=new RelativeLayout.LayoutParams(itemWeight/3,itemWeight/3);
        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mholder.icon_pic.setLayoutParams(param2);
        return mholder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Elements must be ServiceBean; anything else fails the cast.
        LifeMenuBean.ServiceBean data=(LifeMenuBean.ServiceBean) mDatas.get(position);
        holder.tv.setText(data.getTitle());


        GlideApp.with(mContext)
                .load(GlideManager.getGlideUrl(mContext,((LifeMenuBean.ServiceBean) mDatas.get(position)).getPhoto()))
                .placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img)
                .into(holder.iv);

        // Holders are reused, so an empty badge URL clears the image view and cancels any pending
        // load; otherwise the previous item's badge would stay visible.
        if (!TextUtils.isEmpty(data.getIconpic())) {
            GlideApp.with(mContext)
                    .load(GlideManager.getGlideUrl(mContext,data.getIconpic()))
                    .dontAnimate()
                    .into(holder.icon_pic);
        } else {
            GlideApp.with(mContext).clear(holder.icon_pic);
        }

        holder.re.setTag(position);
        holder.re.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;
        ImageView icon_pic;
        RelativeLayout re;

        public MyViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.name_tv);
            iv = view.findViewById(R.id.icon_iv);
            icon_pic = view.findViewById(R.id.icon_pic);
            re=view.findViewById(R.id.item_re);
        }
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
