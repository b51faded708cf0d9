/*
 * Holds a tabList string as given, with no parsing or null check.
 */
package au.com.valtevio.today.event;

public class TabUpdate {

    private String tabList;
    public TabUpdate(String tabList) {
        this.tabList = tabList;
    }

    public String getTabList() {
        return tabList;
    }
}
