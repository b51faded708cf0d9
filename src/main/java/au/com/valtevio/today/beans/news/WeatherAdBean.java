/*
 * Holds one ad's id, plain and HTML titles, target url, photo list and h5box value. Each sits
 * behind a getter and setter that store the value unchanged.
 */
package au.com.valtevio.today.beans.news;

import java.util.List;

/**
 * The ad shown with the weather box.
 */
public class WeatherAdBean {
    private String _id;
    private String title;
    /**
     * title and htmltitle are separate fields, so setting one leaves the other as it was.
     */
    private String htmltitle;
    private String url;
    /**
     * photo starts as null and keeps the exact list reference passed to setPhoto.
     */
    private List<String> photo;
    private String h5box;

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

    public String getHtmltitle() {
        return htmltitle;
    }

    public void setHtmltitle(String htmltitle) {
        this.htmltitle = htmltitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public String getH5box() {
        return h5box;
    }

    public void setH5box(String h5box) {
        this.h5box = h5box;
    }
}
