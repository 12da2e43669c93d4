/*
 * Holds the int32 result of the Wi-Fi configuration reply. Data under 4 bytes leaves result
 * unchanged, which is 0 on a new object.
 */
package app.protocol;

import app.device.ByteReader;

/**
 * Device reply 436 to the Wi-Fi configuration 435: a little-endian int32 result, 1 or 0x30 when
 * the device took the network.
 */
public class ConfigResult {
    public int result;

    public void parse(byte[] data) {
        if (data == null || data.length < 4) {
            return;
        }
        result = ByteReader.readLittleEndianInt(data, 0);
    }
}
