// Part of the device stand-in (see DeviceStandIn): devices that wait for their Wi-Fi settings, by
// sound wave or from a QR code shown to their camera. By sound, such a device listens to what the phone's speaker plays (Robolectric's AudioTrack),
// reads the tones (19 frequencies 4000 + i * 150 Hz, 50 ms each: 16 opens, 17 closes, 18 repeats
// the digit before, 0-15 are hex digits), and takes the SSID and password from them: two digits
// of SSID length, the SSID's bytes, then the password's bytes. With the network's right password
// it joins the Wi-Fi some seconds later (on the phone's clock) and comes online. By camera, it
// reads a QR code of {"ssid":..,"pwd":..} from the picture held up to it (decoded with ZXing).
// By hotspot ("cctvp2p-" + gid), it answers the phone that joined it: the networks in reach (433)
// and the one to join with its password (435, see AddingReplies). A 4G device needs no Wi-Fi: it
// comes online once switched on.
package stub.device;

import android.media.AudioTrack;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.shadows.ShadowAudioTrack;

public final class WifiSetupDevices {
    private WifiSetupDevices() {
    }

    private static final int RATE = 44100;
    private static final int TONE = RATE * 50 / 1000;
    /** A device restarts on the Wi-Fi it heard: it is online this long after the tones. */
    static final long JOIN_MS = 12_000;

    /** The Wi-Fi networks in reach, nearest first: SSID -> password. */
    private static final Map<String, String> NETWORKS = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    /** Devices waiting for settings, by gid; the value is what each heard last ("ssid/password"). */
    public static final Map<String, String> HEARD = new ConcurrentHashMap<>();
    private static final Map<AudioTrack, ByteArrayOutputStream> PLAYING = new ConcurrentHashMap<>();
    private static final ShadowAudioTrack.OnAudioDataWrittenListener EAR = WifiSetupDevices::heard;

    /** A Wi-Fi network with its password. */
    public static void network(String ssid, String password) {
        NETWORKS.put(ssid, password);
    }

    /** A 4G device with its SIM card is switched on: it comes online over the mobile network, as the SDK reports. */
    public static void switchOn(String gid) {
        ShadowGlnkService.report(DeviceStandIn.get(gid));
    }

    /** The device is off the network and waits for its settings (by sound: it listens). */
    public static void listen(String gid) {
        DeviceStandIn.get(gid).online = false;
        HEARD.put(gid, "");
        ShadowAudioTrack.removeAudioDataListener(EAR);
        ShadowAudioTrack.addAudioDataListener(EAR);
    }

    /**
     * The picture held up to the device's camera: a QR code of the Wi-Fi's name and password. With
     * the right password the device joins the Wi-Fi; returns what it read.
     */
    public static String see(String gid, android.graphics.Bitmap picture) throws Exception {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        String text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        picture.getWidth(), picture.getHeight(), pixels)))).getText();
        org.json.JSONObject wifi = new org.json.JSONObject(text);
        if (wifi.optString("pwd").equals(NETWORKS.get(wifi.optString("ssid")))) {
            join(DeviceStandIn.get(gid), SystemClock.uptimeMillis() + JOIN_MS);
        }
        return text;
    }

    /** Whether the phone is on the device's own hotspot, "cctvp2p-" + gid. */
    static boolean onHotspot(String gid) {
        android.net.wifi.WifiManager wifi = org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.net.wifi.WifiManager.class);
        return wifi.getConnectionInfo() != null && wifi.getConnectionInfo().getSSID().contains("cctvp2p-" + gid);
    }

    /** The Wi-Fi networks the device sees, nearest first. */
    static java.util.List<String> networks() {
        synchronized (NETWORKS) {
            return new java.util.ArrayList<>(NETWORKS.keySet());
        }
    }

    /** The device was told a network and its password (by hotspot): with the right one it joins. */
    static boolean told(DeviceStandIn.Device d, String ssid, String password) {
        boolean right = password.equals(NETWORKS.get(ssid));
        if (right) {
            join(d, SystemClock.uptimeMillis() + JOIN_MS);
        }
        return right;
    }

    private static void heard(AudioTrack track, byte[] data, android.media.AudioFormat format) {
        ByteArrayOutputStream pcm = PLAYING.computeIfAbsent(track, t -> new ByteArrayOutputStream());
        pcm.write(data, 0, data.length);
        String text = tones(pcm.toByteArray());
        if (text == null) {
            return;
        }
        PLAYING.remove(track);
        int len = Integer.parseInt(text.substring(0, 2), 16);
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        String ssid = new String(bytes, 1, len, StandardCharsets.UTF_8);
        String password = new String(bytes, 1 + len, bytes.length - 1 - len, StandardCharsets.UTF_8);
        for (String gid : HEARD.keySet()) {
            HEARD.put(gid, ssid + "/" + password);
            if (password.equals(NETWORKS.get(ssid))) {
                join(DeviceStandIn.get(gid), SystemClock.uptimeMillis() + JOIN_MS);
            }
        }
    }

    private static void join(DeviceStandIn.Device d, long at) {
        Thread t = new Thread(() -> {
            while (SystemClock.uptimeMillis() < at) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
            HEARD.remove(d.gid);
            ShadowGlnkService.report(d);
        }, "wifi-join");
        t.setDaemon(true);
        t.start();
    }

    /** The hex digits between an opening and a closing tone; null until the closing one is heard. */
    private static String tones(byte[] bytes) {
        short[] pcm = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        StringBuilder digits = null;
        int last = -1;
        for (int at = 0; at + TONE <= pcm.length; at += TONE) {
            int symbol = strongest(pcm, at);
            if (symbol == 16) {
                digits = new StringBuilder();
                last = -1;
            } else if (digits != null && symbol == 17) {
                return digits.toString();
            } else if (digits != null) {
                last = symbol == 18 ? last : symbol;
                digits.append(Character.forDigit(last, 16));
            }
        }
        return null;
    }

    /** The tone (0-18) loudest in one 50 ms window (Goertzel). */
    private static int strongest(short[] pcm, int at) {
        int best = 0;
        double bestPower = -1;
        for (int i = 0; i < 19; i++) {
            double coeff = 2 * Math.cos(2 * Math.PI * (4000 + i * 150) / RATE);
            double s1 = 0;
            double s2 = 0;
            for (int n = at; n < at + TONE; n++) {
                double s = pcm[n] + coeff * s1 - s2;
                s2 = s1;
                s1 = s;
            }
            double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = i;
            }
        }
        return best;
    }
}
