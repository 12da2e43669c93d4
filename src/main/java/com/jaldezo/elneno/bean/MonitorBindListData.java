/*
 * Response-shaped holder: a string code and message, a BindStructBean, and devList of
 * MonitorBindListDeviceInfo objects from the greendao bean package. The BindStructBean holds an
 * Integer timezone, a main account, one PGidBean under p_gid and a list of CGidBean under c_gid.
 * Nothing here parses or checks code; callers read the getters after the object is filled. Types
 * differ from the similar MonitorGroup and MonitorInfo: here model_id and timezone are Integer.
 */
package com.jaldezo.elneno.bean;

import com.jaldezo.elneno.greendao.bean.MonitorBindListDeviceInfo;

import java.util.List;

public class MonitorBindListData {

    /**
     * code is a String, so tests on it must compare text with equals. MonitorSearchOnvifBean,
     * unlike this class, carries code as an int.
     */
    private String code;
    private String message;

    private BindStructBean bind_struct;
    /**
     * devList holds MonitorBindListDeviceInfo instances directly; this class stores and returns
     * the list by reference without converting its elements.
     */
    private List<MonitorBindListDeviceInfo> devList;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BindStructBean getBind_struct() {
        return bind_struct;
    }

    public List<MonitorBindListDeviceInfo> getDevList() {
        return devList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBind_struct(BindStructBean bind_struct) {
        this.bind_struct = bind_struct;
    }

    public void setDevList(List<MonitorBindListDeviceInfo> devList) {
        this.devList = devList;
    }


    public static class BindStructBean {

        /**
         * timezone is an Integer that can be null. Monitor2PlayListToServiceBean carries timezone
         * as a String, so moving the value between them needs an explicit conversion.
         */
        private Integer timezone;
        private String main_account;
        private PGidBean p_gid;
        private List<CGidBean> c_gid;

        public Integer getTimezone() {
            return timezone;
        }

        public String getMain_account() {
            return main_account;
        }

        public PGidBean getP_gid() {
            return p_gid;
        }

        public List<CGidBean> getC_gid() {
            return c_gid;
        }

        public void setTimezone(Integer timezone) {
            this.timezone = timezone;
        }

        public void setMain_account(String main_account) {
            this.main_account = main_account;
        }

        public void setP_gid(PGidBean p_gid) {
            this.p_gid = p_gid;
        }

        public void setC_gid(List<CGidBean> c_gid) {
            this.c_gid = c_gid;
        }

        /**
         * PGidBean has every field of CGidBean plus voice. The two are unrelated classes, so a
         * child entry cannot stand in for a parent entry without copying fields.
         */
        public static class PGidBean {

            private String gid;
            /**
             * id and model_id are Integer boxes that are null when never set. Unboxing them
             * without a check throws NullPointerException.
             */
            private Integer id;
            private Integer model_id;
            private String devname;
            private String passwd;
            private String voice;

            public String getGid() {
                return gid;
            }

            public Integer getId() {
                return id;
            }

            public Integer getModel_id() {
                return model_id;
            }

            public String getDevname() {
                return devname;
            }

            public String getPasswd() {
                return passwd;
            }

            public String getVoice() {
                return voice;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setModel_id(Integer model_id) {
                this.model_id = model_id;
            }

            public void setDevname(String devname) {
                this.devname = devname;
            }

            public void setPasswd(String passwd) {
                this.passwd = passwd;
            }

            public void setVoice(String voice) {
                this.voice = voice;
            }
        }

        public static class CGidBean {

            private String gid;
            private Integer id;
            private Integer model_id;
            private String devname;
            private String passwd;

            public String getGid() {
                return gid;
            }

            public Integer getId() {
                return id;
            }

            public Integer getModel_id() {
                return model_id;
            }

            public String getDevname() {
                return devname;
            }

            public String getPasswd() {
                return passwd;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setModel_id(Integer model_id) {
                this.model_id = model_id;
            }

            public void setDevname(String devname) {
                this.devname = devname;
            }

            public void setPasswd(String passwd) {
                this.passwd = passwd;
            }
        }
    }

}
