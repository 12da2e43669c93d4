/*
 * Pairs a string re with a list of TrackHisEventItem rows through plain accessors; list stays null
 * until setList is called.
 */
package com.jaldezo.elneno.bean;

import java.util.ArrayList;

public class TrackHisEventList {
	String re;
	ArrayList<TrackHisEventItem> list;

	public ArrayList<TrackHisEventItem> getList() {
		return list;
	}

	public String getRe() {
		return re;
	}

	public void setList(ArrayList<TrackHisEventItem> list) {
		this.list = list;
	}

	public void setRe(String re) {
		this.re = re;
	}

}
