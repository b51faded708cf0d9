// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// starts the IM SDK.
package com.tencent.qcloud.presentation.business;

import android.content.Context;
import android.util.Log;

import com.tencent.imsdk.TIMManager;

public class InitBusiness {
    public static void start(Context context, int logLevel) {
        TIMManager.getInstance().init(context);
        Log.i("InitBusiness", "IM SDK started, log level " + logLevel);
    }
}
