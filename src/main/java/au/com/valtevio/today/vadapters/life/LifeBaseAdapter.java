/*
 * Shared base for the life-section list adapters that puts an optional header row in front of the
 * data. Adapter positions include the header, so onBindView and onBindViewHolder subtract one
 * before indexing listDatas, and subclasses' bindView receives plain data indices. Subclasses
 * supply buildHolder and bindView, plus the root and title views that the read-state greying and
 * click handling act on for type 10003 rows. Those clicks go to the LifeAtion passed to the
 * constructor.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.GroupDetailActivity;
import au.com.valtevio.today.activity.life.LifeListActivity;
import au.com.valtevio.today.activity.life.LifeMarketActivity;
import au.com.valtevio.today.activity.life.LifePetActivity;
import au.com.valtevio.today.activity.life.TakeawayActivity;
import au.com.valtevio.today.activity.life.YellowPgeListActivity;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.vadapters.WithAdsAdapter;
import au.com.valtevio.today.vadapters.news.newsitemholder.BaseHolder;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class LifeBaseAdapter<T extends _IdInterface> extends WithAdsAdapter<T> {

    protected LifeAtion mAction;
    /**
     * When non-null, the header occupies adapter position 0 and shifts every data row down by one.
     */
    private View headView;
    protected int topTopic = 0;

    public LifeBaseAdapter(LayoutHelper layoutHelper, Activity activity, LifeAtion action, int topTopic){
        super(layoutHelper,activity);
        mAction = action;
        this.topTopic = topTopic;
    }

    /**
     * Passing null removes the header. setHasHeaderView keeps the superclass's header flag in step
     * with this field.
     */
    public void setHeadView(View headView){
        this.headView = headView;
        setHasHeaderView(this.headView != null);
    }

    public void setTopTopic(int topTopic){
        this.topTopic = topTopic;
    }

    // 10004 is the header view type
    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != 10004){
            return buildHolder(parent,viewType);
        }else {
            return new BaseHolder(headView);
        }
    }

    abstract protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        int size = super.getItemCount();
        // An empty list shows nothing, not even the header. For example, 0 data rows give 0, while
        // 5 rows give 6 with a header and 5 without.
        int count = size == 0 ? 0: ( headView != null ? size+1 : size);
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final int adapterPositon = (headView != null ? position -1 : position);//index minus header view
        // Only type 10003 rows get read-state colouring and this click handler. This runs after
        // the superclass binding, so the colour set here is the one shown. Items in history under
        // kind 1, matched on get_id, which must parse as a long, turn grey. The rest take
        // text_main_color, which resets recycled holders.
        if (getItemViewType(position) == 10003) {
            if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(listDatas.get(adapterPositon).get_id()), 1)) {
                getTitleView(holder).setTextColor(Color.GRAY);
            } else {
                getTitleView(holder).setTextColor(mContext.getResources().getColor(R.color.text_main_color));
            }
            // A click greys the title at once. It then checks that the captured index is still
            // inside listDatas, which may have changed since binding, before calling toDetail.
            getRootView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTitleView(holder).setTextColor(Color.GRAY);
                    if (adapterPositon < listDatas.size()){
                        mAction.toDetail(listDatas.get(adapterPositon));
                    }
                }
            });
        }
    }

    @Override
    protected void onBindView(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 10004){
            // The header row is stretched to full width and wraps its height.
            ViewGroup.LayoutParams layoutParams  = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(layoutParams);
        }else {
            position = (headView != null ? position -1 : position);//index minus header view
            bindView(holder,position);
        }

    }

    abstract protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position);

    @Override
    protected String getAdsSource() {
        return "lifelist";
    }

    @Override
    protected boolean adsFromStatic() {
        // Ads come from the static source when the list sits in one of these activities; otherwise
        // the superclass decides.
        if (mContext instanceof GroupDetailActivity || mContext instanceof LifeListActivity || mContext instanceof LifeMarketActivity || mContext instanceof LifePetActivity || mContext instanceof TakeawayActivity || mContext instanceof YellowPgeListActivity){
            return true;
        }
        return super.adsFromStatic();
    }

    @Override
    protected boolean fromLife(){
        return true;
    }

    /**
     * The incoming list is copied, so later changes to the caller's list do not alter the rows
     * until refreshData runs again. A null list is passed on as null. notifyDataSetChanged then
     * rebinds every row.
     */
    public void refreshData(List<T> datas){
        List<T> newDatas = null;
        if (datas != null){
            newDatas = new ArrayList<T>();
            newDatas.addAll(datas);
        }
        setListDatas(newDatas);
        notifyDataSetChanged();
    }



    /**
     * Implemented by screens to open an item's detail, and called with the clicked bean.
     */
    public interface LifeAtion{
        void toDetail(_IdInterface object);
    }


    /**
     * Used only for type 10003 rows: the root gets the click listener, and the title is coloured
     * by read state.
     */
    protected abstract View getRootView(RecyclerView.ViewHolder holder);
    protected abstract TextView getTitleView(RecyclerView.ViewHolder holder);



}
