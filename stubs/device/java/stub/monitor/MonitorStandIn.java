// Stands in for the indoor monitors on the phone's network, on their UDP side (the JSON commands
// that udpconfig.UdpConfigClient sends to port 1509 of the broadcast address): one UDP socket on
// 127.0.0.1 that answers for each monitor it holds, by the request's "target" gid, with a reply
// built from the request and the monitor's state. The app is pointed at it with the system property
// glook.monitor.udp ("127.0.0.1:port"). A target it does not hold gets no answer, as on a network
// without that monitor.
package stub.monitor;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MonitorStandIn {

    /** One monitor: the Wi-Fi networks it sees, the one it joined, its clock and binding. */
    public static final class Monitor {
        public final String gid;
        /** SSID -> signal level (dBm) of the networks in range. */
        public final Map<String, Integer> networks = new ConcurrentHashMap<>();
        public volatile String ssid = "";
        public volatile String password = "";
        /** modify_device commands taken (the monitor reloads its settings from the cloud). */
        public volatile int modifies;
        /** The time zone (hours) of the last modify_device that carried one. */
        public volatile String zone = "";
        public volatile boolean bound = true;

        Monitor(String gid) {
            this.gid = gid;
        }
    }

    private final DatagramSocket socket;
    private final Map<String, Monitor> monitors = new ConcurrentHashMap<>();

    private MonitorStandIn() throws java.io.IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread t = new Thread(this::serve, "monitor-stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the stand-in on a free port of 127.0.0.1. */
    public static MonitorStandIn start() {
        try {
            return new MonitorStandIn();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("monitor stand-in could not start: " + e.getMessage(), e);
        }
    }

    /** The value for the setting glook.monitor.udp. */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    /** Puts a monitor on the network, with the networks it sees ("ssid", level, "ssid", level, ...). */
    public Monitor add(String gid, Object... networks) {
        Monitor m = new Monitor(gid);
        for (int i = 0; i + 1 < networks.length; i += 2) {
            m.networks.put((String) networks[i], (Integer) networks[i + 1]);
        }
        monitors.put(gid.toLowerCase(), m);
        return m;
    }

    public Monitor get(String gid) {
        return monitors.get(gid.toLowerCase());
    }

    private void serve() {
        byte[] buf = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(in);
                JSONObject req = new JSONObject(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                Monitor m = monitors.get(req.optString("target").toLowerCase());
                JSONObject rsp = m == null ? null : answer(m, req);
                if (rsp != null) {
                    byte[] out = rsp.toString().getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                }
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The monitor's reply: the request's name + "_respond", its gid and the result. */
    private static JSONObject answer(Monitor m, JSONObject req) throws Exception {
        String name = req.optString("name");
        JSONObject rsp = new JSONObject().put("name", name + "_respond").put("gid", m.gid).put("id", req.opt("id"));
        switch (name) {
            case "get_account":
                return rsp.put("result", "1");
            case "get_wifi_list": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Integer> n : m.networks.entrySet()) {
                    list.put(new JSONObject().put("SSID", n.getKey()).put("level", String.valueOf(n.getValue())));
                }
                return rsp.put("param", list).put("result", "1");
            }
            case "set_wifi_param": {
                // joins a network in range; WPA needs a password of 8 characters or more
                JSONObject param = req.optJSONObject("param");
                String ssid = param == null ? "" : param.optString("SSID");
                String password = param == null ? "" : param.optString("Password");
                boolean ok = m.networks.containsKey(ssid) && password.length() >= 8;
                if (ok) {
                    m.ssid = ssid;
                    m.password = password;
                }
                return rsp.put("result", ok ? "success" : "fail");
            }
            case "modify_device":
                m.modifies++;
                if (req.has("zone")) {
                    m.zone = req.getString("zone");
                }
                return rsp.put("result", "1");
            case "unbind_device":
                m.bound = false;
                return rsp.put("result", "1");
            default:
                return null;
        }
    }

    public void stop() {
        socket.close();
    }
}
