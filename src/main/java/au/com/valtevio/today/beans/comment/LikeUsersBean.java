/*
 * Holds one liking user as plain strings, with a getter and setter per field and no checks. It
 * implements Serializable, so it can be written with Java serialization inside a serializable
 * list. vitem is only stored here; the badge test on that value lives in
 * ChlidsEntity.getNameSpase.
 */
package au.com.valtevio.today.beans.comment;

import java.io.Serializable;

/**
 * A user who liked an article or comment.
 */
public class LikeUsersBean implements Serializable {
    private String uid;
    private String nickyname;
    private String avatar;
    private String photo;
    private String vitem;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickyname() {
        return nickyname;
    }

    public void setNickyname(String nickyname) {
        this.nickyname = nickyname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getVitem() {
        return vitem;
    }

    public void setVitem(String vitem) {
        this.vitem = vitem;
    }
}
