/*
 * Shows a single title row with the comment label and an optional count, for a vlayout list.
 * setCount stores the count and refreshes the row. When the count is positive, a more icon appears
 * and tapping the row calls the ToMoreAction given at construction, if there is one.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.vadapters.news.ToMoreAdapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * @des:“留言”标题头部
 */
public class CommentTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Null with the one-argument constructor, in which case row taps do nothing.
     */
    private ToMoreAdapter.ToMoreAction mAction;

    /**
     * Starts at 0, so before setCount runs the title shows no count and the more icon is hidden.
     */
    private int count;

    public CommentTitleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public CommentTitleAdapter(Context mContext, ToMoreAdapter.ToMoreAction action) {
        this.mContext = mContext;
        this.mAction = action;
    }

    public void setCount(int count) {
        this.count = count;
        // A refresh is needed because onBindViewHolder reads count directly rather than from any
        // bound data.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_text_title_life_commend, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvTitle.getPaint().setFakeBoldText(true);
        String txt = "留言";
        // Example: count 0 gives the bare label, while count 5 appends two spaces and "(5)". A
        // negative count also gets the suffix but fails the check below, so no more icon appears.
        if (count != 0) {
            txt += "  (" + count + ")";
        }
        viewHolder.tvTitle.setText(txt);

        if (count > 0) {
            viewHolder.tvTomore.setVisibility(View.VISIBLE);
            // The listener covers the whole row, not just the icon.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAction != null) {
                        mAction.toMore();
                    }
                }
            });
        } else {
            viewHolder.tvTomore.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns one fixed view type for its single row, whatever the position.
        return 21;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView tvTomore;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up directly rather than through a binder. Both ids must exist in the title
            // layout, or these fields are null and binding throws.
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTomore = itemView.findViewById(R.id.tv_tomore);
        }
    }

}
