/*
 * Holds one published news entry extending BaseWithAds. get_iid returns _id, get_iChanged returns
 * created, and the other overrides return their own fields. Only status, avatar and nickName can
 * be set.
 */
package au.com.valtevio.today.beans.user;

import au.com.valtevio.today.beans.life.BaseWithAds;

import java.util.List;

/**
 * 我发布的新闻的一条。
 */
public class MyPublishBean extends BaseWithAds {

    private String _id;
    private String classify;
    private String type_name;
    private String source_name;
    private String title;
    private String created;
    private String path;
    private String status;
    private List<String> photo;
    private String avatar;
    private String nickName;
    private String changed;
    private String showtype;
    private String doctype;
    private String url;
    private String comm_nums;
    private String investor;

    public String get_id() {
        return _id;
    }

    public String getClassify() {
        return classify;
    }

    public String getType_name() {
        return type_name;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated() {
        return created;
    }

    public String getPath() {
        return path;
    }

    public String getStatus() {
        return status;
    }

    /**
     * setStatus changes this object in place, so a list holding it shows the new status without
     * being rebuilt.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getPhoto() {
        return photo;
    }

    /**
     * avatar and nickName can be written but have no getters in this class.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    // OkHttpUtils.removeRepeat de-duplicates the list by id (get_iid).
    @Override
    public String get_iid() {
        return _id;
    }

    /**
     * get_iChanged returns created, while getChanged returns the changed field, so the two can
     * disagree.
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

    @Override
    public String getChanged() {
        return changed;
    }
}
