/*
 * Base receiver that turns Alibaba push callbacks into its subclass's own abstract hooks. Each
 * notification path reads the pushBody extra and Base64-decodes it when SharePrefsUtils reports
 * the JSON parse type. Non-empty content goes to the matching onLTAli hook, and the system
 * notification is cancelled by the id in _ALIYUN_NOTIFICATION_ID_. Plain messages and removals are
 * forwarded without decoding or cancelling. Failures are printed rather than thrown, so a
 * malformed payload drops only that one event.
 */
package com.jaldezo.ltfbapush.main.ali;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.jaldezo.ltfbapush.main.LTFBAConfigure;
import com.jaldezo.ltfbapush.util.SharePrefsUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the six onLTAli hooks, and the SDK drives the overridden callbacks that feed
 * them.
 */
public abstract class LTAliMessageReceiver extends MessageReceiver {

    private static final String REC_TAG = "AliMessageReceiver";

    /**
     * 推送通知的回调方法
     * @param title
     * @param summary
     * @param map
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> map) {

        try {
            String LTMessageID = null;
            // A missing or non-numeric id makes parseInt throw, and the outer catch ends the
            // method, so the subclass is not called for that notification.
            String stringID = map.get("_ALIYUN_NOTIFICATION_ID_");
            NotificationManager notificationManager
                    = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int nID = Integer.parseInt(stringID);
            // The system notification is cancelled before the body is handled, which leaves
            // display to the subclass.
            notificationManager.cancel(nID);//移除系统Notification通知
            LTMessageID = map.get("LTMessageID");
            String messageContent = map.get("pushBody");
            // Splits on a literal '|' (escaped because split takes a regex) only to count
            // segments. "a|b" gives 2 and is passed on unchanged. A body with no '|' gives 1 and
            // is decoded when the parse type is on, and an empty body also gives 1. A null body
            // throws here and is caught.
            String[] split = messageContent.split("\\|");
            int length = split.length;
            String pushBody = messageContent;
            if (length == 1 && SharePrefsUtils.isJsonParseType(context)) {
                pushBody = new String(Base64.decode(messageContent, Base64.DEFAULT));
            }
            // LTMessageID is read only for this debug output.
            LTFBAConfigure.sendDebugInfo("LTAliMessageReceiver ltMessageID：" + LTMessageID);
            LTFBAConfigure.sendDebugInfo("LTAliMessageReceiver pushBody：" + pushBody);
            // A body that is empty after decoding is dropped without calling the subclass.
            if (!TextUtils.isEmpty(pushBody)) {
                onLTAliNotification(context, title, summary, pushBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 自定义的回调抽象方法
     *
     * @param title
     * @param summary
     * @param messageContent
     */
    protected abstract void onLTAliNotification(Context context, String title, String summary, String messageContent);

    /**
     * 推送消息到达的回调方法
     *
     * @param cPushMessage
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        LTFBAConfigure.sendDebugInfo("onMessage, messageId: " + cPushMessage.getMessageId()
                + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        // Content is passed on raw; unlike the notification paths, this path does no Base64
        // decoding and no cancelling.
        if (!TextUtils.isEmpty(cPushMessage.getContent())) {
            onLTAliMessage(context, cPushMessage.getContent());
        }
    }

    /**
     * 自定义的回调抽象方法
     *
     * @param messageContent
     */
    protected abstract void onLTAliMessage(Context context, String messageContent);

    /**
     * 从通知栏打开通知的回调方法
     *
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LTFBAConfigure.sendDebugInfo("onNotificationOpened, title: " + title + ", summary: "
                + summary + ", extraMap:" + extraMap);

        String messageContent = null;
        try {
            // Here extraMap arrives as a JSON string, not as the Map that onNotification receives.
            JSONObject jsonObject = new JSONObject(extraMap);
            messageContent = jsonObject.getString("pushBody");
            // Unlike onNotification, this path does not check for '|', so any body is decoded when
            // the parse type is on. Input that Base64 rejects throws IllegalArgumentException.
            if (SharePrefsUtils.isJsonParseType(context)) { //按配置进行Base64解码
                messageContent = new String(Base64.decode(messageContent, Base64.DEFAULT));
            }
            // The hook runs before the id lookup, so a payload without _ALIYUN_NOTIFICATION_ID_
            // still delivers its content but skips the cancel.
            if (!TextUtils.isEmpty(messageContent)) {
                onLTAliNotificationOpened(context, title, summary, messageContent);
            }
            String stringID = jsonObject.getString("_ALIYUN_NOTIFICATION_ID_");
            NotificationManager notificationManager
                    = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int nID = Integer.parseInt(stringID);
            notificationManager.cancel(nID);//移除系统Notification通知.
        } catch (JSONException | IllegalArgumentException e) {
            // JSON errors and IllegalArgumentException, which covers Base64 and number-format
            // failures, are caught.
            e.printStackTrace();
        }

    }


    /**
     * 自定义的回调抽象方法
     *
     * @param title
     * @param summary
     * @param messageContent
     */
    protected abstract void onLTAliNotificationOpened(Context context, String title, String summary, String messageContent);

