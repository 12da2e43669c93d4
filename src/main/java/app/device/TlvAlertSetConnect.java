/*
 * Device connection for alarm settings that sends LED and query commands over the inherited
 * channel and turns connection events into calls on one optional listener. Each overridden
 * callback runs the base handling first, logs, and then forwards to the listener if one is set;
 * otherwise the event is dropped. Commands are skipped without any error when channel is null, so
 * callers get no sign that nothing was sent.
 */
package app.device;

import app.protocol.NetLedSetRequest;
import app.util.LogUtils;

/**
 * 报警设置
 */
public class TlvAlertSetConnect extends BaseConnect {
    private TlvAlertSetListener listener;


    @Override
    protected void onAuthorized3(int result) {
        super.onAuthorized3(result);
        LogUtils.debug("TlvAlertSetConnect", "tlvAuthorized result = " + result);
        if (listener != null) {
            listener.onAuthorized(result);
        }
    }

    @Override
    protected void onDisconnected3(int errorCode) {
        super.onDisconnected3(errorCode);
        LogUtils.debug("TlvAlertSetConnect", "tlvDisconnected errorCode = " + errorCode);
        if (listener != null) {
            listener.onError(errorCode, "tlvDisconnected");
        }
    }

    /**
     * Typed control replies are only logged here and never reach the listener; new String decodes
     * them with the platform default charset.
     */
    @Override
    protected void onIOCtrl3(int type, byte[] result) {
        super.onIOCtrl3(type, result);
        LogUtils.debug("TlvAlertSetConnect", "tlvIOCtrl type = " + type + "\n" + " = " + new String(result));

    }

    @Override
    protected void onIOCtrlByManu3(byte[] result) {
        super.onIOCtrlByManu3(result);
        String msg = new String(result);
        LogUtils.debug("TlvAlertSetConnect", "tlvIOCtrlByManu result = " + msg);
        if (listener != null) {
            listener.onManuData(msg);
        }
    }

    /**
     * key and param go into the request's type and isOn fields unchanged and are sent with command
     * code 1063.
     */
    public void setNetLed(int key, int param){
        LogUtils.debug("TlvAlertSetConnect", "setNetLed type = " + key + "\n" + "isOn = " + param);
        NetLedSetRequest netLedSetRequest = new NetLedSetRequest();
        netLedSetRequest.type = key;
        netLedSetRequest.isOn = param;
        if (channel != null) {
            channel.sendData(1063, netLedSetRequest.toBytes());
        }
    }

    /**
     * 查询报警动作
     * */
    public void queryAlarmAction() {
        // The request goes out as JSON bytes in the default charset; a reply arriving through
        // onIOCtrlByManu3 reaches onManuData as a string.
        String keys = "{\"alarm_action\":{\"get\":null}}";
        if (channel != null) {
            channel.sendManuData(keys.getBytes());
        }
    }

    /**
     * 查询人形追踪
     * */
    public void queryHumanTrace() {
        String keys = "{\"humantrace\":null}";
        if (channel != null) {
            channel.sendManuData(keys.getBytes());
        }
    }


    public interface TlvAlertSetListener {
        void onError(int errorCode, String msg);
        void onAuthorized(int result);
        void onManuData(String result);
    }


    public void setListener(TlvAlertSetListener listener) {
        this.listener = listener;
    }
}
