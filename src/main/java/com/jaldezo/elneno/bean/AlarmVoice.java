/*
 * Describes one selectable alarm sound by id, display name and path, plus a flag marking whether
 * it is the current choice.
 */
package com.jaldezo.elneno.bean;

import java.io.Serializable;

public class AlarmVoice implements Serializable{
	private static final long serialVersionUID = -5409841170337198545L;


    private String voiceId;
	private String name;
	private String path;
	/**
	 * Package-private with no modifier, so same-package code can read or change it without the
	 * accessors.
	 */
	boolean isSelect;

	public AlarmVoice(String voiceId, String name, String path, boolean isSelect) {
		this.voiceId = voiceId;
		this.name = name;
		this.path = path;
		this.isSelect = isSelect;
	}

	public AlarmVoice() {
		super();
	}

	/**
	 * Returns false on a bean built with the no-argument constructor.
	 */
	public boolean getIsSelect() {
		return this.isSelect;
	}

	public String getName() {
		return this.name;
	}

	public String getPath() {
		return this.path;
	}

	public String getVoiceId() {
		return this.voiceId;
	}

	public void setIsSelect(boolean param) {
		this.isSelect = param;
	}

	public void setName(String param) {
		this.name = param;
	}

	public void setPath(String param) {
		this.path = param;
	}

	public void setVoiceId(String param) {
		this.voiceId = param;
	}

}
