/*
 * Gives the car list row its detail fields and answers LifeInfoInterface from them. Each @Override
 * getter reads only the field declared here.
 */
package au.com.valtevio.today.beans.content;

import au.com.valtevio.today.beans.life.LifeListCarsBean;
import au.com.valtevio.today.interfaces.LifeInfoInterface;

/**
 * 车辆（172）帖子详情的 info。
 */
public class LifeCarInfoBean extends LifeListCarsBean implements LifeInfoInterface {

    /**
     * Fields start null and stay null unless the detail data supplies them.
     */
    private String uid;
    private String qq;
    private String email;
    private String manage_password;
    private String contact;
    private String address;
    private String iskeep;
    private String status;

    @Override
    public String getUid() {
        return uid;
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
    public String getIskeep() {
        return iskeep;
    }

    @Override
    public String getStatus() {
        return status;
    }
}
