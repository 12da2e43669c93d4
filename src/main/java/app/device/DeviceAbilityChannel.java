/*
 * Opens a data channel to one device and, once the device authorizes it, asks for the device's
 * ability text and hands it to the callback. Control runs from connect to the listener's
 * onAuthorized, which sends the request on success, then to onIOCtrl, which delivers the reply
 * once. Failures from start, authorization or disconnection go to onError, so the callback must be
 * set before connect to receive them.
 */
package app.device;

import app.util.LogUtils;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

/**
 * Connects to a device and reads its abilities (a JSON text, e.g. its "Lock" count) once it is
 * authorized; reports the text, or the first failure, to the callback.
 */
public class DeviceAbilityChannel {

    private DataChannel channel;

    private AbilityCallback callback;

    public interface AbilityCallback {
        void onError(int errcode, String errMsg);

        void onResult(String resultInfo);
    }

    public void setCallback(AbilityCallback callback) {
        this.callback = callback;
    }

    public void connect(String gid, String user, String password) {
        // Stops any earlier channel so at most one is open at a time.
        disconnect();
        try {
            LogUtils.debug("DeviceAbilityChannel", "connect gid = " + gid);
            channel = new DataChannel();
            channel.setDataChannelListener(new AbilityListener());
            channel.setMetaData(gid, user, password, 0, 3, 0);
            channel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    public void disconnect() {
        if (channel != null) {
            channel.stop();
            channel = null;
        }
    }

    private class AbilityListener extends DataChannelListener {
        @Override
        public void onAuthorized(int result) {
            super.onAuthorized(result);
            LogUtils.info("DeviceAbilityChannel", "onAuthorized " + result);
            if (result == 1) {
                channel.sendGetDevAbility();
            } else if (callback != null) {
                callback.onError(result, "onAuthorized_Failed");
            }
        }

        @Override
        public void onDisconnected(int errCode) {
            super.onDisconnected(errCode);
            if (callback != null) {
                callback.onError(errCode, "onDisconnect(" + errCode + ")");
            }
        }

        @Override
        public void onIOCtrl(int type, byte[] data) {
            super.onIOCtrl(type, data);
            // 1238: the ability reply
            if (type == 1238 && callback != null) {
                // The callback is cleared before it is called, so the result is delivered only
                // once and later disconnects report nothing.
                AbilityCallback done = callback;
                callback = null;
                done.onResult(new String(data).trim());
            }
        }
    }
}
