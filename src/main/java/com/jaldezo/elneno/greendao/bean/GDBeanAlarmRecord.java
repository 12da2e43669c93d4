/*
 * Holds one alarm entry as strings plus a nullable Long id, read and written through getters and
 * setters. The five-argument constructor fills the stored values, and the selection flag is kept
 * apart from them.
 */
package com.jaldezo.elneno.greendao.bean;

public class GDBeanAlarmRecord {
    /**
     * Package-private, unlike the other fields, so classes in this package can read or write it
     * without the getter.
     */
    String alarm_type;
    private Long id;
    private String gid;
    private String vir_chn_no;
    private String time_stamp;


    /**
     * No constructor sets this flag, so it starts false and changes only through setItemIsSelect.
     */
    private boolean itemIsSelect;
    public GDBeanAlarmRecord() {
    }
    public boolean isItemIsSelect() {
        return itemIsSelect;
    }
    public void setItemIsSelect(boolean itemIsSelect) {
        this.itemIsSelect = itemIsSelect;
    }


    public GDBeanAlarmRecord(Long id, String gid, String vir_chn_no, String time_stamp, String alarm_type){
        this.id = id;
        this.gid = gid;
        this.vir_chn_no = vir_chn_no;
        this.time_stamp = time_stamp;
        this.alarm_type = alarm_type;
    }

    public String getAlarm_type() {
        return alarm_type;
    }

    public void setAlarm_type(String alarm_type) {
        this.alarm_type = alarm_type;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getVir_chn_no() {
        return vir_chn_no;
    }

    public void setVir_chn_no(String vir_chn_no) {
        this.vir_chn_no = vir_chn_no;
    }
}
