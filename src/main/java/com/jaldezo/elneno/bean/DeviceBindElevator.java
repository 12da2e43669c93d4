/*
 * Pairs one device record with the list of elevator records bound to it, in a holder that can go
 * through Java serialization.
 */
package com.jaldezo.elneno.bean;

import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceBindElevator implements Serializable{
    GDBeanDeviceInfo info;
    ArrayList<GDBeanElevatorInfo> bindElevatorInfoList;

    /**
     * Drops both references so each getter returns null until set again; the objects they pointed
     * to are left untouched.
     */
    public void clear() {
        info = null;
        bindElevatorInfoList = null;
    }

    public ArrayList<GDBeanElevatorInfo> getBindElevatorInfoList() {
        return bindElevatorInfoList;
    }

    public void setBindElevatorInfoList(ArrayList<GDBeanElevatorInfo> bindElevatorInfoList) {
        this.bindElevatorInfoList = bindElevatorInfoList;
    }

    public GDBeanDeviceInfo getGDBeanDeviceInfo() {
        return info;
    }

    public void setGDBeanDeviceInfo(GDBeanDeviceInfo tmpInfo) {
        info = tmpInfo;
    }
}
