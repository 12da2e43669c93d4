/*
 * Holds a comname string and a list of IolistBean entries. Each entry has Integer ioid, level and
 * relatedchn, a Boolean enable, and area and alarm strings. All values are stored and returned as
 * given, with no range or format checks.
 */
package com.jaldezo.elneno.bean;

import java.util.List;

public class MonitorSetIOBean {

    private String comname;
    private List<IolistBean> iolist;

    public String getComname() {
        return comname;
    }

    public List<IolistBean> getIolist() {
        return iolist;
    }

    public void setComname(String comname) {
        this.comname = comname;
    }

    public void setIolist(List<IolistBean> iolist) {
        this.iolist = iolist;
    }

    public static class IolistBean {

        /**
         * Every numeric field uses a wrapper type, so each can be null as well as a number.
         * Unboxing into an int without a null check throws NullPointerException.
         */
        private Integer ioid;
        private String area;
        private Integer level;
        private Integer relatedchn;
        /**
         * getEnable returns a Boolean. Using it directly in an if statement unboxes it and throws
         * when enable was never set, whereas Boolean.TRUE.equals(getEnable()) treats null as
         * false.
         */
        private Boolean enable;
        private String alarm;

        public Integer getIoid() {
            return ioid;
        }

        public String getArea() {
            return area;
        }

        public Integer getLevel() {
            return level;
        }

        public Integer getRelatedchn() {
            return relatedchn;
        }

        public Boolean getEnable() {
            return enable;
        }

        public String getAlarm() {
            return alarm;
        }

        public void setIoid(Integer ioid) {
            this.ioid = ioid;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setRelatedchn(Integer relatedchn) {
            this.relatedchn = relatedchn;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }

        public void setAlarm(String alarm) {
            this.alarm = alarm;
        }
    }
}
