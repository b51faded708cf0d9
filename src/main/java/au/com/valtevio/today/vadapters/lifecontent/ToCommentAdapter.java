/*
 * Supplies a single prompt row for a vlayout list that opens the comment editor through a
 * CommentAction callback. The owner decides with setHasComment whether the divider above the
 * prompt shows, and onBindViewHolder applies that flag together with the click handler.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.interfaces.CommentAction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class ToCommentAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private CommentAction mAction;
    private boolean hasComment;

    public ToCommentAdapter(Activity context, CommentAction action) {
        super();
        mContext = context;
        mAction = action;
    }

    /**
     * Only stores the flag; nothing here asks the list to rebind, so a change appears the next
     * time the row is bound.
     */
    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    private LayoutHelper mLayoutHelper;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating through the application context applies the application theme to this layout
        // instead of the activity's theme.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_news_tocomment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Shows the divider line when there is a comment and hides it otherwise.
        viewHolder.tocommentLine.setVisibility(hasComment ? View.VISIBLE : View.GONE);
        // The listener goes on the prompt text, not on the whole row, and is replaced on every
        // bind.
        viewHolder.tvToCommend.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAction.showCommentEditPopupWindow();
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the comment state.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type, the same for every position, so every row from this adapter shares
        // one type in the combined list.
        return 20;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tocomment_line)
        View tocommentLine;
        @BindView(R.id.tv_to_commend)
        TextView tvToCommend;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
