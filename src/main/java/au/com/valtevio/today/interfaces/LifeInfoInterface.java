/*
 * Accessors for a posted listing: its id, uid, source, title and jiage, its contact channels
 * (weixin, qq, email, mobile, telephone), address, aboutme text, management password, and iskeep,
 * status and changed flags. Every value is a string.
 */
package au.com.valtevio.today.interfaces;

public interface LifeInfoInterface {
    String get_id();

    String getUid();

    String getSource();

    String getTitle();

    String getJiage();

    String getWeixin();

    String getQq();

    String getEmail();

    String getManage_password();

    String getContact();

    String getMobile();

    String getTelephone();

    String getAddress();

    String getAboutme();

    String getIskeep();

    String getStatus();

    String getChanged();
}
