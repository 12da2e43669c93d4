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
    }

    static final Map<String, Family> FAMILIES = new ConcurrentHashMap<>();

    /** One channel of a villa doorbell: on/off, name, "door" or "camera", alarm and SD plan switches, unlock delay. */
    public static final class Channel {
        public volatile int enable = 1;
        public volatile String name;
        public volatile String type = "door";
        public volatile int alarmSw = 1;
        public volatile int sdPlanSw = 1;
        public volatile int delayS = 3;
        /** Alarms by type (2 motion, 32 human, -1 full-day recording), with a plain device's values. */
        public final Map<Integer, Alarm> alarms = new ConcurrentHashMap<>();
        final int no;

        Channel(int no) {
            this.no = no;
            name = "CH" + (no + 1);
            for (int type : new int[] {2, 32}) {
                alarms.put(type, new Alarm(no, type));
            }
        }

        Alarm alarm(int type) {
            return alarms.computeIfAbsent(type, t -> new Alarm(no, t));
        }
    }

    /** One alarm of a channel: its switch, push to the phone, sensitivity and SD record plan (v2 JSON). */
    public static final class Alarm {
        public volatile int sw = 1;
        public volatile int toApp = 1;
        public volatile int sensitivity = 2;
        public volatile JSONObject plan;

        Alarm(int no, int type) {
            try {
                // every day, all day
                JSONArray days = new JSONArray();
                for (int d = 0; d < 7; d++) {
                    days.put(new JSONObject().put("week", d).put("value", 1));
                }
                JSONObject allDay = new JSONObject().put("WeekDayArr", days).put("nStartHour", 0).put("nStartMin", 0)
                        .put("nEndHour", 23).put("nEndMin", 59);
                plan = new JSONObject().put("nChannelNo", no).put("alarmtype", type).put("alltime", 0).put("streamtype", 0)
                        .put("WeekTimeArr", new JSONArray().put(allDay));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A villa doorbell: its channels (the first is the main one) and the lock wired to the station. */
    public static final class Villa {
        public final java.util.List<Channel> channels = new java.util.concurrent.CopyOnWriteArrayList<>();
        public volatile int mainChannel;
        public volatile int lockSw = 1;
        public volatile String lockName = "Door lock";
        public volatile int lockDelayS = 3;

        Villa() {
            for (int i = 0; i < 4; i++) {
                channels.add(new Channel(i));
            }
        }
    }

    static final Map<String, Villa> VILLAS = new ConcurrentHashMap<>();

    /** The channels and lock of a stand-in villa doorbell (four channels until set). */
    public static Villa villa(String gid) {
        return VILLAS.computeIfAbsent(gid, g -> new Villa());
    }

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
        d.options.clear();
        FAMILIES.remove(d.gid);
        VILLAS.remove(d.gid);
        d.resets++;
        c.event("{\"name\":\"onFactoryResetRsp\",\"nResult\":1}");
    }

    static void devState(ShadowDataChannel c, DeviceStandIn.Device d) throws Exception {
        Family f = of(d.gid);
        c.event(new JSONObject().put("name", "onHcDevStateRsp").put("charging", f.charging).put("signLevel", f.signal)
                .put("electriicity", f.battery).put("temperature", 25).put("humidity", 40).put("zoomRate", 1).toString());
    }

    // ---- channel attributes of a villa doorbell (DataChannel.chnOneAttr*, called from ShadowDataChannel);
    // the channel comes first, as every caller in the app passes it ----

    private static String attrEvent(String name, Object... kv) throws Exception {
        JSONObject e = new JSONObject().put("name", name).put("pResult", "success");
        for (int i = 0; i < kv.length; i += 2) {
            e.put((String) kv[i], kv[i + 1]);
        }
        return e.toString();
    }

    /** {"item_list":[..],"nChannelNo":n}: each item asked for, then the end of the answer. */
    static void attrGet(ShadowDataChannel c, DeviceStandIn.Device d, String json) throws Exception {
        Villa v = villa(d.gid);
        JSONObject req = new JSONObject(json);
        JSONArray items = req.optJSONArray("item_list");
        int no = req.optInt("nChannelNo", 0);
        int type = req.optInt("nAlarmType", -1);
        for (int i = 0; items != null && i < items.length(); i++) {
            switch (items.getString(i)) {
                case "chn_count":
                    c.event(attrEvent("onChnAttrGetChnCountCallBack", "nChnCount", v.channels.size()));
                    break;
                case "chn_enable":
                    for (int k = 0; k < v.channels.size(); k++) {
                        Channel ch = v.channels.get(k);
                        c.event(attrEvent("onChnAttrGetChnEnableCallBack", "nChannelNo", k, "nIsOpen", ch.enable,
                                "pChnName", ch.name, "pChnType", ch.type, "nAlarmSw", ch.alarmSw, "nSdPlanSw", ch.sdPlanSw));
                    }
                    break;
                case "chn_main":
                    for (int k = 0; k < v.channels.size(); k++) {
                        c.event(attrEvent("onChnAttrGetChnMainCallBack", "nChannelNo", k, "nIsmain", k == v.mainChannel ? 1 : 0));
                    }
                    break;
                case "chn_delay_s":
                    c.event(attrEvent("onChnAttrGetChnDelaySCallBack", "nChannelNo", no, "nDelayS", v.channels.get(no).delayS));
                    break;
                case "chn_alarmtypelist":
                    for (Map.Entry<Integer, Alarm> a : v.channels.get(no).alarms.entrySet()) {
                        if (a.getKey() >= 0) {
                            c.event(attrEvent("onChnAttrGetChnAlarmTypeCallBack", "nChannelNo", no, "nAlarmType", a.getKey(),
                                    "nSwValue", a.getValue().sw));
                        }
                    }
                    break;
                case "chn_sensitivity":
                    c.event(attrEvent("onChnAttrGetSensivitityCallBack", "nChannelNo", no, "nAlarmType", type,
                            "nSensitivity", v.channels.get(no).alarm(type).sensitivity));
                    break;
                case "chn_alarm_toapp":
                    c.event(attrEvent("onChnAttrGetAlarmToAppSwCallBack", "nChannelNo", no, "nAlarmType", type,
                            "nIsOpen", v.channels.get(no).alarm(type).toApp));
                    break;
                case "chn_alarmtype_sw":
                    c.event(attrEvent("onChnAttrGetAlarmCfgSwCallBack", "nChannelNo", no, "nAlarmType", type,
                            "nSwValue", v.channels.get(no).alarm(type).sw));
                    break;
                case "chn_sdplan_v2":
                    JSONObject plan = new JSONObject(v.channels.get(no).alarm(type).plan.toString()).put("result", "success");
                    c.event(new JSONObject().put("name", "onDevJsonCommCallBack").put("cmdname", "chnattrget_sdpb_recplan_v2")
                            .put("json", plan.toString()).toString());
                    break;
                case "direct_lock_sw":
                    c.event(attrEvent("onChnAttrGetDirectLockSwCallBack", "nIsOpen", v.lockSw));
                    break;
                case "direct_lock_name":
                    c.event(attrEvent("onChnAttrGetDirectLockNameCallBack", "pName", v.lockName));
                    break;
                case "direct_lock_delays":
                    c.event(attrEvent("onChnAttrGetDirectLockDelaySCallBack", "nDelayS", v.lockDelayS));
                    break;
                default:
                    break;
            }
        }
        c.event(attrEvent("onChnAttrGetCommonCallBack"));
    }

    /** A channel that the doorbell has, or null (answered "fail"). */
    private static Channel channel(DeviceStandIn.Device d, int no) {
        Villa v = villa(d.gid);
        return no >= 0 && no < v.channels.size() ? v.channels.get(no) : null;
    }

    static void attrSetEnable(ShadowDataChannel c, DeviceStandIn.Device d, int no, int enable) throws Exception {
        Channel ch = channel(d, no);
        if (ch != null) {
            ch.enable = enable;
        }
        c.event(new JSONObject(attrEvent("onChnAttrSetChnEnableCallback")).put("pResult", ch != null ? "success" : "fail").toString());
    }

    static void attrSetName(ShadowDataChannel c, DeviceStandIn.Device d, int no, String name) throws Exception {
        Channel ch = channel(d, no);
        boolean ok = ch != null && name != null && !name.isEmpty();
        if (ok) {
            ch.name = name;
        }
        c.event(new JSONObject(attrEvent("onChnAttrSetChnNameCallback")).put("pResult", ok ? "success" : "fail").toString());
    }

    static void attrSetDelay(ShadowDataChannel c, DeviceStandIn.Device d, int no, int delayS) throws Exception {
        Channel ch = channel(d, no);
        if (ch != null) {
            ch.delayS = delayS;
        }
        c.event(new JSONObject(attrEvent("onChnAttrSetLockCloseDelayCallback")).put("pResult", ch != null ? "success" : "fail").toString());
    }

    static void lockSetSwitch(ShadowDataChannel c, DeviceStandIn.Device d, int isOpen) throws Exception {
        villa(d.gid).lockSw = isOpen;
        c.event(attrEvent("onChnAttrSetDirectLockSwCallback"));
    }

    static void lockSetName(ShadowDataChannel c, DeviceStandIn.Device d, String name) throws Exception {
        boolean ok = name != null && !name.isEmpty();
        if (ok) {
            villa(d.gid).lockName = name;
        }
        c.event(new JSONObject(attrEvent("onChnAttrSetDirectLockNameCallback")).put("pResult", ok ? "success" : "fail").toString());
    }

    static void lockSetDelay(ShadowDataChannel c, DeviceStandIn.Device d, int delayS) throws Exception {
        villa(d.gid).lockDelayS = delayS;
        c.event(attrEvent("onChnAttrSetDirectLockDelaySCallback"));
    }

    static void alarmSetSwitch(ShadowDataChannel c, DeviceStandIn.Device d, int no, int type, int value) throws Exception {
        Channel ch = channel(d, no);
        if (ch != null) {
            ch.alarm(type).sw = value;
        }
        c.event(new JSONObject(attrEvent("onChnAttrSetAlarmCfgSwCallback")).put("pResult", ch != null ? "success" : "fail").toString());
    }

    static void alarmSetToApp(ShadowDataChannel c, DeviceStandIn.Device d, int no, int type, int value) throws Exception {
        Channel ch = channel(d, no);
        if (ch != null) {
            ch.alarm(type).toApp = value;
        }
        c.event(new JSONObject(attrEvent("onChnAttrSetAlarmToAppCallback")).put("pResult", ch != null ? "success" : "fail").toString());
    }

    static void alarmSetSensitivity(ShadowDataChannel c, DeviceStandIn.Device d, int no, int type, int level) throws Exception {
        Channel ch = channel(d, no);
        if (ch != null) {
            ch.alarm(type).sensitivity = level;
        }
        c.event(new JSONObject(attrEvent("onChnAttrSetSensitivityCallback")).put("pResult", ch != null ? "success" : "fail").toString());
    }

    /** {"cmdname":"chnattrset_sdpb_recplan_v2","json":plan}: the channel's alarm keeps the plan. */
    static void jsonCommand(ShadowDataChannel c, DeviceStandIn.Device d, String json) throws Exception {
        JSONObject cmd = new JSONObject(json);
        if (!"chnattrset_sdpb_recplan_v2".equals(cmd.optString("cmdname"))) {
            return;
        }
        JSONObject plan = new JSONObject(cmd.getString("json"));
        Channel ch = channel(d, plan.optInt("nChannelNo", -1));
        boolean ok = ch != null && plan.has("WeekTimeArr");
        if (ok) {
            plan.remove("name");
            ch.alarm(plan.getInt("alarmtype")).plan = plan;
        }
        c.event(new JSONObject(attrEvent("onChnAttrSetSdPlanV2CallBack")).put("pResult", ok ? "success" : "fail").toString());
    }
}
