/*
 * Encodes the stream switch as 8 bytes. E.g. channel 1 with stream type 7 gives 01 00 00 00 07 00
 * 00 00.
 */
package app.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Request 431: switch the live stream of a channel (6 main stream, 7 sub stream). Little-endian:
 * int16 channel, two bytes padding, int32 stream type.
 */
public class DataPacket {
    public short channel;
    public int streamType;

    public byte[] toBytes() {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(channel).putShort((short) 0).putInt(streamType).array();
    }
}
