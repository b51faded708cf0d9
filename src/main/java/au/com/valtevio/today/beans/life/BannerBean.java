/*
 * Carries one banner entry as plain string properties, each starting as an empty string, with a
 * getter and setter per field and no logic or validation between them.
 */
package au.com.valtevio.today.beans.life;

import java.io.Serializable;

/**
 * Banner Model.
 */

public class BannerBean implements Serializable {

    /**
     * Every field starts as "" rather than null, so getters return a non-null string unless a
     * setter was given null, and callers can concatenate or compare without a null check in that
     * case.
     */
    private String domain_id = "";

    private String sbID = "";
    private String classify = "";
    private String platform = "";

    private String _id = "";
    private String title = "";
    private String status = "";
    private String url = "";
    private String photo = "";
    /**
     * Weights is kept as text, so any numeric ordering has to parse it, and the empty default does
     * not parse as a number.
     */
    private String weights = "";


    public String getDomain_id() {
        return domain_id;
    }

    public void setDomain_id(String domain_id) {
        this.domain_id = domain_id;
    }

    public String getSbID() {
        return sbID;
    }

    public void setSbID(String sbID) {
        this.sbID = sbID;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getWeights() {
        return weights;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }
}
