/*
 * Reads the result code of a time sync reply once, at construction; the offset lets the code sit
 * anywhere in the buffer.
 */
package app.protocol;

import app.device.ByteReader;

/**
 * Device reply 1008 to the time sync 1007: a little-endian int32 result code at the given
 * offset; 0 when the reply is too short.
 */
public class TransferAck {
    public int code;

    public TransferAck(byte[] data, int offset) {
        // Needs four bytes from offset; with 6 bytes and offset 4 the check fails and code stays
        // 0.
        if (data != null && offset >= 0 && data.length >= offset + 4) {
            code = ByteReader.readLittleEndianInt(data, offset);
        }
    }
}
