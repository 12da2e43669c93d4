/*
 * Models the reply for reading alarm settings as a three-level tree: alarm_action, then get, then
 * the settings themselves, including a list of ActionBean entries. Fields without @SerializedName
 * use their Java names as JSON keys under Gson's default naming, so the outer shape is
 * {"alarm_action":{"get":{...}}}. Every class in the chain, ActionBean included, implements
 * Serializable, so the whole parsed tree can go through Java serialization.
 */
package com.jaldezo.elneno.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AlarmActionGet implements Serializable{
	/**
	 * Each class in the tree pins its own serialization version; all three must stay unchanged for
	 * stored objects to load.
	 */
	private static final long serialVersionUID = -8103728862608189802L;
	private AlarmActionBean alarm_action;

	public AlarmActionBean getAlarm_action() {
		return this.alarm_action;
	}

	public void setAlarm_action(AlarmActionBean param) {
		this.alarm_action = param;
	}

	/**
	 * Static, so instances can exist without an enclosing AlarmActionGet.
	 */
	public static class AlarmActionBean implements Serializable{
		private static final long serialVersionUID = -747558619072835452L;
		private GetBean get;

		public GetBean getGet() {
			return this.get;
		}

		public void setGet(GetBean param) {
			this.get = param;
		}

		/**
		 * Settings are boxed Integers so a missing key stays null rather than 0. The JSON keys are
		 * taken from the @SerializedName annotations.
		 */
		public static class GetBean implements Serializable{
			private static final long serialVersionUID = 5558160623456725369L;
			/**
			 * A JSON array of action objects; it stays null if the key is missing rather than
			 * becoming an empty list.
			 */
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

			/**
			 * Reads stayDelayTime, which is declared at the bottom of the class.
			 */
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
			 * Declared after the accessors; position does not affect mapping, the @SerializedName key does.
			 */
			@SerializedName("StayDelayTime")
			private Integer stayDelayTime;
		}
	}
}
