/*
 * Shows push-history rows (photo, title and formatted creation time) in a vlayout DelegateAdapter
 * section and hands taps to a PushHistoryAcion callback. Callers feed pages with addHistoryList
 * and reset with clean. The list lives inside the adapter and is created on the first add. Neither
 * method notifies the adapter, so the caller must refresh the view after changing data.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.PushHistory;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class PushListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first addHistoryList call; getItemCount reports zero rows in that state.
     */
    private List<PushHistory> historyBeanList;
    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    private PushHistoryAcion mAction;

    public PushListAdapter(LayoutHelper mLayoutHelper, Activity mContext, PushHistoryAcion mAction) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.mAction = mAction;
    }

    /**
     * Appends rather than replaces, so successive pages build up. A null argument would make
     * addAll throw.
     */
    public void addHistoryList(List<PushHistory> list) {
        if (historyBeanList == null) {
            historyBeanList = new ArrayList<>();
        }

        historyBeanList.addAll(list);
    }

    /**
     * Keeps the same list instance and only empties it, so a later addHistoryList reuses it.
     */
    public void clean() {
        if (historyBeanList != null) {
            historyBeanList.clear();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext())
                .inflate(R.layout.item_list_push_news, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView date;
        View layoutRoot;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            layoutRoot = view.findViewById(R.id.layout_root);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PushHistory rowsBean = historyBeanList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(rowsBean.getTitle());
        // getCreated is joined with an empty string, so its numeric value reaches BaseUtils as
        // decimal text.
        viewHolder.date.setText(BaseUtils.formatMillisTimeUpdate(rowsBean.getCreated() + ""));
        // A new listener is set on every bind, so a recycled row forwards the PushHistory it now
        // shows, not the one it held before. mAction must be non-null for a tap to work.
        viewHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.toDetail(rowsBean);
            }
        });

        try {
            // Only the first photo is loaded, center-cropped. With a null or empty photo list no
            // load is started.
            if (rowsBean.getPhoto() != null && rowsBean.getPhoto().size() > 0) {
                GlideApp.with(mContext)
                        .load(rowsBean.getPhoto().get(0))
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .centerCrop()
                        .into(viewHolder.image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return historyBeanList == null ? 0 : historyBeanList.size();
    }

    /**
     * Callback the host supplies; it receives the tapped row's PushHistory.
     */
    public interface PushHistoryAcion {
        void toDetail(PushHistory rowsBean);
    }
}