    /**
     * 无动作通知点击回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LTFBAConfigure.sendDebugInfo("onNotificationClickedWithNoAction, title: " + title + ", summary: "
                + summary + ", extraMap:" + extraMap);
        String messageContent = null;
        String LTMessageID = null;
        try {
            JSONObject jsonObject = new JSONObject(extraMap);
            messageContent = jsonObject.getString("pushBody");
            // getString throws when LTMessageID is absent, so without it the hook is never called,
            // even though the value is not used afterwards.
            LTMessageID = jsonObject.getString("LTMessageID");
            // Decoded without the '|' check, the same as onNotificationOpened.
            if (SharePrefsUtils.isJsonParseType(context)) {
                messageContent = new String(Base64.decode(messageContent, Base64.DEFAULT));
            }
            if (!TextUtils.isEmpty(messageContent)) {
                onLTAliNotificationClickedWithNoAction(context, title, summary, messageContent);
            }
            // Looked up after the hook, so a missing id throws only after the content has been
            // delivered.
            String stringID = jsonObject.getString("_ALIYUN_NOTIFICATION_ID_");
            NotificationManager notificationManager
                    = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int nID = Integer.parseInt(stringID);
            notificationManager.cancel(nID);//移除系统Notification通知.
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义的回调抽象方法
     *
     * @param title
     * @param summary
     * @param messageContent
     */
    protected abstract void onLTAliNotificationClickedWithNoAction(Context context, String title, String summary, String messageContent);


    /**
     * 处理
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     * @param openType
     * @param openActivity
     * @param openUrl
     */
    @SuppressLint("NewApi")
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LTFBAConfigure.sendDebugInfo("onNotificationReceivedInApp, title: " + title + ", summary: "
                + summary + ", extraMap:" + extraMap + ", openType:" + openType
                + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
        try {
            // With decoding on, a missing pushBody makes the decode throw, and the broad catch
            // then skips both the hook and the cancels.
            String messageContent = extraMap.get("pushBody");
            if (SharePrefsUtils.isJsonParseType(context)) { //按配置进行Base64解码
                messageContent = new String(Base64.decode(messageContent, Base64.DEFAULT));
            }
            if (!TextUtils.isEmpty(messageContent)) {
                onLTAliNotificationReceivedInApp(context, title, summary, messageContent, openType, openActivity, openUrl);
            }
            //采用应用内独占形式展示通知时隐藏系统通知. 系统通知也不会在通知栏上进行展示
            String stringID = extraMap.get("_ALIYUN_NOTIFICATION_ID_");
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int mNotificationId = Integer.parseInt(stringID);
            manager.cancel(mNotificationId);
            // Removes every notification this app has posted, not only the one just cancelled by
            // id.
            manager.cancelAll();//移除本应用的所有通知.

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义的回调抽象方法
     *
     * @param title
     * @param summary
     * @param messageContent
     */
    protected abstract void onLTAliNotificationReceivedInApp(Context context,
                                                             String title,
                                                             String summary,
                                                             String messageContent,
                                                             int openType,
                                                             String openActivity,
                                                             String openUrl);

    /**
     * 消息从抽屉中移除的回调方法
     *
     * @param messageID
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageID) {
        LTFBAConfigure.sendDebugInfo("onNotificationRemoved messageId: " + messageID);
        // Forwarded unconditionally with the raw message id; nothing is decoded or cancelled.
        onLTAliNotificationRemoved(context, messageID);
    }

    /**
     * 自定义的回调抽象方法
     *
     * @param messageID
     */
    protected abstract void onLTAliNotificationRemoved(Context context, String messageID);

}
