/*
 * Initializes the OPPO push channel and filters its notification payloads. initOPPOPush must run
 * in the app's main process on a supported OPPO device. It seeds the token from the preference
 * cache, creates a notification channel on Android 8.0 and later, and registers with the push SDK,
 * whose callback replaces the token, caches it and calls LTFBAPushService.notifyOpLock. An
 * unsupported SDK or a non-OPPO device clears LTFBAConfigure.OPEN_OP_PUSH_CHANNEL and reports
 * failure through the callback. filterOPNotification reads its payload from intent extras and uses
 * the token only for logging.
 */
package com.jaldezo.ltfbapush.main.Oppo;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.jaldezo.ltfbapush.main.LTFBACallback;
import com.jaldezo.ltfbapush.main.LTFBAConfigure;
import com.jaldezo.ltfbapush.main.LTFBAPushApplication;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.ltfbapush.main.dbcache.LTPushMessageEntity;
import com.jaldezo.ltfbapush.main.greendao.LTPushMessageEntityDao;
import com.jaldezo.ltfbapush.util.SharePrefsUtils;
import com.jaldezo.ltfbapush.util.ULog;

import d5.OppoPushApi;
import e5.OppoPushCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;

public class OpPushService {

    private static final String TAG = "OpPushService";
    private static OpPushService singleton;

    public static OpPushService getSingleton() {
        if (singleton == null) {
            singleton = new OpPushService();
        }
        return singleton;
    }

    private OpPushService() {
    }

