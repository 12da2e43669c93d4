/*
 * Holds the int32 result of a setting reply. Data under 4 bytes leaves result unchanged, which is
 * 0 on a new object.
 */
package app.protocol;

import app.device.ByteReader;

/**
 * Device reply to a setting command (1232 for the motion area save 1231): a little-endian int32
 * result, 1 on success.
 */
public class CommandResult {
    public int result;

    public void parse(byte[] data) {
        if (data == null || data.length < 4) {
            return;
        }
        result = ByteReader.readLittleEndianInt(data, 0);
    }
}
