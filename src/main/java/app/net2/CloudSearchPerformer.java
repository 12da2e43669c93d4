/*
 * Turns a track-history event into a cloud-playback interval for a SingleCloudView, and passes
 * cloud search results on to a SearchCallback. One shared instance keeps a static weak reference
 * to the view, and each getInstance call replaces it, so playTrackHistory drives the view given
 * most recently if that view is still alive. CloudSearchListener adds each pushed alarm point to
 * items; when the search ends it hands a copy of them, with the device set by setDevice, to
 * listener. stopSearch halts the current GlnkCloudSearch and drops it.
 */
package app.net2;

import app.util.LogUtils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.jaldezo.elneno.bean.TrackHisEventGlnkItem;
import com.jaldezo.elneno.bean.TrackHisPackBean;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.views.cloud.SingleCloudView;

import glnk.cloud.GlnkCloudSearch;
import glnk.cloud.GlnkCloudSearchListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 云录像查询
 */
public class CloudSearchPerformer {

    /**
     * Receives the device and a copy of the collected alarm items when a search ends, so later
     * pushes into the performer's own list do not change what the callback holds.
     */
    public interface SearchCallback {
        void onSearchResult(GDBeanDeviceInfo sInfo, ArrayList<TrackHisEventGlnkItem> trackHisEventGlnkItems);
    }

