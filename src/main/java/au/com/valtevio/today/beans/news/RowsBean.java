/*
 * Carries one row's text, photo list and change time through plain accessors. Fields start as
 * null, or as 0 for changed, until they are set.
 */
package au.com.valtevio.today.beans.news;

import java.util.List;

/**
 * A live-chat news row: text, pictures and time.
 */
public class RowsBean {
    private String content;
    private List<String> photo;
    /**
     * changed is a long, unlike the text times in the other beans, and reads 0 when never set.
     */
    private long changed;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public long getChanged() {
        return changed;
    }

    public void setChanged(long changed) {
        this.changed = changed;
    }
}
