// Stand-in for the Tencent IM SDK 3.x/4.x API (com.tencent.imsdk; only 5.x is served, with another API):
// a message: a list of elements, its sender, conversation, time and state.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final List<TIMElem> elems = new ArrayList<>();
    private final long uniqueId = NEXT_ID.incrementAndGet();
    private final Msg msg = new Msg();
    private String sender = "";
    private String desc = "";
    private boolean self;
    private TIMConversation conversation;
    private TIMMessageStatus status = TIMMessageStatus.Sending;

    /** The low-level record of the message (its server time). */
    public static class Msg {
        long time = System.currentTimeMillis() / 1000;

        public long time() {
            return time;
        }
    }

    /** Adds an element; returns 0 on success, 1 when there is none to add. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public Msg getMsg() {
        return msg;
    }

    public long timestamp() {
        return msg.time;
    }

    /** Text shown for the message in offline pushes. */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMMessageStatus status() {
        return status;
    }

    void sent(TIMConversation conversation, String sender, boolean self, TIMMessageStatus status) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.status = status;
        msg.time = System.currentTimeMillis() / 1000;
    }
}
