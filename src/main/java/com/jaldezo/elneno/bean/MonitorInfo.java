/*
 * Holds four strings (model_id, gid, passwd and devname) with plain getters and setters. devname
 * is declared after its accessors but behaves like the others and is null until set.
 */
package com.jaldezo.elneno.bean;

public class MonitorInfo {


    /**
     * model_id is a String here, while the bind-list beans carry model_id as an Integer, so
     * copying values across needs a conversion.
     */
    String model_id;

    String gid;
    String passwd;

    public String getModel_id() {
        return model_id;
    }

    public String getGid() {
        return gid;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    String devname;


}
