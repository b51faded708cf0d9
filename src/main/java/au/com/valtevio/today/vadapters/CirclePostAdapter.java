/*
 * Shows at most three circle posts as rows with a cover thumbnail and a title. Each bind uses
 * Glide to load the post's first cover, centre-cropped with rounded corners, or clears the image
 * when the post has no cover. Tapping a row opens the post by passing a fixed page route and the
 * post id to NewsUtils.toCircle. It then logs an analytics event with the current city, and the
 * event name depends on whether the host is MainActivity.
 */
package au.com.valtevio.today.vadapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.CircleAdsRow;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CirclePostAdapter extends RecyclerView.Adapter<CirclePostAdapter.ViewHolder> {
    /**
     * Null until set; only the first three entries are shown, whatever the length of the list.
     */
    private List<CircleAdsRow> itemDatas;
    /**
     * Must be an Activity, because the click handler casts it to one before navigating.
     */
    private Context mContext;

    public CirclePostAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemDatas(List<CircleAdsRow> itemDatas) {
        this.itemDatas = itemDatas;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_circle_a2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null or empty cover list falls to the else branch, so posts without images still bind.
        if (itemDatas.get(position).getCover() != null && itemDatas.get(position).getCover().size() > 0) {
            RoundedCorners roundedCorners = new RoundedCorners(BaseUtils.dip2px(mContext, 4));
            GlideApp.with(mContext).load(itemDatas.get(position).getCover().get(0)).apply(new RequestOptions().transforms(new CenterCrop(), roundedCorners)).into(holder.ivPostImg);
        } else {
            // Clearing the Glide request cancels any load still pending for a recycled holder.
            // Without this, an earlier post's image could land here after the view was emptied.
            GlideApp.with(mContext).clear(holder.ivPostImg);
            holder.ivPostImg.setImageDrawable(null);
        }
        holder.tvAdsFrom.setText(itemDatas.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> heads = new HashMap<>();
                heads.put("url", "flt_mt_circle_PostDetailPage");
                // The id is read from the list at tap time, using the position this holder was
                // bound to.
                heads.put("id", itemDatas.get(position).get_id()   + "");
                NewsUtils.toCircle((Activity) mContext, heads);

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                if (mContext instanceof MainActivity) {
                    AnalyticsManage.getInstance(mContext).logEvent("头条_点击澳洲圈嵌入式引流_点击常规引流模块A-2_点击帖子", bundle);
                } else {
                    AnalyticsManage.getInstance(mContext).logEvent("新闻详情页_点击澳洲圈常规引流口A-2_点击帖子", bundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, a list of 5 posts gives 3 rows, a list of 2 gives 2, and a null list gives
        // 0.
        return itemDatas == null ? 0 : Math.min(itemDatas.size(), 3);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ads_from)
        TextView tvAdsFrom;
        @BindView(R.id.iv_post_img)
        ImageView ivPostImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
