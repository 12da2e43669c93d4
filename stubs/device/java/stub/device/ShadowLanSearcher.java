// Stands in for the native half of glnk.client.LanSearcher (libglnkav): a LAN search finds every
// online stand-in device (DeviceStandIn), at 127.0.0.1, then reports the search finished.
package stub.device;

import glnk.client.LanSearcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = LanSearcher.class, isInAndroidSdk = false)
public class ShadowLanSearcher {
    /** The port the stand-in devices answer on. */
    public static final int PORT = 6000;

    @RealObject
    private LanSearcher real;
    private volatile boolean released;

    @Implementation
    protected void native_setup(Object ref) {
        NativeSide.attach(real, this);
    }

    @Implementation
    protected int native_start(int nType) {
        DeviceStandIn.post(() -> {
            for (DeviceStandIn.Device d : DeviceStandIn.DEVICES.values()) {
                if (d.online && !released) {
                    ReflectionHelpers.callInstanceMethod(real, "onLanSearchResult",
                            ClassParameter.from(String.class, d.gid), ClassParameter.from(String.class, "127.0.0.1"),
                            ClassParameter.from(int.class, PORT), ClassParameter.from(int.class, nType));
                }
            }
            if (!released) {
                ReflectionHelpers.callInstanceMethod(real, "onLanSearchFinish");
            }
        });
        return 0;
    }

    @Implementation
    protected void native_release() {
        released = true;
        NativeSide.detach(real);
    }
}
