// Stands in for the devices behind the native device SDK (libglnkav), which can't be had: a plain
// device per gid, reached through the Robolectric shadows of the glnk classes' native methods in
// this package. It answers on its own thread, calling the glnk classes' static callbacks as the
// native side would.
package stub.device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class DeviceStandIn {
    private DeviceStandIn() {
    }

    /** One device: its password, online state, clock as last set and its SD card. */
    public static final class Device {
        public final String gid;
        public final String password;
        public volatile boolean online = true;
        /** The last time sync (1007): hour format, zone offset, DST offset, Unix time, ms. */
        public volatile int[] clock;
        public volatile int sdCapacity = 30000;
        public volatile int sdRemain = 12000;
        /** Manufacturer settings by group (sendManuData). */
        public final Map<String, JSONObject> manu = new ConcurrentHashMap<>();
        public volatile int unlocks;
        /** SD card recordings: {year, month, day, hour, minute, second, length in s, record type}. */
        public final java.util.List<int[]> records = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** Talk: on between startTalking and stopTalking; PCM bytes the app sent to the device. */
        public volatile boolean talking;
        public volatile int talkBytes;
        /** The device's function list (ability JSON, e.g. {"PTZ":1,"Channels":4}), sent after it is online. */
        public final JSONObject ability = new JSONObject();
        /**
         * The device's option blocks by name (VideoRecordOpt: the SD record plan, MotionDetectOpt:
         * schedule, channel, sensitivity ...), as 1022 reads and 1020 writes them (SettingsReplies).
         */
        public final Map<String, JSONObject> options = new ConcurrentHashMap<>();
        /** Force updates (reload of its settings from the cloud), reboots and factory resets taken. */
        public volatile int updates;
        public volatile int reboots;
        public volatile int resets;
        /**
         * Its firmware's version (main, sub). A device of main version 4 or later tells it to each
         * phone it admits (onDevVersionRsp); an older one, as here unless set, tells none.
         */
        public volatile int mainVersion = 3;
        public volatile int subVersion = 0;

        Device(String gid, String password) {
            this.gid = gid;
            this.password = password;
        }
    }

    static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();

    /** A device's answer to one request type (sendData), built from the request; null for none. */
    interface Reply {
        byte[] reply(Device d, byte[] data) throws Exception;
    }

    /**
     * The request types that the area files of this package answer (their screens' IOCtrl
     * commands), by request type; each file puts its own in from the static block below.
     */
    static final Map<Integer, Reply> REPLIES = new ConcurrentHashMap<>();

    /**
     * Manufacturer JSON groups that the area files answer (their screens' sendManuData), by group:
     * the group's reply value, built from the request's value for it.
     */
    interface ManuReply {
        Object reply(Device d, Object request) throws Exception;
    }

    static final Map<String, ManuReply> MANU = new ConcurrentHashMap<>();

    /** A manufacturer command (a flat request named by one key) that an area file answers whole. */
    interface ManuCommand {
        String reply(Device d, JSONObject req) throws Exception;
    }

    /** The manufacturer commands the area files answer, by the key that names the command. */
    static final Map<String, ManuCommand> MANU_COMMANDS = new ConcurrentHashMap<>();

    static {
        // the area files' replies
        LiveReplies.register();
        AddingReplies.register();
        FamiliesReplies.register();
        MonitorsReplies.register();
        SettingsReplies.register();
    }

    private static final ExecutorService WIRE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "device-stand-in");
        t.setDaemon(true);
        return t;
    });

    /** Puts a device on the network with its device password. */
    public static Device add(String gid, String password) {
        Device d = new Device(gid, password);
        DEVICES.put(gid, d);
        return d;
    }

    public static Device get(String gid) {
        return gid == null ? null : DEVICES.get(gid);
    }

    /** Runs a device-side step on the stand-in's own thread (the native threads of the SDK). */
    static void post(Runnable step) {
        WIRE.execute(() -> {
            try {
                step.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    static byte[] le(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            b.putInt(v);
        }
        return b.array();
    }

    static int leInt(byte[] data, int offset) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(offset);
    }

    /** Text up to the first NUL. */
    static String text(byte[] data, int offset, int len) {
        int end = offset;
        while (end < offset + len && end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset);
    }

    /** A 4-byte little-endian length, then the text and a NUL (the 14855/14856 frames). */
    static byte[] lengthPrefixed(String json) {
        byte[] body = (json + "\0").getBytes();
        return ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).put(body).array();
    }

    /**
     * The device's reply to sendData(type, data), built from the request; its type is type + 1.
     * Null when the device has no answer for the type.
     */
    static byte[] reply(Device d, int type, byte[] data) throws Exception {
        switch (type) {
            case 1007: // time sync: the device takes the clock and acknowledges
                d.clock = new int[] {leInt(data, 0), leInt(data, 4), leInt(data, 8), leInt(data, 12), leInt(data, 16)};
                return le(1);
            case 1222: // storage info: one SD card
                return le(1, 1, d.sdCapacity, d.sdRemain);
            case 1224: // format the storage named in the request
                if (leInt(data, 0) != 1) {
                    return le(0);
                }
                d.sdRemain = d.sdCapacity;
                d.records.clear();
                return le(1);
            case 14855: { // JSON command with a length prefix: openLock, forceToUpdate, ...
                int len = leInt(data, 0);
                JSONObject req = new JSONObject(text(data, 4, len));
                if ("ctrl_lift".equals(req.optString("name"))) { // the elevators (CallsReplies)
                    return lengthPrefixed(CallsReplies.lift(d, req));
                }
                JSONObject value = new JSONObject();
                String result = "1";
                if ("forceToUpdate".equals(req.optString("name"))) {
                    d.updates++;
                    result = "success";
                }
                if ("openLock".equals(req.optString("name"))) {
                    JSONObject param = req.optJSONObject("param");
                    result = param != null && param.optString("lock_id").length() > 0 ? "1" : "-1";
                    if ("1".equals(result)) {
                        d.unlocks++;
                    }
                }
                value.put("result", result);
                JSONObject rsp = new JSONObject();
                if ("forceToUpdate".equals(req.optString("name"))) { // it fetches its settings again
                    rsp.put("result", "success");
                }
                rsp.put("id", req.opt("id"));
                rsp.put("name", req.optString("name"));
                rsp.put("mode", req.optString("mode"));
                rsp.put("value", value);
                rsp.put("result", result);
                if ("forceToUpdate".equals(req.optString("name"))) {
                    // the device fetches its settings again (PIN, codes) and reports it at the top
                    rsp.put("result", "success");
                }
                return lengthPrefixed(rsp.toString());
            }
            default:
                Reply r = REPLIES.get(type);
                return r == null ? null : r.reply(d, data);
        }
    }

    /**
     * The device's answer to manufacturer JSON (sendManuData): {"group":{"get":[keys]}} gives the
     * group's stored values for those keys (0 when never set), {"group":{"set":{..}}} stores them
     * and echoes them with "result":1.
     */
    static String manuReply(Device d, String json) throws Exception {
        JSONObject req = new JSONObject(json);
        for (Map.Entry<String, ManuCommand> area : MANU_COMMANDS.entrySet()) {
            if (req.has(area.getKey())) {
                return area.getValue().reply(d, req);
            }
        }
        JSONObject rsp = new JSONObject();
        for (java.util.Iterator<String> it = req.keys(); it.hasNext(); ) {
            String group = it.next();
            if (MANU.containsKey(group)) {
                rsp.put(group, MANU.get(group).reply(d, req.get(group)));
                continue;
            }
            JSONObject op = req.optJSONObject(group);
            JSONObject stored = d.manu.computeIfAbsent(group, g -> new JSONObject());
            JSONObject out = new JSONObject();
            if (op != null && op.optJSONArray("get") != null) {
                org.json.JSONArray keys = op.getJSONArray("get");
                for (int i = 0; i < keys.length(); i++) {
                    out.put(keys.getString(i), stored.opt(keys.getString(i)) == null ? 0 : stored.get(keys.getString(i)));
                }
            } else if (op != null && op.optJSONObject("set") != null) {
                JSONObject set = op.getJSONObject("set");
                for (java.util.Iterator<String> k = set.keys(); k.hasNext(); ) {
                    String key = k.next();
                    stored.put(key, set.get(key));
                    out.put(key, set.get(key));
                }
                out.put("result", 1);
            }
            rsp.put(group, out);
        }
        return rsp.toString();
    }
}
