/*
 * Carries an integer message code and, optionally, position and isKeep strings.
 */
package au.com.valtevio.today.event;

public class TestEvent {

    private int mMsg;
    private String position;
    private String isKeep;

    /**
     * Short form: position and isKeep stay null, so readers of getPosition() or getIsKeep() must
     * handle null.
     */
    public TestEvent(int mMsg) {
        this.mMsg = mMsg;
    }

    public TestEvent(int mMsg, String position, String isKeep) {
        this.mMsg = mMsg;
        this.position = position;
        this.isKeep = isKeep;
    }

    public int getMsg() {
        return mMsg;
    }

    public String getPosition() {
        return position;
    }

    public String getIsKeep() {
        return isKeep;
    }
}
