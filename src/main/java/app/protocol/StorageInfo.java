/*
 * Decodes the storage reply into a list of StorageItem records. parse replaces any earlier list,
 * so one instance can be reused across replies.
 */
package app.protocol;

import app.device.ByteReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Device reply 1223 to the storage request 1222: a little-endian int32 count, then per storage
 * its id, capacity and remaining capacity as int32.
 */
public class StorageInfo {
    /**
     * Three int32 fields per item: id, capacity and remaining capacity.
     */
    private static final int ITEM_LEN = 12;

    public List<StorageItem> items = new ArrayList<>();

    /**
     * Reads as many whole items as the data holds.
     */
    public void parse(byte[] data) {
        // Clearing first means a null or short reply leaves an empty list rather than items from
        // an earlier reply.
        items.clear();
        if (data == null || data.length < 4) {
            return;
        }
        int count = ByteReader.readLittleEndianInt(data, 0);
        int offset = 4;
        // Stops at the declared count or when the next whole 12-byte item would run past the data,
        // whichever comes first; a count of 3 with 28 bytes yields two items (4 + 24), and a zero
        // or negative count yields none.
        for (int i = 0; i < count && offset + ITEM_LEN <= data.length; i++) {
            StorageItem item = new StorageItem();
            item.storageId = ByteReader.readLittleEndianInt(data, offset);
            item.capacity = ByteReader.readLittleEndianInt(data, offset + 4);
            item.capacityRemain = ByteReader.readLittleEndianInt(data, offset + 8);
            items.add(item);
            offset += ITEM_LEN;
        }
    }

    public static class StorageItem {
        public int storageId;
        public int capacity;
        public int capacityRemain;
    }
}
