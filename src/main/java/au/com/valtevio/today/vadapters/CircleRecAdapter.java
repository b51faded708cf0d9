/*
 * Shows recommended circles in a RecyclerView. Each row gets a card sized to the screen, with a
 * title, a formatted hot count and a rounded cover image. Tapping a row opens that circle's list
 * page and logs an analytics event. Rows come in through setmDatalist and are read in
 * onBindViewHolder, while ButterKnife wires the holder's views in its constructor. The Context
 * passed to the constructor is used for inflation, image loading and navigation, and it is cast to
 * Activity on click.
 */
package au.com.valtevio.today.vadapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.CircleRecBean;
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

public class CircleRecAdapter extends RecyclerView.Adapter<CircleRecAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Null until setmDatalist is called, and getItemCount reports zero while it is null.
     */
    private List<CircleRecBean.CircleRecRow> mDatalist;

    /**
     * Only replaces the list reference and does not notify the adapter, so the caller must trigger
     * a refresh.
     */
    public void setmDatalist(List<CircleRecBean.CircleRecRow> mDatalist) {
        this.mDatalist = mDatalist;
    }

    public CircleRecAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_circle_b2, parent, false));

        // Half of the screen width less 31dp, so that two cards fit side by side. For example, a
        // 1080 px screen with dip2px returning 93 gives (1080 - 93) / 2 = 493 px, and the height
        // below then becomes (int)(493 * 0.48255813) = 237 px.
        int itemWidth = (mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 31)) / 2;

        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = (int) (itemWidth * 0.48255813f);

        viewHolder.itemView.setLayoutParams(layoutParams);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final CircleRecBean.CircleRecRow row = mDatalist.get(position);
        holder.tvCircleHot.setText(BaseUtils.getDisplayCount(row.getHot()));
        holder.tvCircleName.setText(row.getTitle());

        // With no photo, any pending Glide load on the reused image view is cleared before the
        // default image is set. This keeps an earlier row's picture from arriving late and
        // replacing it.
        if (!TextUtils.isEmpty(row.getPhoto())) {
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(BaseUtils.dip2px(mContext, 4)));

            GlideApp.with(mContext)
                    .load(row.getPhoto())
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .apply(options)
                    .into(holder.ivCircleImg);
        } else {
            GlideApp.with(mContext).clear(holder.ivCircleImg);
            holder.ivCircleImg.setImageResource(R.drawable.base_load_default_img);
        }


        // The listener is replaced on each bind and captures this row, so a reused holder opens
        // the circle it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("url", "flt_mt_circle_CircleListPage");
                stringStringMap.put("id", row.get_id() + "");
                // The cast requires the adapter to be built with an Activity; any other Context
                // throws ClassCastException on click.
                NewsUtils.toCircle((Activity) mContext, stringStringMap);

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(mContext).logEvent("头条_点击澳洲圈嵌入式引流_点击推荐关注的圈子", bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatalist == null ? 0 : mDatalist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_circle_img)
        ImageView ivCircleImg;
        @BindView(R.id.tv_circle_name)
        TextView tvCircleName;
        @BindView(R.id.tv_circle_hot)
        TextView tvCircleHot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
