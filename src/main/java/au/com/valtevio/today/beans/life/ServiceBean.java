/*
 * Holds one service category from data, with a title, subtitle, photo and list of child entries.
 * The class has getters only, so nothing in it sets or checks these fields.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 生活服务（lifeService.json）的一个分类：标题、副标题、图标和子服务。
 */
public class ServiceBean {

    private String title;
    private String subtitle;
    private String photo;
    private List<ChildsBean> childs;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPhoto() {
        return photo;
    }

    public List<ChildsBean> getChilds() {
        return childs;
    }
}
