/*
 * Shows a "no comments" notice as its own vlayout DelegateAdapter section, present only while
 * hasComment is false. getItemCount returns 0 or 1 from that flag, and onBindViewHolder hides or
 * shows the notice from the same flag. The LayoutHelper comes from the caller and is returned
 * unchanged by onCreateLayoutHelper.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class NoCommentLfAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    /**
     * Defaults to false, so the notice shows until setHasComment(true) is called.
     */
    private boolean hasComment;

    public NoCommentLfAdapter(LayoutHelper layoutHelper, Activity mContext) {
        this.mLayoutHelper = layoutHelper;
        this.mContext = mContext;
    }

    /**
     * Only stores the flag; the section's row count changes only after the caller refreshes the
     * adapter.
     */
    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_news_nocommen_lifet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder noCommentHolder = (ViewHolder) holder;
        // Visibility is set in both branches because a holder can be rebound after the flag
        // changes.
        if(hasComment){
            noCommentHolder.noCommNotice.setVisibility(View.GONE);
        } else {
            noCommentHolder.noCommNotice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if(hasComment){
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 10 for the single notice row.
        return 10;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout noCommNotice;


        public ViewHolder(View view) {
            super(view);
            noCommNotice = view.findViewById(R.id.no_comm_notice);
        }
    }
}
