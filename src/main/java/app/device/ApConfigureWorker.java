/*
 * Sends Wi-Fi credentials to a device over a DataChannel and reports the device's single
 * configuration result. start stores the inputs, stops any running channel and starts a new one.
 * When the listener sees the connection, it packs ssid, password and secondary key into one packet
 * and sends it once as type 0x1b3. The first 0x1b4 reply is parsed into a ConfigResult and goes to
 * onResult for codes 1 and 0x30, otherwise to onError. The finished and configDone flags, reset by
 * start, suppress later replies and disconnect errors.
 */
package app.device;

import android.text.TextUtils;

import app.util.LogUtils;
import app.wifi.ConfigPacket;
import app.protocol.ConfigResult;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.io.IOException;

public class ApConfigureWorker {

    private DataChannel channel;

    private String ssid;

    private String wifiPassword;

    private String secondaryKey;

    /**
     * Set after the first 0x1b4 reply is handled, so later replies in the same run are ignored.
     */
    private boolean finished = false;//表示是否已经得到配置结果

    /**
     * Once true, a disconnect is no longer reported, because a result has already been delivered.
     */
    private boolean configDone = false;

    private ApConfigureCallback callback;

    private class ApConfigureListener extends DataChannelListener {

        /**
         * Belongs to one listener, and start creates a new listener for each channel. So each run
         * sends its packet once even if onConnected fires again.
         */
        private boolean sent;//配置数据只发送一次

        @Override
        public void onAuthorized(int result) {
            super.onAuthorized(result);
        }

        @Override
        public void onDisconnected(int errorCode) {
            super.onDisconnected(errorCode);
            if (configDone) {
                return;
            }
            if (callback != null) {
                callback.onError(errorCode, "Device disconnect");
            }
        }

        @Override
        public void onConnected(int errorCode, String nat_cfg, int size) {
            super.onConnected(errorCode, nat_cfg, size);
            // The packet is sent whatever errorCode onConnected reports. A build or send exception
            // is only printed and is not passed to the callback.
            if (!sent) {
                sent = true;
                try {
                    byte[] itemData = ApConfigureWorker.this.buildConfigPacket(ssid, wifiPassword, secondaryKey);
                    channel.sendData(0x1b3, itemData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onIOCtrl(int type, byte[] data) {
            super.onIOCtrl(type, data);
            LogUtils.info("ApConfigureWorker", "返回type=" + type + "    result=" + new String(data));
            if (type == 0x1b4) {
                if (finished) {//只处理第一次返回的结果
                    return;
                }
                // Also set for error codes, so any parsed reply stops disconnect reporting.
                configDone = true;
                ConfigResult result = new ConfigResult();
                result.parse(data);
                if (result.result == 1 | result.result == 0x30) {
                    if (callback != null) {
                        callback.onResult(result.result, result);
                    }
                    finished = true;
                } else {
                    if (callback != null) {
                        callback.onError(result.result, "onIOCtrl result.");
                    }
                    finished = true;
                }

            }
        }
    }

    /**
     * 构造配置数据包，每个字段最多31字节并以0结尾
     */
    public byte[] buildConfigPacket(String ssid, String wifiPassword, String secondaryKey) throws IOException, NullPointerException {
        // Each field is cut to at most 31 bytes and followed by a zero byte at the index equal to
        // its length, so each packet array needs room for 32 bytes. A 7-byte ssid fills indexes 0
        // to 6 and sets index 7 to 0. A 40-byte ssid keeps its first 31 bytes and sets index 31 to
        // 0. A null argument throws NullPointerException.
        ConfigPacket configPacket = new ConfigPacket();

        byte[] ssid_bytes = ssid.getBytes();
        byte[] password_bytes = wifiPassword.getBytes();
        int ssidLen = ssid_bytes.length >= 31 ? 31 : ssid_bytes.length;
        for (int i = 0; i < ssidLen; i++) {
            configPacket.ssid[i] = ssid_bytes[i];
        }
        configPacket.ssid[ssidLen] = (byte) 0;
        int passwordLen = password_bytes.length >= 31 ? 31 : password_bytes.length;
        for (int i = 0; i < passwordLen; i++) {
            configPacket.password[i] = password_bytes[i];
        }
        configPacket.password[passwordLen] = (byte) 0;

        byte[] secondaryBuffer = secondaryKey.getBytes();
        int secondaryLength = secondaryBuffer.length >= 31 ? 31 : secondaryBuffer.length;
        for (int i = 0; i < secondaryLength; i++) {
            configPacket.secondaryKey[i] = secondaryBuffer[i];
        }
        configPacket.secondaryKey[secondaryLength] = (byte) 0;

        return configPacket.toBytes();
    }

    public void start(String ssid, String wifiPassword, String secondaryKey, ApConfigureCallback callback) {
        // Without a callback nothing is stored or started, since the checks below report through
        // the callback.
        if (callback == null) {
            return;
        }
        this.callback = callback;
        this.ssid = ssid;
        this.wifiPassword = wifiPassword;
        this.secondaryKey = secondaryKey;
        this.configDone = false;
        finished = false;
        // The fields and flags are stored before this check, so empty input still resets the flags
        // but starts no channel.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(wifiPassword) || TextUtils.isEmpty(secondaryKey)) {
            this.callback.onError(-1, "Parameter Error");
            return;
        }
        if (channel != null) {
            stop();
        }
        try {
            LogUtils.debug("ApConfigureWorker", "startConnect 创建DataChannel 6 gid = " + ssid);
            channel = new DataChannel();
            channel.setDataChannelListener(new ApConfigureListener());
            // The ssid takes the first metadata slot, where ForceUpdateConnect2 passes the device
            // gid, and the second and third values are empty.
            channel.setMetaData(ssid, "", "", 0, 3, 0);
            channel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            this.callback.onError(-1, "Channel start failed");
        }

    }

    /**
     * Clearing the reference lets the next start build a fresh channel and listener.
     */
    public void stop() {
        if (channel != null) {
            channel.stop();
            channel = null;
        }
    }

    public interface ApConfigureCallback {
        void onError(int result, String errorMessage);

        void onResult(int result, ConfigResult configResult);
    }

}
