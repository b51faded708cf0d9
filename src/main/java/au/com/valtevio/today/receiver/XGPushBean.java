/*
 * A plain serializable holder for push payload fields, each read and written through a getter and
 * setter with no checks or conversion.
 */
package au.com.valtevio.today.receiver;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime derives one from the class shape, so changing the
 * fields can stop older serialized copies from being read.
 */
public class XGPushBean implements Serializable {

    /**
     * Numeric fields default to 0 and text fields to null until they are set.
     */
    private int auto;
    private String targeturl;
    private String header;
    private String pushtype;
    private String action;
    private String badge;
    private String notificationId;
    private String pushcatetype;
    /**
     * catid is kept as an int, while the LeanCloud receiver parses its category from text.
     */
    private int catid;

    public String getPushcatetype() {
        return pushcatetype;
    }

    public void setPushcatetype(String pushcatetype) {
        this.pushcatetype = pushcatetype;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTargeturl() {
        return targeturl;
    }

    public void setTargeturl(String targeturl) {
        this.targeturl = targeturl;
    }

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

}
