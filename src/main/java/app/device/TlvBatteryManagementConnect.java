/*
 * Device connection for battery and power settings, built like the other Tlv connections: base
 * callbacks run first, then events are logged and passed to an optional listener. Commands go out
 * as JSON through channel.sendManuData, and only when channel is set. queryPowerMode asks for
 * three named power switches, and setBatteryMode writes one mode with an optional timer interval.
 */
package app.device;

import app.util.LogUtils;

/**
 * @description TlvBatteryManagementConnect 电池管理
 */
public class TlvBatteryManagementConnect extends BaseConnect {
    private TlvBatteryManagementListener listener;


    @Override
    protected void onAuthorized3(int result) {
        super.onAuthorized3(result);
        LogUtils.debug("TlvHBatteryManagementConnect", "tlvAuthorized result = " + result);
        if (listener != null) {
            listener.onAuthorized(result);
        }
    }

    @Override
    protected void onDisconnected3(int errorCode) {
        super.onDisconnected3(errorCode);
        LogUtils.debug("TlvHBatteryManagementConnect", "tlvDisconnected errorCode = " + errorCode);
        if (listener != null) {
            listener.onError(errorCode, "tlvDisconnected");
        }
    }

    @Override
    protected void onIOCtrl3(int type, byte[] result) {
        super.onIOCtrl3(type, result);
        // Typed control replies are logged only; the listener never sees them.
        LogUtils.debug("TlvHBatteryManagementConnect", "tlvIOCtrl type = " + type + "\n" + " = " + new String(result));

    }

    @Override
    protected void onIOCtrlByManu3(byte[] result) {
        super.onIOCtrlByManu3(result);
        String msg = new String(result);
        LogUtils.debug("TlvHBatteryManagementConnect", "tlvIOCtrlByManu result = " + msg);
        if (listener != null) {
            listener.onManuData(msg);
        }
    }

    /**
     * 查询电源模式相关的开关
     * */
    public void queryPowerMode() {
        String keys = "{\"power_mode\":{\"get\" : [\"smart_power_support\",\"ultra_long_standby_power\",\"TimerPower\"]}}";
        if (channel != null) {
            channel.sendManuData(keys.getBytes());
        }
    }

    /**
     * 设置电源模式
     * */
    public void setBatteryMode(String itemName, int timeInterval) {
        LogUtils.debug("TlvHBatteryManagementConnect", "setBatteryManagementData itemName = " + itemName + "\n" + "timeInterval = " + timeInterval);
        // The JSON is built by string concatenation. Example: setBatteryMode("m", 30) sends
        // {"power_mode":{"set" :{ "mode":"m","timer_power_interval":30}}}, while a timeInterval of
        // -1 drops the interval key and sends {"power_mode":{"set" :{ "mode":"m"}}}.
        String keys = "{\"power_mode\":{\"set\" :{ \"mode\":\"" + itemName + "\"";
        // -1 is the only value that omits the interval; any other number, zero or negative
        // included, is written as it is.
        if (timeInterval != -1) {
            keys = keys + ",\"timer_power_interval\":" + timeInterval;
        }
        keys = keys + "}}}";
        if (channel != null) {
            channel.sendManuData(keys.getBytes());
        }
    }


    public interface TlvBatteryManagementListener {
        void onError(int errorCode, String msg);
        void onAuthorized(int result);
        void onManuData(String result);
    }


    public void setListener(TlvBatteryManagementListener listener) {
        this.listener = listener;
    }
}
