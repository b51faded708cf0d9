/*
 * Shows one ad block on a detail screen, with a thin divider bar around it. A caller passes an ad
 * to setAdsDetail or setAdsDetail_AdaEmp. Each builds a two-entry list, the ad followed by a blank
 * AdBean, and hands it to WithAdsAdapter, or clears the list when there is nothing to show. The
 * superclass decides which rows are ads. This class supplies the ad source tag, the picture width
 * and the plain divider view used for rows bound through onBindView.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.interfaces.AdsInterface;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.vadapters.WithAdsAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class HolderAdsAdapter extends WithAdsAdapter<AdsInterface> {

    private String tidType;

    public HolderAdsAdapter(LayoutHelper layoutHelper, Activity context, String tidType) {
        super(layoutHelper, context);
        this.tidType = tidType;
    }

    @Override
    protected String getAdsSource() {
        // The source tag is the tab type plus a suffix; for example, tidType "news" gives
        // "news_detail".
        return tidType+"_detail";
    }


    /**
     * 设置ads 数据
     */
    public void setAdsDetail_AdaEmp(AdsInterface adsInterface) {
        // Unlike setAdsDetail, this also clears the list when the ad has no id, so an ad without
        // an id shows nothing.
        if (adsInterface == null || adsInterface.get_id() == null) {
            setListDatas(null);
        } else {
            // The list has two entries: the ad first, then an empty AdBean.
            List<AdsInterface> listDatas_withNull = new ArrayList<>();
            listDatas_withNull.add(adsInterface);
            listDatas_withNull.add(new AdBean());
            setListDatas(listDatas_withNull);
        }
    }

    /**
     * 设置ads 数据
     */
    public void setAdsDetail(AdsInterface adsInterface) {
        if (adsInterface == null) {
            setListDatas(null);
        } else {
            List<AdsInterface> listDatas_withNull = new ArrayList<>();
            listDatas_withNull.add(adsInterface);
            listDatas_withNull.add(new AdBean());
            setListDatas(listDatas_withNull);
        }
    }
    @NonNull
    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View holder = new View(mContext);
        return new ViewHolder(holder);
    }

    @Override
    protected void onBindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each row bound here is a full-width bar 10 dp high in the divider colour.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BaseUtils.dip2px(mContext, 10)));
        holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.divider_line));
    }


    @Override
    protected int getPicWidth() {
        // The ad picture width, 97 dp, is converted to pixels for the superclass.
        return BaseUtils.dip2px(mContext, 97);
    }

    @Override
    protected boolean fromLife() {
        return true;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
