/*
 * Adapts one special-topic item to the BaseWithAds contract so it can sit in the same lists as
 * other row types. Its own fields are stored as strings. The overrides either return those fields
 * or return null where the item has no such value, such as change time, investor and url.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.life.BaseWithAds;

import java.util.List;

public class SpecialTopicNewBean extends BaseWithAds {

    private String _id;
    private String title;
    private String classify;
    private String source_name;
    private String showtype;
    private String totalcount;
    private String posttime;
    private String photo;
    private String comm_nums;
    private String doctype;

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

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    @Override
    public String get_iChanged() {
        return null;
    }

    /**
     * Reuses _id as the item id, so get_iid and get_id always agree.
     */
    @Override
    public String get_iid() {
        return _id;
    }

    @Override
    public String getChanged() {
        return null;
    }

    @Override
    public String getShowtype() {
        return showtype;
    }

    @Override
    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name =  source_name;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    /**
     * photo is a single string here, so this setter stores it and getPic reads it back. The
     * inherited list-typed getPhoto below does not use it.
     */
    public void setPhoto(String pic) {
        this.photo = pic;
    }

    public String getPic() {
        return photo;
    }

    /**
     * Returns null instead of the stored photo, so callers of the shared contract get no image
     * list from this type and must use getPic.
     */
    @Override
    public List<String> getPhoto() {
        return null;
    }

    @Override
    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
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
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }


}
