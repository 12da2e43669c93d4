/*
 * Relays the events of a firmware update session to a FirmwareUpdateCallback: authorization,
 * disconnection, firmware version replies, start-update results, progress and vendor data. Each
 * hook calls the base handling first, logs, then forwards if a callback is set, while typed IO
 * control messages are only logged. The one outgoing request, the version query, is answered
 * through onFirmwareVersionRsp2.
 */
package app.device;

import app.util.LogUtils;

public class FirmwareUpdateConnect extends BaseConnect {

    @Override
    protected void onFirmwareUpdateProgress(int nType, int maxLen, int currLen, int nReverse){
        super.onFirmwareUpdateProgress(nType,maxLen,currLen,nReverse);
        // Each progress report is logged with the current length, type and nReverse before being
        // forwarded unchanged.
        LogUtils.debug("TlvFirmwareUpdateConnect", "onStartFirmwareUpdateRsp nCurrLen = " + currLen+"\nnType = " + nType+"\nnReverse = " + nReverse);
        if (callback != null) {
            callback.onFirmwareUpdateProgress(nType,maxLen,currLen,nReverse);
        }
    }

    /**
     * With no channel the request is dropped without any callback, so the caller sees neither a
     * version nor an error.
     */
    public void requestFirmwareVersion() {
        if (channel != null) {
            channel.getFirmwareVersion();
        }
    }

    @Override
    protected void onAuthorized3(int nResult){
        super.onAuthorized3(nResult);
        LogUtils.debug("TlvFirmwareUpdateConnect", "tlvAuthorized result = " + nResult);
        if (callback != null) {
            callback.onAuthorized(nResult);
        }
    }

    @Override
    protected void onDisconnected3(int nErrorCode){
        super.onDisconnected3(nErrorCode);
        // Disconnection ends up in onError with the base error code and a fixed message.
        LogUtils.debug("TlvFirmwareUpdateConnect", "tlvDisconnected errorCode = " + nErrorCode);
        if (callback != null) {
            callback.onError(nErrorCode, "tlvDisconnected");
        }
    }

    @Override
    protected void onFirmwareVersionRsp2(String sData){
        super.onFirmwareVersionRsp2(sData);
        LogUtils.debug("TlvFirmwareUpdateConnect", "tlvFirmwareVersionRsp sData = " + sData);
        if (callback != null) {
            callback.onFirmwareVersion(sData);
        }
    }

    @Override
    protected void onIOCtrl3(int nType, byte[] data){
        super.onIOCtrl3(nType,data);
        LogUtils.debug("TlvFirmwareUpdateConnect", "tlvIOCtrl type = " + nType+ "\n = " + new String(data));
    }

    @Override
    protected void onIOCtrlByManu3(byte[] data){
        super.onIOCtrlByManu3(data);
        // Vendor bytes are decoded with the platform default charset before being forwarded.
        String sData = new String(data);
        LogUtils.debug("TlvFirmwareUpdateConnect", "tlvIOCtrlByManu result = " + sData);
        if (callback != null) {
            callback.onManuData(sData);
        }
    }

    @Override
    protected void onStartFirmwareUpdateRsp2(int nResult){
        super.onStartFirmwareUpdateRsp2(nResult);
        LogUtils.debug("TlvFirmwareUpdateConnect", "tlvStartFirmwareUpdateRsp nResult = " + nResult);
        // The start result is forwarded as received; this class does not interpret it.
        if (callback != null) {
            callback.onStartFirmwareUpdateRsp(nResult);
        }
    }

    private FirmwareUpdateCallback callback;
    public void setCallback(FirmwareUpdateCallback callback) {
        this.callback = callback;
    }

    public interface FirmwareUpdateCallback {
        void onAuthorized(int nResult);
        void onManuData(String data);
        void onStartFirmwareUpdateRsp(int nResult);
        void onError(int errorCode, String errorMsg);
        void onFirmwareVersion(String version);
        void onFirmwareUpdateProgress(int nType, int maxLen, int currLen, int nReverse);
    }
}
