/*
 * Carries one open or closed boolean, fixed when the object is built.
 */
package au.com.valtevio.today.event;

public class SideAdsEvent {

    private boolean isOpen;

    public SideAdsEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
