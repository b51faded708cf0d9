// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// the rows of a chat list. Each row is built in code (the row layout resource of the caller is not used):
// the sender (tap: avatar click), the time stamp when due, the message text and its note.
package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMElem;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.TextMessage;
import com.tencent.qcloud.timchat.model.VoiceMessage;
import com.tencent.qcloud.timchat.utils.MediaUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveNewsChatAdapter extends ArrayAdapter<Message> {
    public interface OnClick {
        void avatarClick(int postion);
    }

    private OnClick onAvatarClick;

    public LiveNewsChatAdapter(Context context, int resource, List<Message> objects, String identify, String faceUrl) {
        super(context, resource, objects);
    }

    public void setOnAvatarClick(OnClick onAvatarClick) {
        this.onAvatarClick = onAvatarClick;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        Message message = getItem(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        if (message.hasTime()) {
            TextView time = new TextView(context);
            time.setText(DateFormat.format("MM-dd HH:mm", message.getMessage().timestamp() * 1000));
            time.setTextColor(Color.GRAY);
            time.setGravity(Gravity.CENTER_HORIZONTAL);
            row.addView(time, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        TextView sender = new TextView(context);
        sender.setText(message.getSender());
        sender.setTextColor(message.isSelf() ? Color.BLUE : Color.DKGRAY);
        sender.setOnClickListener(v -> {
            if (onAvatarClick != null) {
                onAvatarClick.avatarClick(position);
            }
        });
        row.addView(sender);
        TextView body = new TextView(context);
        body.setTextColor(Color.BLACK);
        if (message instanceof TextMessage) {
            List<TIMElem> elems = new ArrayList<>();
            for (int i = 0; i < message.getMessage().getElementCount(); i++) {
                elems.add(message.getMessage().getElement(i));
            }
            body.setText(TextMessage.getString(elems, context));
        } else {
            body.setText(message.getSummary());
        }
        if (message instanceof VoiceMessage) {
            body.setOnClickListener(v -> MediaUtil.getInstance().play(((VoiceMessage) message).getPath()));
        }
        row.addView(body);
        if (message.getDesc() != null && !message.getDesc().isEmpty()) {
            TextView desc = new TextView(context);
            desc.setText(message.getDesc());
            desc.setTextColor(Color.RED);
            row.addView(desc);
        }
        return row;
    }
}
