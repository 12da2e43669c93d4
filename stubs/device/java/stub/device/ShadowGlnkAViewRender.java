// Stands in for the native half of glnk.media.GlnkAViewRender (libglnkav): a renderer context that
// the stand-in player (ShadowGlnkPlayer) draws its generated frames into.
package stub.device;

import glnk.media.GlnkAViewRender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = GlnkAViewRender.class, isInAndroidSdk = false)
public class ShadowGlnkAViewRender {
    @RealObject
    private GlnkAViewRender real;
    Object ref;

    @Implementation
    protected void native_setup(Object ref) {
        this.ref = ref;
        NativeSide.attach(real, this);
    }

    @Implementation
    protected void native_release() {
        NativeSide.detach(real);
    }
}
