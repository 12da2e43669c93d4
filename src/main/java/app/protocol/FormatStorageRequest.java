/*
 * Encodes the storage id as 4 little-endian bytes, e.g. id 2 gives 02 00 00 00.
 */
package app.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Request 1224: format one storage of the device, given by its id (little-endian int32).
 */
public class FormatStorageRequest {
    public int storageId;

    public byte[] encode() {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(storageId).array();
    }
}
