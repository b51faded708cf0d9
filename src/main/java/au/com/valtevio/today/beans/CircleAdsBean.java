package au.com.valtevio.today.beans;

import java.util.List;

/**
 * A block of circle posts placed in the news list (quanzi_1).
 */
public class CircleAdsBean extends BaseAdRowBean {
    private List<CircleAdsRow> adsRowList;

    public List<CircleAdsRow> getAdsRowList() {
        return adsRowList;
    }

    public void setAdsRowList(List<CircleAdsRow> adsRowList) {
        this.adsRowList = adsRowList;
    }

}
