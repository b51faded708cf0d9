/*
 * Fieldless marker type; an instance conveys nothing beyond its class.
 */
package au.com.valtevio.today.event;

public class CloseNotice {

    public CloseNotice() {
    }
}
