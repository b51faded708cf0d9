/*
 * Shows up to three cover images of a single circle post as square, rounded thumbnails. The post
 * is held as one object, and getItemCount caps the number of cells at three. onCreateViewHolder
 * sizes each cell from the screen width, and onBindViewHolder uses Glide to load the cover at that
 * position, centre-cropped with rounded corners. When the post has more than three covers, the
 * third cell also shows the total count.
 */
package au.com.valtevio.today.vadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.CircleAdsRow;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CircleImgAdapter extends RecyclerView.Adapter<CircleImgAdapter.ViewHolder> {
    /**
     * The single post whose cover list supplies every cell; while it is null the grid is empty.
     */
    private CircleAdsRow circleAdsRow;
    private Context mContext;

    public CircleImgAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setItemDatas(CircleAdsRow circleAdsRow) {
        this.circleAdsRow = circleAdsRow;
    }

    public CircleAdsRow getCircleAdsRow() {
        return circleAdsRow;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_circle_img, parent, false));
        // Square cells, three per row, across the screen width minus the 82dp of margins
        int width = (mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 82)) / 3;
        // The container and the image both get the same width and height, so the cell stays
        // square. For example, a 1080px-wide screen where 82dp converts to 246px gives (1080 -
        // 246) / 3 = 278px per side.
        ViewGroup.LayoutParams params = viewHolder.layoutItem.getLayoutParams();
        params.width = width;
        params.height = width;
        viewHolder.layoutItem.setLayoutParams(params);
        ViewGroup.LayoutParams params1 = viewHolder.ivCircleImg.getLayoutParams();
        params1.width = width;
        params1.height = width;
        viewHolder.ivCircleImg.setLayoutParams(params1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RoundedCorners roundedCorners = new RoundedCorners(BaseUtils.dip2px(mContext, 4));
        List<String> covers = circleAdsRow.getCover();
        // The position stays below min(covers.size(), 3), the count that getItemCount reports, so
        // the lookup stays inside the list.
        GlideApp.with(mContext).load(covers.get(position)).apply(new RequestOptions().transforms(new CenterCrop(), roundedCorners)).into(holder.ivCircleImg);
        // With more than three images, the last shown cell carries the total count
        if (covers.size() > 3 && position == 2) {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(covers.size() + "张");
        }else{
            // Holders are recycled, so the label is hidden explicitly; otherwise a cell reused at
            // another position would keep the count.
            holder.tvCount.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        // A null post or a null cover list gives zero cells. Otherwise, for example, 2 covers give
        // 2 cells and 7 covers give 3.
        return circleAdsRow == null || circleAdsRow.getCover() == null ? 0 : Math.min(circleAdsRow.getCover().size(), 3);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_circle_img)
        ImageView ivCircleImg;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.layout_item)
        RelativeLayout layoutItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
