/*
 * Gives the yellow-pages list row its detail fields and answers LifeInfoInterface from them. Each
 * @Override getter returns the field declared here as stored, with no merging with list values and
 * no defaults.
 */
package au.com.valtevio.today.beans.content;

import au.com.valtevio.today.beans.life.YellowListBean;
import au.com.valtevio.today.interfaces.LifeInfoInterface;

/**
 * 黄页商家详情的 info。
 */
public class YellowInfoBean extends YellowListBean implements LifeInfoInterface {

    /**
     * Fields start null. jiage, iskeep and status are kept as text, so code that needs a number or
     * a flag from them must parse or compare the string itself.
     */
    private String uid;
    private String source;
    private String jiage;
    private String weixin;
    private String qq;
    private String email;
    private String manage_password;
    private String contact;
    private String address;
    private String aboutme;
    private String iskeep;
    private String status;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getJiage() {
        return jiage;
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
    public String getContact() {
        return contact;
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

    @Override
    public String getStatus() {
        return status;
    }
}
