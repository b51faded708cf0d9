/*
 * A rent listing row that serves two roles: its list-row overrides let it sit among other life
 * rows, and its LifeListVedio overrides feed a video page with date, price, video source, cover,
 * description, path and contact details. Several video getters rename fields, so getPrice returns
 * the same jiage as getJiage and getPhone returns mobile. Only showtype can be reassigned later.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 生活 —— 求出租（bread/rent）列表的一条；出租列表的视频模式（JUSTVIDEO）把它作视频页的一页。
 */
public class LifeListRentBean extends LifeListVedio {

    private String _id;
    private String title;
    private String url;
    private List<String> photo;
    private String showtype;
    /**
     * Empty by default, so getDoctype returns "" rather than null when unassigned.
     */
    private String doctype = "";
    private String source_name;
    private String changed;
    private String comm_nums;
    private String investor;
    private String huxing;
    private String jiage;
    private String source;
    private String indate;
    private String train_station;
    private String videopic;
    private String video;
    private String aboutme;
    private String path;
    private String mobile;
    private String weixin;
    /**
     * A boxed Double, so a row without a distance yields null from getDistance, and unboxing that
     * null without a check throws a NullPointerException.
     */
    private Double distance;
    /**
     * Reads as 0 when absent.
     */
    private int isTop;

    @Override
    public String get_id() {
        return _id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<String> getPhoto() {
        return photo;
    }

    @Override
    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    @Override
    public String getDoctype() {
        return doctype;
    }

    @Override
    public String getSource_name() {
        return source_name;
    }

    @Override
    public String getChanged() {
        return changed;
    }

    @Override
    public String getComm_nums() {
        return comm_nums;
    }

    @Override
    public String getInvestor() {
        return investor;
    }

    public String getHuxing() {
        return huxing;
    }

    public String getJiage() {
        return jiage;
    }

    public String getSource() {
        return source;
    }

    public String getIndate() {
        return indate;
    }

    public String getTrain_station() {
        return train_station;
    }

    public String getVideopic() {
        return videopic;
    }

    public Double getDistance() {
        return distance;
    }

    public int getIsTop() {
        return isTop;
    }

    @Override
    public String get_iid() {
        return get_id();
    }

    @Override
    public String get_iChanged() {
        return getChanged();
    }

    /** The video page's date line: the move-in date. */
    @Override
    public String getYear() {
        return indate;
    }

    /**
     * Same value as getJiage, exposed under the video page's name.
     */
    @Override
    public String getPrice() {
        return jiage;
    }

    @Override
    public String getVideoSrc() {
        return video;
    }

    /** The first photo, else videopic. */
    @Override
    public String getVideoCover() {
        // Checks null before isEmpty so a missing list does not throw. Example: photo
        // ["a.jpg","b.jpg"] gives "a.jpg"; an empty list or null falls back to videopic, which may
        // itself be null.
        return photo != null && !photo.isEmpty() ? photo.get(0) : videopic;
    }

    @Override
    public String getAboutMe() {
        return aboutme;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getPhone() {
        return mobile;
    }

    @Override
    public String getWeix() {
        return weixin;
    }
}
