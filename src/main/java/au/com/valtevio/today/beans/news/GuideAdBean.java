/*
 * A Serializable BaseWithAds item holding one guide ad's text, link, timing, style and placement
 * values. Most String fields start as "", so their getters return empty text rather than null.
 * docType, htmltitle, comm_nums, investor and newstype start null instead. The single photo is a
 * String read through getPhotoUrl, while the inherited list-valued getPhoto always returns null.
 * getChanged, get_iChanged and getSource_name also always return null, and get_iid mirrors get_id.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.life.BaseWithAds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideAdBean extends BaseWithAds implements Serializable {

    /**
     * Because of these "" defaults, a new instance returns empty text from these getters. It
     * returns null only if a setter is passed null.
     */
    private String _id = "";
    private String title = "";
    private String description = "";
    private String photo = "";
    private String url = "";
    private String enddate = "";
    private String butn = "";
    private String times = "";
    private String poptype = "";
    private String bgcolor = "";
    private String btcolor = "";
    private String showtype = "";
    /**
     * The field is named docType while the overriding getter is getDoctype. It starts null.
     */
    private String docType;
    /**
     * in_point reads 0 when unset; no range is enforced.
     */
    private int in_point;
    /**
     * The array reference passes through setNewstype and getNewstype unchanged. Element writes
     * made through any holder of that reference are shared, and the field is null until set.
     */
    private int[] newstype;
    private String htmltitle;
    /**
     * This list is public and mutable and starts as an empty ArrayList, so callers can add to it
     * directly without a null check. It has no getter or setter.
     */
    public List<String> group_photo = new ArrayList<>();
    private String comm_nums;
    private String investor;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Returns the photo String. getPhoto returns null instead, so code needing this ad's image
     * must use this method.
     */
    public String getPhotoUrl() {
        return photo;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getButn() {
        return butn;
    }

    public void setButn(String butn) {
        this.butn = butn;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getPoptype() {
        return poptype;
    }

    public void setPoptype(String poptype) {
        this.poptype = poptype;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getBtcolor() {
        return btcolor;
    }

    public void setBtcolor(String btcolor) {
        this.btcolor = btcolor;
    }

    @Override
    public String get_iid() {
        return get_id();
    }

    @Override
    public String getChanged() {
        // The null here also reaches callers of get_iChanged, which likewise returns null.
        return null;
    }

    @Override
    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    @Override
    public String getSource_name() {
        return null;
    }

    @Override
    public List<String> getPhoto() {
        return null;
    }

    @Override
    public String getDoctype() {
        return docType;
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

    public int[] getNewstype() {
        return newstype;
    }

    public void setNewstype(int[] newstype) {
        this.newstype = newstype;
    }

    public int getIn_point() {
        return in_point;
    }

    public void setIn_point(int in_point) {
        this.in_point = in_point;
    }

    public String getHtmltitle() {
        return htmltitle;
    }

    public void setHtmltitle(String htmltitle) {
        this.htmltitle = htmltitle;
    }

    @Override
    public String get_iChanged() {
        return null;
    }
}
