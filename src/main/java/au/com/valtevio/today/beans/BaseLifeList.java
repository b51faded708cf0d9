package au.com.valtevio.today.beans;

import au.com.valtevio.today.beans.life.LifeDrainageBean;
import java.io.Serializable;
import java.util.List;

/**
 * A page of life posts: the rows, the pinned posts (topTopic) shown above them on the first page,
 * the guide entries for the list header, and is_page (1 when a next page exists).
 */
public class BaseLifeList<T> implements Serializable {
    private List<T> rows;
    private List<T> topTopic;
    private List<LifeDrainageBean> guide;
    private int is_page;

    /**
     * Untyped, as the list also carries the ads merged in between the posts (LifeAdBean).
     */
    public List getRows() {
        return rows;
    }

    public void setRows(List rows) {
        this.rows = rows;
    }

    public List<T> getTopTopic() {
        return topTopic;
    }

    public void setTopTopic(List<T> topTopic) {
        this.topTopic = topTopic;
    }

    public List<LifeDrainageBean> getGuide() {
        return guide;
    }

    public void setGuide(List<LifeDrainageBean> guide) {
        this.guide = guide;
    }

    public int getIs_page() {
        return is_page;
    }

    public void setIs_page(int is_page) {
        this.is_page = is_page;
    }
}
