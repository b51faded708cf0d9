// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk, not served here):
// the web view side of a session: the session hands it the page to show. bindSession is called by
// SonicSession.bindClient; an implementation calls session.onClientReady() once its web view is ready.
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {
    protected SonicSession session;

    public void bindSession(SonicSession session) {
        this.session = session;
    }

    public SonicSession getSession() {
        return session;
    }

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);
}
