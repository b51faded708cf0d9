/*
 * Holds the views of a short-video row: the player, a bottom source area, and like, detail and
 * share controls. Every field is looked up once in the constructor so an adapter can bind playback
 * state, counts and click handlers cheaply when the row is reused.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.video.SampleShortVideo;

public class TypeShortVideoHolder extends RecyclerView.ViewHolder {

    /**
     * Typed as the app's SampleShortVideo player, so the layout's videoView entry must be that
     * class or a subclass, or the cast fails.
     */
    public SampleShortVideo videoView;

    /**
     * The fields typed as plain View only expose View methods such as visibility or listeners. The
     * ImageView and TextView fields next to them are looked up by their own ids.
     */
    public View videoBottom;
    public ImageView sourceImg;
    public TextView videoSource;

    public View videoLike;
    public ImageView likeimgBtn;
    public TextView videoBiglike;

    public View videoDetail;
    public TextView videoComment;

    public View videoShare;

    /**
     * Declared together but bound from separate ids, iv_share and iv_detail.
     */
    public ImageView ivShare,ivDetail;



    public TypeShortVideoHolder(View itemView) {
        super(itemView);

        videoView = (SampleShortVideo) itemView.findViewById(R.id.videoView);

        videoBottom = itemView.findViewById(R.id.video_bottom);
        sourceImg = (ImageView)itemView.findViewById(R.id.source_img);
        videoSource = (TextView)itemView.findViewById(R.id.video_source);
        videoLike = itemView.findViewById(R.id.video_like);
        likeimgBtn = (ImageView)itemView.findViewById(R.id.likeimg_btn);
        videoBiglike = (TextView)itemView.findViewById(R.id.video_biglike);
        videoDetail = itemView.findViewById(R.id.video_detail);
        videoComment = (TextView)itemView.findViewById(R.id.video_comment);
        videoShare = itemView.findViewById(R.id.video_share);

        // Android's findViewById returns null for an absent id, so a layout without iv_share or
        // iv_detail leaves these fields null instead of failing here.
        ivShare = (ImageView)itemView.findViewById(R.id.iv_share);
        ivDetail = (ImageView)itemView.findViewById(R.id.iv_detail);



    }



}
