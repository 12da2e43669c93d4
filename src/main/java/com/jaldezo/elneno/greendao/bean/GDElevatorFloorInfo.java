/*
 * Holds one floor entry as three strings, floor, floor_name and panel, with getters and setters;
 * it is Serializable and serves as the element type of the elevator record's floor list.
 */
package com.jaldezo.elneno.greendao.bean;

import java.io.Serializable;

public class GDElevatorFloorInfo implements Serializable{

    String floor;//楼层
    String floor_name;//楼层名字
    String panel;//通道号

    public GDElevatorFloorInfo() {
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public void setFloor_name(String floor_name) {
        this.floor_name = floor_name;
    }

    public String getPanel() {
        return panel;
    }

    public void setPanel(String panel) {
        this.panel = panel;
    }
}
