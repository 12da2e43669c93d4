/*
 * Holds one alarm action entry as seven boxed Integer settings whose JSON keys come from
 * @SerializedName, so Gson can map the device payload onto it and back. Each field has a plain
 * getter and setter with no range checks, and each getter returns null when its key was absent
 * from the parsed JSON.
 */
package com.jaldezo.elneno.bean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ActionBean implements Serializable{
	/**
	 * Pins the Java serialization version; changing it makes previously serialized ActionBean
	 * objects fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -5159023430486211431L;
	/**
	 * The string in @SerializedName is the wire key; renaming the Java field is harmless, but changing this
	 * string breaks mapping to the device payload.
	 */
	@SerializedName("ActionLight")
	private Integer actionLight;
	@SerializedName("ActionPushup")
	private Integer actionPushup;
	@SerializedName("ActionRecord")
	private Integer actionRecord;
	@SerializedName("ActionSound")
	private Integer actionSound;
	/**
	 * EndTime and StartTime are independent values; nothing here checks that start precedes end or
	 * what unit they use.
	 */
	@SerializedName("EndTime")
	private Integer endTime;
	@SerializedName("StartTime")
	private Integer startTime;
	@SerializedName("WarningLamp")
	private Integer warningLamp;

	public Integer getActionLight() {
		return this.actionLight;
	}
	

	public Integer getActionPushup() {
		return this.actionPushup;
	}
	

	public Integer getActionRecord() {
		return this.actionRecord;
	}
	

	public Integer getActionSound() {
		return this.actionSound;
	}
	

	public Integer getEndTime() {
		return this.endTime;
	}
	

	public Integer getStartTime() {
		return this.startTime;
	}
	

	public Integer getWarningLamp() {
		return this.warningLamp;
	}
	

	public void setActionLight(Integer param) {
		this.actionLight = param;
	}
	

	public void setActionPushup(Integer param) {
		this.actionPushup = param;
	}
	

	public void setActionRecord(Integer param) {
		this.actionRecord = param;
	}
	

	public void setActionSound(Integer param) {
		this.actionSound = param;
	}
	

	public void setEndTime(Integer param) {
		this.endTime = param;
	}
	

	public void setStartTime(Integer param) {
		this.startTime = param;
	}
	

	public void setWarningLamp(Integer param) {
		this.warningLamp = param;
	}
	
}
