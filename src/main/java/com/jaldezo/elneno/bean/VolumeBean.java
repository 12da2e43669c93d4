/*
 * Holds unit_id, gid, volumeName and an isCheck selection flag with plain accessors. isCheck
 * starts false, and every setter stores the value as given.
 */
package com.jaldezo.elneno.bean;

public class VolumeBean {
	private String unit_id;
	private String gid;
	private String volumeName;
	private boolean isCheck;
	public String getGid() {
		return gid;
	}
	public String getUnit_id() {
		return unit_id;
	}
	public String getVolumeName() {
		return volumeName;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}
	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}
}
