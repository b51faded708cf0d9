// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// an app-defined message; the only kind the UI knows is the typing notice, data {"userAction":"typing"}.
package com.tencent.qcloud.timchat.model;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class CustomMessage extends Message {
    private static final String TYPING = "typing";

    public enum Type {
        TYPING,
        INVALID,
    }

    private Type type = Type.INVALID;

    public CustomMessage(Type type) {
        this.type = type;
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        if (type == Type.TYPING) {
            elem.setData(("{\"userAction\":\"" + TYPING + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        message.addElement(elem);
    }

    public CustomMessage(TIMMessage message) {
        this.message = message;
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMCustomElem) {
                byte[] data = ((TIMCustomElem) message.getElement(i)).getData();
                try {
                    JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
                    if (TYPING.equals(json.optString("userAction"))) {
                        type = Type.TYPING;
                    }
                } catch (Exception e) {
                    // not ours: stays INVALID
                }
                break;
            }
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public String getSummary() {
        return "";
    }
}
