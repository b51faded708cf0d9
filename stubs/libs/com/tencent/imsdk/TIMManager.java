// Stand-in for the Tencent IM SDK 3.x/4.x API (com.tencent.imsdk; only 5.x is served, with another API):
// the IM session. There is no IM cloud here: login succeeds for any user, sent messages are kept in
// memory per conversation, and incoming messages come only from deliverMessage (the server's part).
// Callbacks run on the main thread.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private String loginUser = "";
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMOfflinePushSettings offlinePushSettings;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** 0: the production environment. */
    public int getEnv() {
        return 0;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public TIMOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty()) {
            post(() -> callback.onError(6017, "invalid identifier"));
            return;
        }
        loginUser = identifier;
        post(() -> {
            if (userConfig.getConnectionListener() != null) {
                userConfig.getConnectionListener().onConnected();
            }
            callback.onSuccess();
        });
    }

    public void logout(TIMCallBack callback) {
        loginUser = "";
        post(callback::onSuccess);
    }

    /** The logged-in user, "" when nobody is. */
    public String getLoginUser() {
        return loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public synchronized List<TIMConversation> getConversationList() {
        return Collections.unmodifiableList(new ArrayList<>(conversations.values()));
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The IM server's part: a message from sender arrives in the given conversation. */
    public void deliverMessage(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        getConversation(type, peer).receive(msg, sender);
        List<TIMMessage> list = Collections.singletonList(msg);
        post(() -> {
            for (TIMMessageListener listener : messageListeners) {
                if (listener.onNewMessages(list)) {
                    break;
                }
            }
        });
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
