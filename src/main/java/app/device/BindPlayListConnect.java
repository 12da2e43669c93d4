/*
 * Adds device commands on top of DeviceConnect: a forced update, an ONVIF search and an ONVIF
 * credential check, and a clock sync that sends the phone's time, zone offset and daylight saving
 * offset. The two ONVIF commands build a small JSON object and send its bytes over the
 * manufacturer data path. Every command sends nothing when no channel is open.
 */
package app.device;

import android.text.format.DateFormat;

import app.util.LogUtils;
import app.util.TimeUtils;

import com.jaldezo.elneno.single.GlnkApplication;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPlayListConnect extends DeviceConnect {
    /**
     * Passes straight through to the channel's own forced-update call; no payload is built.
     */
    public void forceUpdate() {
        if (this.channel != null) {
            LogUtils.debug("Monitor2BindPlayListConnect", "doordellForceUpdate  = ");
            this.channel.doordellForceUpdate();
        }
    }

    /**
     * The payload is {"comname":"searchonvif"}, turned into bytes with the platform default
     * charset; the JSON is built even when there is no channel to send it.
     */
    public void searchOnvif() {
        try {
            JSONObject object = new JSONObject();
            object.put("comname", "searchonvif");
            LogUtils.debug("Monitor2BindPlayListConnect", "searchOnvif object.toString() = " + object.toString());
            if (this.channel != null) {
                this.channel.sendManuData(object.toString().getBytes());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three values go into the payload as given; the log line leaves out the password.
     */
    public void verifyOnvif(String mac, String username, String password) {
        try {
            JSONObject object = new JSONObject();
            object.put("comname", "verifyonvif");
            object.put("mac", mac);
            object.put("username", username);
            object.put("password", password);
            LogUtils.debug("Monitor2BindPlayListConnect", "verifyOnvif mac = " + mac + "\nusername = " + username);
            if (this.channel != null) {
                this.channel.sendManuData(object.toString().getBytes());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void syncTime() {
        LogUtils.debug("Monitor2BindPlayListConnect", "startReboot 设备对时 = ");
        if (this.channel != null) {
            // 1 when the phone uses a 12-hour clock
            int format24 = DateFormat.is24HourFormat(GlnkApplication.getInstance()) ? 0 : 1;
            // The offset is sent in seconds. For example, UTC+8 gives 8 * 3600 = 28800. The part
            // below a whole hour is added, so a +5:30 zone gives 19800.
            int zone = TimeUtils.getUtcOffsetHours() * 3600 + (TimeZone.getDefault().getRawOffset() / 1000) % 3600;

            LogUtils.debug("Monitor2BindPlayListConnect", "sendsyncTime zone = " + zone);

            // dst is the daylight saving shift in seconds while it is in effect and 0 otherwise,
            // so a one-hour shift sends 3600.
            TimeZone tz = TimeZone.getDefault();
            int dst = 0;
            if (tz.inDaylightTime(new Date(System.currentTimeMillis()))) {
                dst = tz.getDSTSavings() / 1000;
            }

            // sec is whole seconds since the epoch and usec the leftover milliseconds, 0 to 999;
            // for example 12345678 ms gives sec 12345 and usec 678.
            int sec = Integer.parseInt("" + System.currentTimeMillis() / 1000);
            int usec = Integer.parseInt("" + System.currentTimeMillis() % 1000);
            LogUtils.debug("Monitor2BindPlayListConnect", "sendsyncTime zone = " + zone + "\ndst = " + dst + "\nsec = " + sec + "\nusec = " + usec);
            this.channel.sendsyncTime(format24, zone, dst, sec, usec);
        }
    }
}
