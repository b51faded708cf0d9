package au.com.valtevio.today.beans.news;

/**
 * A share target of the share panel: its title, icon and tag.
 */
public class ShareBean {
    private String title;
    private int drawable;
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
