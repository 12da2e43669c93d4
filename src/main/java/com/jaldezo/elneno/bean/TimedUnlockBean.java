/*
 * Serializable tree for a timed schedule. It holds an Enable string and a list of ScheduleBean,
 * each with a WeekDay string and a list of TimeBean. Each TimeBean carries StartTime, EndTime and
 * a list of lock_id strings. @SerializedName pins the JSON keys to the capitalized names for Gson,
 * so renaming a Java field does not change the wire key; lock_id has no annotation, so its key is
 * the field name itself.
 */
package com.jaldezo.elneno.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimedUnlockBean implements Serializable {

    /**
     * Enable is a String rather than a boolean, so whatever text arrives is kept unchanged and
     * left for the caller to interpret.
     */
    @SerializedName("Enable")
    private String Enable;
    @SerializedName("Schedule")
    private List<ScheduleBean> Schedule;

    public String getEnable() {
        return Enable;
    }

    public List<ScheduleBean> getSchedule() {
        return Schedule;
    }

    public void setEnable(String enable) {
        Enable = enable;
    }

    public void setSchedule(List<ScheduleBean> schedule) {
        Schedule = schedule;
    }

    public static class ScheduleBean implements Serializable {

        /**
         * The fixed serialVersionUID keeps Java-serialized ScheduleBean data readable after
         * compatible class edits. Changing the value makes previously serialized instances fail
         * with InvalidClassException.
         */
        private static final long serialVersionUID = -4570545338754610032L;

        @SerializedName("Time")
        private List<TimeBean> Time;
        /**
         * WeekDay is one string per ScheduleBean, and nothing here checks its format.
         */
        @SerializedName("WeekDay")
        private String WeekDay;

        public List<TimeBean> getTime() {
            return Time;
        }

        public String getWeekDay() {
            return WeekDay;
        }

        public void setTime(List<TimeBean> time) {
            Time = time;
        }

        public void setWeekDay(String weekDay) {
            WeekDay = weekDay;
        }

        public static class TimeBean implements Serializable {

            private static final long serialVersionUID = -2687814711949339798L;

            @SerializedName("EndTime")
            private String EndTime;
            @SerializedName("StartTime")
            private String StartTime;

            public String getEndTime() {
                return EndTime;
            }

            public List<String> getLock_id() {
                return lock_id;
            }

            /**
             * lock_id is declared between the accessors and is null until setLock_id runs.
             */
            private List<String>lock_id;

            public String getStartTime() {
                return StartTime;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public void setLock_id(List<String> lock_id) {
                this.lock_id = lock_id;
            }

            public void setStartTime(String StartTime) {
                this.StartTime = StartTime;
            }
        }
    }
}
