/*
 * Shows the comment-section header row, with the comment count and a control that opens a sort
 * popup. The owner passes a CommentSort callback and updates the count with setCommentCount.
 * Tapping the sort label builds a bubble popup on first use with "newest" and "hottest" options.
 * Each option dismisses the popup, reports a numeric sort type through the callback and rewrites
 * the label of the header last tapped. The popup, its option listeners and sortLabel are fields,
 * so they are shared across all binds of this adapter.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.bubbleview.BubbleLayout;
import au.com.valtevio.today.views.bubbleview.BubblePopupHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class CommentSortAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * Kept as a string and shown only when non-empty; otherwise the default label from the holder
     * stays.
     */
    private String commentCount;
    /**
     * Created lazily on the first sort tap and reused after that.
     */
    private PopupWindow popupWindow;
    private CommentSort commentSort;
    /**
     * Set on each sort tap, before the popup is built or shown, so the option listeners always
     * have a target.
     */
    private TextView sortLabel;

    public CommentSortAdapter(Activity context , CommentSort commentSort) {
        this.mContext = context;
        this.commentSort = commentSort;
    }

    /**
     * The refresh rebinds the header so the new count appears.
     */
    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.layout_comment_sort , parent , false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder)viewHolder;
            if (!TextUtils.isEmpty(commentCount)) {
                // A count of "8" is shown as 跟帖评论(8).
                holder.tvCommentCount.setText("跟帖评论(" + commentCount + ")");
            }
        holder.tvCommentSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once and reused. Its option listeners update the label of
                // the header that was clicked last.
                sortLabel = holder.tvCommentSort;
                if (popupWindow == null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_commentsort_popup, null);
                    popupWindow = BubblePopupHelper.create(mContext, (BubbleLayout) view);
                    popupWindow.setOutsideTouchable(true);
                    view.findViewById(R.id.tv_sort_new).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // Type 2 means newest; the hottest option below sends 1.
                            commentSort.commentSort(2);
                            sortLabel.setText("最新评论");
                        }
                    });
                    view.findViewById(R.id.tv_sort_hot).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            commentSort.commentSort(1);
                            sortLabel.setText("最热评论");
                        }
                    });
                }

                // getLocationInWindow fills x and y in window coordinates, which matches
                // showAtLocation with NO_GRAVITY.
                int[] location = new int[2];
                v.getLocationInWindow(location);
                // Adding the view's height puts the popup just below the tapped label. For
                // example, a label at (40, 300) that is 50px tall shows the popup at (40, 350).
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], v.getHeight()+location[1]);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The header is always present, even when there are no comments.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_comment_sort)
        TextView tvCommentSort;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // These defaults are set once, when the holder is created. Binding replaces the count
            // text only when a count is known.
            tvCommentCount.setText("跟帖评论");
            tvCommentSort.setText("评论排序");
        }
    }

    /**
     * Receives the chosen sort type, 1 for hottest or 2 for newest.
     */
    public interface CommentSort{
        void commentSort(int type);
    }
}
