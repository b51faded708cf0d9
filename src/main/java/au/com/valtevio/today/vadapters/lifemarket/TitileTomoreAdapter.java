/*
 * Supplies a single vlayout section row holding a text link that calls openMore on the
 * OpenMoreAction interface declared in TitileWithMoreAdapter. The row carries no data and is
 * always present, so the constructor's layout helper and callback are all it needs. Because its
 * label is set in code on every bind, the layout's own text is always replaced.
 */
package au.com.valtevio.today.vadapters.lifemarket;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class TitileTomoreAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{
    private Activity mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Callback invoked on every tap; onClick calls it without a null check, so it has to be
     * supplied.
     */
    private TitileWithMoreAdapter.OpenMoreAction mAction;


    public TitileTomoreAdapter(LayoutHelper mLayoutHelper, Activity mContext, TitileWithMoreAdapter.OpenMoreAction mAction) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.mAction = mAction;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper passed in, placing this row wherever the host's layout puts it.
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_titletomore, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The label is a fixed literal rather than a string resource, and it is rewritten on each
        // bind.
        viewHolder.tvOpenmore.setText("查看全部");
        viewHolder.tvOpenmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap with no arguments; the host decides what "more" means.
                mAction.openMore();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, independent of any data.
        return 1;
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvOpenmore;
        public ViewHolder(View view){
            super(view);
            tvOpenmore=view.findViewById(R.id.tv_openmore);
        }
    }
}
