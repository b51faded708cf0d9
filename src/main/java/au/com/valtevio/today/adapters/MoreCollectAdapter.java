/*
 * Lists LifeKeepBean entries in rows from history_life_item, showing the title, the first photo in
 * the entry's photo list and the source name. Binding tags the re layout with the row position.
 * onClick reports that position to the HotSeachAdapter.OnItemClickListener set by
 * setOnItemClickListener, and the caller uses it to find the tapped entry in its own list.
 */
package au.com.valtevio.today.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeKeepBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;

import java.util.List;

public class MoreCollectAdapter extends RecyclerView.Adapter<MoreCollectAdapter.MyViewHolder> implements View.OnClickListener {
    Context mContext;
    List<LifeKeepBean> mDatas;

    public MoreCollectAdapter(Context mContext, List<LifeKeepBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped while no listener is set.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * The listener type is HotSeachAdapter's interface, the same one used by the other list
     * adapters here.
     */
    private HotSeachAdapter.OnItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(HotSeachAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreCollectAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.history_life_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LifeKeepBean data = mDatas.get(position);
        holder.tv.setText(data.getTitle());
        // Only the first URL is used. A load is started only when the photo list has at least one
        // element, and the image is centre-cropped to fill the view.
        if (data.getPhoto().size() > 0) {
            GlideApp.with(mContext)
                    .load(GlideManager.getGlideUrl(mContext, data.getPhoto().get(0)))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holder.iv);
        }
        holder.sv.setText(data.getSource_name());
        // The tag is the bind-time position, read back and cast to int in onClick.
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
        TextView sv;
        LinearLayout re;

        public MyViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.title);
            iv = view.findViewById(R.id.image);
            sv = view.findViewById(R.id.source);
            re = view.findViewById(R.id.re);
        }
    }
}
