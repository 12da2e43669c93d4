/*
 * Wraps a single InfoBean that holds five strings: s4g_flag, status, exptime, name and servicerid.
 * getInfo returns null until setInfo runs, so reading any field needs a null check on the wrapper
 * first.
 */
package com.jaldezo.elneno.bean;

public class ServiceStatus4G {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * Every field is a String, including exptime and s4g_flag. Nothing here parses them, so
         * any date or flag meaning is decided by the caller, which must cope with null or
         * unexpected text.
         */
        private String s4g_flag;
        private String status;
        private String exptime;
        private String name;
        private String servicerid;

        public String getExptime() {
            return exptime;
        }

        public String getName() {
            return name;
        }

        public String getS4g_flag() {
            return s4g_flag;
        }

        public String getServicerid() {
            return servicerid;
        }

        public String getStatus() {
            return status;
        }

        public void setExptime(String exptime) {
            this.exptime = exptime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setS4g_flag(String s4g_flag) {
            this.s4g_flag = s4g_flag;
        }

        public void setServicerid(String servicerid) {
            this.servicerid = servicerid;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
