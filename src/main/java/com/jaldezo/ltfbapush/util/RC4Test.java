/*
 * Applies an RC4-style stream cipher: GetKey builds a 256-byte permutation from the key, and RC4
 * walks it to make a keystream that is XORed with each input byte. Because XOR undoes itself, the
 * same call with the same key both encrypts and decrypts.
 */
package com.jaldezo.ltfbapush.util;

public class RC4Test {

    public static byte[] RC4(byte[] input, String key) {
        if (input == null || key == null)
            return null;
        byte[] output = new byte[input.length];
        // A new box is built on every call, so no state carries over between calls. An empty key
        // makes GetKey divide by zero and throw ArithmeticException.
        byte[] mBox = GetKey(key.getBytes(), 256);// 初始化密钥
        int i = 0;
        int k = 0;
        for (int n = 0; n < input.length; n++) {
            i = (i + 1) % mBox.length;
            k = (k + toInt(mBox[i])) % mBox.length;
            byte temp = mBox[i];

            mBox[i] = mBox[k];
            mBox[k] = temp;
            int t = (toInt(mBox[i]) + toInt(mBox[k])) % mBox.length;
            int cc = toInt(mBox[t]);
            int zzz = toInt(input[n]);
            byte bb = (byte) (zzz ^ cc);
            output[n] = bb;
        }
        return output;
    }

    /**
     * Maps a signed byte to 0-255: -1 becomes 255, and 5 stays 5.
     */
    public static int toInt(byte b) {
        return (b + 256) % 256;
    }

    public static byte[] GetKey(byte[] pass, int kLen) {
        byte[] mBox = new byte[kLen];
        for (int i = 0; i < kLen; i++) {
            mBox[i] = (byte) i;
        }
        int j = 0;
        for (int i = 0; i < kLen; i++) {
            // key bytes are added as signed values
            j = (j + toInt(mBox[i]) + pass[i % pass.length]) % kLen;
            byte temp = mBox[i];
            mBox[i] = mBox[j];
            mBox[j] = temp;
        }
        return mBox;
    }
}
