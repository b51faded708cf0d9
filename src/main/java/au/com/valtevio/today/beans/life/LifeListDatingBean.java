/*
 * Holds one dating listing on top of BaseWithAds, with plain fields and accessors. get_iid and
 * get_iChanged forward to get_id and getChanged, so code that reads listings through those methods
 * gets the same id and changed value. photo is a string list, and status is kept as a String
 * rather than an int.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

public class LifeListDatingBean extends BaseWithAds{

    private String _id;
    private String title;
    private String mobile;
    private String changed;
    private String comm_nums;
    private String url;
    private String status;
    private String showtype;
    private String investor;
    private String source_name;
    /**
     * Starts as "" rather than null, so getDoctype returns an empty string until setDoctype runs.
     */
    private String doctype = "";


    /**
     * Forwards to get_id, so both return the same id.
     */
    @Override
    public String get_iid() {
        return get_id();
    }

    @Override
    public String get_iChanged() {
        return getChanged();
    }

    /**
     * Declared mid-class; as a primitive int it reads 0 until setIsTop is called.
     */
    private int isTop;

    @Override
    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    private List<String> photo;

    @Override
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only mobile is stored; this listing has no separate telephone field.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    @Override
    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    @Override
    public String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    @Override
    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }


    @Override
    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    @Override
    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }
}
