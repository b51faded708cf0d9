/*
 * Extends AdBean with a single ad_space String, also found on AdsRowsBean, without overriding
 * anything inherited.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.AdBean;

public class AirwinAdBean extends AdBean {
    private String ad_space;

    public String getAd_space() {
        return ad_space;
    }

    public void setAd_space(String ad_space) {
        this.ad_space = ad_space;
    }
}
