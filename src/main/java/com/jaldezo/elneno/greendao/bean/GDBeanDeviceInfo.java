/*
 * Carries one device's record as many string fields, a list of lock entries and an ability object,
 * all reachable through getters and setters. Values arrive either through the all-arguments
 * constructor or field by field. cloneFrom copies a fixed subset of fields from another instance
 * onto this one. Nothing here parses or checks values: flags, times and timestamps all stay
 * strings, so conversion and validation fall to callers. The class is Serializable, and the lock
 * entries, whose class is also Serializable, are written with it.
 */
package com.jaldezo.elneno.greendao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * equals and hashCode are not overridden, so two instances with identical fields still count as
 * different keys in a HashSet or HashMap; compare fields such as gid explicitly when matching
 * devices.
 */
public class GDBeanDeviceInfo implements Serializable {

	/**
	 * Fixed stream version; data serialized under a different value fails to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7469021523456975052L;

	/**
	 * Starts as an empty ArrayList, so getOriLockId returns a non-null list until setOriLockId
	 * replaces it. The all-arguments constructor does not touch it, because field initializers run
	 * before the constructor body.
	 */
	List<GDBeanLockInfo> lock_id = new ArrayList<>();
	
    /**
     * Fields have package access, so classes in this package can read or write them directly,
     * bypassing the setters.
     */
    String userid;
	String self_primary_key ;//主键
    String children_id ;
    String id ;//服务器主键
    String gid ;// 设备序列号
    String gid_id ;// gid默认显示的id
    String gid_passwd ;//控制密码
    String gid_type ;
    String gid_model ;//型号
    String lock_passwd ;//开锁密码
    String vir_chn_no ;
    String timezone ;//时区
    String main_or_sub_flag ;
    String main_account_id ;
    String unit_id ;
    String unit_label ;
    String building_id ;
    String buliding_name ;
    String status ;
    String exptime ;
    String exptime_timestamp ;
    String floor_number ;
    String face_flag ;
    String devname ;
    String ring_passwd_id ;
    String update_localtime ;
    String update_timestamp ;
    String valid_flag ;
    String open_delay ;
    String parent_id ;
    String triggertype ;
    String tmp_enabled ;
    String pay_model ;
    String qr_length ;
    String s4g_status ;
    String s4g_exptime ;
    String s4g_service_name ;
    String s4g_servicerid ;
    String s4g_flag ;
    String cloud_service_name ;
    String signal ;

    String building_face_flag ;
    String func_flag ;

    /**
     * The only private field. It is set by the last constructor argument or by setGid_ability,
     * stays null otherwise, and cloneFrom does not copy it.
     */
    private GDGidAbilityBean gid_ability;
    /**
     * Setters assign the argument as is, including null; no accessor here trims, validates or
     * converts a value.
     */
    public String getVir_chn_no() {
        return vir_chn_no;
    }
    public void setVir_chn_no(String vir_chn_no) {
        this.vir_chn_no = vir_chn_no;
    }
    public String getChildren_id() {
        return children_id;
    }
    public void setChildren_id(String children_id) {
        this.children_id = children_id;
    }
    public String getGid() {
        return gid;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }
    public String getGid_id() {
        return gid_id;
    }

    public void setGid_id(String gid_id) {
        this.gid_id = gid_id;
    }

    public String getGid_type() {
        return gid_type;
    }

    public void setGid_type(String gid_type) {
        this.gid_type = gid_type;
    }

