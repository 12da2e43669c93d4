/*
 * Plain mutable holder for a device's recording settings: a device name, an integer mode, a set of
 * on/off flags, a daily start and end time kept as separate hour and minute fields, a pre-record
 * length, an interval and a list of week days. Each field has one getter and one setter that read
 * or assign it directly. There are no checks, no derived values and no links between fields, so
 * whoever fills it must keep the values consistent.
 */
package app.device;

import glnk.util.WeekDayInfo;

import java.util.List;

public class RecordSettings {
    /**
     * Null until setDeviceName is called; the other scalar fields start at false or 0.
     */
    private String deviceName;
    /**
     * Stored exactly as passed to setMode; nothing here limits or interprets the value.
     */
    private int mode;
    private boolean nightMode;
    private boolean autoRecord;
    private boolean scheduleEnabled;
    private boolean pushEnabled;
    /**
     * Like preRecordSeconds, any int is accepted, including zero or negative values.
     */
    private int interval;

    private boolean soundEnabled;
    private boolean ledEnabled;
    private boolean weekMode;
    private int preRecordSeconds;
    /**
     * The window is four independent ints. Nothing checks that hours fall in 0 to 23, that minutes
     * fall in 0 to 59, or that the end comes after the start. Setting one part leaves the others
     * unchanged.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private boolean audioEnabled;
    private boolean motionEnabled;
    private boolean lockEnabled;
    private boolean holidayMode;

    /**
     * Holds the very list passed to setWeekDays, and getWeekDays hands back that same object, so
     * later changes made to it by either side show up here. It is null until set.
     */
    private List<WeekDayInfo> weekDays;

    public void setAutoRecord(boolean autoRecord) {
        this.autoRecord = autoRecord;
    }

    public void setHolidayMode(boolean holidayMode) {
        this.holidayMode = holidayMode;
    }

    public void setWeekDays(List<WeekDayInfo> weekDays) {
        this.weekDays = weekDays;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setLedEnabled(boolean ledEnabled) {
        this.ledEnabled = ledEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setPreRecordSeconds(int preRecordSeconds) {
        this.preRecordSeconds = preRecordSeconds;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMotionEnabled(boolean motionEnabled) {
        this.motionEnabled = motionEnabled;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getInterval() {
        return interval;
    }

    public List<WeekDayInfo> getWeekDays() {
        return weekDays;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getPreRecordSeconds() {
        return preRecordSeconds;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getMode() {
        return mode;
    }

    public boolean isLockEnabled() {
        return lockEnabled;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public boolean isScheduleEnabled() {
        return scheduleEnabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public boolean isAutoRecord() {
        return autoRecord;
    }

    public boolean isHolidayMode() {
        return holidayMode;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isLedEnabled() {
        return ledEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isWeekMode() {
        return weekMode;
    }

    public boolean isMotionEnabled() {
        return motionEnabled;
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setScheduleEnabled(boolean scheduleEnabled) {
        this.scheduleEnabled = scheduleEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }
}
