/*
 * Converts between 16-bit PCM samples and 8-bit companded codes one sample at a time. Compression
 * uses a segment search over SEGMENT_ENDS, and decoding expands the bits back. Note that encode
 * reads PCM from dst and writes the codes into src.
 */
package app.util;

public class G711Codec {
    static short[] SEGMENT_ENDS = new short[]{255, 511, 1023, 2047, 4095, 8191, 16383, 32767};

    public G711Codec() {
    }

    public static void decode(short[] dst, byte[] src, int len) {
        for (int i = 0; i < len; ++i) {
            dst[i] = expandSample(src[i]);
        }

    }

    public static void encode(short[] dst, byte[] src, int len) {
        for (int i = 0; i < len; ++i) {
            src[i] = compressSample(dst[i]);
        }

    }

    /**
     * Example: byte 0xF0 XORed with 85 is 0xA5. Its low nibble 5 gives 80, segment 2 adds 264 to
     * reach 344, and one left shift gives 688. Bit 7 is set, so the sample stays positive.
     */
    static short expandSample(byte aLaw) {
        aLaw ^= 85;
        int t = (short) (15 & aLaw);
        t = (short) (t << 4);
        short seg = (short) ((112 & aLaw) >> 4);
        switch (seg) {
            case 0:
                t += 8;
                break;
            case 1:
                t += 264;
                break;
            default:
                t += 264;
                t = (short) t << seg - 1;
        }

        short sample = (short) t;
        if ((aLaw & 128) == 0) {
            sample = (short) (-sample);
        }

        return sample;
    }

    static byte compressSample(short pcm16) {
        int mask;
        if (pcm16 >= 0) {
            // 213 is 85 with bit 7 added, so positive samples set the bit that expandSample reads
            // as the sign. Example: 688 falls in segment 2, 688>>5 keeps nibble 5, and 0x25 XOR
            // 213 gives 0xF0.
            mask = 213;
        } else {
            mask = 85;
            pcm16 = (short) (-pcm16 - 1);
            if (pcm16 < 0) {
                pcm16 = 32767;
            }
        }

        int seg = searchSegment(pcm16, SEGMENT_ENDS, (short) 8);
        char code;
        if (seg >= 8) {
            code = (char) (127 ^ mask);
        } else {
            code = (char) (seg << 4);
            int temp;
            if (seg < 2) {
                temp = pcm16 >> 4;
            } else {
                temp = pcm16 >> seg + 3;
            }

            code = (char) ((char) (code | temp & 15) ^ mask);
        }

        return (byte) code;
    }

    private static short searchSegment(short val, short[] table, short size) {
        short i;
        for (i = 0; i < size; ++i) {
            if (val <= table[i]) {
                return i;
            }
        }

        return size;
    }
}
