/*
 * Shows one bold title line as a single-item section of a vlayout DelegateAdapter. The title is
 * fixed at construction and written into tv_title on every bind.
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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class LifeContentTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private String title;

    public LifeContentTitleAdapter(Context mContext, String title) {
        this.mContext = mContext;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_text_title_life, parent, false);
        return new LifeContentTitleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder=(ViewHolder)holder;
        // Fake bold thickens the stroke through the paint, with no bold typeface needed. It is set
        // on every bind because holders can be reused.
        viewHolder.tvTitle.getPaint().setFakeBoldText(true);
        viewHolder.tvTitle.setText(title);
    }

    @Override
    public int getItemCount() {
        // Exactly one row; a null title still yields the row, with empty text.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type 18, so all holders of this adapter are
        // interchangeable for recycling.
        return 18;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }
}
