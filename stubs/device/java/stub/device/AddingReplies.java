// Part of the device stand-in (see DeviceStandIn): the replies of the add-device screens' requests,
// answered by a device whose hotspot the phone joined (APConfigureActivity): 433 asks for the
// Wi-Fi networks the device sees, 435 tells it the one to join (gid, SSID, password).
package stub.device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class AddingReplies {
    private AddingReplies() {
    }

    static void register() {
        DeviceStandIn.REPLIES.put(433, AddingReplies::networks);
        DeviceStandIn.REPLIES.put(435, AddingReplies::join);
    }

    /** The count, then per network its SSID (32 bytes) and signal (RSSI, dBm), weaker the farther. */
    private static byte[] networks(DeviceStandIn.Device d, byte[] data) {
        java.util.List<String> ssids = WifiSetupDevices.networks();
        ByteBuffer b = ByteBuffer.allocate(4 + 36 * ssids.size()).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(ssids.size());
        int rssi = -40;
        for (String ssid : ssids) {
            byte[] name = java.util.Arrays.copyOf(ssid.getBytes(), 32);
            b.put(name).putInt(rssi);
            rssi -= 15;
        }
        return b.array();
    }

    /** gid (32 bytes), SSID (32), password (128): 1 when it is this device's and the password is right. */
    private static byte[] join(DeviceStandIn.Device d, byte[] data) {
        String gid = DeviceStandIn.text(data, 0, 32);
        String ssid = DeviceStandIn.text(data, 32, 32);
        String password = DeviceStandIn.text(data, 64, 128);
        boolean taken = d.gid.equals(gid) && WifiSetupDevices.told(d, ssid, password);
        return DeviceStandIn.le(taken ? 1 : 0);
    }
}
