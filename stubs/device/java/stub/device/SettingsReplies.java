// Part of the device stand-in (see DeviceStandIn): what a device answers to the device-settings
// screens (settings hub, alarm/alert/motion and its area, SD card and recording). Each device keeps its
// settings here by gid; a request reads or changes them and the reply is built from them.
// Encrypted settings travel as the app sends them: RC4 + Base64 with the device's key "GLOPT" + gid.
package stub.device;

import app.util.Rc4Codec;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SettingsReplies {
    private SettingsReplies() {
    }

    /** One device's settings, as its screens last set them (defaults of a new device). */
    public static final class Settings {
        public volatile int firmwareUpdates;
        /** AppCom, SolCom, ReleaseTime, HDVersion. */
        public volatile String[] firmware = {"IPC", "S1", "20240101", "H1"};
        public volatile int ptzAuto;
        public volatile int ptzIntervalS = 300;
        public volatile int onvif;
        public volatile boolean flip;
        public volatile int humanTrack;
        public volatile int alertMaster;
        public volatile int alarmIntervalS = 60;
        public volatile int alarmLed;
        /** Alarm settings by alarm type: sensitivity, begin, end, enabled. */
        public final Map<Integer, Object[]> alarms = new ConcurrentHashMap<>();
        public volatile String alarmVoice = "close";
        public volatile String alarmVoiceId = "default";
        /** Files sent to the device (alarm voices) by name; the one being received. */
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /** The motion detection area: 8 x 8 cells in rows, 1 watched; a new device watches the whole picture. */
        public volatile int[] motionArea = java.util.stream.IntStream.generate(() -> 1).limit(64).toArray();
        volatile String receiving;
        volatile int receivingLength;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
    }

    static final Map<String, Settings> SETTINGS = new ConcurrentHashMap<>();

    public static Settings of(String gid) {
        return SETTINGS.computeIfAbsent(gid, g -> new Settings());
    }

    /** Puts this area's request types into the device's replies. */
    static void register() {
        DeviceStandIn.MANU_COMMANDS.put("getalarmvoice", SettingsReplies::manu);
        DeviceStandIn.MANU_COMMANDS.put("setalarmvoice", SettingsReplies::manu);
        DeviceStandIn.REPLIES.put(1046, (d, data) -> {
            // reboot: the request is the command number under the device's key
            if (!"1046".equals(decode(d, data))) {
                return null;
            }
            d.reboots++;
            return DeviceStandIn.le(1);
        });
        DeviceStandIn.REPLIES.put(1048, (d, data) -> {
            if (!"1048".equals(decode(d, data))) {
                return null;
            }
            // a factory reset: counted, and the settings are those of a new device
            d.resets++;
            SETTINGS.put(d.gid, new Settings());
            d.options.clear();
            return DeviceStandIn.le(1);
        });
        DeviceStandIn.REPLIES.put(1038, (d, data) -> {
            // image options: the flip is both rotations
            if (!"1038".equals(decode(d, data))) {
                return null;
            }
            Settings s = of(d.gid);
            JSONObject opt = new JSONObject().put("VerticalRotation", s.flip).put("HorizontalRotation", s.flip)
                    .put("Lightness", 50).put("Color", 50).put("Contrast", 50).put("Saturation", 50)
                    .put("SceneMode", 0).put("Infrared", 0);
            return encode(d, new JSONObject().put("ReSuc", true).put("ImageGetOpt", opt)).getBytes();
        });
        DeviceStandIn.REPLIES.put(1036, (d, data) -> {
            JSONObject opt = new JSONObject(decode(d, data)).getJSONObject("ImageSetOpt");
            of(d.gid).flip = opt.getBoolean("HorizontalRotation");
            return encode(d, new JSONObject().put("ReSuc", true)).getBytes();
        });
        DeviceStandIn.REPLIES.put(1020, (d, data) -> {
            // a set: each {"<Name>Opt": {...}} is kept and acknowledged as {"<Name>Rsp": {"ReSuc": true}}
            JSONObject req = new JSONObject(decode(d, data));
            JSONObject rsp = new JSONObject();
            for (java.util.Iterator<String> k = req.keys(); k.hasNext(); ) {
                String name = k.next();
                boolean ok = name.endsWith("Opt") && req.optJSONObject(name) != null;
                if (ok) {
                    d.options.put(name, req.getJSONObject(name));
                }
                rsp.put(name.replaceAll("Opt$", "Rsp"), new JSONObject().put("ReSuc", ok));
            }
            return encode(d, rsp).getBytes();
        });
        DeviceStandIn.REPLIES.put(1022, (d, data) -> {
            // a get: each {"<Name>Req": ...} is answered with the kept {"<Name>Opt": {...}}
            JSONObject req = new JSONObject(decode(d, data));
            JSONObject rsp = new JSONObject();
            for (java.util.Iterator<String> k = req.keys(); k.hasNext(); ) {
                String key = k.next();
                if (key.endsWith("Req")) {
                    String name = key.replaceAll("Req$", "Opt");
                    JSONObject opt = d.options.get(name);
                    rsp.put(name, opt != null ? opt : defaultOpt(name));
                }
            }
            return encode(d, rsp).getBytes();
        });
        DeviceStandIn.REPLIES.put(1235, (d, data) -> {
            // the motion area of a channel: channel, count, the cells
            int[] cells = of(d.gid).motionArea;
            int[] reply = new int[2 + cells.length];
            reply[0] = DeviceStandIn.leInt(data, 0);
            reply[1] = cells.length;
            System.arraycopy(cells, 0, reply, 2, cells.length);
            return DeviceStandIn.le(reply);
        });
        DeviceStandIn.REPLIES.put(1231, (d, data) -> {
            // a new motion area: kept when it holds the 64 cells it names, each 0 or 1
            int count = DeviceStandIn.leInt(data, 4);
            boolean ok = count == 64 && data.length >= 8 + 4 * count;
            int[] cells = new int[ok ? count : 0];
            for (int i = 0; i < cells.length; i++) {
                cells[i] = DeviceStandIn.leInt(data, 8 + 4 * i);
                ok &= cells[i] == 0 || cells[i] == 1;
            }
            if (ok) {
                of(d.gid).motionArea = cells;
            }
            return DeviceStandIn.le(ok ? 1 : 0);
        });
        DeviceStandIn.REPLIES.put(1220, (d, data) -> {
            // firmware update: the device asks its update server and takes a newer image; the
            // reply is the stage (3 = written), the size and the length done
            String[] newer = newerFirmware(of(d.gid).firmware);
            if (newer == null) {
                return DeviceStandIn.le(0, 0, 0);
            }
            Settings s = of(d.gid);
            s.firmware = newer;
            s.firmwareUpdates++;
            restartLater(d.gid);
            return DeviceStandIn.le(3, 4096, 4096);
        });
    }

    /**
     * The device's answer to one of the settings natives (DataChannel.native_*), as the events the
     * SDK passes to onCmdMsgCallBack.
     */
    static List<String> answer(DeviceStandIn.Device d, String request, Object... a) throws Exception {
        Settings s = of(d.gid);
        List<String> events = new ArrayList<>();
        switch (request) {
            case "getFirmwareVersion":
                events.add(event("onFirmwareVersionRsp").put("data", firmwareJson(s.firmware).toString()).toString());
                break;
            case "getDevRunState": {
                // one group of device facts, then the storage (the screen masks dotted values
                // after the first group)
                JSONObject device = new JSONObject().put("GID", d.gid).put("Model", s.firmware[0])
                        .put("Firmware", String.join(".", s.firmware[0], s.firmware[1], s.firmware[3], s.firmware[2]));
                JSONObject storage = new JSONObject().put("SDCapacity", d.sdCapacity + "MB").put("SDFree", d.sdRemain + "MB");
                JSONObject state = new JSONObject().put("Device", device).put("Storage", storage);
                events.add(event("onDevRunStateRsp").put("pJson", state.toString()).toString());
                break;
            }
            case "getOnvif":
                events.add(event("onDevOnvifGetRsp").put("nState", s.onvif).toString());
                break;
            case "setOnvif":
                s.onvif = (Integer) a[0];
                events.add(event("onDevOnvifSetRsp").put("nResult", 1).toString());
                break;
            case "getPtzAuto":
                events.add(event("onDevPtzAutoGetRsp").put("nIsOpen", s.ptzAuto).put("nIntervalS", s.ptzIntervalS).toString());
                break;
            case "setPtzAuto":
                s.ptzAuto = (Integer) a[0];
                s.ptzIntervalS = (Integer) a[1];
                events.add(event("onDevPtzAutoSetRsp").put("nResult", 1).toString());
                break;
            case "getHumanTrack":
                events.add(event("onDevHumanTrackGetRsp").put("nIsOpen", s.humanTrack).toString());
                break;
            case "setHumanTrack":
                s.humanTrack = (Integer) a[0];
                events.add(event("onDevHumanTrackSetRsp").put("nResult", 1).toString());
                break;
            case "getAlarmMaster":
                events.add(event("onDevAlarmSwMasterGetRsp").put("nIsOpen", s.alertMaster).toString());
                break;
            case "setAlarmMaster":
                s.alertMaster = (Integer) a[0];
                events.add(event("onDevAlarmSwMasterSetRsp").put("nResult", 1).toString());
                break;
            case "getAlarmInterval":
                events.add(event("onDevAlarmSwIntervalGetRsp").put("nIntervalS", s.alarmIntervalS).toString());
                break;
            case "setAlarmInterval":
                s.alarmIntervalS = (Integer) a[0];
                events.add(event("onDevAlarmSwIntervalSetRsp").put("nResult", 1).toString());
                break;
            case "getAlarm": {
                int type = (Integer) a[0];
                Object[] v = s.alarms.getOrDefault(type, new Object[] {2, "00:00", "23:59", 0});
                events.add(event("onDevAlarmSwGetRsp").put("nAlarmType", type).put("nSensitivity", v[0])
                        .put("pBegTime", v[1]).put("pEndTime", v[2]).put("nIsEnable", v[3]).toString());
                break;
            }
            case "setAlarm":
                s.alarms.put((Integer) a[0], new Object[] {a[1], a[2], a[3], a[4]});
                events.add(event("onDevAlarmSwSetRsp").put("nAlarmType", a[0]).put("nResult", 1).toString());
                break;
            case "getAlarmLed":
                events.add(event("onAlarmLedGetRspCallBack").put("nResult", 1).put("nIsOpen", s.alarmLed).put("nTimeOutS", 0).toString());
                break;
            case "setAlarmLed":
                s.alarmLed = (Integer) a[0];
                events.add(event("onAlarmLedSetRspCallBack").put("nResult", 1).toString());
                break;
            case "bigDataBegin":
                // a file comes: its length and name; the device is ready (flow 1, result 0)
                s.receivingLength = (Integer) a[0];
                s.receiving = (String) a[1];
                s.received.reset();
                events.add(bigData(1, s.receivingLength > 0 ? 0 : -1, 0, 0));
                break;
            case "bigDataIng": {
                byte[] part = (byte[]) a[0];
                s.received.write(part, 0, part.length);
                events.add(bigData(2, s.receiving != null ? 0 : -1, (Integer) a[1], s.received.size()));
                break;
            }
            case "bigDataEnd": {
                // whole: the file is kept under its name (flow 3, result 0)
                boolean whole = s.receiving != null && s.received.size() == s.receivingLength;
                if (whole) {
                    s.files.put(s.receiving, s.received.toByteArray());
                }
                s.receiving = null;
                events.add(bigData(3, whole ? 0 : -1, 0, s.received.size()));
                break;
            }
            default:
                break;
        }
        return events;
    }

    /**
     * Manufacturer JSON with flat keys: {"getalarmvoice":""} gives the voice setting as
     * "regetalarmvoice"; {"setalarmvoice":"open|close","voiceid":..} keeps it and answers
     * "resetalarmvoice". Null for requests of another form.
     */
    static String manu(DeviceStandIn.Device d, JSONObject req) throws Exception {
        Settings s = of(d.gid);
        if (req.has("getalarmvoice")) {
            return new JSONObject().put("regetalarmvoice", "success").put("enablevoice", s.alarmVoice)
                    .put("voiceid", s.alarmVoiceId).toString();
        }
        if (req.has("setalarmvoice")) {
            String voice = req.getString("setalarmvoice");
            String id = req.optString("voiceid");
            boolean ok = ("open".equals(voice) || "close".equals(voice)) && !id.isEmpty();
            if (ok) {
                s.alarmVoice = voice;
                s.alarmVoiceId = id;
            }
            return new JSONObject().put("resetalarmvoice", ok ? "success" : "fail").toString();
        }
        return null;
    }

    /** The device's log file: what it is and what was done to it. */
    static String log(DeviceStandIn.Device d) {
        Settings s = of(d.gid);
        return "gid=" + d.gid + "\nfirmware=" + String.join(".", s.firmware) + "\nreboots=" + d.reboots
                + "\nresets=" + d.resets + "\nfirmware_updates=" + s.firmwareUpdates + "\nsd=" + d.sdRemain + "/" + d.sdCapacity + "\n";
    }

    /** What a new device holds for an option block that was never set: off, all week. */
    private static JSONObject defaultOpt(String name) throws Exception {
        JSONArray week = new JSONArray();
        String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        for (int day = 0; day < 7; day++) {
            JSONArray times = new JSONArray().put(new JSONObject().put("StartTime", "000000").put("EndTime", "240000").put("IsEnable", false));
            week.put(new JSONObject().put("WeekDay", days[day]).put("DateTime", times));
        }
        JSONObject channel = new JSONObject().put("Channel", 1).put("ChannelOpen", false).put("IsAllTheTime", true).put("ArmTime", week);
        if ("VideoRecordOpt".equals(name)) {
            channel.put("StreamLvl", 0);
            return new JSONObject().put("VideoRecClose", false).put("VideoRecordList", new JSONArray().put(channel));
        }
        if ("MotionDetectOpt".equals(name)) {
            // a new device detects motion
            channel.put("ChannelOpen", true).put("EnablePush", true).put("Sensitivity", 2).put("PhotoNum", 1).put("PhotoItvMs", 500)
                    .put("PreRecVideoSec", 3).put("RecVideoDurSec", 10).put("LocalPhoto", false).put("LocalVideo", false)
                    .put("CloudPhoto", false).put("CloudVideo", false).put("OnlyHumanoid", false)
                    .put("AlarmVoice", new JSONObject().put("able", false).put("voice", "default"));
            return new JSONObject().put("MDetectClose", false).put("MotionDetectList", new JSONArray().put(channel));
        }
        return new JSONObject();
    }

    private static String bigData(int flow, int result, int index, int length) throws Exception {
        return event("onSendBigDataRsp").put("nBuffFlow", flow).put("nResult", result).put("nBuffIndex", index)
                .put("nBuffRecvLen", length).toString();
    }

    private static JSONObject event(String name) throws Exception {
        return new JSONObject().put("name", name);
    }

    private static JSONObject firmwareJson(String[] f) throws Exception {
        return new JSONObject().put("AppCom", f[0]).put("SolCom", f[1]).put("ReleaseTime", f[2]).put("HDVersion", f[3]);
    }

    private static String decode(DeviceStandIn.Device d, byte[] data) {
        return Rc4Codec.decodeJsonWithKey(DeviceStandIn.text(data, 0, data.length), "GLOPT" + d.gid);
    }

    private static String encode(DeviceStandIn.Device d, JSONObject json) {
        return Rc4Codec.encodeJsonWithKey(json.toString(), "GLOPT" + d.gid);
    }

    /**
     * Asks the update server (the cloud service the app uses, glook.cloud.url) for a firmware
     * newer than the given one, as the app's own firmware check does; null when there is none.
     */
    private static String[] newerFirmware(String[] current) throws Exception {
        String key = "YOUR_FIRMWARE_KEY";
        JSONObject req = new JSONObject().put("AppCom", Rc4Codec.encodeJsonWithKey(current[0], key))
                .put("SolCom", Rc4Codec.encodeJsonWithKey(current[1], key))
                .put("ReleaseTime", Rc4Codec.encodeJsonWithKey(current[2], key))
                .put("HDVersion", Rc4Codec.encodeJsonWithKey(current[3], key));
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("glook.cloud.url") + "/api/v1/firmware/version").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(req.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            in.transferTo(body);
        }
        JSONObject rsp = new JSONObject(body.toString(StandardCharsets.UTF_8));
        String reply = "COMM_KEY_PLACEHOLDER";
        if (!"1".equals(Rc4Codec.decodeJsonWithKey(rsp.getString("re"), reply))) {
            return null;
        }
        // the offered version names the image as AppCom.SolCom.HDVersion.ReleaseTime
        String[] v = Rc4Codec.decodeJsonWithKey(rsp.getString("version"), reply).split("\\.");
        return new String[] {v[0], v[1], v[3], v[2]};
    }

    /** After writing a new image the device restarts: its channels drop and come back authorized. */
    private static void restartLater(String gid) {
        DeviceStandIn.post(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            for (Object o : NativeSide.CONTEXTS.values()) {
                if (o instanceof ShadowDataChannel && gid.equals(((ShadowDataChannel) o).gid)) {
                    ShadowDataChannel c = (ShadowDataChannel) o;
                    c.event("{\"name\":\"onDisconnected\",\"errcode\":-20}");
                    c.event("{\"name\":\"onConnected\",\"mode\":2,\"ip\":\"127.0.0.1\",\"port\":6000}");
                    c.event("{\"name\":\"onAuthorized\",\"result\":" + (c.authorized ? 1 : -1) + "}");
                }
            }
        });
    }
}
