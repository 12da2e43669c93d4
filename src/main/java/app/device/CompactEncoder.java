package app.device;

import java.io.UnsupportedEncodingException;

import voice.StringEncoder;
import voice.Util;

/**
 * Packs short strings into hex-digit text. A header char tells which mode was chosen, and a second
 * one gives the prefix length for the split modes.
 */
public class CompactEncoder {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                                              'a', 'b', 'c', 'd', 'e', 'f'};
    private static final int MODE_RAW = 0; // digits only, copied unchanged
    private static final int MODE_LOWER5 = 1;  // lowercase prefix, 5 bit per char, followed by digits copied unchanged
    private static final int MODE_B64 = 2;   // base 64 prefix, 6 bit per char, followed by digits copied unchanged
    private static final int MODE_B64C = 4; // digit prefix copied unchanged, followed by base 64, 6 bit per char
    private static final int MODE_HEX = 3; //  hexadecimal, two chars per byte
    private static final int MODE_LOWER5_HEAD = 5;  // lowercase only, 5 bit per char
    private static final int MODE_B64_HEAD = 6;   // base 64 only, 6 bit per char
    private static final int MODE_UPPER5 = 7;  // uppercase only, 5 bit per char

    /**
     * Conversions go through UTF-8 bytes, so a non-ASCII character takes several bytes. It then
     * fails every char-class test and ends up in hex mode.
     */
    private static Utf8StringEncoder CODEC = new Utf8StringEncoder();
    /**
     * Only declared here; none of the methods shown read it.
     */
    private static int ALT_LIMIT = 59;
    /**
     * Longest input of encodePair in UTF-8 bytes, and the cap on the prefix length recorded in a
     * header.
     */
    private static int MAX_INPUT_LENGTH = 32;

    //------------------------------------------------
    // COMPACT STRING TO BYTE CONVERSION UTILITY
    //------------------------------------------------


    /**
     * set bits from bitStart to bitEnd. All bits are in Big Endian Order. like the usual representations of bytes and bits.
     * @param bits
     * @param bitStart inclusive
     * @param bitEnd  exclusive
     * @param value in range from 0- (2^(bitEnd-bitStart) -1)
     */
    static void writeBits(byte[] bits, int bitStart, int bitEnd, byte value) {

        // bits are in big endian order: bit 0 = byte 0 bit 7 = MSB
        int bbstart = bitStart / 8;
        // The value must fit in 8 bits, so it spans at most two bytes.
        int bbend   = bitEnd   / 8;

        if(bbstart==bbend) {
            // write in one byte
            bits[bbstart] = maskWrite(bits[bbstart], (bitStart % 8), bitEnd %8, value);
        } else {
            int bstart = bitStart % 8;
            int bend   = bitEnd % 8;

            // write first  byte (most significant bits)
            bits[bbstart] = maskWrite(bits[bbstart], bstart, 8, (byte) (value >> bend));

            // write last   byte (least significant bits)
            bits[bbend]   = maskWrite(bits[bbend],  0, bend,  (byte) (value & (0xFF >> (8 - bend))));

            // two bytes suffice for the value range
        }

    }

    /**
     * Writes the low (bend - bstart) bits of value into bit positions bstart to bend of one byte,
     * counting from the most significant bit. All other bits stay as they were. Example: bstart 3
     * and bend 8 give mask 0x1F.
     */
    static byte maskWrite(byte bits, int bstart, int bend, byte value) {
        byte  head = (byte) ((bstart > 0 ? 0xFF >> bstart : 0xFF));
        byte  tail = (byte) ((bend < 8 ? 0xFF << (8 - bend): 0xFF));
        byte mask  = (byte) (head & tail);
        byte temp  = (byte) ((value << (8-bend)) & mask);
        temp       = (byte) ((bits & (~mask)) | temp);
        return temp;
    }

    /**
     * One hex char holds 4 bits, so the result is ceil(5 * length / 4). For example, 3 letters
     * make 15 bits, which need 4 chars.
     */
    static int lower5Length(byte[] in,int  offset, int length) {
        int n = 5 * length;
        int r = n % 4;
        int q = n / 4;
        return r > 0 ? q+1: q;
    }

    static int upper5Length(byte[] in,int  offset, int length) {
        return lower5Length(in,offset,length);
    }

    /**
     * Always 2 * length. For example, 3 bytes become 6 chars.
     */
    static int hexLength(byte[] in, int offset, int length) {
        int n = 8 * length;
        int r = n % 4;
        int q = n / 4;
        return r > 0 ? q+1 : q;
    }

    /**
     * For example, 3 chars make 18 bits, which need 5 hex chars.
     */
    static int base64Length(byte[] in,int offset, int length) {
        int n = 6 * length;
        int r = n % 4;
        int q = n / 4;
        return r > 0 ? q+1 : q;
    }

    // modes with a prefix need a second header char for the prefix length
    static int headerSize(int mode, int len) {
        return (mode == MODE_LOWER5 || mode == MODE_B64 || mode == MODE_B64C) ? 2 : 1;
    }

    static int copyRaw(byte[] in, int offset, int length, byte[] out, int oOffset) {
        for(int i = 0; i < length; i++ ) {
            out[i+oOffset] = in[i+offset];
        }
        return length;
    }

    static int encodeLower5(byte[] in, int offset, int length, byte[] out, int oOffset) {
        int olen = lower5Length(in, offset, length);
        // Length bytes are plenty for 5 * length bits, and writeHexChars reads only as far as olen
        // needs.
        byte[] obits = new byte[length];
        for(int i = 0; i< length;i++) {
            // Only valid for 'a' to 'z', which map to 0 to 25. Any other byte gives a value
            // outside 5 bits.
            writeBits(obits, 5*i, 5*(i + 1), (byte)((int)in[i+offset]-'a'));
        }
        writeHexChars(obits, 0, olen, out, oOffset);
        return olen;
    }

    static int encodeUpper5(byte[] in, int offset, int length, byte[] out, int oOffset) {
        int olen = upper5Length(in,offset,length);
        byte[] obits = new byte[length];
        for(int i = 0; i< length;i++) {
            writeBits(obits, 5*i, 5*(i + 1), (byte)((int)in[i+offset]-'A'));
        }
        writeHexChars(obits, 0, olen, out, oOffset);
        return olen;
    }

    static int encodeHex(byte[] in, int offset,int length, byte[] out, int oOffset) {
        int olen = hexLength(in, offset, length);
        writeHexChars(in, offset, olen, out, oOffset);
        return olen;
    }

    static int encodeBase64(byte[] in, int offset, int length, byte[] out, int oOffset) {
        int olen = base64Length(in, offset, length);
        byte[] obits = new byte[length];
        for(int i = 0; i < length; i++ ) {
            writeBits(obits, 6*i,6*(i+1), (byte) (Util.char64ToInt(in[i+offset])));
        }
        writeHexChars(obits, 0, olen, out, oOffset);
        return olen;
    }

    static int writeHeader(int mode, int length, byte[] out, int oOffset) {
        int opos = oOffset + 0;
        // The mode sits in bits 3 to 1 of the first nibble. For prefix modes, bit 0 holds bit 4 of
        // (length - 1) and a second char holds the low 4 bits. So a prefix can be 1 to 32 long.
        // For example, mode 1 with length 20 writes "33".
        out[opos] = (byte) (mode << 1);
        int hsize = headerSize(mode, length);
        if(hsize > 1) {
            out[opos]     |= (length-1 & 0x10) >> 4;
            out[oOffset+1] = (byte) HEX_DIGITS[(length - 1) & 0x0F];
        }
        // The nibble built above is replaced in place by its hex digit, so this must run after the
        // OR.
        out[opos] = (byte) HEX_DIGITS[out[opos]];
        return hsize;
    }

    /**
     * Writes olen chars, high nibble first. An odd olen ends on the high nibble of the last byte.
     */
    static void writeHexChars(byte[] data, int offset, int olen, byte[] out, int oOffset) {
        int pos = 0;
        for(int i = 0; i < olen; i++ ) {
            if( i % 2 == 0) {
                out[i+oOffset] = (byte) HEX_DIGITS[((int) data[pos + offset] >> 4) & 0x0F];
            } else {
                out[i+oOffset] = (byte) HEX_DIGITS[(int) data[pos + offset] & 0x0F];
                pos += 1;
            }
        }
    }

    /**
     * hint is only filled for the three prefix modes. The other modes ignore limit.
     */
    public static int encodeBytes(byte [] inb, byte[] out, int outOffet) {
        int[] hint = new int[1];
        int mode   = detectMode(inb, inb.length,hint);
        int wpos   = 0;
        int limit  = hint[0];

        // Returns the count of chars written. The out array must hold the header plus the encoded
        // body.
        wpos += writeHeader(mode, hint[0], out, wpos+outOffet);

        if(mode == MODE_LOWER5) {
            wpos += encodeLower5(inb, 0, limit, out, wpos+outOffet);
            wpos +=  copyRaw(inb,limit, inb.length-limit, out, wpos+outOffet);
        }
        else if( mode == MODE_B64 ) {
            wpos += encodeBase64(inb,0,limit,out,wpos+outOffet);
            wpos += copyRaw(inb,limit,inb.length-limit, out,wpos+outOffet);
        }
        else if( mode == MODE_B64C) {
            wpos += copyRaw(inb,0,limit,out, wpos+outOffet);
            wpos += encodeBase64(inb,limit,inb.length - limit, out, wpos+outOffet);
        }
        else if( mode == MODE_RAW) {
            wpos += copyRaw(inb,0,inb.length, out, wpos+outOffet);
        }
        else if( mode == MODE_HEX) {
            wpos += encodeHex(inb,0,inb.length, out, wpos+outOffet);
        }
        else if( mode == MODE_LOWER5_HEAD) {
            wpos += encodeLower5(inb,0, inb.length,out,wpos+outOffet);
        }
        else if( mode == MODE_B64_HEAD) {
            wpos += encodeBase64(inb, 0, inb.length, out, wpos + outOffet);
        }
        else if( mode == MODE_UPPER5) {
            wpos += encodeUpper5(inb, 0, inb.length, out, wpos+outOffet);
        }
        return wpos;
    }

    public static String encodePair(String a,String b) throws UnsupportedEncodingException {
         byte [] ab = toBytes(a);
         byte [] bb = toBytes(b);
         String res = "";
         // If either string is over 32 UTF-8 bytes, or the first string is empty, the result is an
         // empty string rather than an exception.
         if( ab.length == 0 || ab.length > MAX_INPUT_LENGTH || bb.length > MAX_INPUT_LENGTH ) {
             return res;
         }

         // hex encoding doubles the bytes; 7 more chars cover the headers
         int maxLen = 2 * (ab.length + bb.length) + 7;
         byte[] out = new byte[maxLen];
         int wpos = 0;
         // The first string is not empty here, so this is 0 to 31 and fits the two hex digits
         // below.
         int s1l = ab.length - 1;

         // two hex chars for the length of string 1 minus one, with the high char tagged by bit 2
         out[0] = (byte) HEX_DIGITS[(s1l & 0x10) >> 4 | 2];
         out[1] = (byte) HEX_DIGITS[s1l & 0x0F];
         wpos += 2;

         // encode string 1
         wpos += encodeBytes(ab,out,wpos);

         // encode string 2
         wpos += encodeBytes(bb,out,wpos);
         // All output bytes are ASCII hex digits or copied input bytes.
         return new String(out,0,wpos,"UTF-8");
    }

    static byte[] toBytes(String v) {
        return CODEC.string2Bytes(v);
    }

    /**
     * The order of the returns below sets the precedence. Pure digit, lowercase and uppercase
     * strings are handled first, then the split forms, then all base 64, and hex only as the
     * fallback.
     */
    static int detectMode(byte[] in, int nlen, int[] hint) {
        boolean allDigits        = true;
        boolean allLower         = true;
        boolean allUpper         = true;
        boolean digitsAfterLower = false; // lowercase prefix followed only by digits
        boolean b64AfterDigits   = false; // digit prefix followed only by base 64 chars
        int lowerEnd             = 0;     // end of the lowercase prefix
        boolean lastDigit        = false; // base 64 string currently ends with a digit run
        int digitRunStart        = 0;     // start of the last digit run
        boolean allB64           = true;
        int digitEnd             = 0;     // end of the digit prefix

        for(int i = 0; i  < nlen; i++ ) {
            boolean isnum      = Util.isDigit(in[i]);
            boolean islower    = Util.isLowerChar(in[i]);
            boolean isupper    = Util.isUpperChar(in[i]);
            boolean is64utf8   = Util.is64Char(in[i]);

            if(allDigits && !isnum) {
                // A prefix only counts if it is at least one char long; a non-matching first char
                // ends the check with no prefix.
                if(i > 0) {
                    digitEnd = i;
                    b64AfterDigits = is64utf8;
                }
                allDigits = false;
            }
            if(b64AfterDigits && !is64utf8) {
                b64AfterDigits = false;
            }
            if(allLower && !islower) {
                if(i > 0) {
                    lowerEnd = i;
                    digitsAfterLower = isnum;
                }
                allLower = false;
            }
            if(digitsAfterLower && !isnum) {
                digitsAfterLower = false;
            }
            if(allUpper && !isupper) {
                allUpper = false;
            }
            if(allB64 && !is64utf8) {
                allB64 = false;
            }
            // Tracks where the trailing digit run of an all-base 64 string begins. MODE_B64 then
            // codes everything before it and copies the digits.
            if(allB64) {
                if(i > 0) {
                    if(!lastDigit && isnum) {
                        // digit run started
                        digitRunStart = i;
                    }
                    lastDigit = isnum;
                }
            } else {
                lastDigit = false;
            }
        }

        if(allDigits) return MODE_RAW;
        if(allLower) return MODE_LOWER5_HEAD;
        if(allUpper) return MODE_UPPER5;
        if(digitsAfterLower && lowerEnd <= MAX_INPUT_LENGTH) {
            hint[0] = lowerEnd;
            return MODE_LOWER5;
        }
        if(lastDigit && digitRunStart <= MAX_INPUT_LENGTH) {
            hint[0] = digitRunStart;
            return MODE_B64;
        }
        if(b64AfterDigits) {
            // A digit prefix longer than 32 is cut to 32, and the remaining digits go into the
            // base 64 part.
            hint[0] = digitEnd >= MAX_INPUT_LENGTH ? MAX_INPUT_LENGTH : digitEnd;
            return MODE_B64C;
        }
        if(allB64) return MODE_B64_HEAD;
        return MODE_HEX;
    }

    private static class Utf8StringEncoder implements StringEncoder {
        @Override
        public String bytes2String(byte[] t, int offset, int length) {
            String res = null;
            try {
                res = new String(t,offset,length,"UTF-8");
            } catch( UnsupportedEncodingException e ) {
                e.printStackTrace();
            } 
            // Falls back to the platform default charset if UTF-8 is reported unsupported.
            if(res == null) {
                res = new String(t, offset, length);
            }
            return res;
        }
        @Override
        public byte[] string2Bytes(String v) {
            byte[] res = null;
            try {
                res = v.getBytes("UTF-8");
            } catch( UnsupportedEncodingException e ) {
                e.printStackTrace();
            } 
            if(res == null) {
                res = v.getBytes();
            }
            return res;
        }
    }
}
