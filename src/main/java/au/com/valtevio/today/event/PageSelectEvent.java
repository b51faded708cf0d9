/*
 * Holds a bottomType integer set by the constructor; unlike most of these holders, its setter can
 * overwrite it.
 */
package au.com.valtevio.today.event;

public class PageSelectEvent {


    public PageSelectEvent(int bottomType) {
        this.bottomType = bottomType;
    }

    private int bottomType;

    public int getBottomType() {
        return bottomType;
    }

    public void setBottomType(int bottomType) {
        this.bottomType = bottomType;
    }
}
