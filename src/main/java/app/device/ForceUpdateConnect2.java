/*
 * Opens a separate DataChannel to one device and, once the device authorizes it, sends a
 * length-prefixed JSON command named forceToUpdate. start stores the device and callback, stops
 * any earlier channel, starts a new one, and picks a request id that the listener later puts into
 * the command. Every outcome, including the device's 14856 reply, reaches the caller through
 * onError, the only callback method.
 */
package app.device;

import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import app.util.LogUtils;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;

/**
 * 用于直接向设备发送强制更新信息
 */

public class ForceUpdateConnect2 {


    public interface ForceUpdateCallback {

        void onError(int result, String errorMessage);
    }

    private DataChannel channel;

    private ForceUpdateCallback callback;

    private GDBeanDeviceInfo deviceInfo;

    public void start(GDBeanDeviceInfo beanDeviceInfo, ForceUpdateCallback callback) {
        this.deviceInfo = beanDeviceInfo;
        this.callback = callback;
        // Stopping first means a repeated start does not leave an earlier channel open. A failure
        // while starting is only printed.
        stop();
        try {
            LogUtils.debug("TlorceToUpdate", "startConnect 创建DataChannel 2 gid = " + beanDeviceInfo.getGid());
            channel = new DataChannel();
            channel.setDataChannelListener(new ForceUpdateListener());
            channel.setMetaData(beanDeviceInfo.getGid(), "admin", beanDeviceInfo.getGid_passwd(), 0, 3, 0);
            channel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // The id is chosen after channel.start, and the listener reads the field when
        // authorization arrives.
        generateRequestId();
    }

    public void stop() {
        try {
            if (channel != null) {
                channel.stop();
                channel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int requestId = 0;

    private void generateRequestId() {
        // Yields 1 to 2000: Math.random() is in [0,1), so the product plus one lies in [1,2001),
        // and the cast truncates it.
        requestId = (int) (Math.random() * 2000 + 1);
    }

    private class ForceUpdateListener extends DataChannelListener {

        @Override
        public void onAuthorized(int result) {
            if (result == 1) {//认证成功，发送强制升级命令
                JSONObject http_json = new JSONObject();
                try {
                    http_json.put("id", requestId);
                    http_json.put("name", "forceToUpdate");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String http_content= http_json.toString();
                http_content+="\0";
                // The length counts characters including the trailing NUL. For example,
                // {"id":7,"name":"forceToUpdate"} has 31 characters, plus NUL gives 32, so
                // total_len is 4 + 32 + 1 = 37, and the last byte stays zero from allocation. The
                // character count equals the byte count only while the content is ASCII.
                int content_len = http_content.length();
                int total_len = 4 + content_len + 1;
                ByteBuffer buffer = ByteBuffer.allocate(total_len);
                // The 4-byte length prefix is little-endian, matching how the reply is read with
                // readLittleEndianInt.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.putInt(content_len);
                buffer.put(http_content.getBytes());
                if (channel != null) {
                    channel.sendData(14855, buffer.array());
                } else {
                    if (callback != null) {
                        callback.onError(-1, "Get Channel Failed");
                    }
                }
            } else {//认证失败
                // The authorization code is passed on as given, and no command is sent.
                if (callback != null) {
                    callback.onError(result, "onAuthorized");
                }
            }
        }

        @Override
        public void onDisconnected(int errorCode) {
            super.onDisconnected(errorCode);
            if (callback != null) {
                callback.onError(errorCode, "onDisconnect");
            }
        }

        @Override
        public void onIOCtrl(int type, byte[] data) {
            String result = new String(data);
            if (type == 14856) {//升级结果回来
                // The reply uses the same framing: a little-endian length at offset 0, then that
                // many bytes of text from offset 4. A length larger than the data makes new String
                // throw outside the try block.
                int content_len = ByteReader.readLittleEndianInt(data, 0);
                String content = new String(data, 4, content_len);
                try {
                    if (callback != null) {
                        // The reply text goes to onError with 14856 as its code; callers tell it
                        // apart from failures by that code.
                        callback.onError(type,content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }
            } else {//其他类型
                // Other types are reported with their type number and no payload.
                if (callback != null) {
                    callback.onError(type, "onIOCtrl");
                }
            }
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
        }

        @Override
        public void onConnected(int errorCode, String nat_cfg, int size) {
            super.onConnected(errorCode, nat_cfg, size);
        }

        @Override
        public void onReConnecting() {
            super.onReConnecting();
        }
    }
}
