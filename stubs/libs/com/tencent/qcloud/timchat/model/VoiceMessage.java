// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// a voice message (recorded file and its length in seconds).
package com.tencent.qcloud.timchat.model;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    public String getPath() {
        return ((TIMSoundElem) message.getElement(0)).getPath();
    }

    @Override
    public String getSummary() {
        return "[语音] " + ((TIMSoundElem) message.getElement(0)).getDuration() + "\"";
    }
}
