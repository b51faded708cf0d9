/*
 * Adds one fixed "more" row to a vlayout DelegateAdapter list, using the layout helper the caller
 * passes in. The row holds no data, and tapping its "more" view calls the ToMoreAction supplied at
 * construction.
 */
package au.com.valtevio.today.vadapters.special;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class SpecialToListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    private ToMoreAction mAction;

    public SpecialToListAdapter(LayoutHelper mLayoutHelper, Activity mContext, ToMoreAction action) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.mAction = action;
    }

    /**
     * Returns the helper given to the constructor, so the caller decides how this single row is
     * laid out.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_special_list_more, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The listener is set on the "more" child view only, not on the whole row.
        viewHolder.openMoreComm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.toMore();
            }
        });
    }

    /**
     * The count is always 1, so the row shows whatever the data is and no list needs to be set.
     */
    @Override
    public int getItemCount() {
        return 1;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.open_more_comm)
        View openMoreComm;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called when the "more" view is tapped; the caller decides what the longer list shows.
     */
    public interface ToMoreAction {
        void toMore();
    }
}
