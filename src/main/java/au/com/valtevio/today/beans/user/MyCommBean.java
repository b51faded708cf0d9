/*
 * Holds one comment entry and overrides BaseWithAds methods so it can be handled like other rows.
 * get_iid returns the comment's _id, get_iChanged returns created, and the remaining overrides
 * return their own fields unchanged. Most fields have only getters; avatar and nickName alone have
 * setters.
 */
package au.com.valtevio.today.beans.user;

import au.com.valtevio.today.beans.life.BaseWithAds;

import java.util.List;

/**
 * 我的评论的一条。
 */
public class MyCommBean extends BaseWithAds {

    private String _id;
    private String cid;
    private String nid;
    private String topid;
    private String classify;
    private String source;
    private String source_name;
    private String title;
    private String subject;
    private String created;
    private String vitem;
    private String report_title;
    private List<String> photo;
    /**
     * is_report is an int, so it reads 0 when absent, while the text fields read null.
     */
    private int is_report;
    private String avatar;
    private String nickName;
    private String showtype;
    private String doctype;
    private String changed;
    private String url;
    private String comm_nums;
    private String investor;

    public String get_id() {
        return _id;
    }

    public String getCid() {
        return cid;
    }

    public String getNid() {
        return nid;
    }

    public String getTopid() {
        return topid;
    }

    public String getClassify() {
        return classify;
    }

    public String getSource() {
        return source;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getCreated() {
        return created;
    }

    public String getVitem() {
        return vitem;
    }

    public String getReport_title() {
        return report_title;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public int getIs_report() {
        return is_report;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * avatar and nickName are the only fields with setters, so they are the only ones that can be
     * replaced after construction without reflection.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** The list's de-duplication (OkHttpUtils.removeRepeat) keys on the comment id. */
    @Override
    public String get_iid() {
        return _id;
    }

    /**
     * get_iChanged reports created, not the changed field, so it can differ from what getChanged
     * below returns.
     */
    @Override
    public String get_iChanged() {
        return created;
    }

    @Override
    public String getShowtype() {
        return showtype;
    }

    @Override
    public String getDoctype() {
        return doctype;
    }

    /**
     * getChanged returns the changed field as stored and is independent of get_iChanged.
     */
    @Override
    public String getChanged() {
        return changed;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getComm_nums() {
        return comm_nums;
    }

    @Override
    public String getInvestor() {
        return investor;
    }
}
