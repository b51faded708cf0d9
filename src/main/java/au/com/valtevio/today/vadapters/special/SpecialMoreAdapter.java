/*
 * Shows one "more" button row that is always counted. On each bind the button is tinted with the
 * app theme colour. A tap goes to the ToMoreAction given at construction, and nothing happens when
 * that action is null.
 */
package au.com.valtevio.today.vadapters.special;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * The "更多热点" button under a special topic's rows; a tap asks the page for the next page of
 * hot items through the action.
 */
public class SpecialMoreAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    private ToMoreAction mAction;

    public SpecialMoreAdapter(LayoutHelper layoutHelper, Activity context, ToMoreAction action) {
        this.mLayoutHelper = layoutHelper;
        this.mContext = context;
        this.mAction = action;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_special_more, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The colour is read from MainActivity.APP_THEME_COLOR at bind time, so the button takes
        // whatever colour resource that field names when the row is bound.
        holder.more.setTextColor(ContextCompat.getColor(mContext, MainActivity.APP_THEME_COLOR));
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null action the button stays inert instead of throwing.
                if (mAction != null) {
                    mAction.toMore();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one, so the button stays on screen for as long as this adapter is
        // in the list.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView more;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            more = itemView.findViewById(R.id.tv_special_more);
        }
    }

    /**
     * Callback for the button tap, made from the click listener on the main thread.
     */
    public interface ToMoreAction {
        void toMore();
    }
}
