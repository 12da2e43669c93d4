/*
 * Renames ConnectPacket's key, secret and payload arrays; each alias holds the array its source
 * field refers to when the object is built.
 */
package app.wifi;

import app.device.ConnectPacket;

/**
 * The Wi-Fi configuration packet (IOCtrl 435) under the field names app.device.ApConfigureWorker
 * uses: the device's gid, the SSID to join and its password, laid out as ConnectPacket writes them.
 */
public class ConfigPacket extends ConnectPacket {
    public byte[] ssid = authKey;
    public byte[] password = authSecret;
    public byte[] secondaryKey = payload;
}
