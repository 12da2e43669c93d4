package app.device;

import android.text.format.DateFormat;

import com.jaldezo.elneno.single.GlnkApplication;

import app.util.LogUtils;
import app.util.TimeUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Adds a second kind of monitor using its own force-update call and a time sync in zone
 * seconds.
 */
public class AddMonitor2Connect extends DeviceConnect {

    public void sendForceUpdate2() {
        if (channel != null) {
            LogUtils.debug("TlvAddMonitor2Connect", "doordellForceUpdate  = ");
            channel.doordellForceUpdate();
        }
    }

    public void sendSyncTime()
    {
        LogUtils.debug("TlvAddMonitor2Connect", "startReboot 设备对时 = ");
        if(channel != null) {
            int format = 1;
            if (DateFormat.is24HourFormat(GlnkApplication.getInstance())) {
                format = 0;
            }
            // The raw zone offset is sent in seconds, so a zone of +5:30 is sent as 19800.
            int zone = TimeZone.getDefault().getRawOffset() / 1000;
            LogUtils.debug("TlvAddMonitor2Connect", "sendsyncTime zone = " + zone);

            int dst = 0;
            TimeZone tz = TimeZone.getDefault();
            if (tz.inDaylightTime(new Date(System.currentTimeMillis()))) {
                dst = tz.getDSTSavings() / 1000;
            }

            // Converting through a string throws once the epoch seconds are past the int range.
            int sec = Integer.parseInt(System.currentTimeMillis() / 1000 + "");
            int usec = Integer.parseInt(System.currentTimeMillis() % 1000 + "");

            LogUtils.debug("TlvAddMonitor2Connect", "sendsyncTime zone = " + zone + "\ndst = " + dst + "\nsec = " + sec + "\nusec = " + usec);

            channel.sendsyncTime(format, zone, dst, sec, usec);
        }
    }
}
