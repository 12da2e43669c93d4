// Part of the device stand-in (see DeviceStandIn): what a device does for the live-view screens.
// It records the stream into the file the app names (a small MP4-like file of the frames sent),
// turns its camera for PTZ commands (the last command and the pan/tilt position), keeps its night
// mode and the stream it sends.
package stub.device;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LiveReplies {
    private LiveReplies() {
    }

    /** Live-view state of one device. */
    public static final class Live {
        /** The last PTZ command (GlnkPlayer.sendPTZCmd type) and its position argument; -1 before any. */
        public volatile int lastPtz = -1;
        public volatile int lastPtzArg;
        /** Steps the camera turned: +x right, +y up. */
        public volatile int pan;
        public volatile int tilt;
        /** Night mode (hcSendSetDevNightModeReq): mode, key, reverse. */
        public volatile int nightMode;
        public volatile int nightKey;
        /** The stream the device sends (431: 7 main/HD, 6 sub/SD); 0 before any switch. */
        public volatile int streamType;
        /** Files the device stream was recorded into, in order. */
        public final java.util.List<String> recordings = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    static final Map<String, Live> LIVE = new ConcurrentHashMap<>();

    public static Live of(String gid) {
        return LIVE.computeIfAbsent(gid, g -> new Live());
    }

    /** The request types this file answers (see DeviceStandIn.REPLIES). */
    static void register() {
        // 431 stream switch: {short channel, short 0, int stream type}; the device takes it and acknowledges
        DeviceStandIn.REPLIES.put(431, (d, data) -> {
            of(d.gid).streamType = DeviceStandIn.leInt(data, 4);
            return DeviceStandIn.le(1);
        });
    }

    /** Recording: the file gets a header and the frames the device streams while it is open. */
    static int startRecord(ShadowDataChannel channel, String path) {
        DeviceStandIn.Device d = DeviceStandIn.get(channel.gid);
        if (d == null || !channel.authorized || channel.released) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(path.trim())) {
            out.write(new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
            for (int i = 0; i < ShadowGlnkPlayer.FRAMES; i++) {
                out.write(new byte[] {0, 0, 0, 1, (byte) (i == 0 ? 0x65 : 0x41)});
            }
        } catch (IOException e) {
            return -1;
        }
        of(d.gid).recordings.add(path.trim());
        return 0;
    }

    /** A PTZ command: 9 up, 10 down, 11 left, 12 right turn the camera one step; 0 stops; others are recorded only. */
    static int ptz(ShadowDataChannel channel, int type, int arg) {
        DeviceStandIn.Device d = DeviceStandIn.get(channel.gid);
        if (d == null || !channel.authorized || channel.released) {
            return -1;
        }
        Live l = of(d.gid);
        l.lastPtz = type;
        l.lastPtzArg = arg;
        switch (type) {
            case 9: l.tilt++; break;
            case 10: l.tilt--; break;
            case 11: l.pan--; break;
            case 12: l.pan++; break;
            default: break;
        }
        DeviceStandIn.post(() -> channel.event("{\"name\":\"onPtzCtrlRsp\",\"nResult\":1,\"nReserse\":" + type + "}"));
        return 0;
    }

    static int nightModeGet(ShadowDataChannel channel) {
        Live l = of(channel.gid);
        DeviceStandIn.post(() -> channel.event("{\"name\":\"onHcNightModeGetRsp\",\"nMode\":" + l.nightMode
                + ",\"nKey\":" + l.nightKey + ",\"nReverse\":0}"));
        return channel.authorized ? 0 : -1;
    }

    static int nightModeSet(ShadowDataChannel channel, int mode, int key) {
        if (!channel.authorized || channel.released) {
            return -1;
        }
        Live l = of(channel.gid);
        l.nightMode = mode;
        l.nightKey = key;
        DeviceStandIn.post(() -> channel.event("{\"name\":\"onHcNightModeSetRsp\",\"nResult\":1,\"nReverse\":0}"));
        return 0;
    }
}
