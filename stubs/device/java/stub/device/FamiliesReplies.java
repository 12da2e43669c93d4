// Part of the device stand-in (see DeviceStandIn): what the settings screens of 4G/H cameras,
// villa doorbells and channel devices ask a device, answered from that device's state here (its
// switches, battery and signal, record plan, firmware, and per-channel attributes), which the
// requests change.
package stub.device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FamiliesReplies {
    private FamiliesReplies() {
    }

    /** The state of one device that these screens read and change. */
    public static final class Family {
        /** Battery level and 4G signal in percent, charging 1/0, as the device measures them. */
        public volatile int battery = 76;
        public volatile int signal = 64;
        public volatile int charging;
        /** Firmware parts, as getFirmwareVersion reports them. */
        public volatile String appCom = "2", solCom = "7", hdVersion = "H1", releaseTime = "20240611";
        /**
         * The device's options by name, as 1022 reads ("<name>Req") and 1020 writes ("<name>Opt")
         * them: VideoRecord (the SD record plan), MotionDetect (schedule, channel, sensitivity).
         */
        public final Map<String, JSONObject> opts = new ConcurrentHashMap<>();

        Family() {
            try {
                JSONArray week = new JSONArray();
                for (int day = 0; day < 7; day++) {
                    JSONObject allDay = new JSONObject().put("StartTime", "00:00:00").put("EndTime", "23:59:59").put("IsEnable", true);
                    week.put(new JSONObject().put("WeekDay", String.valueOf(day)).put("DateTime", new JSONArray().put(allDay)));
                }
                // recording all week in HD (StreamLvl 0), as the SD card screen reads the plan
                JSONObject channel = new JSONObject().put("Channel", 0).put("ChannelOpen", true).put("RecordType", 1)
                        .put("StreamLvl", 0).put("IsAllTheTime", true).put("ArmTime", new JSONArray(week.toString()));
                opts.put("VideoRecord", new JSONObject().put("VideoRecClose", false).put("VideoRecordList", new JSONArray().put(channel)));
                JSONObject detect = new JSONObject().put("Channel", 1).put("ChannelOpen", true).put("IsAllTheTime", true)
                        .put("Sensitivity", 2).put("EnablePush", true).put("RecVideoDurSec", 10).put("ArmTime", week);
                opts.put("MotionDetect", new JSONObject().put("MDetectClose", false).put("MotionDetectList", new JSONArray().put(detect)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static final Map<String, Family> FAMILIES = new ConcurrentHashMap<>();

    /** The state of a stand-in device (made with its defaults on first use). */
    public static Family of(String gid) {
        return FAMILIES.computeIfAbsent(gid, g -> new Family());
    }

    /** Puts this area's requests into DeviceStandIn's tables. */
    static void register() {
        // 1063: one switch of the device (6 network LED, 11 hint tone, 5 human tracking) on or off
        DeviceStandIn.REPLIES.put(1063, (d, data) -> {
            String group = switchGroup(DeviceStandIn.leInt(data, 0));
            if (group == null) {
                return DeviceStandIn.le(0);
            }
            manuGroup(d, group).put("isOn", DeviceStandIn.leInt(data, 4));
            return DeviceStandIn.le(1);
        });
        // 1022 (0x03fe) / 1020 (0x03fc): the device's options, RC4 JSON keyed "GLOPT" + gid; a
        // read names them as {"<name>Req":..} and gets {"<name>Opt":..}, a write sends
        // {"<name>Opt":..} and gets {"<name>Rsp":{"ReSuc":..}}
        DeviceStandIn.REPLIES.put(1022, (d, data) -> {
            JSONObject req = new JSONObject(app.util.Rc4Codec.decodeJsonWithKey(new String(data), "GLOPT" + d.gid));
            JSONObject rsp = new JSONObject();
            for (java.util.Iterator<String> k = req.keys(); k.hasNext(); ) {
                String name = k.next().replaceAll("Req$", "");
                JSONObject opt = of(d.gid).opts.get(name);
                if (opt != null) {
                    rsp.put(name + "Opt", new JSONObject(opt.toString()));
                }
            }
            return app.util.Rc4Codec.encodeJsonWithKey(rsp.toString(), "GLOPT" + d.gid).getBytes();
        });
        DeviceStandIn.REPLIES.put(1020, (d, data) -> {
            JSONObject req = new JSONObject(app.util.Rc4Codec.decodeJsonWithKey(new String(data), "GLOPT" + d.gid));
            JSONObject rsp = new JSONObject();
            for (java.util.Iterator<String> k = req.keys(); k.hasNext(); ) {
                String key = k.next();
                String name = key.replaceAll("Opt$", "");
                boolean ok = key.endsWith("Opt") && req.optJSONObject(key) != null && of(d.gid).opts.containsKey(name);
                if (ok) {
                    of(d.gid).opts.put(name, req.getJSONObject(key));
                }
                rsp.put(name + "Rsp", new JSONObject().put("ReSuc", ok));
            }
            return app.util.Rc4Codec.encodeJsonWithKey(rsp.toString(), "GLOPT" + d.gid).getBytes();
        });
        // switches read as {"netled":null}: the group's values
        for (String group : new String[] {"netled", "hinttone", "humantrace"}) {
            DeviceStandIn.MANU.put(group, (d, req) -> manuGroup(d, group));
        }
        // alarm_action: {"get":null} reads the arming settings, {"set":{..}} changes them
        DeviceStandIn.MANU.put("alarm_action", (d, req) -> getOrSet(d, "alarm_action", (JSONObject) req));
        // power_mode: {"get":[..]} reads the mode and wake-up interval, {"set":{"mode":..}} sets them
        DeviceStandIn.MANU.put("power_mode", (d, req) -> {
            JSONObject op = (JSONObject) req;
            JSONObject stored = manuGroup(d, "power_mode");
            if (op.has("set")) {
                JSONObject set = op.getJSONObject("set");
                stored.put("cur_mode", set.getString("mode"));
                if (set.has("timer_power_interval")) {
                    stored.put("timer_power_interval", set.getInt("timer_power_interval"));
                }
                return new JSONObject().put("result", 1);
            }
            return new JSONObject().put("get", new JSONObject(stored.toString()));
        });
    }

    private static String switchGroup(int type) {
        switch (type) {
            case 6:
                return "netled";
            case 11:
                return "hinttone";
            case 5:
                return "humantrace";
            default:
                return null;
        }
    }

    /** {"get":..} gives the stored values under "get"; {"set":{..}} stores them and answers result 1. */
    private static JSONObject getOrSet(DeviceStandIn.Device d, String group, JSONObject op) throws Exception {
        JSONObject stored = manuGroup(d, group);
        if (op.has("set")) {
            JSONObject set = op.getJSONObject("set");
            for (java.util.Iterator<String> k = set.keys(); k.hasNext(); ) {
                String key = k.next();
                stored.put(key, set.get(key));
            }
            return new JSONObject().put("result", 1);
        }
        return new JSONObject().put("get", new JSONObject(stored.toString()));
    }

    /** A manufacturer group of the device, with a plain device's values until they are set. */
    public static JSONObject manuGroup(DeviceStandIn.Device d, String group) {
        return d.manu.computeIfAbsent(group, g -> {
            try {
                switch (g) {
                    case "alarm_action":
                        JSONObject action = new JSONObject().put("StartTime", 0).put("EndTime", 1439)
                                .put("ActionLight", 0).put("ActionSound", 1);
                        return new JSONObject().put("MotionEnable", 1).put("FigureFilterEnable", 0)
                                .put("MotionSensitive", 3).put("AlarmAudioType", 1).put("StayDelayTime", 0)
                                .put("Action", new JSONArray().put(action));
                    case "power_mode":
                        return new JSONObject().put("cur_mode", "UltraLongStandbyPower").put("timer_power_interval", 60)
                                .put("smart_power_support", 1).put("ultra_long_standby_power", 1);
                    default:
                        return new JSONObject().put("isOn", 0);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    // ---- natives of glnk.client.DataChannel (called from ShadowDataChannel) ----

    /** Time sync from the settings: the device takes the clock (the same as 1007) and says so. */
    static void syncTime(ShadowDataChannel c, DeviceStandIn.Device d, int format, int zone, int dst, int sec, int usec) {
        d.clock = new int[] {format, zone, dst, sec, usec};
        c.event("{\"name\":\"onSyncTimeRsp\",\"nResult\":1}");
    }

    static void reboot(ShadowDataChannel c, DeviceStandIn.Device d) {
        d.reboots++;
        c.event("{\"name\":\"onRebootRsp\",\"nResult\":1}");
    }

    /** A factory reset clears the device's settings. */
    static void factoryReset(ShadowDataChannel c, DeviceStandIn.Device d) {
        d.manu.clear();
        FAMILIES.remove(d.gid);
        d.resets++;
        c.event("{\"name\":\"onFactoryResetRsp\",\"nResult\":1}");
    }

    static void devState(ShadowDataChannel c, DeviceStandIn.Device d) throws Exception {
        Family f = of(d.gid);
        c.event(new JSONObject().put("name", "onHcDevStateRsp").put("charging", f.charging).put("signLevel", f.signal)
                .put("electriicity", f.battery).put("temperature", 25).put("humidity", 40).put("zoomRate", 1).toString());
    }

    static void firmwareVersion(ShadowDataChannel c, DeviceStandIn.Device d) throws Exception {
        Family f = of(d.gid);
        JSONObject v = new JSONObject().put("AppCom", f.appCom).put("SolCom", f.solCom).put("ReleaseTime", f.releaseTime)
                .put("HDVersion", f.hdVersion);
        c.event(new JSONObject().put("name", "onFirmwareVersionRsp").put("data", v.toString()).toString());
    }
}
