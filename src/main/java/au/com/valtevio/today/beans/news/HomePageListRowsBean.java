/*
 * Holds one news-list row on top of BaseAdRowBean and also implements VideoBeanInterface, so it
 * can stand wherever either supertype is expected. Every field is a plain mutable property with a
 * getter and a setter. Counts such as biglike and keep_nums stay strings, so any arithmetic must
 * parse them first. Nested VideoBean items travel in rows and attached comments in comment_sms.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.BaseAdRowBean;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.interfaces.VideoBeanInterface;
import java.util.List;

/**
 * A row of a news list: an article, a video, a post (tucao) or an ad turned into a row (fromAds).
 * fromAds is set on the device; like (true while not yet liked) comes from the server and is set false by a like.
 */
public class HomePageListRowsBean extends BaseAdRowBean implements VideoBeanInterface {
    private String changed;
    /**
     * biglike, keep_nums and iskeep arrive as strings. Parsing them with Integer.parseInt throws
     * NumberFormatException on null or non-digit text, so callers must guard first.
     */
    private String biglike;
    private String keep_nums;
    private String iskeep;
    private String anonymousPhoto;
    private String author;
    /**
     * getAuthorImage hands back the stored list itself, so changes made through it affect this
     * row; it is null until set.
     */
    private List<String> authorImage;
    private String authorName;
    private String description;
    private String device;
    private String address;
    private String distance;
    /**
     * is_user and ishide are strings, not booleans, so a test must compare text, calling equals on
     * a literal so that a null field does no harm.
     */
    private String is_user;
    private String ishide;
    /**
     * istop is a primitive int, so it reads 0 when never set, while the string fields read null.
     */
    private int istop;
    private String path;
    private String playtime;
    private String videourl;
    private String video_id;
    /**
     * pos, topic and vitem are kept as raw strings; this class never interprets them.
     */
    private String pos;
    private String topic;
    private String vitem;
    private List<CommentBean> comment_sms;
    /**
     * setRows stores the given reference without copying it.
     */
    private List<VideoBean> rows;
    /**
     * A primitive boolean, so a row built locally without a value starts false.
     */
    private boolean like;
    /**
     * Defaults to false, so a row counts as a server row unless setFromAds(true) is called.
     */
    private boolean fromAds;

    /**
     * Returns the same field as getChanged, so setChanged updates both and nothing here lets them
     * differ.
     */
    public String get_iChanged() {
        return changed;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getBiglike() {
        return biglike;
    }

    public void setBiglike(String biglike) {
        this.biglike = biglike;
    }

    public String getKeep_nums() {
        return keep_nums;
    }

    public void setKeep_nums(String keep_nums) {
        this.keep_nums = keep_nums;
    }

    public String getIskeep() {
        return iskeep;
    }

    public void setIskeep(String iskeep) {
        this.iskeep = iskeep;
    }

    public String getAnonymousPhoto() {
        return anonymousPhoto;
    }

    public void setAnonymousPhoto(String anonymousPhoto) {
        this.anonymousPhoto = anonymousPhoto;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<String> getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(List<String> authorImage) {
        this.authorImage = authorImage;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIs_user() {
        return is_user;
    }

    public void setIs_user(String is_user) {
        this.is_user = is_user;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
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

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getVitem() {
        return vitem;
    }

    public void setVitem(String vitem) {
        this.vitem = vitem;
    }

    public List<CommentBean> getComment_sms() {
        return comment_sms;
    }

    public void setComment_sms(List<CommentBean> comment_sms) {
        this.comment_sms = comment_sms;
    }

    public List<VideoBean> getRows() {
        return rows;
    }

    public void setRows(List<VideoBean> rows) {
        this.rows = rows;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isFromAds() {
        return fromAds;
    }

    public void setFromAds(boolean fromAds) {
        this.fromAds = fromAds;
    }
}
