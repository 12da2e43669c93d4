/*
 * Plain string record for one face entry, with name, flags, an id, info text, and device auth and
 * error code fields; each getter and setter stores or returns the value exactly as given.
 */
package com.jaldezo.elneno.bean;

public class FaceInfo {
    private String name;
    private String face_flag;
    private String dev_auth;
    private String face_id;
    private String face_info;
    /**
     * All six fields are strings, so any numeric or flag value arrives and is compared as text;
     * each stays null until its setter runs.
     */
    private String dev_errcode;

    public String getDev_auth() {
        return dev_auth;
    }

    public String getDev_errcode() {
        return dev_errcode;
    }

    public String getFace_flag() {
        return face_flag;
    }

    public String getFace_id() {
        return face_id;
    }

    public String getFace_info() {
        return face_info;
    }

    public String getName() {
        return name;
    }

    public void setDev_auth(String dev_auth) {
        this.dev_auth = dev_auth;
    }

    public void setDev_errcode(String dev_errcode) {
        this.dev_errcode = dev_errcode;
    }

    public void setFace_flag(String face_flag) {
        this.face_flag = face_flag;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    public void setFace_info(String face_info) {
        this.face_info = face_info;
    }

    public void setName(String name) {
        this.name = name;
    }
}
