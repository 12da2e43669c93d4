/*
 * Groups plain data holders with public fields for a push request. An AlarmSetBean carries account
 * and phone details, a map of TokenBean entries keyed by push platform, and a list of DeviceBean
 * entries. The only logic here is DeviceBean equality and TokenBean's text form.
 */
package com.jaldezo.ltfbapush.util;

import java.util.List;
import java.util.Map;

public class BeanCollection {


    public static class AlarmSetBean {
        public String app_expansion;//透传参数
        public String log_sys_id;//软件编号
        public String account;//locationid（账号）
        public String popupActivity;//跳转地址
        public String phone_type;//手机类型；0、iOS ；1，Android
        public String web_expansion;//调用后台的推送参数
        public Map<String, TokenBean> app_token_list;//token列表，以推送平台为key值
        public String pem;
        public String act_type;//广播列表、语音呼叫等
        public List<DeviceBean> dev_list;
        public String phone_lang;
        public String phone_imei;
        public int parse_type;
        /**
         * Unlike the push_mode fields in DeviceBean and TokenBean, this one has no initializer, so
         * a new bean starts at 0.
         */
        public int push_mode;//0：固件，1：小智
    }


    public static class DeviceBean {

        public String gid;
        public String switch_state;
        public String alarm_type;
        public int push_mode = 1;//0：固件，1：小智
        public String company_id;
        public String gid_name;
        /**
         * Both channel numbers stay at -1 until a value is assigned.
         */
        public int channel_no = -1;
        public int channel_vir_no = -1;

        /**
         * Equality depends on gid alone, so List.contains or remove on dev_list treats two devices
         * with the same gid as one. A null gid on this object throws NullPointerException here.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DeviceBean) {
                DeviceBean deviceBean = (DeviceBean) obj;

                return this.gid.equals(deviceBean.gid);
            }
            return false;
        }
    }

    public static class TokenBean {
        public String app_token;//推送平台的appToken
        public String app_key;
        public String push_platform;// 推送平台
        public int push_mode = 1;//0：固件，1：小智

        /**
         * Prints one field per line, for example "token-> abc", then key, push_mode and
         * push_platform.
         */
        @Override
        public String toString() {
            return "token-> " + app_token + "\n"
                    + "key-> " + app_key + "\n"
                    + "push_mode-> " + push_mode + "\n" +
                    "push_platform-> " + push_platform;
        }
    }


}
