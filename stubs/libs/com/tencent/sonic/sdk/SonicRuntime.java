// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk, not served here):
// what the app provides to the engine. The stand-in engine only logs through it.
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
    public static final int LOG_D = 3;
    public static final int LOG_I = 4;
    public static final int LOG_E = 6;

    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void log(String tag, int level, String message);
}
