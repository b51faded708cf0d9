/*
 * Shows the top banner carousel of a vlayout list: each entry of the JSON array given to setBanner
 * becomes one slide in a SliderLayout. Tapping a slide opens that ad through NewsUtils. With no
 * entries, the slider is hidden and a static image is shown instead. Auto-cycling runs only when
 * the array has two or more entries. The holder from the last bind is kept so stopAutoCycle can
 * halt the slider from outside. AdsAction is the tap callback interface shared with ImgAdsAdapter;
 * this class only stores it.
 */
package au.com.valtevio.today.vadapters.lifemarket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopAdsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{


    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Array of ad objects, each read for its "photo" URL; null is handled as an empty array.
     */
    private JSONArray bannerJson;
    private AdsAction adsAction;
    /**
     * Kept from the latest bind so stopAutoCycle can reach the slider; it stays null until the
     * first bind.
     */
    private ViewHolder viewHolder;

    public TopAdsAdapter(LayoutHelper mLayoutHelper, Context mContext, AdsAction adsAction) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.adsAction = adsAction;
    }

    /**
     * This constructor leaves adsAction null and does not use title.
     */
    public TopAdsAdapter(LayoutHelper mLayoutHelper, Context mContext, String title) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
    }


    /**
     * Only stores the array; slides are rebuilt on the next bind after the adapter is notified.
     */
    public void setBanner(JSONArray bannerJson) {
        this.bannerJson = bannerJson;
    }

    /**
     * Has no effect before the first bind, because the holder is still null.
     */
    public void stopAutoCycle(){
        if (viewHolder!=null){
            viewHolder.mSliderImage.stopAutoCycle();
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_lifemarket_topads, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;
        // Starting at zero sends a null array into the static image branch below.
        int length = 0;

        // Any exception inside, such as a missing "photo" key or a non-object entry, ends the bind
        // silently, and the slides added so far stay in place.
        try {
            if (viewHolder.mSliderImage==null){
                return;
            }
            // Clears the slides from a previous bind so a rebind does not append duplicates.
            viewHolder.mSliderImage.removeAllSliders();
            if (bannerJson!=null){
                length = bannerJson.length();
            }
            if (length>0) {
                viewHolder.bannerImage.setVisibility(View.GONE);
                viewHolder.mSliderImage.setVisibility(View.VISIBLE);
                viewHolder.mSliderImage.setCustomIndicator(viewHolder.indicator);
                // Example: three entries start auto-cycling, while a single entry is stopped so it
                // stays still.
                if (length > 1) {
                    viewHolder.mSliderImage.startAutoCycle();
                } else {
                    viewHolder.mSliderImage.stopAutoCycle();
                }
            }else {
                viewHolder.bannerImage.setVisibility(View.VISIBLE);
                viewHolder.mSliderImage.setVisibility(View.GONE);
            }
            for(int i =0; i<length; i++){
                DefaultSliderView textSliderView = new DefaultSliderView(mContext);
                String photoUrl = bannerJson.getJSONObject(i).getString("photo");
                // The loop stops at the first empty URL, so for entries [a, "", c] only slide a is
                // added.
                if (BaseUtils.isEmptyStr(photoUrl)){
                    break;
                }
                // Held in a final local so each slide's listener opens its own entry.
                final JSONObject bean = bannerJson.getJSONObject(i);
                textSliderView
                        .image(photoUrl)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .empty(R.drawable.trading_market_banner)
                        .error(R.drawable.trading_market_banner)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // The context is cast to Activity here, so the adapter has to be
                                // built with an Activity for a tap to succeed.
                                NewsUtils.openAdNews((Activity) mContext, bean, TidUtils.getTypeByTid(171)+"_index");
                            }
                        });
                // The slide's bundle carries its image URL under the "url" key.
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putString("url", photoUrl);
                viewHolder.mSliderImage.addSlider(textSliderView);
            }
            viewHolder.mSliderImage.setDrawingCacheEnabled(true);
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        // Always one row, so the static fallback image shows even when no banner data exists.
        int viewCount = 1;


        return viewCount;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView bannerImage;
        SliderLayout mSliderImage;
        PagerIndicator indicator;
        public ViewHolder(View view){
            super(view);
            bannerImage = view.findViewById(R.id.top_image);
            mSliderImage = view.findViewById(R.id.slider_image);
            // Sets the slider's cycle duration to 3000 once, when the holder is created.
            mSliderImage.setDuration(3000);
            indicator = view.findViewById(R.id.custom_slider_image_indicator);
        }

    }


    /**
     * Tap callback for ad banners, implemented by the host; ImgAdsAdapter calls adsClick with the
     * banner object.
     */
    public interface AdsAction{
        void adsClick(JSONObject bean);
        void sideAdsClick(String positionId, String adsTitle, String adsClickUrl);
    }

}
