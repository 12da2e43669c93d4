package app.device;

import app.protocol.TlvMessage;
import app.util.LogUtils;

import org.json.JSONObject;

public class DeviceUpdateConnect extends DeviceConnect {
    private UpdateCallback callback;

    public interface UpdateCallback {
        void onAuthorized(int authorized);

        void onError(int error, String message);

        void onFirmwareUpdate(int type, int status, int current, int total);

        void onFirmwareVersion(String version);

        void onIOCtrl(int type, String data);
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAuthorized2(int nResult) {
        super.onAuthorized2(nResult);
        LogUtils.debug("TlvDeviceUpdateConnect", "tlvAuthorized result = " + nResult);
        if (this.callback != null) {
            this.callback.onAuthorized(nResult);
        }
    }

    @Override
    protected void onDisconnected2(int errcode) {
        super.onDisconnected2(errcode);
        LogUtils.debug("TlvDeviceUpdateConnect", "tlvDisconnected errorCode = " + errcode);
        if (this.callback != null) {
            this.callback.onError(errcode, "onDisconnected");
        }
    }

    @Override
    protected void onFirmwareVersion(String fwVersion) {
        super.onFirmwareVersion(fwVersion);
        if (this.callback != null) {
            this.callback.onFirmwareVersion(fwVersion);
        }
    }

    @Override
    protected void onFirmwareUpdateProgress(int nResult, int nCurrLen, int nTotalLen, int percent) {
        super.onFirmwareUpdateProgress(nResult, nCurrLen, nTotalLen, percent);
        if (this.callback != null) {
            this.callback.onFirmwareUpdate(nResult, nCurrLen, nTotalLen, percent);
        }
    }

    @Override
    protected void onIOCtrl2(int type, byte[] answer) {
        super.onIOCtrl2(type, answer);
        LogUtils.debug("TlvDeviceUpdateConnect", "tlvIOCtrl type = " + type + "\n = " + new String(answer));
        if (type == 1221) {
            TlvMessage message = new TlvMessage();
            message.parse(answer);
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("type", message.type);
                jsonObj.put("size", message.size);
                jsonObj.put("length", message.length);
                LogUtils.debug("TlvDeviceUpdateConnect", "tlvIOCtrl jsonObj.toString() = " + jsonObj.toString());
                if (this.callback != null) {
                    this.callback.onIOCtrl(type, jsonObj.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStartFirmwareUpdate(int nResult) {
        super.onStartFirmwareUpdate(nResult);
    }

    public void requestStatus() {
        if (this.channel != null) {
            this.channel.sendData(1220, "\u0000".getBytes());
        } else if (this.callback != null) {
            this.callback.onError(-1, "Get Channel Failed.");
        }
    }

    public void requestFirmwareVersion() {
        if (this.channel != null) {
            this.channel.getFirmwareVersion();
        } else if (this.callback != null) {
            this.callback.onError(-1, "Get Channel Failed.");
        }
    }
}
