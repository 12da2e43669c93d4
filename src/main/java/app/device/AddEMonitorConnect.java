/*
 * Relays connection events for a monitor being added and sends it the phone's clock. Each
 * overridden hook first runs the DeviceConnect base handling, logs, and then forwards to the
 * single AddEMonitorCallback if one is set, so events that arrive before setCallback, or while the
 * callback is null, are dropped after logging. sendSyncTime only acts once the inherited channel
 * exists, and the base time-sync result hook is forwarded as onSyncTimeRsp.
 */
package app.device;

import android.text.format.DateFormat;

import com.jaldezo.elneno.single.GlnkApplication;

import app.util.LogUtils;
import app.util.TimeUtils;

import java.util.Date;
import java.util.TimeZone;

public class AddEMonitorConnect extends DeviceConnect {

    @Override
    protected void onSyncTimeResult(int nResult){
        super.onSyncTimeResult(nResult);
        LogUtils.debug("TlvAddEMonitor", "tlvSyncTimeRspCallBack nResult = " + nResult);

        if (callback != null) {
            callback.onSyncTimeRsp(nResult);
        }
    }

    public void sendSyncTime() {
        LogUtils.debug("TlvAddEMonitor", "startReboot 设备对时 = ");
        if (channel != null) {
            int format = 1;
            // The format flag starts at 1 for 12-hour display and becomes 0 when the phone uses
            // 24-hour time.
            if (DateFormat.is24HourFormat(GlnkApplication.getInstance())) {
                format = 0;
            }
            // The zone offset is turned into seconds, keeping any half-hour or quarter-hour minutes.
            int zone = TimeZone.getDefault().getRawOffset() / 1000;
            LogUtils.debug("TlvAddEMonitor", "sendsyncTime zone = " + zone);

            // DST savings are added only while daylight time is in force at this moment, e.g. 3600
            // seconds in summer, and stay 0 otherwise.
            int dst = 0;
            TimeZone tz = TimeZone.getDefault();
            if (tz.inDaylightTime(new Date(System.currentTimeMillis()))) {
                dst = tz.getDSTSavings() / 1000;
            }

            // sec is whole seconds since the epoch and usec the leftover milliseconds, from 0 to
            // 999.
            int sec = Integer.parseInt(System.currentTimeMillis() / 1000 + "");
            int usec = Integer.parseInt(System.currentTimeMillis() % 1000 + "");

            LogUtils.debug("TlvAddEMonitor", "sendsyncTime zone = " + zone + "\ndst = " + dst + "\nsec = " + sec + "\nusec = " + usec);
            channel.sendsyncTime(format, zone, dst, sec, usec);
        }
    }

    @Override
    protected void onAuthorized2(int nResult){
        super.onAuthorized2(nResult);
        LogUtils.debug("TlvAddEMonitor", "tlvAuthorized result = " + nResult);
        if (callback != null) {
            callback.onAuthorized(nResult);
        }
    }

    @Override
    protected void onDisconnected2(int nErrorCode){
        super.onDisconnected2(nErrorCode);
        LogUtils.debug("TlvAddEMonitor", "tlvDisconnected errorCode = " + nErrorCode);
        if (callback != null) {
            callback.onError(nErrorCode, "tlvDisconnected");
        }
    }

    @Override
    protected void onIOCtrl2(int nType, byte[] data){
        super.onIOCtrl2(nType,data);
        // The payload is decoded with the platform default charset only for the log; the callback
        // receives the raw bytes.
        LogUtils.debug("TlvAddEMonitor", "tlvIOCtrl type = " + nType+ "\n = " + new String(data));
        if (callback != null) {
                callback.onIOCtrl(nType, data);
        }
    }

    @Override
    protected void onIOCtrlByManu2(byte[] data){
        // Vendor data is only logged here and is not passed to the callback.
        super.onIOCtrlByManu2(data);
        String result = new String(data);
        LogUtils.debug("TlvAddEMonitor", "tlvIOCtrlByManu result = " + result);
    }

    private AddEMonitorCallback callback;
    public void setCallback(AddEMonitorCallback callback) {
        this.callback = callback;
    }

    public interface AddEMonitorCallback {
        void onAuthorized(int nResult);
        void onIOCtrl(int nType, byte[] data);
        void onError(int errorCode, String errorMsg);
        void onSyncTimeRsp(int nResult);
    }
}
