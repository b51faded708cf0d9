/*
 * Holds one yellow-page list row and meets the BaseWithAds contract through its overriding
 * getters, so shared code reads id, title, url, photo, showtype, doctype and counts the same way
 * as for other row types. The company fields companyname, abn, sticky, mobile, telephone and
 * videopic are extras that only this type exposes. showtype is the one field with a setter, so
 * callers can overwrite it after the row is filled.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 黄页列表（yellowpage/applist）的一条。
 */
public class YellowListBean extends BaseWithAds {

    private String _id;
    private String title;
    private String url;
    private List<String> photo;
    private String showtype;
    /**
     * Defaults to "", so getDoctype returns an empty string rather than null when the field is
     * never written.
     */
    private String doctype = "";
    private String source_name;
    private String changed;
    private String comm_nums;
    private String investor;
    /**
     * Unlike the string fields, classify is a primitive int and reads 0 when no value is written.
     */
    private int classify;
    private String companyname;
    private String abn;
    private String sticky;
    private String mobile;
    private String telephone;
    private String videopic;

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

    public int getClassify() {
        return classify;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getAbn() {
        return abn;
    }

    public String getSticky() {
        return sticky;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getVideopic() {
        return videopic;
    }

    /**
     * Delegates to get_id, so the two identifiers never differ.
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
