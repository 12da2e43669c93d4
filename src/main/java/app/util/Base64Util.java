/*
 * Thin wrappers over android.util.Base64; decodeBytes is another name for the byte-array decode.
 */
package app.util;

import android.util.Base64;

/**
 * Base64编解码，编码结果不换行
 */
public class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        // DEFAULT decoding also accepts input containing line breaks; malformed input throws
        // IllegalArgumentException.
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] decodeBytes(byte[] data) {
        return decode(data);
    }
}
