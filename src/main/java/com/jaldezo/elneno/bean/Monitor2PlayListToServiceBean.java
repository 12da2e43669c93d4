/*
 * Mutable holder for a request-shaped payload: account, device and timezone strings, two Integer
 * flags, and a list of GidListBean entries. Each entry carries identifiers, a ringtone and an
 * optional nested OnvifBean. Field names are kept in snake_case, so a mapper that serializes by
 * field name emits them as written, and renaming a field changes the key. GidListBean carries the
 * same identifier fields as Monitor2PlayDeviceBean but lacks its name, gid_type and selection
 * flag.
 */
package com.jaldezo.elneno.bean;

import java.util.List;

public class Monitor2PlayListToServiceBean {

    private String comid;
    private String gid;
    private String account;
    private String device_type;
    private String devModel_id;
    /**
     * action_flag and clear_gid_list_flag are Integer, not int, so they stay null until set.
     * Unboxing a getter result into an int before its setter runs throws NullPointerException.
     */
    private Integer action_flag;
    private Integer clear_gid_list_flag;
    private String gid_name;
    private String parent_gid;
    private String passwd;
    private String timezone;
    /**
     * setGid_list keeps the caller's list and getGid_list returns that same list, so later changes
     * made through either reference show up in this object.
     */
    private List<GidListBean> gid_list;
    private String vir_method;

    public String getAccount() {
        return account;
    }

    public Integer getAction_flag() {
        return action_flag;
    }

    public Integer getClear_gid_list_flag() {
        return clear_gid_list_flag;
    }

    public String getComid() {
        return comid;
    }

    public String getDevModel_id() {
        return devModel_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getGid() {
        return gid;
    }

    public List<GidListBean> getGid_list() {
        return gid_list;
    }

    public String getGid_name() {
        return gid_name;
    }

    public String getParent_gid() {
        return parent_gid;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getVir_method() {
        return vir_method;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAction_flag(Integer action_flag) {
        this.action_flag = action_flag;
    }

    public void setClear_gid_list_flag(Integer clear_gid_list_flag) {
        this.clear_gid_list_flag = clear_gid_list_flag;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public void setDevModel_id(String devModel_id) {
        this.devModel_id = devModel_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGid_list(List<GidListBean> gid_list) {
        this.gid_list = gid_list;
    }

    public void setGid_name(String gid_name) {
        this.gid_name = gid_name;
    }

    public void setParent_gid(String parent_gid) {
        this.parent_gid = parent_gid;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setVir_method(String vir_method) {
        this.vir_method = vir_method;
    }

    /**
     * Every GidListBean field starts as null. In Monitor2PlayDeviceBean, by contrast, gid_id,
     * unit_id and ringtone start as empty strings, so code that moves values between the two can
     * see null where it expects "".
     */
    public static class GidListBean {

        private String gid;
        private String gid_id;
        private String unit_id;
        private String channel_number;
        private String ringtone;
        private OnvifBean onvif;

        public String getChannel_number() {
            return channel_number;
        }

        public String getGid() {
            return gid;
        }

        public String getGid_id() {
            return gid_id;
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

        public void setChannel_number(String channel_number) {
            this.channel_number = channel_number;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGid_id(String gid_id) {
            this.gid_id = gid_id;
        }

        public void setOnvif(OnvifBean onvif) {
            this.onvif = onvif;
        }

        public void setRingtone(String ringtone) {
            this.ringtone = ringtone;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        /**
         * This OnvifBean has the same three fields as Monitor2PlayDeviceBean.OnvifBean but is an
         * unrelated class, so an instance of one cannot be assigned where the other is expected.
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
}
