/*
 * Holds a contact's name, number and tag plus a platform uid and two flags, all as text.
 */
package au.com.valtevio.today.beans.user;

/**
 * 手机通讯录的一个联系人，以及与平台用户的对应（uid、是否已是好友、是否已邀请）。
 */
public class Contacts {

    private String name;
    private String phoneNumber;
    private String tag;
    private String uid;
    /**
     * isFriend and isInvite start as the string "0" rather than null, so getIsFriend returns null
     * only after setIsFriend(null).
     */
    private String isFriend = "0";
    private String isInvite = "0";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * isInvite has a setter but no getter in this class, so its value cannot be read back through
     * the accessors shown.
     */
    public void setIsInvite(String isInvite) {
        this.isInvite = isInvite;
    }
}
