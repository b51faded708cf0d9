package au.com.valtevio.today.receiver;

/**
 * A circle push: what it opens (pushtype) and the id of it.
 */
public class QuanziPushBean {
    private String action;
    private String pushtype;
    private String id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
