/*
 * Connects to a device with its stored gid and password; once authorized, it asks for the device's
 * running state and passes the JSON reply to a callback. If authorization fails, it reconnects
 * once with a fixed default password. A second failure, or any disconnect event, is reported
 * through onError. retryCount, dataChannel and deviceInfo are shared by the connect methods and
 * the inner listener, and setCallback must be called before connect or early events are dropped.
 */
package app.device;

import android.text.TextUtils;

import app.util.LogUtils;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

public class DeviceInfoConnect {

    private GDBeanDeviceInfo deviceInfo;
    private DataChannel dataChannel;
    private DeviceInfoCallback callback;
    /**
     * 0 while the stored password is being tried, 1 after the fallback connection has been
     * started.
     */
    private int retryCount = 0;
    /**
     * One listener instance is reused across reconnects, so it reads the current dataChannel and
     * retryCount fields rather than anything per connection.
     */
    private DeviceInfoListener channelListener = new DeviceInfoListener();

    public void connect(GDBeanDeviceInfo info) {
        // Kept because the fallback connection reuses its gid.
        this.deviceInfo = info;
        disconnect();
        try {
            LogUtils.debug("TlvRequestDeviceInfo", "startConnect 创建DataChannel 10 gid = " + info.getGid());
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(channelListener);
            dataChannel.setMetaData(info.getGid(), "admin", info.getGid_passwd(), 0, 3, 0);
            dataChannel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    private void connectWithDefaultPassword() {
        // disconnect resets retryCount to 0, so the increment at the end is what leaves it at 1.
        disconnect();
        try {
            LogUtils.debug("TlvRequestDeviceInfo", "startConnect 创建DataChannel 11 gid = " + deviceInfo.getGid());
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(channelListener);

            dataChannel.setMetaData(deviceInfo.getGid(), "admin", "123456", 0, 3, 0);
            dataChannel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // Runs even if setup threw, so a failed fallback still counts as the one retry.
        retryCount++;
    }

    public void disconnect() {
        // Resetting here gives every fresh connect one fallback attempt again.
        retryCount = 0;
        if(dataChannel != null) {
            dataChannel.stop();
            dataChannel = null;
        }
    }

    public void setCallback(DeviceInfoCallback callback) { this.callback = callback; }

    public interface DeviceInfoCallback {
        void onResult(String json);
        void onError(int code, String message);
    }

    private class DeviceInfoListener extends DataChannelListener {
        @Override
        public void onConnected(int iErrNumber, String sIpInfo, int nDataLen) {
            super.onConnected(iErrNumber, sIpInfo, nDataLen);
            LogUtils.info("TlvRequestDeviceInfo", "onConnected ...");
        }

        @Override
        public void onAuthorized(int eventId) {
            super.onAuthorized(eventId);
            // Any state other than 1 counts as a failure. For example, the stored password is
            // rejected with retryCount 0, so the fallback runs and retryCount becomes 1; if that
            // is rejected too, onError receives the state as its code.
            if (eventId != 1) {
                // First failure: retry once with the default password
                if (retryCount == 0) {
                    connectWithDefaultPassword();
                } else {
                    if (callback != null) {
                        callback.onError(eventId, "onAuthorized Error");
                    }
                }
            } else {
                // Either password succeeding leads here; the reply comes back through
                // onDevRunStateRsp.
                dataChannel.sendGetDevRunState();
            }
        }

        @Override
        public void onIOCtrl(int iEvType, byte[] pData) {
            super.onIOCtrl(iEvType, pData);
            LogUtils.debug("TlvRequestDeviceInfo", iEvType + " : " + new String(pData));
        }

        @Override
        protected void onDevRunStateRsp(String sJson) {
            super.onDevRunStateRsp(sJson);
            LogUtils.debug("TlvRequestDeviceInfo", "onDevRunStateRsp sJson = " + sJson);
            // An empty reply is not forwarded, so the caller gets neither a result nor an error
            // for it.
            if (!TextUtils.isEmpty(sJson)) {
                if (callback != null) {
                    callback.onResult(sJson);
                }
            }
        }

        @Override
        public void onDisconnected(int iErrNumber) {
            super.onDisconnected(iErrNumber);
            LogUtils.info("TlvRequestDeviceInfo", "onDisconnected ...");
            // This listener reports every disconnect as an error, whether or not onResult has
            // already run.
            if(callback != null) {
                callback.onError(iErrNumber, "onDisconnected");
            }
        }
    }
}
