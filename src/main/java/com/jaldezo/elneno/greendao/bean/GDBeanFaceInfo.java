/*
 * Holds one face entry, with image, data, score and timestamp strings plus id and userid, and
 * defines equality by content. equals and hashCode use only img, time_stamp and data. clone copies
 * exactly those three plus score, so a clone always equals its source.
 */
package com.jaldezo.elneno.greendao.bean;

import java.util.Objects;

public class GDBeanFaceInfo implements Cloneable {
    private Long id;
    private String userid;
    private String img;
    private String data;
    private String time_stamp;

    /**
     * The only constructor that sets id and userid; clone never sets them.
     */
    public GDBeanFaceInfo(Long id, String userid, String img, String data, String time_stamp,String score) {
        this.id = id;
        this.userid = userid;
        this.img = img;
        this.data = data;
        this.time_stamp = time_stamp;
        this.score = score;
    }

    /**
     * A null img, time_stamp or data equals only a null in the same field. hashCode is
     * consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GDBeanFaceInfo
                && Objects.equals(getImg(), ((GDBeanFaceInfo) obj).getImg())
                && Objects.equals(getTime_stamp(), ((GDBeanFaceInfo) obj).getTime_stamp())
                && Objects.equals(getData(), ((GDBeanFaceInfo) obj).getData());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getImg(), getTime_stamp(), getData());
    }

    /**
     * score takes no part in equals, so two entries that differ only in score, id or userid
     * compare equal and collapse to one in a HashSet.
     */
    private String score;



    /**
     * Prints one field per line and leaves out id.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("userid : ").append(userid).append("\n");
        sb.append("img : ").append(img).append("\n");
        sb.append("data : ").append(data).append("\n");
        sb.append("score : ").append(score).append("\n");
        sb.append("time_stamp : ").append(time_stamp).append("\n");
        return sb.toString();
    }


    // id 和 userid 不复制
    @Override
    public GDBeanFaceInfo clone() {
        // Builds the copy through the no-argument constructor instead of super.clone, so no
        // CloneNotSupportedException can arise. The String references are shared, and because
        // Strings are immutable, a setter called on either object never affects the other.
        GDBeanFaceInfo faceInfo = new GDBeanFaceInfo();
        faceInfo.setImg(this.img);
        faceInfo.setData(this.data);
        faceInfo.setTime_stamp(this.time_stamp);
        faceInfo.setScore(this.score);
        return faceInfo;
    }


    public GDBeanFaceInfo() {
    }
    public String getData() {
        return this.data;
    }
    public void setData(String data) {
        this.data = data;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getScore() {
        return this.score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime_stamp() {
        return this.time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
