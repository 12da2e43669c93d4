// The device stand-in's answers for the monitor and chime screens (manufacturer JSON through
// sendManuData): a multi-lock monitor searches its network for ONVIF cameras ("comname":
// "searchonvif") and checks a camera's login ("verifyonvif"); a chime tells and sets its ring volume
// ("mz_cmd_name": "get_volume" / "set_volume"). Per-device state is kept here by gid.
package stub.device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MonitorsReplies {
    private MonitorsReplies() {
    }

    /** An ONVIF camera on a monitor's network: its MAC, name and login. */
    public static final class Camera {
        final String mac;
        final String name;
        final String user;
        final String password;

        Camera(String mac, String name, String user, String password) {
            this.mac = mac;
            this.name = name;
            this.user = user;
            this.password = password;
        }
    }

    /** ONVIF cameras on each monitor's network, by the monitor's gid. */
    static final Map<String, Map<String, Camera>> CAMERAS = new ConcurrentHashMap<>();
    /** A chime's ring volume (0..100), by gid. */
    static final Map<String, Integer> VOLUMES = new ConcurrentHashMap<>();

    static void register() {
        DeviceStandIn.MANU_COMMANDS.put("comname", MonitorsReplies::onvif);
        DeviceStandIn.MANU_COMMANDS.put("mz_cmd_name", MonitorsReplies::volume);
    }

    /** Puts an ONVIF camera on the network of the monitor gid. */
    public static void addCamera(String gid, String mac, String name, String user, String password) {
        CAMERAS.computeIfAbsent(gid, g -> new ConcurrentHashMap<>()).put(mac, new Camera(mac, name, user, password));
    }

    /** A chime's ring volume as the chime holds it (50 until set). */
    public static int volume(String gid) {
        return VOLUMES.getOrDefault(gid, 50);
    }

    private static String onvif(DeviceStandIn.Device d, JSONObject req) throws Exception {
        Map<String, Camera> cameras = CAMERAS.getOrDefault(d.gid, new ConcurrentHashMap<>());
        String command = req.getString("comname");
        JSONObject rsp = new JSONObject().put("reply", command);
        if ("searchonvif".equals(command)) {
            JSONArray list = new JSONArray();
            for (Camera c : cameras.values()) {
                list.put(new JSONObject().put("mac", c.mac).put("name", c.name).put("profile", "main"));
            }
            return rsp.put("code", "200").put("devlist", list).toString();
        }
        if ("verifyonvif".equals(command)) {
            Camera c = cameras.get(req.optString("mac"));
            if (req.optString("mac").isEmpty() || req.optString("username").isEmpty()) {
                return rsp.put("code", "403").toString();
            }
            if (c == null) {
                return rsp.put("code", "404").toString();
            }
            boolean ok = c.user.equals(req.optString("username")) && c.password.equals(req.optString("password"));
            return rsp.put("code", ok ? "200" : "201").toString();
        }
        return rsp.put("code", "403").toString();
    }

    private static String volume(DeviceStandIn.Device d, JSONObject req) throws Exception {
        String command = req.getString("mz_cmd_name");
        JSONObject rsp = new JSONObject().put("mz_cmd_name", command);
        if ("set_volume".equals(command)) {
            int level = req.optInt("level", -1);
            boolean ok = level >= 0 && level <= 100;
            if (ok) {
                VOLUMES.put(d.gid, level);
            }
            return rsp.put("result", ok ? "success" : "fail").toString();
        }
        return rsp.put("level", volume(d.gid)).toString();
    }
}
