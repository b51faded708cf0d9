/*
 * Holds the detail of one news article: text, source, author, media lists, counters, like users,
 * commodities, subjects and city titles, and is Serializable so it can be written whole. Values
 * arrive through setters and leave through getters, with no logic shared between fields. Many
 * strings start as "" and three lists start empty, so an untouched bean reads empty rather than
 * null, while other fields stay null until set. getUid, getBiglike and getDislike replace a value
 * that BaseUtils.isEmptyStr calls empty with "0" and write it back, and getIsvote maps null to ""
 * without writing.
 */
package au.com.valtevio.today.beans.content;

import au.com.valtevio.today.beans.comment.Commodity;
import au.com.valtevio.today.beans.comment.LikeUsersBean;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.utils.BaseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsContentBean implements Serializable {

    private String _id;
    private String title;
    private String classify;
    private String author;
    /**
     * Starts as "0"; a setter may put an empty value back, which getUid then resets.
     */
    private String uid = "0";
    private String status;
    private String comment;
    private String created;
    private String posttime;
    private String copyright;
    private String source_name;
    /**
     * Several strings, such as source_url, videourl, favoriteNum, keep_nums and address, start as
     * "", so reading them before any set gives "" rather than null.
     */
    private String source_url = "";
    private String sourcename;
    private String path;
    private String iskeep;
    private String totalcount;
    private String doctype;
    private String videourl = "";
    private String favoriteNum = "";
    private String keep_nums = "";
    /**
     * Java serialization of this bean fails with NotSerializableException unless Customer and the
     * element types of newslike, sp and subjects are Serializable too.
     */
    private Customer customer;
    private String description;
    /**
     * These four lists have no default and stay null until set, unlike newslike, sp and subjects.
     */
    private List<String> photocontent;
    private List<String> photo;
    private List<String> keywords;
    private List<String> authorImage;

    private String favorite = "";
    /**
     * An int, so an unset value reads 0, while biglike and dislike are counter strings starting at
     * "0".
     */
    private int islike;
    private String biglike = "0";
    private String dislike = "0";
    private String vitem = "";
    private String isframe = "";

    /**
     * Created up front so getNewslike returns an empty list, not null, until setNewslike replaces
     * it.
     */
    private List<LikeUsersBean> newslike = new ArrayList<>();

    /**
     * The comment count is kept as text starting at "", not as a number, so callers must parse it
     * themselves.
     */
    private String comm_nums = "";
    private String external_links;
    private String isvote;
    private String dealId;
    private String softuid = "";
    private String distance = "";
    private String device = "";
    private String address = "";


    private String universalLink = "";
    private String ishide = "";
    private String changed;
    private String content;
    /**
     * getSp and getSubjects hand out these same list objects, so edits made through them change
     * this bean.
     */
    private List<Commodity> sp = new ArrayList<>();
    private List<NewsNaviBean> subjects = new ArrayList<>();

    /**
     * Null until set, so check it before calling getTitltByCity on it.
     */
    private CityTitle city_title;

    /**
     * isexclu and share_nums have no default and read null until set, unlike comm_nums and
     * keep_nums, which start as "".
     */
    private String isexclu;

    private String share_nums;

    public String getSoftuid() {
        return softuid;
    }

    public void setSoftuid(String softuid) {
        this.softuid = softuid;
    }

    public String getIsframe() {
        return isframe;
    }

    public void setIsframe(String isframe) {
        this.isframe = isframe;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public List<NewsNaviBean> getSubjects() {
        return subjects;
    }

    /**
     * Replaces the list outright; a null argument makes getSubjects return null.
     */
    public void setSubjects(List<NewsNaviBean> subjects) {
        this.subjects = subjects;
    }

    public String getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(String favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public String getKeep_nums() {
        return keep_nums;
    }

    public void setKeep_nums(String keep_nums) {
        this.keep_nums = keep_nums;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getPhotocontent() {
        return photocontent;
    }

    public void setPhotocontent(List<String> photocontent) {
        this.photocontent = photocontent;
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

    public String getUid() {
        // When BaseUtils.isEmptyStr accepts the value, the field itself becomes "0", so this
        // getter changes state and later reads and serialization see "0" as well.
        if (BaseUtils.isEmptyStr(uid)) {
            uid = "0";
        }

        return uid;
    }

    public void setUid(String uid) {
        // No check here; any value, null included, is stored, and only getUid applies the "0"
        // fallback.
        this.uid = uid;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    public String getExternal_links() {
        return external_links;
    }

    public void setExternal_links(String external_links) {
        this.external_links = external_links;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIskeep() {
        return iskeep;
    }

    public void setIskeep(String iskeep) {
        this.iskeep = iskeep;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<String> getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(List<String> authorImage) {
        this.authorImage = authorImage;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public String getBiglike() {
        // Same fallback as getUid: an empty value is replaced by "0" and kept in the field.
        if (BaseUtils.isEmptyStr(biglike)) {
            biglike = "0";
        }
        return biglike;
    }

    public void setBiglike(String biglike) {
        // Stored as given; an empty value turns into "0" only at the next getBiglike.
        this.biglike = biglike;
    }

    public String getDislike() {
        // Repeats the biglike rule, so both counters read "0" rather than empty.
        if (BaseUtils.isEmptyStr(dislike)) {
            dislike = "0";
        }
        return dislike;
    }

    public void setDislike(String dislike) {
        this.dislike = dislike;
    }

    public String getVitem() {
        return vitem;
    }

    public void setVitem(String vitem) {
        this.vitem = vitem;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public List<LikeUsersBean> getNewslike() {
        return newslike;
    }

    public void setNewslike(List<LikeUsersBean> newslike) {
        // Passing null here removes the empty-list default, so getNewslike then returns null.
        this.newslike = newslike;
    }

    public List<Commodity> getSp() {
        return sp;
    }

    public void setSp(List<Commodity> sp) {
        this.sp = sp;
    }

    public String getUniversalLink() {
        return universalLink;
    }

    public void setUniversalLink(String universalLink) {
        this.universalLink = universalLink;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public CityTitle getCity_title() {
        return city_title;
    }

    public void setCity_title(CityTitle city_title) {
        this.city_title = city_title;
    }

    public String getIsvote() {
        // Null becomes "" for the caller only; the field stays null, unlike the write-back in
        // getUid, so this getter never returns null.
        return isvote == null ? "" : isvote;
    }

    public void setIsvote(String isvote) {
        this.isvote = isvote;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }


    public String getIsexclu() {
        return isexclu;
    }

    public void setIsexclu(String isexclu) {
        this.isexclu = isexclu;
    }

    public String getShare_nums() {
        return share_nums;
    }

    public void setShare_nums(String share_nums) {
        this.share_nums = share_nums;
    }
}
