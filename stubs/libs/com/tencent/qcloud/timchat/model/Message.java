// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// a chat message as the UI shows it, wrapping the IM message.
package com.tencent.qcloud.timchat.model;

import com.tencent.imsdk.TIMMessage;

public abstract class Message {
    /** Messages closer than this (seconds) to the previous one show no time stamp. */
    private static final long TIME_GAP = 300;

    protected TIMMessage message;
    private boolean hasTime;
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /** Whether to show a time stamp, given the previous message (null: this is the first). */
    public void setHasTime(TIMMessage previous) {
        hasTime = previous == null || message.timestamp() - previous.timestamp() > TIME_GAP;
    }

    public boolean hasTime() {
        return hasTime;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public String getSender() {
        return message.getSender();
    }

    /** A note shown with the message (e.g. why sending failed). */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /** One-line text of the message for lists. */
    public abstract String getSummary();
}
