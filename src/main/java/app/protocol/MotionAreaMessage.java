/*
 * Converts a motion detection grid between an int array and the device's little-endian wire form.
 * toBytes builds the save request, and parse fills the fields from a query reply. count, not
 * cells.length, decides how many cells are sent and how many are expected back.
 */
package app.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.device.ByteReader;

/**
 * Motion detection area: sent as request 1231 (save) and received as reply 1236 (query). Little-endian
 * int32 values: channel, cell count, then one value per cell in row-major order, 1 watched and 0
 * ignored.
 */
public class MotionAreaMessage {
    public int channel;
    public int count;
    /**
     * Starts empty rather than null, so its length can be read before any parse.
     */
    public int[] cells = new int[0];

    public MotionAreaMessage() {
    }

    public MotionAreaMessage(int count, int[] cells, int channel) {
        this.count = count;
        this.cells = cells;
        this.channel = channel;
    }

    public byte[] toBytes() {
        // The buffer holds 8 header bytes plus 4 per cell, e.g. count 396 gives 1592 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(8 + count * 4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(channel);
        buffer.putInt(count);
        for (int i = 0; i < count; i++) {
            // When cells is null or shorter than count, the rest is padded with 0 (ignored), so
            // the output always matches count. Cells past count are dropped.
            buffer.putInt(cells != null && i < cells.length ? cells[i] : 0);
        }
        return buffer.array();
    }

    /**
     * A short reply leaves the cells empty; cells missing at the end of the data are left out.
     */
    public void parse(byte[] data) {
        // Under 8 bytes nothing changes, and the earlier values stay.
        if (data == null || data.length < 8) {
            return;
        }
        channel = ByteReader.readLittleEndianInt(data, 0);
        count = ByteReader.readLittleEndianInt(data, 4);
        // E.g. 20 bytes with count 4 gives 3 available cells, so three cells are read while count
        // stays 4. A negative count gives an empty array.
        int available = (data.length - 8) / 4;
        cells = new int[Math.max(0, Math.min(count, available))];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = ByteReader.readLittleEndianInt(data, 8 + i * 4);
        }
    }
}
