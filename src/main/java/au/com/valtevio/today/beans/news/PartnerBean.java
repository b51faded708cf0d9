/*
 * Holds one partner entry as three plain strings, title, url and photo, each with a getter and
 * setter and no checks. Here photo is a single string, not a list.
 */
package au.com.valtevio.today.beans.news;

/**
 * A partner entry of a channel head.
 */
public class PartnerBean {
    private String title;
    private String url;
    private String photo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
