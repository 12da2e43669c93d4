/*
 * Immutable holder for one thumbnail's capture hour, minute and second plus its serial string; the
 * constructor stores the values without range checks.
 */
package cloud;

/**
 * 云缩略图：拍摄时刻 (时:分:秒) 与缩略图序列号，由云搜索结果 "h:m:s--serial" 解析而来。
 */
public class ThumbnailRequest {

    private final int hour;
    private final int minute;
    private final int second;
    private final String serial;

    public ThumbnailRequest(int hour, int minute, int second, String serial) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.serial = serial;
    }
}
