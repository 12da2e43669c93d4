/*
 * Sends SD-card requests over the channel inherited from DeviceConnect and passes the device's
 * answers to an SdCardCallback. requestSdCapacity sends request 1222 with a one-byte NUL body.
 * formatSdCard sends request 1224 with an eight-byte body built by SdFormatRequest. The overridden
 * hooks report authorization, disconnection and manufacturer-specific replies to the callback,
 * while onIOCtrl2 only logs.
 */
package app.device;

import app.util.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SdCardConnect extends DeviceConnect {

    private SdCardCallback callback;

    public void setCallback(SdCardCallback callback) {
        this.callback = callback;
    }

    public void requestSdCapacity() {
        LogUtils.debug("TlvHTFCardConnect", "sendGetDevSdStateInfo 获取sd卡容量：" + " = ");
        // Both requests are silently skipped while channel is null.
        if (channel != null) {
            String str = "\0";
            channel.sendData(1222, str.getBytes());
        }
    }

    public void formatSdCard(int nStorageId) {
        LogUtils.debug("TlvHTFCardConnect", "sendSdFormat nStorageID sd卡格式化：" + " = " + nStorageId);
        if (channel != null) {
            SdFormatRequest req = new SdFormatRequest();
            // flags is never set, so it stays 0; for example, storage id 1 is sent as bytes 01 00
            // 00 00 00 00 00 00.
            req.storageId = nStorageId;
            channel.sendData(1224, req.toBytes());
        }
    }

    public class SdFormatRequest {
        public int storageId;
        public int flags;

        // Two little-endian ints: storage id, flags
        public byte[] toBytes() {
            ByteBuffer buffer = ByteBuffer.allocate(8);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(storageId);
            buffer.putInt(flags);
            // allocate makes a heap buffer starting at offset 0, and the two puts fill all 8
            // bytes, so array() is exactly the message.
            return buffer.array();
        }
    }

    @Override
    protected void onAuthorized2(int result) {
        super.onAuthorized2(result);
        LogUtils.debug("TlvHTFCardConnect", "tlvAuthorized result = " + result);
        if (callback != null) {
            callback.onAuthorized(result);
        }
    }

    @Override
    protected void onDisconnected2(int id) {
        super.onDisconnected2(id);
        LogUtils.debug("TlvHTFCardConnect", "tlvDisconnected errorCode = " + id);
        // A disconnect reaches the caller as onError, with the disconnect id as the code.
        if(callback != null) {
            callback.onError(id, "tlvDisconnected");
        }
    }

    @Override
    protected void onIOCtrl2(int id, byte[] data) {
        super.onIOCtrl2(id, data);
        LogUtils.debug("TlvHTFCardConnect", "tlvIOCtrl type = " + id + "\n = " + new String(data));
    }

    @Override
    protected void onIOCtrlByManu2(byte[] bytes) {
        super.onIOCtrlByManu2(bytes);
        // Decoded with the platform default charset before being passed on as a JSON string.
        String temp = new String(bytes);
        LogUtils.debug("TlvHTFCardConnect", "tlvIOCtrlByManu result = " + temp);
        if (callback != null) {
            callback.onIOCtrlByManu(temp);
        }
    }

    public interface SdCardCallback {
        void onAuthorized(int result);

        void onIOCtrlByManu(String json);

        void onError(int errorCode, String message);
    }
}
