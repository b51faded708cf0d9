/*
 * Configures a WithAdsAdapter for one ad slot, supplying the source tag, an optional name and a
 * static-source flag that the parent reads through overridden hooks. Both setters wrap a single ad
 * in a new one-element list before handing it to setListDatas, or pass null when there is no ad.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.interfaces.AdsInterface;
import au.com.valtevio.today.vadapters.WithAdsAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class ContentAdsAdapter extends WithAdsAdapter {
    private String adsFrom;
    /**
     * Defaults to false and is reported through adsFromStatic().
     */
    private boolean adsFromStatic = false;
    private String adsName;

    public ContentAdsAdapter(LayoutHelper layoutHelper, Activity context, String type) {
        super(layoutHelper, context);
        // The type string is what getAdsSource returns.
        this.adsFrom = type;
    }

    public ContentAdsAdapter(LayoutHelper layoutHelper, Activity context, String adsName, String type) {
        super(layoutHelper, context);
        this.adsName = adsName;
        this.adsFrom = type;
    }

    public void setAdsFromStatic(boolean adsFromStatic) {
        this.adsFromStatic = adsFromStatic;
    }

    /**
     * This stricter variant also treats an ad with a null id as no ad, passing null instead of a
     * list.
     */
    public void setAdsDetail_AdaEmp(AdsInterface adsInterface) {
        if (adsInterface == null || adsInterface.get_id() == null) {
            setListDatas(null);
        } else {
            List<AdsInterface> list = new ArrayList<>();
            list.add(adsInterface);
            setListDatas(list);
        }

    }

    public String getAdsName() {
        return adsName;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }

    /**
     * Only a null ad clears the data here; an ad with a null id is still wrapped and passed on.
     */
    public void setAdsDetail(AdsInterface adsInterface){
        if(adsInterface == null) {
            setListDatas(null);
        }else{
            List<AdsInterface> list = new ArrayList<>();
            list.add(adsInterface);
            setListDatas(list);
        }
    }
    @Override
    protected boolean adsFromStatic() {
        return adsFromStatic;
    }

    @Override
    protected String getAdsSource() {
        return adsFrom;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindView(@NonNull RecyclerView.ViewHolder holder, int position) {

    }
}
