/*
 * Runs a device firmware update over a BaseConnect channel: it asks for the current firmware
 * version, sends the update command and relays progress. Each hook calls the base handling and
 * forwards to the DeviceUpdateCallback if one is set. Both send methods report onError(-1, "Get
 * Channel Failed.") when the channel is missing instead of returning silently, so callers always
 * get either a request sent or an error.
 */
package app.device;

import org.json.JSONObject;

import app.util.LogUtils;
import app.protocol.TlvMessage;

public class DeviceUpdateConnect2 extends BaseConnect {
    @Override
    protected void onFirmwareUpdateProgress(int nType, int maxLen, int currLen, int nReverse){
        super.onFirmwareUpdateProgress(nType,maxLen,currLen,nReverse);
        // Progress values pass through unchanged and without logging.
        if (callback != null) {
            callback.onFirmwareUpdateProgress(nType,maxLen,currLen,nReverse);
        }
    }

    public void requestFirmwareVersion() {
        if (channel != null) {
            channel.getFirmwareVersion();
        } else {
            if (callback != null) {
                callback.onError(-1, "Get Channel Failed.");
            }
        }
    }

    @Override
    protected void onFirmwareVersionRsp2(String sData){
        super.onFirmwareVersionRsp2(sData);
        if (callback != null) {
            callback.onFirmwareVersion(sData);
        }
    }

    public void sendUpdateCommand() {
        if (channel != null) {
            // Command type 1220 is sent with a payload of a single zero byte; type 1221 is the
            // message handled in onIOCtrl3.
            channel.sendData(1220,"\0".getBytes());
        } else {
            if (callback != null) {
                callback.onError(-1, "Get Channel Failed.");
            }
        }
    }

    @Override
    protected void onStartFirmwareUpdateRsp2(int nResult){
        super.onStartFirmwareUpdateRsp2(nResult);
    }

    @Override
    protected void onAuthorized3(int nResult){
        super.onAuthorized3(nResult);
        LogUtils.debug("TlvHDeviceUpdateConnect", "tlvAuthorized result = " + nResult);
        if (callback != null) {
            callback.onAuthorized(nResult);
        }
    }

    @Override
    protected void onDisconnected3(int nErrorCode){
        super.onDisconnected3(nErrorCode);
        LogUtils.debug("TlvHDeviceUpdateConnect", "tlvDisconnected errorCode = " + nErrorCode);
        if (callback != null) {
            callback.onError(nErrorCode, "tlvDisconnected");
        }
    }

    @Override
    protected void onIOCtrl3(int nType, byte[] data){
        super.onIOCtrl3(nType,data);
        LogUtils.debug("TlvHDeviceUpdateConnect", "tlvIOCtrl type = " + nType+ "\n = " + new String(data));
        // Only type 1221 is handled; every other type is just logged.
        switch (nType)
        {
            case 1221:{
                // The parsed TlvMessage fields become JSON text such as
                // {"type":…,"size":…,"length":…}, so the callback receives a string rather than
                // bytes.
                TlvMessage retrieveRspMsg = new TlvMessage();
                retrieveRspMsg.parse(data);

                try{
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("type", retrieveRspMsg.type);
                    jsonObj.put("size", retrieveRspMsg.size);
                    jsonObj.put("length", retrieveRspMsg.length);
                    LogUtils.debug("TlvHDeviceUpdateConnect", "tlvIOCtrl jsonObj.toString() = " + jsonObj.toString());

                    if (callback != null) {
                        callback.onIOCtrl(nType, jsonObj.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private DeviceUpdateCallback callback;
    public void setCallback(DeviceUpdateCallback callback) {
        this.callback = callback;
    }

    public interface DeviceUpdateCallback {
        void onAuthorized(int nResult);
        void onIOCtrl(int nType, String data);
        void onError(int errorCode, String errorMsg);
        void onFirmwareVersion(String version);
        void onFirmwareUpdateProgress(int nType, int maxLen, int currLen, int nReverse);
    }
}
