// Part of the cloud stand-in (see CloudServer): the property offices and the device locks that the
// call screens use. A property office is an admin device (the management office's station) that
// serves the devices listed in its b_arr; admin_device answers an account with the offices that
// serve one of its devices. A device may stand in a building, on a floor; the login reply's
// elevator_panel gives the elevators of the buildings of the account's devices.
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

    /** The elevators of each server's buildings (building id -> elevators) and each device's {building id, name, floor}. */
    private static final Map<CloudServer, Map<String, List<Map<String, Object>>>> ELEVATORS = new WeakHashMap<>();
    private static final Map<CloudServer, Map<String, String[]>> HOMES = new WeakHashMap<>();

    /** Puts a device in a building, on a floor. */
    public static void placeInBuilding(CloudServer server, String gid, String buildingId, String buildingName, String floor) {
        synchronized (server) {
            HOMES.computeIfAbsent(server, s -> new LinkedHashMap<>()).put(CloudServer.key(gid), new String[] {buildingId, buildingName, floor});
        }
    }

    /** Sets up an elevator of a building with its panel: {floor, button, floor name} each. */
    public static void addElevator(CloudServer server, String buildingId, String elevatorId, String name, int availableSeconds, String[]... panel) {
        synchronized (server) {
            List<Object> buttons = new ArrayList<>();
            for (String[] p : panel) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("floor", p[0]);
                b.put("panel", p[1]);
                b.put("floor_name", p[2]);
                buttons.add(b);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("address", elevatorId);
            m.put("available_time", String.valueOf(availableSeconds));
            m.put("baud_rate", "9600");
            m.put("building_id", buildingId);
            m.put("communication_type", "0");
            m.put("elevator_id", elevatorId);
            m.put("fire_mode", "0");
            m.put("IP", "");
            m.put("port", "");
            m.put("name", name);
            m.put("elevator_panel", buttons);
            ELEVATORS.computeIfAbsent(server, s -> new LinkedHashMap<>()).computeIfAbsent(buildingId, b -> new ArrayList<>()).add(m);
        }
    }

    /** The device's building and floor in its devlist entry, when it stands in one. */
    static void home(CloudServer server, CloudServer.Device d, Map<String, Object> entry) {
        String[] home = HOMES.getOrDefault(server, new LinkedHashMap<>()).get(CloudServer.key(d.gid));
        if (home != null) {
            entry.put("building_id", home[0]);
            entry.put("buliding_name", home[1]);
            entry.put("floor_number", home[2]);
        }
    }

    /** The login reply's elevator_panel: building id -> its elevators, for the buildings of the account's devices. */
    static Map<String, Object> elevatorPanel(CloudServer server, CloudServer.Account a) {
        Map<String, Object> panel = new LinkedHashMap<>();
        for (CloudServer.Device d : server.devicesOf(a)) {
            String[] home = HOMES.getOrDefault(server, new LinkedHashMap<>()).get(CloudServer.key(d.gid));
            List<Map<String, Object>> elevators = home == null ? null : ELEVATORS.getOrDefault(server, new LinkedHashMap<>()).get(home[0]);
            if (elevators != null) {
                panel.put(home[0], new ArrayList<>(elevators));
            }
        }
        return panel;
    }
}
