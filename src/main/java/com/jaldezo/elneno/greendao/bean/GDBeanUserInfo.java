/*
 * Holds a user's account details as public string fields, plus an optional list of face entries;
 * each is also reachable through a getter and setter.
 */
package com.jaldezo.elneno.greendao.bean;

import java.util.List;

public class GDBeanUserInfo {

    public String userid;
    public String userpwd;
    public String headimgurl;
    public String phone;
    public String country;
    /**
     * face_info, a string, and faceInfos, a list, are stored separately, and nothing in this class
     * keeps them in step.
     */
    public String face_info;
    public String face_flag;

    public GDBeanUserInfo(){
    }

    /**
     * Fills the seven strings only; faceInfos is not a parameter and stays null.
     */
    public GDBeanUserInfo(String userid, String userpwd, String headimgurl, String phone, String country, String face_info, String face_flag){
        this.userid = userid;
        this.userpwd = userpwd;
        this.headimgurl = headimgurl;
        this.phone = phone;
        this.country = country;
        this.face_info = face_info;
        this.face_flag = face_flag;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public List<GDBeanFaceInfo> getFaceInfos() {
        return faceInfos;
    }

    public void setFaceInfos(List<GDBeanFaceInfo> faceInfos) {
        this.faceInfos = faceInfos;
    }

    /**
     * It is null until setFaceInfos is called, and getFaceInfos returns the list itself rather
     * than a copy.
     */
    public List<GDBeanFaceInfo> faceInfos;
    public String getFace_flag() {
        return face_flag;
    }

    public void setFace_flag(String face_flag) {
        this.face_flag = face_flag;
    }

    public String getFace_info() {
        return face_info;
    }

    public void setFace_info(String face_info) {
        this.face_info = face_info;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }
}
