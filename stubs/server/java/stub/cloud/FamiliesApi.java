// Part of the cloud stand-in (see CloudServer): what the settings screens of 4G/H cameras, villa
// doorbells and channel devices ask the cloud beyond the device list (rename, time zone, delete and
// share go through CloudServer's own routes): the channel names of a multi-channel device.
package stub.cloud;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FamiliesApi {
    private final CloudServer cloud;
    /** Channel names of a device as the app last set them (base64 JSON {"Channel1":..}), by gid key. */
    private final Map<String, String> channels = new java.util.HashMap<>();

    /** This area's part of each running cloud stand-in. */
    private static final Map<CloudServer, FamiliesApi> OF = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    FamiliesApi(CloudServer cloud) {
        this.cloud = cloud;
        OF.put(cloud, this);
    }

    /** Registers this area's interfaces by path. */
    void register() {
        cloud.apis.put("/api/v1/channel", this::channel);
    }

    /** vir_method GET: the channel names (data.channel_json); POST: new device and channel names. */
    private String channel(String method, Map<String, Object> req) {
        if (!CloudServer.post(method)) {
            return CloudServer.notSupported();
        }
        String gid = CloudServer.str(req, "gid");
        String account = CloudServer.str(req, "account");
        if (gid.isEmpty() || account.isEmpty()) {
            return CloudServer.result("400", "gid and account are required");
        }
        CloudServer.Account a = cloud.findAccount(account);
        if (a == null) {
            return CloudServer.result("403", "account does not exist");
        }
        CloudServer.Device d = cloud.devices.get(CloudServer.key(gid));
        if (d == null || !cloud.devicesOf(a).contains(d)) {
            return CloudServer.result("407", "device does not exist");
        }
        if ("GET".equals(CloudServer.str(req, "vir_method"))) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gid", d.gid);
            data.put("channel_json", channels.getOrDefault(CloudServer.key(d.gid), ""));
            Map<String, Object> r = CloudServer.reply("200", "ok");
            r.put("data", data);
            return Json.write(r);
        }
        if (!d.owner.equals(CloudServer.key(a.account))) {
            return CloudServer.result("408", "no permission to operate");
        }
        String name = CloudServer.str(req, "devname");
        String json = CloudServer.str(req, "channel_json");
        if (name.isEmpty() || json.isEmpty()) {
            return CloudServer.result("400", "devname and channel_json are required");
        }
        if (name.equals(d.name) && json.equals(channels.get(CloudServer.key(d.gid)))) {
            return CloudServer.result("201", "data has not changed");
        }
        d.name = name;
        channels.put(CloudServer.key(d.gid), json);
        return CloudServer.result("200", "channels set");
    }

    /** The channel names the cloud holds for a device (decoded JSON), or null. */
    public static String channelNames(CloudServer cloud, String gid) {
        synchronized (cloud) {
            String b64 = OF.get(cloud).channels.get(CloudServer.key(gid));
            return b64 == null ? null : new String(java.util.Base64.getDecoder().decode(b64.replaceAll("\\s", "")));
        }
    }

    /** What the cloud holds of a device: its name and time zone (null when it has no such device). */
    public static Map<String, String> device(CloudServer cloud, String gid) {
        synchronized (cloud) {
            CloudServer.Device d = cloud.devices.get(CloudServer.key(gid));
            if (d == null) {
                return null;
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("name", d.name);
            m.put("timezone", d.timezone);
            return m;
        }
    }
}
