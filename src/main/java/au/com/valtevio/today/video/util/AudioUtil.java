/*
 * Converts the music stream's volume and the screen brightness to and from 0-100 percentages for
 * the player's sliders. Volume is read and written through AudioManager. Brightness is read from
 * the window's override, or from the system setting when there is none, and is written only to the
 * window's attributes.
 */
package au.com.valtevio.today.video.util;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Volume and brightness for the player's sliders, both as 0-100. Brightness changes apply to the
 * given window only (the app's screen), not to the system setting.
 */
public class AudioUtil {

    private final AudioManager mAudioManager;
    private final Context mContext;
    private final Window mWindow;

    public AudioUtil(Context context, Window window) {
        mContext = context;
        mWindow = window;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getMediaVolume() {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return 0;
        }
        // Integer division floors the result: a volume of 7 out of a maximum of 15 gives 700 / 15
        // = 46.
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setMediaVolume(int percent) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The percentage is clamped to 0-100 and rounded to the nearest step: 50% of 15 gives
        // round(7.5) = 8. Passing flags 0 requests no volume UI.
        int volume = Math.round(Math.max(0, Math.min(100, percent)) * max / 100f);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /** The window's brightness if set, else the system's (0-255 scaled to 0-100). */
    public int getSystemBrightness() {
        if (mWindow != null) {
            float b = mWindow.getAttributes().screenBrightness;
            // A negative screenBrightness means the window has no override; a set value lies in
            // 0-1, so 0.5 reads as 50.
            if (b >= 0) {
                return Math.round(b * 100);
            }
        }
        // 128 is the default used when the setting cannot be read; a stored 255 reads as 100.
        int value = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        return value * 100 / 255;
    }

    public void changeAppBrightness(int percent) {
        if (mWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The percentage is clamped to 1-100 before scaling, so 0 becomes 0.01 rather than 0, and
        // 40 becomes 0.4.
        lp.screenBrightness = Math.max(1, Math.min(100, percent)) / 100f;
        mWindow.setAttributes(lp);
    }
}
