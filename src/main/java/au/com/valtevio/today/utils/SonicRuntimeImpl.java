/*
 * Sends the Sonic engine's log calls to Android's Log and passes the app context to the
 * SonicRuntime base class.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.util.Log;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * What the app provides to the Sonic engine: its context and logging.
 */
public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public void log(String tag, int level, String message) {
        // Only LOG_E and LOG_I keep their own level; every other level is written as debug.
        switch (level) {
            case LOG_E:
                Log.e(tag, message);
                break;
            case LOG_I:
                Log.i(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }
}
