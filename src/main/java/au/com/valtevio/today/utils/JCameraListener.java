/*
 * Callback for a captured photo, or a recording's url and first frame.
 */
package au.com.valtevio.today.utils;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
