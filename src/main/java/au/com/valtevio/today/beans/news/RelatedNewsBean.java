/*
 * Holds one related article as plain get/set pairs, each reading or writing one field with no
 * checks or defaults, so every field is null until its setter runs. Being Serializable, a whole
 * instance can be written out and read back, provided the photo list it holds can be serialized as
 * well.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.interfaces.RevHotInterface;
import java.io.Serializable;
import java.util.List;

/**
 * An article related to the one shown (xgnews).
 */
public class RelatedNewsBean implements Serializable, RevHotInterface {
    /**
     * The leading underscore of _id carries into its accessors, get_id and set_id.
     */
    private String _id;
    private String title;
    /**
     * setPhoto stores the caller's list itself, not a copy, so later changes to that list show
     * through getPhoto.
     */
    private List<String> photo;
    private String posttime;
    private String source_name;
    private String annotation;
    private String doctype;
    /**
     * totalcount and comm_nums are text, so a caller wanting numbers must parse them and handle
     * null or non-numeric values.
     */
    private String totalcount;
    private String comm_nums;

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

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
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
}
