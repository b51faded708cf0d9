/*
 * Shows one tappable banner image as a section of a vlayout DelegateAdapter list, loading it with
 * Glide from the "photo" field of a JSON object passed to setBanner. getItemCount reports a row
 * only while that object is non-null and has at least one key. The caller must therefore set the
 * banner and then notify the parent adapter before the row appears. A tap hands the whole JSON
 * object to the AdsAction callback declared in TopAdsAdapter.
 */
package au.com.valtevio.today.vadapters.lifemarket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgAdsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private JSONObject bannerJson;
    /**
     * Callback owned by the host screen; it receives the banner object on each tap.
     */
    private TopAdsAdapter.AdsAction adsAction;
    /**
     * Holder from the most recent bind, replaced on every onBindViewHolder call.
     */
    private ViewHolder viewHolder;

    public ImgAdsAdapter(LayoutHelper mLayoutHelper, Context mContext, TopAdsAdapter.AdsAction adsAction) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.adsAction = adsAction;
    }


    /**
     * Only stores the reference, so the row count changes only once the adapter is notified and
     * getItemCount is read again.
     */
    public void setBanner(JSONObject bannerJson) {
        this.bannerJson = bannerJson;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given to the constructor, so the builder of this adapter decides the
        // section's layout.
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_lifemarket_imgads, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;
        bannerJson.length();

        // The listener reads the bannerJson field when the tap happens, so a later setBanner
        // changes what an already bound row reports.
        viewHolder.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsAction.adsClick(bannerJson);
            }
        });

        // Without a "photo" key the image view keeps its previous content, but the click listener
        // above is still attached.
        if (bannerJson!=null&&bannerJson.has("photo")){
            try {
                // The same drawable serves as placeholder while loading and on failure; a
                // JSONException from getString is swallowed and the image is left unchanged.
                GlideApp.with(mContext).load(bannerJson.getString("photo"))
                        .placeholder(R.drawable.base_load_default_big_img)
                        .error(R.drawable.base_load_default_big_img).centerCrop()
                        .into(viewHolder.bannerImage);
            }catch (JSONException e){

            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: null or {} gives 0 rows, and {"photo": "..."} gives 1.
        int viewCount = 1;
        if (bannerJson==null||bannerJson.length()==0){
            viewCount = 0;
        }
        return viewCount;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView bannerImage;
        public ViewHolder(View view){
            super(view);
            bannerImage = view.findViewById(R.id.top_image);
        }

    }

}
