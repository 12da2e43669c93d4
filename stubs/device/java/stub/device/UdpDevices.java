// Part of the device stand-in (see DeviceStandIn): the devices' side of the app's UDP commands
// (udpconfig.UdpConfigClient, which broadcasts to 255.255.255.255:1509 on a LAN). Here one socket
// on 127.0.0.1 answers for every online stand-in device; the app is pointed at it with the setting
// glook.monitor.udp (host:port), so no broadcast leaves the machine.
package stub.device;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class UdpDevices {
    private UdpDevices() {
    }

    private static DatagramSocket socket;

    /** The install command each device took last (a monitor joining its master), by gid. */
    public static final Map<String, JSONObject> INSTALLED = new ConcurrentHashMap<>();

    /** Starts answering (once) and returns the address for glook.monitor.udp. */
    public static synchronized String start() {
        if (socket == null) {
            try {
                socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            } catch (SocketException e) {
                throw new IllegalStateException("UDP stand-in could not start: " + e.getMessage(), e);
            }
            Thread t = new Thread(UdpDevices::serve, "udp-devices");
            t.setDaemon(true);
            t.start();
        }
        return "127.0.0.1:" + socket.getLocalPort();
    }

    private static void serve() {
        byte[] buf = new byte[2048];
        while (true) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(in);
                JSONObject req = new JSONObject(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                for (DeviceStandIn.Device d : DeviceStandIn.DEVICES.values()) {
                    JSONObject rsp = d.online ? answer(d, req) : null;
                    if (rsp != null) {
                        byte[] out = rsp.toString().getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** One device's answer to a command sent to anybody or to its gid; null when it does not answer. */
    private static JSONObject answer(DeviceStandIn.Device d, JSONObject req) throws Exception {
        String target = req.optString("target");
        if (!"anybody".equals(target) && !d.gid.equalsIgnoreCase(target)) {
            return null;
        }
        switch (req.optString("name")) {
            case "get_devices":
                return new JSONObject().put("name", "get_devices_respond").put("gid", d.gid)
                        .put("device_type", d.gid.substring(3, 4).toLowerCase());
            case "install": // joins the master named in parent_gid, in the phone's time zone
                INSTALLED.put(d.gid, req);
                return new JSONObject().put("name", "install_respond").put("gid", d.gid).put("result", "1");
            default:
                return null;
        }
    }
}
