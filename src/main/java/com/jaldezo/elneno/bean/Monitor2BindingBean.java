/*
 * Data shape for a binding reply: a code and message, one bind structure and a list of device
 * entries, with nested classes mirroring the nested JSON. BindStructBean holds a main account, one
 * parent entry and a list of child entries, each carrying gid, devname, passwd and model_id.
 * DevListBean describes one device with string fields, an untyped ip_port and a list of LockIdBean
 * entries. Only LockIdBean's enable field carries SerializedName; every other field relies on Gson
 * matching its exact Java name.
 */
package com.jaldezo.elneno.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Monitor2BindingBean {

    private BindStructBean bind_struct;
    private String message;
    private String code;
    /**
     * Named devList in camelCase, unlike its snake_case siblings, so the JSON key must be devList
     * for Gson to fill it; a missing key leaves the getter returning null rather than an empty
     * list.
     */
    private List<DevListBean> devList;

    public BindStructBean getBind_struct() {
        return bind_struct;
    }

    public String getCode() {
        return code;
    }

    public List<DevListBean> getDevList() {
        return devList;
    }

    public String getMessage() {
        return message;
    }

    public void setBind_struct(BindStructBean bind_struct) {
        this.bind_struct = bind_struct;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDevList(List<DevListBean> devList) {
        this.devList = devList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * p_gid is a single object while c_gid is a list; each parses into its own nested class, and a
     * JSON null or missing key leaves that field null.
     */
    public static class BindStructBean {

        private PGidBean p_gid;
        private String main_account;
        private List<CGidBean> c_gid;

        public List<CGidBean> getC_gid() {
            return c_gid;
        }

        public String getMain_account() {
            return main_account;
        }

        public PGidBean getP_gid() {
            return p_gid;
        }

        public void setC_gid(List<CGidBean> c_gid) {
            this.c_gid = c_gid;
        }

        public void setMain_account(String main_account) {
            this.main_account = main_account;
        }

        public void setP_gid(PGidBean p_gid) {
            this.p_gid = p_gid;
        }

        /**
         * Unlike CGidBean this entry also has a voice field; the two classes otherwise have the
         * same shape but share no base type, so a change to one does not carry over to the other.
         */
        public static class PGidBean {

            private String gid;
            private String devname;
            private String passwd;
            /**
             * Integer rather than int, so an absent or null model_id stays null instead of
             * becoming 0; unboxing it without a check throws NullPointerException.
             */
            private Integer model_id;
            private String voice;

            public String getDevname() {
                return devname;
            }

            public String getGid() {
                return gid;
            }

            public Integer getModel_id() {
                return model_id;
            }

            public String getPasswd() {
                return passwd;
            }

            public String getVoice() {
                return voice;
            }

            public void setDevname(String devname) {
                this.devname = devname;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setModel_id(Integer model_id) {
                this.model_id = model_id;
            }

            public void setPasswd(String passwd) {
                this.passwd = passwd;
            }

            public void setVoice(String voice) {
                this.voice = voice;
            }
        }

        public static class CGidBean {
            private String devname;
            private String gid;
            private String passwd;
            /**
             * Same boxed Integer as the parent entry, so a child with no model_id yields null from
             * getModel_id.
             */
            private Integer model_id;

            public String getDevname() {
                return devname;
            }

            public String getGid() {
                return gid;
            }

            public Integer getModel_id() {
                return model_id;
            }

            public String getPasswd() {
                return passwd;
            }

            public void setDevname(String devname) {
                this.devname = devname;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setModel_id(Integer model_id) {
                this.model_id = model_id;
            }

            public void setPasswd(String passwd) {
                this.passwd = passwd;
            }
        }
    }

    /**
     * One device entry in which every field except ip_port and lock_id is a string, so
     * numeric-looking values such as status or channel_number are kept and compared as text.
     */
    public static class DevListBean {

        private String lock_passwd;
        private String gid_type;
        /**
         * Spelled buliding_name and read by that exact key; renaming the field changes which JSON
         * key fills it unless a SerializedName keeps the old one.
         */
        private String buliding_name;
        private String unit_label;
        private String status;
        private String timezone;
        private String gid;
        private String devname;
        private String devuser;
        private String channel_number;
        /**
         * vir_chn_no and channel_number are separate keys, each filled only from its own JSON
         * name.
         */
        private String vir_chn_no;
        private String gid_model;
        private String gid_passwd;
        private String ringtone;
        /**
         * Declared Object, so Gson picks the Java type from the JSON value: an object becomes a
         * map, an array a list, a string a String and a number a Double, e.g. 8080 arrives as
         * 8080.0.
         */
        private Object ip_port;
        private String building_id;
        /**
         * Despite the singular name this holds zero or more LockIdBean entries, and it is null
         * when the key is missing.
         */
        private List<LockIdBean> lock_id;

        public String getBuilding_id() {
            return building_id;
        }

        public String getBuliding_name() {
            return buliding_name;
        }

        public String getChannel_number() {
            return channel_number;
        }

        public String getDevname() {
            return devname;
        }

        public String getDevuser() {
            return devuser;
        }

        public String getGid() {
            return gid;
        }

        public String getGid_model() {
            return gid_model;
        }

        public String getGid_passwd() {
            return gid_passwd;
        }

        public String getGid_type() {
            return gid_type;
        }

        /**
         * Callers must check the runtime type before casting, since it depends on the JSON that
         * arrived.
         */
        public Object getIp_port() {
            return ip_port;
        }

        public List<LockIdBean> getLock_id() {
            return lock_id;
        }

        public String getLock_passwd() {
            return lock_passwd;
        }

        public String getRingtone() {
            return ringtone;
        }

        public String getStatus() {
            return status;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getUnit_label() {
            return unit_label;
        }

        public String getVir_chn_no() {
            return vir_chn_no;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
        }

        public void setBuliding_name(String buliding_name) {
            this.buliding_name = buliding_name;
        }

        public void setChannel_number(String channel_number) {
            this.channel_number = channel_number;
        }

        public void setDevname(String devname) {
            this.devname = devname;
        }

        public void setDevuser(String devuser) {
            this.devuser = devuser;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGid_model(String gid_model) {
            this.gid_model = gid_model;
        }

        public void setGid_passwd(String gid_passwd) {
            this.gid_passwd = gid_passwd;
        }

        public void setGid_type(String gid_type) {
            this.gid_type = gid_type;
        }

        public void setIp_port(Object ip_port) {
            this.ip_port = ip_port;
        }

        public void setLock_id(List<LockIdBean> lock_id) {
            this.lock_id = lock_id;
        }

        public void setLock_passwd(String lock_passwd) {
            this.lock_passwd = lock_passwd;
        }

        public void setRingtone(String ringtone) {
            this.ringtone = ringtone;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setUnit_label(String unit_label) {
            this.unit_label = unit_label;
        }

        public void setVir_chn_no(String vir_chn_no) {
            this.vir_chn_no = vir_chn_no;
        }

        public static class LockIdBean {

            /**
             * Fills this lowercase field from the capitalized JSON key Enable; without the
             * annotation Gson would look for enable and leave the field null.
             */
            @SerializedName("Enable")
            private String enable;
            private String io_name;
            private String io_id;
            private String io_other_name;

            public String getEnable() {
                return enable;
            }

            public String getIo_id() {
                return io_id;
            }

            public String getIo_name() {
                return io_name;
            }

            public String getIo_other_name() {
                return io_other_name;
            }

            public void setEnable(String enable) {
                this.enable = enable;
            }

            public void setIo_id(String io_id) {
                this.io_id = io_id;
            }

            public void setIo_name(String io_name) {
                this.io_name = io_name;
            }

            public void setIo_other_name(String io_other_name) {
                this.io_other_name = io_other_name;
            }
        }
    }
}
