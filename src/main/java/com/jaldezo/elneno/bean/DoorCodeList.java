/*
 * Result holder pairing a re string with a list of DoorCodeInfo entries; both start null and the
 * setters replace them wholesale.
 */
package com.jaldezo.elneno.bean;

import java.util.ArrayList;

public class DoorCodeList {
    String re;
    ArrayList<DoorCodeInfo> list;

    public ArrayList<DoorCodeInfo> getList() {
        return list;
    }

    public String getRe() {
        return re;
    }

    public void setList(ArrayList<DoorCodeInfo> list) {
        this.list = list;
    }

    public void setRe(String re) {
        this.re = re;
    }
}
