/*
 * Four text fields describe a tab, each with a plain getter and setter that store the value
 * exactly as given. Nothing is checked, so any field may be null.
 */
package au.com.valtevio.today.beans.news;

/**
 * What a tab opens: its type, id, one-level category and name.
 */
public class TabTypeBean {
    /**
     * The four fields are independent, and no accessor derives one from another.
     */
    private String type;
    private String id;
    private String oneLevel;
    private String tabname;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOneLevel() {
        return oneLevel;
    }

    public void setOneLevel(String oneLevel) {
        this.oneLevel = oneLevel;
    }

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }
}
