package au.com.valtevio.today.beans;

import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import java.util.List;

/**
 * A list ad. gid is the id of the ad group it was taken from; tid is the channel it shows in.
 */
public class AdBean extends BaseWithAds implements RowsBeanInterface {
    private String _id;
    private String gid;
    private int tid;
    private String title;
    private String url;
    private List<String> photo;
    private String showtype;
    private String comm_nums;
    private String investor;
    private String posttime;
    private String source_name;
    private String doctype;
    private String totalcount;
    private String annotation;
    private String annotation_name;
    private String trace_id;
    private String trace_info;

    /**
     * The row's own id serves as its item id, and posttime as its change time.
     */
    public String get_iid() {
        return _id;
    }

    public String getChanged() {
        return posttime;
    }

    public String get_iChanged() {
        return posttime;
    }

    public String getTraceId() {
        return trace_id;
    }

    public String getTraceInfo() {
        return trace_info;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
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

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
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

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public String getAnnotation_name() {
        return annotation_name;
    }

    public void setAnnotation_name(String annotation_name) {
        this.annotation_name = annotation_name;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getTrace_info() {
        return trace_info;
    }

    public void setTrace_info(String trace_info) {
        this.trace_info = trace_info;
    }
}
