// Stand-in for voice.StringEncoder (the sound-wave Wi-Fi setup library, not served here): turns
// text into the bytes that are sent as tones and back.
package voice;

public interface StringEncoder {
    String bytes2String(byte[] t, int offset, int length);

    byte[] string2Bytes(String v);
}
