/*
 * Keeps one lazily created, process-wide holder of event items and packs; clear empties both lists
 * and zeroes the counter in a single call so they are reset together.
 */
package app.net2;

import com.jaldezo.elneno.bean.TrackHisEventGlnkItem;
import com.jaldezo.elneno.bean.TrackHisPackBean;

import java.util.ArrayList;

public class TrackGlnkCache {
    /**
     * volatile so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    private static volatile TrackGlnkCache instance;
    ArrayList<TrackHisEventGlnkItem> glnkItems = new ArrayList<TrackHisEventGlnkItem>();
    ArrayList<TrackHisPackBean> packs = new ArrayList<TrackHisPackBean>();
    private int count = 0;

    private TrackGlnkCache() {

    }

    public static TrackGlnkCache getInstance() {
        if (TrackGlnkCache.instance == null) {
            synchronized (TrackGlnkCache.class) {
                if (TrackGlnkCache.instance == null) {
                    TrackGlnkCache.instance = new TrackGlnkCache();
                }
            }
        }
        return TrackGlnkCache.instance;
    }

    public void clear() {
        glnkItems.clear();
        packs.clear();
        count = 0;
    }
}
