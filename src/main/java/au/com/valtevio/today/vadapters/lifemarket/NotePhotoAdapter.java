/*
 * Lays out a note's photos in a plain RecyclerView, one centre-cropped thumbnail per URL, loaded
 * with Glide. When hasVideo is true, only the first cell shows a play icon over its image. Every
 * cell opens the same note detail through the LifeAtion callback, using the LifeListMarketBean
 * given at construction. The photo list is kept by reference, so changes to it show only after the
 * owner notifies the adapter.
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
import au.com.valtevio.today.beans.life.LifeListMarketBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.vadapters.life.LifeBaseAdapter;

import java.util.List;

public class NotePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<String> photos;
    private LifeBaseAdapter.LifeAtion mAction;
    /**
     * When true, position 0 is marked as the video entry; no other position reads this flag.
     */
    private boolean hasVideo;
    private LifeListMarketBean listBean;
    public NotePhotoAdapter(Context mContext, List<String> photos, boolean hasVideo, LifeBaseAdapter.LifeAtion mAction, LifeListMarketBean listBean ){
        this.mContext = mContext;
        this.photos = photos;
        this.hasVideo = hasVideo;
        this.mAction = mAction;
        this.listBean = listBean;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notes_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        String photo = photos.get(position);
        // The img_bg colour fills the cell both while loading and on failure, so a broken URL
        // leaves a flat background.
        GlideApp.with(mContext).load(photo).placeholder(R.color.img_bg).error(R.color.img_bg).centerCrop().into(viewHolder.ivPhoto);
        //视频
        if (position == 0 && hasVideo){
            viewHolder.iconVedioPlay.setVisibility(View.VISIBLE);
        }else {
            // Visibility is set in both branches because holders are recycled, and a holder that
            // showed the icon at position 0 would otherwise keep it at another position.
            viewHolder.iconVedioPlay.setVisibility(View.GONE);
        }

        // The listener is attached to the whole cell root, not just the image.
        viewHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every thumbnail opens the same detail, and the tapped position is not passed on.
                mAction.toDetail(listBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads from it.
        return photos==null?0:photos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivPhoto;
        View layoutRoot,iconVedioPlay;
        public ViewHolder(View view){
            super(view);
            ivPhoto = view.findViewById(R.id.iv_photp);
            layoutRoot = view.findViewById(R.id.layout_root);
            iconVedioPlay = view.findViewById(R.id.icon_video_play);
        }

    }

}