    public String getGid_model() {
        return gid_model;
    }
    public void setGid_model(String gid_model) {
        this.gid_model = gid_model;
    }
    public String getTimezone() {
        return timezone;
    }
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
    public String getMain_or_sub_flag() {
        return main_or_sub_flag;
    }
    public void setMain_or_sub_flag(String main_or_sub_flag) {
        this.main_or_sub_flag = main_or_sub_flag;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getDevname() {
        return devname;
    }
    public void setDevname(String devname) {
        this.devname = devname;
    }
    public String getUnit_label() {
        return unit_label;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into unit_label.
     */
    public void setUnit_label(String devGroupName) {
        this.unit_label = devGroupName;
    }
    /**
     * Leaves every string field and gid_ability null and lock_id as an empty list; callers fill
     * values through setters or cloneFrom.
     */
    public GDBeanDeviceInfo() {
    }
    /**
     * Assigns each parameter to the field of the same name. All parameters but the last are
     * Strings, so two swapped arguments still compile and silently land in the wrong fields.
     * lock_id is not a parameter and keeps its empty list.
     */
    public GDBeanDeviceInfo(String userid, String self_primary_key, String children_id, String id, String gid, String gid_id, String gid_passwd, String gid_type, String gid_model, String lock_passwd, String vir_chn_no, String timezone, String main_or_sub_flag, String main_account_id, String unit_id, String unit_label, String building_id, String buliding_name, String status, String exptime, String exptime_timestamp, String floor_number, String face_flag, String devname, String ring_passwd_id, String update_localtime, String update_timestamp, String valid_flag, String open_delay, String parent_id, String triggertype, String tmp_enabled, String pay_model, String qr_length, String s4g_status, String s4g_exptime, String s4g_service_name, String s4g_servicerid, String s4g_flag, String cloud_service_name, String signal, String building_face_flag, String func_flag, GDGidAbilityBean gid_ability) {
        this.userid = userid;
        this.self_primary_key = self_primary_key;
        this.children_id = children_id;
        this.id = id;
        this.gid = gid;
        this.gid_id = gid_id;
        this.gid_passwd = gid_passwd;
        this.gid_type = gid_type;
        this.gid_model = gid_model;
        this.lock_passwd = lock_passwd;
        this.vir_chn_no = vir_chn_no;
        this.timezone = timezone;
        this.main_or_sub_flag = main_or_sub_flag;
        this.main_account_id = main_account_id;
        this.unit_id = unit_id;
        this.unit_label = unit_label;
        this.building_id = building_id;
        this.buliding_name = buliding_name;
        this.status = status;
        this.exptime = exptime;
        this.exptime_timestamp = exptime_timestamp;
        this.floor_number = floor_number;
        this.face_flag = face_flag;
        this.devname = devname;
        this.ring_passwd_id = ring_passwd_id;
        this.update_localtime = update_localtime;
        this.update_timestamp = update_timestamp;
        this.valid_flag = valid_flag;
        this.open_delay = open_delay;
        this.parent_id = parent_id;
        this.triggertype = triggertype;
        this.tmp_enabled = tmp_enabled;
        this.pay_model = pay_model;
        this.qr_length = qr_length;
        this.s4g_status = s4g_status;
        this.s4g_exptime = s4g_exptime;
        this.s4g_service_name = s4g_service_name;
        this.s4g_servicerid = s4g_servicerid;
        this.s4g_flag = s4g_flag;
        this.cloud_service_name = cloud_service_name;
        this.signal = signal;
        this.building_face_flag = building_face_flag;
        this.func_flag = func_flag;
        this.gid_ability = gid_ability;
    }
    /**
     * Overwrites this object's fields with the source's values through getter/setter pairs; a null
     * source throws NullPointerException at the first getter. Fields outside the copied set keep
     * their current values: id, children_id, floor_number, triggertype, pay_model, qr_length, the
     * s4g_ fields, cloud_service_name, signal, building_face_flag, func_flag, gid_ability and
     * lock_id. For example, if this object has signal "a" and the source has "b", signal stays "a"
     * while gid becomes the source's gid.
     */
    public void cloneFrom(GDBeanDeviceInfo optionDevice) {
        //转移内容
        setUserid(optionDevice.getUserid());
        setSelf_primary_key(optionDevice.getSelf_primary_key());
        setGid(optionDevice.getGid());
        setGid_id(optionDevice.getGid_id());
        setGid_passwd(optionDevice.getGid_passwd());
        setGid_type(optionDevice.getGid_type());
        setGid_model(optionDevice.getGid_model());
        setLock_passwd(optionDevice.getLock_passwd());
        setVir_chn_no(optionDevice.getVir_chn_no());
        setTimezone(optionDevice.getTimezone());
        setMain_or_sub_flag(optionDevice.getMain_or_sub_flag());
        setMain_account_id(optionDevice.getMain_account_id());
        setUnit_id(   optionDevice.getUnit_id());
        setUnit_label(optionDevice.getUnit_label());
        setBuilding_id(optionDevice.getBuilding_id());
        setBuliding_name(optionDevice.getBuliding_name());
        setStatus(optionDevice.getStatus());
        setExptime(optionDevice.getExptime());
        setExptime_timestamp(optionDevice.getExptime_timestamp());
        setFace_flag(optionDevice.getFace_flag());
        setDevname(optionDevice.getDevname());
        setRing_passwd_id(optionDevice.getRing_passwd_id());
        setUpdate_localtime(optionDevice.getUpdate_localtime());
        setUpdate_timestamp(optionDevice.getUpdate_timestamp());
        setValid_flag(optionDevice.getValid_flag());
        setOpen_delay(optionDevice.getOpen_delay());
        setParent_id( optionDevice.getParent_id());
        setTmp_enabled(optionDevice.getTmp_enabled());
    }


    /**
     * self_primary_key and id are separate values; cloneFrom copies self_primary_key but leaves id
     * unchanged.
     */
    public String getSelf_primary_key() {
        return self_primary_key;
    }

    public void setSelf_primary_key(String self_primary_key) {
        this.self_primary_key = self_primary_key;
    }

    public String getLock_passwd() {
        return lock_passwd;
    }

    public void setLock_passwd(String lock_passwd) {
        this.lock_passwd = lock_passwd;
    }


    public String getMain_account_id() {
        return main_account_id;
    }

    public void setMain_account_id(String main_account_id) {
        this.main_account_id = main_account_id;
    }


    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getBuliding_name() {
        return buliding_name;
    }

    public void setBuliding_name(String buliding_name) {
        this.buliding_name = buliding_name;
    }

    public String getExptime() {
        return exptime;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }

    public String getExptime_timestamp() {
        return exptime_timestamp;
    }

    public void setExptime_timestamp(String exptime_timestamp) {
        this.exptime_timestamp = exptime_timestamp;
    }


    public String getFace_flag() {
        return face_flag;
    }

    public void setFace_flag(String face_flag) {
        this.face_flag = face_flag;
    }

    public String getRing_passwd_id() {
        return ring_passwd_id;
    }

    public void setRing_passwd_id(String ring_passwd_id) {
        this.ring_passwd_id = ring_passwd_id;
    }

    public String getUpdate_localtime() {
        return update_localtime;
    }

    public void setUpdate_localtime(String update_localtime) {
        this.update_localtime = update_localtime;
    }

    public String getUpdate_timestamp() {
        return update_timestamp;
    }

    public void setUpdate_timestamp(String update_timestamp) {
        this.update_timestamp = update_timestamp;
    }

    public String getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(String valid_flag) {
        this.valid_flag = valid_flag;
    }

    public String getOpen_delay() {
        return open_delay;
    }

    public void setOpen_delay(String open_delay) {
        this.open_delay = open_delay;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getTriggertype() {
        return triggertype;
    }

    public void setTriggertype(String triggertype) {
        this.triggertype = triggertype;
    }

    public String getGid_passwd() {
        return gid_passwd;
    }

    public void setGid_passwd(String gid_passwd) {
        this.gid_passwd = gid_passwd;
    }

    public String getTmp_enabled() {
        return tmp_enabled;
    }

    public void setTmp_enabled(String tmp_enabled) {
        this.tmp_enabled = tmp_enabled;
    }

    public String getPay_model() {
        return pay_model;
    }

    public void setPay_model(String pay_model) {
        this.pay_model = pay_model;
    }

    public String getQr_length() {
        return qr_length;
    }

    public void setQr_length(String qr_length) {
        this.qr_length = qr_length;
    }

    public String getS4g_status() {
        return s4g_status;
    }

    public void setS4g_status(String s4g_status) {
        this.s4g_status = s4g_status;
    }

    public String getS4g_exptime() {
        return s4g_exptime;
    }

    public void setS4g_exptime(String s4g_exptime) {
        this.s4g_exptime = s4g_exptime;
    }

    public String getS4g_service_name() {
        return s4g_service_name;
    }

    public void setS4g_service_name(String s4g_service_name) {
        this.s4g_service_name = s4g_service_name;
    }

    public String getS4g_servicerid() {
        return s4g_servicerid;
    }

    public void setS4g_servicerid(String s4g_servicerid) {
        this.s4g_servicerid = s4g_servicerid;
    }

    public String getS4g_flag() {
        return s4g_flag;
    }

    public void setS4g_flag(String s4g_flag) {
        this.s4g_flag = s4g_flag;
    }

    public String getCloud_service_name() {
        return cloud_service_name;
    }

    public void setCloud_service_name(String cloud_service_name) {
        this.cloud_service_name = cloud_service_name;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    /**
     * Returns the stored reference, which is null unless the constructor or setGid_ability
     * supplied one.
     */
    public GDGidAbilityBean getGid_ability() {
        return gid_ability;
    }

    public void setGid_ability(GDGidAbilityBean gid_ability) {
        this.gid_ability = gid_ability;
    }

    public String getFloor_number() {
        return floor_number;
    }

    public void setFloor_number(String floor_number) {
        this.floor_number = floor_number;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through it changes this
     * device's lock list directly.
     */
    public List<GDBeanLockInfo> getOriLockId() {
        return lock_id;
    }

    /**
     * Replaces the list reference, so the caller's list is shared rather than copied; passing null
     * makes getOriLockId return null from then on.
     */
    public void setOriLockId(List<GDBeanLockInfo> lock_id) {
        this.lock_id = lock_id;
    }

    public String getBuilding_face_flag() {
        return building_face_flag;
    }

    public void setBuilding_face_flag(String building_face_flag) {
        this.building_face_flag = building_face_flag;
    }

    public String getFunc_flag() {
        return func_flag;
    }

    public void setFunc_flag(String func_flag) {
        this.func_flag = func_flag;
    }

}
