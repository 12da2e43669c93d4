/*
 * Pairs a gid string with an ability string and exposes both through getters and setters; the
 * ability value is stored exactly as given, with no decoding or checking here.
 */
package com.jaldezo.elneno.greendao.bean;

public class GDDeviceAbility {
    String gid;
    String ability_json_base64_str;

    public GDDeviceAbility() {
    }

    public GDDeviceAbility(String gid, String ability_json_base64_str) {
        this.gid = gid;
        this.ability_json_base64_str = ability_json_base64_str;
    }



    public String getAbility_json_base64_str() {
        return ability_json_base64_str;
    }

    public void setAbility_json_base64_str(String ability_json_base64_str) {
        this.ability_json_base64_str = ability_json_base64_str;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
