/*
 * Shows at most one advertisement card inside a vlayout DelegateAdapter, using a small-thumbnail
 * row layout. The ad comes from an AdsInterface given to the constructor or set later with
 * setAdsDetail. getItemCount reports one row only while that ad is non-null, so onBindViewHolder
 * can read it without checking. Binding loads the ad's first photo with Glide and fills the title,
 * the sponsor label and the comment count. It also sets a click listener that picks one of two
 * NewsUtils open paths from the URL's host.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.interfaces.AdsInterface;
import au.com.valtevio.today.utils.NewsUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 资讯详情广告
 */
public class Ads5096Adapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * The single ad this adapter shows; null means the adapter contributes no rows.
     */
    private AdsInterface adsDetail;

    public Ads5096Adapter(LayoutHelper layoutHelper, Activity context) {
        this.mLayoutHelper = layoutHelper;
        this.mContext = context;
    }

    public Ads5096Adapter(LayoutHelper layoutHelper, Activity context, AdsInterface adsInterface) {
        this.mLayoutHelper = layoutHelper;
        this.mContext = context;
        this.adsDetail = adsInterface;
    }

    /**
     * This does not notify the adapter, so the caller must refresh the list before the new ad or
     * the row count shows up.
     */
    public void setAdsDetail(AdsInterface adsInterface) {
        this.adsDetail = adsInterface;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_ads_small_thumbnail, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other class are left untouched.
        if (!(holder instanceof ViewHolder)) return;
        ViewHolder view = (ViewHolder) holder;

        GlideApp.with(mContext)
                .load(GlideManager.getGlideUrl(mContext, adsDetail.getPhoto().get(0)))
                .placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img)
                .centerCrop()
                .into(view.image);
        view.title.setText(adsDetail.getTitle());
        // TextUtils.isEmpty covers both null and "", so a missing investor falls back to the fixed
        // label and the source slot is never blank.
        String investor= TextUtils.isEmpty(adsDetail.getInvestor()) ? "推广" : adsDetail.getInvestor();
        view.adsFixText.setText(investor);

        // The raw comment count is joined with a fixed suffix, so a count of 12 shows as "12 评论".
        view.date.setText(adsDetail.getComm_nums() + " 评论");
        view.adsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The host is tested with contains against two portal domains, so a subdomain
                    // such as news.portal-one.example matches too. A match opens the URL through
                    // openGuideNews, and any other host goes to openActive with the ad's id, URL
                    // and title.
                    if (Uri.parse(adsDetail.getUrl()).getHost().contains("portal-one.example") || Uri.parse(adsDetail.getUrl()).getHost().contains("portal-two.example")) {
                        NewsUtils.openGuideNews(mContext, adsDetail.getUrl());
                    } else {
                        NewsUtils.openActive(mContext, adsDetail.get_id(), adsDetail.getUrl(), adsDetail.getTitle());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The count is 1 or 0 depending only on whether an ad is set, never more.
     */
    @Override
    public int getItemCount() {
        if (adsDetail == null) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Every row reports ViewType_5096, which is 1.
     */
    @Override
    public int getItemViewType(int position) {
        return ConstansViewType.ViewType_5096;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView date, adsFixText, title;
        View adsRoot;

        public ViewHolder(View view) {
            super(view);
            adsRoot = view.findViewById(R.id.ads_root);
            date = view.findViewById(R.id.ads_date);
            image = view.findViewById(R.id.imageAds);
            title = view.findViewById(R.id.ads_title);
            adsFixText = view.findViewById(R.id.ads_source);

        }
    }
}
