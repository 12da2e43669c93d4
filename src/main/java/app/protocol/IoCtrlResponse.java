/*
 * Reads a set reply's result starting at an offset the caller gives. Short data throws IOException
 * rather than leaving a default value.
 */
package app.protocol;

import app.device.ByteReader;

import java.io.IOException;

/**
 * Plain device reply to a set request (e.g. 1064 for 1063): a little-endian int32 result, 1 on
 * success.
 */
public class IoCtrlResponse {
    public int result;

    public static IoCtrlResponse parse(byte[] data, int offset) throws IOException {
        // A negative offset, or fewer than 4 bytes after it, throws. E.g. offset 4 needs at least
        // 8 bytes of data.
        if (data == null || offset < 0 || data.length < offset + 4) {
            throw new IOException("IoCtrlResponse too short");
        }
        IoCtrlResponse response = new IoCtrlResponse();
        response.result = ByteReader.readLittleEndianInt(data, offset);
        return response;
    }
}
