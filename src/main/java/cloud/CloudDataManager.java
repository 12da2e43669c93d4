/*
 * Process-wide cache of cloud search results, filled as results arrive and read back per device
 * and day. Every method is synchronized on the one instance, so adds and reads from different
 * threads do not interleave.
 */
package cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 云搜索结果缓存：按 设备 gid + 日期 (yyyyMMdd) 保存录像时间段和缩略图。
 */
public class CloudDataManager {

    private static CloudDataManager instance;

    private final Map<String, ArrayList<TimeRange>> timeRanges = new HashMap<>();
    private final Map<String, ArrayList<ThumbnailRequest>> thumbnails = new HashMap<>();

    public static synchronized CloudDataManager getInstance() {
        if (instance == null) {
            instance = new CloudDataManager();
        }
        return instance;
    }

    private static String keyOf(String gid, String date) {
        // Joins gid and date with an underscore, so gid "cam1" and date d give "cam1_" followed by
        // d. Both add methods and the getter must build their keys the same way.
        return gid + "_" + date;
    }

    public synchronized void addTimeRange(TimeRange timeRange, String date, String gid) {
        String key = keyOf(gid, date);
        ArrayList<TimeRange> list = timeRanges.get(key);
        if (list == null) {
            list = new ArrayList<>();
            timeRanges.put(key, list);
        }
        // Ranges are appended in arrival order, and duplicates are kept.
        list.add(timeRange);
    }

    /**
     * 返回该设备当天已收到的录像时间段的副本，没有时返回 null
     */
    public synchronized ArrayList<TimeRange> getTimeRanges(String gid, String date) {
        ArrayList<TimeRange> list = timeRanges.get(keyOf(gid, date));
        // The copy keeps callers from changing the cached list, though the TimeRange objects
        // themselves are shared.
        return list == null ? null : new ArrayList<>(list);
    }

    public synchronized void addThumbnail(ThumbnailRequest thumbnail, String date, String gid) {
        String key = keyOf(gid, date);
        ArrayList<ThumbnailRequest> list = thumbnails.get(key);
        if (list == null) {
            list = new ArrayList<>();
            thumbnails.put(key, list);
        }
        list.add(thumbnail);
    }

    /**
     * 清空所有设备、所有日期的缓存
     */
    public synchronized void clear() {
        timeRanges.clear();
        thumbnails.clear();
    }
}
