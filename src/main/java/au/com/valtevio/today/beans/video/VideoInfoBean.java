/*
 * Holds one video's details as sixteen text fields, each with a getter and a setter that store the
 * value unchanged and apply no checks, so any field may be null.
 */
package au.com.valtevio.today.beans.video;

/**
 * The video shown on the video page (info of video/detail).
 */
public class VideoInfoBean {
    private String _id;
    private String title;
    /**
     * photo and authorImage are single strings here, while VideoBean keeps them as lists, so
     * moving data between the two needs one element picked out or a string wrapped in a list.
     */
    private String photo;
    private String source_name;
    private String authorName;
    private String authorImage;
    /**
     * changed is text here, unlike the long used in RowsBean.
     */
    private String changed;
    private String doctype;
    private String path;
    private String videourl;
    /**
     * playtime is text, and nothing here parses it into a duration.
     */
    private String playtime;
    /**
     * totalcount, comm_nums and biglike are text, so parse them and handle null before counting.
     */
    private String totalcount;
    private String comm_nums;
    private String biglike;
    /**
     * iskeep is text rather than a boolean.
     */
    private String iskeep;
    /**
     * keywords is a single string, and nothing in this class splits it.
     */
    private String keywords;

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(String authorImage) {
        this.authorImage = authorImage;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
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

    public String getIskeep() {
        return iskeep;
    }

    public void setIskeep(String iskeep) {
        this.iskeep = iskeep;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
