/*
 * Holds one item's fields as a plain mutable bean. Each private field has a public getter and
 * setter that store and return the value as given, with no validation or conversion. It implements
 * Serializable, so Java serialization can write an instance, provided the list held in photo is
 * itself serializable at runtime.
 */
package au.com.valtevio.today.beans.news;

import java.io.Serializable;
import java.util.List;

public class HotTopic implements Serializable {

    private String _id;
    private String title;
    private String url;
    private String width;
    private String height;
    private String status;
    /**
     * showtype and iskeep are ints, so they read 0 when never set. The String fields beside them,
     * such as comm_nums and keep_nums, stay null until set, so numeric use of those needs a null
     * check and a parse.
     */
    private int showtype;
    private String classify;
    private String comm_nums;
    private String keep_nums;
    private String keywords;
    private String softuid;
    private int iskeep;
    /**
     * setPhoto stores the caller's list reference and getPhoto returns that same reference, so a
     * change made through either side is seen by both; it is null until set.
     */
    private List<String> photo;
    /**
     * jump_type, jump_title and doctype start as empty strings, so on a fresh instance their
     * getters return "" rather than null until a setter is called. The other String fields start
     * null.
     */
    private String jump_type = "";
    private String jump_title = "";
    private String doctype = "";

    public String getJump_title() {
        return jump_title;
    }

    public void setJump_title(String jump_title) {
        this.jump_title = jump_title;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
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

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    public String getKeep_nums() {
        return keep_nums;
    }

    public void setKeep_nums(String keep_nums) {
        this.keep_nums = keep_nums;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSoftuid() {
        return softuid;
    }

    public void setSoftuid(String softuid) {
        this.softuid = softuid;
    }

    public int getIskeep() {
        return iskeep;
    }

    public void setIskeep(int iskeep) {
        this.iskeep = iskeep;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }
}
