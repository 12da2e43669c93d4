/*
 * Mutable record of one code entry, with no checks in any of its getters or setters. It holds
 * account, lock and channel identifiers, a passwd string, a validity window split into integer
 * dates and times, and a group of vkey strings. Two public four-slot int arrays sit beside the
 * private fields and are read and written directly, outside the accessors.
 */
package com.jaldezo.elneno.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a member makes instances written before the change fail to read back.
 */
public class DoorCodeInfo implements Serializable {
    private String account;
    private String comid;
    private String date_json;
    private String gid;
    private String lock_id;
    private String passwd;
    private int valid_flag;
    private int valid_from_date;
    private int valid_from_time;
    private int valid_to_date;
    private int valid_to_time;
    private int valid_type;
    private String vir_channel_no;
    private String vkey_data;
    private String vkey_name;
    private String vkey_url;

    /**
     * Public and created with four zero-filled elements; no getter or setter touches these arrays,
     * and since they are not transient they are written along with the other fields when
     * serialized.
     */
    public int[] time1period_array = new int[4];
    public int[] time2period_array = new int[4];

    public String getAccount() {
        return account;
    }

    public String getComid() {
        return comid;
    }

    public String getDate_json() {
        return date_json;
    }

    public String getGid() {
        return gid;
    }

    /**
     * Accessor names are camelCase while the field is lock_id, so anything that maps by field name
     * sees lock_id, not lockIds.
     */
    public String getLockIds() {
        return lock_id;
    }

    public String getPasswd() {
        return passwd;
    }

    public int getValidFlag() {
        return valid_flag;
    }

    public int getValidFromDate() {
        return valid_from_date;
    }

    public int getValidFromTime() {
        return valid_from_time;
    }

    public int getValidToDate() {
        return valid_to_date;
    }

    public int getValidToTime() {
        return valid_to_time;
    }

    public int getValidType() {
        return valid_type;
    }

    public String getVirChannelNo() {
        return vir_channel_no;
    }

    public String getVkeyData() {
        return vkey_data;
    }

    public String getVkeyName() {
        return vkey_name;
    }

    public String getVkeyUrl() {
        return vkey_url;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public void setDate_json(String date_json) {
        this.date_json = date_json;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setLockIds(String lock_id) {
        this.lock_id = lock_id;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setValidFlag(int valid_flag) {
        this.valid_flag = valid_flag;
    }

    public void setValidFromDate(int valid_from_date) {
        this.valid_from_date = valid_from_date;
    }

    public void setValidFromTime(int valid_from_time) {
        this.valid_from_time = valid_from_time;
    }

    public void setValidToDate(int valid_to_date) {
        this.valid_to_date = valid_to_date;
    }

    public void setValidToTime(int valid_to_time) {
        this.valid_to_time = valid_to_time;
    }

    public void setValidType(int valid_type) {
        this.valid_type = valid_type;
    }

    public void setVirChannelNo(String vir_channel_no) {
        this.vir_channel_no = vir_channel_no;
    }

    public void setVkeyData(String vkey_data) {
        this.vkey_data = vkey_data;
    }

    public void setVkeyName(String vkey_name) {
        this.vkey_name = vkey_name;
    }

    public void setVkeyUrl(String vkey_url) {
        this.vkey_url = vkey_url;
    }

    /**
     * Returns Object's default class-name-and-hash text, not any field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
