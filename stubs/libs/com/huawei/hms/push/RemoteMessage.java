// Stand-in for Huawei HMS Core (com.huawei.hms, not served here): a push message; its data is the payload
// string the sender put in (for LeanCloud pushes, the JSON with "action").
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
