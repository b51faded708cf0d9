/*
 * Binds a topic's related-news rows into a RecyclerView. Each row shows the title, one info line
 * joining source and comment count, and the first photo loaded with Glide. onBindViewHolder also
 * sets a click listener that forwards taps to the OnItemClickListener registered through
 * setOnItemClickListener; with none registered, taps do nothing. The constructor's list is held by
 * reference and may be null, which getItemCount reports as zero rows.
 */
package au.com.valtevio.today.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.RelatedNewsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.List;

/**
 * The news rows of a topic (TopicFragment): picture, title, source and comment count. A tap goes
 * to the registered listener with the row's position.
 */
public class TopicCommentRecyclerAdapter extends RecyclerView.Adapter<TopicCommentRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private List<RelatedNewsBean> mList;
    /**
     * Optional. It is read at tap time, so a listener set after rows were bound still receives
     * their taps.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TopicCommentRecyclerAdapter(Context context, List<RelatedNewsBean> list) {
        this.mContext = context;
        // Stored as given, null included; getItemCount is the place that guards against null.
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_related_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        RelatedNewsBean bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        String source = BaseUtils.isEmptyStr(bean.getSource_name()) ? "" : bean.getSource_name();
        String comments = BaseUtils.isEmptyStr(bean.getComm_nums()) ? "0" : bean.getComm_nums();
        // Example: source "ABC" and comm_nums "12" give "ABC", two spaces, then the
        // news_comment_count text with "12". An empty source still leaves the two leading spaces
        // before the count.
        holder.info.setText(source + "  " + mContext.getString(R.string.news_comment_count, comments));
        // Only the first photo is loaded. With no photos the image is set to GONE and restored to
        // VISIBLE on a later bind, since the holder may be recycled.
        if (bean.getPhoto() != null && bean.getPhoto().size() > 0) {
            holder.image.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(bean.getPhoto().get(0))
                    .placeholder(R.drawable.news_placeholder_img).error(R.drawable.news_placeholder_img)
                    .centerCrop().into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind, so a recycled view never keeps the
        // previous row's handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read from the holder at click time rather than taken from
                    // onBindViewHolder's argument, so it follows moves made after binding.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView info;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_topic_news_image);
            title = itemView.findViewById(R.id.tv_topic_news_title);
            info = itemView.findViewById(R.id.tv_topic_news_info);
        }
    }
}
