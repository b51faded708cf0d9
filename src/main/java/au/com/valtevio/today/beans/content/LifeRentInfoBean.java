/*
 * Adds the detail-page contact fields to the rent list row and answers LifeInfoInterface for it.
 * Most getters read fields declared here. Weixin, mobile and aboutme are instead answered by
 * calling the inherited getWeix, getPhone and getAboutMe, so this class and its parent report one
 * value for each.
 */
package au.com.valtevio.today.beans.content;

import au.com.valtevio.today.beans.life.LifeListRentBean;
import au.com.valtevio.today.interfaces.LifeInfoInterface;

/**
 * 求出租（163）帖子详情的 info：列表字段之外带联系方式和收藏状态，推荐列表也按此解析。
 */
public class LifeRentInfoBean extends LifeListRentBean implements LifeInfoInterface {

    // weixin, mobile and aboutme are LifeListRentBean's fields (Gson refuses a field name declared twice).
    private String uid;
    private String qq;
    private String email;
    private String manage_password;
    private String contact;
    private String telephone;
    private String address;
    private String iskeep;
    private String status;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getWeixin() {
        // If the parent getter is renamed or reads something else, the value shown through the
        // interface changes with it.
        return getWeix();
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
    public String getContact() {
        return contact;
    }

    @Override
    public String getMobile() {
        return getPhone();
    }

    @Override
    public String getTelephone() {
        return telephone;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getAboutme() {
        return getAboutMe();
    }

    @Override
    public String getIskeep() {
        return iskeep;
    }

    @Override
    public String getStatus() {
        return status;
    }
}
