// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk, not served here):
// makes the connection a session loads its page through.
package com.tencent.sonic.sdk;

import android.content.Intent;

public abstract class SonicSessionConnectionInterceptor {
    public abstract SonicSessionConnection getConnection(SonicSession session, Intent intent);
}
