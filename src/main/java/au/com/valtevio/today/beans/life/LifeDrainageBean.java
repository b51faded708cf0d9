/*
 * Three read-only strings; cateid is kept as a string, not a number, and all stay null unless
 * assigned from outside.
 */
package au.com.valtevio.today.beans.life;

/**
 * 分类列表顶部的引流格子：标题、图标和要打开的分类 cateid。
 */
public class LifeDrainageBean {

    private String cateid;
    private String title;
    private String photo;

    public String getCateid() {
        return cateid;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }
}
