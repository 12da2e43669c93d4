/*
 * Builds the four-byte payload of the motion area query; the constructor takes the channel and
 * toBytes encodes it.
 */
package app.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Request 1235: ask the device for its motion detection area of a channel. One little-endian
 * int32, the channel. The device answers 1236 with a {@link MotionAreaMessage}.
 */
public class MotionAreaQuery {
    public int channel;

    public MotionAreaQuery(int channel) {
        this.channel = channel;
    }

    public byte[] toBytes() {
        // ByteBuffer defaults to big-endian, so the order call is needed; channel 1 becomes 01 00
        // 00 00.
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(channel).array();
    }
}
