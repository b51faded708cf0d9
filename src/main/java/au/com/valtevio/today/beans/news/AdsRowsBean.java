/*
 * Mutable data holder for one ad row; AppAdsBean keeps several independent lists of these. It uses
 * the same bare getter and setter pattern as AdsGroupBean and shares many of its field names.
 * Through group, one row can nest a list of AdsGroupBean sub-entries. No method checks or converts
 * anything, so String and List fields are null, and int fields are 0, until a setter runs.
 */
package au.com.valtevio.today.beans.news;

import java.util.List;

public class AdsRowsBean {
    /**
     * The id is an opaque String; it is not parsed as a number.
     */
    private String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * platform, showtype, title and similar fields are unvalidated Strings. An empty string and
     * null are distinct states, and the class does not reconcile them.
     */
    private String platform;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    private String showtype;

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String investor;

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    /**
     * Four fields are int: comm_nums, showtimes, height_show and doctype. Each reads 0 when
     * absent, so a real 0 cannot be distinguished from a missing value.
     */
    private int comm_nums;

    public int getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(int comm_nums) {
        this.comm_nums = comm_nums;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
     * width and height are Strings as in AdsGroupBean, while height_show further down is a
     * separate int. The class keeps no relation between them.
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

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * type and status are free Strings; no set of allowed values is defined here.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String contactway;

    public String getContactway() {
        return contactway;
    }

    public void setContactway(String contactway) {
        this.contactway = contactway;
    }

    private String ios_appid;

    public String getIos_appid() {
        return ios_appid;
    }

    public void setIos_appid(String ios_appid) {
        this.ios_appid = ios_appid;
    }

    /**
     * campaigntoken and providertoken are stored and returned unchanged; this class does nothing
     * else with them.
     */
    private String campaigntoken;

    public String getCampaigntoken() {
        return campaigntoken;
    }

    public void setCampaigntoken(String campaigntoken) {
        this.campaigntoken = campaigntoken;
    }

    private String providertoken;

    public String getProvidertoken() {
        return providertoken;
    }

    public void setProvidertoken(String providertoken) {
        this.providertoken = providertoken;
    }

    private String az_apk;

    public String getAz_apk() {
        return az_apk;
    }

    public void setAz_apk(String az_apk) {
        this.az_apk = az_apk;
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

    private String az_htimg;

    public String getAz_htimg() {
        return az_htimg;
    }

    public void setAz_htimg(String az_htimg) {
        this.az_htimg = az_htimg;
    }

    private String exp_games;

    public String getExp_games() {
        return exp_games;
    }

    public void setExp_games(String exp_games) {
        this.exp_games = exp_games;
    }

    private String jump_define;

    public String getJump_define() {
        return jump_define;
    }

    public void setJump_define(String jump_define) {
        this.jump_define = jump_define;
    }

    /**
     * groupnums is a String, and nothing here ties it to the actual size of group, so the two can
     * disagree.
     */
    private String groupnums;

    public String getGroupnums() {
        return groupnums;
    }

    public void setGroupnums(String groupnums) {
        this.groupnums = groupnums;
    }

    private int showtimes;

    public int getShowtimes() {
        return showtimes;
    }

    public void setShowtimes(int showtimes) {
        this.showtimes = showtimes;
    }

    private int height_show;

    public int getHeight_show() {
        return height_show;
    }

    public void setHeight_show(int height_show) {
        this.height_show = height_show;
    }

    /**
     * doctype is an int here. BigNewsBean, GuideAdBean and GuideSectionBean return doctype as a
     * String, so a value moved between these types needs explicit conversion.
     */
    private int doctype;

    public int getDoctype() {
        return doctype;
    }

    public void setDoctype(int doctype) {
        this.doctype = doctype;
    }

    /**
     * The same ad_space String field also appears on AirwinAdBean.
     */
    private String ad_space;

    public String getAd_space() {
        return ad_space;
    }

    public void setAd_space(String ad_space) {
        this.ad_space = ad_space;
    }

    private String space_type;

    public String getSpace_type() {
        return space_type;
    }

    public void setSpace_type(String space_type) {
        this.space_type = space_type;
    }

    /**
     * The list reference is stored as given and returned as is. Mutations through a caller's copy
     * of the reference change this row's photos.
     */
    private List<String> photo;

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    /**
     * group_photo is a list separate from photo. Both are held by reference and read null until
     * set.
     */
    private List<String> group_photo;

    public List<String> getGroup_photo() {
        return group_photo;
    }

    public void setGroup_photo(List<String> group_photo) {
        this.group_photo = group_photo;
    }

    /**
     * These are the nested entries of this row. The list is stored as passed, may be null or
     * empty, and its elements are not checked.
     */
    private List<AdsGroupBean> group;

    public List<AdsGroupBean> getGroup() {
        return group;
    }

    public void setGroup(List<AdsGroupBean> group) {
        this.group = group;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * ad_cover and ad_logo mirror the same-named fields on AdsGroupBean, so a row and each of its
     * group entries can carry their own values.
     */
    private String ad_cover;

    public String getAd_cover() {
        return ad_cover;
    }

    public void setAd_cover(String ad_cover) {
        this.ad_cover = ad_cover;
    }

    private String ad_logo;

    public String getAd_logo() {
        return ad_logo;
    }

    public void setAd_logo(String ad_logo) {
        this.ad_logo = ad_logo;
    }
}
