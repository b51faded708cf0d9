package au.com.valtevio.today.beans;

import au.com.valtevio.today.beans.life.BaseWithAds;
import java.io.Serializable;
import java.util.List;

/**
 * A single picture ad (slide or picture page).
 */
public class OneAdsBean extends BaseWithAds implements Serializable {
    private String _id;
    private String title;
    private String url;
    private List<String> photo;
    private String showtype;
    private String comm_nums;
    private String investor;
    private String posttime;
    private String doctype;
    private String source_name;

    public String get_iid() {
        return _id;
    }

    public String getChanged() {
        return posttime;
    }

    public String get_iChanged() {
        return posttime;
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

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }
}
