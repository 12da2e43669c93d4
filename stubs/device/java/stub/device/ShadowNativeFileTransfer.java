// Stands in for the native half of com.jaldezo.libmp3lame.NativeFileTransfer (libnative_sock):
// it fetches a device's log file over the LAN into a local file. The stand-in devices all answer
// at 127.0.0.1 (see ShadowLanSearcher), so the device is the online one at that address whose gid
// the app names the local file after; its log is written from its state (SettingsReplies.log).
package stub.device;

import com.jaldezo.libmp3lame.NativeFileTransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = NativeFileTransfer.class, isInAndroidSdk = false)
public class ShadowNativeFileTransfer {
    @RealObject
    private NativeFileTransfer real;
    private volatile boolean released;

    /** No native library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void start(String serverAddr, String localpath) {
        DeviceStandIn.post(() -> {
            String name = new File(localpath).getName();
            DeviceStandIn.Device found = null;
            for (DeviceStandIn.Device d : DeviceStandIn.DEVICES.values()) {
                if (d.online && "127.0.0.1".equals(serverAddr) && name.startsWith(d.gid)) {
                    found = d;
                }
            }
            if (released) {
                return;
            }
            if (found == null) {
                real.onNativeCallError("connect " + serverAddr + " failed");
                return;
            }
            try (FileOutputStream out = new FileOutputStream(localpath)) {
                out.write(SettingsReplies.log(found).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                real.onNativeCallError(e.toString());
                return;
            }
            real.onNativeCall_DownloadFinished();
        });
    }

    @Implementation
    protected void release() {
        released = true;
    }
}
