/*
 * A search-result row that carries only the ten fields shared by life rows and no extras of its
 * own; every getter overrides BaseWithAds and there are no setters, so its values are only read.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 搜索结果里 classify 164 的帖子，按普通分类信息行显示。
 */
public class LifeListForRentSearchBean extends BaseWithAds {

    private String _id;
    private String title;
    private String url;
    private List<String> photo;
    private String showtype;
    /**
     * Empty by default, so getDoctype yields "" when nothing assigns it.
     */
    private String doctype = "";
    private String source_name;
    private String changed;
    private String comm_nums;
    private String investor;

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

    /**
     * Returns get_id, so the base-type id and _id cannot differ; get_iChanged mirrors getChanged
     * the same way.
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
