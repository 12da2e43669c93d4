// Stands in for the native half of glnk.service.GlnkService (libglnkav): init/start succeed, added
// gids that are stand-in devices (DeviceStandIn) are reported online through dev_status events.
package stub.device;

import glnk.service.GlnkService;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = GlnkService.class, isInAndroidSdk = false)
public class ShadowGlnkService {
    /** Online state as the SDK reports it (1..3 online; 2 = P2P). */
    static final int ONLINE = 2;

    @RealObject
    private GlnkService real;
    Object ref;

    @Implementation
    protected void native_setup(Object weakThiz) {
        ref = weakThiz;
        NativeSide.attach(real, this);
    }

    @Implementation
    protected int native_init(android.content.Context context) {
        return 0;
    }

    @Implementation
    protected int native_start() {
        return 0;
    }

    @Implementation
    protected int native_addGID(String gids) {
        for (String gid : gids.split(",")) {
            DeviceStandIn.Device d = DeviceStandIn.get(gid.trim());
            if (d != null) {
                DeviceStandIn.post(() -> {
                    try {
                        JSONObject ev = new JSONObject().put("name", "dev_status").put("gid", d.gid)
                                .put("status", d.online ? ONLINE : 0);
                        NativeSide.callback(GlnkService.class, "postEventFromNative", ref, ev.toString());
                        if (d.online && d.ability.length() > 0) {
                            JSONObject ab = new JSONObject().put("name", "onDevAbilityCallBack").put("pGid", d.gid)
                                    .put("pDevFuncList", d.ability.toString());
                            NativeSide.callback(GlnkService.class, "postEventFromNative", ref, ab.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
        return 0;
    }

    @Implementation
    protected int native_getStateByDevId(String gid) {
        DeviceStandIn.Device d = DeviceStandIn.get(gid);
        return d != null && d.online ? ONLINE : 0;
    }

    /** The stand-in's own build, shown where the app reports the SDK's version. */
    @Implementation
    protected String native_getGlnkBuildDate() {
        return "stand-in";
    }

    @Implementation
    protected void native_release() {
        NativeSide.detach(real);
    }
}
