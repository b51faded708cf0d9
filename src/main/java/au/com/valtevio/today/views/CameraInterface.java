package au.com.valtevio.today.views;

/**
 * Camera contract shared with the camera states (utils.state.State).
 */
public class CameraInterface {

    /** Told when a tap-to-focus has finished. */
    public interface FocusCallback {
        void focusSuccess();
    }
}
