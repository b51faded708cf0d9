/*
 * A BaseWithAds item built from plain String fields, with fixed identity and change hooks. get_iid
 * returns the same value as get_id, and getChanged and get_iChanged always return "0". Unlike its
 * sibling beans, doctype starts as "" rather than null.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.life.BaseWithAds;

import java.util.List;

public class BigNewsBean extends BaseWithAds {

    private String _id;
    private String title;
    private String status;
    private String url;
    private List<String> photo;
    private String showtype;
    /**
     * Initialised to "" so that getDoctype returns empty text, not null, when no setter has run.
     */
    private String doctype = "";
    private String investor;
    /**
     * comm_nums is a String here, whereas AdsRowsBean stores the same-named value as an int.
     */
    private String comm_nums;
    private String source_name;

    @Override
    public String get_iid() {
        return get_id();
    }

    @Override
    public String getChanged() {
        // The constant "0" is returned regardless of state. get_iChanged delegates here, so it
        // also always yields "0".
        return "0";
    }

    @Override
    public String get_iChanged() {
        return getChanged();
    }

    @Override
    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    /**
     * get_iid delegates here, so both return null until set_id is called.
     */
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    @Override
    public String getShowtype() {
        return showtype;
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

    @Override
    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }
}
