// Stands in for the native half of glnk.cloud.GlnkCloudAVStream (libglnkav), the cloud storage's
// stream of a device's recordings (part of the device stand-in, see DeviceStandIn). The
// recordings a device put into the cloud are held here by gid (store). setMetaData names the device
// and day; start searches that day (onCloudPeriodCount, one onCloudPeriodTime a recording,
// onSearchEnds: 404 for none) and plays the first recording not over at the position that seekTo
// set (midnight if none), within the interval setPlayInterval set: the stream format, then a few
// frames one second apart that show their time as SdPlayback.draw does; past the last recording it
// sends onEnds with CloudErrCode.CLOUDPLAY_ERR_ERR_NO_RS. seekTo while playing plays from there;
// pause holds, resume goes on.
package stub.device;

import android.graphics.Bitmap;

import glnk.cloud.GlnkCloudAVStream;
import glnk.media.GlnkAViewRender;
import glnk.util.CloudErrCode;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = GlnkCloudAVStream.class, isInAndroidSdk = false)
public class ShadowGlnkCloudAVStream {
    /** Cloud recordings by gid: {year, month, day, hour, minute, second, length in s}. */
    private static final Map<String, List<int[]>> CLOUD = new ConcurrentHashMap<>();

    /** The device uploads a recording to its cloud storage. */
    public static void store(String gid, int year, int month, int day, int hour, int minute, int second, int seconds) {
        CLOUD.computeIfAbsent(gid, g -> new CopyOnWriteArrayList<>()).add(new int[] {year, month, day, hour, minute, second, seconds});
    }

    @RealObject
    private GlnkCloudAVStream real;
    private Object ref;
    private String gid;
    private int year;
    private int month;
    private int day;
    private int from;
    private int to = 24 * 3600;
    private volatile int position;
    private volatile boolean started;
    private volatile boolean paused;
    private volatile boolean released;
    /** The player that renders this stream (GlnkCloudPlayer). */
    volatile ShadowGlnkCloudPlayer player;

    @Implementation
    protected void native_setup(Object ref) {
        this.ref = ref;
        NativeSide.attach(real, this);
    }

    @Implementation
    protected void native_release() {
        released = true;
        NativeSide.detach(real);
    }

    @Implementation
    protected int native_setMetaData(byte[] deviceName, int channel, byte[] recDate) {
        String date = new String(recDate);
        if (date.length() != 8) {
            return -1;
        }
        gid = new String(deviceName);
        year = Integer.parseInt(date.substring(0, 4));
        month = Integer.parseInt(date.substring(4, 6));
        day = Integer.parseInt(date.substring(6, 8));
        return 0;
    }

    @Implementation
    protected int native_setPlayInterval(int begHour, int begMin, int begSec, int endHour, int endMin, int endSec) {
        from = begHour * 3600 + begMin * 60 + begSec;
        to = endHour * 3600 + endMin * 60 + endSec;
        return 0;
    }

    @Implementation
    protected int native_seekTo(int hour, int minute, int second) {
        position = hour * 3600 + minute * 60 + second;
        if (started) {
            DeviceStandIn.post(this::play);
        }
        return 0;
    }

    @Implementation
    protected int native_start() {
        started = true;
        DeviceStandIn.post(() -> {
            List<int[]> day = recordings();
            event("onCloudPeriodCount", "nCount", day.size());
            for (int[] r : day) {
                int end = r[3] * 3600 + r[4] * 60 + r[5] + r[6];
                event("onCloudPeriodTime", "nBegHour", r[3], "nBegMin", r[4], "nBegSec", r[5],
                        "nEndHour", end / 3600, "nEndMin", end / 60 % 60, "nEndSec", end % 60);
            }
            event("onSearchEnds", "result", day.isEmpty() ? 404 : 200);
            NativeSide.callback(GlnkCloudAVStream.class, "onStreamInfoCallBack", ref,
                    DeviceStandIn.le(96, ShadowGlnkPlayer.WIDTH, ShadowGlnkPlayer.HEIGHT, 15, 0, 8000, 1, 16));
            play();
        });
        return 0;
    }

