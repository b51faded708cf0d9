/*
 * Records one pick in the cascading menu: the position and name chosen, plus the first-level
 * position. These are three independent fields with no checks.
 */
package au.com.valtevio.today.beans.cascadingmenu;


/**
 * 级联菜单里选中的位置和名字。
 */
public class PositionBean {

    /**
     * An int that starts at 0, so an unset pick looks the same as choosing the first row.
     */
    private int position;
    private String name;
    private int firstLevelPostion;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstLevelPostion(int firstLevelPostion) {
        this.firstLevelPostion = firstLevelPostion;
    }
}
