/*
 * Holds one news entry with its comment count, photos and commenter avatars, and fills in the
 * BaseWithAds accessors so it can be used wherever that base type is expected. Most overrides
 * return fields set through the setters here; get_iChanged, getChanged, getUrl and getInvestor
 * return null, and get_iid reuses _id.
 */
package au.com.valtevio.today.beans.comment;

import au.com.valtevio.today.beans.life.BaseWithAds;

import java.util.List;

public class HotCommetNews extends BaseWithAds {
    private String _id;
    private String doctype;
    private String title;
    private String source_name;
    private String comm_nums;
    /**
     * Kept as an int here and handed out as a String by getShowtype.
     */
    private int showtype;
    private List<String> photo; //图片

    private List<String> avatars;  //评论头像

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    @Override
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    @Override
    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    @Override
    public String get_iChanged() {
        // No such value is kept in this type, so callers of this accessor get null.
        return null;
    }

    @Override
    public String get_iid() {
        // Returns the same field as get_id, so both ids always agree.
        return _id;
    }

    @Override
    public String getChanged() {
        return null;
    }

    @Override
    public String getShowtype() {

        // Concatenation gives the decimal text, so 2 becomes "2"; an unset field gives "0", never
        // null.
        return showtype + "";
    }

    public void setShowtype(int showtype) {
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
    public String getUrl() {
        return null;
    }

    @Override
    public String getInvestor() {
        return null;
    }
}
