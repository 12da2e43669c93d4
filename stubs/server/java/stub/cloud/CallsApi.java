// Part of the cloud stand-in (see CloudServer): the property offices and the device locks that the
// call screens use. A property office is an admin device (the management office's station) that
// serves the devices listed in its b_arr; admin_device answers an account with the offices that
// serve one of its devices.
package stub.cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class CallsApi {
    private CallsApi() {
    }

    /** The offices of each running server, in the order they were set up. */
    private static final Map<CloudServer, List<Map<String, Object>>> OFFICES = new WeakHashMap<>();

    /** Sets up a property office station that serves the given devices. */
    public static void addOffice(CloudServer server, String gid, String passwd, String name, String... serves) {
        synchronized (server) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("gid", gid);
            m.put("passwd", passwd);
            m.put("devname", name);
            m.put("b_arr", java.util.Arrays.asList(serves));
            OFFICES.computeIfAbsent(server, s -> new ArrayList<>()).add(m);
        }
    }

    /** Fits a lock to a device, as the device-add request's io list does. */
    public static void addLock(CloudServer server, String gid, String ioName, String name) {
        synchronized (server) {
            CloudServer.Device d = server.devices.get(CloudServer.key(gid));
            Map<String, Object> lock = new LinkedHashMap<>();
            lock.put("io_id", String.valueOf(d.locks.size() + 1));
            lock.put("io_name", ioName);
            lock.put("io_other_name", name);
            lock.put("Enable", "1");
            d.locks.add(lock);
        }
    }

    /** The offices that serve one of the account's devices (the admin_device reply's data). */
    static List<Object> offices(CloudServer server, CloudServer.Account a) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : OFFICES.getOrDefault(server, new ArrayList<>())) {
            for (CloudServer.Device d : server.devicesOf(a)) {
                if (((List<?>) o.get("b_arr")).contains(d.gid)) {
                    list.add(o);
                    break;
                }
            }
        }
        return list;
    }
}
