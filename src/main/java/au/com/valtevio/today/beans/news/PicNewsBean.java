package au.com.valtevio.today.beans.news;

/**
 * A picture of a picture article with its caption.
 */
public class PicNewsBean {
    private String title;
    private String photo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
