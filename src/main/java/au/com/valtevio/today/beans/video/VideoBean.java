package au.com.valtevio.today.beans.video;

import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.interfaces.VideoBeanInterface;
import java.util.List;

/**
 * A video of a list or a video block.
 */
public class VideoBean extends BaseWithAds implements VideoBeanInterface {
    private String _id;
    private String title;
    private String url;
    private List<String> photo;
    private String showtype;
    private String doctype;
    private String source_name;
    private String posttime;
    private String totalcount;
    private String comm_nums;
    private String biglike;
    private String annotation;
    private String annotation_name;
    private String authorName;
    private List<String> authorImage;
    private String investor;
    private String path;
    private String playtime;
    private String videourl;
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

    /**
     * The video of a news list row, for opening the video page.
     */
    public static VideoBean getVideoBeanFromHPLR(HomePageListRowsBean row) {
        VideoBean bean = new VideoBean();
        bean.set_id(row.get_id());
        bean.setTitle(row.getTitle());
        bean.setUrl(row.getUrl());
        bean.setPhoto(row.getPhoto());
        bean.setShowtype(row.getShowtype());
        bean.setDoctype(row.getDoctype());
        bean.setSource_name(row.getSource_name());
        bean.setPosttime(row.getPosttime());
        bean.setTotalcount(row.getTotalcount());
        bean.setComm_nums(row.getComm_nums());
        bean.setBiglike(row.getBiglike());
        bean.setAnnotation(row.getAnnotation());
        bean.setAnnotation_name(row.getAnnotation_name());
        bean.setAuthorName(row.getAuthorName());
        bean.setAuthorImage(row.getAuthorImage());
        bean.setPath(row.getPath());
        bean.setPlaytime(row.getPlaytime());
        bean.setVideourl(row.getVideourl());
        bean.setTrace_id(row.getTraceId());
        bean.setTrace_info(row.getTraceInfo());
        return bean;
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

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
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

    public String getBiglike() {
        return biglike;
    }

    public void setBiglike(String biglike) {
        this.biglike = biglike;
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

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public List<String> getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(List<String> authorImage) {
        this.authorImage = authorImage;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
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
