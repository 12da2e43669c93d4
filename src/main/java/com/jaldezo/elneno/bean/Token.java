/*
 * Holds six package-private strings (app_key, app_token, pem, push_type, phone_type and
 * PopupActivity), each with a getter and a setter. The fields are declared in between methods, but
 * all start null and change only through the setters or direct same-package access.
 */
package com.jaldezo.elneno.bean;

public class Token {
    String app_key;
    String app_token;
    String pem;

    public String getApp_key() {
        return app_key;
    }


    String push_type;

    public String getApp_token() {
        return app_token;
    }

    public String getPem() {
        return pem;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public String getPopupActivity() {
        return PopupActivity;
    }

    String phone_type;
    /**
     * PopupActivity keeps a capitalized field name while its accessors are getPopupActivity and
     * setPopupActivity, so a mapper that uses field names sees the key PopupActivity.
     */
    String PopupActivity;

    public String getPush_type() {
        return push_type;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public void setPem(String pem) {
        this.pem = pem;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public void setPopupActivity(String popupActivity) {
        PopupActivity = popupActivity;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }
}
