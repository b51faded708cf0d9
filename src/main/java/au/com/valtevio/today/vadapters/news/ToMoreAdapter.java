/*
 * Adds a single button item to a vlayout DelegateAdapter, and the button reports taps to a
 * ToMoreAction supplied by the caller. The item exists only while showLoadMore is true. That field
 * starts false, so the button stays hidden until the owner calls setShowLoadMore(true) and
 * refreshes the adapter.
 */
package au.com.valtevio.today.vadapters.news;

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

@SuppressWarnings("all")

public class ToMoreAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper mLayoutHelper;
    private Activity mContext;

    private String titleText;
    private ToMoreAction mAction;
    /**
     * Drives getItemCount: true gives one item, false gives none; changing it does not notify the
     * adapter by itself.
     */
    private boolean showLoadMore;


    public ToMoreAdapter(LayoutHelper mLayoutHelper, Activity mContext,String titleText,ToMoreAction mAction) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.mAction=mAction;
        this.titleText=titleText;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_open_more, viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder=(ViewHolder)viewHolder;
        // The background, theme colour and label are reapplied on every bind, so a rebound item
        // reflects the current MainActivity values and titleText.
        holder.openMore.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
        holder.openMore.setTextColor(ContextCompat.getColor(mContext,MainActivity.APP_THEME_COLOR));
        holder.openMore.setText(titleText);
        holder.openMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAction is called without a null check, so a non-null action must be set by the
                // time the button is tapped.
                mAction.toMore();
            }
        });
    }

    @Override
    public int getItemCount() {
        return showLoadMore ? 1 : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Fixed type for the one item; onCreateViewHolder ignores its type argument.
        return 19;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView openMore;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            openMore=(TextView)itemView.findViewById(R.id.open_more_comm);
        }
    }

    /**
     * Implemented by the owner; toMore runs on the main thread when the button is tapped.
     */
    public interface ToMoreAction{
        void toMore();
    }
}
