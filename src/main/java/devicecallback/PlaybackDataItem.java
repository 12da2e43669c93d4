/*
 * Plain value holder, filled by one of the setters after construction and then read through
 * getters. setRecordInfo and setAlarmTime both go through setStart and setEnd, so start and end
 * are always written together. The getStart* getters return the same fields as getHour, getMinute
 * and getSecond.
 */
package devicecallback;

/**
 * One SD-card search result of a playback view: a record file (setRecordInfo/setRecordTime, from
 * onPBSearchItem) or an alarm (setAlarmTime, from onSdAlarmItemRsp), with its start and end time
 * as the device reported them. getYear()..getSecond() are the start time; the month of a record
 * file is 1-based.
 */
public class PlaybackDataItem {

    /**
     * Index and channel are fixed at construction; only the times and the record type change
     * afterwards.
     */
    private final int index;
    /** record channel, or the alarm type for an alarm item */
    private final int channel;
    /**
     * Stays 0 for alarm items, since only setRecordInfo writes it.
     */
    private int recordType;

    private int startYear;
    private int startMonth;
    private int startDay;
    private int startHour;
    private int startMinute;
    private int startSecond;

    private int endYear;
    private int endMonth;
    private int endDay;
    private int endHour;
    private int endMinute;
    private int endSecond;

    /**
     * @param index   1-based position in the search
     * @param channel record channel, or the alarm type for an alarm item
     */
    public PlaybackDataItem(int index, int channel) {
        this.index = index;
        this.channel = channel;
    }

    /**
     * 录像文件: start, record type, end, and the device's extra type value.
     */
    public void setRecordInfo(int sYear, int sMonth, int sDay, int sHour, int sMin, int sSec, int type,
                              int eYear, int eMonth, int eDay, int eHour, int eMin, int eSec, int dType) {
        setStart(sYear, sMonth, sDay, sHour, sMin, sSec);
        setEnd(eYear, eMonth, eDay, eHour, eMin, eSec);
        this.recordType = type;
    }

    public void setRecordTime(int sYear, int sMonth, int sDay, int sHour, int sMin, int sSec, int sExtra,
                              int eYear, int eMonth, int eDay, int eHour, int eMin, int eSec, int eExtra) {
        // Forwards all fourteen values to setRecordInfo in the same order, so sExtra lands in the
        // record type position.
        setRecordInfo(sYear, sMonth, sDay, sHour, sMin, sSec, sExtra, eYear, eMonth, eDay, eHour, eMin, eSec, eExtra);
    }

    /**
     * 报警记录: start and end as the caller computed them.
     */
    public void setAlarmTime(int sYear, int sMonth, int sDay, int sHour, int sMin, int sSec,
                             int eYear, int eMonth, int eDay, int eHour, int eMin, int eSec) {
        setStart(sYear, sMonth, sDay, sHour, sMin, sSec);
        setEnd(eYear, eMonth, eDay, eHour, eMin, eSec);
    }

    /**
     * No range checks: values are stored exactly as passed, so month and day follow whatever
     * convention the caller used.
     */
    private void setStart(int year, int month, int day, int hour, int minute, int second) {
        startYear = year;
        startMonth = month;
        startDay = day;
        startHour = hour;
        startMinute = minute;
        startSecond = second;
    }

    private void setEnd(int year, int month, int day, int hour, int minute, int second) {
        endYear = year;
        endMonth = month;
        endDay = day;
        endHour = hour;
        endMinute = minute;
        endSecond = second;
    }

    public int getYear() {
        return startYear;
    }

    public int getMonth() {
        return startMonth;
    }

    public int getDay() {
        return startDay;
    }

    public int getHour() {
        return startHour;
    }

    public int getMinute() {
        return startMinute;
    }

    public int getSecond() {
        return startSecond;
    }

    /**
     * Reads startHour, the same field as getHour.
     */
    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getStartSecond() {
        return startSecond;
    }

    /**
     * End fields stay 0 until one of the setters has run.
     */
    public int getEndYear() {
        return endYear;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public int getEndDay() {
        return endDay;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getEndSecond() {
        return endSecond;
    }
}
