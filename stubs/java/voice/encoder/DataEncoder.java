// Stand-in for voice.encoder.DataEncoder (the sound-wave Wi-Fi setup library, not served here):
// packs an SSID and password into hex-digit text that VoicePlayer sends as tones: two digits for
// the SSID's UTF-8 length, the SSID's bytes, then the password's bytes, two digits per byte.
package voice.encoder;

import java.nio.charset.StandardCharsets;

public class DataEncoder {
    final String text;

    private DataEncoder(String text) {
        this.text = text;
    }

    public static DataEncoder encodeSSIDWiFi(String ssid, String pwd) {
        byte[] ssidBytes = (ssid == null ? "" : ssid).getBytes(StandardCharsets.UTF_8);
        byte[] pwdBytes = (pwd == null ? "" : pwd).getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        appendHex(sb, ssidBytes.length);
        for (byte b : ssidBytes) {
            appendHex(sb, b);
        }
        for (byte b : pwdBytes) {
            appendHex(sb, b);
        }
        return new DataEncoder(sb.toString());
    }

    private static void appendHex(StringBuilder sb, int value) {
        sb.append(Character.forDigit((value >> 4) & 0x0F, 16));
        sb.append(Character.forDigit(value & 0x0F, 16));
    }
}
