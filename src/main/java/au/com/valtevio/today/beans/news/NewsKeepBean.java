/*
 * Holds one kept item as a BaseWithAds row, so favourites go through the same row handling as
 * other lists, and every field has a getter and a setter. Unlike the other rows in this package,
 * the value it reports through get_iChanged is created rather than changed.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.life.BaseWithAds;
import java.util.List;

/**
 * A kept (favourite) article or topic. created is when it was kept.
 */
public class NewsKeepBean extends BaseWithAds {
    private String _id;
    private String title;
    private String url;
    private List<String> photo;
    private String showtype;
    /**
     * doctype has no default here, while TakeawayIndexBean and YellowListBean start it at "", so
     * getDoctype can return null.
     */
    private String doctype;
    /**
     * type and pushtype sit beside doctype; this class keeps all three as raw strings and never
     * reads them itself.
     */
    private String type;
    private String pushtype;
    private String source_name;
    private String classify;
    private String path;
    /**
     * totalcount, comm_nums and created are strings. Callers must parse any count and should
     * expect null when a value is missing.
     */
    private String totalcount;
    private String comm_nums;
    private String investor;
    private String changed;
    private String created;

    /**
     * Returns _id directly rather than calling get_id, so an override of get_id in a subclass
     * would not change it.
     */
    public String get_iid() {
        return _id;
    }

    /**
     * Returns created, not changed, so code reading get_iChanged sees when the item was kept,
     * while getChanged still returns the changed field.
     */
    public String get_iChanged() {
        return created;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
