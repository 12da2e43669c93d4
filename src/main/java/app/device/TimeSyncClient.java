/*
 * Opens its own DataChannel to a device and sets the device's clock from the phone. connect or
 * connectByGid stops any earlier channel, stores the callback and starts a new channel. Once it is
 * authorized, the listener builds a TimeSyncRequest, sends it as type 1007 and handles the type
 * 1008 reply, whose result decides between onSuccess and onError. Only one channel and one
 * callback are held at a time, and stopChannel releases the channel.
 */
package app.device;

import android.text.format.DateFormat;

import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.single.GlnkApplication;

import app.util.DateUtils;
import app.util.LogUtils;
import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.protocol.TimeSyncRequest;
import app.protocol.IoCtrlResponse;

public class TimeSyncClient {
    private DataChannel channel;

    public void stopChannel() {
        if (channel != null) {
            channel.stop();
            channel = null;
        }
    }

    public void connect(GDBeanDeviceInfo device, TimeSyncCallback callback) {
        // Stopping first means a second connect never leaves an earlier channel running alongside
        // the new one.
        stopChannel();
        this.listener = callback;
        try {
            LogUtils.debug("TlvSyncDeviceTime", "startConnect 创建DataChannel 19 gid = " + device.getGid());
            channel = new DataChannel();
            channel.setDataChannelListener(new TimeSyncListener());
            channel.setMetaData(device.getGid(), "admin", device.getGid_passwd(), 0,
                    3, 0);
            channel.start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public void connectByGid(String gid, String user, String gidPassword, TimeSyncCallback callback) {
        stopChannel();
        this.listener = callback;
        try {
            LogUtils.debug("TlvSyncDeviceTime", "startConnect 创建DataChannel 18 gid = " + gid);
            channel = new DataChannel();
            channel.setDataChannelListener(new TimeSyncListener());
            channel.setMetaData(gid, user, gidPassword, 0, 3, 0);
            channel.start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    private TimeSyncCallback listener;
    public void setListener(TimeSyncCallback listener) {
        this.listener = listener;
    }

    public interface TimeSyncCallback {
        void onSuccess(int result);

        void onError(int errorCode, String errorMsg);
    }

    private class TimeSyncListener extends DataChannelListener {

        @Override
        public void onAuthorized(int nResult) {
            super.onAuthorized(nResult);
            TimeSyncRequest syncRequestMsg = new TimeSyncRequest();
            if (DateFormat.is24HourFormat(GlnkApplication.getInstance())) {
                syncRequestMsg.format = 0;
            } else {
                syncRequestMsg.format = 1;
            }
            // The offset is the hour count from DateUtils times 3600, e.g. 8 gives 28800 seconds;
            // dstOffset is set only while daylight time is in force.
            syncRequestMsg.timezoneOffset = (DateUtils.getTimeZoneHours()) * 3600;
            if (TimeZone.getDefault().inDaylightTime(new Date(System.currentTimeMillis()))) {
                syncRequestMsg.dstOffset = TimeZone.getDefault().getDSTSavings() / 1000;
            }

            Calendar calendar = Calendar.getInstance();
            // Seconds and milliseconds come from one Calendar reading, so they describe the same
            // instant.
            syncRequestMsg.timestamp = (int) (calendar.getTimeInMillis() / 1000);
            syncRequestMsg.millis = (int) (calendar.getTimeInMillis() % 1000);


            byte[] sendData = null;
            try {
                sendData = syncRequestMsg.encode();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If encoding failed, nothing is sent and the callback hears nothing until a
            // disconnect.
            if (sendData != null) {
                channel.sendData(1007, sendData);
            }
        }

        @Override
        public void onDisconnected(int nErr) {
            super.onDisconnected(nErr);
            if (listener != null) listener.onError(nErr, "onDisconnect");
        }

        @Override
        public void onConnected(int nMode, String addr, int nPort) {
            super.onConnected(nMode, addr, nPort);
        }

        @Override
        public void onIOCtrl(int nType, byte[] data) {
            switch (nType) {
                case 1008:
                    IoCtrlResponse response;
                    try {
                        // A reply that cannot be parsed is printed and dropped, leaving the
                        // callback without a result.
                        response = IoCtrlResponse.parse(data, 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                    // Only result 1 counts as success; any other value is passed to onError as the
                    // error code.
                    if (response.result != 1) {
                        if (listener != null) listener.onError(response.result, "TIME_SYNC_FAIL");
                    } else {
                        if (listener != null) listener.onSuccess(response.result);
                    }
                    break;
            }
        }
    }
}
