/*
 * Holds a comname string and a list of LocklistBean entries. Each entry has Integer lockid, delay
 * and relatedchn, a Boolean enable and a name. It has the same shape as MonitorSetIOBean, with
 * lock entries in place of IO entries.
 */
package com.jaldezo.elneno.bean;

import java.util.List;

public class MonitorSetLockBean {

    private String comname;
    private List<LocklistBean> locklist;

    public String getComname() {
        return comname;
    }

    public List<LocklistBean> getLocklist() {
        return locklist;
    }

    public void setComname(String comname) {
        this.comname = comname;
    }

    public void setLocklist(List<LocklistBean> locklist) {
        this.locklist = locklist;
    }

    public static class LocklistBean {

        private Integer lockid;
        /**
         * No unit or range is enforced on delay; any Integer, including null or a negative number,
         * is stored as given.
         */
        private Integer delay;
        private Integer relatedchn;
        /**
         * enable is a Boolean that can be null, so unboxing it without a check throws
         * NullPointerException.
         */
        private Boolean enable;
        private String name;

        public Integer getLockid() {
            return lockid;
        }

        public Integer getDelay() {
            return delay;
        }

        public Integer getRelatedchn() {
            return relatedchn;
        }

        public Boolean getEnable() {
            return enable;
        }

        public String getName() {
            return name;
        }

        public void setLockid(Integer lockid) {
            this.lockid = lockid;
        }

        public void setDelay(Integer delay) {
            this.delay = delay;
        }

        public void setRelatedchn(Integer relatedchn) {
            this.relatedchn = relatedchn;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
