/*
 * Lists a listing's photos vertically, one row for each URL string in a JSONArray, and loads each
 * image with Glide. Tapping any row opens MaxPictureActivity with the tapped index and the full
 * URL list, so the viewer starts at the chosen photo and has all of them.
 */
package au.com.valtevio.today.vadapters.lifecontent.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.MaxPictureActivity;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.ResizableImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PicListAdapter extends RecyclerView.Adapter<PicListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Array of image URL strings. A null array is treated as empty by getItemCount.
     */
    private JSONArray picList;

    public PicListAdapter(Context context, JSONArray item) {
        mContext = context;
        picList = item;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_life_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String imgUrl = null;
        try {
            // If getString throws, imgUrl stays null and no image load starts for that row.
            imgUrl = picList.getString(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            // The same drawable shows while loading and on failure. DiskCacheStrategy.ALL lets
            // Glide keep both the fetched data and the transformed image on disk.
            GlideApp.with(mContext)
                    .load(imgUrl)
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivPhoto);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MaxPictureActivity.class);
                intent.putExtra("pos", position);
                // Gson turns the array's JSON text into the ArrayList<String> that
                // putStringArrayListExtra needs, on each click. "pos" indexes into this list in
                // the same order as the rows.
                ArrayList<String> addressList = new Gson().fromJson(picList.toString(), new TypeToken<ArrayList<String>>() {
                }.getType());
                intent.putStringArrayListExtra("imageAddress", addressList);
                // The cast needs mContext to be an Activity, and MarketInfoAdapter passes its
                // Activity.
                BaseUtils.startActivity((Activity) mContext, intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return picList == null ? 0 : picList.length();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        ResizableImageView ivPhoto;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
