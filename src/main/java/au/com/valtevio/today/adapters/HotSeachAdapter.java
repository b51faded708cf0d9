/*
 * Binds hot-search tags to RecyclerView rows and sends row clicks, with the row's position, to an
 * optional listener. The list is typed as Object, but each entry is cast to
 * LifeHotnewsBean.TagsRowsBean when bound. The adapter itself is the click listener:
 * onBindViewHolder stores the position as the view tag, and onClick reads it back.
 */
package au.com.valtevio.today.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeHotnewsBean;

import java.util.List;

public class HotSeachAdapter extends RecyclerView.Adapter<HotSeachAdapter.MyViewHolder> implements View.OnClickListener {

    //子项存放数据的集合
    List<Object> mDatas;
    //上下文
    Context mContext;

    public HotSeachAdapter(Context mContext, List<Object> mList) {
        this.mContext = mContext;
        this.mDatas = mList;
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
        LinearLayout ll;

        public MyViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.name_tv);
            iv = view.findViewById(R.id.hot_iv);
            ll = view.findViewById(R.id.ll);
        }
    }

    /**
     * Replacing the list redraws all rows; a null list shows nothing, because getItemCount returns
     * 0.
     */
    public void setmDatas(List<Object> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //将我们准备好的选项布局填充到View中
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_hotsearch, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //利用holder找到对应控件
        LifeHotnewsBean.TagsRowsBean lifeHotnewsBean = (LifeHotnewsBean.TagsRowsBean) mDatas.get(position);
        String name = lifeHotnewsBean.getKd();
        int ishot = lifeHotnewsBean.getIshot();
        // The hot icon shows only when ishot is exactly 1; any other value hides it.
        if (ishot == 1) {
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            holder.iv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(name)) {
            holder.tv.setText(name);
        }

        // The position is refreshed on every bind, so a reused row reports its current position
        // when clicked.
        holder.ll.setTag(position);//设置标签是位置
        holder.ll.setOnClickListener(this);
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
