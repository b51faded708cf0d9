/*
 * Renders a single report row as a vlayout DelegateAdapter section and forwards taps on it to a
 * ReportAction supplied by the host. The row is inflated from book_detail_content_2 and its
 * layout_report view is bound through ButterKnife. Each bind sets a click listener on that view
 * that calls jubaoclick.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class LifeReportAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    final String TAG = "BookHeadAdapter";

    private Activity mContext;
    /**
     * The tap callback; onClick calls it without a null check, so a null action throws on the
     * first tap.
     */
    private ReportAction mAction;

    ViewHolder viewHolder;

    public LifeReportAdapter(Activity mContext, ReportAction mAction) {
        this.mContext = mContext;
        this.mAction = mAction;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.book_detail_content_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder=(ViewHolder)holder;

        // A new listener replaces the old one on every bind, so a reused holder fires only once
        // per tap.
        viewHolder.layoutReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAction.jubaoclick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one row, regardless of state.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_report)
        LinearLayout layoutReport;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Implemented by the host to handle the report tap; the adapter passes no arguments.
     */
    public interface ReportAction{
        void jubaoclick();
    }
}
