/*
 * Computes MD5 digests as lowercase hex strings of 32 characters. The input can be a string, a
 * string with a key appended, a repeated chain of digests, or a file read in chunks. Every form
 * returns an empty string instead of throwing when the input is empty or the digest cannot be
 * made.
 */
package com.jaldezo.ltfbapush.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String md5(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently
            // where that charset differs.
            byte[] digest = instance.digest(plainText.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking turns the signed byte into 0-255, and the padding below keeps two digits
                // per byte: 0x0a gives "a", which is padded to "0a".
                int byteValue = digest[i] & 0xff;
                String hex = Integer.toHexString(byteValue);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                stringBuilder.append(hex);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String md5(File file) {
        String value = "";
        // A null, missing or non-regular file such as a directory yields an empty string, and no
        // stream is opened.
        if (file == null || !file.isFile() || !file.exists()) {
            return "";
        }

        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file goes to the digest in 8192-byte chunks, so the file's size does not bound
            // memory use.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            for (byte aByte : bytes) {
                int byteValue = aByte & 0xff;
                String hex = Integer.toHexString(byteValue);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                value += hex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether reading finished or threw.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return value;
    }


    /**
     * The digest runs once first, count - 1 times in the loop and once on return: count 3 gives
     * four rounds, and any count of 1 or less gives two.
     */
    public static String md5(String plainText, int count) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        String mPassword = md5(plainText);
        for (int i = 0; i < count - 1; i++) {
            mPassword = md5(mPassword);
        }
        return md5(mPassword);
    }

    public static String md5(String plainText, String key) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // The key is appended to the text before hashing, and a null key is concatenated as
            // the text "null".
            byte[] digest = instance.digest((plainText + key).getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                int byteValue = digest[i] & 0xff;
                String hex = Integer.toHexString(byteValue);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                stringBuilder.append(hex);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