    @Implementation
    protected void native_pausePlay() {
        paused = true;
    }

    @Implementation
    protected void native_resumePlay() {
        paused = false;
        position++;
        DeviceStandIn.post(this::play);
    }

    /** Thumbnails of events live on the cloud service that the app is pointed at. */
    @Implementation
    protected String native_cloudPicPathToUrl(String picPath, String picOrVideo) {
        String cloud = System.getProperty("glook.cloud.url");
        return cloud == null || picOrVideo == null || picOrVideo.isEmpty() ? "" : cloud + "/cloud/" + picPath + "/" + picOrVideo;
    }

    /** Milliseconds of the day of the frame last shown. */
    int position() {
        return position * 1000;
    }

    private List<int[]> recordings() {
        List<int[]> day = new java.util.ArrayList<>();
        for (int[] r : CLOUD.getOrDefault(gid, new CopyOnWriteArrayList<>())) {
            int start = r[3] * 3600 + r[4] * 60 + r[5];
            if (r[0] == year && r[1] == month && r[2] == this.day && start < to && start + r[6] > from) {
                day.add(r);
            }
        }
        day.sort((a, b) -> (a[3] * 3600 + a[4] * 60 + a[5]) - (b[3] * 3600 + b[4] * 60 + b[5]));
        return day;
    }

    /** Frames of the recording at the position (or the next one), one second apart. */
    private void play() {
        int[] found = null;
        for (int[] r : recordings()) {
            if (r[3] * 3600 + r[4] * 60 + r[5] + r[6] > Math.max(position, from)) {
                found = r;
                break;
            }
        }
        if (found == null) {
            event("onEnds", "result", CloudErrCode.CLOUDPLAY_ERR_ERR_NO_RS);
            return;
        }
        int start = found[3] * 3600 + found[4] * 60 + found[5];
        position = Math.max(Math.max(position, from), start);
        ShadowGlnkCloudPlayer p = player;
        ShadowGlnkAViewRender r = p == null ? null : p.render;
        Bitmap bitmap = r == null ? null : ReflectionHelpers.getField(((WeakReference<?>) r.ref).get(), "mCanvasBitmap");
        if (r != null && bitmap == null) {
            bitmap = (Bitmap) NativeSide.callback(GlnkAViewRender.class, "prepareBitmap", r.ref,
                    ShadowGlnkPlayer.WIDTH, ShadowGlnkPlayer.HEIGHT);
            NativeSide.callback(GlnkAViewRender.class, "postEventFromNative", r.ref, 0, ShadowGlnkPlayer.WIDTH, ShadowGlnkPlayer.HEIGHT, null);
        }
        for (int i = 0; i < SdPlayback.FRAMES && !released && !paused; i++) {
            if (i > 0) {
                position++;
            }
            byte[] frame = new byte[64];
            frame[3] = 1;
            frame[4] = (byte) (i == 0 ? 0x65 : 0x41);
            NativeSide.callback(GlnkCloudAVStream.class, "onAVStreamCallBack", ref, frame, 2, i, position * 1000, i == 0 ? 1 : 0);
            if (bitmap != null) {
                SdPlayback.draw(bitmap, position);
                NativeSide.callback(GlnkAViewRender.class, "postRender", r.ref, bitmap);
            }
        }
    }

    /** An event named so, with its values by name. */
    private void event(String name, Object... values) {
        if (released) {
            return;
        }
        try {
            JSONObject json = new JSONObject().put("name", name);
            for (int i = 0; i < values.length; i += 2) {
                json.put((String) values[i], values[i + 1]);
            }
            NativeSide.callback(GlnkCloudAVStream.class, "onCmdMsgCallBack", ref, json.toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