    /**
     * Finds this process in the running-process list by PID and compares its name with the package
     * name, ignoring case. A secondary process named like "pkg:push" therefore gives false, and so
     * does a PID that is not listed.
     */
    private boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                return info.processName.equalsIgnoreCase(mainProcessName);
            }
        }
        return false;
    }

    /**
     * 数据过滤
     */
    public String filterOPNotification(Context context, Intent intent, boolean insertData) {
        if (null == intent) {
            return null;
        }
        String pushBody = null;

        // Here the message fields come from intent extras, not from a data URI.
        BaseBundle bundle = intent.getExtras();

        if (null == bundle) {
            return null;
        }

        String ltMessageID = bundle.getString("LTMessageID");
        pushBody = bundle.getString("message_content");

        if (TextUtils.isEmpty(pushBody)) {
            return null;
        }

        // A single part after splitting on '|', plus the JSON-parse preference, marks a Base64
        // body. Spaces are turned back into '+' before decoding.
        String[] strings = pushBody.split("\\|");
        if (strings.length == 1 && SharePrefsUtils.isJsonParseType(context)) {
            String json = pushBody.replace(' ', '+');
            pushBody = new String(Base64.decode(json, Base64.DEFAULT));
        }

        // Returning here skips both the duplicate check and the insert.
        if (!insertData) {
            return pushBody;
        }

        /**
         * DB Cache
         */
        String ltMsgUniqueID;
        // Every message without an ID is stored under "-1" and is not checked for duplicates.
        if (TextUtils.isEmpty(ltMessageID)) {
            ltMsgUniqueID = "-1";
        } else {
            ltMsgUniqueID = ltMessageID;
        }
        AbstractDao dbCacheModelDao = LTFBAPushApplication.getDaoInstance().getLTPushMessageEntityDao();
        List<LTPushMessageEntity> dataList = dbCacheModelDao.queryBuilder().where(LTPushMessageEntityDao.Properties.LtMsgUniqueID.eq(ltMsgUniqueID)).list();
        // A non-empty ID that is already stored yields null, so callers do not handle the same
        // message twice.
        if (!TextUtils.isEmpty(ltMessageID) && dataList.size() > 0) {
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
        dataBean.setMsgType("OPPO");
        dbCacheModelDao.insertInTx(dataBean);
        ULog.d(TAG, "filterOPNotification 过滤DBCache 收到来自Oppo " + getSingleton().getToken(context) + " " + ltMessageID + "的notification：" + pushBody);

        return pushBody;
    }

    /**
     * Null until initOPPOPush seeds it from preferences; onRegister then overwrites it. Only null,
     * not an empty string, makes getToken fall back to the cache.
     */
    private String token;

    /**
     * 获取 OP Token
     */
    public String getToken(Context context) {
        if (token == null) {
            return SharePrefsUtils.getOppoTokenCache(context);
        }
        return token;
    }

    /**
     * Checks run in order: main process, then SDK support after init, then manufacturer. Each
     * failure calls the callback and returns. The support and manufacturer failures also clear the
     * channel flag, but the main-process failure does not.
     */
    public void initOPPOPush(final Context context, final LTFBACallback ltfbaCallback) {
        /**
         * 此处进行判断是否是主进程初始化以及是否支持OPush
         */
        if (!isMainProcess(context)) {
            ltfbaCallback.onLTFBACallbackFailed("-1", "OPPOPush needs to be registered in the main process.");
            return;
        }

        // The SDK is initialized before isSupported is asked. The cached token is loaded so that
        // getToken has a value before registration answers.
        OppoPushApi.init(context, true);
        token = SharePrefsUtils.getOppoTokenCache(context);

        if (!OppoPushApi.isSupported(context)) {
            LTFBAConfigure.OPEN_OP_PUSH_CHANNEL = false;
            ULog.d(TAG, "initOPPOPush It's not OPPP Phone. OPEN_OP_PUSH_CHANNEL=false.");
            ltfbaCallback.onLTFBACallbackFailed("-1", "It's not OPPPPush support Phone. OPEN_OP_PUSH_CHANNEL=false.");
            return;
        }


        if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
            // Android 8.0 以上创建通知渠道，重要程度置为最高
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                String channelName;
                String channelDes;
                // A country code containing "cn" selects the Chinese name and description; every
                // other locale gets the English ones.
                String country = context.getResources().getConfiguration().locale.getCountry();
                if (country.toLowerCase().contains("cn")) {
                    channelName = "门铃推送专用";
                    channelDes = "这是门鹿推送专用通道。";

                } else {
                    channelName = "Elneno Push Special";
                    channelDes = "This is elneno Push Channel.";
                }
                // The channel ID comes from configuration, so notifications posted to that ID take
                // this channel's importance, lights and vibration.
                String id = LTFBAConfigure.getPushChannelID();
                NotificationChannel notificationChannel = new NotificationChannel(id, channelName, NotificationManager.IMPORTANCE_MAX);
                notificationChannel.setDescription(channelDes);//描述
                notificationChannel.setSound(notificationChannel.getSound(), new AudioAttributes.Builder().build());//设置通知音效
                notificationChannel.enableLights(true);//开启指示灯
                notificationChannel.enableVibration(true);//开启震动
                // Values alternate between off and on in milliseconds: wait 100, vibrate 200, wait
                // 300.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300});//震动模式
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//P 设置锁屏可见
                notificationChannel.setBypassDnd(true);//P 绕过勿扰模式
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
                ULog.d(TAG, "initOPPOPush createNotificationChannel:" + id);
            }

            // Registration is asynchronous, so the token field changes only when onRegister runs.
            OppoPushApi.register(context, LTFBAConfigure.getOppoAppKey(), LTFBAConfigure.getOppoAppSecret(), new OppoPushCallback() {
                @Override
                public void onRegister(int responseCode, String registerId) {
                    // The registerId is stored, cached and signalled whatever the responseCode is.
                    token = registerId;
                    ULog.d(TAG, "onRegister token = " + token);
                    SharePrefsUtils.setOppoTokenCache(context, registerId);
                    LTFBAPushService.notifyOpLock();
                }

                @Override
                public void onUnRegister(int responseCode) {

                }

                @Override
                public void onGetPushStatus(int responseCode, int status) {

                }

                @Override
                public void onGetNotificationStatus(int responseCode, int status) {

                }

                @Override
                public void onSetPushTime(int responseCode, String pushTime) {

                }

                @Override
                public void onError(int errorCode, String message) {
                    // Errors are only logged; ltfbaCallback is not told about them.
                    ULog.d(TAG, "onError i = " + errorCode + "\ns = " + message);
                }
            });
        } else {
            LTFBAConfigure.OPEN_OP_PUSH_CHANNEL = false;
            ULog.d(TAG, "initOPPOPush It's not OPPO Phone. OPEN_OP_PUSH_CHANNEL=false.");
            ltfbaCallback.onLTFBACallbackFailed("-1", "It's not OPPPPush support Phone. OPEN_OP_PUSH_CHANNEL=false.");
        }

    }
}
