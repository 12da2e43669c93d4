/*
 * Turns text into the Base64 form of its RC4Test cipher bytes and back, using either the class key
 * or a key from the caller. Each method catches every exception and returns an empty string, so
 * callers cannot tell a failure from empty output.
 */
package com.jaldezo.ltfbapush.util;

public class RC4_Base64_encode_decode {
    private static final String TAG = "RC4_Base64";
    /**
     * The fixed key used by the one-argument encoderJson and decoderJson, so text encoded with it
     * decodes only with it.
     */
    private static String RC4_KEY = "RC4_KEY_PLACEHOLDER";
    public static String decoderJson(String encodeString){
        String s = "";
        try {

            byte[] dedata = RC4Test.RC4(Base64.decode(encodeString), RC4_KEY);
            // If RC4Test.RC4 returns null, as it does for a null key, new String throws and the
            // catch leaves s empty.
            s = new String(dedata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }



    public static String encoderJson(String s){
        String encString = "";
        try {

            // Text becomes bytes in the platform default charset, and decoding uses the same
            // default, so both ends must share it.
            byte[] encryptedData = RC4Test.RC4(s.getBytes(), RC4_KEY);
            encString = new String(Base64.encode(encryptedData));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encString;
    }


    public static String encoderJson(String s,String key){
        String encString = "";
        try {

            byte[] encryptedData = RC4Test.RC4(s.getBytes(), key);
            encString = new String(Base64.encode(encryptedData));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encString;
    }


    public static String decoderJson(String encodeString,String key){
        String s = "";
        try {

            byte[] dedata = RC4Test.RC4(Base64.decode(encodeString), key);
            s = new String(dedata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

}
