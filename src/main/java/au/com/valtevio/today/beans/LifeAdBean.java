package au.com.valtevio.today.beans;

/**
 * An ad placed in a life list (or the exclusive ad of an article). gid is the id of its ad group.
 */
public class LifeAdBean extends BaseAdRowBean {
    private String gid;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

}
