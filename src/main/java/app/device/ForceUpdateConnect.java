/*
 * Asks an authorized device to force a firmware update by sending vendor data, and relays the
 * session's events to a ForceUpdateCallback. Hooks run the base handling, log, then forward if a
 * callback is set; typed IO control data and vendor data are both passed on as text.
 */
package app.device;

import org.json.JSONObject;

import app.util.LogUtils;

public class ForceUpdateConnect extends BaseConnect {

    public void sendForceUpdate(){
        // The body is the JSON {"name":"forceupdate_req"}, encoded with the platform default
        // charset; nothing is sent while the channel is null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("name", "forceupdate_req");
            LogUtils.debug("TlvHForceToUpdate", "forceToUpdate jsonObj.toString() = " + jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (channel != null) {
            channel.sendManuData(jsonObj.toString().getBytes());
        }
    }

    @Override
    protected void onAuthorized3(int nResult) {
        super.onAuthorized3(nResult);
        LogUtils.debug("TlvHForceToUpdate", "tlvAuthorized result = " + nResult);
        if (callback != null) {
            callback.onAuthorized(nResult);
        }
    }

    @Override
    protected void onDisconnected3(int nErrorCode) {
        super.onDisconnected3(nErrorCode);
        LogUtils.debug("TlvHForceToUpdate", "tlvDisconnected errorCode = " + nErrorCode);
        // A disconnect is reported as onError with the base error code.
        if (callback != null) {
            callback.onError(nErrorCode, "tlvDisconnected");
        }
    }

    @Override
    protected void onIOCtrl3(int nType, byte[] data) {
        super.onIOCtrl3(nType, data);
        LogUtils.debug("TlvHForceToUpdate", "tlvIOCtrl type = " + nType+ "\n = " + new String(data));
        if (callback != null) {
            // Typed data is decoded to text with the platform default charset and forwarded
            // together with its type code.
            callback.onIOCtrl(nType, new String(data));
        }
    }

    @Override
    protected void onIOCtrlByManu3(byte[] data) {
        super.onIOCtrlByManu3(data);
        String result = new String(data);
        LogUtils.debug("TlvHForceToUpdate", "tlvIOCtrlByManu result = " + result);
        if (callback != null) {
            callback.onManuData(result);
        }
    }

    private ForceUpdateCallback callback;
    public void setCallback(ForceUpdateCallback callback) {
        this.callback = callback;
    }

    public interface ForceUpdateCallback {
        void onAuthorized(int nResult);
        void onIOCtrl(int nType, String data);
        void onManuData(String data);
        void onError(int errorCode, String errorMsg);
    }
}
