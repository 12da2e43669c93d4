/*
 * Describes one lock entry: io_id and two names, a dev_foreign_key string, an Enable string and a
 * Long _id. The string fields are public and also have getters and setters, so either path reads
 * or writes the same values. It is Serializable, which matches its use as the element type of the
 * device record's lock list.
 */
package com.jaldezo.elneno.greendao.bean;

import java.io.Serializable;

public class GDBeanLockInfo implements Serializable {

    private static final long serialVersionUID = -7469021523456975053L;
    /**
     * The only private field. It is the last constructor argument and otherwise changes only
     * through set_id.
     */
    private Long _id;

    public String io_id;// io 口
    public String io_name;
    public String io_other_name;// 开启门锁备注名
    public String dev_foreign_key;
    /**
     * The field name is capitalised, so inside the constructor and setter the bare assignment
     * Enable = enable resolves to this field.
     */
    public String Enable;

    public GDBeanLockInfo(String enable, String io_id, String io_name, String io_other_name, String dev_foreign_key, Long _id) {
        Enable = enable;
        this.io_id = io_id;
        this.io_name = io_name;
        this.io_other_name = io_other_name;
        this.dev_foreign_key = dev_foreign_key;
        this._id = _id;
    }


    /**
     * Lists every field except io_id, one per line.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("dev_foreign_key : ").append(dev_foreign_key).append("\n");
        sb.append("io_name : ").append(io_name).append("\n");
        sb.append("io_other_name : ").append(io_other_name).append("\n");
        sb.append("Enable : ").append(Enable).append("\n");
        sb.append("_id : ").append(_id).append("\n");
        return sb.toString();
    }


    public GDBeanLockInfo() {
    }


    public String getDev_foreign_key() {
        return dev_foreign_key;
    }

    public void setDev_foreign_key(String dev_foreign_key) {
        this.dev_foreign_key = dev_foreign_key;
    }

    public String getEnable() {
        return Enable;
    }

    public void setEnable(String enable) {
        Enable = enable;
    }

    public String getIo_id() {
        return io_id;
    }

    public void setIo_id(String io_id) {
        this.io_id = io_id;
    }

    public String getIo_name() {
        return io_name;
    }

    public void setIo_name(String io_name) {
        this.io_name = io_name;
    }

    public String getIo_other_name() {
        return io_other_name;
    }

    public void setIo_other_name(String io_other_name) {
        this.io_other_name = io_other_name;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

}
