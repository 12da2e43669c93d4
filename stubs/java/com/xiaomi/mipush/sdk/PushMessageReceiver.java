// Stands in for the Xiaomi push SDK (MiPush), which is not served: the receiver the SDK broadcasts
// to (action com.xiaomi.mipush.RECEIVE_MESSAGE). A message arrives as KEY_MESSAGE with its kind
// (KEY_TYPE: pass-through, notification arrived, notification clicked); a command result as
// KEY_COMMAND, handed to both result callbacks as the SDK does for register.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";
    public static final String KEY_TYPE = "message_type";
    public static final int TYPE_PASS_THROUGH = 0;
    public static final int TYPE_NOTIFICATION_ARRIVED = 1;
    public static final int TYPE_NOTIFICATION_CLICKED = 2;

    @Override
    public final void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE);
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(KEY_COMMAND);
        if (message != null) {
            switch (intent.getIntExtra(KEY_TYPE, TYPE_PASS_THROUGH)) {
                case TYPE_NOTIFICATION_ARRIVED:
                    onNotificationMessageArrived(context, message);
                    break;
                case TYPE_NOTIFICATION_CLICKED:
                    onNotificationMessageClicked(context, message);
                    break;
                default:
                    onReceivePassThroughMessage(context, message);
                    break;
            }
        } else if (command != null) {
            onCommandResult(context, command);
            // Every command result reaches onReceiveRegisterResult here, not only register's as in
            // the real SDK, so overrides must check getCommand themselves.
            onReceiveRegisterResult(context, command);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    /**
     * This stub never calls it; the real SDK calls it when the app lacks permissions the SDK
     * needs.
     */
    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
