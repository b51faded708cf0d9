/*
 * Shows LifeDrainageBean entries as square tiles with a title and a Glide-loaded photo, sized so
 * four tiles fit across the screen. The tile size is worked out once in the constructor and
 * applied to each new holder. Data arrives later through setmDatas. Clicks reach an optional
 * listener with the position stored as a view tag, and getTid maps a position back to its category
 * id.
 */
package au.com.valtevio.today.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeDrainageBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.List;

public class LifeDrainageAdapter extends RecyclerView.Adapter<LifeDrainageAdapter.MyViewHolder> implements View.OnClickListener {

    //子项存放数据的集合
    List<LifeDrainageBean> mDatas;
    //上下文
    Context mContext;
    private int itemWeight;

    public LifeDrainageAdapter(Context mContext) {
        this.mContext = mContext;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Takes the screen width less 1.5dp and splits it four ways: on a 1080px screen where
        // dip2px returns 4, a tile is (1080 - 4) / 4 = 269px, with integer division dropping the
        // remainder.
        int width = dm.widthPixels - BaseUtils.dip2px(mContext, 1.5f);
        // 计算每个条目的宽度
        itemWeight = width / 4;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;
        RelativeLayout re;

        public MyViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.name_tv);
            iv = view.findViewById(R.id.icon_iv);
            re = view.findViewById(R.id.item_re);

        }
    }

    public void setmDatas(List<LifeDrainageBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public String getTid(int position) {
        // Returns null when no data is set or when the position is at or beyond the list size.
        if (mDatas != null && position < mDatas.size()) {
            return mDatas.get(position).getCateid();
        }
        return null;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //将我们准备好的选项布局填充到View中
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_lifedrainage, parent, false));

        // Width and height are both itemWeight, which makes each tile a square and replaces the
        // layout params from inflation.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWeight, itemWeight);
        holder.itemView.setLayoutParams(layoutParams);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //利用holder找到对应控件
        LifeDrainageBean lifeDrainageBean = mDatas.get(position);
        holder.tv.setText(lifeDrainageBean.getTitle());
        // The photo goes through GlideManager.getGlideUrl before loading, and the default image is
        // used as placeholder and on error.
        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, lifeDrainageBean.getPhoto())).placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img).into(holder.iv);
        // The tag is set on each bind so onClick reads the current position, and the adapter
        // itself handles the click.
        holder.re.setTag(position);//设置标签是位置
        holder.re.setOnClickListener(this);
    }

    /**
     * 获取适配器条目数
     */
    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private OnItemClickListener mOnItemClickListener = null;

    //自定义点击接口
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {//创建点击事件接口
        void onItemClick(View view, int position);
    }
}
