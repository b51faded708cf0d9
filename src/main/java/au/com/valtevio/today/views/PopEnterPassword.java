/*
 * Collects a six-digit password through an on-screen keypad. Key taps append to the psw buffer,
 * and showPsw mirrors its length as dots in the box row. The sixth digit passes the buffer to the
 * listener. The caller answers a wrong password with passWordErro, which empties the buffer and
 * can show a message. Dismissing also empties it.
 */
package au.com.valtevio.today.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.KeyBoardAdapter;
import au.com.valtevio.today.interfaces.OnPasswordInputFinish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bottom popup asking for the 6-digit withdraw password over the amount to withdraw. The sixth
 * digit hands the password to the listener; passWordErro clears the entry for another try.
 */
public class PopEnterPassword extends PopupWindow {

    /**
     * This length also ends the entry and triggers the listener.
     */
    private static final int PSW_LENGTH = 6;

    private OnPasswordInputFinish listener;
    private LinearLayout pswBoxes;
    private TextView tvError;
    private StringBuilder psw = new StringBuilder();

    public PopEnterPassword(Activity context, OnPasswordInputFinish listener, String amount) {
        super(context);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_enter_password, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setAnimationStyle(R.style.UserPopBottomAnim);

        ((TextView) view.findViewById(R.id.tv_pop_amount)).setText(context.getString(R.string.user_withdraw_amount, amount));
        pswBoxes = view.findViewById(R.id.ll_psw_boxes);
        tvError = view.findViewById(R.id.tv_pop_error);
        view.findViewById(R.id.iv_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Twelve keys in grid order: positions 0-8 are 1-9, position 9 is a blank key, 10 is 0,
        // and 11 is also blank and acts as the delete key.
        final ArrayList<Map<String, String>> valueList = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", i < 10 ? String.valueOf(i) : (i == 11 ? "0" : ""));
            valueList.add(map);
        }
        VirtualKeyboardView keyboardView = view.findViewById(R.id.pop_keyboard);
        keyboardView.getGridView().setAdapter(new KeyBoardAdapter(context, valueList));
        keyboardView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions 9 and 11 carry no digit, so only positions 0-8 and 10 append.
                if (position < 11 && position != 9) {
                    // Taps after six digits are ignored until the buffer is cleared.
                    if (psw.length() < PSW_LENGTH) {
                        psw.append(valueList.get(position).get("name"));
                        tvError.setVisibility(View.GONE);
                        showPsw();
                        // The listener fires once, on reaching six digits. The buffer keeps its
                        // digits until passWordErro or dismiss clears it.
                        if (psw.length() == PSW_LENGTH) {
                            PopEnterPassword.this.listener.inputFinish(psw.toString());
                        }
                    }
                } else if (position == 11 && psw.length() > 0) {
                    // Delete on an empty buffer does nothing.
                    psw.deleteCharAt(psw.length() - 1);
                    showPsw();
                }
            }
        });
        // The popup is reused, so a closed popup starts empty next time.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // tvError is hidden too, so an old message does not reappear on the next showing.
                psw.setLength(0);
                tvError.setVisibility(View.GONE);
                showPsw();
            }
        });
    }

    /**
     * Clears the entered password; a non-empty message is shown above the keypad.
     */
    public void passWordErro(String msg) {
        // The buffer is cleared before any message is shown, so the boxes are already empty when
        // the error appears.
        psw.setLength(0);
        showPsw();
        if (!TextUtils.isEmpty(msg)) {
            tvError.setText(msg);
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows one dot per entered digit, filling boxes from the left; for example, three digits fill
     * the first three boxes and blank the rest.
     */
    private void showPsw() {
        for (int i = 0; i < pswBoxes.getChildCount(); i++) {
            ((TextView) pswBoxes.getChildAt(i)).setText(i < psw.length() ? "●" : "");
        }
    }
}
