/*
 * Sets up the Alibaba Cloud push channel for the app through a lazily created singleton.
 * initAliPush first creates a high-importance notification channel on API levels above N_MR1. It
 * then passes the application context to initCloudChannel, which waits on a pool thread until
 * privacy consent is stored and only then registers with CloudPushService. On success the device
 * id and app key are captured, the device id is cached in preferences, the push channel is turned
 * on when a callback was given, and LTFBAPushService's Ali lock is released. Until registration
 * succeeds, the getters fall back to configured or cached values.
 */
package com.jaldezo.ltfbapush.main.ali;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.jaldezo.ltfbapush.main.LTFBACallback;
import com.jaldezo.ltfbapush.main.LTFBAConfigure;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.ltfbapush.util.MyThreadPool;
import com.jaldezo.ltfbapush.util.PackageUtil;
import com.jaldezo.ltfbapush.util.SharePrefsUtils;
import com.jaldezo.ltfbapush.util.ULog;

import java.util.Locale;

public class AliPushService {

    private static final String TAG = "AliPushService";

    /**
     * Null until registration succeeds; until then getAliDeviceId falls back to the preference
     * cache.
     */
    private String aliDeviceId;
    /**
     * Read from manifest meta-data only after registration; until then getAliAppKey returns the
     * configured key.
     */
    private String aliAppKey;
    private boolean isAgreePrivacy;
    private static AliPushService singleton;

    /**
     * Creates the single instance on first call; the private constructor makes this the only way
     * to get one.
     */
    public static AliPushService getSingleton() {
        if (singleton == null) {
            singleton = new AliPushService();
        }
        return singleton;
    }

    private AliPushService() {
        aliDeviceId = null;
        aliAppKey = null;
        isAgreePrivacy = false;
    }

    /**
     * 初始化云推送通道
     *
     * @param applicationContext 程序全局上下文
     */
    private void initCloudChannel(final Context applicationContext,
                                  final LTFBACallback callback) {

        // The factory is initialised with the application context before the push service is
        // fetched from it.
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Polling runs on a pool thread so the caller is not blocked by the two-second sleeps.
        MyThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean firstInit = true;
                // Checks stored consent every 2000 ms. register is called once, on the first pass
                // that sees consent, and the loop exits after one more sleep. If consent never
                // arrives, the thread keeps polling.
                while (firstInit) {
                    boolean agreePrivacy = SharePrefsUtils.isAgreePrivacy();
                    ULog.d(TAG, "run firstInit = " + firstInit + "\nagreePrivacy = " + agreePrivacy);
                    if (agreePrivacy) {
                        firstInit = false;
                        pushService.register(applicationContext, new CommonCallback() {

                            @Override
                            public void onSuccess(String response) {
                                ULog.d(TAG, "AliBaBa : init cloudChannel success");
                                // The device id is read only after success, since registration is
                                // what assigns it. Caching it lets getAliDeviceId answer in a
                                // later session before registration completes.
                                aliDeviceId = pushService.getDeviceId();
                                SharePrefsUtils.setAliTokenCache(applicationContext, aliDeviceId);
                                ULog.d(TAG, "AliBaBa : aliDeviceId: " + aliDeviceId);

                                aliAppKey = PackageUtil.getMetaDataFromApplication(applicationContext, "com.alibaba.app.appkey", "");
                                ULog.d(TAG, "AliBaBa : app_key: " + aliAppKey);

                                // With a callback, success is reported twice: once here with the
                                // register response and again from turnOnLTPush with the channel
                                // response. Without a callback, the push channel is never turned
                                // on.
                                if (callback != null) {
                                    callback.onLTFBACallbackSuccess(response);
                                    turnOnLTPush(callback);
                                }

                                ULog.d(TAG, "AliBaBa : LTAliPushServices done!");

                                // Released on every successful registration, with or without a
                                // callback, so code waiting in LTFBAPushService on the Ali
                                // registration can continue.
                                LTFBAPushService.notifyAliLock();
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMessage) {
                                ULog.d(TAG, "AliBaBa : init cloudChannel failed -- errorCode:" + errorCode + " -- errorMessage:" + errorMessage);
                                if (callback != null) {
                                    callback.onLTFBACallbackFailed(errorCode, errorMessage);
                                }
                            }

                        });
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only reached with a non-null callback, which is why callback is used here without a null
     * check.
     */
    private void turnOnLTPush(final LTFBACallback callback) {
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.turnOnPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                ULog.d(TAG, "AliBaBa : turnOnPushChannel success :" + response);
                callback.onLTFBACallbackSuccess(response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

                ULog.d(TAG, "turnOnLTPush onFailed errorCode = " + errorCode + "\nerrorMessage = " + errorMessage);
                callback.onLTFBACallbackFailed(errorCode, errorMessage);
            }
        });
    }

    public String getAliAppKey() {

        // Prefers the manifest key read at registration. Before that, or if registration never
        // succeeded, it returns LTFBAConfigure's value.
        return aliAppKey != null ? aliAppKey : LTFBAConfigure.getAliAppKey();
    }

    /**
     * Returns the in-memory id after registration, or else the id cached by an earlier successful
     * registration.
     */
    public String getAliDeviceId(Context context) {
        return aliDeviceId != null ? aliDeviceId : SharePrefsUtils.getAliTokenCache(context);
    }

    public void initAliPush(Context context, LTFBACallback callback) {
        Context applicationContext;
        applicationContext = context.getApplicationContext();
        try {
            // NotificationChannel exists only above N_MR1, so older versions skip straight to
            // cloud registration.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
                String name = "Acme Push Special";
                String description = "This is acme Push Channel.";
                Locale locale = context.getResources().getConfiguration().locale;
                String country = locale.getCountry();
                // A localised name and description are used when the device country contains "cn",
                // checked case-insensitively. Every other country keeps the default text.
                if (country.toLowerCase().contains("cn")) {
                    name = "门铃推送专用";
                    description = "这是Acme推送专用通道。";
                }
                // The channel id comes from LTFBAConfigure, so notifications posted to that id
                // pick up these settings.
                String pushChannelID = LTFBAConfigure.getPushChannelID();
                int importance = NotificationManager.IMPORTANCE_MAX;
                NotificationChannel mChannel = new NotificationChannel(pushChannelID, name, importance);
                mChannel.setDescription(description);
                // Keeps the channel's own default sound and pairs it with default-built audio
                // attributes.
                Uri sound = mChannel.getSound();;
                AudioAttributes audioAttributes = new AudioAttributes.Builder().build();
                mChannel.setSound(sound, audioAttributes); // 设置通知声音
                mChannel.enableLights(true); // 设置通知出现时的闪光灯（如果 android 设备支持的话）
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300}); // 设置震音模式
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);// 设置锁屏可见 VISIBILITY_PUBLIC=可见
                mChannel.setBypassDnd(true);//设置绕过免打扰模式
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
                ULog.d(TAG,"createNotificationChannel:"+pushChannelID);
            }
            //初始化云推送通道
            initCloudChannel(applicationContext, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同意隐私政策
     * @param agreePrivacy 是否同意
     */
    public void setAgreePrivacy(boolean agreePrivacy) {
        // initCloudChannel's polling reads this preference, so passing true lets a pending
        // registration go ahead within about two seconds.
        isAgreePrivacy = agreePrivacy;
        SharePrefsUtils.setAgreePrivacy(agreePrivacy);
    }

}
