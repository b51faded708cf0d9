/*
 * Has only a getter for title, so nothing in this class sets it after construction.
 */
package au.com.valtevio.today.beans.life;

/**
 * 生活服务分类下的一个子服务。
 */
public class ChildsBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
