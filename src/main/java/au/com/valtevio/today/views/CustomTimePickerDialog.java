package au.com.valtevio.today.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * Spinner-style time picker for opening hours whose minutes move in steps of
 * TIME_PICKER_INTERVAL. The listener receives the real minute (0, 15, 30 or 45). Where the
 * platform picker has no minute spinner, it behaves as a plain TimePickerDialog.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public static final int TIME_PICKER_INTERVAL = 15;

    private final OnTimeSetListener mTimeSetListener;
    private TimePicker mTimePicker;
    private boolean mStepped = false;

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener,
                                  int hourOfDay, int minute, boolean is24HourView) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, null,
                hourOfDay, minute / TIME_PICKER_INTERVAL, is24HourView);
        mTimeSetListener = listener;
        mMinute = minute;
    }

    private final int mMinute;

    /** The picker is in the dialog's content only once it is created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTimePicker = findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"));
        NumberPicker minutePicker = mTimePicker == null ? null
                : (NumberPicker) mTimePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        if (minutePicker != null) {
            int steps = 60 / TIME_PICKER_INTERVAL;
            String[] values = new String[steps];
            for (int i = 0; i < steps; i++) {
                values[i] = String.format("%02d", i * TIME_PICKER_INTERVAL);
            }
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(steps - 1);
            minutePicker.setDisplayedValues(values);
            mStepped = true;
        } else if (mTimePicker != null) {
            // No minute spinner: show and return the minute unchanged.
            mTimePicker.setMinute(mMinute);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mTimeSetListener != null && mTimePicker != null) {
            mTimePicker.clearFocus();
            int minute = mStepped ? mTimePicker.getMinute() * TIME_PICKER_INTERVAL : mTimePicker.getMinute();
            mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getHour(), minute);
        } else if (which == BUTTON_NEGATIVE) {
            cancel();
        }
    }
}
