/*
 * Declares the operations every implementing state must supply: start and stop on a SurfaceHolder
 * with a screen proportion, focusing at a point with a callback, capture, recording to a Surface
 * and stopping it, zoom, flash mode, confirm and restart.
 */
package au.com.valtevio.today.utils.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import au.com.valtevio.today.views.CameraInterface;

public interface State {
    void start(SurfaceHolder holder, float screenProp);

    void stop();

    void foucs(float x, float y, CameraInterface.FocusCallback callback);

    void swtich(SurfaceHolder holder, float screenProp);

    void restart();

    void capture();

    void record(Surface surface, float screenProp);

    void stopRecord(boolean isShort, long time);

    void cancle(SurfaceHolder holder, float screenProp);

    void confirm();

    void zoom(float zoom, int type);

    void flash(String mode);
}
