/*
 * Packs the clock settings into the 20-byte time sync payload; callers fill the five public fields
 * and then call encode.
 */
package app.protocol;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Request 1007: set the device clock. Five little-endian int32 values: hour format (0 = 24 h,
 * 1 = 12 h), time zone offset and daylight-saving offset in seconds, Unix time in seconds and the
 * milliseconds part.
 */
public class TimeSyncRequest {
    public int format;
    public int timezoneOffset;
    public int dstOffset;
    public int timestamp;
    public int millis;

    public byte[] encode() throws IOException {
        // Five int32 slots make 20 bytes, written in field order; that order is the wire layout,
        // so reordering the puts changes what the device reads.
        ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(format);
        buffer.putInt(timezoneOffset);
        buffer.putInt(dstOffset);
        buffer.putInt(timestamp);
        buffer.putInt(millis);
        return buffer.array();
    }
}
