// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// the logged-in chat user (id, userSig and the app's account flags isold / renew).
package com.tencent.qcloud.timchat.model;

public class UserInfo {
    private static final UserInfo INSTANCE = new UserInfo();

    private String id;
    private String userSig;
    public String isold;
    public String renew;

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
