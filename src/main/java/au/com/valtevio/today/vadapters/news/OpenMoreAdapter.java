/*
 * Adds a themed open-more button below an article's comments when there are more than five, and a
 * tap on it launches the comment list screen. The host reports the count through setCommentCount,
 * and getItemCount reads that count to show or hide the single row. openCommentList packs the
 * article identifiers and the whole content bean into an Intent and starts it through
 * BaseUtils.startActivity.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.CommentListActivity;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.utils.BaseUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class OpenMoreAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    private NewsContentBean newsContentBean;
    private String _id,tabName;
    /**
     * Number of comments reported by the host; it starts at zero, which hides the button.
     */
    private int commentCount;

    public OpenMoreAdapter(LayoutHelper mLayoutHelper, Activity mContext, NewsContentBean newsContentBean, String _id, String name) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.newsContentBean = newsContentBean;
        this._id=_id;
        tabName=name;
    }

    /**
     * Stores the count without notifying the adapter, so the row appears or disappears only after
     * the host refreshes it.
     */
    public void setCommentCount(int size){
        commentCount=size;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_open_more,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder)holder;
        vh.openMore.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
        vh.openMore.setTextColor(ContextCompat.getColor(mContext,MainActivity.APP_THEME_COLOR));
        vh.openMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The threshold is strict: 5 comments give 0 items, 6 give 1.
        return commentCount>5?1:0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 11, distinct from the sibling adapters' 8, 9 and 10.
        return 11;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView openMore;
        public ViewHolder(View itemView) {
            super(itemView);
            openMore = itemView.findViewById(R.id.open_more_comm);
        }
    }

    /**
     * 打开评论列表
     */
    public void openCommentList() {
        // Does nothing without a content bean, so taps before one is supplied are ignored.
        if (newsContentBean != null) {
            Intent intent = new Intent(mContext, CommentListActivity.class);
            // The receiving activity reads these extras by key; tid is fixed at 0 and comment_type
            // at "news".
            intent.putExtra("_id", _id);
            intent.putExtra("tid", 0);
            intent.putExtra("source_name", newsContentBean.getSource_name());
            intent.putExtra("author", newsContentBean.getAuthor());
            intent.putExtra("news_tab_name", tabName);
            intent.putExtra("title", newsContentBean.getTitle());
            intent.putExtra("comment_type", "news");
            intent.putExtra("uid", newsContentBean.getUid());
            // The whole bean goes in as an extra, which the putExtra overload accepts only for a
            // Serializable or Parcelable value.
            intent.putExtra("newsContentBean", newsContentBean);
            BaseUtils.startActivity(mContext, intent);
        }
    }
}
