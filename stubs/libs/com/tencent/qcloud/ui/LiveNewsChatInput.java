// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// the input panel of a chat screen, built in code: a voice button (hold to record), the text box and a
// send button. It reports to its ChatView: sendText on send, sending while typing, start/endSendVoice.
package com.tencent.qcloud.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.presentation.viewfeatures.ChatView;

public class LiveNewsChatInput extends LinearLayout {
    public enum InputMode {
        TEXT,
        VOICE,
        EMOTICON,
        MORE,
        VIDEO,
        NONE,
    }

    private final EditText editText;
    private final Button voiceButton;
    private final Button sendButton;
    private ChatView chatView;
    private InputMode inputMode = InputMode.NONE;

    @SuppressLint("ClickableViewAccessibility")
    public LiveNewsChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        voiceButton = new Button(context);
        voiceButton.setText("按住说话");
        editText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");
        addView(voiceButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(v -> {
            if (chatView != null) {
                chatView.sendText();
            }
        });
        voiceButton.setOnTouchListener((v, event) -> {
            if (chatView == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setInputMode(InputMode.VOICE);
                chatView.startSendVoice();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                chatView.endSendVoice();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                chatView.cancelSendVoice();
            }
            return true;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                inputMode = InputMode.TEXT;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (chatView != null && s.length() > 0) {
                    chatView.sending();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /** NONE drops the focus and the soft keyboard; TEXT opens them. */
    public void setInputMode(InputMode mode) {
        inputMode = mode;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            editText.clearFocus();
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    public InputMode getInputMode() {
        return inputMode;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
