// Stands in for the native half of glnk.client.GlnkFeatureAuth (libglnkav): the device cloud's face
// feature task. doTask takes a captured JPEG for a gid; a picture that decodes is stored under a
// new path of that device's cloud storage and answered with result 1 and that path, anything else
// with result 0. The answer comes on the stand-in's own thread through onFeatureAuthResult.
package stub.device;

import glnk.client.GlnkFeatureAuth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = GlnkFeatureAuth.class, isInAndroidSdk = false)
public class ShadowGlnkFeatureAuth {
    /** Face pictures stored by the feature task, by cloud path. */
    public static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    @RealObject
    private GlnkFeatureAuth real;

    @Implementation
    protected void native_setup(Object weakThiz) {
        NativeSide.attach(real, this);
    }

    @Implementation
    protected int native_doTask(byte[] jpeg, String gid) {
        DeviceStandIn.post(() -> {
            boolean picture = jpeg != null && android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length) != null;
            String path = "";
            if (picture) {
                path = "face/" + gid + "/" + NEXT.getAndIncrement() + ".jpg";
                PICTURES.put(path, jpeg);
            }
            ReflectionHelpers.callInstanceMethod(real, "onFeatureAuthResult",
                    ClassParameter.from(int.class, picture ? 1 : 0), ClassParameter.from(int.class, picture ? 200 : 400),
                    ClassParameter.from(String.class, path));
        });
        return 0;
    }

    @Implementation
    protected void native_release() {
        NativeSide.detach(real);
    }
}
