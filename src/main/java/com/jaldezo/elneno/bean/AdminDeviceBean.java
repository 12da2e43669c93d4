/*
 * Carries one device record between Android components through Parcelable, writing its seven
 * fields into a Parcel and rebuilding them through CREATOR in the same order. The id is boxed, so
 * a presence byte precedes it to let null survive the round trip.
 */
package com.jaldezo.elneno.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdminDeviceBean implements Parcelable {

	private Long id;
	private String gid;
	private String devname;
	private String passwd;
	private String device_model_id;
	private String voice;
	private List<String> b_arr;

	/**
	 * Reads in exactly the order writeToParcel writes; swapping any two reads shifts every later
	 * field, for example gid would receive the devname string.
	 */
	protected AdminDeviceBean(Parcel in) {
		// A 0 byte means writeToParcel saw a null id and wrote no long, so none is read here.
		if (in.readByte() == 0) {
			id = null;
		} else {
			id = in.readLong();
		}
		gid = in.readString();
		devname = in.readString();
		passwd = in.readString();
		device_model_id = in.readString();
		voice = in.readString();
		// Yields null when a null list was written, otherwise a new ArrayList holding the written
		// strings.
		b_arr = in.createStringArrayList();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (id == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(id);
		}
		dest.writeString(gid);
		dest.writeString(devname);
		dest.writeString(passwd);
		dest.writeString(device_model_id);
		dest.writeString(voice);
		dest.writeStringList(b_arr);
	}

	/**
	 * Returns 0 because the bean holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static field by name to rebuild beans from a Parcel.
	 */
	public static final Creator<AdminDeviceBean> CREATOR = new Creator<AdminDeviceBean>() {
		@Override
		public AdminDeviceBean createFromParcel(Parcel in) {
			return new AdminDeviceBean(in);
		}

		@Override
		public AdminDeviceBean[] newArray(int size) {
			return new AdminDeviceBean[size];
		}
	};

	public AdminDeviceBean(Long id, String gid, String devname, String passwd, String device_model_id, String voice, List<String> b_arr) {
		super();
		this.id = id;
		this.gid = gid;
		this.devname = devname;
		this.passwd = passwd;
		this.device_model_id = device_model_id;
		this.voice = voice;
		this.b_arr = b_arr;
	}

	public AdminDeviceBean() {
		super();
	}

	public List<String> getB_arr() {
		return b_arr;
	}

	public String getDevice_model_id() {
		return device_model_id;
	}

	public String getDevname() {
		return devname;
	}

	public String getGid() {
		return gid;
	}

	public Long getId() {
		return id;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getVoice() {
		return voice;
	}

	public void setB_arr(List<String> b_arr) {
		this.b_arr = b_arr;
	}

	public void setDevice_model_id(String device_model_id) {
		this.device_model_id = device_model_id;
	}

	public void setDevname(String devname) {
		this.devname = devname;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}
}
