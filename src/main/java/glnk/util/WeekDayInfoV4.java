/*
 * Holder for one weekday of a V4 plan and its slot list; no range check is made on the weekday
 * number.
 */
package glnk.util;

import java.util.List;

/**
 * One weekday of a V4 recording plan (SdPbRecPlanReq): the weekday 0..6 and its time slots.
 */
public class WeekDayInfoV4 {
	private int mnWeekDay;
	/**
	 * The caller's list is kept as it is, and it stays null until setList is called.
	 */
	private List<DayTimeV4> mList;

	public int getWeekDay() {
		return mnWeekDay;
	}
	public void setWeekDay(int nWeekDay) {
		this.mnWeekDay = nWeekDay;
	}
	public List<DayTimeV4> getList() {
		return mList;
	}
	public void setList(List<DayTimeV4> list) {
		this.mList = list;
	}
}
