/*
 * Groups several lists of AdsRowsBean, an int interval and a single LifeAdBean under one object,
 * with plain getters and setters and no logic of its own; unlike the neighbouring beans it does
 * not implement Serializable.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.LifeAdBean;

import java.util.List;

public class LifeAdsBean {
    /**
     * interval reads 0 when never set, while the list fields and topnews read null until set; the
     * setters keep the caller's references rather than copying them.
     */
    private int interval;
    private List<AdsRowsBean> space_rows;
    private List<AdsRowsBean> appin_rows;
    private List<AdsRowsBean> dealmoon_ads;
    private List<AdsRowsBean> rows;
    private LifeAdBean topnews;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public List<AdsRowsBean> getSpace_rows() {
        return space_rows;
    }

    public void setSpace_rows(List<AdsRowsBean> space_rows) {
        this.space_rows = space_rows;
    }

    public List<AdsRowsBean> getAppin_rows() {
        return appin_rows;
    }

    public void setAppin_rows(List<AdsRowsBean> appin_rows) {
        this.appin_rows = appin_rows;
    }

    public List<AdsRowsBean> getDealmoon_ads() {
        return dealmoon_ads;
    }

    public void setDealmoon_ads(List<AdsRowsBean> dealmoon_ads) {
        this.dealmoon_ads = dealmoon_ads;
    }

    public List<AdsRowsBean> getRows() {
        return rows;
    }

    public void setRows(List<AdsRowsBean> rows) {
        this.rows = rows;
    }

    public LifeAdBean getTopnews() {
        return topnews;
    }

    public void setTopnews(LifeAdBean topnews) {
        this.topnews = topnews;
    }
}
