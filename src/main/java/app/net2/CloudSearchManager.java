/*
 * Collects the alarm picture names that a cloud search reports and hands them to a callback when
 * the search ends. A lazily created single instance owns one listener object. Its onCloudPushInfo
 * appends each name to the shared results list, and onCloudPeriodCount records how many periods
 * the search announced. onSearchEnds compares that count with the list size and logs warnings on a
 * mismatch, then delivers a copy of the list and empties it. The remaining listener callbacks only
 * log.
 */
package app.net2;

import app.util.LogUtils;

import glnk.cloud.GlnkCloudSearch;
import glnk.cloud.GlnkCloudSearchListener;

import java.util.ArrayList;
import java.util.Locale;

public class CloudSearchManager {
    private GlnkCloudSearch searchEngine = null;
    private SearchResultCallback listener;

    private ArrayList<String> results = new ArrayList<>();
    private static volatile CloudSearchManager instance;
    private CloudSearchListener searchListener = new CloudSearchListener();

    /**
     * Uses double-checked locking. The unsynchronized test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from both constructing
     * one; volatile makes the finished object visible to other threads.
     */
    public static CloudSearchManager getInstance() {
        if (instance == null) {
            synchronized (CloudSearchManager.class) {
                if (instance == null) {
                    instance = new CloudSearchManager();
                }
            }
        }
        return instance;
    }

    private class CloudSearchListener extends GlnkCloudSearchListener {
        /**
         * Holds the last value passed to onCloudPeriodCount. It is not reset when a search ends,
         * so a search that reports no count is compared against the previous search's value.
         */
        private int periodCount = 0;

        @Override
        public void onSearchEnds(int result) {
            LogUtils.debug("CloudThumbnailSearch", "onSearchEnds " + result);
            // Returning here skips the copy and clear, so with no callback set the names stay in
            // results and are delivered with the next search.
            if (listener == null) return;
            // A mismatch is only logged; the collected names are still delivered either way.
            if (periodCount != results.size()) {
                LogUtils.warn("CloudThumbnailSearch", "FBI:Warning, mGlnkCloudSearchItemList.size != nCloudPeriodCount");
                LogUtils.warn("CloudThumbnailSearch", "FBI:Warning, mGlnkCloudSearchItemList.size = " + (results == null ? 0 : results.size()));
                LogUtils.warn("CloudThumbnailSearch", "FBI:Warning, nCloudPeriodCount = " + periodCount);
            }
            // A copy of the list is passed on and the list is then cleared, so names do not
            // accumulate across searches.
            ArrayList<String> found = new ArrayList<>(results);
            results.clear();
            listener.onSearchComplete(found);
        }

        @Override
        public void onSearchDataRate(int dataRate) {
            LogUtils.debug("CloudThumbnailSearch", "onSearchDataRate : " + dataRate);
        }

        @Override
        public void onCloudPeriodCount(int count) {
            LogUtils.debug("CloudThumbnailSearch", "onCloudPeriodCount : " + count);
            periodCount = count;
        }

        @Override
        public void onCloudPeriodTime(int hours, int min, int seconds, int endhH, int endMin, int endSeds) {
            LogUtils.debug("CloudThumbnailSearch", String.format("onCloudPeriodTime  %d:%d:%d-%d:%d:%d", hours, min, seconds, endhH, endMin, endSeds));
        }

        @Override
        public void onCloudThumbnail(int index, int width, int height, String thumbnailName) {
            LogUtils.debug("CloudThumbnailSearch", String.format("onCloudPeriodTime  %d:%d:%d-%s", index, width, height, thumbnailName));
        }

        @Override
        public void onCloudPushInfo(int hours, int min, int seconds, int alarmType, int chn, int vchn, String name) {
            LogUtils.debug("CloudThumbnailSearch", String.format(Locale.getDefault(), "onCloudPushInfo  %d:%d:%d", hours, min, seconds) +
                    "\nChannelNo:" + chn +
                    "\nVirChannelNo:" + vchn +
                    "\nAlarmType:" + alarmType +
                    "\nsAlarmPicName" + name);
            // Appended as given, so a null name becomes a null entry in the delivered list.
            results.add(name);
        }
    }

    public interface SearchResultCallback{
        void onSearchComplete(ArrayList<String> results);
    }
}
