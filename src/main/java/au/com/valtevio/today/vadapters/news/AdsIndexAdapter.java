/*
 * Shows one guide advertisement banner in a vlayout list and logs an analytics event when it is
 * tapped. The caller supplies the ad bean through setmGuideAdBean, and getItemCount shows a row
 * only while that bean is set. When the ad carries width and height strings, binding sizes the
 * image to a fixed margin inside the screen width while keeping the ad's aspect ratio, then loads
 * the photo with Glide. GuideAdListener reads the same bean when clicked, so the bean active at
 * click time is the one that gets logged and opened.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class AdsIndexAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Shared by binding, the click listener and getAdsId; null hides the row.
     */
    private GuideAdBean mGuideAdBean;

    public AdsIndexAdapter(LayoutHelper layoutHelper, Activity context){
        this.mLayoutHelper = layoutHelper;
        this.mContext = context;
    }
    /**
     * Returns "" rather than null when no ad is set.
     */
    public String getAdsId(){
        return mGuideAdBean == null ? "" : mGuideAdBean.get_id();
    }
    public void setmGuideAdBean(GuideAdBean mGuideAdBean) {
        this.mGuideAdBean = mGuideAdBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false keeps the row's layout params without adding
            // it to the parent twice.
            View ViewNews =  LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_newsads_index, parent, false);
            return new  ViewHolder(ViewNews);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof  ViewHolder)) return;
        final ViewHolder view = (ViewHolder) holder;
        // When the photo URL is null nothing is bound, and that includes the click listener.
        if(mGuideAdBean.getPhotoUrl() != null){
           //广告需要根据屏幕大小做动态高度调整
            if(!BaseUtils.isEmptyStr(mGuideAdBean.getWidth()) &&
                    !BaseUtils.isEmptyStr( mGuideAdBean.getHeight())){
              // Width and height arrive as strings and are parsed here. A width of 0 is skipped
              // below, so the division cannot be by zero.
              int widthSize =  Integer.parseInt(mGuideAdBean.getWidth());
              int heightSize = Integer.parseInt(mGuideAdBean.getHeight());
              if(widthSize != 0){
                // 宽度为屏幕宽度减去 24dp
                int realHeight_548 = heightSize * (mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext,24))/ widthSize;
                ViewGroup.LayoutParams layoutParams = view.imageAds.getLayoutParams();
                layoutParams.height = realHeight_548;
                layoutParams.width =mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext,24);
                view.imageAds.setLayoutParams(layoutParams);
              }
            }
            // Sizing above still runs for an empty URL, but loading only happens for a non-empty
            // one.
            if(!TextUtils.isEmpty(mGuideAdBean.getPhotoUrl())){
                GlideApp.with(mContext)
                        .load(GlideManager.getGlideUrl(mContext,mGuideAdBean.getPhotoUrl()))
                        .placeholder(R.drawable.base_load_default_list_banner)
                        .error(R.drawable.base_load_default_list_banner)
                        .fitCenter()
                        .into(view.imageAds);
            }
            // A new listener is attached on every bind. It reads mGuideAdBean when clicked, not
            // when bound.
            view.layoutRoot.setOnClickListener(new GuideAdListener());
        }
    }
    class GuideAdListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The event carries the ad id and a fixed channel label, then the ad opens with the
            // "new_detail" source tag.
            bundle.putString("id", mGuideAdBean.get_id());
            bundle.putString("channel", "新闻详情页广告");
            AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
            NewsUtils.openAds(mContext, mGuideAdBean, "new_detail");
        }
    }
    @Override
    public int getItemCount() {
        if (mGuideAdBean == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Always ViewType_ADS_INDEX, which is 3.
        return ConstansViewType.ViewType_ADS_INDEX;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageAds;
        View layoutRoot;
        public ViewHolder(View view) {
            super(view);
            layoutRoot = view.findViewById(R.id.ads_root);
            imageAds = view.findViewById(R.id.imageAds);
        }
    }
}
