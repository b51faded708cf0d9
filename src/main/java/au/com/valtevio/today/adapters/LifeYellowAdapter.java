/*
 * Binds a list of LifeMenuBean.LifeBean entries into RecyclerView rows built from item_lifeyellow,
 * each showing a title and an icon. The icon is the entry's bitmap when one is set; otherwise
 * Glide loads the entry's photo. Binding stores the row position as the tag of the item_re view.
 * The shared onClick reads that tag back and reports the tapped position to the listener
 * registered through setOnItemClickListener.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class LifeYellowAdapter extends RecyclerView.Adapter<LifeYellowAdapter.MyViewHolder> implements View.OnClickListener {
    Context mContext;
    List<LifeMenuBean.LifeBean> mDatas;

    /**
     * Only swaps the list reference and does not notify, so the caller must call a notify method
     * afterwards or rows keep showing the old data.
     */
    public void setmDatas(List<LifeMenuBean.LifeBean> mDatas) {
        this.mDatas = mDatas;
    }

    public LifeYellowAdapter(Context mContext, List<LifeMenuBean.LifeBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lifeyellow, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LifeMenuBean.LifeBean data = mDatas.get(position);
        holder.tv.setText(data.getTitle());
        // A preset bitmap wins over the photo URL. Clearing Glide first cancels any request still
        // pending for this recycled holder, so a late load cannot overwrite the bitmap.
        if (mDatas.get(position).bitmap == null) {
            // White placeholder and error colour; RESOURCE keeps only the decoded image in the
            // disk cache, not the original download.
            GlideApp.with(mContext).load(mDatas.get(position).getPhoto())
                    .placeholder(R.color.white).error(R.color.white)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.iv);
        } else {
            GlideApp.with(mContext).clear(holder.iv);
            holder.iv.setImageBitmap(mDatas.get(position).bitmap);
        }
        // The tag is the position at bind time, which onClick casts back to int and reports.
        holder.re.setTag(position);
        holder.re.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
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
            re=view.findViewById(R.id.item_re);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
