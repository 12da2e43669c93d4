package com.jaldezo.elneno.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * File entry passed across components as a Parcelable.
 */
public class LocalFile implements Parcelable, Cloneable {
	public static final Parcelable.Creator<LocalFile> CREATOR = new Parcelable.Creator<LocalFile>() {

		@Override
		public LocalFile createFromParcel(Parcel source) {
			return new LocalFile(source);
		}

		@Override
		public LocalFile[] newArray(int size) {
			return new LocalFile[size];
		}
	};
	boolean select;
	String path;
	String filename;
	String type;

	/**
	 * Reads in the same order writeToParcel writes: select byte, path, filename, type.
	 */
	protected LocalFile(Parcel in) {
		this.select = in.readByte() != 0;
		this.path = in.readString();
		this.filename = in.readString();
		this.type = in.readString();
	}

	/**
	 * Two entries match only when filename, path and type are all equal; a null filename or path on
	 * this side throws when compared. hashCode is not overridden.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof LocalFile) {
			LocalFile localFile = (LocalFile) obj;
			if (filename.equals(localFile.filename)) {
				if (path.equals(localFile.path)) {
					if (type == null ? localFile.type == null : type.equals(localFile.type))
						return true;
				}
			}
		}
		return false;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Stored as one byte, 1 for true and 0 for false.
		dest.writeByte(this.select ? (byte) 1 : (byte) 0);
		dest.writeString(this.path);
		dest.writeString(this.filename);
		dest.writeString(this.type);
	}

	public LocalFile() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getFilename() {
		return filename;
	}

	public String getPath() {
		return path;
	}

	public String getType() {
		return type;
	}

	public boolean isSelected() {
		return select;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSelected(boolean select) {
		this.select = select;
	}

	public void setType(String type) {
		this.type = type;
	}
}
