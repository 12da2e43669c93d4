/*
 * Queries a device's state over a BaseConnect channel and relays the answer. requestDevState sends
 * the request, and the reply arrives in onHcDevStateRsp2 as six integers that are logged and
 * passed on unchanged to the NetworkStatusCallback. Authorization, disconnection and vendor data
 * are forwarded the same way, while typed IO control data is only logged.
 */
package app.device;

import app.util.LogUtils;

public class NetworkStatusConnect extends BaseConnect {

    public void requestDevState() {
        LogUtils.debug("TlvHCheckNetworkStatusConnect", "hcSendGetDevStateReq 获取设备状态 = ");
        // With no channel the request is dropped silently, so no state reply will follow.
        if (channel != null) {
            channel.hcSendGetDevStateReq();
        }
    }

    @Override
    protected void onAuthorized3(int nResult){
        super.onAuthorized3(nResult);
        LogUtils.debug("TlvHCheckNetworkStatusConnect", "tlvAuthorized result = " + nResult);
        if (callback != null) {
            callback.onAuthorized(nResult);
        }
    }

    @Override
    protected void onDisconnected3(int nErrorCode){
        super.onDisconnected3(nErrorCode);
        LogUtils.debug("TlvHCheckNetworkStatusConnect", "tlvDisconnected errorCode = " + nErrorCode);
        // A disconnect surfaces as onError with the base error code.
        if (callback != null) {
            callback.onError(nErrorCode, "tlvDisconnected");
        }
    }

    @Override
    protected void onHcDevStateRsp2(int charging,int signLevel,int electricity,int temperature,int humidity,int zoomRate){
        super.onHcDevStateRsp2(charging,signLevel,electricity,temperature,humidity,zoomRate);
        LogUtils.debug("TlvHCheckNetworkStatusConnect", "onHcDevStateRsp charging = " + charging +"\nsignLevel = " + signLevel+"\nelectriicity = " + electricity+
                "\ntemperature = " + temperature+"\nhumidity = " + humidity+"\nzoomRate = " + zoomRate);
        // The six values keep their order from the base hook, so callers must read them by
        // position.
        if (callback != null) {
            callback.onDevState(charging,signLevel,electricity,temperature,humidity,zoomRate);
        }
    }

    @Override
    protected void onIOCtrl3(int nType, byte[] data){
        super.onIOCtrl3(nType,data);
        LogUtils.debug("TlvHCheckNetworkStatusConnect", "tlvIOCtrl type = " + nType+ "\n = " + new String(data));

    }

    @Override
    protected void onIOCtrlByManu3(byte[] data){
        super.onIOCtrlByManu3(data);
        // Vendor bytes are decoded with the platform default charset before forwarding.
        String sData = new String(data);
        LogUtils.debug("TlvHCheckNetworkStatusConnect", "tlvIOCtrlByManu result = " + sData);
        if (callback != null) {
            callback.onManuData(sData);
        }
    }

    private NetworkStatusCallback callback;
    public void setCallback(NetworkStatusCallback callback) {
        this.callback = callback;
    }

    public interface NetworkStatusCallback {
        void onAuthorized(int nResult);
        void onManuData(String data);
        void onError(int errorCode, String errorMsg);
        void onDevState(int charging,int signLevel,int electricity,int temperature,int humidity,int zoomRate);
    }
}
