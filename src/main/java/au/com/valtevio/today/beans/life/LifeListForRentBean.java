/*
 * Holds one rental listing on top of BaseWithAds. Location, layout, price, contact and photo data
 * are kept as plain fields, mostly strings, with passthrough accessors. get_iid and get_iChanged
 * forward to get_id and getChanged, so generic code that reads listings through those methods sees
 * the same id and changed value. The methods marked @Override are the ones the base type declares.
 * The rest, such as getHuxing or getFangshi, are reachable only through this concrete class.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 生活 —— 抢房子的数据列表
 */
public class LifeListForRentBean extends BaseWithAds{

    private String _id;
    private String title;
    private String global_placa;
    private String huxing;
    private String jiage;
    private String source;
    private String telephone;
    private String mobile;
    private String url;
    private String changed;
    private String fangshi;
    private String contact;
    private String showtype;
    private String vitem;
    private String investor;
    private String comm_nums;
    /**
     * Kept as a String, like the dating listing's status and unlike the int status in
     * LifeHotnewsBean.
     */
    private String status;
    /**
     * Primitive int, so it reads 0 until setIsTop is called.
     */
    private int isTop;

    @Override
    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    /**
     * Declared after its accessors; field order has no effect in Java.
     */
    private String source_name;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    /**
     * Starts as "" rather than null, while photo starts null until setPhoto runs.
     */
    private String doctype = "";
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

    public String getGlobal_placa() {
        return global_placa;
    }

    public void setGlobal_placa(String global_placa) {
        this.global_placa = global_placa;
    }

    public String getHuxing() {
        return huxing;
    }

    public void setHuxing(String huxing) {
        this.huxing = huxing;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * telephone and mobile are stored independently; neither getter falls back to the other.
     */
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

    @Override
    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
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

    public String getFangshi() {
        return fangshi;
    }

    public void setFangshi(String fangshi) {
        this.fangshi = fangshi;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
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

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }
}
