/*
 * Holds the gid, ringtone and unit_id of one clock device, the same three values that
 * ClockSetDevice.GidList carries besides gid_id.
 */
package com.jaldezo.elneno.bean;

public class ClockDeviceInfo {

	private String gid;
	private String ringtone;
	private String unit_id;

	public String getGid() {
		return this.gid;
	}

	public String getRingtone() {
		return this.ringtone;
	}

	public String getUnit_id() {
		return this.unit_id;
	}

	public void setGid(String param) {
		this.gid = param;
	}

	public void setRingtone(String param) {
		this.ringtone = param;
	}

	public void setUnit_id(String param) {
		this.unit_id = param;
	}
	
}
