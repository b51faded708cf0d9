/*
 * Caches the views of a video news item: the title, the app's SampleCoverVideo player view, a
 * count from the comm_nums id, an annotation label and a to-more tap target.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.video.SampleCoverVideo;

////////////////////////////////////////////视频新闻///////////////////////////////////////////////////////////////////////

public class Type5Holder extends RecyclerView.ViewHolder {

    public TextView title;
    public SampleCoverVideo videoView;
    public TextView tv_like_num,annotationName;
    /**
     * Plain View, so the to-more target may be any view class in the layout.
     */
    public View tvTomore;

    public Type5Holder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.video_item_title);
        videoView = (SampleCoverVideo) view.findViewById(R.id.videoView);
        tv_like_num = (TextView) view.findViewById(R.id.comm_nums);
        annotationName = (TextView) view.findViewById(R.id.annotation_name);
        tvTomore=(View) view.findViewById(R.id.tv_tomore);

    }

}
