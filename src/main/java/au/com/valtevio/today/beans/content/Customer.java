/*
 * Read-only holder for a news item's contact. It has getters only, so after construction a value
 * changes only if something writes the field directly. Each getter returns its field unchanged.
 */
package au.com.valtevio.today.beans.content;

import java.io.Serializable;

/**
 * 新闻的联系人（客户）。各字符串默认为 ""，没有数据时新建的空对象也可直接读取。
 */
public class Customer implements Serializable {

    /**
     * Since every field starts as a string, callers can test length or emptiness without a null
     * check, unless a null is written later.
     */
    private String uid = "";
    private String nickyname = "";
    private String photo = "";
    private String mobile = "";
    private String telephone = "";
    private String weixin = "";
    private String qq = "";
    private String email = "";
    private String aboutme = "";

    public String getUid() {
        return uid;
    }

    public String getNickyname() {
        return nickyname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getQq() {
        return qq;
    }

    public String getEmail() {
        return email;
    }

    public String getAboutme() {
        return aboutme;
    }
}
