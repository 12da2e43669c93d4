// Stand-in for the cloud's monitor interface (/api/v1/monitor, AppConfig.KEY_MONITOR), which the
// indoor-monitor, multi-lock monitor and chime screens call with a "vir_method" in the body: GET a
// monitor's play list and extensions, POST an extension monitor under its master, UPDATE a name,
// time zone or play list, DELETE a monitor or an extension. Also the add-permission check
// (/api/v1/device/add_permission) run before a scanned device is added. State is kept here by gid
// (play lists, which master an extension belongs to); the devices themselves are CloudServer's.
package stub.cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MonitorsApi implements CloudServer.Api {
    static final String PATH = "/api/v1/monitor";
    /** A new monitor's password until its owner changes it; the app connects with it too. */
    static final String FACTORY_PASSWORD = "123456";

    private final CloudServer s;
    /** Play list of a monitor or chime by gid key: one entry per device shown (or rung); absent: never set. */
    private final Map<String, List<Map<String, Object>>> playlists = new HashMap<>();
    /** The master's gid key of each extension monitor, by the extension's gid key. */
    private final Map<String, String> masters = new LinkedHashMap<>();

    private MonitorsApi(CloudServer s) {
        this.s = s;
    }

    /** Registers the monitor interface and the add-permission check with the server. */
    static void register(CloudServer s) {
        MonitorsApi api = new MonitorsApi(s);
        s.apis.put(PATH, api);
        s.apis.put("/api/v1/device/add_permission", api::addPermission);
    }

    static MonitorsApi of(CloudServer s) {
        return (MonitorsApi) s.apis.get(PATH);
    }

    // ---- state for tests: the same as what the matching requests do ----

    /** Adds an extension monitor to the master's owner, under the master, as the POST would. */
    public static void addExtension(CloudServer cloud, String masterGid, String gid, String name) {
        synchronized (cloud) {
            CloudServer.Device master = cloud.devices.get(CloudServer.key(masterGid));
            of(cloud).addExtension(cloud.accounts.get(master.owner), master, gid, name);
        }
    }

    /** The gids on a monitor's or chime's play list ("gid:ringtone" where one is set), in order; null when never set. */
    public static List<String> playlist(CloudServer cloud, String gid) {
        synchronized (cloud) {
            List<Map<String, Object>> list = of(cloud).playlists.get(CloudServer.key(gid));
            if (list == null) {
                return null;
            }
            List<String> gids = new ArrayList<>();
            for (Map<String, Object> e : list) {
                String ring = Json.text(e.get("ringtone"));
                gids.add(e.get("gid") + (ring.isEmpty() ? "" : ":" + ring));
            }
            return gids;
        }
    }

    /** The device's name and time zone as the cloud holds them ("name|timezone"), or null. */
    public static String device(CloudServer cloud, String gid) {
        synchronized (cloud) {
            CloudServer.Device d = cloud.devices.get(CloudServer.key(gid));
            return d == null ? null : d.name + "|" + d.timezone;
        }
    }

    /** The extensions of a master, in the order they were added. */
    public static List<String> extensions(CloudServer cloud, String masterGid) {
        synchronized (cloud) {
            return of(cloud).childrenOf(CloudServer.key(masterGid));
        }
    }

    // ---- what the device list carries ----

    /** parent_id of a device: its master's id for an extension, else "0". */
    String parentId(CloudServer.Device d) {
        String master = masters.get(CloudServer.key(d.gid));
        CloudServer.Device m = master == null ? null : s.devices.get(master);
        return m == null ? "0" : String.valueOf(m.id);
    }

    /** bind_structs of the login reply: each master of the account with its extensions. */
    List<Object> bindStructs(CloudServer.Account a) {
        List<Object> structs = new ArrayList<>();
        for (CloudServer.Device d : s.devicesOf(a)) {
            List<String> children = childrenOf(CloudServer.key(d.gid));
            if (children.isEmpty()) {
                continue;
            }
            List<Object> cGid = new ArrayList<>();
            for (String c : children) {
                cGid.add(monitorInfo(s.devices.get(CloudServer.key(c))));
            }
            Map<String, Object> struct = new LinkedHashMap<>();
            struct.put("p_gid", monitorInfo(d));
            struct.put("c_gid", cGid);
            struct.put("main_account", s.accounts.get(d.owner).account);
            structs.add(struct);
        }
        return structs;
    }

    private List<String> childrenOf(String masterKey) {
        List<String> children = new ArrayList<>();
        for (Map.Entry<String, String> e : masters.entrySet()) {
            if (e.getValue().equals(masterKey) && s.devices.containsKey(e.getKey())) {
                children.add(s.devices.get(e.getKey()).gid);
            }
        }
        return children;
    }

    private static Map<String, Object> monitorInfo(CloudServer.Device d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gid", d.gid);
        m.put("passwd", d.gidPasswd);
        m.put("devname", d.name);
        m.put("model_id", "4");
        return m;
    }

    // ---- requests ----

    @Override
    public String serve(String method, Map<String, Object> req) {
        if (!CloudServer.post(method)) {
            return CloudServer.notSupported();
        }
        switch (CloudServer.str(req, "vir_method")) {
            case "GET":
                return detail(req);
            case "POST":
                return add(req);
            case "UPDATE":
                return update(req);
            case "DELETE":
                return delete(req);
            default:
                return CloudServer.result("405", "unknown vir_method");
        }
    }

    /** A monitor's play list (devList) and its group (bind_struct: the master and its extensions). */
    private String detail(Map<String, Object> req) {
        CloudServer.Device d = s.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        if (d == null) {
            return CloudServer.result("407", "monitor does not exist");
        }
        List<Map<String, Object>> list = playlists.get(CloudServer.key(d.gid));
        if (list == null) {
            return CloudServer.result("408", "the monitor has no play list");
        }
        if (list.isEmpty()) {
            return CloudServer.result("409", "the play list is empty");
        }
        List<Object> devList = new ArrayList<>();
        for (Map<String, Object> e : list) {
            Map<String, Object> item = new LinkedHashMap<>(e);
            CloudServer.Device shown = s.devices.get(CloudServer.key(Json.text(e.get("gid"))));
            if (shown != null) {
                item.put("devname", shown.name);
                item.put("gid_passwd", shown.gidPasswd);
            }
            devList.add(item);
        }
        String master = masters.containsKey(CloudServer.key(d.gid)) ? masters.get(CloudServer.key(d.gid)) : CloudServer.key(d.gid);
        List<Object> cGid = new ArrayList<>();
        for (String c : childrenOf(master)) {
            cGid.add(monitorInfo(s.devices.get(CloudServer.key(c))));
        }
        Map<String, Object> bind = new LinkedHashMap<>();
        bind.put("p_gid", monitorInfo(s.devices.get(master)));
        bind.put("c_gid", cGid);
        Map<String, Object> r = CloudServer.reply("200", "ok");
        r.put("devList", devList);
        r.put("bind_struct", bind);
        return Json.write(r);
    }

    /**
     * An extension monitor joins its master (parent_gid) in the master owner's device list; a
     * monitor or chime sent without one (added on its own, as the add-device screens do) joins the account.
     */
    private String add(Map<String, Object> req) {
        CloudServer.Account a = s.checkedAccount(req);
        if (a == null) {
            return CloudServer.str(req, "account").isEmpty() ? CloudServer.result("400", "account and passwd are required")
                    : CloudServer.result("403", "account or password wrong");
        }
        String gid = CloudServer.str(req, "gid");
        CloudServer.Device master = s.devices.get(CloudServer.key(CloudServer.str(req, "parent_gid")));
        if (gid.isEmpty()) {
            return CloudServer.result("400", "gid is required");
        }
        // a chime ("b") is added through this interface too (SetDoorClockNameActivity)
        if (!"4".equals(CloudServer.typeOf(gid)) && !(gid.length() > 3 && "b".equalsIgnoreCase(gid.substring(3, 4)))) {
            return CloudServer.result("406", "not a monitor or chime");
        }
        if (CloudServer.str(req, "parent_gid").isEmpty() && !s.devices.containsKey(CloudServer.key(gid))) {
            s.newDevice(a, gid, FACTORY_PASSWORD, CloudServer.str(req, "gid_name"), CloudServer.str(req, "timezone"), "", null);
            return CloudServer.result("200", "monitor added");
        }
        if (master == null || !master.owner.equals(CloudServer.key(a.account))) {
            return CloudServer.result("407", "master does not exist");
        }
        if (s.devices.containsKey(CloudServer.key(gid))) {
            return CloudServer.result("408", "already bound");
        }
        addExtension(a, master, gid, CloudServer.str(req, "gid_name"));
        return CloudServer.result("200", "extension added");
    }

    private void addExtension(CloudServer.Account a, CloudServer.Device master, String gid, String name) {
        CloudServer.Device d = s.newDevice(a, gid, FACTORY_PASSWORD, name, master.timezone, "", null);
        masters.put(CloudServer.key(d.gid), CloudServer.key(master.gid));
    }

    /**
     * clear_gid_list_flag 3: a new name (gid_name) or time zone; 1: a new play list (gid_list),
     * with the name if one is sent. 406 when nothing changes.
     */
    private String update(Map<String, Object> req) {
        CloudServer.Account a = s.checkedAccount(req);
        if (a == null) {
            return CloudServer.result("403", "account or password wrong");
        }
        CloudServer.Device d = s.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        if (d == null || !d.owner.equals(CloudServer.key(a.account))) {
            return CloudServer.result("408", "no permission to operate");
        }
        String type = CloudServer.typeOf(d.gid);
        if (!"4".equals(type) && !"b".equalsIgnoreCase(d.gid.substring(3, 4))) {
            return CloudServer.result("410", "not a monitor or chime");
        }
        boolean changed = false;
        String name = CloudServer.str(req, "gid_name");
        if (!name.isEmpty() && !name.equals(d.name)) {
            d.name = name;
            changed = true;
        }
        if (req.containsKey("timezone") && !CloudServer.str(req, "timezone").equals(d.timezone)) {
            d.timezone = CloudServer.str(req, "timezone");
            changed = true;
        }
        if ("1".equals(CloudServer.str(req, "clear_gid_list_flag"))) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object o : CloudServer.list(req, "gid_list")) {
                Map<String, Object> e = entry(a, o);
                if (e == null) {
                    return CloudServer.result("412", "play list data incomplete");
                }
                list.add(e);
            }
            List<Map<String, Object>> old = playlists.put(CloudServer.key(d.gid), list);
            changed |= !list.equals(old);
        }
        return changed ? CloudServer.result("200", "changed") : CloudServer.result("406", "data not changed");
    }

    /**
     * One play list entry from the request: a device of the account (gid, unit; vir_chn_no is the
     * unit the app sent) or an ONVIF camera (its credentials); null when incomplete.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> entry(CloudServer.Account a, Object o) {
        if (!(o instanceof Map)) {
            return null;
        }
        Map<String, Object> in = (Map<String, Object>) o;
        String gid = Json.text(in.get("gid"));
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("gid", gid);
        e.put("channel_number", Json.text(in.get("channel_number")));
        e.put("ringtone", Json.text(in.get("ringtone")));
        if (in.get("onvif") instanceof Map) {
            Map<String, Object> onvif = (Map<String, Object>) in.get("onvif");
            if (gid.isEmpty() || Json.text(onvif.get("devuser")).isEmpty()) {
                return null;
            }
            e.put("gid_type", "15");
            e.put("vir_chn_no", "");
            e.put("devname", Json.text(onvif.get("devname")));
            e.put("devuser", Json.text(onvif.get("devuser")));
            e.put("gid_passwd", Json.text(onvif.get("passwd")));
            return e;
        }
        CloudServer.Device d = s.devices.get(CloudServer.key(gid));
        if (d == null || !s.devicesOf(a).contains(d)) {
            return null;
        }
        String unit = Json.text(in.get("unit_id"));
        e.put("gid_type", CloudServer.typeOf(d.gid));
        e.put("vir_chn_no", unit.isEmpty() ? d.vir : unit);
        e.put("devname", d.name);
        e.put("devuser", "");
        return e;
    }

    /** Deletes a monitor (with its extensions and play list), or an extension from its master (parent_gid). */
    private String delete(Map<String, Object> req) {
        CloudServer.Account a = s.checkedAccount(req);
        if (a == null) {
            return CloudServer.result("406", "account or password wrong");
        }
        CloudServer.Device d = s.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        if (d == null) {
            return CloudServer.result("407", "device does not exist");
        }
        if (!d.owner.equals(CloudServer.key(a.account))) {
            return CloudServer.result("408", "no permission to operate");
        }
        String parent = CloudServer.str(req, "parent_gid");
        if (!parent.isEmpty() && !CloudServer.key(parent).equals(masters.get(CloudServer.key(d.gid)))) {
            return CloudServer.result("411", "not an extension of that monitor");
        }
        for (String c : childrenOf(CloudServer.key(d.gid))) {
            s.devices.remove(CloudServer.key(c));
            masters.remove(CloudServer.key(c));
        }
        s.devices.remove(CloudServer.key(d.gid));
        masters.remove(CloudServer.key(d.gid));
        playlists.remove(CloudServer.key(d.gid));
        return CloudServer.result("200", "deleted");
    }

    /**
     * Whether the account may add the device: 200 when no one has it; 406 with the owner's account
     * when another has it; 407 for a gid no product has.
     */
    private String addPermission(String method, Map<String, Object> req) {
        CloudServer.Account a = s.checkedAccount(req);
        if (a == null) {
            return s.accountError(req);
        }
        String gid = CloudServer.str(req, "gid");
        if (gid.isEmpty()) {
            return CloudServer.result("400", "gid is required");
        }
        if (CloudServer.typeOf(gid) == null) {
            return CloudServer.result("407", "no such device in the central database");
        }
        CloudServer.Device d = s.devices.get(CloudServer.key(gid));
        if (d != null) {
            Map<String, Object> r = CloudServer.reply("406", "bound by another account");
            r.put("account", s.accounts.get(d.owner).account);
            return Json.write(r);
        }
        return CloudServer.result("200", "may be added");
    }
}
