/*
 * Holds a hot banner as an int _id and a photo string. _id reads 0 when never set, while other
 * beans here use string ids.
 */
package au.com.valtevio.today.beans.news;

/**
 * The hot banner of a news channel.
 */
public class NewsHot {
    private int _id;
    private String photo;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
