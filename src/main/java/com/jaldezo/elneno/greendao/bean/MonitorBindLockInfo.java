/*
 * Gson-mapped record of four string fields describing one lock entry, as listed inside
 * MonitorBindListDeviceInfo.
 */
package com.jaldezo.elneno.greendao.bean;

import com.google.gson.annotations.SerializedName;

public class MonitorBindLockInfo {

    private String io_id;
    private String io_other_name;
    /**
     * Gson reads and writes this field under the capitalised JSON key Enable. The other fields
     * carry no annotation, so their keys follow the Gson instance's naming policy.
     */
    @SerializedName(value = "Enable")
    private String enable;

    private String io_name;

    public String getEnable() {
        return enable;
    }

    public String getIo_id() {
        return io_id;
    }

    public String getIo_name() {
        return io_name;
    }

    public String getIo_other_name() {
        return io_other_name;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setIo_id(String io_id) {
        this.io_id = io_id;
    }

    public void setIo_name(String io_name) {
        this.io_name = io_name;
    }

    public void setIo_other_name(String io_other_name) {
        this.io_other_name = io_other_name;
    }
}
