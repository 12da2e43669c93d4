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

    /** The running service, to which a device that comes online later (it joined the Wi-Fi) is reported. */
    private static volatile ShadowGlnkService live;

    /**
     * The device comes online and the running service hears it in the same step of the device's
     * thread, so a LAN search (a later step) finds it only once the service knows it is online.
     */
    static void report(DeviceStandIn.Device d) {
        DeviceStandIn.post(() -> {
            d.online = true;
            ShadowGlnkService s = live;
            if (s != null) {
                s.tell(d);
            }
        });
    }

    @Implementation
    protected void native_setup(Object weakThiz) {
        live = this;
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
                DeviceStandIn.post(() -> tell(d));
            }
        }
        return 0;
    }

    /** The device's status (and, online, its abilities) as the SDK's events. */
    private void tell(DeviceStandIn.Device d) {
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
