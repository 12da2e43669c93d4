/*
 * Result-shaped holder: an int code, a reply string, and devlist entries. Each entry has name,
 * devuser, passwd, profile and mac strings plus an alreadyAdded flag. Nothing in this class
 * compares entries or sets the flag on its own, so whatever marks an entry as added must call
 * setAlreadyAdded.
 */
package com.jaldezo.elneno.bean;

import java.util.List;

public class MonitorSearchOnvifBean {

    /**
     * code is a primitive int, so it reads 0 when never set, and that cannot be told apart from an
     * explicit 0.
     */
    private int code;
    private String reply;
    /**
     * devlist is null until setDevlist runs, so callers iterating getDevlist need a null check.
     */
    private List<DevlistBean> devlist;

    public int getCode() {
        return code;
    }

    public String getReply() {
        return reply;
    }

    public List<DevlistBean> getDevlist() {
        return devlist;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setDevlist(List<DevlistBean> devlist) {
        this.devlist = devlist;
    }

    public static class DevlistBean {

        private String name;
        private String devuser;
        private String passwd;
        private String profile;
        private String mac;
        /**
         * alreadyAdded is a primitive boolean and starts false for every new entry.
         */
        private boolean alreadyAdded;

        public String getName() {
            return name;
        }

        public String getDevuser() {
            return devuser;
        }

        public String getPasswd() {
            return passwd;
        }

        public String getProfile() {
            return profile;
        }

        public String getMac() {
            return mac;
        }

        public boolean isAlreadyAdded() {
            return alreadyAdded;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDevuser(String devuser) {
            this.devuser = devuser;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setAlreadyAdded(boolean alreadyAdded) {
            this.alreadyAdded = alreadyAdded;
        }
    }
}
