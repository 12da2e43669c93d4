/*
 * Asks the device for a forced update over the inherited channel; when no channel is set, nothing
 * is sent or logged.
 */
package app.device;

import app.util.LogUtils;

/**
 * 设备强制更新
 */
public class TlvForceUpdateConnect extends DeviceConnect {


    /**
     * 设备强制更新
     * */
    public void forceUpdate() {
        if (channel != null) {
            LogUtils.debug("TlvForceToUpdate", "doordellForceUpdate  = ");
            channel.doordellForceUpdate();
        }
    }
}
