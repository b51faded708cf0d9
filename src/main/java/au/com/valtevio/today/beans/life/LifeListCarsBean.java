/*
 * Holds one car listing and adapts it to the abstract getters of LifeListVedio. Plain fields and
 * accessors carry the listing data, while the overridden methods map those fields onto the
 * abstract names: nianfen becomes the year, jiage the price, video the video source, aboutme the
 * about text, mobile the phone and weixin the weix value. get_iid and get_iChanged forward to
 * get_id and getChanged. getVideoCover picks the first photo and falls back to videopic.
 */
package au.com.valtevio.today.beans.life;

import android.text.TextUtils;

import java.util.List;

/**
 * Extends LifeListVedio, so it also inherits BaseWithAds and must implement both sets of abstract
 * methods.
 */
public class LifeListCarsBean extends LifeListVedio{

    private String _id;
    private String title;
    private String telephone;
    private String mobile;
    private String buysell;
    private String source;
    private String gearbox;
    private String jiage;
    private String qujian;
    private String brands;
    private String url;
    private String changed;
    private String showtype;
    private String investor;
    private String comm_nums;
    /**
     * Primitive int, so it reads 0 until setIsTop is called.
     */
    private int isTop;
    private String path;
    private String nianfen;
    private String weixin;
    private String aboutme;
    private String video;
    /**
     * Starts as "" rather than null; getVideoCover still guards against a null videopic through
     * TextUtils.isEmpty.
     */
    private String videopic = "";

    private String source_name;
    /**
     * Starts as "" rather than null, so getDoctype returns an empty string until it is set.
     */
    private String doctype = "";

    /**
     * Forwards to get_id, so both return the same id.
     */
    @Override
    public String get_iid() {
        return get_id();
    }

    /**
     * Forwards to getChanged, so both return the same changed value.
     */
    @Override
    public String get_iChanged() {
        return getChanged();
    }

    @Override
    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }


    private List<String> photo;

    @Override
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBuysell() {
        return buysell;
    }

    public void setBuysell(String buysell) {
        this.buysell = buysell;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getQujian() {
        return qujian;
    }

    public void setQujian(String qujian) {
        this.qujian = qujian;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    @Override
    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    @Override
    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    @Override
    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    private String vitem;

    public String getVitem() {
        return vitem;
    }

    public void setVitem(String vitem) {
        this.vitem = vitem;
    }


    @Override
    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    @Override
    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    @Override
    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    @Override
    public String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    //##############################################
//车有视频！


    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideopic() {
        return videopic;
    }

    public void setVideopic(String videopic) {
        this.videopic = videopic;
    }


    @Override
    public String getVideoCover() {
        // Uses the first photo when the list is non-null and non-empty; otherwise it uses
        // videopic, or "" when videopic is null or empty. For example, photo [a, b] gives a, and
        // an empty photo list with videopic "v" gives "v".
        return photo!=null&&photo.size()>0?photo.get(0):TextUtils.isEmpty(videopic)?"":videopic;
    }

    @Override
    public String getYear() {
        // Concatenates nianfen with the character 年; for example, nianfen "10" gives "10年".
        return getNianfen()+"年";
    }

    @Override
    public String getPrice() {
        return getJiage();
    }

    @Override
    public String getVideoSrc() {
        return getVideo();
    }

    @Override
    public String getAboutMe() {
        return getAboutme();
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }



    @Override
    public String getPhone() {
        // Uses only mobile; telephone is stored separately and is not consulted here.
        return getMobile();
    }

    @Override
    public String getWeix() {
        return getWeixin();
    }

    public String getAboutme() {
        return aboutme;
    }

    public void setAboutme(String aboutme) {
        this.aboutme = aboutme;
    }

    public String getNianfen() {
        return nianfen;
    }

    public void setNianfen(String nianfen) {
        this.nianfen = nianfen;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }
}
