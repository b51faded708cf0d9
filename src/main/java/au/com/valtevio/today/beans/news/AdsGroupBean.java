/*
 * Plain mutable data holder for one entry in an ad row's group list; AdsRowsBean.getGroup returns
 * a list of these. Each field is a private value with a public getter and setter and nothing else.
 * No method validates, converts or defaults a value, so every String and List field reads null,
 * and the single int field reads 0, until its setter runs. Accessor names copy the field names
 * exactly, underscores included (get_id, getComm_nums), so the bean property names equal the field
 * names.
 */
package au.com.valtevio.today.beans.news;

import java.util.List;

public class AdsGroupBean {
    /**
     * The identifier is kept as an opaque String; no numeric parsing or format check happens here.
     */
    private String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    private String videourl;

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    private String showtype;

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    /**
     * This is the only int field in the class. When never set it reads 0, not null, so an absent
     * count cannot be told apart from a real zero, unlike click_nums and share_nums, which are
     * Strings and read null.
     */
    private int comm_nums;

    public int getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(int comm_nums) {
        this.comm_nums = comm_nums;
    }

    private String click_nums;

    public String getClick_nums() {
        return click_nums;
    }

    public void setClick_nums(String click_nums) {
        this.click_nums = click_nums;
    }

    private String share_nums;

    public String getShare_nums() {
        return share_nums;
    }

    public void setShare_nums(String share_nums) {
        this.share_nums = share_nums;
    }

    /**
     * Held as a String, not a boolean; the class never interprets its value, so callers decide
     * which texts count as on or off.
     */
    private String is_wifiplay;

    public String getIs_wifiplay() {
        return is_wifiplay;
    }

    public void setIs_wifiplay(String is_wifiplay) {
        this.is_wifiplay = is_wifiplay;
    }

    private String exp_games;

    public String getExp_games() {
        return exp_games;
    }

    public void setExp_games(String exp_games) {
        this.exp_games = exp_games;
    }

    /**
     * width and height are Strings. A caller needing numeric sizes must parse them and handle null
     * or non-numeric text itself.
     */
    private String width;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    private String height;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }


    /**
     * The setter stores the given list reference and the getter returns that same reference.
     * Changes made through either side are therefore visible to the other, and the field is null
     * until set.
     */
    private List<String> photo;

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * jump_define, jump_title and jump_type are independent Strings; nothing here requires them to
     * be set together or checks that they agree.
     */
    private String jump_define;

    public String getJump_define() {
        return jump_define;
    }

    public void setJump_define(String jump_define) {
        this.jump_define = jump_define;
    }

    private String jump_title;

    public String getJump_title() {
        return jump_title;
    }

    public void setJump_title(String jump_title) {
        this.jump_title = jump_title;
    }

    private String jump_type;

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    /**
     * The az_ fields are separate Strings with no link between them in this class.
     */
    private String az_apk;

    public String getAz_apk() {
        return az_apk;
    }

    public void setAz_apk(String az_apk) {
        this.az_apk = az_apk;
    }

    private String az_htimg;

    public String getAz_htimg() {
        return az_htimg;
    }

    public void setAz_htimg(String az_htimg) {
        this.az_htimg = az_htimg;
    }

    private String az_page;

    public String getAz_page() {
        return az_page;
    }

    public void setAz_page(String az_page) {
        this.az_page = az_page;
    }

    private String az_url;

    public String getAz_url() {
        return az_url;
    }

    public void setAz_url(String az_url) {
        this.az_url = az_url;
    }

    private String ad_logo;

    public String getAd_logo() {
        return ad_logo;
    }

    public void setAd_logo(String ad_logo) {
        this.ad_logo = ad_logo;
    }

    private String ad_cover;

    public String getAd_cover() {
        return ad_cover;
    }

    public void setAd_cover(String ad_cover) {
        this.ad_cover = ad_cover;
    }

}
