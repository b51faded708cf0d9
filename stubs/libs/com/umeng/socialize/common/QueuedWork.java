// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): posts work to the main thread.
package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

public class QueuedWork {
    private static Handler mainHandler;

    public static synchronized void runInMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
