// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// changes of the own IM profile.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;

public class FriendshipManagerPresenter {
    public static void setMyNick(String name, TIMCallBack callBack) {
        TIMFriendshipManager.getInstance().modifyProfile(
                new TIMFriendshipManager.ModifyUserProfileParam().setNickname(name), callBack);
    }

    public static void setFaceUrl(String url, TIMCallBack callBack) {
        TIMFriendshipManager.getInstance().modifyProfile(
                new TIMFriendshipManager.ModifyUserProfileParam().setFaceUrl(url), callBack);
    }
}
