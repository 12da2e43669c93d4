/*
 * Converts a weekly recording plan between two forms: per-weekday lists of "start-end" time
 * strings, and WeekSchedule blocks that carry up to three periods plus a Sun-first seven-byte day
 * mask. Callers fill the day ranges with addTimeRange or addRange and prune them with removeDay or
 * clear. buildCloudSegments then groups days with identical range lists into one WeekSchedule
 * each, or returns a single all-day schedule after setAllDay(true). applySchedules goes the other
 * way: it expands WeekSchedules into per-day WeekDayInfo entries with three time slots each and
 * stores them in RecordSettings. All of this state lives in one shared instance with no locking
 * after creation.
 */
package app.net2;

import app.device.RecordSettings;
import app.schedule.WeekSchedule;
import app.util.CollectionUtils;

import android.text.TextUtils;

import glnk.util.WeekDayInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 调度管理器单例
 */
public class ScheduleManager {

    private volatile static ScheduleManager instance;

    //当前配置为全天录像
    private boolean allDay;

    /**
     * 每天的时间段列表  key=星期(Mon..Sun), value="开始时间-结束时间" 列表
     */
    HashMap<String, ArrayList<String>> dayRanges = CollectionUtils.newHashMap(7);

    /**
     * 按相同时间段组合分组  key=以"|"连接的时间段, value=拥有这些时间段的日程列表
     */
    HashMap<String, ArrayList<DaySchedule>> groupedSchedules = CollectionUtils.newHashMap(2);

    private ScheduleManager() {
    }

