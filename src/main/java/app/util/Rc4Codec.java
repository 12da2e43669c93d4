/*
 * String codecs that pair a cipher step with Base64. Encoding runs Rc4Cipher.crypt on the bytes
 * and Base64-encodes the result, while decoding Base64-decodes and runs the same crypt call, so
 * one call serves both directions. Static methods use the class key or a given key and turn
 * failures into an empty string. The two instance methods take a key and let exceptions through.
 */
package app.util;

import android.text.TextUtils;

import org.json.JSONObject;

public class Rc4Codec {

    private static String defKey = "RC4_KEY_PLACEHOLDER";

    public Rc4Codec() {
        super();
    }

    public static String decodeJson(String json) {
        // The result stays empty if any step throws.
        String decoderRaw = "";
        try {
            byte[] base64decoder = Base64Util.decode(json);
            byte[] rc4Raw = Rc4Cipher.crypt(base64decoder, defKey);
            // Bytes become text in the platform default charset, the same one getBytes uses when
            // encoding, so both sides depend on it.
            decoderRaw = new String(rc4Raw);
            LogUtils.debug("RC4_Base64", "decoderJson decoderRaw = " + decoderRaw );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoderRaw;
    }

    public static String decodeJsonWithKey(String json, String key) {
        // Null or empty input is returned as given, without decoding.
        if( TextUtils.isEmpty(json) ) return json;
        String decoderRaw = "";
        try {
            byte[] base64decoder = Base64Util.decode(json);
            byte[] rc4Raw = Rc4Cipher.crypt(base64decoder, key);
            decoderRaw = new String(rc4Raw);
            LogUtils.debug("RC4_Base64", "decoderJson decoderRaw = " + decoderRaw );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoderRaw;
    }

    public static String decodeRaw(String raw) {
        try {
            byte[] decode = Base64Util.decode(raw);
            byte[] rc4Raw = Rc4Cipher.crypt(decode, defKey);
            return new String(rc4Raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encodeJson(String jsonStr) {
        LogUtils.debug("RC4_Base64", "encoderJson jsonStr = " + jsonStr);
        String encodeStr = "";
        try {
            byte[] rc4Raw = Rc4Cipher.crypt(jsonStr.getBytes(), defKey);
            byte[] base64Raw = Base64Util.encode(rc4Raw);
            encodeStr = new String(base64Raw);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encodeStr;
    }

    public static String encodeJsonWithKey(String jsonStr, String key) {
        String encodeStr = "";
        try {
            LogUtils.debug("RC4_Base64", "encoderJson jsonStr = " + jsonStr);
            byte[] rc4Raw = Rc4Cipher.crypt(jsonStr.getBytes(), key);
            byte[] base64Raw = Base64Util.encode(rc4Raw);
            encodeStr = new String(base64Raw);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encodeStr;
    }

    /**
     * Wraps the value as the JSON object {"account": value} before encoding, e.g. "a" becomes
     * {"account":"a"}; encodeId does the same under the key "id".
     */
    public static String encodeAccount(String account){
        String encodeStr = "";
        JSONObject obj = new JSONObject();
        try{
            obj.put("account", account);
            String jsonStr = obj.toString();
            encodeStr = encodeJson(jsonStr);
        } catch (Exception e){
            e.printStackTrace();
        }
        return encodeStr;
    }

    public static String encodeId(String id){
        String encodeStr = "";
        JSONObject obj = new JSONObject();
        try{
            obj.put("id", id);
            String jsonStr = obj.toString();
            encodeStr = encodeJson(jsonStr);
        } catch (Exception e){
            e.printStackTrace();
        }
        return encodeStr;
    }

    public String decryptRc4(String data, String Key2) {
        // Null input gives null, and unlike the static decoders, Base64 or crypt exceptions reach
        // the caller.
        if(data == null) return null;
        byte[] rc4Raw = Rc4Cipher.crypt(Base64Util.decodeBytes(data.getBytes()), Key2);
        return new String(rc4Raw);
    }

    public String encryptRc4(String data, String Key2) {
        if (data == null) return null;
        // Encodes with the given key only, the reverse of decryptRc4.
        byte[] rc4Raw = Rc4Cipher.crypt(data.getBytes(), Key2);
        byte[] base64Raw = Base64Util.encode(rc4Raw);
        return new String(base64Raw);
    }
}
