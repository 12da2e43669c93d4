/*
 * Sends clock-sync, reboot and factory-reset commands to the device over the inherited channel.
 * Each method does nothing when channel is null.
 */
package app.device;

import android.text.format.DateFormat;

import com.jaldezo.elneno.single.GlnkApplication;

import app.log.ChannelLog;

import app.util.LogUtils;
import app.util.TimeUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * 多制式设置
 * 
 *  
 */
public class MultiSystemSettingConnect extends DeviceConnect {

	private final String TAG = "TlvMultiSystemSettingConnect";

	public void syncTime() {
		LogUtils.debug(TAG, "startReboot 设备对时 = ");
		if (null != channel) {
			int nTimeingSource;
			boolean is24Hour = DateFormat.is24HourFormat(GlnkApplication.getInstance());
			if (is24Hour) {
				// A 24-hour system clock format selects timing source 0, a 12-hour format selects
				// 1.
				nTimeingSource = 0;
			} else {
				nTimeingSource = 1;
			}

			// The raw offset leaves out daylight saving, which goes separately as deviateTimes;
			// for example, UTC+8 gives 28800.
			int iTimeZone = TimeZone.getDefault().getRawOffset() / 1000;
			LogUtils.debug(TAG, "sendsyncTime zone = " + iTimeZone);

			TimeZone timeZone = TimeZone.getDefault();
			int deviateTimes = 0;
			if (timeZone.inDaylightTime(new Date(System.currentTimeMillis()))) {
				deviateTimes = timeZone.getDSTSavings() / 1000;
			}

			String miao = System.currentTimeMillis() / 1000 + "";
			int sec = Integer.parseInt(miao);

			// This is a separate clock read, so the value is the millisecond remainder, 0 to 999.
			String haoMiao = System.currentTimeMillis() % 1000 + "";
			int usec = Integer.parseInt(haoMiao);

			LogUtils.debug(TAG,
					"sendsyncTime zone = " + iTimeZone + "\ndst = " + deviateTimes + "\nsec = " + sec + "\nusec = " + usec);

			channel.sendsyncTime(nTimeingSource, iTimeZone, deviateTimes, sec, usec);
		}
	}

	public void restartDevice() {
		ChannelLog.debug(TAG, "restart 重启设备 = ");
		if (null != channel)
			channel.startReboot();
	}

	public void resetFactory() {
		ChannelLog.debug(TAG, "reset 恢复出厂设置 = ");
		if (null != channel)
			channel.startFactoryReset();
	}
}
