/*
 * Holds fourteen string fields for one item as a Serializable bean, each with a getter and setter
 * that store and return the value unchanged. Unlike the list-based photo in HotTopic and
 * RowsEntity, photo here is a single String. Values that read like counts or flags are kept as
 * text, so callers must parse them.
 */
package au.com.valtevio.today.beans.news;

import java.io.Serializable;

public class SpecialColumnBean implements Serializable {

    private String _id;
    private String title;
    private String classify;
    private String source_name;
    /**
     * totalcount and comm_nums are strings that stay null until set, so any numeric use needs both
     * a null check and a parse.
     */
    private String totalcount;
    private String posttime;
    /**
     * photo is one string, not a list, so code that moves values between this bean and the
     * list-based photo fields must convert between the two.
     */
    private String photo;
    private String comm_nums;
    private String brief;
    /**
     * is_hot and is_today are stored as text rather than booleans, so tests on them must compare
     * string values.
     */
    private String is_hot;
    private String name;
    private String pictitle;
    private String is_today;
    private String doctype;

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

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictitle() {
        return pictitle;
    }

    public void setPictitle(String pictitle) {
        this.pictitle = pictitle;
    }

    public String getIs_today() {
        return is_today;
    }

    public void setIs_today(String is_today) {
        this.is_today = is_today;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }
}
