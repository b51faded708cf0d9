/*
 * Supplies a single "more" row whose tap calls ToMoreAction.toMore. The host passes in the
 * LayoutHelper, so it decides how the row is placed among the other sections.
 */
package au.com.valtevio.today.vadapters.shortvideo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class VideoMoreAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * Supplied by the caller instead of created here, unlike the info row's own helper.
     */
    private LayoutHelper mLayoutHelper;
    private ToMoreAction mAction;

    public VideoMoreAdapter(LayoutHelper mLayoutHelper, Activity mContext, ToMoreAction mAction) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.mAction=mAction;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_video_more, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // The listener is set again on every bind and always calls the callback given to the
        // constructor.
        vh.openMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.toMore();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter always holds one row.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View openMore;
        public ViewHolder(View itemView) {
            super(itemView);
            openMore=itemView.findViewById(R.id.layout_video_more);
        }
    }

    /**
     * Implemented by the host to open the fuller video list.
     */
    public interface ToMoreAction{
        public void toMore();
    }
}
