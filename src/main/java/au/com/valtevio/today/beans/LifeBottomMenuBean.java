/*
 * Holds one bottom-menu entry built in code through the constructor, with an icon resource id, an
 * entry id and a title.
 */
package au.com.valtevio.today.beans;

/**
 * An entry of a life list's bottom menu: icon, id and title.
 */
public class LifeBottomMenuBean {
    /**
     * An int resource id for the icon, not a loaded image.
     */
    private int res;
    /**
     * The entry's own id, kept apart from its title text.
     */
    private int id;
    private String title;

    public LifeBottomMenuBean(int res, int id, String title) {
        this.res = res;
        this.id = id;
        this.title = title;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
