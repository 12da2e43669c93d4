/*
 * Mutable record for one device in a monitor's bound list, holding eighteen string fields, a
 * nullable Long id and a list of MonitorBindLockInfo entries. It is filled either all at once
 * through the long positional constructor or field by field after the empty constructor. Its
 * getters return the stored values unchanged. No method checks, trims or copies anything, so nulls
 * and shared list references pass straight through.
 */
package com.jaldezo.elneno.greendao.bean;

import java.util.List;

public class MonitorBindListDeviceInfo {
    private String gid_id;
    private String gid;
    private String ringtone;
    private String building_id;
    private String gid_type;
    private String timezone;
    private String gid_model;
    private String lock_passwd;
    private String vir_chn_no;
    private String unit_label;
    private String status;
    /**
     * Boxed, so it can be null, and it is null after the empty constructor.
     */
    private Long id;
    private String buliding_name;
    private String ip_port;
    private String channel_number;
    private String devuser;
    private String devname;
    private String monitorGid;
    /**
     * Holds a list of lock entries rather than a single id; whatever reference is given is stored
     * as is.
     */
    private List<MonitorBindLockInfo> lock_id;
    private String gid_passwd;

    /**
     * Parameter order differs from field order: id and monitorGid come first, and lock_id and
     * gid_passwd come last. Eighteen arguments are Strings, so swapping two still compiles and
     * silently stores values in the wrong fields; callers must match this order exactly.
     */
    public MonitorBindListDeviceInfo(Long id, String monitorGid, String gid_id, String gid, String ringtone, String building_id,
                                     String gid_type, String timezone, String gid_model, String lock_passwd, String vir_chn_no, String unit_label,
                                     String status, String buliding_name, String ip_port, String channel_number, String devuser, String devname, List<MonitorBindLockInfo> lock_id, String gid_passwd){
        this.id = id;
        this.monitorGid = monitorGid;
        this.gid_id = gid_id;
        this.gid = gid;
        this.ringtone = ringtone;
        this.building_id = building_id;
        this.gid_type = gid_type;
        this.timezone = timezone;
        this.gid_model = gid_model;
        this.lock_passwd = lock_passwd;
        this.vir_chn_no = vir_chn_no;
        this.unit_label = unit_label;
        this.status = status;
        this.buliding_name = buliding_name;
        this.ip_port = ip_port;
        this.channel_number = channel_number;
        this.devuser = devuser;
        this.devname = devname;
        // Stores the caller's list reference, so later changes to that list also appear in this
        // object.
        this.lock_id = lock_id;
        this.gid_passwd = gid_passwd;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public MonitorBindListDeviceInfo(){

    }

    public String getBuilding_id() {
        return building_id;
    }

    public String getBuliding_name() {
        return buliding_name;
    }

    public String getChannel_number() {
        return channel_number;
    }

    public String getDevname() {
        return devname;
    }

    public String getDevuser() {
        return devuser;
    }

    public String getGid() {
        return gid;
    }

    public String getGid_id() {
        return gid_id;
    }

    public String getGid_model() {
        return gid_model;
    }

    public String getGid_passwd() {
        return gid_passwd;
    }

    public String getGid_type() {
        return gid_type;
    }

    /**
     * May return null; unboxing the result to a long would then throw NullPointerException.
     */
    public Long getId() {
        return this.id;
    }

    public String getIp_port() {
        return ip_port;
    }

    /**
     * Returns the stored list itself, which may be null; modifying it changes this object's state.
     */
    public List<MonitorBindLockInfo> getLock_id() {
        return lock_id;
    }

    public String getLock_passwd() {
        return lock_passwd;
    }

    public String getMonitorGid() {
        return this.monitorGid;
    }

    public String getRingtone() {
        return ringtone;
    }

    public String getStatus() {
        return status;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUnit_label() {
        return unit_label;
    }

    public String getVir_chn_no() {
        return vir_chn_no;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public void setBuliding_name(String buliding_name) {
        this.buliding_name = buliding_name;
    }

    public void setChannel_number(String channel_number) {
        this.channel_number = channel_number;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public void setDevuser(String devuser) {
        this.devuser = devuser;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGid_id(String gid_id) {
        this.gid_id = gid_id;
    }

    public void setGid_model(String gid_model) {
        this.gid_model = gid_model;
    }

    public void setGid_passwd(String gid_passwd) {
        this.gid_passwd = gid_passwd;
    }

    public void setGid_type(String gid_type) {
        this.gid_type = gid_type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIp_port(String ip_port) {
        this.ip_port = ip_port;
    }

    /**
     * Keeps the given list by reference, replacing any earlier one; null is accepted.
     */
    public void setLock_id(List<MonitorBindLockInfo> lock_id) {
        this.lock_id = lock_id;
    }

    public void setLock_passwd(String lock_passwd) {
        this.lock_passwd = lock_passwd;
    }

    public void setMonitorGid(String monitorGid) {
        this.monitorGid = monitorGid;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUnit_label(String unit_label) {
        this.unit_label = unit_label;
    }

    public void setVir_chn_no(String vir_chn_no) {
        this.vir_chn_no = vir_chn_no;
    }
}
