/*
 * Carries the data of one push message as plain string fields and can be serialized. Every field
 * except pushcatetype starts as an empty string, so its getter returns "" rather than null until a
 * setter stores something else. Only getCatid changes a value on the way out, turning a blank
 * category into "0".
 */
package au.com.valtevio.today.beans.push;

import android.text.TextUtils;

import java.io.Serializable;

public class LeanCloudBean implements Serializable {

    private String targeturl = "";
    private String pushtype = "";
    private String notificationId = ""; //本app notification id
    private String alert = "";
    private String header = "";
    private String title = "";
    private String catid = "";//0-内容；1-URL
    private String action = "";
    private String badge = "";
    private String auto = "";//google auto push

    private String doctype = "";//内容类型
    /**
     * Unlike the other fields, this one has no initializer, so getPushcatetype returns null until
     * setPushcatetype is called.
     */
    private String pushcatetype;//频道类型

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

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either comes back as "0". For example, ""
     * gives "0" and "1" gives "1". The setter stores its argument unchanged, so the field itself
     * may still hold null or "".
     */
    public String getCatid() {
        return TextUtils.isEmpty(catid) ? "0" : catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public String getPushcatetype() {
        return pushcatetype;
    }

    public void setPushcatetype(String pushcatetype) {
        this.pushcatetype = pushcatetype;
    }
}
