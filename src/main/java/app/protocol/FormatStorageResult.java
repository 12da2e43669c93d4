/*
 * Decodes the format reply's int32 result. Data under 4 bytes leaves the previous result, which is
 * 0 on a new object.
 */
package app.protocol;

import app.device.ByteReader;

/**
 * Device reply 1225 to the format request 1224: a little-endian int32 result, 1 on success.
 */
public class FormatStorageResult {
    public int result;

    public void parse(byte[] data) {
        if (data == null || data.length < 4) {
            return;
        }
        result = ByteReader.readLittleEndianInt(data, 0);
    }
}
