/*
 * Shows a single static heading row that is counted only while showHot is true; setShowHot changes
 * the flag and refreshes the adapter so the row appears or goes away.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * Heading row above the hot-comment news block of the comment list. Shown together with
 * HotCommentAdapter and HotCommentFootAdapter while showHot is true.
 */
public class HotCommentTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    /**
     * False by default, so the heading stays hidden until setShowHot(true).
     */
    private boolean showHot;

    public HotCommentTitleAdapter(Activity context) {
        this.mContext = context;
    }

    public void setShowHot(boolean showHot) {
        this.showHot = showHot;
        // The item count depends on showHot, so without this refresh the list would keep the old
        // count of 0 or 1.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns a new single-column linear layout, with no helper passed in by the caller.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.layout_hot_comment_title, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Nothing to bind: the heading's layout holds only static content.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return showHot ? 1 : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
