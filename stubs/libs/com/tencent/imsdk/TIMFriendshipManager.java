// Stand-in for the Tencent IM SDK 3.x/4.x API (com.tencent.imsdk; only 5.x is served, with another API):
// the own profile (nickname, face url), kept locally.
package com.tencent.imsdk;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private String nickname = "";
    private String faceUrl = "";

    public static class ModifyUserProfileParam {
        String nickname;
        String faceUrl;

        public ModifyUserProfileParam setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public ModifyUserProfileParam setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
            return this;
        }
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /**
     * Updates only this process's in-memory copy, unlike the IM SDK, which stores the profile on
     * its server so it outlives the process.
     */
    public void modifyProfile(ModifyUserProfileParam param, TIMCallBack callback) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser().isEmpty()) {
            manager.post(() -> callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (param.nickname != null) {
            nickname = param.nickname;
        }
        if (param.faceUrl != null) {
            faceUrl = param.faceUrl;
        }
        manager.post(callback::onSuccess);
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
