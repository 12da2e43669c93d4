/*
 * Holds one time slot of a daily recording plan: start and end time strings plus an enable flag,
 * which DevJsonComm fills when parsing and reads when building a set request.
 */
package glnk.util;

public class DayTimeV4 {
	private String msStartTime;
	private String msEndTime;
	private int 	mnEnable;
	public int getEnable() {
		return mnEnable;
	}
	public void setEnable(int mnEnable) {
		this.mnEnable = mnEnable;
	}
	public String getStartTime() {
		return msStartTime;
	}
	public String getEndTime() {
		return msEndTime;
	}
	public void setStartTime(String msStartTime) {
		this.msStartTime = msStartTime;
	}
	public void setEndTime(String msEndTime) {
		this.msEndTime = msEndTime;
	}
}
