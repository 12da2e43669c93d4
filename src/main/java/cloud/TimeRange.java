/*
 * Stores a range as two seconds-of-day values, so ranges compare and subtract as plain integers.
 */
package cloud;

/**
 * 云录像的一个时间段 (当天的 时:分:秒 - 时:分:秒)，由云搜索结果 "09:25:19-11:00:45" 解析而来。
 */
public class TimeRange {

    private final int beginSeconds;
    private final int endSeconds;

    public TimeRange(int beginHour, int beginMinute, int beginSecond, int endHour, int endMinute, int endSecond) {
        // For 09:25:19 this gives 9*3600 + 25*60 + 19 = 33919; nothing checks the ranges or that
        // end follows begin.
        this.beginSeconds = beginHour * 3600 + beginMinute * 60 + beginSecond;
        this.endSeconds = endHour * 3600 + endMinute * 60 + endSecond;
    }

    /**
     * 开始时间，当天的秒数
     */
    public int getBeginSeconds() {
        return beginSeconds;
    }

    /**
     * 结束时间，当天的秒数
     */
    public int getEndSeconds() {
        return endSeconds;
    }
}
