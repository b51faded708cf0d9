/*
 * Binds a list of PicNewsBean items, one row each, into a vlayout DelegateAdapter section laid out
 * by the helper passed in. setmList supplies the data, onCreateViewHolder inflates one
 * photo-and-title layout, and onBindViewHolder fills in the title and starts a Glide load for the
 * photo.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.PicNewsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.ResizableImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class PicNewsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper mLayoutHelper;
    /**
     * Held by reference, not copied. It stays null until setmList is called, and getItemCount
     * treats that as zero rows.
     */
    private List<PicNewsBean> mList;
    private Activity mContext;

    /**
     * Only swaps the reference and makes no notify call, so the caller must refresh the adapter
     * afterwards.
     */
    public void setmList(List<PicNewsBean> mList) {
        this.mList = mList;
    }

    public PicNewsAdapter(LayoutHelper mLayoutHelper, Activity mContext) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_picnews, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ResizableImageView iv_photo;
        TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PicNewsBean picNewsBean = mList.get(position);
        // An empty title hides the TextView with GONE so the image fills the row. The else branch
        // matters because holders are recycled and may still show an older title or be hidden.
        if (!BaseUtils.isEmptyStr(picNewsBean.getTitle())) {
            viewHolder.tv_title.setText(picNewsBean.getTitle());
            viewHolder.tv_title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_title.setVisibility(View.GONE);
        }

        // Any exception thrown while building or starting the Glide request is caught here, so
        // binding still completes with the title already set.
        try {
            GlideApp.with(mContext)
                    .load(picNewsBean.getPhoto())
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.iv_photo);
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Every position reports the same fixed view type, which matches onCreateViewHolder, since
     * that method ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 12;
    }
}
