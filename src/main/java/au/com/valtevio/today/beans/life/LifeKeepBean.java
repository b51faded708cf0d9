package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 生活信息收藏（user/favs）的一条。
 */
public class LifeKeepBean {

    private String _id;
    private String title;
    private String classify;
    private String source_name;
    private String changed;
    private String path;
    private List<String> photo;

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
}
