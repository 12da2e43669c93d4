/*
 * Drives a device being added over a BaseConnect channel: it sends a force-update request and the
 * phone's time, and relays the replies. Overridden hooks call the base handling, log, and forward
 * to the AddHDeviceCallback when one is set. Authorization, disconnection, time-sync results and
 * vendor data are forwarded, while typed IO control messages are only logged. Both send methods do
 * nothing while the inherited channel is null.
 */
package app.device;

import android.text.format.DateFormat;

import com.jaldezo.elneno.single.GlnkApplication;

import app.util.LogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class AddHDeviceConnect extends BaseConnect {

    @Override
    protected void onSyncTimeRsp2(int nResult){
        super.onSyncTimeRsp2(nResult);
        LogUtils.debug("TlvAddHDeviceConnect", "tlvSyncTimeRspCallBack nResult = " + nResult);

        if (callback != null) {
            callback.onSyncTimeRsp(nResult);
        }
    }

    public void sendForceUpdate(){
        // The request is the JSON object {"name":"forceupdate_req"}, sent as vendor data bytes in
        // the platform default charset.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("name", "forceupdate_req");
            LogUtils.debug("TlvAddHDeviceConnect", "forceToUpdate jsonObj.toString() = " + jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (channel != null) {
            channel.sendManuData(jsonObj.toString().getBytes());
        }
    }

    public void sendSyncTime()
    {
        LogUtils.debug("TlvAddHDeviceConnect", "sendSyncTime  = ");
        if(channel != null) {
            // The format flag starts at 1 for 12-hour display and becomes 0 when the phone uses
            // 24-hour time.
            int format = 1;
            if (DateFormat.is24HourFormat(GlnkApplication.getInstance())) {
                format = 0;
            }
            // ZONE_OFFSET is the zone's raw offset in milliseconds without DST, so +8:00 becomes
            // 28800 seconds; DST is sent separately below.
            int zone = Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET) / 1000;

            int dst = 0;

            TimeZone tz = TimeZone.getDefault();
            if (tz.inDaylightTime(new Date(System.currentTimeMillis()))) {
                dst = tz.getDSTSavings() / 1000;
            }

            // sec is epoch seconds and usec the milliseconds remainder, from 0 to 999.
            int sec = Integer.parseInt(System.currentTimeMillis() / 1000 + "");
            int usec = Integer.parseInt(System.currentTimeMillis() % 1000 + "");

            channel.sendsyncTime(format, zone, dst, sec, usec);
        }
    }

    @Override
    protected void onAuthorized3(int nResult) {
        super.onAuthorized3(nResult);
        LogUtils.debug("TlvAddHDeviceConnect", "tlvAuthorized result = " + nResult);
        if (callback != null) {
            callback.onAuthorized(nResult);
        }
    }

    @Override
    protected void onDisconnected3(int nErrorCode) {
        super.onDisconnected3(nErrorCode);
        LogUtils.debug("TlvAddHDeviceConnect", "tlvDisconnected errorCode = " + nErrorCode);
        if (callback != null) {
            // Disconnection is reported through onError with the base error code.
            callback.onError(nErrorCode, "onDisconnected");
        }
    }

    @Override
    protected void onIOCtrl3(int nType, byte[] data) {
        super.onIOCtrl3(nType, data);
        LogUtils.debug("TlvAddHDeviceConnect", "tlvIOCtrl type = " + nType+ "\n = " + new String(data));
    }

    @Override
    protected void onIOCtrlByManu3(byte[] data) {
        super.onIOCtrlByManu3(data);
        // Vendor data is decoded with the platform default charset and passed on as text.
        String result = new String(data);
        LogUtils.debug("TlvAddHDeviceConnect", "tlvIOCtrlByManu result = " + result);
        if (callback != null) {
            callback.onManuData(result);
        }
    }

    private AddHDeviceCallback callback;
    public void setCallback(AddHDeviceCallback callback) {
        this.callback = callback;
    }

    public interface AddHDeviceCallback {
        void onAuthorized(int nResult);
        void onManuData(String data);
        void onError(int errorCode, String errorMsg);
        void onSyncTimeRsp(int nResult);
    }
}
