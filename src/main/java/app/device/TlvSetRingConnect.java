/*
 * Event bridge for ring settings. It overrides the base connection's callbacks whose names end in
 * 2, runs the base handling first, logs each event, and forwards it to one optional listener, with
 * byte payloads turned into strings in the platform default charset. Unlike the alert and battery
 * connections, it passes typed control replies to the listener too. It sends no commands itself,
 * so requests must go through the inherited channel.
 */
package app.device;

import app.util.LogUtils;

public class TlvSetRingConnect extends DeviceConnect {
    private TlvSetRingListener ringListener;

    @Override
    protected void onAuthorized2(int result) {
        super.onAuthorized2(result);
        LogUtils.debug("TlvSetRingConnect", "tlvAuthorized result = " + result);
        if (ringListener != null) {
            ringListener.onAuthorized(result);
        }
    }

    @Override
    protected void onDisconnected2(int errorCode) {
        super.onDisconnected2(errorCode);
        // A disconnect is reported to onError with the error code and the fixed text
        // tlvDisconnected.
        LogUtils.debug("TlvSetRingConnect", "tlvDisconnected errorCode = " + errorCode);
        if (ringListener != null) {
            ringListener.onError(errorCode, "tlvDisconnected");
        }
    }

    @Override
    protected void onIOCtrl2(int type, byte[] result) {
        super.onIOCtrl2(type, result);
        LogUtils.debug("TlvSetRingConnect", "tlvIOCtrl type = " + type + "\n" + "new String(data) = " + new String(result));
        if (ringListener != null) {
            ringListener.onIOCtrl(type, new String(result));
        }
    }

    @Override
    protected void onIOCtrlByManu2(byte[] data) {
        super.onIOCtrlByManu2(data);
        LogUtils.debug("TlvSetRingConnect", "tlvIOCtrlByManu new String(data) = " + new String(data));
        if (ringListener != null) {
            ringListener.onManuData(new String(data));
        }
    }


    public void setListener(TlvSetRingListener ringListener) {
        this.ringListener = ringListener;
    }

    public interface TlvSetRingListener {
        void onError(int errorCode, String msg);
        void onAuthorized(int result);
        void onManuData(String result);
        void onIOCtrl(int type, String result);
    }
}
