/*
 * Holds one private-message contact as four plain properties, each with a getter and setter that
 * neither checks nor converts its value, so a contact starts empty and is filled field by field.
 */
package au.com.valtevio.today.beans.life;

/**
 * 私信会话联系人：对方的 uid、名字、头像和未读数，整个列表以 JSON 存在 SharedPreferences 里。
 */
public class ChatBean {

    private String memberUid;
    private String memberName;
    private String memberPhoto;
    /**
     * An int, so a contact never given a count starts at 0 unread.
     */
    private int unReadNum;

    public String getMemberUid() {
        return memberUid;
    }

    public void setMemberUid(String memberUid) {
        this.memberUid = memberUid;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
