/*
 * Base receiver for MiPush SDK callbacks; subclasses extend it by implementing three abstract
 * hooks. Pass-through, arrived and clicked messages all go through AnalyticInformation, which
 * reads the extras, may Base64-decode the body and records it in the shared greenDAO message
 * table. A hook is called only when a non-empty body comes back, so a message ID already stored
 * reaches the subclass once. A successful register command caches a result string and signals
 * LTFBAPushService. Arrived and clicked notifications are then removed.
 */
package com.jaldezo.ltfbapush.main.XiaoMi;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.jaldezo.ltfbapush.main.LTFBAPushApplication;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.ltfbapush.main.dbcache.LTPushMessageEntity;
import com.jaldezo.ltfbapush.main.greendao.LTPushMessageEntityDao;
import com.jaldezo.ltfbapush.util.SharePrefsUtils;
import com.jaldezo.ltfbapush.util.ULog;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public abstract  class  LTMiMessageReceiver  extends PushMessageReceiver {

    private static final String TAG = "LTMiMessageReceiver";

    //内部过滤
    private String AnalyticInformation(Context context, MiPushMessage message) {
        String pushBody = null;
        Map<String, String> extra = message.getExtra();
        String strLTMessageID = extra.get("LTMessageID");
        pushBody = extra.get("message_content");
        // A single part after splitting on '|', with the JSON-parse preference on, marks a Base64
        // body.
        String[] strings = pushBody.split("\\|");
        if (strings.length == 1 && SharePrefsUtils.isJsonParseType(context)) {
            pushBody = new String(Base64.decode(pushBody, Base64.DEFAULT));
        }
        ULog.d(TAG, "LTMiMessageReceiver ltMessageID：" + strLTMessageID);
        ULog.d(TAG, "LTMiMessageReceiver pushBody：" + pushBody);

        /**
         * DB Cache
         */
        String ltMsgUniqueID;
        // Every message without an ID is stored under "-1" and is not checked for duplicates.
        if (TextUtils.isEmpty(strLTMessageID)) {
            ltMsgUniqueID = "-1";
        } else {
            ltMsgUniqueID = strLTMessageID;
        }

        AbstractDao dbCacheModelDao = LTFBAPushApplication.getDaoInstance().getLTPushMessageEntityDao();
        // The query filters only on the ID and not on msgType, so an ID already recorded by
        // another channel also counts as a duplicate.
        List<LTPushMessageEntity> dataList = dbCacheModelDao.queryBuilder().where(LTPushMessageEntityDao.Properties.LtMsgUniqueID.eq(ltMsgUniqueID)).list();
        if (!TextUtils.isEmpty(strLTMessageID) && dataList.size() > 0) {
            return null;
        }


        LTPushMessageEntity dataBean = new LTPushMessageEntity();
        dataBean.setPrimaryID(null);
        dataBean.setLtMsgUniqueID(ltMsgUniqueID);
        dataBean.setLtMsgContent(pushBody);

        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
        Date date = new Date();
        String strDate = simpleDateFormat.format(date);
        dataBean.setCreateTime(strDate);
        dataBean.setMsgType("XIAOMI");

        dbCacheModelDao.insertInTx(dataBean);
        ULog.d(TAG, "过滤DBCache 收到来自XiaoMi " + MiPushService.getSingleton().getToken(context) + " " + strLTMessageID + " 的notification：" + pushBody);
        return pushBody;
    }


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Takes the first command argument, or null when the list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        // A result code of 0 means the register command succeeded. Any other command logs the
        // SDK's reason instead.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                log = cmdArg1 + " Register MiPush success.";
            } else {
                log = cmdArg1 + " Register MiPush fail.";
            }
        } else {
            log = miPushCommandMessage.getReason();
        }
        ULog.d(TAG, "onReceiveRegisterResult log = " + log);
    }


    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        ULog.d(TAG, "MiPush onRequirePermissions : " + Arrays.toString(permissions));

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        ULog.d(TAG, "MiPush onReceivePassThroughMessage is called. " + message.toString());
        // A null or empty result means a duplicate, so the subclass hook is skipped.
        String content = AnalyticInformation(context, message);

        if (!TextUtils.isEmpty(content)) {
            onXiaomiMessageArrived(context, message.getTitle(),
                    message.getDescription(),
                    content);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        ULog.d(TAG, "MiPush onNotificationMessageClicked is called. \n" + message.toString());
        // A duplicate click still reaches the cancel call below, so the notification is removed
        // either way.
        String content = AnalyticInformation(context, message);
        if (!TextUtils.isEmpty(content)) {
            onXiaomiNotificationClicked(context, message.getTitle(),
                    message.getDescription(),
                    content);
        }

        // Cancelling by the notify id from the message removes that notification from the shade.
        int notifyId = message.getNotifyId(); // 获取收到通知时的通知 id，用于取消收到的通知。
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        ULog.d(TAG, "MiPush onNotificationMessageArrived is called. \n" + message.toString());
        // The notification is cleared below even when its body turned out to be a duplicate.
        String content = AnalyticInformation(context, message);
        if (!TextUtils.isEmpty(content)) {
            onXiaomiNotificationArrived(context, message.getTitle(),
                    message.getDescription(),
                    content);
        }

        // 清除收到的通知
        MiPushClient.clearNotification(context, message.getNotifyId());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
        ULog.d(TAG, " onCommandResult MI token : " + MiPushService.getSingleton().getToken(context));
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The first and second arguments default to null when the list is missing or too short.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        ULog.d(TAG, "onCommandResult command = " + command + "\ncmdArg1 = " + cmdArg1);
        String log;
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                log = cmdArg1 + " " + cmdArg2 + " Register MiPush success.";
                // The whole log string is cached, for example "A B Register MiPush success.", not
                // only the registration ID. MiPushService.getToken returns this cache whenever
                // MiPushClient.getRegId is empty.
                SharePrefsUtils.setMiTokenCache(context, log);
                LTFBAPushService.notifyMiLock();
            } else {
                log = cmdArg1 + " " + cmdArg2 + " Register MiPush fail.";
            }
        } else {
            log = miPushCommandMessage.getReason();
        }
        ULog.d(TAG, " onCommandResult:" + log);
    }

    /**
     * 透传消息到达
     * @param context
     * @param title
     * @param desc
     * @param custom
     */
    protected abstract void onXiaomiMessageArrived(Context context, String title, String desc, String custom);

    /**
     * Receives the decoded and newly recorded body of a notification that arrived; the title and
     * description come straight from the message.
     */
    protected abstract void onXiaomiNotificationArrived(Context context, String title, String description, String custom);
    /**
     * Called with the decoded body before the clicked notification is cancelled.
     */
    protected abstract void onXiaomiNotificationClicked(Context context, String title, String description, String custom);



}
