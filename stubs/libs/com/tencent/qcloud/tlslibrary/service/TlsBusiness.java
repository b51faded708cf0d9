// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// the TLS account service. Login here goes straight through LoginBusiness with the app's userSig, so
// there is no account service to set up.
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

public class TlsBusiness {
    public static void init(Context context) {
        // no TLS account service in the stand-in
    }
}
