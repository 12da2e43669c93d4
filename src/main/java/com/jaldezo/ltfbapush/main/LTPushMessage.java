/*
 * Holds one push alarm message's fields as plain strings, written and read through setters and
 * getters with no validation; toString joins them as name:value pairs and prints null for any
 * field not set.
 */
package com.jaldezo.ltfbapush.main;

public class LTPushMessage {
    private String alarm_time;
    private String alarm_type;
    private String channel_no;
    private String gid;
    private String LTMessageID;

    @Override
    public String toString() {
        // Labels use the underscore field names rather than the getter names, each pair separated
        // by a space.
        return "alarm_time:"+ alarm_time + " alarm_type:"+ alarm_type
                + " channel_no:" + channel_no
                + " gid:" + gid
                + " LTMessageID:" + LTMessageID + " ";
    }

    public String getAlarmTime() {
        return alarm_time;
    }

    public String getAlarmType() {
        return alarm_type;
    }

    public String getChannelNo() {
        return channel_no;
    }

    public String getGid() {
        return gid;
    }

    public String getLTMessageID() {
        return LTMessageID;
    }

    public void setAlarmTime(String alarm_time) {
        this.alarm_time = alarm_time;
    }

    public void setAlarmType(String alarm_type) {
        this.alarm_type = alarm_type;
    }

    public void setChannelNo(String channel_no) {
        this.channel_no = channel_no;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setLTMessageID(String LTMessageID) {
        this.LTMessageID = LTMessageID;
    }
}
