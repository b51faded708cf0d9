// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// the single-chat screen, built in code: title, message list and input panel (text and voice), on
// ChatPresenter. navToChat opens it for a peer.
package com.tencent.qcloud.timchat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.timchat.adapters.LiveNewsChatAdapter;
import com.tencent.qcloud.timchat.model.CustomMessage;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.model.TextMessage;
import com.tencent.qcloud.timchat.model.VideoMessage;
import com.tencent.qcloud.timchat.model.VoiceMessage;
import com.tencent.qcloud.timchat.utils.RecorderUtil;
import com.tencent.qcloud.ui.LiveNewsChatInput;
import com.tencent.qcloud.ui.TemplateTitle;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends Activity implements ChatView {
    private static final String EXTRA_IDENTIFY = "identify";
    private static final String EXTRA_TYPE = "type";

    private final List<Message> messageList = new ArrayList<>();
    private final RecorderUtil recorder = new RecorderUtil();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ChatPresenter presenter;
    private LiveNewsChatAdapter adapter;
    private LiveNewsChatInput input;
    private TemplateTitle title;
    private ListView listView;
    private String identify;
    private TIMConversationType type;

    public static void navToChat(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_IDENTIFY, identify);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        identify = getIntent().getStringExtra(EXTRA_IDENTIFY);
        type = (TIMConversationType) getIntent().getSerializableExtra(EXTRA_TYPE);
        if (type == null) {
            type = TIMConversationType.C2C;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TemplateTitle(this, null);
        title.setTitleText(identify);
        listView = new ListView(this);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        input = new LiveNewsChatInput(this, null);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        adapter = new LiveNewsChatAdapter(this, 0, messageList, identify, "");
        listView.setAdapter(adapter);
        input.setChatView(this);
        presenter = new ChatPresenter(this, identify, type);
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.saveDraft(input.getText().length() > 0 ? new TextMessage(input.getText()).getMessage() : null);
        presenter.readMessages();
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showMessage(TIMMessage message) {
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        Message m = MessageFactory.getMessage(message);
        if (m == null) {
            return;
        }
        if (m instanceof CustomMessage) {
            if (((CustomMessage) m).getType() == CustomMessage.Type.TYPING) {
                title.setTitleText("对方正在输入…");
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> title.setTitleText(identify), 3000);
            }
            return;
        }
        m.setHasTime(messageList.isEmpty() ? null : messageList.get(messageList.size() - 1).getMessage());
        messageList.add(m);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    /** History, newest first. */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        int added = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message m = MessageFactory.getMessage(messages.get(i));
            if (m == null || m instanceof CustomMessage || messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            m.setHasTime(i + 1 < messages.size() ? messages.get(i + 1) : null);
            messageList.add(0, m);
            added++;
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(added);
    }

    @Override
    public void clearAllMessage() {
        messageList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    /**
     * This stub only shows desc as a toast. The timchat demo instead looks up the failed message
     * in the list and, for some error codes, sets its note with setDesc so the row shows why
     * sending failed.
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendText() {
        if (input.getText().length() > 0) {
            presenter.sendMessage(new TextMessage(input.getText()).getMessage());
            input.setText("");
        }
    }

    @Override
    public void sending() {
        if (type == TIMConversationType.C2C) {
            presenter.sendOnlineMessage(new CustomMessage(CustomMessage.Type.TYPING).getMessage());
        }
    }

    @Override
    public void startSendVoice() {
        recorder.startRecording();
    }

    /**
     * In this stub, a recording shorter than one second is dropped without notice. The timchat
     * demo instead shows a "too short" notice, and also turns away recordings longer than sixty
     * seconds.
     */
    @Override
    public void endSendVoice() {
        recorder.stopRecording();
        if (recorder.getTimeInterval() >= 1 && recorder.getFilePath() != null) {
            presenter.sendMessage(new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath()).getMessage());
        }
    }

    @Override
    public void cancelSendVoice() {
        recorder.stopRecording();
    }

    @Override
    public void sendVideo(String fileName) {
        presenter.sendMessage(new VideoMessage(fileName).getMessage());
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        input.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    // The input panel of the stand-in has no picture, photo, file or video buttons.
    @Override
    public void sendImage() {
    }

    @Override
    public void sendPhoto() {
    }

    @Override
    public void sendFile() {
    }

    @Override
    public void videoAction() {
    }
}
