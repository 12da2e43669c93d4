/*
 * Adds device maintenance commands to DeviceConnect: reboot, factory reset, and a time sync that
 * sends the phone's clock, hour format, time zone and daylight saving offset. Each command is
 * dropped silently when no channel is open.
 */
package app.device;

import android.text.format.DateFormat;

import app.log.ChannelLog;
import app.util.TimeUtils;

import com.jaldezo.elneno.single.GlnkApplication;

import java.util.Date;
import java.util.TimeZone;

public class ChannelAdvanceSettingConnect extends DeviceConnect {

    public void reboot() {
        ChannelLog.debug("TlvChannelAdvanceSettingConnect", "restart 重启设备 = ");
        if (channel != null) {
            channel.startReboot();
        }
    }

    public void factoryReset() {
        ChannelLog.debug("TlvChannelAdvanceSettingConnect", "reset 恢复出厂设置 = ");
        if (channel != null) {
            channel.startFactoryReset();
        }
    }

    public void syncTime() {
        if (channel != null) {
            //如果是12小时制则为1
            int is24Hour = DateFormat.is24HourFormat(GlnkApplication.getInstance()) ? 0 : 1;
            //时区偏移量（秒）
            int timezone = TimeZone.getDefault().getRawOffset() / 1000;
            // With a UTC+8 default zone, the raw offset of 28,800,000 ms becomes 28800 seconds. A
            // one-hour daylight saving adds 3600 here only while it is in effect.
            int daylight_adjust = 0;
            TimeZone aDefault = TimeZone.getDefault();
            if (aDefault.inDaylightTime(new Date(System.currentTimeMillis()))) {
                // 如果是夏令时，计算秒数
                daylight_adjust = aDefault.getDSTSavings() / 1000;
            }
            // Seconds and milliseconds come from separate clock reads. The seconds value must fit
            // in an int, or parseInt throws NumberFormatException.
            int unixSeconds = Integer.parseInt("" + System.currentTimeMillis() / 1000);
            int unixMilliseconds = Integer.parseInt("" + System.currentTimeMillis() % 1000);
            channel.sendsyncTime(is24Hour, timezone, daylight_adjust, unixSeconds, unixMilliseconds);
        }
    }
}
