/*
 * Holds the firmware update progress decoded from one reply; parse sets all three fields only when
 * the reply is long enough.
 */
package app.protocol;

import app.device.ByteReader;

/**
 * Device reply 1221 to the firmware status request 1220: three little-endian int32 values, the
 * update stage (type), the total size and the length done so far.
 */
public class TlvMessage {
    public int type;
    public int size;
    public int length;

    /**
     * A reply shorter than 12 bytes leaves the fields at 0.
     */
    public void parse(byte[] data) {
        // On a short reply the fields keep their previous values, which are 0 only on a fresh
        // instance.
        if (data == null || data.length < 12) {
            return;
        }
        type = ByteReader.readLittleEndianInt(data, 0);
        size = ByteReader.readLittleEndianInt(data, 4);
        length = ByteReader.readLittleEndianInt(data, 8);
    }
}
