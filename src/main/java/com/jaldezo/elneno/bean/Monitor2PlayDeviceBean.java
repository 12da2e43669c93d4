/*
 * Mutable holder for one device entry. It carries string identifiers, a display name, an optional
 * nested OnvifBean with devname, devuser and passwd strings, and a selection flag. Each getter
 * returns the field as stored and each setter overwrites it with no checks or copying, so an
 * OnvifBean passed in is shared with the caller.
 */
package com.jaldezo.elneno.bean;

public class Monitor2PlayDeviceBean {

    private String gid_type;
    private String gid;
    /**
     * gid_id, unit_id and ringtone start as empty strings, so reading them before any setter runs
     * yields "". gid, gid_type, channel_number and name yield null instead.
     */
    private String gid_id="";
    private String unit_id="";
    private String ringtone="";
    private String channel_number;
    private String name;
    /**
     * onvif stays null until setOnvif is called, so callers must check it before reading devname,
     * devuser or passwd.
     */
    private OnvifBean onvif;

    /**
     * isSelected is separate from the string fields; it defaults to false and changes only through
     * setSelected.
     */
    private boolean isSelected;

    public String getChannel_number() {
        return channel_number;
    }

    public String getGid() {
        return gid;
    }

    public String getGid_id() {
        return gid_id;
    }

    public String getGid_type() {
        return gid_type;
    }

    public String getName() {
        return name;
    }

    public OnvifBean getOnvif() {
        return onvif;
    }

    public String getRingtone() {
        return ringtone;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChannel_number(String channel_number) {
        this.channel_number = channel_number;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGid_id(String gid_id) {
        this.gid_id = gid_id;
    }

    public void setGid_type(String gid_type) {
        this.gid_type = gid_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnvif(OnvifBean onvif) {
        this.onvif = onvif;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    /**
     * This OnvifBean is a distinct type from the same-named nested class in
     * Monitor2PlayListToServiceBean.GidListBean, so values must be moved field by field between
     * them.
     */
    public static class OnvifBean {

        private String devname;
        private String devuser;
        private String passwd;

        public String getDevname() {
            return devname;
        }

        public String getDevuser() {
            return devuser;
        }

        public String getPasswd() {
            return passwd;
        }

        public void setDevname(String devname) {
            this.devname = devname;
        }

        public void setDevuser(String devuser) {
            this.devuser = devuser;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }
    }
}
