/*
 * Lists HistoryBean entries in rows from history_life_item, each showing a title, a centre-cropped
 * Glide photo and a label derived from the entry's tid through TidUtils.getLabelByTid. Binding
 * tags the re layout with the row position. onClick passes that position to the
 * HotSeachAdapter.OnItemClickListener set through setOnItemClickListener.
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
import au.com.valtevio.today.beans.life.HistoryBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.utils.TidUtils;

import java.util.List;

public class MoreHistoryAdapter extends RecyclerView.Adapter<MoreHistoryAdapter.MyViewHolder> implements View.OnClickListener {
    Context mContext;
    List<HistoryBean> mDatas;

    public MoreHistoryAdapter(Context mContext, List<HistoryBean> mDatas) {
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

    private HotSeachAdapter.OnItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(HotSeachAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.history_life_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position indexes mDatas directly; there are no header rows to offset it.
        HistoryBean data = mDatas.get(position);
        holder.tv.setText(data.getTitle());

        // Placeholder and error share base_load_default_img. Each bind starts a new load into the
        // holder's image view, which replaces the request the recycled view held before.
        GlideApp.with(mContext)
                .load(GlideManager.getGlideUrl(mContext,data.getPhoto()))
                .placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img)
                .centerCrop()
                .into(holder.iv);
        // The source column shows a label mapped from the entry's tid rather than a stored source
        // name.
        holder.sv.setText(TidUtils.getLabelByTid(data.getTid()));
        // The tag holds the bind-time position for onClick.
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
