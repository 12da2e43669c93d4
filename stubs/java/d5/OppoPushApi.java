// Stands in for the OPPO push SDK (obfuscated package d5), which is not served: it supports only
// OPPO phones; registering there gives this phone a registration id through the callback.
package d5;

import android.content.Context;
import android.os.Build;

import e5.OppoPushCallback;

import java.util.UUID;

public class OppoPushApi {
    private static boolean initialized;

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    public static boolean isSupported(Context context) {
        return initialized && "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void register(Context context, String appKey, String appSecret, OppoPushCallback callback) {
        // This calls back at once with a random id; the real SDK registers with its server first.
        callback.onRegister(0, UUID.randomUUID().toString().replace("-", ""));
    }
}
