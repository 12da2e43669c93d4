/*
 * Holds one elevator's connection and configuration settings as strings, plus a list of per-floor
 * entries, with a getter and setter for each. The thirteen-argument constructor fills only the
 * scalar fields; the floor list is attached separately through setElevator_panel_list. The class
 * is Serializable, and the list's element type is Serializable too.
 */
package com.jaldezo.elneno.greendao.bean;

import java.io.Serializable;
import java.util.List;

public class GDBeanElevatorInfo implements Serializable{

    /**
     * Fixed stream version; data serialized under a different value fails to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5592938772881604374L;


    /**
     * No constructor sets this list, so it is null until setElevator_panel_list is called, and
     * iterating it before then throws NullPointerException.
     */
    private List<GDElevatorFloorInfo> elevator_panel_list;//电梯板



    private Long _id;
    private String userid;
    private String address;//通信组地址
    private String available_time;//可用时间
    /**
     * Numeric-looking settings such as baud_rate and port stay strings; converting them, and
     * handling a value that is not a number, is left to the caller.
     */
    private String baud_rate;//波特率
    private String building_id;
    private String communication_type;//通信类型
    private String elevator_id;
    private String fire_mode;
    private String IP;//板子IP
    private String port;
    private String name;//名字
    /**
     * This string and elevator_panel_list are stored independently; nothing in this class derives
     * one from the other.
     */
    private String elevator_panel;


    /**
     * Assigns each argument to its same-named field. Every argument but _id is a String, so
     * swapped arguments still compile and land in the wrong fields.
     */
    public GDBeanElevatorInfo(Long _id, String userid, String address,
            String available_time, String baud_rate, String building_id,
            String communication_type, String elevator_id, String fire_mode,
            String IP, String port, String name, String elevator_panel) {
        this._id = _id;
        this.userid = userid;
        this.address = address;
        this.available_time = available_time;
        this.baud_rate = baud_rate;
        this.building_id = building_id;
        this.communication_type = communication_type;
        this.elevator_id = elevator_id;
        this.fire_mode = fire_mode;
        this.IP = IP;
        this.port = port;
        this.name = name;
        this.elevator_panel = elevator_panel;
    }

    public GDBeanElevatorInfo() {
    }




    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvailable_time() {
        return available_time;
    }

    public void setAvailable_time(String available_time) {
        this.available_time = available_time;
    }

    public String getBaud_rate() {
        return baud_rate;
    }

    public void setBaud_rate(String baud_rate) {
        this.baud_rate = baud_rate;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getCommunication_type() {
        return communication_type;
    }

    public void setCommunication_type(String communication_type) {
        this.communication_type = communication_type;
    }

    public String getElevator_id() {
        return elevator_id;
    }

    public void setElevator_id(String elevator_id) {
        this.elevator_id = elevator_id;
    }

    public String getElevator_panel() {
        return elevator_panel;
    }

    public void setElevator_panel(String elevator_panel) {
        this.elevator_panel = elevator_panel;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record.
     */
    public List<GDElevatorFloorInfo> getElevator_panel_list() {
        return elevator_panel_list;
    }

    public void setElevator_panel_list(List<GDElevatorFloorInfo> elevator_panel_list) {
        this.elevator_panel_list = elevator_panel_list;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getFire_mode() {
        return fire_mode;
    }

    public void setFire_mode(String fire_mode) {
        this.fire_mode = fire_mode;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
