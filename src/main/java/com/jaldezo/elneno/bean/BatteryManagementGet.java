/*
 * Models the reply for reading power settings as power_mode, then get, then the current mode, the
 * list of supported modes and a timer interval.
 */
package com.jaldezo.elneno.bean;

import java.util.List;

public class BatteryManagementGet {
	private PowerModeBean power_mode;

	public PowerModeBean getPower_mode() {
		return this.power_mode;
	}

	public void setPower_mode(PowerModeBean param) {
		this.power_mode = param;
	}

	public static class PowerModeBean {
		private GetBean get;

		public GetBean getGet() {
			return this.get;
		}

		public void setGet(GetBean param) {
			this.get = param;
		}

		public static class GetBean {
			/**
			 * Nothing here checks that cur_mode appears in support_mode.
			 */
			private String cur_mode;
			private List<String> support_mode;

			public String getCur_mode() {
				return this.cur_mode;
			}

			public List<String> getSupport_mode() {
				return this.support_mode;
			}

			public Integer getTimer_power_interval() {
				return this.timer_power_interval;
			}

			public void setCur_mode(String param) {
				this.cur_mode = param;
			}

			public void setSupport_mode(List<String> param) {
				this.support_mode = param;
			}

			public void setTimer_power_interval(Integer param) {
				this.timer_power_interval = param;
			}

			/**
			 * Boxed, so it stays null when the reply has no such key; declared after the
			 * accessors.
			 */
			private Integer timer_power_interval;
		}
	}
}
