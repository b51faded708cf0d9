/*
 * Settings screen for the night eye-care mode: a switch turns the mode on or off, and a row opens
 * EyeCareTimectivity to pick its hours. State lives in the "first_pref" preferences under
 * "eyecareenable" and "eyecaretime", a "start/end" string that defaults to 22:00 to 6:00. Toggling
 * the switch saves the flag, sets "night_dialog", logs an "eyecare_switch" event and tells
 * MonitorController to apply the change. The start and end labels are refreshed in onResume, so
 * times changed on the time screen appear on return.
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.repository.CommonRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.MonitorController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class EyeCareSwithActivity  extends SwipeActivity {
    @BindView(R.id.switch_btn)
    Switch switchBtn;
    @BindView(R.id.tv_eyecase_start)
    TextView tvEyecaseStart;
    @BindView(R.id.tv_eyecase_end)
    TextView tvEyecaseEnd;
    @BindView(R.id.expand_eyecase_time)
    ExpandableLayout expandEyecaseTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eyecase_swith);
        // ButterKnife fills the @BindView fields and the row click handler. initView uses those
        // fields, so binding must happen first.
        ButterKnife.bind(this);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        initView();
    }



    @Override
    protected void onResume() {
        super.onResume();
        showEyeCareTime();

    }

    private void showEyeCareTime() {
        SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
        // Labels are filled only while the mode is on; otherwise they keep whatever the layout
        // shows.
        if (preferences.getBoolean("eyecareenable", false)) {
            String time = getEyeCareTime();
            if (TextUtils.isEmpty(time)) {
                return;
            }
            // Example: "22:00:00/6:00:00" splits into start "22:00:00" and end "6:00:00". A value
            // without "/" leaves the labels unchanged.
            String[] splits = time.split("/");
            if (splits.length > 1) {
                tvEyecaseStart.setText(BaseUtils.getFormatTime(splits[0]));
                tvEyecaseEnd.setText(BaseUtils.getFormatTime(splits[1]));
            }
        }
    }

    private String getEyeCareTime() {
        SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
        return preferences.getString("eyecaretime", "22:00:00/6:00:00");
    }


    private void initView() {
        findViewById(R.id.publish_btn).setVisibility(View.GONE);
        TextView title = findViewById(R.id.head_title);
        title.setText("护眼模式");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
        boolean aBoolean = preferences.getBoolean("eyecareenable", false);
        // The switch is set before its listener is attached, so restoring the saved state neither
        // logs an event nor calls MonitorController.
        switchBtn.setChecked(aBoolean);
        if (aBoolean ) {
            // The false argument opens or closes the time row without animation on first display;
            // later toggles animate.
            expandEyecaseTime.expand(false);
        } else {
            expandEyecaseTime.collapse(false);
        }
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
                preferences.edit().putBoolean("eyecareenable", isChecked).putBoolean("night_dialog",true).apply();
                if (isChecked) {

                    expandEyecaseTime.expand();
                } else {
                    expandEyecaseTime.collapse();
                }
                 Map<String,String> hashMap =new HashMap<>();
                // standby_a carries the new switch state as "1" or "0".
                hashMap.put("standby_a",isChecked?"1":"0");
                hashMap.put("event_name","eyecare_switch");
                new CommonRepository().logEvent(hashMap);
                MonitorController.getInstance(EyeCareSwithActivity.this).updateNightSetting(isChecked, EyeCareSwithActivity.this);
            }
        });
    }

    @OnClick(R.id.layout_eyecase_time)
    public void onViewClicked() {
        Intent intent =new Intent(this, EyeCareTimectivity.class);
        BaseUtils.startActivity(this,intent,false);
    }
}
