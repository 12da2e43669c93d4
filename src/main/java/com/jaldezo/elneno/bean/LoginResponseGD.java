/*
 * Gson-annotated reply object holding a re result, a user record, a device list, bind structures,
 * two ad lists, a sign flag and two nested blocks. AliReturnBean maps capitalized JSON keys onto
 * lowercase fields through SerializedName, and ExtraDataBean carries an account and passwd pair.
 * Getters hand back the stored references, so callers share and can change the same lists.
 */
package com.jaldezo.elneno.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginResponseGD {
    /**
     * re, devlist and bind_structs have getters under other names and no setters, so they are
     * filled only from inside this package or by a field-based mapper such as Gson, keyed on these
     * exact names.
     */
    String re;
    GDBeanUserInfo userinfo;
    ArrayList<GDBeanDeviceInfo> devlist;
    ArrayList<MonitorGroup> bind_structs;

    private List<AdBean> ad;
    private AliReturnBean ali_return;
    private ExtraDataBean extra_data;
    private String sign_flag;
    private List<ProductAdBean> product_ad;

    /**
     * Gson honors these flags only when built with excludeFieldsWithoutExposeAnnotation(); then
     * this field is neither read from nor written to JSON, and every field lacking Expose is
     * skipped as well. Without that option the annotation has no effect and the field maps like
     * the rest.
     */
    @Expose(deserialize = false, serialize = false)
    String elevator_panel_json_str;

    public List<AdBean> getAd() {
        return ad;
    }

    public AliReturnBean getAli_return() {
        return ali_return;
    }

    public ArrayList<MonitorGroup> getBindStructs() {
        return bind_structs;
    }

    public ArrayList<GDBeanDeviceInfo> getDeviceList() {
        return devlist;
    }

    public String getElevator_panel_json_str() {
        return elevator_panel_json_str;
    }

    public ExtraDataBean getExtra_data() {
        return extra_data;
    }

    public List<ProductAdBean> getProduct_ad() {
        return product_ad;
    }

    public String getResult() {
        return re;
    }

    public String getSign_flag() {
        return sign_flag;
    }

    public GDBeanUserInfo getUserInfo() {
        return userinfo;
    }

    public void setAd(List<AdBean> ad) {
        this.ad = ad;
    }

    public void setAli_return(AliReturnBean ali_return) {
        this.ali_return = ali_return;
    }

    public void setElevator_panel_json_str(String elevator_panel_json_str) {
        this.elevator_panel_json_str = elevator_panel_json_str;
    }

    public void setExtra_data(ExtraDataBean extra_data) {
        this.extra_data = extra_data;
    }

    public void setProduct_ad(List<ProductAdBean> product_ad) {
        this.product_ad = product_ad;
    }

    public void setSign_flag(String sign_flag) {
        this.sign_flag = sign_flag;
    }

    public void setUserInfo(GDBeanUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public static class AliReturnBean {
        /**
         * Gson fills this field from the JSON key GetMobileResultDTO, which the lowercase Java
         * name alone would not match; when that key is absent the getter returns null, so callers
         * must check before reading the mobile value.
         */
        @SerializedName("GetMobileResultDTO")
        private GetMobileResultDTOBean getMobileResultDTO;
        @SerializedName("RequestId")
        private String requestId;
        @SerializedName("Code")
        private String code;
        @SerializedName("Message")
        private String message;

        public String getCode() {
            return code;
        }

        public GetMobileResultDTOBean getGetMobileResultDTO() {
            return getMobileResultDTO;
        }

        public String getMessage() {
            return message;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setGetMobileResultDTO(GetMobileResultDTOBean getMobileResultDTO) {
            this.getMobileResultDTO = getMobileResultDTO;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public static class GetMobileResultDTOBean {

            /**
             * Filled from the capitalized key Mobile by its annotation; a JSON key named mobile
             * would leave it null.
             */
            @SerializedName("Mobile")
            private String mobile;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }

    public static class ExtraDataBean {
        private String passwd;
        private String account;

        public String getAccount() {
            return account;
        }

        public String getPasswd() {
            return passwd;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }

    }
}
