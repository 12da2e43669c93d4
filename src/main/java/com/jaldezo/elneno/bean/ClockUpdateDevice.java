/*
 * Describes an update to a clock device: the same account, comid, passwd, vir_method and gid
 * fields as ClockSetDevice, plus action_flag, clear_gid_list_flag, a top-level ringtone and a list
 * of GidList entries. Every field, the flags included, is a String, so the accepted flag values
 * are not fixed by this class. Accessors only store and return values, with no checks.
 */
package com.jaldezo.elneno.bean;

import java.util.List;

public class ClockUpdateDevice {
    private String account;
    private String action_flag;
    /**
     * Both flags are free-form strings; nothing here ties clear_gid_list_flag to whether gid_list
     * is empty or null.
     */
    private String clear_gid_list_flag;
    private String comid;
    private String gid;
    private String gid_name;
    private String passwd;
    /**
     * A top-level ringtone exists alongside the per-entry ringtone in GidList; the two are
     * independent fields.
     */
    private String ringtone;
    private String vir_method;
    private List<GidList> gid_list;

    public String getAccount() {
        return account;
    }

    public String getAction_flag() {
        return action_flag;
    }

    public String getClear_gid_list_flag() {
        return clear_gid_list_flag;
    }

    public String getComid() {
        return comid;
    }

    public String getGid() {
        return gid;
    }

    public List<GidList> getGid_list() {
        return gid_list;
    }

    public String getGid_name() {
        return gid_name;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getRingtone() {
        return ringtone;
    }

    public String getVir_method() {
        return vir_method;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAction_flag(String action_flag) {
        this.action_flag = action_flag;
    }

    public void setClear_gid_list_flag(String clear_gid_list_flag) {
        this.clear_gid_list_flag = clear_gid_list_flag;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list change
     * this bean.
     */
    public void setGid_list(List<GidList> gid_list) {
        this.gid_list = gid_list;
    }

    public void setGid_name(String gid_name) {
        this.gid_name = gid_name;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setVir_method(String vir_method) {
        this.vir_method = vir_method;
    }

    /**
     * Has the same four fields as ClockSetDevice.GidList but is a distinct type, so instances of
     * the two are not interchangeable.
     */
    public static class GidList {
        private String gid;
        private String gid_id;
        private String ringtone;
        private String unit_id;

        public String getGid() {
            return this.gid;
        }

        public String getGid_id() {
            return this.gid_id;
        }

        public String getRingtone() {
            return this.ringtone;
        }

        public String getUnit_id() {
            return this.unit_id;
        }

        public void setGid(String param) {
            this.gid = param;
        }

        public void setGid_id(String param) {
            this.gid_id = param;
        }

        public void setRingtone(String param) {
            this.ringtone = param;
        }

        public void setUnit_id(String param) {
            this.unit_id = param;
        }
    }
}
