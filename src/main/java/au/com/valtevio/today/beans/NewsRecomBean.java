/*
 * Describes one recommended picture article: its id, title, pictures and doctype. It is
 * Serializable, so it can be put whole into a Bundle.
 */
package au.com.valtevio.today.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A recommended picture article shown after the last picture.
 */
public class NewsRecomBean implements Serializable {
    private String _id;
    private String title;
    /**
     * A list of pictures; no default is assigned, so this is null until set.
     */
    private List<String> photo;
    /**
     * Kept as a string, as in the news-row beans.
     */
    private String doctype;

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

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }
}
