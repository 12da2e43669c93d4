/*
 * Forwards DeviceConnect's authorization, disconnection and two data hooks to one optional
 * DoorClockCallback, running the superclass version of each first. Incoming bytes become Strings
 * in the platform default charset before delivery. A disconnect reaches the callback through
 * onError, carrying its error code.
 */
package app.device;

import app.util.LogUtils;

public class DoorClockConnect extends DeviceConnect {
    private DoorClockCallback callback;

    public interface DoorClockCallback {
        void onAuthorized(int authorized);

        void onError(int error, String message);

        void onIOCtrl(int type, String data);

        void onIOCtrlByManu(String data);
    }

    @Override
    protected void onAuthorized2(int nResult) {
        super.onAuthorized2(nResult);
        LogUtils.debug("TlvDoorClockConnect", "tlvAuthorized result = " + nResult);
        if (this.callback != null) {
            this.callback.onAuthorized(nResult);
        }
    }

    @Override
    protected void onDisconnected2(int errcode) {
        super.onDisconnected2(errcode);
        LogUtils.debug("TlvDoorClockConnect", "tlvDisconnected errorCode = " + errcode);
        if (this.callback != null) {
            this.callback.onError(errcode, "tlvDisconnected");
        }
    }

    @Override
    protected void onIOCtrl2(int type, byte[] answer) {
        super.onIOCtrl2(type, answer);
        LogUtils.debug("TlvDoorClockConnect", "tlvIOCtrl type = " + type + "\nnew String(data) = " + new String(answer));
        if (this.callback != null) {
            this.callback.onIOCtrl(type, new String(answer));
        }
    }

    @Override
    protected void onIOCtrlByManu2(byte[] data) {
        super.onIOCtrlByManu2(data);
        LogUtils.debug("TlvDoorClockConnect", "tlvIOCtrlByManu new String(data) = " + new String(data));
        if (this.callback != null) {
            this.callback.onIOCtrlByManu(new String(data));
        }
    }

    /**
     * Replaces any earlier callback; passing null stops delivery, since each hook checks for null
     * before calling it.
     */
    public void setCallback(DoorClockCallback callback) {
        this.callback = callback;
    }
}
