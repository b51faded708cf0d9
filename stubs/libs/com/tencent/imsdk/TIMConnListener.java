// Stand-in for the Tencent IM SDK 3.x/4.x API (com.tencent.imsdk; only 5.x is served, with another API):
// connection state of the IM link.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
