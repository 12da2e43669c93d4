/*
 * Plain holder for one schedule weekday: a name, an enabled flag, a start and end pair, and a list
 * of slots. All of them are set and read through bean accessors, with no checks on any value.
 */
package glnk.util;

import java.util.List;

/**
 * One weekday of an alarm/record schedule as the device sends it ("WeekDay" plus its
 * "DateTime" slots). Times are the device's "HHmmss" strings and are not parsed here.
 */
public class WeekDayInfo {
	private String weekDay;
	private boolean isEnable;
	private String startTime;
	private String endTime;
	/**
	 * The caller's list is stored as it is, not copied, so later changes made through that list
	 * show here; it stays null until setList is called.
	 */
	private List<DayTime> list;

	public String getWeekDay() {
		return weekDay;
	}
	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}
	/**
	 * Under bean naming rules this getter pairs with setIsEnable to form a property named
	 * isEnable.
	 */
	public boolean isIsEnable() {
		return isEnable;
	}
	public void setIsEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public List<DayTime> getList() {
		return list;
	}
	public void setList(List<DayTime> list) {
		this.list = list;
	}

	/** One time slot of the day ("StartTime", "EndTime", "IsEnable"). */
	public class DayTime {
		private String startTime;
		private String endTime;
		private boolean enable;

		public String getStartTime() {
			return startTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public String getEndTime() {
			return endTime;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public boolean isEnable() {
			return enable;
		}
		public void setEnable(boolean enable) {
			this.enable = enable;
		}
	}
}
