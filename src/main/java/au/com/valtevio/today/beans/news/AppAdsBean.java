/*
 * Groups the ad data for one response: a numeric interval, one AdBean, a list of AdBean
 * subclasses, four separate lists of AdsRowsBean, and two raw fastjson JSONObject values. It only
 * stores and returns references. No list is created, copied or checked, so each getter returns
 * null until its setter is called.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.AdBean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class AppAdsBean {
    /**
     * interval reads 0 when unset; the class assigns it no unit or range.
     */
    private int interval;
    private AdBean topnews;
    private List<AirwinAdBean> airwin_ads;
    /**
     * These four lists share the AdsRowsBean element type but are held independently. Nothing
     * merges, orders or deduplicates them, so the same row may appear in more than one.
     */
    private List<AdsRowsBean> dealmoon_ads;
    private List<AdsRowsBean> rows;
    private List<AdsRowsBean> space_rows;
    private List<AdsRowsBean> appin_rows;
    /**
     * Kept as an untyped JSONObject rather than a bean. Readers must pull values by key and handle
     * missing keys or wrong types themselves.
     */
    private JSONObject quanzi_1;
    private JSONObject quanzi_2;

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

    public AdBean getTopnews() {
        return topnews;
    }

    public void setTopnews(AdBean topnews) {
        this.topnews = topnews;
    }

    public List<AirwinAdBean> getAirwin_ads() {
        return airwin_ads;
    }

    public void setAirwin_ads(List<AirwinAdBean> airwin_ads) {
        this.airwin_ads = airwin_ads;
    }

    public JSONObject getQuanzi_1() {
        return quanzi_1;
    }

    public void setQuanzi_1(JSONObject quanzi_1) {
        this.quanzi_1 = quanzi_1;
    }

    public JSONObject getQuanzi_2() {
        return quanzi_2;
    }

    public void setQuanzi_2(JSONObject quanzi_2) {
        this.quanzi_2 = quanzi_2;
    }
}
