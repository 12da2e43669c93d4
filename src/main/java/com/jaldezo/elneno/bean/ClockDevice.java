/*
 * Holds one clock device entry with name, identifiers, password and volume name, plus a check flag
 * and a user name. Every String field starts null except userName, and isCheck starts false.
 */
package com.jaldezo.elneno.bean;

public class ClockDevice {
    private String deviceName;
    private String gid;
    private String gid_id;
    private String pwd;
    private String unit_id;
    private String volumeName;
    private boolean isCheck;
    /**
     * Defaults to admin, so a bean whose setUserName is never called still returns a non-null user
     * name.
     */
    private String userName = "admin";

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getGid() {
        return this.gid;
    }

    public String getGid_id() {
        return this.gid_id;
    }

    public String getPwd() {
        return this.pwd;
    }

    public String getUnit_id() {
        return this.unit_id;
    }

    public String getUserName() {
        return userName;
    }

    public String getVolumeName() {
        return this.volumeName;
    }

    /**
     * The boolean accessors are isCheck and setCheck rather than getIsCheck.
     */
    public boolean isCheck() {
        return this.isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setDeviceName(String meviceName) {
        this.deviceName = meviceName;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGid_id(String gid_id) {
        this.gid_id = gid_id;
    }

    /**
     * Stores the password exactly as given, with no encoding.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }
}
