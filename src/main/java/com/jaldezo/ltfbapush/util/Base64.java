/*
 * Wraps the platform Base64 codec: encode yields the text on a single line, and decode turns such
 * text back into bytes.
 */
package com.jaldezo.ltfbapush.util;

/**
 * Base64 文本与字节的互转（标准字母表，无换行）
 */
public class Base64 {

    public static char[] encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP).toCharArray();
    }

    /**
     * Line breaks and other whitespace in the text are skipped; text that is not Base64 throws
     * IllegalArgumentException.
     */
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
