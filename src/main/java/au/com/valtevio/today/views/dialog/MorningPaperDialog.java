/*
 * onCreate shows the calendar bean's yangli text exactly as given and, if the text contains a
 * year-month-day date, moves the calendar to that day. Without a yangli value it formats today's
 * date through a string resource instead. The calendar is centred on the chosen day without
 * animation.
 */
package au.com.valtevio.today.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.CalendarBean;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The morning paper's calendar card: the paper's date ("yangli", e.g. "2024年3月5日 星期二") over a
 * month calendar that marks that day. Without a calendar bean it shows today. Closed by its button
 * or a tap outside.
 */
public class MorningPaperDialog extends Dialog {

    private static final Pattern DATE = Pattern.compile("(\\d{4})年(\\d{1,2})月(\\d{1,2})日");
    private final CalendarBean calendarBean;

    public MorningPaperDialog(Context context, CalendarBean calendarBean) {
        super(context);
        this.calendarBean = calendarBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_morning_paper);
        setCanceledOnTouchOutside(true);

        TextView dateTv = findViewById(R.id.tv_morning_paper_date);
        CalendarView calendarView = findViewById(R.id.cv_morning_paper);
        Calendar day = Calendar.getInstance();
        String yangli = calendarBean == null ? null : calendarBean.getYangli();
        if (yangli != null) {
            dateTv.setText(yangli);
            // find() matches anywhere in the text, so a weekday or other trailing text is ignored.
            // Text with no match is still shown, while the calendar stays on today.
            Matcher m = DATE.matcher(yangli);
            if (m.find()) {
                // Calendar months start at 0, so "2024年3月5日" sets year 2024, month 2, day 5. The
                // time of day stays the current one.
                day.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
            }
        } else {
            dateTv.setText(getContext().getString(R.string.news_morning_paper_date,
                    day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
        }
        calendarView.setDate(day.getTimeInMillis(), false, true);
        findViewById(R.id.tv_morning_paper_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
