// Part of the device stand-in (see DeviceStandIn): SD-card playback on one DataChannel, the native
// half of GlnkPlayer.pbPlay/pbPause/pbResume/pbSeekto and getCurrentPosition. Play and seek take
// the first recording on the SD card (Device.records) of the requested day that is not over at the
// requested time, answer onPBPlayRsp with its length and stream a few frames of it from that time
// (from its start when the time falls before it), one second apart; each frame shows its recording
// time in its colours (draw). At the recording's end the device sends onPBEnds. Pause holds the
// position; resume streams on from it. Releasing the channel stops it.
package stub.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import glnk.client.DataChannel;
import glnk.media.GlnkAViewRender;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

public final class SdPlayback {
    private SdPlayback() {
    }

    /** Frames the device sends for each play, seek or resume. */
    public static final int FRAMES = 3;

    /** What one channel plays: the day, the recording, the position (second of the day), paused. */
    private static final class Session {
        int[] record;
        int second;
        boolean paused;
        boolean ended;
    }

    private static final Map<ShadowDataChannel, Session> SESSIONS = new ConcurrentHashMap<>();

    /**
     * Draws the frame recorded at that time of day: the upper half shows hour and minute as red
     * and green, the lower half the second as green, each one step of the RGB_565 frame bitmap's
     * 5-bit red and 6-bit green.
     */
    static void draw(Bitmap frame, int second) {
        frame.eraseColor(Color.rgb(Math.round(second / 3600 * 255 / 31f), Math.round(second / 60 % 60 * 255 / 63f), 0));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(0, Math.round(second % 60 * 255 / 63f), 0));
        new Canvas(frame).drawRect(0, frame.getHeight() / 2f, frame.getWidth(), frame.getHeight(), paint);
    }

    /** The time of day (seconds) a frame was recorded at (see draw). */
    public static int secondOf(Bitmap frame) {
        int hm = frame.getPixel(1, 1);
        int s = frame.getPixel(1, frame.getHeight() - 2);
        return Math.round(Color.red(hm) * 31 / 255f) * 3600 + Math.round(Color.green(hm) * 63 / 255f) * 60
                + Math.round(Color.green(s) * 63 / 255f);
    }

    /** pbPlay(usercount, channel, year, month, day, hour, minute, second) as GlnkPlayer passes it. */
    static void play(ShadowDataChannel channel, int year, int month, int day, int hour, int minute, int second) throws Exception {
        Session s = new Session();
        SESSIONS.put(channel, s);
        if (!seek(channel, s, year, month, day, hour * 3600 + minute * 60 + second)) {
            channel.event("{\"name\":\"onPBEnds\",\"reverse\":0}");
            return;
        }
        channel.event(new JSONObject().put("name", "onPBPlayRsp").put("result", 1).put("fileDuration", s.record[6]).toString());
        stream(channel, s);
    }

    static void seekTo(ShadowDataChannel channel, int year, int month, int day, int hour, int minute, int second) throws Exception {
        Session s = SESSIONS.get(channel);
        if (s == null) {
            return;
        }
        boolean found = seek(channel, s, year, month, day, hour * 3600 + minute * 60 + second);
        channel.event(new JSONObject().put("name", "onPBCtrlRsp").put("result", found ? 1 : 0).put("nCtrlCmd", 3).toString());
        if (!found) {
            channel.event("{\"name\":\"onPBEnds\",\"reverse\":0}");
        } else if (!s.paused) {
            stream(channel, s);
        }
    }

    static void pause(ShadowDataChannel channel, boolean pause) throws Exception {
        Session s = SESSIONS.get(channel);
        channel.event(new JSONObject().put("name", "onPBCtrlRsp").put("result", s == null ? 0 : 1).put("nCtrlCmd", pause ? 1 : 2).toString());
        if (s == null || s.paused == pause) {
            return;
        }
        s.paused = pause;
        if (!pause && !s.ended) {
            s.second++;
            stream(channel, s);
        }
    }

    /** Milliseconds of the day of the frame last shown on the player's channel, 0 before any. */
    static int position(ShadowGlnkPlayer player) {
        for (Map.Entry<ShadowDataChannel, Session> e : SESSIONS.entrySet()) {
            if (e.getKey().player == player && e.getValue().record != null) {
                return e.getValue().second * 1000;
            }
        }
        return 0;
    }

    static void release(ShadowDataChannel channel) {
        SESSIONS.remove(channel);
    }

    /** Puts the session on the first recording of that day not over at that second; false if none. */
    private static boolean seek(ShadowDataChannel channel, Session s, int year, int month, int day, int second) {
        int[] found = null;
        for (int[] r : DeviceStandIn.get(channel.gid).records) {
            int start = r[3] * 3600 + r[4] * 60 + r[5];
            if (r[0] == year && r[1] == month && r[2] == day && start + r[6] > second
                    && (found == null || start < found[3] * 3600 + found[4] * 60 + found[5])) {
                found = r;
            }
        }
        if (found == null) {
            return false;
        }
        s.record = found;
        s.second = Math.max(second, found[3] * 3600 + found[4] * 60 + found[5]);
        s.ended = false;
        return true;
    }

    /** Sends FRAMES frames from the session's position on, one second apart, up to the recording's end. */
    private static void stream(ShadowDataChannel channel, Session s) {
        int end = s.record[3] * 3600 + s.record[4] * 60 + s.record[5] + s.record[6];
        ShadowGlnkPlayer player = channel.player;
        ShadowGlnkAViewRender r = player == null ? null : player.render;
        // the renderer's frame bitmap, made once for the stream (a new one would recycle the shown one)
        Bitmap bitmap = r == null ? null : ReflectionHelpers.getField(((WeakReference<?>) r.ref).get(), "mCanvasBitmap");
        if (r != null && bitmap == null) {
            bitmap = (Bitmap) NativeSide.callback(GlnkAViewRender.class, "prepareBitmap", r.ref,
                    ShadowGlnkPlayer.WIDTH, ShadowGlnkPlayer.HEIGHT);
        }
        for (int i = 0; i < FRAMES && !channel.released && !s.paused; i++) {
            if (i > 0) {
                s.second++;
            }
            byte[] frame = new byte[64];
            frame[3] = 1;
            frame[4] = (byte) (i == 0 ? 0x65 : 0x41);
            NativeSide.callback(DataChannel.class, "onAVStreamCallBack", channel.ref, frame, 2, i, s.second * 1000, i == 0 ? 1 : 0);
            if (bitmap != null) {
                draw(bitmap, s.second);
                NativeSide.callback(GlnkAViewRender.class, "postRender", r.ref, bitmap);
            }
            if (s.second + 1 >= end) {
                s.ended = true;
                channel.event("{\"name\":\"onPBEnds\",\"reverse\":0}");
                return;
            }
        }
    }
}
