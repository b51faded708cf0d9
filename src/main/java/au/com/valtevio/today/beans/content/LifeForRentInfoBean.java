/*
 * Gives the for-rent list row the detail-page contact fields and answers LifeInfoInterface with
 * plain reads of them.
 */
package au.com.valtevio.today.beans.content;

import au.com.valtevio.today.beans.life.LifeListForRentBean;
import au.com.valtevio.today.interfaces.LifeInfoInterface;

/**
 * 出租（164）帖子详情的 info。
 */
public class LifeForRentInfoBean extends LifeListForRentBean implements LifeInfoInterface {

    /**
     * No initial values, so each getter returns null for any field the detail data leaves out;
     * callers need a null check.
     */
    private String uid;
    private String weixin;
    private String qq;
    private String email;
    private String manage_password;
    private String address;
    private String aboutme;
    private String iskeep;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getWeixin() {
        return weixin;
    }

    @Override
    public String getQq() {
        return qq;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getManage_password() {
        return manage_password;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getAboutme() {
        return aboutme;
    }

    @Override
    public String getIskeep() {
        return iskeep;
    }
}
