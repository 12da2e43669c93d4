/*
 * Describes a clock device setup through account, comid, passwd, vir_method and gid fields, two
 * int model and type codes, and a list of GidList entries that each carry gid, gid_id, ringtone
 * and unit_id. Its accessors only store and return values, so any consistency between the
 * top-level gid and the listed entries is left to callers.
 */
package com.jaldezo.elneno.bean;

import java.util.List;

public class ClockSetDevice {
    private String account;
    private String comid;
    /**
     * The two int codes default to 0 when never set, unlike the String fields, which start null,
     * so 0 cannot be told apart from unset.
     */
    private int devModel_id;
    private int device_type;
    private String gid;
    private String gid_name;
    private String passwd;
    private String vir_method;
    private List<GidList> gid_list;

    public String getAccount() {
        return account;
    }

    public String getComid() {
        return comid;
    }

    public int getDevModel_id() {
        return devModel_id;
    }

    public int getDevice_type() {
        return device_type;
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

    public String getVir_method() {
        return vir_method;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public void setDevModel_id(int devModel_id) {
        this.devModel_id = devModel_id;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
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

    public void setVir_method(String vir_method) {
        this.vir_method = vir_method;
    }

    /**
     * Static nested and separate from ClockUpdateDevice.GidList even though the fields match, so
     * moving entries between them means copying each field.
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
