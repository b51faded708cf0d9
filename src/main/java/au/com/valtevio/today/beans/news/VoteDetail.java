/*
 * Pairs one vote's VoteBean (info) with a list of HotNewsBean items. Both are plain nullable
 * fields, set and read without checks.
 */
package au.com.valtevio.today.beans.news;

import java.util.List;

public class VoteDetail {
    private VoteBean info;
    private List<HotNewsBean> hotnews;

    public VoteBean getInfo() {
        return info;
    }

    public void setInfo(VoteBean info) {
        this.info = info;
    }

    public List<HotNewsBean> getHotnews() {
        return hotnews;
    }

    public void setHotnews(List<HotNewsBean> hotnews) {
        this.hotnews = hotnews;
    }
}
