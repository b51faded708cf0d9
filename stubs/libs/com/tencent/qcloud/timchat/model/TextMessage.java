// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// a text message (text and emoticon elements).
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.io.InputStream;
import java.util.List;

public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(CharSequence text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text.toString());
        message.addElement(elem);
    }

    public boolean isGroup() {
        return message.getConversation() != null && message.getConversation().getType() == TIMConversationType.Group;
    }

    /** The elements as text, emoticons as their image from assets/emoticon/N.gif (or "[表情]"). */
    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (TIMElem elem : elems) {
            if (elem instanceof TIMTextElem) {
                sb.append(((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMFaceElem) {
                int start = sb.length();
                sb.append("[表情]");
                try (InputStream in = context.getAssets().open("emoticon/" + ((TIMFaceElem) elem).getIndex() + ".gif")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        sb.setSpan(new ImageSpan(context, bitmap), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    // no emoticon image: the placeholder text stays
                }
            }
        }
        return sb;
    }

    @Override
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            sb.append(elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : "[表情]");
        }
        return sb.toString();
    }
}
