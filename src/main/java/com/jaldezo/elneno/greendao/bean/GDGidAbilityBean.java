/*
 * Serializable value holder for seven string settings, filled and read only through plain getters
 * and setters. No method checks or converts anything, so every value, including ones whose names
 * suggest flags or day counts, stays exactly as the text or null it was given.
 */
package com.jaldezo.elneno.greendao.bean;

import java.io.Serializable;

public class GDGidAbilityBean implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7179899671735879540L;

    /**
     * All fields start null and are never defaulted, so readers must handle null.
     */
    private String is_upload_av;
    private String chn_no;
    private String stream_type;
    private String is_continue;
    private String save_days;
    private String is_upload_pic_alarm;
    private String is_upload_pic_724;

    public String getChn_no() {
        return chn_no;
    }

    public String getIs_continue() {
        return is_continue;
    }

    public String getIs_upload_av() {
        return is_upload_av;
    }

    public String getIs_upload_pic_724() {
        return is_upload_pic_724;
    }

    public String getIs_upload_pic_alarm() {
        return is_upload_pic_alarm;
    }

    public String getSave_days() {
        return save_days;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setChn_no(String chn_no) {
        this.chn_no = chn_no;
    }

    public void setIs_continue(String is_continue) {
        this.is_continue = is_continue;
    }

    public void setIs_upload_av(String is_upload_av) {
        this.is_upload_av = is_upload_av;
    }

    public void setIs_upload_pic_724(String is_upload_pic_724) {
        this.is_upload_pic_724 = is_upload_pic_724;
    }

    public void setIs_upload_pic_alarm(String is_upload_pic_alarm) {
        this.is_upload_pic_alarm = is_upload_pic_alarm;
    }

    public void setSave_days(String save_days) {
        this.save_days = save_days;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }
}
