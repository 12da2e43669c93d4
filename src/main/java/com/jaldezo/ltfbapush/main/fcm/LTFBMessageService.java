/*
 * Firebase messaging service whose subclasses receive FCM data payloads through
 * onLTFcmMessageReceived. Incoming data is logged, with message_content decoded for the log when
 * the parse type is on. It is forwarded only if the data map is non-empty and the FCM channel is
 * still open. New tokens are broadcast locally to FcmPushService's receiver, cached and signalled
 * to LTFBAPushService.
 */
package com.jaldezo.ltfbapush.main.fcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldezo.ltfbapush.main.LTFBAConfigure;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.ltfbapush.util.SharePrefsUtils;
import com.jaldezo.ltfbapush.util.ULog;

import java.util.Map;

public abstract class LTFBMessageService extends FirebaseMessagingService {

    private final static String TAG = "LTFBMessageService";

    protected abstract void onLTFcmMessageReceived(Context context, Map<String, String> extraMap);

    /**
     * 收到FCM消息时回调，解析并转交给子类处理
     *
     * @param remoteMessage
     *            包含收到的消息的数据
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getNotification() != null) {

            ULog.d(TAG, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
            ULog.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        String from = remoteMessage.getFrom();

        Map<String, String> extraMap = remoteMessage.getData();
        String ltMessageID = extraMap.get("LTMessageID");
        String messageContent = extraMap.get("message_content");
        // 没有message_content的消息不做解码
        int length = messageContent != null ? messageContent.split("\\|").length : 0;
        String pushBody = messageContent;
        // pushBody is used only for logging; the subclass receives the undecoded extraMap.
        if (length == 1 && SharePrefsUtils.isJsonParseType(this)) {
            pushBody = new String(Base64.decode(messageContent, Base64.DEFAULT));
        }
        ULog.d(TAG, "LTFBMessageService from: " + from);
        ULog.d(TAG, "LTFBMessageService ltMessageID：" + ltMessageID);
        ULog.d(TAG, "LTFBMessageService pushBody：" + pushBody);

        // Notification-only messages with an empty data map never reach the subclass.
        if (extraMap.size() > 0) {

            // FcmPushService clears this flag when Play services or the FCM service is
            // unavailable.
            if (!LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL) {//如果关闭了FCM通道就不需要处理了
                return;
            }

            onLTFcmMessageReceived(this, extraMap);
        }
    }

    /**
     * 收到新的FCM注册码时回调，缓存并广播该注册码
     *
     * @param token
     *            新产生的设备注册码
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        ULog.d(TAG, "FCM onNewToken : " + token);
        if (!TextUtils.isEmpty(token)) {

            // When FcmPushService's receiver is registered, it also caches and signals, so the
            // lock can be notified twice for one token.
            Intent intent = new Intent(FcmPushService.REFRESH_TOKEN_FROM_FIREBASE);
            intent.putExtra("FCM_TOKEN", token);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            SharePrefsUtils.setFcmTokenCache(this, token);
            LTFBAPushService.notifyFcmLock();
        }
        ULog.d(TAG, "Refreshed token: " + token);
    }

    @Override
    public void onDeletedMessages() {
        // Only delegates to the superclass; subclasses get no callback for deleted messages.
        super.onDeletedMessages();
    }
}
