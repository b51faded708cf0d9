/*
 * Supplies a spacer row with no content of its own, only a height and a colour, for a vlayout
 * DelegateAdapter. Callers use setShowHolder to switch its single item on or off, setHolderHight
 * for the height in dp, and setWhiteHolder for the colour. None of the setters notifies the
 * adapter, so a caller must refresh it before a change shows. At bind time the height is turned
 * into pixels, and a default is used when none was given.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.BaseUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 没得view 只有高度 用来占位置
 */
public class HolderAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    private boolean showHolder;
    /**
     * Height in dp; 0 means unset and makes the row 50 dp tall and white.
     */
    private float holderHight;

    private boolean whiteHolder = false;

    public void setWhiteHolder(boolean whiteHolder) {
        this.whiteHolder = whiteHolder;
    }

    public void setShowHolder(boolean showHolder) {
        this.showHolder = showHolder;
    }

    public void setHolderHight(float holderHight) {
        this.holderHight = holderHight;
    }

    public HolderAdapter(LayoutHelper layoutHelper, Activity context) {
        this.mLayoutHelper = layoutHelper;
        this.mContext = context;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holder = new View(mContext);
        return new ViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For example, holderHight 0 gives dip2px(50), and holderHight 12 gives dip2px(12).
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BaseUtils.dip2px(mContext, holderHight == 0 ? 50 : holderHight)));
        // The divider colour needs both an explicit height and whiteHolder false. An unset height
        // is white even when whiteHolder is false.
        if (0 != holderHight && !whiteHolder) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.divider_line));
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return showHolder ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 6;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
