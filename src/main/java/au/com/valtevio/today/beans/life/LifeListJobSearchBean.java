/*
 * The search-result form of a job row: the shared row fields plus email, experience and nature,
 * all read-only since no setter exists. Unlike LifeListJobBean it has no top flag and no showtype
 * setter, and nature is a list rather than a single string, so the two types cannot stand in for
 * each other.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 搜索结果里 classify 167 的招聘帖；nature 在搜索结果里是 tid 数组。
 */
public class LifeListJobSearchBean extends BaseWithAds {

    private String _id;
    private String title;
    private String url;
    private List<String> photo;
    private String showtype;
    /**
     * Defaults to "" so an unassigned doctype is empty, not null.
     */
    private String doctype = "";
    private String source_name;
    private String changed;
    private String comm_nums;
    private String investor;
    private String email;
    private String experience;
    private List<String> nature;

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

    public String getEmail() {
        return email;
    }

    public String getExperience() {
        return experience;
    }

    public List<String> getNature() {
        return nature;
    }

    /**
     * Goes through get_id, so the base-type id always equals _id; get_iChanged does the same with
     * getChanged.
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
