/*
 * Shows and edits one device's motion-alarm arming, its time window, humanoid tracking, the alarm
 * voice and the phone-notification toggle. onCreate loads the user and device from the local
 * database using intent extras, opens an AlarmSetConnect and fills the UI from per-device settings
 * whose keys end in the device gid; after authorization it asks the device only for items whose
 * cached value is "2". Device replies come back through the connection listener, which parses
 * motion-detect JSON into motionConfig and writes results back to the settings store. Saving
 * rebuilds the whole JSON from motionConfig plus the current checkboxes and time text, sends it
 * behind a loading dialog driven by ActivityHandler, and caches that payload once the device
 * reports success.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.device.AlarmSetConnect;
import app.device.RecordSettings;
import app.dialog2.Dialogs;
import app.schedule.SlidePanelController;
import app.util.Base64Util;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

import glnk.util.WeekDayInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import wheel.OnWheelChangedListener;
import wheel.WheelArrayAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 警戒布防界面
 */
public class AlarmSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Loading dialog made in onCreate and then shown and dismissed through ActivityHandler
	 * messages, so requests from connection callbacks are queued on the main thread's handler.
	 */
	private Dialog loadingDialog;
	private static final String TAG = "AlarmSettingActivity";
	@BindView(R.id.titleBar)
	TitleBar titleBar;
	@BindView(R.id.cbAlarmSwitch)
	CheckBox cbAlarmSwitch;
	@BindView(R.id.lLayoutAlarmConfig)
	LinearLayout lLayoutAlarmConfig;
	@BindView(R.id.rLayoutHumanoidTracking)
	RelativeLayout rLayoutHumanoidTracking;
	@BindView(R.id.cbHumanoidTracking)
	CheckBox cbHumanoidTracking;
	@BindView(R.id.rLayoutAlarmVoice)
	RelativeLayout rLayoutAlarmVoice;
	@BindView(R.id.cbAlarmVoice)
	CheckBox cbAlarmVoice;
	@BindView(R.id.tvVoiceName)
	TextView tvVoiceName;
	@BindView(R.id.lLayoutReminder)
	LinearLayout lLayoutReminder;
	@BindView(R.id.cbNotifyMobilePhone)
	CheckBox cbNotifyMobilePhone;

	@BindView(R.id.tvStartTime)
	TextView tvStartTime;
	@BindView(R.id.tvEndTime)
	TextView tvEndTime;
	@BindView(R.id.rLayoutTimeSlot)
	RelativeLayout rLayoutTimeSlot;

	@BindView(R.id.cbAllDay)
	CheckBox cbAllDay;
	@BindView(R.id.lLayoutAllDay)
	LinearLayout lLayoutAllDay;

	@BindView(R.id.cbOtherTime)
	CheckBox cbOtherTime;
	@BindView(R.id.lLayoutOtherTime)
	LinearLayout lLayoutOtherTime;

	@BindView(R.id.tvToOpen)
	TextView tvToOpen;

	/**
	 * Set by readIntentExtras; deviceInfo's gid keys every setting this screen reads or writes,
	 * and its gid and password open the device connection.
	 */
	private GDBeanUserInfo userInfo;
	private GDBeanDeviceInfo deviceInfo;

	/**
	 * Created before initDeviceConnection, since the connection callbacks and sendMotionConfig
	 * post to it.
	 */
	private ActivityHandler handler;
	/**
	 * Message codes handled by ActivityHandler: show the loading dialog, dismiss it, and dismiss
	 * it while also offering a timeout dialog.
	 */
	private static final int MSG_HANDLER_SHOW_MODIFY_LOADING = 100;
	private static final int MSG_HANDLER_DISMISS_MODIFY_LOADING = 101;
	private static final int MSG_HANDLER_SHOW_SETTINGS_FAILED = 102;

	/**
	 * Last MotionDetectOpt payload built by sendMotionConfig; the 1021 success reply stores it as
	 * the cached motion info, so the next restoreSettings shows what was saved.
	 */
	private String currentJson;
	/**
	 * Last result of parseMotionInfo from cached or device JSON, used as the base of every
	 * outgoing payload; it is null until a parse yields a config, and is set back to null whenever
	 * a parse returns null.
	 */
	private RecordSettings motionConfig;

	/**
	 * Drives the slide-in time picker panel; it is set in initTimePeriodSelector before any click
	 * can open the picker.
	 */
	SlidePanelController timePeriodSelector;
	@BindView(R.id.rLayoutSelectTimeParent)
	RelativeLayout rLayoutSelectTimeParent;
	@BindView(R.id.rLayoutSelectTime)
	RelativeLayout rLayoutSelectTime;
	@BindView(R.id.tvTimeConfirm)
	TextView tvTimeConfirm;
	@BindView(R.id.wheelViewStartHour)
	WheelView wheelViewStartHour;
	@BindView(R.id.wheelViewStartMinute)
	WheelView wheelViewStartMinute;
	@BindView(R.id.wheelViewEndHour)
	WheelView wheelViewEndHour;
	@BindView(R.id.wheelViewEndMinute)
	WheelView wheelViewEndMinute;
	@BindView(R.id.tvSave)
	TextView tvSave;

	/**
	 * Created once in initDeviceConnection and disconnected in onDestroy.
	 */
	private AlarmSetConnect deviceConnection;

	/**
	 * Only cached states 1, 2 and 3 count as online; any other state, or no loaded device, gives
	 * false. The voice switch and the voice label both check this before opening the voice screen.
	 */
	private boolean isDeviceOnline() {
		if(deviceInfo == null){
			return false;
		}
		int currentDevState = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
		return currentDevState == 1 || currentDevState == 2 || currentDevState == 3;
	}

	/**
	 * Reads the "AlarmVoice" capability from the device's Base64-encoded ability JSON, preferring
	 * DeviceAbilityManager's cache and falling back to the first stored database row for this gid.
	 * It returns the field as text, or "-1" when there is no ability data, the JSON does not parse
	 * or the field is absent; restoreSettings shows the voice row only for "1".
	 */
	private String getAlarmVoiceAbility(){
		String ability_json_base64_str = DeviceAbilityManager.getInstance().getCachedAbility(deviceInfo.getGid());
		if (TextUtils.isEmpty(ability_json_base64_str)) {
			// Used only when the cache holds nothing for this gid; if several rows match, the
			// first one wins.
			List<GDDeviceAbility> gd_deviceAbilityList = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder()
					.where(GDDeviceAbilityDao.Properties.Gid.eq(deviceInfo.getGid())).list();
			if (!gd_deviceAbilityList.isEmpty()) {
				ability_json_base64_str = gd_deviceAbilityList.get(0).getAbility_json_base64_str();
			}
		}
		if(!TextUtils.isEmpty(ability_json_base64_str)){
			try {
				String ability_str = new String(Base64Util.decode(ability_json_base64_str));
				LogUtils.debug(TAG,"getAlarmVoiceAbility ability_str = " + ability_str);
				JSONObject jsonObj = new JSONObject(ability_str);
				if(jsonObj.has("AlarmVoice")){
					return jsonObj.getString("AlarmVoice");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "-1";
		} else {
			return "-1";
		}
	}

	/**
	 * Unlike getAlarmVoiceAbility, this consults only the database row, not the cache. It is true
	 * only when the decoded JSON has "Trace" equal to 1; a missing row, an empty string, an absent
	 * key or any exception while decoding gives false.
	 */
	private boolean isTraceSupported(){
		List<GDDeviceAbility> gd_deviceAbilityList = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder()
				.where(GDDeviceAbilityDao.Properties.Gid.eq(deviceInfo.getGid())).list();
		if (!gd_deviceAbilityList.isEmpty()) {
			String ability_json_base64_str = gd_deviceAbilityList.get(0).getAbility_json_base64_str();
			if (TextUtils.isEmpty(ability_json_base64_str)) {
				return false;
			}
			try {
				String deviceAbility = new String(Base64Util.decode(ability_json_base64_str));
				JSONObject jsonObj = new JSONObject(deviceAbility);
				LogUtils.debug(TAG,"getTraceAbility jsonObj = " + jsonObj);
				if (jsonObj.has("Trace")) {
					return jsonObj.getInt("Trace") == 1;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}


	/**
	 * Builds one "ArmTime" entry for the weekday at index: the weekday name is copied from
	 * recordSettings and each of that day's time entries is written back, with the first one or
	 * two rewritten from the shown window when autoRecord (the arming switch) is on. Device times
	 * are six-digit "HHmmss" strings, display times "HH:mm". The number of entries written always
	 * equals the parsed day's count; an index past the parsed list throws, and sendMotionConfig's
	 * catch then drops the send.
	 */
	private JSONObject buildWeekDayJson(RecordSettings recordSettings, int index, boolean autoRecord)
			throws JSONException {
		JSONObject weekDayObj = new JSONObject();
		// The weekday name is copied as parsed, so day naming and order follow the device's own
		// list.
		weekDayObj.put("WeekDay", recordSettings.getWeekDays().get(index).getWeekDay());

		JSONArray weekDayJsonArr = new JSONArray();
		// The window comes from the text views, not the wheels, so only a time confirmed with
		// tvTimeConfirm or restored from settings is sent; empty text falls back to the whole day.
		String endTime = tvEndTime.getText().toString().trim();
		String startTime = tvStartTime.getText().toString().trim();
		if (TextUtils.isEmpty(startTime)) {
			startTime = "00:00";
		}
		if (TextUtils.isEmpty(endTime)) {
			endTime = "23:59";
		}

		// Rewrites touch positions 0 and 1 of this list only; entries from position 2 on are sent
		// back unchanged in every branch.
		List<WeekDayInfo.DayTime> dayTimes = recordSettings.getWeekDays().get(index).getList();

		// The device gets "000000" to "240000" when all day is checked or when the shown range is
		// 00:00 to 23:59. Entries after the first keep the values the device reported, except that
		// the second is disabled while arming is on.
		if (cbAllDay.isChecked() || (startTime.equals("00:00") && endTime.equals("23:59"))) { // 全天
			for (int j = 0; j < dayTimes.size(); j++) {
				WeekDayInfo.DayTime dayTime = dayTimes.get(j);
				// Only the first entry is rewritten and the second disabled, and only while arming
				// is on. With arming off, every entry is echoed back unchanged from the last parsed
				// config.
				if (autoRecord && j == 0) {
					JSONObject dayTimeObj = new JSONObject();
					dayTimeObj.put("StartTime", "000000");
					dayTimeObj.put("EndTime", "240000");
					dayTimeObj.put("IsEnable", autoRecord);
					weekDayJsonArr.put(dayTimeObj);
				} else {
					JSONObject dayTimeObj = new JSONObject();
					dayTimeObj.put("StartTime", dayTime.getStartTime());
					dayTimeObj.put("EndTime", dayTime.getEndTime());
					dayTimeObj.put("IsEnable", (autoRecord && j == 1) ? false : dayTime.isEnable());
					weekDayJsonArr.put(dayTimeObj);
				}
			}
		} else { // 自定义修改

			// The text must be "HH:mm"; anything else throws here and the caller's catch drops the
			// whole send.
			String[] startTimeArr = startTime.split(":");
			String[] endTimeArr = endTime.split(":");
			int startHour = Integer.parseInt(startTimeArr[0]);
			int startMinute = Integer.parseInt(startTimeArr[1]);
			int endHour = Integer.parseInt(endTimeArr[0]);
			int endMinute = Integer.parseInt(endTimeArr[1]);
			LogUtils.info(TAG, startHour+":"+startMinute+"-"+endHour+":"+endMinute);

			// An end of 00:00 is taken as midnight at the close of the day. Example: 22:05 to
			// 00:00 gives StartTime "220500" and EndTime "240000".
			if (endHour == 0 && endMinute == 0) { // 结束时间为 00:00，开始时间到当天结束
				StringBuffer startTimeBuff = new StringBuffer();
				if (startHour < 10) {
					startTimeBuff.append("0");
					startTimeBuff.append(startHour);

				} else {
					startTimeBuff.append(startHour);
				}

				if (startMinute < 10) {
					startTimeBuff.append("0");
					startTimeBuff.append(startMinute);
				} else {
					startTimeBuff.append(startMinute);
				}
				// Appends the seconds field, so "2205" becomes "220500".
				startTimeBuff.append("00");

				for (int j = 0; j < dayTimes.size(); j++) {
					WeekDayInfo.DayTime dayTime = dayTimes.get(j);
					if (autoRecord && j == 0) { // 开启且第一项
						JSONObject dayTimeObj = new JSONObject();
						dayTimeObj.put("StartTime", startTimeBuff.toString());
						dayTimeObj.put("EndTime", "240000");
						dayTimeObj.put("IsEnable", autoRecord);
						weekDayJsonArr.put(dayTimeObj);
					} else {
						JSONObject dayTimeObj = new JSONObject();
						dayTimeObj.put("StartTime", dayTime.getStartTime());
						dayTimeObj.put("EndTime", dayTime.getEndTime());
						dayTimeObj.put("IsEnable", (autoRecord && j == 1) ? false : dayTime.isEnable());
						weekDayJsonArr.put(dayTimeObj);
					}
				}
			} else {

				// An end earlier than the start means the window crosses midnight and is split in
				// two. Example: 22:00 to 06:00 sends entry 0 as "220000"-"240000" and entry 1 as
				// "000000"-"060000", both enabled; a day with only one parsed entry never gets the
				// second half.
				if ((endHour < startHour) || (endHour == startHour && endMinute < startMinute)) { // 跨天
					for (int j = 0; j < dayTimes.size(); j++) {
						WeekDayInfo.DayTime dayTime = dayTimes.get(j);
						if (autoRecord && j == 0) { // 开启第一跨天设置
							JSONObject dayTimeObj = new JSONObject();
							// The start and end here come from the text views, the same source
							// that was used to choose this branch.
							dayTimeObj.put("StartTime", startTime.replace(":", "") + "00");
							dayTimeObj.put("EndTime", "240000");
							dayTimeObj.put("IsEnable", autoRecord);
							weekDayJsonArr.put(dayTimeObj);
						} else if (autoRecord && j == 1) { // 开启第二跨天设置
							JSONObject dayTimeObj = new JSONObject();
							dayTimeObj.put("StartTime", "000000");
							dayTimeObj.put("EndTime", endTime.replace(":", "") + "00");
							dayTimeObj.put("IsEnable", autoRecord);
							weekDayJsonArr.put(dayTimeObj);
						} else {
							JSONObject dayTimeObj = new JSONObject();
							dayTimeObj.put("StartTime", dayTime.getStartTime());
							dayTimeObj.put("EndTime", dayTime.getEndTime());
							dayTimeObj.put("IsEnable", dayTime.isEnable());
							weekDayJsonArr.put(dayTimeObj);
						}
					}

				} else {
					// Same-day window on a single entry. Example: 08:00 to 18:30 sends
					// "080000"-"183000" and disables entry 1, so applyMotionInfo later reads the
					// window from entry 0 alone.
					for (int j = 0; j < dayTimes.size(); j++) {
						WeekDayInfo.DayTime dayTime = dayTimes.get(j);
						if (autoRecord && j == 0) { // 开启自定义, 自定义时间设置
							JSONObject dayTimeObj = new JSONObject();
							dayTimeObj.put("StartTime", startTime.replace(":", "") + "00");
							dayTimeObj.put("EndTime", endTime.replace(":", "") + "00");
							dayTimeObj.put("IsEnable", autoRecord);
							weekDayJsonArr.put(dayTimeObj);
						} else {
							JSONObject dayTimeObj = new JSONObject();
							dayTimeObj.put("StartTime", dayTime.getStartTime());
							dayTimeObj.put("EndTime", dayTime.getEndTime());
							dayTimeObj.put("IsEnable", (autoRecord && j == 1) ? false : dayTime.isEnable());
							weekDayJsonArr.put(dayTimeObj);
						}
					}
				}
			}
		}

		// The "WeekDay" and "DateTime" keys match what parseMotionInfo reads, so a sent config
		// parses back the same way.
		weekDayObj.put("DateTime", weekDayJsonArr);
		return weekDayObj;
	}

	/**
	 * 解析当前的MotionDetect json，更新UI显示
	 *
	 * @param result MotionDetect json
	 */
	private void applyMotionInfo(String result){
		// Parses a MotionDetect JSON string and pushes it into the UI and the per-device settings;
		// restoreSettings feeds it the cached string and the 1023 reply feeds it fresh device
		// data.
		RecordSettings recordSettings = parseMotionInfo(result);
		// Stored even when null, in which case a later sendMotionConfig hits its catch and sends
		// nothing.
		motionConfig = recordSettings;
		if (recordSettings != null) {
			// Arming shows as on only when both ChannelOpen and OnlyHumanoid were true in the
			// JSON; sendMotionConfig writes both from the same switch value.
			boolean nightMode = recordSettings.isNightMode() && recordSettings.isWeekMode();
			cbAlarmSwitch.setChecked(nightMode); // 更新布防开关显示
			if (recordSettings.isHolidayMode()) { // true 全天
				cbAllDay.setChecked(true);
				cbOtherTime.setChecked(false);
				// 自定义时间设置隐藏
				rLayoutTimeSlot.setVisibility(View.GONE);
				tvStartTime.setText("00:00"); // 开始时间文本显示
				tvEndTime.setText("23:59"); // 结束时间文本显示
				// All-day mode is saved as "00:00"-"23:59" so restoreSettings, the picker and
				// buildWeekDayJson all recognise it as a full day.
				SettingsUtils.putStringSetting("spAlarmTimePeriodType"+deviceInfo.getGid(), "allDay");
				SettingsUtils.putStringSetting("spStartTime"+deviceInfo.getGid(), "00:00");
				SettingsUtils.putStringSetting("spEndTime"+deviceInfo.getGid(), "23:59");
			} else { // false 其他时间段
				SettingsUtils.putStringSetting("spAlarmTimePeriodType"+deviceInfo.getGid(), "otherTime");
				cbAllDay.setChecked(false);
				cbOtherTime.setChecked(true);
				if (nightMode) { // 布防模式开启
					rLayoutTimeSlot.setVisibility(View.VISIBLE); // 自定义时间段设置显示
				}
				// JSON中时间段
				List<WeekDayInfo> weekDays = recordSettings.getWeekDays();
				// The window is read from the first weekday only, and only when more than two
				// weekdays were parsed; sendMotionConfig writes the same window to every day. That
				// day must hold at least two entries, since entry 1 is read.
				if (null != weekDays && weekDays.size() > 2) { // 取第一天的时间段
					WeekDayInfo weekDayInfo = weekDays.get(0);
					String startTime;
					String endTime;

					// An enabled second entry marks a midnight-crossing window: the start comes
					// from entry 0 and the end from entry 1, so "220000" and "060000" show as
					// 22:00 to 06:00.
					if (weekDayInfo.getList().get(1).isEnable()) { // 跨天
						startTime = weekDayInfo.getList().get(0).getStartTime();
						endTime = weekDayInfo.getList().get(1).getEndTime();
					} else {
						startTime = weekDayInfo.getList().get(0).getStartTime();
						endTime = weekDayInfo.getList().get(0).getEndTime();
					}
					StringBuffer startTimeBuff = new StringBuffer();
					StringBuffer endTimeBuff = new StringBuffer();
					if (!TextUtils.isEmpty(startTime)) {

						// Keeps hours and minutes only: "083000" becomes "08:30". The device
						// string needs at least four characters.
						startTimeBuff.append(startTime.substring(0, 2));
						startTimeBuff.append(":");
						startTimeBuff.append(startTime.substring(2, 4));

						tvStartTime.setText(startTimeBuff.toString()); // 开始时间文本显示
						SettingsUtils.putStringSetting("spStartTime"+deviceInfo.getGid(), startTimeBuff.toString());
					}
					if (!TextUtils.isEmpty(endTime)) {
						endTimeBuff.append(endTime.substring(0, 2));
						endTimeBuff.append(":");
						endTimeBuff.append(endTime.substring(2, 4));

						tvEndTime.setText(endTimeBuff.toString()); // 结束时间文本显示
						SettingsUtils.putStringSetting("spEndTime"+deviceInfo.getGid(), endTimeBuff.toString());
					}
				}
			}
			// Writing "1" or "0" here also keeps onAuthorized from requesting the motion config,
			// since it asks only while the value is "2".
			if (nightMode) { // 更新模式设置显示
				SettingsUtils.putStringSetting("spAlarmSwitch"+deviceInfo.getGid(), "1");
				lLayoutAlarmConfig.setVisibility(View.VISIBLE);
				lLayoutAllDay.setVisibility(View.VISIBLE);
				lLayoutOtherTime.setVisibility(View.VISIBLE);
			} else {
				SettingsUtils.putStringSetting("spAlarmSwitch"+deviceInfo.getGid(), "0");
				lLayoutAlarmConfig.setVisibility(View.GONE);
				lLayoutAllDay.setVisibility(View.GONE);
				lLayoutOtherTime.setVisibility(View.GONE);
			}
		}
	}

	private void bindSwitchListeners(){
		// Sets the notification checkbox and reminder row from their stored flag (true when unset)
		// before any listener is attached, so this initial state neither changes the scene mode
		// nor broadcasts. Listeners go on before restoreSettings runs, so its setChecked calls
		// still update row visibility through onCheckedChanged.
		if (SettingsUtils.getBooleanSettingOr("spAlarmSwitchDeviceList"+deviceInfo.getGid(), true)) {
			cbNotifyMobilePhone.setChecked(true);
			lLayoutReminder.setVisibility(View.VISIBLE);
		} else {
			lLayoutReminder.setVisibility(View.GONE);
			cbNotifyMobilePhone.setChecked(false);
		}
		cbAlarmSwitch.setOnCheckedChangeListener(this);
		cbAlarmVoice.setOnCheckedChangeListener(this);
		cbHumanoidTracking.setOnCheckedChangeListener(this);
		cbNotifyMobilePhone.setOnCheckedChangeListener(this);
		cbAllDay.setOnCheckedChangeListener(this);
		cbOtherTime.setOnCheckedChangeListener(this);

	}

	private void restoreSettings() {
		// Fills the UI from settings saved for this device. "2" is the unknown value: onAuthorized
		// asks the device for an item only while its setting is "2". Every key is read before
		// applyMotionInfo, which may overwrite the same keys, so the later checks use the values
		// as they were on entry.
		String spAlarmSwitch = SettingsUtils.getStringSettingOr("spAlarmSwitch"+deviceInfo.getGid(), "2");
		String spHumanTrackSwitch = SettingsUtils.getStringSettingOr("spHumanTrackSwitch"+deviceInfo.getGid(), "2");
		String spAlarmVoiceSwitch = SettingsUtils.getStringSettingOr("spAlarmVoiceSwitch"+deviceInfo.getGid(), "2");
		String spAlarmVoiceId = SettingsUtils.getStringSettingOr("spAlarmVoiceId"+deviceInfo.getGid(), "default");

		String spMotionInfoJson = SettingsUtils.getStringSetting("spMotionInfoJson"+deviceInfo.getGid());
		String spAlarmTimePeriodType = SettingsUtils.getStringSetting("spAlarmTimePeriodType"+deviceInfo.getGid());
		String spStartTime = SettingsUtils.getStringSettingOr("spStartTime"+deviceInfo.getGid(), "00:00");
		String spEndTime = SettingsUtils.getStringSettingOr("spEndTime"+deviceInfo.getGid(), "23:59");
		LogUtils.debug(TAG, "onResume alarmSwitch = " + spAlarmSwitch + "\n"
				+ "humanSwitch = " + spHumanTrackSwitch + "\n"
				+ "voiceSwitch = " + spAlarmVoiceSwitch + "\n"
				+ "voiceId = " + spAlarmVoiceId + "\n"
				+ "motionInfoJson = " + spMotionInfoJson + "\n"
				+ "timePeriodType = " + spAlarmTimePeriodType + "\n"
				+ "startTime = " + spStartTime + "\n"
				+ "endTime = " + spEndTime);
		// Cached JSON sets the time mode and window first; the saved switch value below then
		// overrides the arming checkbox and row visibility.
		if (!TextUtils.isEmpty(spMotionInfoJson)) { // 获取到最近一次报警布防设置，先用它赋值UI
			applyMotionInfo(spMotionInfoJson);
		} else {
			// With no cached config the arming state is marked unknown, so the device is asked for
			// it after authorization.
			SettingsUtils.putStringSetting("spAlarmSwitch"+deviceInfo.getGid(), "2");
		}

		if ("1".equals(spAlarmSwitch)) { // 更新布防开关显示
			cbAlarmSwitch.setChecked(true);
			lLayoutAlarmConfig.setVisibility(View.VISIBLE);
			lLayoutAllDay.setVisibility(View.VISIBLE);
			lLayoutOtherTime.setVisibility(View.VISIBLE);
			// A cached "on" is shown at once but reset to "2", so the device is still asked for
			// the real state once connected.
			SettingsUtils.putStringSetting("spAlarmSwitch"+deviceInfo.getGid(), "2");
		} else {
			cbAlarmSwitch.setChecked(false);
			lLayoutAlarmConfig.setVisibility(View.GONE);
			rLayoutTimeSlot.setVisibility(View.GONE);
			lLayoutAllDay.setVisibility(View.GONE);
			lLayoutOtherTime.setVisibility(View.GONE);
		}

		if("1".equals(spHumanTrackSwitch)){
			cbHumanoidTracking.setChecked(true);
		} else {
			cbHumanoidTracking.setChecked(false);
		}

		if("1".equals(spAlarmVoiceSwitch)){
			cbAlarmVoice.setChecked(true);
			tvVoiceName.setVisibility(View.VISIBLE);
		} else {
			tvVoiceName.setVisibility(View.GONE);
			cbAlarmVoice.setChecked(false);
		}
		// The voice id falls back to "default" when none is stored.
		updateVoiceName(spAlarmVoiceId);

		// 设置时间段及开始结束时间
		if (!TextUtils.isEmpty(spAlarmTimePeriodType)) {
			// 设置周期type
			if (spAlarmTimePeriodType.equals("allDay")) {
				cbAllDay.setChecked(true);
				cbOtherTime.setChecked(false);
				rLayoutTimeSlot.setVisibility(View.GONE);
			} else {
				cbAllDay.setChecked(false);
				cbOtherTime.setChecked(true);
				if("1".equals(spAlarmSwitch)){ // 布防模式打开了才显示时间段选择
					rLayoutTimeSlot.setVisibility(View.VISIBLE);
				}
			}
			// 设置开始结束时间
			tvStartTime.setText(spStartTime);
			tvEndTime.setText(spEndTime);
			// 初始项选择
			if (!TextUtils.isEmpty(spStartTime)) {
				// 00:00 -- 24:00
				String[] starTimeArr = spStartTime.split(":");
				// Wheel item index equals the hour or minute value, so "08:30" selects items 8 and
				// 30; the text must be "HH:mm" or parseInt throws.
				wheelViewStartHour.setCurrentItem(Integer.parseInt(starTimeArr[0]));
				wheelViewStartMinute.setCurrentItem(Integer.parseInt(starTimeArr[1]));
			}
			if (!TextUtils.isEmpty(spEndTime)) {
				// 00:00 -- 24:00
				String[] endTimeArr = spEndTime.split(":");
				wheelViewEndHour.setCurrentItem(Integer.parseInt(endTimeArr[0]));
				wheelViewEndMinute.setCurrentItem(Integer.parseInt(endTimeArr[1]));
			}
		}

		// 是否支持报警声音设置
		String spAlarmVoiceAbility = getAlarmVoiceAbility();
		// The voice row appears only when the device ability reports "1"; the "-1" returned for
		// missing data hides it.
		if("1".equals(spAlarmVoiceAbility)){
			rLayoutAlarmVoice.setVisibility(View.VISIBLE);
		} else {
			rLayoutAlarmVoice.setVisibility(View.GONE);
		}
	}

	private void readIntentExtras() {
		// Loads userInfo and deviceInfo from the database using the USERINFO_USERID, DEVICE_GID
		// and DEVICEINFO_VIR_NO extras, showing a toast and finishing when an extra is missing or
		// nothing matches.
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		String userinfo_userid = intent.getStringExtra("USERINFO_USERID");
		String device_gid = intent.getStringExtra("DEVICE_GID");
		String deviceinfo_vir_no = intent.getStringExtra("DEVICEINFO_VIR_NO");

		if (TextUtils.isEmpty(device_gid) || TextUtils.isEmpty(userinfo_userid)) {
			showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + device_gid + " " + deviceinfo_vir_no);
			finish();
			return;
		}

		userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userinfo_userid);
		if (userInfo == null) {
			showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userinfo_userid);
			finish();
			return;
		}

		// The device row must match user, gid and virtual channel number together; the first match
		// is used.
		List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
				.where(GDBeanDeviceInfoDao.Properties.Userid.eq(userinfo_userid),
						GDBeanDeviceInfoDao.Properties.Gid.eq(device_gid),
						GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(deviceinfo_vir_no))
				.list();
		if (null != deviceInfos && deviceInfos.size() != 0) {
			deviceInfo = deviceInfos.get(0);
		}

		// With no matching device the toast shows the gid and channel number that were looked up.
		if (deviceInfo == null) { // 错误处理
			showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + device_gid + " " + deviceinfo_vir_no);
			finish();
		}
	}

	/**
	 * 初始化时间段选择中间浮动框
	 */
	private void initTimePeriodSelector() {
		// Sets up the picker panel and its four cyclic wheels, three items visible each, with hour
		// and minute lists from SlidePanelController; a wheel's item index doubles as its value.
		timePeriodSelector = new SlidePanelController(this);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rLayoutSelectTime.getLayoutParams();
		DisplayMetrics outMetrics = new DisplayMetrics();
		LogUtils.debug(TAG,"initTimePeriodSelector outMetrics.heightPixels = " +outMetrics.heightPixels);
		getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
		// The top margin equals the full real screen height measured just above, which places the
		// panel's top edge at the bottom of the screen.
		layoutParams.setMargins(0, outMetrics.heightPixels, 0, 0);

		timePeriodSelector.setPanelLayout(rLayoutSelectTime);

		// initialize
		wheelViewStartHour.setVisibleItems(3);
		wheelViewStartHour.setCyclic(true);
		wheelViewStartHour.setTextSize(DensityUtils.dpToPx(this, 20.0F));
		wheelViewStartHour.setAdapter(new WheelArrayAdapter<>(timePeriodSelector.buildHours()));
		// The change listeners are empty; wheel positions are read only when tvSave or
		// tvTimeConfirm is clicked.
		wheelViewStartHour.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});

		// initialize
		wheelViewStartMinute.setVisibleItems(3);
		wheelViewStartMinute.setCyclic(true);
		wheelViewStartMinute.setTextSize(DensityUtils.dpToPx(this, 20.0F));
		wheelViewStartMinute.setAdapter(new WheelArrayAdapter<>(timePeriodSelector.buildMinutes()));
		wheelViewStartMinute.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});

		// initialize
		wheelViewEndHour.setVisibleItems(3);
		wheelViewEndHour.setCyclic(true);
		wheelViewEndHour.setTextSize(DensityUtils.dpToPx(this, 20.0F));
		wheelViewEndHour.setAdapter(new WheelArrayAdapter<>(timePeriodSelector.buildHours()));
		wheelViewEndHour.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});

		// initialize
		wheelViewEndMinute.setVisibleItems(3);
		wheelViewEndMinute.setCyclic(true);
		wheelViewEndMinute.setTextSize(DensityUtils.dpToPx(this, 20.0F));
		wheelViewEndMinute.setAdapter(new WheelArrayAdapter<>(timePeriodSelector.buildMinutes()));
		wheelViewEndMinute.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}


	private void initTitleBar() {
		titleBar.setLeftIcon(R.mipmap.back);
		titleBar.setLineVisible(View.GONE);
		titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
		titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onLeftIconClick(View v) {
				finish();
				// Closes with a fade rather than the default transition.
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}

			@Override
			public void onRightIconClick(View v) {

			}
		});
	}

	private void initDeviceConnection() {
		// Builds the connection and its listener once and connects with the device's gid and
		// password; every device reply for this screen arrives through the callbacks below.
		if (deviceConnection == null) {
			deviceConnection = new AlarmSetConnect();
			deviceConnection.setListener(new AlarmSetConnect.AlarmSetListener() {
				@Override
				public void onError(int errorCode, String errorMsg) {
					LogUtils.debug(TAG, "onFailConnect errorCode = " + errorCode + "\n"
							+ "errorMsg = " + errorMsg);
					// A connection error only closes the loading dialog; no toast or retry happens
					// here.
					handler.sendEmptyMessage(MSG_HANDLER_DISMISS_MODIFY_LOADING);
				}

				@Override
				public void onAuthorized(int mSessionId) {
					// Only session 1 triggers the initial reads, and each item is requested only
					// while its setting is "2", so values already known from settings are not
					// asked for again.
					if (mSessionId == 1) {
						if("2".equals(SettingsUtils.getStringSettingOr("spAlarmSwitch"+deviceInfo.getGid(), "2"))){
							deviceConnection.requestMotionDetect();
						}
						if("2".equals(SettingsUtils.getStringSettingOr("spHumanTrackSwitch"+deviceInfo.getGid(), "2"))){
							deviceConnection.requestHumanTrack();
						}
						if("2".equals(SettingsUtils.getStringSettingOr("spAlarmVoiceSwitch"+deviceInfo.getGid(), "2"))){
							deviceConnection.requestAlarmVoice();
						}
					}
				}

				@Override
				public void onManuData(String voiceInfo) {
					LogUtils.debug(TAG, "onIoCtrlByManu result = " + voiceInfo);

					try {
						JSONObject jsonObj = new JSONObject(voiceInfo);
						// Only replies carrying "regetalarmvoice" are handled; anything else is
						// logged and ignored. An "enablevoice" of "close" means off and every
						// other value counts as on, and a missing key throws into the catch.
						if (jsonObj.has("regetalarmvoice")) {

							String enableVoice = jsonObj.getString("enablevoice");
							String voiceId = jsonObj.getString("voiceid");
							// 设置报警声音开关
							if ("close".equals(enableVoice)) {
								// setChecked here is programmatic, so onCheckedChanged's
								// pressed-only branch does not open the voice screen again.
								SettingsUtils.putStringSetting("spAlarmVoiceSwitch"+deviceInfo.getGid(), "0");
								cbAlarmVoice.setChecked(false);
							} else {
								SettingsUtils.putStringSetting("spAlarmVoiceSwitch"+deviceInfo.getGid(), "1");
								cbAlarmVoice.setChecked(true);
							}

							// 设置显示用户报警声音文本
							updateVoiceName(voiceId);
							// Saved after the label update, so onResume and the next save use the
							// device's id.
							SettingsUtils.putStringSetting("spAlarmVoiceId"+deviceInfo.getGid(), voiceId);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAlarmResult(int ioType, String result) {
					LogUtils.debug(TAG, "onIoCtrl type = " + ioType + "\n"
							+ "result = " + result);
					// 1023 carries the device's motion config, which is cached raw and applied to
					// the UI; 1021 is the reply to a sendMotionConfig save.
					if (ioType == 1023) { //报警布防
						SettingsUtils.putStringSetting("spMotionInfoJson"+deviceInfo.getGid(), result);
						applyMotionInfo(result);

					} else if (ioType == 1021) { // 设置布防时间段
						// The reply ends the wait: the pending failure message is dropped and the
						// loading dialog closed before the result is parsed, so a malformed reply
						// still closes the dialog.
						handler.removeMessages(MSG_HANDLER_SHOW_SETTINGS_FAILED);
						handler.sendEmptyMessage(MSG_HANDLER_DISMISS_MODIFY_LOADING);
						try {
							JSONObject resultJson = new JSONObject(result);
							JSONObject motionDetectRsp = resultJson.getJSONObject("MotionDetectRsp");
							// On success the current UI state and the payload that was sent become
							// the cached settings, so the next restoreSettings shows the saved
							// values; on failure nothing is stored.
							if (motionDetectRsp.getBoolean("ReSuc")) {
								if(cbAllDay.isChecked()){
									SettingsUtils.putStringSetting("spAlarmTimePeriodType"+deviceInfo.getGid(),"allDay");
								} else {
									SettingsUtils.putStringSetting("spAlarmTimePeriodType"+deviceInfo.getGid(),"otherTime");
								}
								if(!TextUtils.isEmpty(currentJson)){
									SettingsUtils.putStringSetting("spMotionInfoJson"+deviceInfo.getGid(), currentJson);
								}
								SettingsUtils.putStringSetting("spStartTime"+deviceInfo.getGid(), tvStartTime.getText().toString());
								SettingsUtils.putStringSetting("spEndTime"+deviceInfo.getGid(), tvEndTime.getText().toString());

								// The stored switch follows the checkbox as it is when the reply
								// arrives.
								if(cbAlarmSwitch.isChecked()){	// 设置布防开关
									SettingsUtils.putStringSetting("spAlarmSwitch"+deviceInfo.getGid(), "1");
								} else {
									SettingsUtils.putStringSetting("spAlarmSwitch"+deviceInfo.getGid(), "0");
								}

								showLongToast(getString(R.string.set_success));
							} else {
								showLongToast(getString(R.string.fail));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				/**
				 * 得到人型跟踪的设置
				 * @param open 人型跟踪是否开启，1 开启
				 */
				@Override
				public void onSetReply(int open) {
					LogUtils.debug(TAG, "onDevHumanTrackGetRsp open = " + open);
					// Mirrors the device's tracking state; the programmatic setChecked skips
					// onCheckedChanged's pressed branch, so no set command is echoed back.
					cbHumanoidTracking.setChecked(open == 1);
					if (1 == open) {
						SettingsUtils.putStringSetting("spHumanTrackSwitch"+deviceInfo.getGid(), "1");
					}else{
						SettingsUtils.putStringSetting("spHumanTrackSwitch"+deviceInfo.getGid(), "0");
					}
				}

				/**
				 * 是否设置成功
				 * @param open = 1 成功
				 */
				@Override
				public void onGetReply(int open) {
					LogUtils.debug(TAG, "onDevHumanTrackSetRsp open = " + open);
					// On success the checkbox already shows the new state, which is saved; on
					// failure it is flipped back, again without sending a command because the
					// change is not a press.
					if (1 == open) {
						if(cbHumanoidTracking.isChecked()){
							SettingsUtils.putStringSetting("spHumanTrackSwitch"+deviceInfo.getGid(), "1");
						} else {
							SettingsUtils.putStringSetting("spHumanTrackSwitch"+deviceInfo.getGid(), "0");
						}
						showLongToast(getString(R.string.set_success));
					}else{
						cbHumanoidTracking.setChecked(!cbHumanoidTracking.isChecked());
						showLongToast(getString(R.string.fail));
					}
				}
			});
			// Replies can arrive only after this call, so the listener is in place before the
			// connection opens.
			deviceConnection.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
		}
	}

	private void updateVoiceName(String voiceId) {
		// Maps the five known voice ids to their labels; any other id leaves the label unchanged,
		// and a null id throws NullPointerException as any String switch does.
		switch (voiceId) {
			case "default":
				tvVoiceName.setText(getString(R.string.default_alarm_voice_1));
				break;
			case "default2":
				tvVoiceName.setText(getString(R.string.default_alarm_voice_2));
				break;
			case "default3":
				tvVoiceName.setText(getString(R.string.default_alarm_voice_3));
				break;
			case "default4":
				tvVoiceName.setText(getString(R.string.default_alarm_voice_4));
				break;
			case "default5":
				tvVoiceName.setText(getString(R.string.default_alarm_voice_5));
				break;
		}
	}

	private void openNotificationSettings() {
		// Opens the system notification settings for this app through the action behind
		// Settings.ACTION_APP_NOTIFICATION_SETTINGS; the package is given under both the
		// "app_package"/"app_uid" keys and the provider extra, so either key style finds it.
		Intent intent = new Intent();
		intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
		intent.putExtra("app_package", getPackageName());
		intent.putExtra("app_uid", getApplicationInfo().uid);
		intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
		startActivity(intent);
	}

	private RecordSettings parseMotionInfo(String motionInfo) {
		// Maps the first MotionDetectList channel into a RecordSettings. It returns null when
		// MotionDetectOpt, the list or its first object is missing, but text that is not valid
		// JSON only logs the exception and returns a RecordSettings left at its defaults, so
		// callers still update the UI from those defaults.
		RecordSettings recordSettings = new RecordSettings();
		try {
			JSONObject jsonObject = new JSONObject(motionInfo);
			JSONObject motionDetectOpt = jsonObject.optJSONObject("MotionDetectOpt");
			if (null == motionDetectOpt) {
				return null;
			}

			recordSettings.setSoundEnabled(motionDetectOpt.optBoolean("MDetectClose"));

			JSONArray motionDetectList = motionDetectOpt.optJSONArray("MotionDetectList");
			if (null == motionDetectList) {
				return null;
			}

			// Only the first channel is read. For an empty array this returns null, and the UI is
			// left untouched.
			JSONObject motionDetectObj = motionDetectList.optJSONObject(0);
			if (null == motionDetectObj) {
				return null;
			}
			// Each device key is copied into one RecordSettings field and sendMotionConfig writes
			// that field back under the same key; the pairing is by key, not by setter name, so
			// both methods must change together.
			recordSettings.setInterval(motionDetectObj.optInt("Channel"));
			recordSettings.setNightMode(motionDetectObj.optBoolean("ChannelOpen"));
			recordSettings.setAutoRecord(motionDetectObj.optBoolean("EnablePush"));
			recordSettings.setStartHour(motionDetectObj.optInt("Sensitivity"));
			recordSettings.setStartMinute(motionDetectObj.optInt("PhotoNum"));
			recordSettings.setEndHour(motionDetectObj.optInt("PhotoItvMs"));
			recordSettings.setEndMinute(motionDetectObj.optInt("PreRecVideoSec"));
			recordSettings.setPreRecordSeconds(motionDetectObj.optInt("RecVideoDurSec"));
			recordSettings.setAudioEnabled(motionDetectObj.optBoolean("LocalPhoto"));
			recordSettings.setLedEnabled(motionDetectObj.optBoolean("LocalVideo"));
			recordSettings.setScheduleEnabled(motionDetectObj.optBoolean("CloudPhoto"));
			recordSettings.setPushEnabled(motionDetectObj.optBoolean("CloudVideo"));
			recordSettings.setHolidayMode(motionDetectObj.optBoolean("IsAllTheTime"));
			recordSettings.setWeekMode(motionDetectObj.optBoolean("OnlyHumanoid"));

			// A missing AlarmVoice object is read as disabled with an empty voice string, and is
			// sent back that way.
			JSONObject alarmVoice = motionDetectObj.optJSONObject("AlarmVoice");
			if (null != alarmVoice) {
				recordSettings.setLockEnabled(alarmVoice.optBoolean("able"));
				recordSettings.setDeviceName(alarmVoice.optString("voice"));
			} else {
				recordSettings.setLockEnabled(false);
				recordSettings.setDeviceName("");
			}

			// 星期成员
			JSONArray armTimeJsonArr = motionDetectObj.optJSONArray("ArmTime");
			List<WeekDayInfo> weekDayList = new ArrayList<WeekDayInfo>();
			// A missing "ArmTime" array leaves the weekday list empty.
			for (int i = 0; armTimeJsonArr != null && i < armTimeJsonArr.length(); i++) {
				WeekDayInfo weekDay = new WeekDayInfo();
				JSONObject weekDayObj = armTimeJsonArr.optJSONObject(i);
				String weekDayStr = weekDayObj.optString("WeekDay");

				// Each DateTime entry keeps StartTime, EndTime and IsEnable as given; optString
				// yields "" for a missing time, which applyMotionInfo then skips.
				JSONArray dateTimeArr = weekDayObj.optJSONArray("DateTime");
				ArrayList<WeekDayInfo.DayTime> list = new ArrayList<WeekDayInfo.DayTime>();
				if (dateTimeArr != null) {
					for (int j = 0; j < dateTimeArr.length(); j++) {
						JSONObject dateTimeObj = dateTimeArr.optJSONObject(j);
						// DayTime is an inner class, so it is created through its WeekDayInfo
						// instance.
						WeekDayInfo.DayTime dayTime = weekDay.new DayTime();
						dayTime.setEndTime(dateTimeObj.optString("EndTime"));
						dayTime.setStartTime(dateTimeObj.optString("StartTime"));
						dayTime.setEnable(dateTimeObj.optBoolean("IsEnable"));
						list.add(dayTime);
					}
				}
				weekDay.setList(list);
				weekDay.setWeekDay(weekDayStr);
				weekDayList.add(weekDay);
			}
			recordSettings.setWeekDays(weekDayList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return recordSettings;
	}

	private void updateHumanoidVisibility() {
		// Shows the humanoid-tracking row only when isTraceSupported finds Trace equal to 1 in the
		// stored ability.
		if (isTraceSupported()) {
			rLayoutHumanoidTracking.setVisibility(View.VISIBLE);
		} else {
			rLayoutHumanoidTracking.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送布防数据
	 *
	 * @param enabled 布防开关
	 */
	private void sendMotionConfig(boolean enabled) {
		// Sends the whole motion config: untouched fields come from motionConfig, ChannelOpen and
		// OnlyHumanoid take enabled, IsAllTheTime takes the all-day checkbox, and ArmTime is
		// rebuilt for weekday indexes 0 to 6 from the shown window. An exception while building,
		// such as a null motionConfig or fewer than seven parsed weekdays, is caught before the
		// loading dialog is queued, so nothing is sent and no dialog appears.
		try {
			JSONObject motionOption = new JSONObject();

			JSONObject motionDetectOpt = new JSONObject();
			JSONArray motionDetectList = new JSONArray();
			JSONObject motionDetectObj = new JSONObject();
			motionDetectObj.put("Channel", motionConfig.getInterval());
			motionDetectObj.put("ChannelOpen", enabled);
			motionDetectObj.put("EnablePush", motionConfig.isAutoRecord());
			motionDetectObj.put("Sensitivity", motionConfig.getStartHour());
			motionDetectObj.put("PhotoNum", motionConfig.getStartMinute());
			motionDetectObj.put("PhotoItvMs", motionConfig.getEndHour());
			motionDetectObj.put("PreRecVideoSec", motionConfig.getEndMinute());
			motionDetectObj.put("RecVideoDurSec", motionConfig.getPreRecordSeconds());
			motionDetectObj.put("LocalPhoto", motionConfig.isAudioEnabled());

			motionDetectObj.put("LocalVideo", motionConfig.isLedEnabled());
			motionDetectObj.put("CloudPhoto", motionConfig.isScheduleEnabled());
			motionDetectObj.put("CloudVideo", motionConfig.isPushEnabled());
			motionDetectObj.put("IsAllTheTime", cbAllDay.isChecked());
			// Written from the same flag as ChannelOpen because applyMotionInfo shows arming as on
			// only when both are true.
			motionDetectObj.put("OnlyHumanoid", enabled);

			JSONObject DevAlarmVoice = new JSONObject();
			DevAlarmVoice.put("able", motionConfig.isLockEnabled());
			DevAlarmVoice.put("voice", motionConfig.getDeviceName());

			motionDetectObj.put("AlarmVoice", DevAlarmVoice);

			JSONArray armTimeArr = new JSONArray();
			armTimeArr.put(buildWeekDayJson(motionConfig, 0, enabled));
			armTimeArr.put(buildWeekDayJson(motionConfig, 1, enabled));
			armTimeArr.put(buildWeekDayJson(motionConfig, 2, enabled));
			armTimeArr.put(buildWeekDayJson(motionConfig, 3, enabled));
			armTimeArr.put(buildWeekDayJson(motionConfig, 4, enabled));
			armTimeArr.put(buildWeekDayJson(motionConfig, 5, enabled));
			armTimeArr.put(buildWeekDayJson(motionConfig, 6, enabled));

			motionDetectObj.put("ArmTime", armTimeArr);

			motionDetectList.put(motionDetectObj);
			motionDetectOpt.put("MotionDetectList", motionDetectList);
			motionDetectOpt.put("MDetectClose", motionConfig.isSoundEnabled());

			motionOption.put("MotionDetectOpt", motionDetectOpt);

			// Kept so the 1021 success reply can cache exactly this payload.
			currentJson = motionOption.toString();

			if(handler != null){
				// Dropping a queued show first avoids stacking duplicate show requests; the
				// delayed dismiss closes the dialog after 15000 ms (15 s) if neither a 1021 reply
				// nor an error arrives.
				handler.removeMessages(MSG_HANDLER_SHOW_MODIFY_LOADING);
				handler.sendEmptyMessage(MSG_HANDLER_SHOW_MODIFY_LOADING);
				handler.sendEmptyMessageDelayed(MSG_HANDLER_DISMISS_MODIFY_LOADING,15000);
			}
			LogUtils.debug(TAG, "updateHumanTraceToDevice mCurrentJson = " + currentJson);
			deviceConnection.sendAlarmCommand(currentJson);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LogUtils.debug(TAG, "onCheckedChanged buttonView.isPressed() = " + buttonView.isPressed() +"\n"
				+ "isChecked = " + isChecked);
		// The arming branch runs on every change, including setChecked calls from restoreSettings
		// and applyMotionInfo, so the rows follow the checkbox; the time slot row shows only when
		// other time is also selected.
		if (buttonView.getId() == R.id.cbAlarmSwitch) {
			if (isChecked) {
				lLayoutAllDay.setVisibility(View.VISIBLE);
				lLayoutOtherTime.setVisibility(View.VISIBLE);
				lLayoutAlarmConfig.setVisibility(View.VISIBLE);
				if(cbOtherTime.isChecked()){
					rLayoutTimeSlot.setVisibility(View.VISIBLE);
				}
			} else {
				lLayoutAllDay.setVisibility(View.GONE);
				lLayoutOtherTime.setVisibility(View.GONE);
				lLayoutAlarmConfig.setVisibility(View.GONE);
				rLayoutTimeSlot.setVisibility(View.GONE);
			}
		}

		// isPressed is true only for a user touch, so programmatic setChecked calls, including
		// those inside this switch, trigger no device command, screen or broadcast.
		if (buttonView.isPressed()) {
			switch (buttonView.getId()) {
				case R.id.cbAlarmVoice:
					if (isChecked) {
						// Turning the voice on needs the device online; otherwise a dialog shows
						// the cached state number and the stored setting is left as it was.
						if (!isDeviceOnline()) {
							int currentDevState = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
							showMessageDialog(String.format(getString(R.string.device_offline),String.valueOf(currentDevState)));
							return;
						}

						SettingsUtils.putStringSetting("spAlarmVoiceSwitch"+deviceInfo.getGid(), "1");
						Intent intent = new Intent(this, WiFi4GAlarmVoiceSetActivity.class);
						intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
						intent.putExtra("DEVICE_GID", deviceInfo.getGid());
						intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						tvVoiceName.setVisibility(View.VISIBLE);
					} else {
						tvVoiceName.setVisibility(View.GONE);
						SettingsUtils.putStringSetting("spAlarmVoiceSwitch"+deviceInfo.getGid(), "0");
					}
					break;
				case R.id.cbHumanoidTracking:
					// Tracking is sent only when the connection's auth state is 1; the result
					// comes back in onGetReply, which flips the box back on failure. With no
					// connection nothing is sent.
					if(deviceConnection != null){
						if(deviceConnection.getAuthState() == 1){
							deviceConnection.setHumanTrack(isChecked ? 1 : 0);
						} else {
							showLongToast(getString(R.string.connect_device_try_again));
							return;
						}
					}
					break;
				case R.id.cbNotifyMobilePhone:
					SettingsUtils.putBooleanSetting("spAlarmSwitchDeviceList"+deviceInfo.getGid(), isChecked);
					if (isChecked) {
						// After storing the flag, the scene mode is set to 4356 when on or 4358
						// when off, and a local broadcast with action
						// "com.jaldezo.elneno.UpdateAlarmSwitch" is sent.
						AccountStore.setSceneMode(AlarmSettingActivity.this, 4356);
						lLayoutReminder.setVisibility(View.VISIBLE);
					} else {
						lLayoutReminder.setVisibility(View.GONE);
						AccountStore.setSceneMode(AlarmSettingActivity.this, 4358);
					}
					Intent intentUpdateUI = new Intent();
					intentUpdateUI.setAction("com.jaldezo.elneno.UpdateAlarmSwitch");
					LocalBroadcastHelper.getInstance(this).sendBroadcast(intentUpdateUI);
					break;
				case R.id.cbAllDay:
					// All day and other time act as radio buttons: pressing either clears the
					// other and re-checks itself, so pressing the checked one leaves it checked.
					// The nested setChecked calls re-enter onCheckedChanged without a press, so
					// they do nothing further.
					cbOtherTime.setChecked(false);
					cbAllDay.setChecked(true);
					rLayoutTimeSlot.setVisibility(View.GONE);
					break;
				case R.id.cbOtherTime:
					cbAllDay.setChecked(false);
					cbOtherTime.setChecked(true);
					rLayoutTimeSlot.setVisibility(View.VISIBLE);
					// 当前显示的开始时间
					String startTimeJson = tvStartTime.getText().toString().trim();
					if (!TextUtils.isEmpty(startTimeJson)) {
						// 00:00 -- 24:00
						String[] starTimeArr = startTimeJson.split(":");
						// Preloads the wheels from the shown window so the picker opens at it.
						wheelViewStartHour.setCurrentItem(Integer.parseInt(starTimeArr[0]));
						wheelViewStartMinute.setCurrentItem(Integer.parseInt(starTimeArr[1]));
					}
					// 当前显示的结束时间
					String endTimeJson = tvEndTime.getText().toString().trim();
					if (!TextUtils.isEmpty(endTimeJson)) {
						// 00:00 -- 24:00
						String[] endTimeArr = endTimeJson.split(":");
						wheelViewEndHour.setCurrentItem(Integer.parseInt(endTimeArr[0]));
						wheelViewEndMinute.setCurrentItem(Integer.parseInt(endTimeArr[1]));
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 点击事件处理
	 */
	@OnClick(value = { R.id.rLayoutSelectTimeParent, R.id.rLayoutTimeSlot, R.id.tvSave, R.id.tvVoiceName,
			R.id.tvToOpen,R.id.tvTimeConfirm,R.id.lLayoutOtherTime,R.id.lLayoutAllDay })
	public void onClick(View view) {
		// Handles the time rows, the picker and the voice label. Picker choices change only the
		// text views; nothing reaches the device until tvSave.
		AlarmSetConnect deviceConnect = this.deviceConnection;
		switch (view.getId()) {
			// A tap on the surrounding layout repeats what pressing cbOtherTime does;
			// lLayoutAllDay below repeats cbAllDay.
			case R.id.lLayoutOtherTime:
				cbAllDay.setChecked(false);
				cbOtherTime.setChecked(true);
				rLayoutTimeSlot.setVisibility(View.VISIBLE);
				// 当前显示的开始时间
				String startTimeJson = tvStartTime.getText().toString().trim();
				if (!TextUtils.isEmpty(startTimeJson)) {
					// 00:00 -- 24:00
					String[] starTimeArr = startTimeJson.split(":");
					wheelViewStartHour.setCurrentItem(Integer.parseInt(starTimeArr[0]));
					wheelViewStartMinute.setCurrentItem(Integer.parseInt(starTimeArr[1]));
				}
				// 当前显示的结束时间
				String endTimeJson = tvEndTime.getText().toString().trim();
				if (!TextUtils.isEmpty(endTimeJson)) {
					// 00:00 -- 24:00
					String[] endTimeArr = endTimeJson.split(":");
					wheelViewEndHour.setCurrentItem(Integer.parseInt(endTimeArr[0]));
					wheelViewEndMinute.setCurrentItem(Integer.parseInt(endTimeArr[1]));
				}
				break;
			case R.id.lLayoutAllDay:
				cbOtherTime.setChecked(false);
				cbAllDay.setChecked(true);
				rLayoutTimeSlot.setVisibility(View.GONE);
				break;
			case R.id.rLayoutSelectTimeParent:
				// Tapping the parent layout hides the picker without calling slideDown.
				rLayoutSelectTimeParent.setVisibility(View.GONE);
				break;
			case R.id.rLayoutTimeSlot: // 时间段选择
				LogUtils.debug(TAG, "onClick 时间选择 = ");
				// Shows the picker and loads the wheels from the shown window, so "22:00" selects
				// items 22 and 0.
				rLayoutSelectTimeParent.setVisibility(View.VISIBLE);
				if (timePeriodSelector != null) { // 弹出显示
					timePeriodSelector.slideUp();
				}
				// 当前显示的开始时间
				String shownStartTime = tvStartTime.getText().toString().trim();
				if (!TextUtils.isEmpty(shownStartTime)) {
					// 00:00 -- 24:00
					String[] starTimeArr = shownStartTime.split(":");
					wheelViewStartHour.setCurrentItem(Integer.parseInt(starTimeArr[0]));
					wheelViewStartMinute.setCurrentItem(Integer.parseInt(starTimeArr[1]));
				}
				// 当前显示的结束时间
				String shownEndTime = tvEndTime.getText().toString().trim();
				if (!TextUtils.isEmpty(shownEndTime)) {
					// 00:00 -- 24:00
					String[] endTimeArr = shownEndTime.split(":");
					wheelViewEndHour.setCurrentItem(Integer.parseInt(endTimeArr[0]));
					wheelViewEndMinute.setCurrentItem(Integer.parseInt(endTimeArr[1]));
				}
				break;
			case R.id.tvSave: // 保存
				// Save closes the picker first, then, with other time selected, refuses a start
				// equal to the end.
				rLayoutSelectTimeParent.setVisibility(View.GONE);
				if (timePeriodSelector != null) { // 收起
					timePeriodSelector.slideDown();
				}
				// 时间校验
				if(cbOtherTime.isChecked()){
					int startHour = wheelViewStartHour.getCurrentItem();
					int startMinute = wheelViewStartMinute.getCurrentItem();
					int endHour = wheelViewEndHour.getCurrentItem();
					int endMinute = wheelViewEndMinute.getCurrentItem();
					LogUtils.info(TAG, startHour+":"+startMinute+"-"+endHour+":"+endMinute);
					// This check reads the wheel positions, while buildWeekDayJson reads the text
					// views.
					if((endHour == startHour && endMinute == startMinute)){ // 起始时间相等
						showMessageDialog(getString(R.string.schedule_start_same_end));
						return;
					}
				}

				// The motion config goes first, then the alarm voice command with the stored id;
				// the voice command is sent even when the motion config could not be built.
				sendMotionConfig(cbAlarmSwitch.isChecked());

				if (deviceConnect != null) {
					// The id comes from settings, which onManuData updates from device replies.
					String spAlarmVoiceId = SettingsUtils.getStringSettingOr("spAlarmVoiceId"+deviceInfo.getGid(), "default");
					deviceConnect.setAlarmVoice(cbAlarmVoice.isChecked(), spAlarmVoiceId);
				}
				break;
			case R.id.tvTimeConfirm: // 确定
				// 时间校验
				int startHour = wheelViewStartHour.getCurrentItem();
				int startMinute = wheelViewStartMinute.getCurrentItem();
				int endHour = wheelViewEndHour.getCurrentItem();
				int endMinute = wheelViewEndMinute.getCurrentItem();
				LogUtils.info(TAG, startHour+":"+startMinute+"-"+endHour+":"+endMinute);
				// A zero-length window is refused and the picker stays open.
				if((endHour == startHour && endMinute == startMinute)){ // 起始时间相等
					showMessageDialog(getString(R.string.schedule_start_same_end));
					return;
				}
				rLayoutSelectTimeParent.setVisibility(View.GONE);
				if (timePeriodSelector != null) { // 收起
					timePeriodSelector.slideDown();
				}
				// 更新开始时间 & 结束时间文本显示
				String startTime;
				String endTime;

				// Adding one minute to the end makes a window that wraps to exactly 24 hours equal
				// its start. Example: 08:00 to 07:59 gives 480 and 479 + 1 = 480, so the choice is
				// turned into all day.
				int startTimeInMinute = startHour * 60 + startMinute ;
				int endTimeInMinute = endHour * 60 + endMinute + 1;

				// 00:00 to 23:59 gives 0 and 1440, which are not equal, so that full day needs its
				// own check.
				if(startTimeInMinute == endTimeInMinute  // 选择自定义却为全天
						|| (startHour == 0 && startMinute == 0 && endHour == 23 && endMinute == 59)){

					cbAllDay.setChecked(true);
					cbOtherTime.setChecked(false);
					// 自定义时间设置隐藏
					rLayoutTimeSlot.setVisibility(View.GONE);
					tvStartTime.setText("00:00");
					tvEndTime.setText("23:59");

				} else {
					// Other windows go to the text views as hour:minute text, which
					// buildWeekDayJson and the wheel preloads split on ":".
					startTime = CollectionUtils.padTwoDigits(startHour) + ":" + CollectionUtils.padTwoDigits(startMinute);
					endTime = CollectionUtils.padTwoDigits(endHour) + ":" + CollectionUtils.padTwoDigits(endMinute);
					tvStartTime.setText(startTime);
					tvEndTime.setText(endTime);
				}

				break;
			case R.id.tvToOpen:
				openNotificationSettings();
				break;
			case R.id.tvVoiceName:
				// Opening the voice screen needs the device online; onResume reloads the stored id
				// when this screen returns.
				if (!isDeviceOnline()) {
					int currentDevState = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
					showMessageDialog(String.format(getString(R.string.device_offline),String.valueOf(currentDevState)));
					return;
				}

				// Passes the same three extras that readIntentExtras expects.
				Intent intent = new Intent(this, WiFi4GAlarmVoiceSetActivity.class);
				intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
				intent.putExtra("DEVICE_GID", deviceInfo.getGid());
				intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_setting);
		ButterKnife.bind(this);

		// The dialog is created once here and reused by ActivityHandler.
		loadingDialog = Dialogs.showLoadingDialog(this,"");

		handler = new ActivityHandler(this);
		initTitleBar();
		// Order matters: the handler exists before the connection callbacks can post to it,
		// deviceInfo is loaded before every gid-keyed step, listeners are attached before
		// restoreSettings so its setChecked calls update visibility, and the wheels get adapters
		// before restoreSettings positions them.
		readIntentExtras();
		initDeviceConnection();
		bindSwitchListeners();
		initTimePeriodSelector(); // 选择时间
		updateHumanoidVisibility();
		restoreSettings();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the device connection opened in initDeviceConnection.
		if (deviceConnection != null) {
			deviceConnection.disconnect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the voice label from settings every time the screen returns, picking up an id
		// saved while it was hidden.
		String spAlarmVoiceId = SettingsUtils.getStringSettingOr("spAlarmVoiceId"+deviceInfo.getGid(), "default");
		LogUtils.debug(TAG,"onResume voiceId = " + spAlarmVoiceId);
		updateVoiceName(spAlarmVoiceId);
	}

	private static class ActivityHandler extends Handler {

		/**
		 * The weak reference lets the activity be collected even while delayed messages such as
		 * the 15 s dismiss are queued; messages that arrive after that are ignored.
		 */
		WeakReference<AlarmSettingActivity> activityRef;

		ActivityHandler(AlarmSettingActivity activity) {
			activityRef = new WeakReference<AlarmSettingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final AlarmSettingActivity activity = activityRef.get();
			if(activity == null){
				return;
			}

			switch (msg.what) {
				case MSG_HANDLER_SHOW_MODIFY_LOADING:
					try{
						// Showing is skipped while the activity is finishing, since a dialog
						// cannot attach to a closing window; exceptions from show or dismiss are
						// logged and ignored.
						if(!activity.isFinishing()){
							if(activity.loadingDialog != null){
								if(!activity.loadingDialog.isShowing()){
									activity.loadingDialog.show();
								}
							}
						}
					} catch (Exception e){
						e.printStackTrace();
					}
					break;
				case MSG_HANDLER_DISMISS_MODIFY_LOADING:
					try{
						if(activity.loadingDialog != null ){
							if(activity.loadingDialog.isShowing()){
								activity.loadingDialog.dismiss();
							}
						}
					} catch (Exception e){
						e.printStackTrace();
					}
					break;
				case MSG_HANDLER_SHOW_SETTINGS_FAILED:
					ActivityHandler activityHandler = this;
					// Closes the loading dialog through the queue, then offers to stay or leave:
					// confirm only closes the dialog, while the exit button also finishes the
					// activity.
					activityHandler.sendEmptyMessage(MSG_HANDLER_DISMISS_MODIFY_LOADING);
					Dialogs.showOrdinaryDialog(activity, activity.getString(R.string.timeout_settings_failed),
							activity.getString(R.string.confirm), activity.getString(R.string.exit_settings),
							new Dialogs.ConfirmListener() {
								@Override
								public void onConfirm(Dialog dialog) {
									dialog.dismiss();
								}
							}, new Dialogs.CancelListener() {
								@Override
								public void onCancel(Dialog dialog) {
									dialog.dismiss();
									activity.finish();
								}
							}).show();
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}
}
