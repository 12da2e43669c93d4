/*
 * Groups track history events into packs by event type. A shared builder collects events through
 * addEvents, and buildPacks walks them from the highest index down: each lock-type event becomes a
 * one-event pack, and type 0 events are matched with a following type 1 and an ending event into
 * multi-event packs. Adjacent "N17-IN-ONE" packs lying within 30 seconds of each other are then
 * merged. getPacks reads the result, and reset empties the state before the next batch.
 * applyTimezone is a separate static step that shifts event times by the device's timezone hours
 * before the events are added.
 */
package app.net2;

import app.util.DateUtils;
import app.util.TimeUtils;

import com.jaldezo.elneno.bean.TrackHisEventItem;
import com.jaldezo.elneno.bean.TrackHisPackBean;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TrackPackBuilder {
    /**
     * Single shared builder, created by getInstance with double-checked locking; volatile makes
     * the fully built object visible to threads that skip the lock.
     */
    private static volatile TrackPackBuilder instance;
    ArrayList<TrackHisEventItem> eventItems = new ArrayList<TrackHisEventItem>();
    ArrayList<TrackHisPackBean> packs = new ArrayList<TrackHisPackBean>();
    /**
     * Number of events added so far; buildPacks starts at index eventCount - 1, so it must equal
     * eventItems.size(), which addEvents and reset keep in step.
     */
    private int eventCount = 0;
    private int packCount = 0;
    /**
     * Used by buildPacks to parse event_time and event_time_end strings; a string that does not
     * match this pattern makes buildPacks throw ParseException.
     */
    final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private TrackPackBuilder() {

    }

    public static TrackPackBuilder getInstance() {
        if (TrackPackBuilder.instance == null) {
            synchronized (TrackPackBuilder.class) {
                if (TrackPackBuilder.instance == null) {
                    TrackPackBuilder.instance = new TrackPackBuilder();
                }
            }
        }
        return TrackPackBuilder.instance;
    }

    /**
     * Returns shifted copies and leaves the input items untouched. Each item is cloned, its old
     * time is kept in original_event_time, and the device timezone in whole hours is added through
     * Calendar, so 23:30 with timezone 2 becomes 01:30 of the next day. An item that fails to
     * clone or parse is logged and left out, so the result can be shorter than the input.
     */
    public static ArrayList<TrackHisEventItem> applyTimezone(ArrayList<TrackHisEventItem> items, GDBeanDeviceInfo device) {
        ArrayList<TrackHisEventItem> shiftedItems = new ArrayList<TrackHisEventItem>();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        DateUtils.getTimeZoneHours();
        // Read once and applied to every item; a negative value moves times backwards.
        Integer dev_tz_h = Integer.valueOf(device.getTimezone());
        for (int i = 0; i < items.size(); i++) {
            try {
                TrackHisEventItem item = items.get(i).clone();
                item.original_event_time = items.get(i).event_time;
                Date date = dateFormat.parse(item.event_time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.HOUR_OF_DAY, dev_tz_h);
                item.event_time = dateFormat.format(calendar.getTime());
                shiftedItems.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shiftedItems;
    }

    /**
     * Appends without clearing, so successive calls accumulate until reset; returns this for
     * chaining such as addEvents(items).buildPacks().getPacks().
     */
    public TrackPackBuilder addEvents(ArrayList<TrackHisEventItem> items) {
        eventItems.addAll(items);
        eventCount += items.size();
        return this;
    }

    /**
     * The first pass walks eventItems from the last index to 0 and appends packs in that order.
     * Each branch either ends with the shared i-- at the bottom of the loop, consuming the events
     * it used, or uses continue to skip that step, so the event at the current i is examined again
     * as a new event0. The second pass reverses the list while merging "N17-IN-ONE" neighbours.
     * Throws ParseException when a compared time string does not parse.
     */
    public TrackPackBuilder buildPacks() throws ParseException {
        packs.clear();
        int i = eventCount - 1;
        while (i >= 0 && i >= 0) {
            TrackHisEventItem event0 = eventItems.get(i);
            // Each non-zero type forms a one-event pack on its own; the known types also record
            // the type through setOpenLockFlag, while any other non-zero type is labelled
            // "UnKnown" without it.
            if (event0.event_type == 36) {
                TrackHisPackBean pack = new TrackHisPackBean();
                pack.putEventItem(event0);
                pack.setPackEventType("timed_unlock");
                pack.setOpenLockFlag(event0.event_type);
                pack.setChannel(event0.channel);
                pack.rebase();
                packs.add(pack);
            }
            else if (event0.event_type == 35) {
                TrackHisPackBean pack = new TrackHisPackBean();
                pack.putEventItem(event0);
                pack.setPackEventType("incoming-msg");
                pack.setOpenLockFlag(event0.event_type);
                pack.setChannel(event0.channel);
                pack.rebase();
                packs.add(pack);
            }
            else if (event0.event_type == 7) {
                TrackHisPackBean pack = new TrackHisPackBean();
                pack.putEventItem(event0);
                pack.setPackEventType("7");
                pack.setOpenLockFlag(event0.event_type);
                pack.setChannel(event0.channel);
                pack.rebase();
                packs.add(pack);
            }
            else if (event0.event_type == 18) {
                TrackHisPackBean pack = new TrackHisPackBean();
                pack.putEventItem(event0);
                pack.setPackEventType("18");
                pack.setOpenLockFlag(event0.event_type);
                pack.setChannel(event0.channel);
                pack.rebase();
                packs.add(pack);
            }
            else if (event0.event_type == 2
                || event0.event_type == 3
                || event0.event_type == 4
                || event0.event_type == 5
                || event0.event_type == 15) {
                TrackHisPackBean pack = new TrackHisPackBean();
                pack.putEventItem(event0);
                pack.setPackEventType("lock-only");
                pack.setOpenLockFlag(event0.event_type);
                pack.setChannel(event0.channel);
                pack.rebase();
                packs.add(pack);
            }
            else if (event0.event_type == 8) {
                TrackHisPackBean pack = new TrackHisPackBean();
                pack.putEventItem(event0);
                pack.setPackEventType("inner-lock");
                pack.setOpenLockFlag(event0.event_type);
                pack.setChannel(event0.channel);
                pack.rebase();
                packs.add(pack);
            }
            else if (event0.event_type == 17) {
                TrackHisPackBean pack = new TrackHisPackBean();
                pack.putEventItem(event0);
                pack.setPackEventType("17");
                pack.setOpenLockFlag(event0.event_type);
                pack.setChannel(event0.channel);
                pack.rebase();
                packs.add(pack);
            }
            else if (event0.event_type != 0) {
                TrackHisPackBean pack = new TrackHisPackBean();
                pack.putEventItem(event0);
                pack.setPackEventType("UnKnown");
                pack.setChannel(event0.channel);
                pack.rebase();
                packs.add(pack);
            }
            else {
                // event type 0 is packed together with the events that follow it
                i--;
                // No event is left to pair with, so the type 0 event is packed alone and the walk
                // ends.
                if (i < 0) {
                    TrackHisPackBean pack = new TrackHisPackBean();
                    pack.putEventItem(event0);
                    Date date = timeFormat.parse(event0.event_time);
                    Date cur = new Date();
                    // The difference is in milliseconds, so only a type 0 event stamped less than
                    // 35 s before now, or in the future, counts as "0-35s-inner".
                    if (cur.getTime() - date.getTime() < 35 * 1000) {
                        pack.setPackEventType("0-35s-inner");
                    }
                    else {
                        pack.setPackEventType("0-35s-timeout");
                    }
                    pack.setChannel(event0.channel);
                    pack.rebase();
                    packs.add(pack);
                    break;
                }
                TrackHisEventItem event1 = eventItems.get(i);
                // Types 32, 38 and 9 directly after a type 0 close a two-event pack; both events
                // are consumed by the i-- at the end of the loop.
                if (event1.event_type == 32) {
                    TrackHisPackBean pack = new TrackHisPackBean();
                    pack.putEventItem(event0);
                    pack.putEventItem(event1);
                    pack.setPackEventType("0-32");
                    pack.setChannel(event0.channel);
                    pack.rebase();
                    packs.add(pack);
                }
                else if (event1.event_type == 38) {
                    TrackHisPackBean pack = new TrackHisPackBean();
                    pack.putEventItem(event0);
                    pack.putEventItem(event1);
                    pack.setPackEventType("0-38");
                    pack.setChannel(event0.channel);
                    pack.rebase();
                    packs.add(pack);
                }
                else if (event1.event_type == 9) {
                    TrackHisPackBean pack = new TrackHisPackBean();
                    pack.putEventItem(event0);
                    pack.putEventItem(event1);
                    pack.setPackEventType("0-9");
                    pack.setChannel(event0.channel);
                    pack.rebase();
                    packs.add(pack);
                }
                else if (event1.event_type != 1) {
                    if (event0.event_type == 0) {
                        TrackHisPackBean pack = new TrackHisPackBean();
                        pack.putEventItem(event0);
                        Date date = timeFormat.parse(event0.event_time);
                        Date cur = new Date();
                        if (cur.getTime() - date.getTime() < 35 * 1000) {
                            pack.setPackEventType("0-35s-inner");
                        }
                        else {
                            pack.setPackEventType("0-35s-timeout");
                        }
                        pack.setChannel(event0.channel);
                        pack.rebase();
                        packs.add(pack);
                    }
                    // event1 is not consumed and is handled again in the next pass
                    continue;
                }
                else {
                    // A type 0 followed by a type 1 needs a third event to decide how the sequence
                    // ends; with none left, the pair is closed as "0-1-non-end".
                    i--;
                    if (i < 0) {
                        TrackHisPackBean pack = new TrackHisPackBean();
                        pack.putEventItem(event0);
                        pack.putEventItem(event1);
                        pack.setChannel(event0.channel);
                        pack.setPackEventType("0-1-non-end");
                        pack.rebase();
                        packs.add(pack);
                        break;
                    }
                    TrackHisEventItem event2 = eventItems.get(i);
                    // When TimeUtils reports the gap between the type 1 and the next event as
                    // exceeded, the next event is treated as unrelated to the pair.
                    if (TimeUtils.isTimeDiffExceeded(event1.event_time, event2.event_time)) {
                        TrackHisPackBean pack = new TrackHisPackBean();
                        pack.putEventItem(event0);
                        pack.putEventItem(event1);
                        pack.setChannel(event0.channel);
                        pack.setPackEventType("0-1-non-end");
                        pack.rebase();
                        packs.add(pack);
                        // event2 is not consumed and is handled again in the next pass
                        continue;
                    }
                    else {
                        // Example: indices 0: type 33, 1: type 1, 2: type 0 give i = 2, 1, 0 and
                        // one pack of all three events labelled "0-1-32/33/34"; the final i-- then
                        // ends the walk.
                        if (event2.event_type == 32
                            || event2.event_type == 33
                            || event2.event_type == 34) {
                            TrackHisPackBean pack = new TrackHisPackBean();
                            pack.putEventItem(event0);
                            pack.putEventItem(event1);
                            pack.putEventItem(event2);
                            pack.setChannel(event0.channel);
                            pack.setPackEventType("0-1-32/33/34");
                            pack.rebase();
                            packs.add(pack);
                        }
                        else if (event2.event_type == 2
                            || event2.event_type == 3
                            || event2.event_type == 4
                            || event2.event_type == 5
                            || event2.event_type == 8
                            || event2.event_type == 7
                            || event2.event_type == 15) {
                            // Handles lock events between the type 1 and an ending event.
                            // lockIndex remembers event2's position so the walk can restart there
                            // if no end follows, and one further lock event (event3) may sit
                            // before the end and is stepped over.
                            int lockIndex = i;
                            i--;
                            TrackHisEventItem event3 = i < 0 ? null : eventItems.get(i);
                            if (event3 != null && (event3.event_type == 2
                                || event3.event_type == 3
                                || event3.event_type == 4
                                || event3.event_type == 5
                                || event3.event_type == 8
                                || event3.event_type == 7
                                || event3.event_type == 15)) {
                                i--;
                            }
                            // Example: indices 0: type 32, 1: type 2, 2: type 1, 3: type 0 give
                            // event2 at 1, no extra lock at 0, event4 as the type 32 at 0, and one
                            // "0-1-locknum-32/33/34" pack. With index 0 holding type 5 instead,
                            // event4 is null, the pair is closed as non-end, i goes back to 1, and
                            // the two lock events become "lock-only" packs.
                            TrackHisEventItem event4 = i < 0 ? null : eventItems.get(i);
                            if (event4 == null
                                || event4.event_type != 32
                                && event4.event_type != 33
                                && event4.event_type != 34) {
                                // No end follows the lock events (or the events run out): the 0-1
                                // pair is closed as "0-1-non-end" and the lock events are handled
                                // again in the next pass
                                TrackHisPackBean pack = new TrackHisPackBean();
                                pack.putEventItem(event0);
                                pack.putEventItem(event1);
                                pack.setChannel(event0.channel);
                                pack.setPackEventType("0-1-non-end");
                                pack.rebase();
                                packs.add(pack);
                                i = lockIndex;
                                continue;
                            }
                            TrackHisPackBean pack = new TrackHisPackBean();
                            pack.putEventItem(event0);
                            pack.putEventItem(event1);
                            pack.putEventItem(event2);
                            pack.putEventItem(event4);
                            pack.setChannel(event0.channel);
                            pack.setPackEventType("0-1-locknum-32/33/34");
                            pack.rebase();
                            packs.add(pack);
                        }
                        else {
                            TrackHisPackBean pack = new TrackHisPackBean();
                            pack.putEventItem(event0);
                            pack.putEventItem(event1);
                            pack.setChannel(event0.channel);
                            pack.setPackEventType("0-1-non-end");
                            pack.rebase();
                            packs.add(pack);
                            // event2 is not consumed and is handled again in the next pass
                            continue;
                        }
                    }
                }
            }
            i--;
        }

        // packs now runs from the highest source index to the lowest; iterating packsTemp
        // backwards rebuilds packs in the reverse order while merging.
        ArrayList<TrackHisPackBean> packsTemp = new ArrayList<TrackHisPackBean>(packs);
        packs.clear();
        for (i = packsTemp.size() - 1; i >= 0; i--) {
            TrackHisPackBean pack0 = packsTemp.get(i);
            // The earliest remaining pack has no neighbour to merge with, so it is added as is; an
            // empty list skips the loop and leaves packs empty.
            if (i == 0) {
                packs.add(pack0);
                break;
            }
            else {
                // Only two adjacent "N17-IN-ONE" packs are merged, and only when pack0's
                // event_time_end and pack1's event_time are under 30 s apart in either direction.
                // For example, 12 s gives one pack holding pack0's events then pack1's, while 45 s
                // keeps both packs.
                if (pack0.getPackEventType().equals("N17-IN-ONE")) {
                    TrackHisPackBean pack1 = packsTemp.get(i - 1);
                    if (pack1.getPackEventType().equals("N17-IN-ONE")) {
                        Date time0 = timeFormat.parse(pack0.event_time_end);
                        Date time1 = timeFormat.parse(pack1.event_time);
                        if (Math.abs(time0.getTime() - time1.getTime()) < 30 * 1000) {
                            TrackHisPackBean pack = new TrackHisPackBean();
                            pack.putEventItems(pack0.getEventItems());
                            pack.putEventItems(pack1.getEventItems());
                            pack.setPackEventType(pack1.getPackEventType());
                            pack.setChannel(pack0.getChannel());
                            pack.rebase();
                            packs.add(pack);
                            // Together with the loop's own i--, this steps past pack1, which was
                            // handled here, so pack1 is never compared with the pack before it;
                            // the other two branches do the same.
                            i--;
                        }
                        else {
                            packs.add(pack0);
                            packs.add(pack1);
                            i--;
                        }
                    }
                    else {
                        packs.add(pack0);
                        packs.add(pack1);
                        i--;
                    }
                }
                else {
                    packs.add(pack0);
                }
            }
        }

        return this;
    }

    /**
     * Empties events and packs and zeroes both counters; needed between batches because addEvents
     * appends and buildPacks reads every event added since the last reset.
     */
    public void reset() {
        eventItems.clear();
        packs.clear();
        eventCount = 0;
        packCount = 0;
    }

    /**
     * Returns the live list, not a copy; a later buildPacks or reset clears it, so callers that
     * keep the result must copy it first.
     */
    public ArrayList<TrackHisPackBean> getPacks() {
        return packs;
    }
}
