/*
 * Mirrors AlarmActionGet for writing alarm settings, with the same six keyed settings under
 * alarm_action and then set instead of get. None of these classes implements Serializable, so
 * unlike the Get tree they cannot go through Java serialization.
 */
package com.jaldezo.elneno.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AlarmActionSet {
	private AlarmActionBean alarm_action;

	public AlarmActionBean getAlarm_action() {
		return this.alarm_action;
	}

	public void setAlarm_action(AlarmActionBean param) {
		this.alarm_action = param;
	}

	public static class AlarmActionBean {

		private SetBean set;

		/**
		 * Named getGet and setGet, yet they use the field set, and Gson maps fields, so the JSON
		 * key is set, not get.
		 */
		public SetBean getGet() {
			return this.set;
		}

		public void setGet(SetBean param) {
			this.set = param;
		}

		public static class SetBean {
			@SerializedName("Action")
			private List<ActionBean> action;
			@SerializedName("AlarmAudioType")
			private Integer alarmAudioType;
			@SerializedName("FigureFilterEnable")
			private Integer figureFilterEnable;
			@SerializedName("MotionEnable")
			private Integer motionEnable;
			@SerializedName("MotionSensitive")
			private Integer motionSensitive;

			public List<ActionBean> getAction() {
				return this.action;
			}

			public Integer getAlarmAudioType() {
				return this.alarmAudioType;
			}

			public Integer getFigureFilterEnable() {
				return this.figureFilterEnable;
			}

			public Integer getMotionEnable() {
				return this.motionEnable;
			}

			public Integer getMotionSensitive() {
				return this.motionSensitive;
			}

			public Integer getStayDelayTime() {
				return this.stayDelayTime;
			}

			public void setAction(List<ActionBean> param) {
				this.action = param;
			}

			public void setAlarmAudioType(Integer param) {
				this.alarmAudioType = param;
			}

			public void setFigureFilterEnable(Integer param) {
				this.figureFilterEnable = param;
			}

			public void setMotionEnable(Integer param) {
				this.motionEnable = param;
			}

			public void setMotionSensitive(Integer param) {
				this.motionSensitive = param;
			}

			public void setStayDelayTime(Integer param) {
				this.stayDelayTime = param;
			}

			/**
			 * Declared last; its position does not affect the StayDelayTime key.
			 */
			@SerializedName("StayDelayTime")
			private Integer stayDelayTime;
		}
	}
}
