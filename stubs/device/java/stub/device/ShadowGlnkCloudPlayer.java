// Stands in for the native half of glnk.media.GlnkCloudPlayer (libglnkav): it joins a cloud stream
// (ShadowGlnkCloudAVStream) to the renderer its frames are drawn into, and reports the stream's
// position.
package stub.device;

import glnk.media.GlnkCloudPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = GlnkCloudPlayer.class, isInAndroidSdk = false)
public class ShadowGlnkCloudPlayer {
    @RealObject
    private GlnkCloudPlayer real;
    volatile ShadowGlnkAViewRender render;
    private volatile ShadowGlnkCloudAVStream stream;

    @Implementation
    protected void native_setup(Object ref) {
        NativeSide.attach(real, this);
    }

    @Implementation
    protected void native_release() {
        render = null;
        NativeSide.detach(real);
    }

    @Implementation
    protected void native_setViewRender(long ctx) {
        Object r = NativeSide.CONTEXTS.get(ctx);
        render = r instanceof ShadowGlnkAViewRender ? (ShadowGlnkAViewRender) r : null;
    }

    @Implementation
    protected void native_setCloudAVStream(long ctx) {
        Object s = NativeSide.CONTEXTS.get(ctx);
        if (s instanceof ShadowGlnkCloudAVStream) {
            stream = (ShadowGlnkCloudAVStream) s;
            stream.player = this;
        }
    }

    @Implementation
    protected int native_start() {
        return 0;
    }

    @Implementation
    protected int native_getCurTimestamp() {
        ShadowGlnkCloudAVStream s = stream;
        return s == null ? 0 : s.position();
    }
}
