/*
 * Groups one MonitorInfo under p_gid with an ArrayList of MonitorInfo under c_gid, plus a main
 * account string. The fields are package-private, so code in the same package can bypass the
 * setters.
 */
package com.jaldezo.elneno.bean;

import java.util.ArrayList;

public class MonitorGroup {

    /**
     * c_gid is declared as ArrayList rather than List, so setC_gid accepts only ArrayList
     * instances.
     */
    ArrayList<MonitorInfo> c_gid;
    String main_account;
    MonitorInfo p_gid;

    public ArrayList<MonitorInfo> getC_gid() {
        return c_gid;
    }

    public String getMain_account() {
        return main_account;
    }

    public MonitorInfo getP_gid() {
        return p_gid;
    }

    public void setC_gid(ArrayList<MonitorInfo> c_gid) {
        this.c_gid = c_gid;
    }

    public void setMain_account(String main_account) {
        this.main_account = main_account;
    }

    public void setP_gid(MonitorInfo p_gid) {
        this.p_gid = p_gid;
    }
}
