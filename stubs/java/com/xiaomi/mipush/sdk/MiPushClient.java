// Stands in for the Xiaomi push SDK (MiPush), which is not served: registering gives this phone a
// registration id, reported to the app's PushMessageReceiver as the register command's result, as
// the SDK does; notifications it shows are cleared by id.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static String regId;

    /**
     * The id is a local random UUID, reported at once as a success; the real SDK gets it from its
     * push server.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, Arrays.asList(regId), 0L, "");
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.KEY_COMMAND, result);
        context.sendBroadcast(intent);
    }

    /** The registration id, once registered; null before. */
    public static String getRegId(Context context) {
        return regId;
    }

    public static void clearNotification(Context context, int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }
}
