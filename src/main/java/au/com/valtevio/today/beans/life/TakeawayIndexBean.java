/*
 * Holds one row of the takeaway list and meets the BaseWithAds contract through its overriding
 * getters, so code holding a BaseWithAds reads id, title, url, photo, showtype, doctype and counts
 * the same way as for other rows. get_iid and get_iChanged go through get_id and getChanged, so
 * they always match those values. Setters exist only for id, title, photo, aboutme, status, jiage
 * and sell_cycle, which lets code build an instance itself, while the other fields have getters
 * only.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 外卖 —— 商家列表（takeaway/index）的一条；发布菜品时也用它装一道菜。
 */
public class TakeawayIndexBean extends BaseWithAds {

    private String _id;
    private String title;
    private String url;
    private List<String> photo;
    private String showtype;
    /**
     * Starts as an empty string rather than null, so getDoctype returns "" when nothing writes the
     * field.
     */
    private String doctype = "";
    private String source_name;
    private String changed;
    private String comm_nums;
    private String investor;
    private String aboutme;
    /**
     * Also defaults to "", so getStatus stays non-null unless setStatus is given null.
     */
    private String status = "";
    private String jiage;
    private String start_fee;
    private String send_fee;
    private String sell_cycle;
    private String is_buy_sell;
    private String distance;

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

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    @Override
    public String getShowtype() {
        return showtype;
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

    public void setAboutme(String aboutme) {
        this.aboutme = aboutme;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getStart_fee() {
        return start_fee;
    }

    public String getSend_fee() {
        return send_fee;
    }

    public String getSell_cycle() {
        return sell_cycle;
    }

    public void setSell_cycle(String sell_cycle) {
        this.sell_cycle = sell_cycle;
    }

    public String getIs_buy_sell() {
        return is_buy_sell;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Returns whatever get_id returns, so an override of get_id also changes this identifier.
     */
    @Override
    public String get_iid() {
        return get_id();
    }

    @Override
    public String get_iChanged() {
        return getChanged();
    }
}
