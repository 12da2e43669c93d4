// Stands in for the native half of glnk.media.GlnkPlayer (libglnkav): once its DataChannel is
// authorized, the stand-in device sends the stream format and a few generated video frames; each
// frame reaches the channel listener (onVideoData) and, "decoded", the GlnkAViewRender bitmap.
package stub.device;

import android.graphics.Bitmap;
import android.graphics.Color;

import glnk.client.DataChannel;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = GlnkPlayer.class, isInAndroidSdk = false)
public class ShadowGlnkPlayer {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;
    public static final int FRAMES = 3;
    /** Colour of generated frame i (0-based); plain colours survive the RGB_565 frame bitmap. */
    public static int colorOf(int i) {
        return new int[] {Color.RED, Color.GREEN, Color.BLUE}[i % 3];
    }

    @RealObject
    private GlnkPlayer real;
    volatile ShadowGlnkAViewRender render;

    @Implementation
    protected void native_setup(Object ref) {
        NativeSide.attach(real, this);
    }

    @Implementation
    protected void native_setDataChannel(long ctx) {
        Object channel = NativeSide.CONTEXTS.get(ctx);
        if (channel instanceof ShadowDataChannel) {
            ((ShadowDataChannel) channel).player = this;
        }
    }

    @Implementation
    protected void native_setViewRender(long ctx) {
        Object r = NativeSide.CONTEXTS.get(ctx);
        render = r instanceof ShadowGlnkAViewRender ? (ShadowGlnkAViewRender) r : null;
    }

    /** The SD playback position (SdPlayback), milliseconds of the day. */
    @Implementation
    protected int native_getCurTimestamp() {
        return SdPlayback.position(this);
    }

    @Implementation
    protected void native_release() {
        render = null;
        NativeSide.detach(real);
    }

    /** Runs on the device thread after the channel was authorized. */
    void stream(ShadowDataChannel channel) {
        NativeSide.callback(DataChannel.class, "onStreamInfoCallBack", channel.ref,
                DeviceStandIn.le(96, WIDTH, HEIGHT, 15, 0, 8000, 1, 16));
        channel.event("{\"name\":\"onStartStreamRsp\",\"nResult\":1}");
        Bitmap bitmap = null;
        for (int i = 0; i < FRAMES && !channel.released; i++) {
            byte[] frame = new byte[64];
            frame[3] = 1;
            frame[4] = (byte) (i == 0 ? 0x65 : 0x41); // H.264 IDR slice, then P slices
            NativeSide.callback(DataChannel.class, "onAVStreamCallBack", channel.ref, frame, 2, i, i * 66, i == 0 ? 1 : 0);
            ShadowGlnkAViewRender r = render;
            if (r != null) {
                if (bitmap == null) {
                    bitmap = (Bitmap) NativeSide.callback(GlnkAViewRender.class, "prepareBitmap", r.ref, WIDTH, HEIGHT);
                    NativeSide.callback(GlnkAViewRender.class, "postEventFromNative", r.ref, 0, WIDTH, HEIGHT, null);
                }
                bitmap.eraseColor(colorOf(i));
                NativeSide.callback(GlnkAViewRender.class, "postRender", r.ref, bitmap);
            }
        }
    }
}
