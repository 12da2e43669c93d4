/*
 * Holds one weekly plan: the selected weekdays, an all-day flag and three optional time periods,
 * each with its own enable flag. Screens fill it through the setters, check hasOverlap, then
 * serialise it with toJson. The setters store the caller's arrays and the getters return them, so
 * a change made through either reference shows up in the other.
 */
package app.schedule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周计划：一组星期(weekdays[0]为星期日，1为选中)共用的最多3个时间段
 * Each period is {start hour, start minute, end hour, end minute}; allTime means all day.
 */
public class WeekSchedule {

    private boolean allTime;
    /**
     * Seven entries, index 0 to 6; setWeekdays can put any array here, including null, which
     * toJson writes as all zero.
     */
    private byte[] weekdays = new byte[7];
    private boolean period1Enabled;
    private boolean period2Enabled;
    private boolean period3Enabled;
    /**
     * hasOverlap reads indexes 0 to 3 of each enabled period, so an enabled period needs at least
     * four bytes.
     */
    private byte[] period1;
    private byte[] period2;
    private byte[] period3;

    public boolean isAllTime() {
        return allTime;
    }

    public void setAllTime(boolean allTime) {
        this.allTime = allTime;
    }

    public byte[] getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(byte[] weekdays) {
        this.weekdays = weekdays;
    }

    public boolean isPeriod1Enabled() {
        return period1Enabled;
    }

    public void setPeriod1Enabled(boolean enabled) {
        this.period1Enabled = enabled;
    }

    public boolean isPeriod2Enabled() {
        return period2Enabled;
    }

    public void setPeriod2Enabled(boolean enabled) {
        this.period2Enabled = enabled;
    }

    public boolean isPeriod3Enabled() {
        return period3Enabled;
    }

    public void setPeriod3Enabled(boolean enabled) {
        this.period3Enabled = enabled;
    }

    public byte[] getPeriod1() {
        return period1;
    }

    public void setPeriod1(byte[] period) {
        this.period1 = period;
    }

    public byte[] getPeriod2() {
        return period2;
    }

    public void setPeriod2(byte[] period) {
        this.period2 = period;
    }

    public byte[] getPeriod3() {
        return period3;
    }

    public void setPeriod3(byte[] period) {
        this.period3 = period;
    }

    /**
     * 启用的时间段之间是否有重叠
     */
    public boolean hasOverlap() {
        // Disabled periods become null and are skipped, so a disabled period never counts toward
        // an overlap even when its array is set.
        byte[][] periods = {period1Enabled ? period1 : null, period2Enabled ? period2 : null, period3Enabled ? period3 : null};
        for (int i = 0; i < periods.length; i++) {
            for (int j = i + 1; j < periods.length; j++) {
                // Two periods overlap when each starts before the other ends. Ends are exclusive,
                // so 08:00-09:00 and 09:00-10:00 do not overlap, because 540 < 540 is false.
                if (periods[i] != null && periods[j] != null
                        && minutes(periods[i], 0) < minutes(periods[j], 2) && minutes(periods[j], 0) < minutes(periods[i], 2)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int minutes(byte[] period, int at) {
        // Minutes since midnight from the hour at index at and the minute at at+1; 09:30 gives
        // 570. Bytes are signed, so only values 0 to 127 read as written, which covers hours and
        // minutes.
        return period[at] * 60 + period[at + 1];
    }

    /**
     * 转为JSON，键名与MotionSettingActivity读取时一致
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // is_all_time is written on its own; the periods are still emitted according to their
            // own flags.
            json.put("is_all_time", allTime);
            String[] days = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
            for (int i = 0; i < days.length; i++) {
                // Each weekday goes under its English name with the stored byte, 1 for selected; a
                // null or short array writes 0.
                json.put(days[i], weekdays != null && i < weekdays.length ? weekdays[i] : 0);
            }
            putPeriod(json, 1, period1Enabled, period1);
            putPeriod(json, 2, period2Enabled, period2);
            putPeriod(json, 3, period3Enabled, period3);
        } catch (JSONException e) {
            // A JSONException is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    private static void putPeriod(JSONObject json, int n, boolean enabled, byte[] period) throws JSONException {
        // The enable flag is always written. The four time keys appear only for an enabled period
        // of at least four bytes, so readers must not expect them otherwise.
        json.put("timeperiod" + n + "_enable", enabled);
        if (enabled && period != null && period.length >= 4) {
            json.put("timeperiod" + n + "_start_hour", period[0]);
            json.put("timeperiod" + n + "_start_minute", period[1]);
            json.put("timeperiod" + n + "_end_hour", period[2]);
            json.put("timeperiod" + n + "_end_minute", period[3]);
        }
    }
}
