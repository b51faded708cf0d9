/*
 * Collects a six-digit password from an on-screen keypad and passes it on by event. The step comes
 * from the arguments in onCreate. Each key press goes through inputNum, which fills psw and
 * redraws the boxes with showPsw. At six digits it posts the value with the step and empties the
 * entry. The fragment stays registered on EventBus from onCreate to onDestroy, where the mismatch
 * event resets the entry.
 */
package au.com.valtevio.today.fragment.wealth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.KeyBoardAdapter;
import au.com.valtevio.today.event.DrwaPswNextEvent;
import au.com.valtevio.today.event.PswNotEqualyEvent;
import au.com.valtevio.today.views.VirtualKeyboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One step of setting the withdraw password: step 0 takes the password, step 1 its confirmation.
 * Six digits post a DrwaPswNextEvent to DrwapassActivity; a PswNotEqualyEvent clears the entry.
 */
public class DrwaPswFragment extends Fragment {

    private static final int PSW_LENGTH = 6;

    private int step;
    /**
     * Digits typed so far; never longer than PSW_LENGTH, and emptied as soon as it reaches that
     * length.
     */
    private StringBuilder psw = new StringBuilder();
    private LinearLayout pswBoxes;
    private TextView tvError;
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();

    /**
     * The step travels in the arguments bundle, so it survives the fragment being recreated.
     */
    public static DrwaPswFragment newInstance(int step) {
        DrwaPswFragment fragment = new DrwaPswFragment();
        Bundle args = new Bundle();
        args.putInt("step", step);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments default to step 0, the first entry.
        step = getArguments() != null ? getArguments().getInt("step") : 0;
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drwa_psw, container, false);
        ((TextView) view.findViewById(R.id.tv_psw_title)).setText(step == 0 ? R.string.user_drwapsw_set : R.string.user_drwapsw_confirm);
        pswBoxes = view.findViewById(R.id.ll_psw_boxes);
        tvError = view.findViewById(R.id.tv_psw_error);

        // Cleared first because onCreateView can run again for the same instance, which would
        // otherwise add a second set of keys.
        valueList.clear();
        // Builds 12 keys at positions 0 to 11: i 1 to 9 give digits 1 to 9 at positions 0 to 8, i
        // 10 (position 9) is blank, i 11 (position 10) is "0", and i 12 (position 11) is blank.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", i < 10 ? String.valueOf(i) : (i == 11 ? "0" : ""));
            valueList.add(map);
        }
        VirtualKeyboardView keyboardView = view.findViewById(R.id.psw_keyboard);
        keyboardView.getGridView().setAdapter(new KeyBoardAdapter(getContext(), valueList));
        keyboardView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions 0 to 8 and 10 enter their digit; position 9 is the blank key and does
                // nothing, and position 11 deletes the last digit when there is one.
                if (position < 11 && position != 9) {
                    inputNum(valueList.get(position).get("name"));
                } else if (position == 11 && psw.length() > 0) {
                    psw.deleteCharAt(psw.length() - 1);
                    showPsw();
                }
            }
        });
        return view;
    }

    private void inputNum(String num) {
        // Presses after six digits are ignored.
        if (psw.length() >= PSW_LENGTH) {
            return;
        }
        psw.append(num);
        // Any earlier mismatch message is hidden as soon as a digit is typed.
        tvError.setVisibility(View.GONE);
        showPsw();
        if (psw.length() == PSW_LENGTH) {
            // The entry is copied and cleared before posting, so typing 1,2,3,4,5,6 posts "123456"
            // with this step and then shows empty boxes.
            String pwd = psw.toString();
            psw.setLength(0);
            EventBus.getDefault().post(new DrwaPswNextEvent(step, pwd));
            showPsw();
        }
    }

    private void showPsw() {
        for (int i = 0; i < pswBoxes.getChildCount(); i++) {
            ((TextView) pswBoxes.getChildAt(i)).setText(i < psw.length() ? "●" : "");
        }
    }

    /**
     * The two entries differed: both pages are cleared and the first page says so.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPswNotEqualy(PswNotEqualyEvent event) {
        psw.setLength(0);
        // The event can arrive while no view exists; then only the typed digits are cleared.
        if (pswBoxes != null) {
            showPsw();
            // Only step 0 shows the mismatch message.
            if (step == 0) {
                tvError.setText(R.string.user_drwapsw_not_equal);
                tvError.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
