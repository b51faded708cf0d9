/*
 * Shows a grid of GIF faces loaded from local files, each with its description, and passes the
 * tapped FaceBeans to the FaceInput given at construction. The constructor also fixes a square
 * size in pixels, which each newly created holder applies to its image view before any binding.
 */
package au.com.valtevio.today.vadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.FaceBeans;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.FaceInput;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.List;

public class GifGridAdapter extends RecyclerView.Adapter<GifGridAdapter.ViewHolder> {

    private Context mContext;
    private List<FaceBeans> gifs;
    private FaceInput input;
    private int imgSize;

    public GifGridAdapter(Context mContext, List<FaceBeans> gifs, int imgSize, FaceInput input) {
        this.mContext = mContext;
        this.gifs = gifs;
        this.imgSize = imgSize;
        this.input = input;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gif_face, parent, false));
        // The cast requires the image view's parent in item_gif_face to be a LinearLayout. Sizing
        // the view once here covers every later bind of the same holder.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.gifFace.getLayoutParams();
        layoutParams.width = imgSize;
        layoutParams.height = imgSize;
        viewHolder.gifFace.setLayoutParams(layoutParams);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final FaceBeans faceBean = gifs.get(position);
        holder.gifName.setText(faceBean.getDesc());
        // Decodes the file at getPath as an animated GIF and skips Glide's memory cache, so each
        // bind decodes it again instead of reusing a copy held in memory.
        GlideApp.with(mContext)
                .asGif()
                .load(new File(faceBean.getPath()))
                .skipMemoryCache(true)
                .into(holder.gifFace);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the whole bean captured when this holder was bound, not just its
                // path.
                input.insertGif(faceBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_gif_face)
        ImageView gifFace;
        @BindView(R.id.tv_gif_name)
        TextView gifName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
