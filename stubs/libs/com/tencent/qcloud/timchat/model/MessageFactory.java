// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// the UI message for an IM message, by its first element (null for kinds the UI has none for).
package com.tencent.qcloud.timchat.model;

import com.tencent.imsdk.TIMMessage;

public class MessageFactory {
    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Custom:
                return new CustomMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            default:
                return null;
        }
    }
}
