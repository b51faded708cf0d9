/*
 * Carries one integer nextModel, fixed at construction with no range check.
 */
package au.com.valtevio.today.event;

public class HotModelChangeEvent {
    private int nextModel;

    public HotModelChangeEvent(int nextModel) {
        this.nextModel = nextModel;
    }

    public int getNextModel() {
        return nextModel;
    }
}
