/*
 * Describes one entry of a cascading filter menu. Entries nest through childMenuItems, so a whole
 * menu is a tree of these objects. Every member is a plain field with a getter or setter, and
 * nothing here checks or derives a value.
 */
package au.com.valtevio.today.beans.cascadingmenu;

import java.util.ArrayList;

/**
 * 级联筛选菜单的一项：name 显示名，tid 取值，vid 子菜单来源，machineName / argIndex 为列表请求里的参数名和位置。
 */
public class MenuItem {

    private String name;
    private String tid;
    private String vid;
    private String machineName;
    /**
     * An int, so it reads 0 until set, which is the same as the first position.
     */
    private int argIndex;
    private int isItem;
    private boolean itemMore;
    private boolean hasChild;
    /**
     * Null until set. The setter keeps the caller's list, not a copy, so later edits to that list
     * change this item's children.
     */
    private ArrayList<MenuItem> childMenuItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public int getArgIndex() {
        return argIndex;
    }

    public void setArgIndex(int argIndex) {
        this.argIndex = argIndex;
    }

    public int getIsItem() {
        return isItem;
    }

    public void setIsItem(int isItem) {
        this.isItem = isItem;
    }

    public void setItemMore(boolean itemMore) {
        this.itemMore = itemMore;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public ArrayList<MenuItem> getChildMenuItems() {
        return childMenuItems;
    }

    public void setChildMenuItems(ArrayList<MenuItem> childMenuItems) {
        this.childMenuItems = childMenuItems;
    }
}
