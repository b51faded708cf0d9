/*
 * A business-transfer listing row, also used for one search category; it declares no setters, so
 * every value comes from outside and is only read. Overridden getters expose the shared row fields
 * through BaseWithAds, while jiage, open_year, postor, videopic and isTop are specific to this
 * class.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 生活 —— 生意转让列表的一条（也是 classify 281 的搜索结果）。
 */
public class LifeListBusiBean extends BaseWithAds {

    private String _id;
    private String title;
    private String url;
    private List<String> photo;
    private String showtype;
    /**
     * Empty rather than null by default, so getDoctype yields "" when nothing is assigned.
     */
    private String doctype = "";
    private String source_name;
    private String changed;
    private String comm_nums;
    private String investor;
    private String jiage;
    private String open_year;
    private String postor;
    private String videopic;
    /**
     * Defaults to 0 when absent.
     */
    private int isTop;

    @Override
    public String get_id() {
        return _id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<String> getPhoto() {
        return photo;
    }

    @Override
    public String getShowtype() {
        return showtype;
    }

    @Override
    public String getDoctype() {
        return doctype;
    }

    @Override
    public String getSource_name() {
        return source_name;
    }

    @Override
    public String getChanged() {
        return changed;
    }

    @Override
    public String getComm_nums() {
        return comm_nums;
    }

    @Override
    public String getInvestor() {
        return investor;
    }

    public String getJiage() {
        return jiage;
    }

    public String getOpen_year() {
        return open_year;
    }

    public String getPostor() {
        return postor;
    }

    public String getVideopic() {
        return videopic;
    }

    public int getIsTop() {
        return isTop;
    }

    /**
     * Delegates to get_id, keeping the base-type id identical to _id; get_iChanged likewise goes
     * through getChanged.
     */
    @Override
    public String get_iid() {
        return get_id();
    }

    @Override
    public String get_iChanged() {
        return getChanged();
    }
}
