/*
 * Lets the user set the start and end of the eye-care period with two time pickers, each in its
 * own expandable section, and only one section is open at a time. It loads "eyecaretime" from
 * "first_pref" as a "start/end" string, shows both halves in the labels and presets the pickers.
 * Each picker change rebuilds the string from both halves, saves it at once and sets
 * "night_dialog". originalTime keeps the value read at start. The back button calls
 * MonitorController.updateNightTime only when the current pair differs from that value.
 */
package au.com.valtevio.today.activity.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.MonitorController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

public class EyeCareTimectivity extends SwipeActivity {
    @BindView(R.id.tv_eyecase_start)
    TextView tvEyecaseStart;
    @BindView(R.id.expand_eyecase_start)
    ExpandableLayout expandEyecaseStart;
    @BindView(R.id.tv_eyecase_close)
    TextView tvEyecaseClose;
    @BindView(R.id.expand_eyecase_end)
    ExpandableLayout expandEyecaseEnd;
    @BindView(R.id.tp_start)
    TimePicker tpStart;
    @BindView(R.id.tp_end)
    TimePicker tpEnd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eyecase_time);
        ButterKnife.bind(this);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        initView();
    }

    /**
     * Holds the value loaded at start; on back it is compared with the current pair to decide
     * whether the monitor must be updated.
     */
    private String originalTime = "";
    /**
     * Current halves of the period. initView replaces them with the loaded values, and each picker
     * listener rewrites one of them.
     */
    String eyecaretimeStart="22:00";
    String eyecaretimeEnd="6:00";
    private void initView() {

        findViewById(R.id.publish_btn).setVisibility(View.GONE);
        TextView title = findViewById(R.id.head_title);
        title.setText("定时");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Example: loading "22:00:00/6:00:00" and touching no picker gives the same string,
               // so no update happens. Moving the end to 7:30 makes "22:00:00/7:30:00", which
               // triggers updateNightTime.
               if(!originalTime.equals(eyecaretimeStart+"/"+eyecaretimeEnd)){
                    MonitorController.getInstance(EyeCareTimectivity.this).updateNightTime(EyeCareTimectivity.this);
                }
                finish();
            }
        });
        String[] splits = getEyeCareTime();

        // Null only when the stored string is empty; the labels and pickers then keep their layout
        // values.
        if (splits != null) {
            eyecaretimeStart=splits[0];
            eyecaretimeEnd=splits[1];
            tvEyecaseStart.setText(BaseUtils.getFormatTime(splits[0]));
            tvEyecaseClose.setText(BaseUtils.getFormatTime(splits[1]));
            // The pickers are preset before their listeners are attached, so this step does not
            // rewrite the preference.
            setDefultTime(tpStart, splits[0]);
            setDefultTime(tpEnd, splits[1]);

        }

        tpStart.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int h, int m) {
                // No zero padding is added: 7 h 5 m becomes "7:5:00". This string is saved and
                // later parsed by setDefultTime.
                eyecaretimeStart=h + ":" + m + ":" +"00";
                tvEyecaseStart.setText(BaseUtils.getFormatTime(eyecaretimeStart));
                SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
                // Both halves are saved together on every change, so the stored pair stays current
                // even if the screen is left without pressing back.
                preferences.edit().putString("eyecaretime", eyecaretimeStart + "/" + eyecaretimeEnd).putBoolean("night_dialog",true).apply();

            }
        });
        tpEnd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int h, int m) {
                eyecaretimeEnd=h + ":" + m + ":" +"00";
                tvEyecaseClose.setText(BaseUtils.getFormatTime(eyecaretimeEnd));
                SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
                preferences.edit().putString("eyecaretime", eyecaretimeStart + "/" + eyecaretimeEnd).putBoolean("night_dialog",true).apply();
            }
        });

    }

    private void setDefultTime(TimePicker tp, String time) {
        if (TextUtils.isEmpty(time)) return;
        // The pattern covers only hours and minutes, and parse stops after them. So "22:00:00"
        // reads as 22:00 and the seconds are ignored.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        try {
            Date date = dateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            tp.setHour(hour);
            tp.setMinute(minute);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private String[] getEyeCareTime() {
        SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
        String time = preferences.getString("eyecaretime", "22:00:00/6:00:00");
         // Recorded before the empty check, so originalTime matches the stored value in every
         // case.
         originalTime=time;
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String[] times = time.split("/");

        return times;
    }

    @OnClick({R.id.layout_eyecase_start, R.id.layout_eyecase_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_eyecase_start:
                // Opening one section collapses the other, keeping a single picker visible.
                expandEyecaseStart.expand();
                expandEyecaseEnd.collapse();

                break;
            case R.id.layout_eyecase_close:
                expandEyecaseStart.collapse();
                expandEyecaseEnd.expand();
                break;
        }
    }
}
