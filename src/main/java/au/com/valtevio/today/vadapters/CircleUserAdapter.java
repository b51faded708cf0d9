/*
 * Lists recommended users in a RecyclerView. Each row shows a name, a brief and a circle-cropped
 * avatar, plus a coloured badge when the row has a badge name. Tapping a row opens that user's
 * page and logs an analytics event. Rows are supplied by setRowList and read during binding, and
 * ButterKnife fills the holder's fields when the holder is created. The constructor's Context
 * serves inflation, Glide and navigation, and it must be an Activity for clicks to work.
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
import au.com.valtevio.today.beans.CircleUserBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleUserAdapter extends RecyclerView.Adapter<CircleUserAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null until setRowList runs, and getItemCount returns zero while it is null.
     */
    private List<CircleUserBean.CircleUserRow> rowList;

    /**
     * Only swaps the reference, so the caller must notify the adapter for the list to redraw.
     */
    public void setRowList(List<CircleUserBean.CircleUserRow> rowList) {
        this.rowList = rowList;
    }

    public CircleUserAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_circle_b1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CircleUserBean.CircleUserRow row = rowList.get(position);
        holder.tvUsername.setText(row.getName());
        holder.tvSubtitle.setText(row.getBrief());

        // With no photo, the pending Glide request for the reused avatar view is cleared and the
        // default image is set, so a previous row's avatar cannot appear.
        if (!TextUtils.isEmpty(row.getPhoto())) {
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), new CircleCrop());

            GlideApp.with(mContext)
                    .load(row.getPhoto())
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .apply(options)
                    .into(holder.ivUseravatar);
        } else {
            GlideApp.with(mContext).clear(holder.ivUseravatar);
            holder.ivUseravatar.setImageResource(R.drawable.base_load_default_img);
        }

        // Any non-empty badge name selects an icon: "red_v" gives the red one, "blue_v" the blue
        // one, and every other value the yellow one. An empty name hides the badge. Visibility is
        // set in both branches because holders are reused.
        if (!TextUtils.isEmpty(row.getvName())) {
            int resId = R.drawable.circle_v_yellow;
            if (row.getvName().equals("red_v")) {
                resId = R.drawable.circle_v_red;
            } else if (row.getvName().equals("blue_v")) {
                resId = R.drawable.circle_v_blue;
            }

            // The icon is a local drawable, so only the decoded resource is kept in the disk
            // cache.
            GlideApp.with(mContext)
                    .load(resId)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.ivV);

            holder.ivV.setVisibility(View.VISIBLE);
        } else {
            holder.ivV.setVisibility(View.GONE);
        }


        // Each bind sets a new listener that holds this row, so the uid sent is the one currently
        // shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("url", "flt_mt_circle_MeCenterPage");
                stringStringMap.put("uid", row.getUid());

                // Requires the Context to be an Activity; otherwise the cast throws on click.
                NewsUtils.toCircle((Activity) mContext, stringStringMap);

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(mContext).logEvent("头条_点击澳洲圈嵌入式引流_点击推荐关注的用户", bundle);

            }
        });

    }

    @Override
    public int getItemCount() {
        return rowList == null ? 0 : rowList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_useravatar)
        ImageView ivUseravatar;
        @BindView(R.id.iv_v)
        ImageView ivV;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @BindView(R.id.tv_tocircle)
        TextView tvTocircle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
