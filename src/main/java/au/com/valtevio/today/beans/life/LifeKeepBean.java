/*
 * One entry in the user's favourites, with every field set from outside, since the class declares
 * no setters or constructor. The @Override methods feed its fields into the BaseWithAds contract,
 * so code holding a BaseWithAds reference can read the id, change time, display type, document
 * type, link, comment count and investor without knowing the concrete class. get_iid and
 * get_iChanged return the same fields that get_id and getChanged return.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 生活信息收藏（user/favs）的一条。
 */
public class LifeKeepBean extends BaseWithAds {

    private String _id;
    private String title;
    private String classify;
    private String source_name;
    private String changed;
    private String path;
    private List<String> photo;
    private String showtype;
    private String doctype;
    private String url;
    /**
     * The comment count is held as the string received, not as a number.
     */
    private String comm_nums;
    private String investor;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getClassify() {
        return classify;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getChanged() {
        return changed;
    }

    public String getPath() {
        return path;
    }

    public List<String> getPhoto() {
        return photo;
    }

    // OkHttpUtils.removeRepeat de-duplicates the list by id (get_iid).
    @Override
    public String get_iid() {
        return _id;
    }

    @Override
    public String get_iChanged() {
        return changed;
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
}
