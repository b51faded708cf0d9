/*
 * Holds one related-video entry for the video page as plain fields, with a getter and setter for
 * each of the video's title, pictures, source, play time, link and counts. It extends BaseWithAds
 * and overrides that base's accessors so list code can read id, change marker, show type, doc
 * type, investor and url from it. The base id is this video's own _id, and both change accessors
 * read the single changed field.
 */
package au.com.valtevio.today.beans.video;

import java.util.List;

/**
 * A related video (xgvideo) of the video page.
 */
public class VideoXGBean extends au.com.valtevio.today.beans.life.BaseWithAds {
    private String _id;
    private String title;
    private List<String> photo;
    private String source_name;
    private String playtime;
    private String videourl;
    /**
     * All count values (totalcount, comm_nums, biglike, share_nums) are held as strings, so
     * callers doing arithmetic must parse them and handle null first.
     */
    private String totalcount;
    private String comm_nums;
    private String biglike;
    private String share_nums;
    private List<String> authorImage;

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

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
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

    public List<String> getAuthorImage() {
        return authorImage;
    }

    public String getShare_nums() {
        return share_nums;
    }

    public void setShare_nums(String share_nums) {
        this.share_nums = share_nums;
    }

    private String changed;
    private String showtype;
    private String doctype;

    /**
     * The base class's id accessor answers with this video's _id, so the id the shared list logic
     * sees is the same value get_id returns.
     */
    @Override
    public String get_iid() {
        return _id;
    }

    @Override
    public String getChanged() {
        return changed;
    }

    /**
     * Same value as getChanged, since both read the one changed field.
     */
    @Override
    public String get_iChanged() {
        return changed;
    }

    @Override
    public String getShowtype() {
        return showtype;
    }

    @Override
    public String getDoctype() {
        return doctype;
    }

    /**
     * investor and url are read only through the overridden base accessors below.
     */
    private String investor;
    private String url;

    @Override
    public String getInvestor() {
        return investor;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
