/*
 * Supplies one vlayout section row showing a group heading, whose text is set at construction or
 * replaced through setTitile. It also declares OpenMoreAction, the callback interface that
 * TitileTomoreAdapter calls when its link is tapped, so a heading row and a link row can share one
 * handler.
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

public class TitileWithMoreAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{

    private Activity mContext;
    private LayoutHelper mLayoutHelper;
    private String titile;

    public TitileWithMoreAdapter(LayoutHelper mLayoutHelper, Activity mContext, String titile) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.titile = titile;
    }

    /**
     * Only stores the text; the row shows it after the adapter is notified and rebinds.
     */
    public void setTitile(String titile) {
        this.titile = titile;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_titlewithmore, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null title leaves the heading empty, since TextView shows nothing for null text.
        viewHolder.groupTitle.setText(titile);
    }

    @Override
    public int getItemCount() {
        // Always one row, even when the title is null or empty.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView groupTitle;
        public ViewHolder(View view){
            super(view);
            groupTitle = view.findViewById(R.id.group_title);
        }
    }

    /**
     * Implemented by the owner of the list and invoked by TitileTomoreAdapter's link.
     */
    public interface OpenMoreAction{
        void openMore();
    }
}
