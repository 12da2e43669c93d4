/*
 * Encodes an indicator switch as an eight-byte payload; callers set type and isOn, then call
 * toBytes.
 */
package app.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Request 1063: switch one indicator (network LED, hint tone, ...) of the device. Two
 * little-endian int32 values, the indicator type and 1/0 for on/off.
 */
public class NetLedSetRequest {
    public int type;
    public int isOn;

    public byte[] toBytes() {
        // Type is written first, then isOn; type 2 with isOn 1 gives 02 00 00 00 01 00 00 00.
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(type).putInt(isOn).array();
    }
}
