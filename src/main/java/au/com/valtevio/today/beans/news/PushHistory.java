/*
 * Holds one earlier push. nid and created are longs and doctype is an int, while the rest are
 * strings or a photo list. Unlike several beans in this package, it is not Serializable.
 */
package au.com.valtevio.today.beans.news;

import java.util.List;

/**
 * A push sent earlier: the pushed article (nid, doctype), its push type and notification id.
 */
public class PushHistory {
    private long nid;
    private int doctype;
    private String title;
    private List<String> photo;
    private String pushtype;
    private String notificationId;
    /**
     * created is a long and reads 0 when never set; this class neither fills nor formats it.
     */
    private long created;

    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
        this.nid = nid;
    }

    public int getDoctype() {
        return doctype;
    }

    public void setDoctype(int doctype) {
        this.doctype = doctype;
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

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
