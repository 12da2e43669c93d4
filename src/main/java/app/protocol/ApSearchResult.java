/*
 * Decodes the device's Wi-Fi scan reply into a list of SSID and signal-strength pairs. Each parse
 * replaces the earlier result.
 */
package app.protocol;

import app.device.ByteReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Device reply 434 to the Wi-Fi list request 433: a little-endian int32 count, then per network a
 * 32-byte SSID (NUL padded) and its signal strength as int32.
 */
public class ApSearchResult {
    private static final int SSID_LEN = 32;
    /**
     * Each record takes 36 bytes: 32 for the SSID and 4 for the int32 signal.
     */
    private static final int ITEM_LEN = SSID_LEN + 4;

    public List<ApItem> items = new ArrayList<>();

    /**
     * Reads as many whole items as the data holds.
     */
    public void parse(byte[] data) {
        // The list is cleared first, so null or short data leaves it empty rather than holding
        // stale items.
        items.clear();
        if (data == null || data.length < 4) {
            return;
        }
        int count = ByteReader.readLittleEndianInt(data, 0);
        int offset = 4;
        // The loop stops at the declared count or at the last whole record. E.g. count 3 with 76
        // bytes (4 + 2 × 36) gives two items, and a negative count gives none.
        for (int i = 0; i < count && offset + ITEM_LEN <= data.length; i++) {
            ApItem item = new ApItem();
            int len = 0;
            // The SSID ends at the first NUL, or after 32 bytes when there is none, and is decoded
            // with the platform default charset.
            while (len < SSID_LEN && data[offset + len] != 0) {
                len++;
            }
            item.ssid = new String(data, offset, len);
            item.rssi = ByteReader.readLittleEndianInt(data, offset + SSID_LEN);
            items.add(item);
            offset += ITEM_LEN;
        }
    }

    public static class ApItem {
        public String ssid;
        public int rssi;
    }
}
