/*
 * Lists related videos as rows on top of WithAdsAdapter. That base class calls createHolder and
 * onBindView, and getAdsSource gives it the source string "videolist". Pages of data are appended
 * through addXgVideo. onBindView uses its position directly as an index into listDatas. Tapping a
 * row hands that row's bean to the XgVideoClick callback.
 */
package au.com.valtevio.today.vadapters.shortvideo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.video.VideoXGBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.vadapters.WithAdsAdapter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class XgVideoAdapter extends WithAdsAdapter<VideoXGBean> {
    private Activity mContext;
    private XgVideoClick mXgClick;

    public XgVideoAdapter(Activity mContext, XgVideoClick mXgClick) {
        super(new LinearLayoutHelper(), mContext);
        this.mContext = mContext;
        this.mXgClick = mXgClick;
    }

    /**
     * Creates the list on first use and appends to it. Nothing here notifies the adapter, so the
     * caller must refresh the view after adding data.
     */
    public void addXgVideo(List<VideoXGBean> data) {
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        listDatas.addAll(data);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.video_xg_list_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        VideoXGBean videoXGBean = listDatas.get(position);
        vh.title.setText(videoXGBean.getTitle());
        // Only the first entry of getPhoto() is loaded as the thumbnail; with none, the default image shows.
        GlideApp.with(mContext).load(!videoXGBean.getPhoto().isEmpty() ? videoXGBean.getPhoto().get(0) : null)
                .placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img)
                .centerCrop()
                .into(vh.photo);
        // Values are joined with "" so that non-string fields are turned into text.
        vh.comm_nums.setText(videoXGBean.getBiglike() + "");
        try {
            // If totalcount cannot be parsed, source_name is cleared.
            int count = Integer.parseInt(videoXGBean.getTotalcount());
            vh.source_name.setText(BaseUtils.getDisplayCount(count));
        } catch (Exception e) {
            vh.source_name.setText("");
        }
        vh.play_count.setText(videoXGBean.getShare_nums()+"");
        vh.tv_video_time.setText(videoXGBean.getPlaytime());
        // The listener captures this row's bean. The null check is there because the constructor
        // accepts any callback, including null.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXgClick!=null){
                    mXgClick.toXgVideo(videoXGBean);
                }
            }
        });
    }

    @Override
    protected String getAdsSource() {
        return "videolist";
    }

    public interface XgVideoClick {
        public void toXgVideo(VideoXGBean videoXGBean);
    }

    /**
     * Holds the views of one list row, each looked up once by id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView title;
        TextView source_name;
        TextView comm_nums;
        TextView play_count;
        TextView tv_video_time;
        View layoutVideoImage;
        public ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            source_name = itemView.findViewById(R.id.source_name);
            comm_nums = itemView.findViewById(R.id.comm_nums);
            play_count = itemView.findViewById(R.id.play_count);
            tv_video_time = itemView.findViewById(R.id.tv_video_time);
            layoutVideoImage = itemView.findViewById(R.id.layout_video_image);
        }
    }
}
