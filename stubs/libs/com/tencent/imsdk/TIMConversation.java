// Stand-in for the Tencent IM SDK 3.x/4.x API (com.tencent.imsdk; only 5.x is served, with another API):
// one conversation. Its messages are kept in memory (oldest first) for the life of the process.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;
    private int unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        send(msg, callback, true);
    }

    /** Sends without keeping the message (e.g. typing notices). */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        send(msg, callback, false);
    }

    private void send(TIMMessage msg, TIMValueCallBack<TIMMessage> callback, boolean keep) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user.isEmpty()) {
            msg.sent(this, user, true, TIMMessageStatus.SendFail);
            manager.post(() -> callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        msg.sent(this, user, true, TIMMessageStatus.SendSucc);
        if (keep) {
            synchronized (messages) {
                messages.add(msg);
            }
        }
        manager.post(() -> callback.onSuccess(msg));
    }

    /** A message that arrived from someone else. */
    void receive(TIMMessage msg, String sender) {
        msg.sent(this, sender, false, TIMMessageStatus.SendSucc);
        synchronized (messages) {
            messages.add(msg);
            unread++;
        }
    }

    /** Up to count messages older than lastMsg (all newest when lastMsg is null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        TIMManager.getInstance().post(() -> callback.onSuccess(result));
    }

    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }
}
