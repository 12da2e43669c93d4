/*
 * Builds a signed 32-bit int from four bytes stored lowest byte first; masking with 0xFF stops
 * each byte's sign from spreading, so bytes 01 00 00 80 yield 0x80000001.
 */
package app.device;

public class ByteReader {
    public static int readLittleEndianInt(byte[] data, int startIndex) {
        int i0 = (data[startIndex] & 0xFF);
        int i1 = (data[startIndex + 1] & 0xFF);
        int i2 = (data[startIndex + 2] & 0xFF);
        int i3 = (data[startIndex + 3] & 0xFF);
        return (i3 << 24) | (i2 << 16) | (i1 << 8) | i0;
    }
}
