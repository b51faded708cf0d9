package au.com.valtevio.today.event;

/**
 * Asks the main page to switch to the tab of the channel id.
 */
public class PageSwitchEvent {
    private String id;

    public PageSwitchEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
