// Part of the device stand-in (see DeviceStandIn): the two-way video call of a doorbell. The phone
// opens its video (the device takes H.264 of the codec GlnkDoubleVideo names, 264) and its audio
// (the device plays the phone's microphone, as talk) on a data channel; while the video is open the
// device receives the phone's camera frames and counts them, reading each as the codec stand-in
// (com.jaldezo.ltcodec) sends it: frame number, width, height and lens.
package stub.device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class VideoCallReplies {
    private VideoCallReplies() {
    }

    /** A device's side of the call: what is open, and the phone's frames it received. */
    public static final class Call {
        public volatile boolean video;
        public volatile boolean audio;
        public volatile int frames;
        public volatile int keyFrames;
        public volatile int width;
        public volatile int height;
        /** The lens of the last frame (0 back, 1 front). */
        public volatile int lens = -1;
    }

    static final Map<String, Call> CALLS = new ConcurrentHashMap<>();

    public static Call call(String gid) {
        return CALLS.computeIfAbsent(gid, g -> new Call());
    }

    /** GlnkDoubleVideo hands codec, frame rate, height and width in the request's four values. */
    static String openVideo(DeviceStandIn.Device d, int codec, int frameRate, int height, int width) throws Exception {
        boolean ok = codec == 264;
        call(d.gid).video = ok;
        return new JSONObject().put("name", "onDoubleVideoOpenRspCallBack").put("pResult", ok ? "success" : "fail").toString();
    }

    static String closeVideo(DeviceStandIn.Device d) throws Exception {
        call(d.gid).video = false;
        return new JSONObject().put("name", "onDoubleVideoCloseRspCallBack").put("pResult", "success").toString();
    }

    /** The device plays the phone's microphone (its talkBytes) at 8 kHz mono until the audio closes. */
    static String openAudio(DeviceStandIn.Device d) throws Exception {
        call(d.gid).audio = true;
        return new JSONObject().put("name", "onDoubleAudioOpenRspCallBack").put("pResult", "success")
                .put("nSampleRate", 8000).put("nChnNumber", 1).toString();
    }

    static String closeAudio(DeviceStandIn.Device d) throws Exception {
        call(d.gid).audio = false;
        return new JSONObject().put("name", "onDoubleAudioCloseRspCallBack").put("pResult", "success").toString();
    }

    /** One camera frame from the phone: taken (0) only while the video is open. */
    static int frame(DeviceStandIn.Device d, byte[] data, int frameType) {
        Call c = call(d.gid);
        if (!c.video || data.length < 16) {
            return -1;
        }
        c.frames++;
        if (frameType == 1) {
            c.keyFrames++;
        }
        c.width = DeviceStandIn.leInt(data, 4);
        c.height = DeviceStandIn.leInt(data, 8);
        c.lens = DeviceStandIn.leInt(data, 12);
        return 0;
    }
}