    /**
     * Double-checked locking on the volatile field creates one shared manager; its range maps are
     * plain HashMaps with no further locking.
     */
    public static ScheduleManager getInstance() {
        if (instance == null) {
            synchronized (ScheduleManager.class) {
                if (instance == null) {
                    instance = new ScheduleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取给定星期的WeekDayInfo副本
     */
    private WeekDayInfo findWeekDayInfo(List<WeekDayInfo> weekDays, String dayStr) {
        // Returns a new WeekDayInfo with the matching day's fields and a new list that holds the
        // same DayTime objects, so setting a new list on the copy leaves the source unchanged. An
        // unknown day throws IllegalArgumentException, and applySchedules does not catch it.
        for (int i = 0; i < weekDays.size(); i++) {
            WeekDayInfo dayInfo = weekDays.get(i);
            String weekday = dayInfo.getWeekDay();
            if (dayStr.equals(weekday)) {

                WeekDayInfo result = new WeekDayInfo();
                result.setWeekDay(weekday);
                result.setIsEnable(dayInfo.isIsEnable());
                result.setStartTime(dayInfo.getStartTime());
                result.setEndTime(dayInfo.getEndTime());
                ArrayList<WeekDayInfo.DayTime> dayTimes = new ArrayList<>();
                dayTimes.addAll(dayInfo.getList());
                result.setList(dayTimes);

                return result;
            }
        }
        throw new IllegalArgumentException("Not Found WeekDayInfo : " + dayStr);
    }

    /**
     * 构建周调度消息
     * 每组最多3个时间段，超出部分不处理
     * weekdays  （Mon Tue Wed Thu Fri Sat Sun）
     */
    public ArrayList<WeekSchedule> buildCloudSegments() {
        // Each returned schedule stands for a set of days that share exactly the same ordered
        // ranges.
        ArrayList<WeekSchedule> result = new ArrayList<>();

        // All-day mode ignores dayRanges and returns one schedule: period 1 from 00:00 to 23:59 on
        // all seven days.
        if (allDay) {
            WeekSchedule allDaySchedule = new WeekSchedule();
            allDaySchedule.setPeriod1Enabled(true);
            allDaySchedule.setPeriod1(new byte[]{00, 00, 23, 59});

            allDaySchedule.setWeekdays(new byte[]{1, 1, 1, 1, 1, 1, 1});
            allDaySchedule.setAllTime(true);
            result.add(allDaySchedule);

            return result;

        } else {

            // With no stored ranges and all-day off, the result is an empty list.
            if (dayRanges.isEmpty()) {
                return result;
            }

            // Cleared first so that groups from an earlier build do not carry over.
            groupedSchedules.clear();
            for (String weekday : dayRanges.keySet()) {
                ArrayList<String> timeRanges = dayRanges.get(weekday);

                DaySchedule daySchedule = new DaySchedule();
                daySchedule.buildKey = weekday;
                daySchedule.ranges.addAll(timeRanges);
                // Days whose range lists match in the same order get the same key and share a
                // group. The same ranges added in a different order give a different key and a
                // separate schedule.
                daySchedule.buildKey();

                //分组
                if (groupedSchedules.containsKey(daySchedule.key)) {
                    ArrayList<DaySchedule> list = groupedSchedules.get(daySchedule.key);
                    // Uses DaySchedule.equals, which needs the same key and the same weekday. Each
                    // weekday is a single dayRanges key, so a day enters its group once.
                    if (!list.contains(daySchedule)) {
                        list.add(daySchedule);
                    }
                } else {
                    ArrayList<DaySchedule> list = new ArrayList<>();
                    list.add(daySchedule);
                    groupedSchedules.put(daySchedule.key, list);
                }
            }

            // This iterates a HashMap, so the order of the returned schedules is not defined.
            for (String timePath : groupedSchedules.keySet()) {
                WeekSchedule schedule = new WeekSchedule();
                schedule.setAllTime(false);

                // Only the first three "start-end" ranges become periods; any further ones are
                // ignored.
                String[] path = timePath.split("\\|");
                if (path.length >= 1) {
                    schedule.setPeriod1Enabled(true);
                    // Each side is read as HHmm from its first four characters, so seconds are
                    // dropped: "083000-120059" gives {8, 30, 12, 0}. A side shorter than four
                    // characters throws.
                    String[] periods = path[0].split("-");
                    String startTime = periods[0];
                    String endTime = periods[1];

                    //时间段1,格式(时分-时分)
                    schedule.setPeriod1(new byte[]{
                            Integer.valueOf(startTime.substring(0, 2)).byteValue(), Integer.valueOf(startTime.substring(2, 4)).byteValue(),
                            Integer.valueOf(endTime.substring(0, 2)).byteValue(), Integer.valueOf(endTime.substring(2, 4)).byteValue(),
                    });
                }

                if (path.length >= 2) {
                    schedule.setPeriod2Enabled(true);
                    String[] periods = path[1].split("-");
                    String startTime = periods[0];
                    String endTime = periods[1];

                    //时间段2,格式(时分-时分)
                    schedule.setPeriod2(new byte[]{
                            Integer.valueOf(startTime.substring(0, 2)).byteValue(), Integer.valueOf(startTime.substring(2, 4)).byteValue(),
                            Integer.valueOf(endTime.substring(0, 2)).byteValue(), Integer.valueOf(endTime.substring(2, 4)).byteValue(),
                    });
                }

                if (path.length >= 3) {
                    schedule.setPeriod3Enabled(true);
                    String[] periods = path[2].split("-");
                    String startTime = periods[0];
                    String endTime = periods[1];

                    //时间段3,格式(时分-时分)
                    schedule.setPeriod3(new byte[]{
                            Integer.valueOf(startTime.substring(0, 2)).byteValue(), Integer.valueOf(startTime.substring(2, 4)).byteValue(),
                            Integer.valueOf(endTime.substring(0, 2)).byteValue(), Integer.valueOf(endTime.substring(2, 4)).byteValue(),
                    });
                }

                //01111110模式（星期日是从左到右第0位，要录像就是1）
                byte[] weekdays = new byte[7];
                ArrayList<DaySchedule> daySchedules = groupedSchedules.get(timePath);
                // Sets a 1 at each grouped day's slot, Sun at 0 through Sat at 6; days in other
                // groups stay 0.
                for (int i = 0; i < daySchedules.size(); i++) {
                    DaySchedule daySchedule = daySchedules.get(i);
                    switch (daySchedule.buildKey) {
                        case "Sun":
                            weekdays[0] = 1;
                            break;
                        case "Mon":
                            weekdays[1] = 1;
                            break;
                        case "Tue":
                            weekdays[2] = 1;
                            break;
                        case "Wed":
                            weekdays[3] = 1;
                            break;
                        case "Thu":
                            weekdays[4] = 1;
                            break;
                        case "Fri":
                            weekdays[5] = 1;
                            break;
                        case "Sat":
                            weekdays[6] = 1;
                            break;
                    }
                }
                schedule.setWeekdays(weekdays);

                result.add(schedule);
            }

            return result;
        }

    }

    /**
     * 合并本地调度消息
     */
    public boolean applySchedules(RecordSettings recordSettings, ArrayList<WeekSchedule> schedules) {
        if (recordSettings == null) {
            return false;
        }

        ArrayList<WeekDayInfo> infos = new ArrayList<>();

        HashMap<String, ArrayList<WeekDayInfo>> candidatesByDay = CollectionUtils.newHashMap(7);

        for (int i = 0; i < schedules.size(); i++) {
            WeekSchedule schedule = schedules.get(i);
            byte[] weeks = schedule.getWeekdays();
            // Index j follows the same Sun-first mask that buildCloudSegments writes: 0 is Sun, 1
            // is Mon, up to 6 for Sat.
            for (int j = 0; j < weeks.length; j++) {
                String weekDay = "Sun";
                if (j == 1) {
                    weekDay = "Mon";
                }
                if (j == 2) {
                    weekDay = "Tue";
                }
                if (j == 3) {
                    weekDay = "Wed";
                }
                if (j == 4) {
                    weekDay = "Thu";
                }
                if (j == 5) {
                    weekDay = "Fri";
                }
                if (j == 6) {
                    weekDay = "Sat";
                }

                // Starts from a copy of the stored day so its other fields carry over; a day
                // missing from the settings throws here.
                WeekDayInfo info = findWeekDayInfo(recordSettings.getWeekDays(), weekDay);

                byte week = weeks[j];
                // A day that is off in this schedule still yields a disabled candidate, so each
                // schedule adds one candidate per mask day.
                info.setIsEnable(week == 1);
                info.setWeekDay(weekDay);

                ArrayList<WeekDayInfo.DayTime> dayTimes = new ArrayList<>();

                // Every day gets exactly three slots, in order. A period that is off, or a day not
                // set, gets a disabled 000000-000000 placeholder. An enabled slot gets seconds 00
                // at the start and 59 at the end, so its last minute is covered in full.
                if (schedule.isPeriod1Enabled() && week == 1) {

                    byte[] period = schedule.getPeriod1();
                    byte startHour = period[0];
                    byte startMin = period[1];

                    byte endHour = period[2];
                    byte endMin = period[3];

                    WeekDayInfo.DayTime dayTime = info.new DayTime();
                    dayTime.setEnable(true);
                    dayTime.setStartTime(CollectionUtils.padTwoDigits(startHour) + CollectionUtils.padTwoDigits(startMin) + "00");
                    dayTime.setEndTime(CollectionUtils.padTwoDigits(endHour) + CollectionUtils.padTwoDigits(endMin) + "59");
                    dayTimes.add(dayTime);
                } else {
                    WeekDayInfo.DayTime dayTime = info.new DayTime();
                    dayTime.setEnable(false);
                    dayTime.setStartTime("000000");
                    dayTime.setEndTime("000000");
                    dayTimes.add(dayTime);
                }

                if (schedule.isPeriod2Enabled() && week == 1) {
                    byte[] period = schedule.getPeriod2();
                    byte startHour = period[0];
                    byte startMin = period[1];

                    byte endHour = period[2];
                    byte endMin = period[3];

                    WeekDayInfo.DayTime dayTime = info.new DayTime();
                    dayTime.setEnable(true);
                    dayTime.setStartTime(CollectionUtils.padTwoDigits(startHour) + CollectionUtils.padTwoDigits(startMin) + "00");
                    dayTime.setEndTime(CollectionUtils.padTwoDigits(endHour) + CollectionUtils.padTwoDigits(endMin) + "59");
                    dayTimes.add(dayTime);
                } else {
                    WeekDayInfo.DayTime dayTime = info.new DayTime();
                    dayTime.setEnable(false);
                    dayTime.setStartTime("000000");
                    dayTime.setEndTime("000000");
                    dayTimes.add(dayTime);
                }

                if (schedule.isPeriod3Enabled() && week == 1) {
                    byte[] period = schedule.getPeriod3();
                    byte startHour = period[0];
                    byte startMin = period[1];

                    byte endHour = period[2];
                    byte endMin = period[3];

                    WeekDayInfo.DayTime dayTime = info.new DayTime();
                    dayTime.setEnable(true);
                    dayTime.setStartTime(CollectionUtils.padTwoDigits(startHour) + CollectionUtils.padTwoDigits(startMin) + "00");
                    dayTime.setEndTime(CollectionUtils.padTwoDigits(endHour) + CollectionUtils.padTwoDigits(endMin) + "59");
                    dayTimes.add(dayTime);
                } else {
                    WeekDayInfo.DayTime dayTime = info.new DayTime();
                    dayTime.setEnable(false);
                    dayTime.setStartTime("000000");
                    dayTime.setEndTime("000000");
                    dayTimes.add(dayTime);
                }

                info.setList(dayTimes);

                if (candidatesByDay.containsKey(weekDay)) {
                    candidatesByDay.get(weekDay).add(info);
                } else {
                    ArrayList<WeekDayInfo> candidates = new ArrayList<>();
                    candidates.add(info);
                    candidatesByDay.put(weekDay, candidates);
                }
            }
        }

        // Per day: a single candidate is kept as it is. With several, every enabled one is kept,
        // so a day enabled in two schedules appears twice. If none is enabled, the first candidate
        // is kept.
        for (String weekDay : candidatesByDay.keySet()) {
            ArrayList<WeekDayInfo> candidates = candidatesByDay.get(weekDay);
            if (candidates.size() == 1) {
                WeekDayInfo dayInfo = candidates.get(0);
                infos.add(dayInfo);
            } else {
                //多个时只保留启用的
                boolean added = false;
                for (int i = 0; i < candidates.size(); i++) {
                    WeekDayInfo dayInfo = candidates.get(i);
                    if (dayInfo.isIsEnable()) {
                        infos.add(dayInfo);
                        added = true;
                    }
                }
                if (!added) {
                    infos.add(candidates.get(0));
                }
            }
        }

        // Collections.sort is stable, so several entries for one day keep the order in which they
        // were added.
        Collections.sort(infos, new Comparator<WeekDayInfo>() {
            @Override
            public int compare(WeekDayInfo o1, WeekDayInfo o2) {

                //按星期升序排列（周日在前）
                return dayOrder(o1) - dayOrder(o2);
            }

            private int dayOrder(WeekDayInfo info) {
                String weekDay = info.getWeekDay();
                switch (weekDay) {
                    case "Sun":
                        return 0;
                    case "Mon":
                        return 1;
                    case "Tue":
                        return 2;
                    case "Wed":
                        return 3;
                    case "Thu":
                        return 4;
                    case "Fri":
                        return 5;
                    case "Sat":
                        return 6;
                }

                // Unknown day names sort ahead of Sunday.
                return -1;
            }
        });

        recordSettings.setWeekDays(infos);

        return true;
    }


    /**
     * 添加每日 时间范围 星期格式 【"Fri"】
     */
    public void addTimeRange(String day, WeekDayInfo.DayTime time) {
        // Disabled slots are skipped. An enabled slot with start 080000 and end 120059 is stored
        // as "080000-120059", the form buildCloudSegments reads back, and a range already listed
        // for that day is not added twice.
        if (!time.isEnable()) {
            return;
        }

        String range = time.getStartTime() + "-" + time.getEndTime();
        if (dayRanges.keySet().contains(day)) {
            ArrayList<String> ranges = dayRanges.get(day);
            if (!ranges.contains(range)) {
                ranges.add(range);
            }
        } else {
            ArrayList<String> occupyTimes = new ArrayList<>();
            occupyTimes.add(range);
            dayRanges.put(day, occupyTimes);
        }

    }

    /**
     * 添加每日时间范围
     */
    public void addRange(String day, String range) {
        // Works like addTimeRange but takes the range string as given, with no enable check. For
        // buildCloudSegments it must already be in start-end form, with at least four digits on
        // each side.
        if (dayRanges.keySet().contains(day)) {
            ArrayList<String> ranges = dayRanges.get(day);
            if (!ranges.contains(range)) {
                ranges.add(range);
            }
        } else {
            ArrayList<String> occupyTimes = new ArrayList<>();
            occupyTimes.add(range);
            dayRanges.put(day, occupyTimes);
        }
    }

    /**
     * 重置
     */
    public ScheduleManager clear() {
        dayRanges.clear();
        groupedSchedules.clear();
        // Returns this so a reset can be chained with further calls; allDay is left as it is.
        return this;
    }

    /**
     * One weekday's ranges: buildKey holds the weekday name, and key holds the joined ranges used
     * to group days.
     */
    protected class DaySchedule {
        //星期，如 Fri
        String buildKey;

        //该天的时间段列表
        List<String> ranges = new ArrayList<>();

        //以"|"连接的时间段，作为分组关键字
        String key;

        /**
         * Joins the ranges with "|" and cuts off the trailing separator, so ["A","B"] gives "A|B".
         * Needs at least one range: with none, the substring end is -1 and the call throws.
         */
        public void buildKey() {
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < ranges.size(); i++) {
                key.append(ranges.get(i));
                key.append("|");
            }
            this.key = key.substring(0, key.length() - 1);
        }

        @Override
        public boolean equals(Object obj) {
            // Equal only when both keys are non-empty and both the key and the weekday match.
            if (obj instanceof DaySchedule) {
                DaySchedule other = (DaySchedule) obj;
                return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(other.key) && key.equals(other.key) && buildKey.equals(other.buildKey);
            }
            return super.equals(obj);
        }
    }

    public boolean hasDay(String weekDay) {
        // True when the day has at least one stored range, since every entry is created holding
        // one range.
        return dayRanges != null && dayRanges.containsKey(weekDay);
    }

    /**
     * Maps 1 to 6 onto Mon to Sat; 0 and any other value fall through to Sun. Removes all of that
     * day's ranges.
     */
    public void removeDay(int weekday) {
        String day = "Sun";
        switch (weekday) {
            case 1:
                day = "Mon";
                break;
            case 2:
                day = "Tue";
                break;
            case 3:
                day = "Wed";
                break;
            case 4:
                day = "Thu";
                break;
            case 5:
                day = "Fri";
                break;
            case 6:
                day = "Sat";
                break;
            case 0:
                break;
        }

        dayRanges.remove(day);
    }

    public void setAllDay(boolean allDay) {
        // When true, buildCloudSegments ignores dayRanges and returns the all-day schedule; clear
        // does not reset it.
        this.allDay = allDay;
    }
}
