/*
 * Holds the signed-in user's profile as Serializable text fields plus two ints. Some fields have
 * setters and others only getters. setName and setNickyname both write the same nickyname field.
 */
package au.com.valtevio.today.beans.user;

import java.io.Serializable;

/**
 * 登录用户的资料（登录、注册接口的 user，也以 JSON 存在本地）。
 */
public class UserBean implements Serializable {

    /**
     * uid starts as "" and has no setter, so getUid returns an empty string, not null, unless a
     * value is written by reflection.
     */
    private String uid = "";
    private String nickyname;
    private String photo;
    private String mobile;
    /**
     * mail and email are two separate fields with their own accessors; setting one does not touch
     * the other.
     */
    private String mail;
    private String email;
    private String gender;
    private String birthday;
    private String aboutme;
    private String code;
    /**
     * code and pass have getters only, so nothing in this class sets them.
     */
    private String pass;
    private String created;
    private String isbinding;
    private String isold;
    private String renew;
    private String level_title;
    private String mysubscribe;
    private String role;
    private String vitem;
    /**
     * news_merch_id and topic_automate are ints with getters only, and read 0 when never filled.
     */
    private int news_merch_id;
    private int topic_automate;

    public String getUid() {
        return uid;
    }

    public String getNickyname() {
        return nickyname;
    }

    public void setNickyname(String nickyname) {
        this.nickyname = nickyname;
    }

    /**
     * setName is a second way to write nickyname; whichever of setName and setNickyname runs last
     * decides the value.
     */
    public void setName(String name) {
        this.nickyname = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAboutme() {
        return aboutme;
    }

    public String getCode() {
        return code;
    }

    public String getPass() {
        return pass;
    }

    public String getCreated() {
        return created;
    }

    public String getIsbinding() {
        return isbinding;
    }

    public void setIsbinding(String isbinding) {
        this.isbinding = isbinding;
    }

    public String getIsold() {
        return isold;
    }

    public String getRenew() {
        return renew;
    }

    /**
     * renew and level_title can be replaced after loading, while isold and mysubscribe have no
     * setters.
     */
    public void setRenew(String renew) {
        this.renew = renew;
    }

    public String getLevel_title() {
        return level_title;
    }

    public void setLevel_title(String level_title) {
        this.level_title = level_title;
    }

    public String getMysubscribe() {
        return mysubscribe;
    }

    public String getRole() {
        return role;
    }

    public String getVitem() {
        return vitem;
    }

    public int getNews_merch_id() {
        return news_merch_id;
    }

    public int getTopic_automate() {
        return topic_automate;
    }
}
