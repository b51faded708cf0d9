/*
 * Shows a list of LifeTidBean entries as key/value rows in a RecyclerView. Each row is inflated
 * from item_lifehead_info and its views are bound through ButterKnife. onBindViewHolder writes the
 * bean's tid into the key view and its label into the value view.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.LifeTidBean;
import au.com.valtevio.today.views.AlignedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class HeadInfoAdapter extends RecyclerView.Adapter<HeadInfoAdapter.ViewHolder>{
    private Context mContext;
    private List<LifeTidBean> infoList;

    public HeadInfoAdapter(Context mContext, List<LifeTidBean> infoList) {
        this.mContext = mContext;
        this.infoList = infoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lifehead_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position is always below getItemCount, so a null list never reaches this get.
        LifeTidBean info = infoList.get(position);
        holder.tvInfoKey.setText(info.getTid());
        holder.tvInfoValue.setText(info.getLabel());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing, so the adapter can be built before its
        // data exists.
        return infoList == null ? 0 : infoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_info_key)
        AlignedTextView tvInfoKey;
        @BindView(R.id.tv_info_value)
        TextView tvInfoValue;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills tvInfoKey and tvInfoValue from itemView through the matching ViewBinding
            // class.
            ButterKnife.bind(this, itemView);
        }
    }
}
