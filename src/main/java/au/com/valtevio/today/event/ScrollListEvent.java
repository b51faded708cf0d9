/*
 * Pairs an eventType with a menuId; setters can change both.
 */
package au.com.valtevio.today.event;

public class ScrollListEvent {
    /**
     * Known eventType values: TYPE_CURRENT is 1 and TYPE_FIRST is 2. The constructor accepts any
     * int, so readers compare against these constants.
     */
    public static final int TYPE_FIRST = 2;
    public static final int TYPE_CURRENT = 1;
    private int eventType;
    private int menuId;

    public ScrollListEvent(int eventType, int menuId) {
        this.eventType = eventType;
        this.menuId = menuId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

}
