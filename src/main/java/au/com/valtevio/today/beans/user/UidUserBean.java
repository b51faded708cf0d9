/*
 * Public profile of one user, Serializable so it can be written out whole. uid, nickyname, photo
 * and gender have setters; aboutme, created, level_title, mobile and vitem have only getters, so
 * those five can only be filled by reflection.
 */
package au.com.valtevio.today.beans.user;

import java.io.Serializable;

/**
 * 按 uid 取到的某个用户的公开资料。
 */
public class UidUserBean implements Serializable {

    private String uid;
    private String nickyname;
    private String photo;
    /**
     * gender is text, so it can hold whatever string is stored, or null.
     */
    private String gender;
    private String aboutme;
    private String created;
    private String level_title;
    /**
     * mobile has no setter, so it stays null unless filled from outside by reflection.
     */
    private String mobile;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAboutme() {
        return aboutme;
    }

    public String getCreated() {
        return created;
    }

    public String getLevel_title() {
        return level_title;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVitem() {
        return vitem;
    }
}
