/*
 * Holds the JSON fields shared by the ad and circle rows that sit in a news list, as a base the
 * concrete row beans extend. Several getters are aliases over one field: getChanged and
 * get_iChanged return posttime, getTraceId and getTrace_id return trace_id, getTraceInfo and
 * getTrace_info return trace_info, and get_iid returns _id. Nothing is computed; each getter
 * returns its field exactly as last set.
 */
package au.com.valtevio.today.beans;

import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import java.util.List;

/**
 * The fields and accessors that the ad and circle rows of a news list share.
 */
public abstract class BaseAdRowBean extends BaseWithAds implements RowsBeanInterface {
    private String _id;
    /**
     * The row's pictures. No default is assigned, so this is null until set.
     */
    private List<String> photo;
    private String annotation;
    private String annotation_name;
    /**
     * The comment count is kept as text, not a number, so it may be null or non-numeric.
     */
    private String comm_nums;
    private String doctype;
    private String investor;
    /**
     * The only time field: getPosttime, getChanged and get_iChanged all read it.
     */
    private String posttime;
    private String showtype;
    private String source_name;
    private String title;
    /**
     * Kept as text, like comm_nums.
     */
    private String totalcount;
    private String trace_id;
    private String trace_info;
    private String url;

    public String getAnnotation() {
        return annotation;
    }

    public String getAnnotation_name() {
        return annotation_name;
    }

    public String getChanged() {
        return posttime;
    }

    public String getComm_nums() {
        return comm_nums;
    }

    public String getDoctype() {
        return doctype;
    }

    public String getInvestor() {
        return investor;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getShowtype() {
        return showtype;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalcount() {
        return totalcount;
    }

    /**
     * Same value as getTrace_id under a camel-case name, so callers using either naming style read
     * the one trace_id field.
     */
    public String getTraceId() {
        return trace_id;
    }

    /**
     * Same value as getTrace_info, the camel-case counterpart of that getter.
     */
    public String getTraceInfo() {
        return trace_info;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public String getTrace_info() {
        return trace_info;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns posttime, the same value as getChanged and getPosttime.
     */
    public String get_iChanged() {
        return posttime;
    }

    public String get_id() {
        return _id;
    }

    /**
     * The row's own id serves as its item id, and posttime as its change time.
     */
    public String get_iid() {
        return _id;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public void setAnnotation_name(String annotation_name) {
        this.annotation_name = annotation_name;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setTrace_info(String trace_info) {
        this.trace_info = trace_info;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
