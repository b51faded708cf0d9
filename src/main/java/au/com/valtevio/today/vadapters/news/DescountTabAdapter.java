/*
 * Shows a horizontal-style list of deal category tabs where exactly one position is highlighted.
 * The caller supplies the list with setDatas, and the tab at selectItem is drawn in the accent
 * color. Tapping a different tab moves the selection, rebinds every row to recolor them, and
 * reports that deal's cate_seo through the DescountClick callback.
 */
package au.com.valtevio.today.vadapters.news;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.DealBean;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class DescountTabAdapter  extends RecyclerView.Adapter<DescountTabAdapter.ViewHolder>{
    private Context mContext;
    private  List<DealBean> mDatas;
    /**
     * Index of the highlighted tab; it starts at 0, so the first tab is selected before any tap.
     */
    private   int selectItem = 0;
    private DescountClick descountClick;

    public DescountTabAdapter(Context context, DescountClick click) {
        this.mContext =context;
        this.descountClick = click;
    }

    /**
     * No refresh is triggered here, so the caller must notify after replacing the list.
     */
    public void setDatas(List<DealBean> datas) {
        this.mDatas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new  ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_descounttab,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final DealBean dealBean = mDatas.get(position);
        holder.tvDescount.setText(dealBean.getTitle());
        // Both branches set a color because holders are recycled. Without the else branch, a
        // reused row could keep the highlight.
        if(selectItem == position){
            holder.tvDescount.setTextColor(Color.parseColor("#E22A1E"));
        }else{
            holder.tvDescount.setTextColor(Color.parseColor("#4A4A4A"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. Tapping the tab that is already
                // selected does nothing and does not call the callback.
                if (position != selectItem){
                    selectItem = position;
                    // A full refresh is needed so both the old and the new tab get recolored.
                    notifyDataSetChanged();
                    DealBean item = mDatas.get(position);
                    descountClick.onDescountClick(item.getCate_seo());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero tabs.
        return mDatas == null ? 0 : mDatas.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_descount)
        TextView tvDescount;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    /**
     * Receives the cate_seo value of the newly selected deal.
     */
    public interface DescountClick{
        void onDescountClick(String subId);
    }

}
