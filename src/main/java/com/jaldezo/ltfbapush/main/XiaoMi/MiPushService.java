/*
 * Initializes the MiPush channel and filters payloads from notification intents into the shared
 * greenDAO message table. initMiPush first clears LTFBAConfigure.OPEN_MI_PUSH_CHANNEL on
 * non-Xiaomi devices. It then registers only in the main process and sends SDK log output to ULog
 * and LTFBAConfigure.sendDebugInfo. getToken asks MiPushClient for the registration ID, keeps the
 * preference cache in step with it and falls back to the cache when the SDK has none.
 */
package com.jaldezo.ltfbapush.main.XiaoMi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.jaldezo.ltfbapush.main.LTFBACallback;
import com.jaldezo.ltfbapush.main.LTFBAConfigure;
import com.jaldezo.ltfbapush.main.LTFBAPushApplication;
import com.jaldezo.ltfbapush.main.dbcache.LTPushMessageEntity;
import com.jaldezo.ltfbapush.main.greendao.LTPushMessageEntityDao;
import com.jaldezo.ltfbapush.util.SharePrefsUtils;
import com.jaldezo.ltfbapush.util.ULog;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;

public class MiPushService {

    private static final String TAG = "MiPushService";
    private static MiPushService singleton;
    /**
     * Loaded from the preference cache in initMiPush. getToken does not read it, because its local
     * variable of the same name shadows it.
     */
    private String token;
    public static MiPushService getSingleton() {
        if (singleton == null) {
            singleton = new MiPushService();
        }
        return singleton;
    }


    private MiPushService() {
    }

    /**
     * Uses the same PID-to-process-name test as the main-process check, but skips null entries. It
     * returns false when the PID is not found.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info == null) {
                continue;
            }
            if (info.pid == myPid) {
                return info.processName.equalsIgnoreCase(mainProcessName);
            }
        }
        return false;
    }

    /**
     * 数据过滤
     */
    public String filterXMNotification(Context context, Intent intent, boolean insertData) {
        if (null == intent) {
            return null;
        }
        String content = null;

        // As in the OPPO filter, the fields come from intent extras, not from a data URI.
        BaseBundle bundle = intent.getExtras();

        if (null == bundle) {
            return null;
        }

        String ltMessageID = bundle.getString("LTMessageID");
        content = bundle.getString("message_content");

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // A body with no '|' and the JSON-parse preference on is read as Base64, after spaces are
        // restored to '+'.
        String[] strings = content.split("\\|");
        if (strings.length == 1 && SharePrefsUtils.isJsonParseType(context)) {
            String json = content.replace(' ', '+');
            content = new String(Base64.decode(json, Base64.DEFAULT));
        }

        // Returning here leaves the database untouched.
        if (!insertData) {
            return content;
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
        // A non-empty ID already stored under any message type gives null.
        if (!TextUtils.isEmpty(ltMessageID) && dataList.size() > 0) {
            return null;
        }


        LTPushMessageEntity dataBean = new LTPushMessageEntity();
        dataBean.setPrimaryID(null);
        dataBean.setLtMsgUniqueID(ltMsgUniqueID);
        dataBean.setLtMsgContent(content);

        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
        Date date = new Date();
        String strDate = simpleDateFormat.format(date);
        dataBean.setCreateTime(strDate);
        dataBean.setMsgType("XIAOMI");
        dbCacheModelDao.insertInTx(dataBean);
        String log = "过滤DBCache 收到来自XiaoMi " + getSingleton().getToken(context) + " " + ltMessageID + " 的notification：" + content;
        ULog.d(TAG, "filterXMNotification  = " + log);
        return content;
    }

    /**
     * 获取 XM Token
     */
    public String getToken(Context context) {
        // Every call that gets a non-empty SDK ID writes it back to the cache. This replaces any
        // string LTMiMessageReceiver stored there after a command result.
        String token = MiPushClient.getRegId(context);
        if (TextUtils.isEmpty(token)) {
            return SharePrefsUtils.getMiTokenCache(context);
        } else {
            SharePrefsUtils.setMiTokenCache(context, token);
            return token;
        }
    }


    /**
     * Only the manufacturer check clears OPEN_MI_PUSH_CHANNEL and calls the callback, which may be
     * null. A non-main process returns without any callback.
     */
    public void initMiPush(Context context, final LTFBACallback ltfbaCallback) {
        /**
         * 此处进行判断是否是小米机型以及是否是主进程初始化
         */
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            LTFBAConfigure.OPEN_MI_PUSH_CHANNEL = false;
            ULog.d(TAG, "initMiPush It's not XIAOMI Phone. OPEN_MI_PUSH_CHANNEL=false. = ");
            if(ltfbaCallback != null){
                ltfbaCallback.onLTFBACallbackFailed("-1", "It's not XIAOMI Phone. OPEN_MI_PUSH_CHANNEL=false.");
            }
            return;
        }

        if (!shouldInit(context)) {
            return;
        }

        String miAppId = LTFBAConfigure.getXiaoMiAppId();
        String miAppKey = LTFBAConfigure.getXiaoMiAppKey();

        ULog.d(TAG, "initMiPush miAppId = " + miAppId + "\nmiAppKey = " + miAppKey);
        // The application context is passed, and the result arrives later through the receiver's
        // command callbacks.
        MiPushClient.registerPush(context.getApplicationContext(),miAppId, miAppKey);

        token = SharePrefsUtils.getMiTokenCache(context);
        // Forwards SDK logging. Lines with a throwable also go to sendDebugInfo; plain lines and
        // tags go only to ULog.
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void setTag(String s) {
                ULog.d(TAG, "setTag tag = " + s);
            }

            @Override
            public void log(String s, Throwable throwable) {
                // The SDK may call this with a null throwable.
                String tMessage = throwable == null ? null : throwable.getMessage();
                ULog.d(TAG, "log content = " + s + "\nt.getMessage = " + tMessage);
                LTFBAConfigure.sendDebugInfo(s + "\n" + tMessage);
            }

            @Override
            public void log(String s) {
                ULog.d(TAG, "log content = " + s);
            }
        });



    }

}
