// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk, not served here):
// supplies a session's cached page; a chain: when this one has none, the next one is asked.
package com.tencent.sonic.sdk;

public abstract class SonicCacheInterceptor {
    private final SonicCacheInterceptor next;

    public SonicCacheInterceptor(SonicCacheInterceptor next) {
        this.next = next;
    }

    public SonicCacheInterceptor next() {
        return next;
    }

    public abstract String getCacheData(SonicSession session);

    static String getSonicCacheData(SonicSession session, SonicCacheInterceptor interceptor) {
        for (SonicCacheInterceptor i = interceptor; i != null; i = i.next()) {
            String data = i.getCacheData(session);
            if (data != null) {
                return data;
            }
        }
        return null;
    }
}
