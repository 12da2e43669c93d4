/*
 * Serializable record of five strings: gid, version, force_flag, remark and downurl, each stored
 * and returned as given.
 */
package com.jaldezo.elneno.bean;

import java.io.Serializable;

public class FirmwareVersionBean implements Serializable {

    private String gid;
    private String version;
    private String force_flag;
    private String remark;
    private String downurl;

    /**
     * Fixed stream identifier, so instances serialized earlier still read back after compatible
     * field changes; changing this number makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1002904208107687780L;

    public String getDownurl() {
        return downurl;
    }

    public String getForce_flag() {
        return force_flag;
    }

    public String getGid() {
        return gid;
    }

    public String getRemark() {
        return remark;
    }

    public String getVersion() {
        return version;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setForce_flag(String force_flag) {
        this.force_flag = force_flag;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
