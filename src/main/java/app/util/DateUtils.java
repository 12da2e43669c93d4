/*
 * Static helpers for date pickers and time-zone display: zero-padded day lists, ten-number ranges
 * and localized short month names. They also give the device's current UTC offset as text or as
 * whole hours, with daylight saving included in both.
 */
package app.util;

import android.content.Context;

import com.jaldezo.elneno.glook.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Left-pads with zeros up to width, and a number already at or beyond width is appended
     * unchanged; e.g. width 2 turns 5 into "05" and leaves 123 as "123".
     */
    private static void appendPadded(StringBuilder buffer, int width, int value) {
        String number = Integer.toString(value);
        for (int i = 0; i < width - number.length(); i++) {
            buffer.append('0');
        }
        buffer.append(number);
    }

    /**
     * Month is 1-based. Months 1, 3, 5, 7, 8, 10 and 12 give "01" to "31", and month 2 gives 29
     * entries. Any other value, including out-of-range ones, falls through to 30.
     */
    public static String[] getDaysOfMonth(int month) {
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            String[] days = new String[31];
            for (int i = 1; i <= 31; i++) {
                days[i - 1] = i < 10 ? "0" + i : i + "";
            }
            return days;
        } else if (month == 2) {
            String[] days = new String[29];
            for (int i = 1; i <= 29; i++) {
                days[i - 1] = i < 10 ? "0" + i : i + "";
            }
            return days;
        }
        String[] days = new String[30];
        for (int i = 1; i <= 30; i++) {
            days[i - 1] = i < 10 ? "0" + i : i + "";
        }
        return days;
    }

    public static String formatOffset(boolean startWithGmt, boolean withColon, int offset) {
        char sign;
        int hour;
        int minute;
        // offset is in milliseconds, and integer division keeps whole minutes. E.g. -19800000 ms
        // becomes -330 minutes, then sign '-', hour 5 and minute 30, giving "GMT-05:30" with both
        // flags set.
        int off = offset / 60000;
        if (off < 0) {
            sign = '-';
            off = -off;
        } else {
            sign = '+';
        }
        hour = off / 60;
        minute = off % 60;
        StringBuilder builder = new StringBuilder(9);
        if (startWithGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendPadded(builder, 2, hour);
        if (withColon) {
            builder.append(':');
        }
        appendPadded(builder, 2, minute);
        return builder.toString();
    }

    public static String getTimeZoneOffset() {
        TimeZone zone = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance();
        // Zone offset plus DST offset from the current calendar is the total offset in effect
        // right now.
        int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return formatOffset(true, true, offset);
    }

    public static int getTimeZoneHours() {
        int rawOffset = TimeZone.getDefault().getRawOffset();
        TimeZone timezone = TimeZone.getDefault();
        if (timezone.inDaylightTime(new Date(System.currentTimeMillis()))) {
            rawOffset += timezone.getDSTSavings();
        }
        // Division truncates toward zero, so a +05:30 zone (19800000 ms) gives 5 and a -03:30 zone
        // gives -3.
        return rawOffset / 3600 / 1000;
    }

    public static String[] getMonthShortNames(Context context) {
        return context.getResources().getStringArray(R.array.month_for_short);
    }

    /**
     * Returns ten consecutive values as text, e.g. start 2020 gives "2020" through "2029".
     */
    public static String[] getRangeStrings(int start) {
        String[] s = new String[10];
        for (int i = 0; i < 10; i++) {
            s[i] = String.valueOf(i + start);
        }
        return s;
    }
}