    private GlnkCloudSearch search = null;
    private GDBeanDeviceInfo device;
    private boolean ready;
    private SearchCallback listener;
    /**
     * Filled by CloudSearchListener.onCloudPushInfo and copied at onSearchEnds; every search run
     * through this instance shares it.
     */
    private ArrayList<TrackHisEventGlnkItem> items = new ArrayList<>();
    private CloudSearchListener searchListener = new CloudSearchListener();
    private Handler handler = new Handler(Looper.getMainLooper());
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);

    /**
     * Parses the event's time fields and calls playCloudInterval with a day, a start and an end.
     * Type 5 uses the separate packed date and time fields and plays five minutes from that time;
     * other types use the full event_time and event_time_end stamps. A thrown missing-time error,
     * a parse error or a null sInfo is caught and only printed, so nothing plays.
     */
    public void playTrackHistory(TrackHisPackBean itemModel, int formatDataValue, GDBeanDeviceInfo sInfo) {
        if (itemModel == null) {
            return;
        }
        // The view is held weakly and may already have been collected; then there is nothing to
        // play into.
        SingleCloudView view = viewRef.get();
        if (view == null) {
            return;
        }
        try {
            SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            SimpleDateFormat event_time_df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            // The view is made visible before any field is checked, so it stays visible even when
            // the parsing below fails.
            view.setVisibility(View.VISIBLE);
            LogUtils.debug("PublicCloudViewPerformer", "driveCurrentCloudByTrackHistoryPack itemModel.packed_event_type = " + itemModel.packed_event_type);
            if (itemModel.packed_event_type == 5) {
                if (TextUtils.isEmpty(itemModel.packed_event_time)) {
                    // Thrown inside the try, so it lands in the catch below instead of reaching
                    // the caller.
                    throw new IllegalArgumentException("packed_event_time is null.");
                }
                Date dateDate = dfDate.parse(itemModel.packed_event_date);
                // Parsed with only a time pattern, so this Date carries just the time of day; the
                // day itself is passed separately as dateDate.
                Date dateTime = dfTime.parse(itemModel.packed_event_time);
                // 1000 * 60 * 5 is 300000 ms: a time of 10:00:00 gives an end of 10:05:00.
                Date endTime = new Date(dateTime.getTime() + 1000 * 60 * 5);//向后推5分钟

                LogUtils.debug("PublicCloudViewPerformer", sInfo.getSelf_primary_key() + " cloud search : " + itemModel.packed_event_date + " " + itemModel.packed_event_time);
                view.playCloudInterval(sInfo, formatDataValue, dateDate, dateTime, endTime);
            } else {
                if (TextUtils.isEmpty(itemModel.event_time)) {
                    throw new IllegalArgumentException("event_time is null.");
                }
                LogUtils.debug("PublicCloudViewPerformer", sInfo.getSelf_primary_key() + " cloud search start : " + itemModel.event_time);
                LogUtils.debug("PublicCloudViewPerformer", sInfo.getSelf_primary_key() + " cloud search end : " + itemModel.event_time_end);

                Date dateStart = event_time_df.parse(itemModel.event_time);
                Date dateEnd = event_time_df.parse(itemModel.event_time_end);

                // The Calendar round trips give Dates with the same millisecond values as the
                // parsed ones.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(new Date(dateStart.getTime()));

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(new Date(dateEnd.getTime()));

                // The day handed to the view comes from the end stamp, not the start.
                Date dateDate = endCalendar.getTime();
                Date startTime = startCalendar.getTime();
                int what = itemModel.packed_event_type;

                // Type 5 is handled above and never reaches this switch, so the default branch
                // covers only values outside 0 to 8.
                switch (what) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                        // 5 * 6 * 1000 is 30000 ms, so the end moves 30 seconds past
                        // event_time_end: an end of 10:00:00 becomes 10:00:30.
                        Date endTime = new Date(endCalendar.getTime().getTime() + 5 * 6 * 1000);
                        view.playCloudInterval(sInfo, formatDataValue, dateDate, startTime, endTime);
                        break;
                    default:
                        long startTimelong = startTime.getTime();
                        // Adds 300000 ms, five minutes, to the end stamp: 10:00:00 becomes
                        // 10:05:00.
                        long endTimelong = dateDate.getTime() + (1000 * 60 * 5);
                        Date startTimeDate = new Date(startTimelong);
                        Date endTimeDate = new Date(endTimelong);

                        LogUtils.debug("PublicCloudViewPerformer", sInfo.getSelf_primary_key() + " playCloud date : " + dateDate.toString());
                        LogUtils.debug("PublicCloudViewPerformer", sInfo.getSelf_primary_key() + " playCloud start : " + startTimeDate.toString());
                        LogUtils.debug("PublicCloudViewPerformer", sInfo.getSelf_primary_key() + " playCloud end : " + endTimeDate.toString());
                        view.playCloudInterval(sInfo, formatDataValue, dateDate, startTimeDate, endTimeDate);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting search to null makes a second call do nothing until another search is assigned.
     */
    public void stopSearch() {
        if (search != null) {
            search.stop();
            search = null;
        }
    }

    private static WeakReference<SingleCloudView> viewRef;

    private static volatile CloudSearchPerformer instance;

    private CloudSearchPerformer() {
    }

    /**
     * Double-checked locking on the volatile field creates one shared performer. The view
     * reference is then cleared and replaced on every call, so the last caller's view is the one
     * playTrackHistory uses.
     */
    public static CloudSearchPerformer getInstance(SingleCloudView target) {
        if (instance == null) {
            synchronized (CloudSearchPerformer.class) {
                if (instance == null) {
                    instance = new CloudSearchPerformer();
                }
            }
        }
        if (viewRef != null) {
            viewRef.clear();
        }
        viewRef = new WeakReference<>(target);
        return instance;
    }

    /**
     * Receives the Glnk cloud search callbacks. Only the period count, the pushed alarm points and
     * the end event change or deliver state; the other callbacks only log.
     */
    private class CloudSearchListener extends GlnkCloudSearchListener {
        private int periodCount = 0;
        private int searchYear;
        private int searchMonth;
        private int searchDay;

        // 回调时间段个数
        @Override
        public void onCloudPeriodCount(int nCloudPeriodCount) {
            LogUtils.debug("PublicCloudViewPerformer", "onCloudPeriodCount : " + nCloudPeriodCount);
            // Kept only to compare against the number of pushed items when the search ends.
            periodCount = nCloudPeriodCount;
        }

        // 回调时间段列表信息：开始与结束时间
        @Override
        public void onCloudPeriodTime(int nStartMediaType, int nStartType, int nStartHour, int nStartMin, int nEndHour, int nEndMin) {
            LogUtils.debug("PublicCloudViewPerformer", String.format("onCloudPeriodTime  %d:%d:%d-%d:%d:%d", nStartMediaType, nStartType, nStartHour, nStartMin, nEndHour, nEndMin));
        }

        // 回调时间点列表信息：时间点
        @Override
        public void onCloudPushInfo(int nAlarmPointHour, int nAlarmPointMin, int nAlarmPointSec, int nAlarmType, int nChannelNo, int nVirChannelNo, String sAlarmPicName) {
            LogUtils.debug("PublicCloudViewPerformer", String.format(Locale.getDefault(), "onCloudPushInfo  %d:%d:%d", nAlarmPointHour, nAlarmPointMin, nAlarmPointSec) +
                    "\nChannelNo:" + nChannelNo +
                    "\nVirChannelNo:" + nVirChannelNo +
                    "\nAlarmType:" + nAlarmType +
                    "\nsAlarmPicName" + sAlarmPicName);

            // Each pushed alarm point becomes one item, stamped with this listener's searchYear,
            // searchMonth and searchDay values.
            TrackHisEventGlnkItem item = new TrackHisEventGlnkItem();
            item.setBegHour(nAlarmPointHour);
            item.setBegMin(nAlarmPointMin);
            item.setBegSec(nAlarmPointSec);
            item.setAlarmType(nAlarmType);
            item.setChannelNo(nChannelNo);
            item.setVirChannelNo(nVirChannelNo);
            item.setAlarmPicName(sAlarmPicName);
            item.setSearchDateYear(searchYear);
            item.setSearchDateMonth(searchMonth);
            item.setSearchDateDay(searchDay);
            // getItems returns a raw ArrayList, so this add is unchecked.
            getItems(CloudSearchPerformer.this).add(item);
        }

        // 回调云录像缩略图
        @Override
        public void onCloudThumbnail(int hour, int minute, int second, String fileName) {
            LogUtils.debug("PublicCloudViewPerformer", String.format("onCloudPeriodTime  %d:%d:%d-%s", hour, minute, second, fileName));
        }

        // 搜索结束事件
        @Override
        public void onSearchEnds(int state) {
            LogUtils.debug("PublicCloudViewPerformer", "onSearchEnds " + state);
            // With no callback there is no one to deliver to, so the end event is dropped and
            // items stay as they are.
            if (getListener(CloudSearchPerformer.this) == null) {
                return;
            }
            // A mismatch between the announced count and the pushed items only logs warnings; the
            // results are still delivered.
            if (periodCount != getItems(CloudSearchPerformer.this).size()) {
                LogUtils.warn("PublicCloudViewPerformer", "FBI:Warning, mGlnkCloudSearchItemList.size != nCloudPeriodCount");
                LogUtils.warn("PublicCloudViewPerformer", "FBI:Warning, mGlnkCloudSearchItemList.size = " + (getItems(CloudSearchPerformer.this) == null ? 0 : getItems(CloudSearchPerformer.this).size()));
                LogUtils.warn("PublicCloudViewPerformer", "FBI:Warning, nCloudPeriodCount = " + periodCount);
            }
            //复制一份结果列表再回调
            ArrayList<TrackHisEventGlnkItem> items = new ArrayList<>(getItems(CloudSearchPerformer.this));
            getListener(CloudSearchPerformer.this).onSearchResult(getDevice(CloudSearchPerformer.this), items);
        }

        // 返回云录像搜索数据流量通知
        @Override
        public void onSearchDataRate(int nDataRate) {
            LogUtils.debug("PublicCloudViewPerformer", "onSearchDataRate : " + nDataRate);
        }
    }

    /**
     * These static accessors let the inner listener read the outer instance's fields.
     */
    static SearchCallback getListener(CloudSearchPerformer performer) {
        return performer.listener;
    }

    static GDBeanDeviceInfo getDevice(CloudSearchPerformer performer) {
        return performer.device;
    }

    static ArrayList getItems(CloudSearchPerformer performer) {
        return performer.items;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setDevice(GDBeanDeviceInfo device) {
        this.device = device;
    }
}
