/*
 * Formats dates for display with SimpleDateFormat in the device's default time zone and locale. It
 * parses server date strings into shorter forms, stamps the current time, converts Unix seconds
 * and reads the current time in seconds. Parse failures never throw; they yield either an empty
 * string or the original input.
 */
package au.com.valtevio.today.utils;

import android.util.Log;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    public static final String TAG = "DateTimeUtil";

    /**
     * Parses and formats with the 24-hour "HH" pattern, so "2020-05-01 14:30" formats as "05-01
     * 14:30". Returns "" when parsing fails.
     */
    public static String genMonthDayHourMinute(String publishDateStr) {
        String showDateStr = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = simpleDateFormat.parse(publishDateStr);
            simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            showDateStr = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showDateStr;
    }

    public static String genYearMonthDay(String publishDateStr) {
        Log.d(TAG, "genYearMonthDay()  datetime=" + publishDateStr);
        String showDateStr = "";
        // Both null and the literal text "null" give an empty string before any parsing.
        if (publishDateStr == null || "null".equals(publishDateStr))
            return "";
        try {
            // Keeps only the yyyy-MM-dd part. On a parse failure the original string is returned
            // unchanged, whereas genMonthDayHourMinute returns an empty string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
            Date date = simpleDateFormat.parse(publishDateStr);
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            showDateStr = simpleDateFormat.format(date);
        } catch (Exception e) {
            showDateStr = publishDateStr;
        }
        return showDateStr;
    }

    public static String genCommentTime() {
        Date newDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return simpleDateFormat.format(newDate);
    }

    public static String getListRefreshTime() {
        Date newDate = new Date();
        // Uses a 24-hour clock, like genCommentTime.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        return simpleDateFormat.format(newDate);
    }

    public static String genYearMonthDayFromUnixTimestamp(long unixTimestamp) {
        // The input is in seconds; multiplying by 1000L in long arithmetic gives milliseconds
        // without int overflow. The output pattern also includes hours and minutes.
        Date d = new Date(unixTimestamp * 1000L);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return df.format(d);
    }

    public static long getCurrentTimeStamp() {
        Date date = Calendar.getInstance().getTime(); //获取当前时间
        Timestamp timestamp = new Timestamp(date.getTime()); //转换操作

        // Integer division drops the milliseconds, so 1999 ms past a second gives the same result
        // as 1000 ms.
        return timestamp.getTime() / 1000L;
    }



}
