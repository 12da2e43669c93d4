/*
 * Sets up Firebase Cloud Messaging and keeps the device's registration token through a lazily
 * created singleton. initFcmPush proceeds only in the main process and only with Google Play
 * services available. It then registers a local receiver for token refreshes, seeds the token from
 * the preference cache and asks FirebaseMessaging for the current token. Tokens from that request
 * or from the refresh broadcast are cached and signal LTFBAPushService's FCM lock. Without Play
 * services, LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL is cleared. filterFCMNotification separately
 * extracts and decodes message content from an intent.
 */
package com.jaldezo.ltfbapush.main.fcm;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldezo.ltfbapush.main.LTFBACallback;
import com.jaldezo.ltfbapush.main.LTFBAConfigure;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.ltfbapush.util.SharePrefsUtils;
import com.jaldezo.ltfbapush.util.ULog;

import java.util.List;

public class FcmPushService {

    private static final String TAG = "FcmPushService";
    /**
     * This action is shared with LTFBMessageService.onNewToken, which broadcasts new tokens under
     * it through LocalBroadcastManager.
     */
    static final String REFRESH_TOKEN_FROM_FIREBASE = "refreshTokenFromFirebase";

    /**
     * Null before init; while it is null, getToken falls back to the cache.
     */
    private String fcmToken;
    /**
     * Set only once initFcmPush passes its checks; deleteToken clears the cached token only when
     * this is set.
     */
    private Context appContext;
    private static FcmPushService singleton;
    /**
     * Keeps repeated initFcmPush calls from registering the same receiver twice; release resets
     * it.
     */
    private boolean bIsRegisterReceiver = false;

    /**
     * Handles the token broadcast. Empty tokens are ignored, so they never overwrite the cache or
     * release the lock.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(REFRESH_TOKEN_FROM_FIREBASE)) {
                String extra = intent.getStringExtra("FCM_TOKEN");
                if (!TextUtils.isEmpty(extra)) {
                    SharePrefsUtils.setFcmTokenCache(context, extra);
                    fcmToken = extra;
                    ULog.d(TAG, "FCM : 注册到FCM_TOKEN : " + fcmToken);
                    LTFBAPushService.notifyFcmLock();
                }
            }
        }
    };

    public static FcmPushService getSingleton() {
        if (singleton == null) {
            singleton = new FcmPushService();
        }
        return singleton;
    }

    private FcmPushService() {
        fcmToken = null;
    }

    /**
     * A null context counts as unavailable, and any status other than SUCCESS returns false.
     */
    private boolean checkGooglePlayServices(Context context) {
        if (context == null) {
            ULog.d(TAG, "FCM : checkPlayServices fail, context is null");
            return false;
        }

        GoogleApiAvailability playServicesChecker = GoogleApiAvailability.getInstance();
        int status = playServicesChecker.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            ULog.d(TAG, "FCM : GoogleApiAvailability 缺少Google服务");
            playServicesChecker.isUserResolvableError(status);
            return false;
        } else {
            ULog.d(TAG, "FCM : GoogleApi 套件检查成功");
            return true;
        }
    }

    /**
     * Returns true only when this pid's entry in the running-process list has the package name
     * itself, i.e. the main process. A secondary process such as "pkg:remote" has a different
     * name. A null list or no entry for this pid returns false, so init is refused.
     */
    private boolean shouldInit(Context context) {

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();

        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info != null) {
                    if (info.pid == myPid) {
                        return info.processName.equalsIgnoreCase(mainProcessName);
                    }
                }
            }
        }

        return false;
    }

    public void initFcmPush(final Context context, LTFBACallback callback) {
        // Refused with code "-1" outside the main process, leaving OPEN_FCM_PUSH_CHANNEL
        // untouched.
        if (!shouldInit(context)) {
            if (callback != null) {
                callback.onLTFBACallbackFailed("-1", "FcmPush needs to be registered in the main process.");
            }
            return;
        }

        if (checkGooglePlayServices(context)) {

            if (!bIsRegisterReceiver) {
                LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(REFRESH_TOKEN_FROM_FIREBASE));
                bIsRegisterReceiver = true;
            }

            ULog.d(TAG, "开始注册推送通道：FCM");

            appContext = context.getApplicationContext();
            // The cached token lets getToken answer at once, before the Firebase request
            // completes.
            fcmToken = SharePrefsUtils.getFcmTokenCache(context);
            FirebaseMessaging mFirebaseMessaging = FirebaseMessaging.getInstance();
            mFirebaseMessaging
                    .getToken()
                    .addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String s) {
                            ULog.d(TAG, "onSuccess s = " + s);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Only SERVICE_NOT_AVAILABLE turns the channel off. The FCM lock is
                            // then signalled just as a token would signal it. Other failures are
                            // only logged, in onComplete.
                            if (e.getMessage().contains("SERVICE_NOT_AVAILABLE")) {
                                LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL = false;
                                LTFBAPushService.notifyFcmLock();
                                ULog.d(TAG, "SERVICE_NOT_AVAILABLE : LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL=false");
                            }
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // A failed task returns after logging, and a successful but empty
                            // token is neither cached nor signalled.
                            if (!task.isSuccessful()) {
                                ULog.d(TAG, "onComplete task.getException() = " + task.getException());
                                return;
                            }
                            String refreshToken = task.getResult();
                            if (!TextUtils.isEmpty(refreshToken)) {
                                SharePrefsUtils.setFcmTokenCache(context, refreshToken);
                                fcmToken = refreshToken;
                                LTFBAPushService.notifyFcmLock();
                            }
                            ULog.d(TAG, "onComplete refreshToken = " + refreshToken);
                        }
                    });
        } else {
            // Without Play services the channel is switched off globally, which also makes
            // LTFBMessageService drop incoming data messages.
            LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL = false;
            if (callback != null) {
                callback.onLTFBACallbackFailed("-1", "Without GooglePlayServices. OPEN_FCM_PUSH_CHANNEL=false.");
            }
        }
    }

    /**
     * 注销Token刷新广播接收器
     *
     * @param context
     */
    public void release(Context context) {
        // Does nothing when no receiver is registered, so a second call is a no-op.
        if (bIsRegisterReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mRegistrationBroadcastReceiver);
            bIsRegisterReceiver = false;
        }
    }

    /**
     * Clears the token in memory, then overwrites the cached token with an empty string when
     * appContext is set, then asks Firebase to delete the token itself.
     */
    public void deleteToken() {
        fcmToken = null;
        if (appContext != null) {
            SharePrefsUtils.setFcmTokenCache(appContext, "");
        }
        FirebaseMessaging mFirebaseMessaging = FirebaseMessaging.getInstance();
        mFirebaseMessaging.deleteToken();
    }

    public String getToken(Context context){

        // Prefers the in-memory token and otherwise reads the cache, which after deleteToken holds
        // the empty value written there.
        return fcmToken != null ? fcmToken : SharePrefsUtils.getFcmTokenCache(context);
    }

    public String filterFCMNotification(Context context, Intent intent, boolean showFCM) {

        if (intent == null) {
            return null;
        }

        // A bundle nested under FCM_CHANNEL takes priority; otherwise the intent's top-level
        // extras are read.
        Bundle extras = intent.getBundleExtra(LTFBAPushService.FCM_CHANNEL);
        ULog.d(TAG,"filterFCMNotification extras = "+extras);

        if (extras == null) {
            extras = intent.getExtras();
            Log.i("FCM_FILTER", "getExtras : " + extras);
        }

        if (extras ==null){
            return null;
        }

        String messageID = extras.getString("LTMessageID");
        String messageContent = extras.getString("message_content");

        // Returns null for a missing intent, missing extras or empty content alike.
        if (TextUtils.isEmpty(messageContent)) {
            return null;
        }

        //还原被替换为空格的'+'后进行Base64解码
        String[] split = messageContent.split("\\|");
        // Only content with no '|' is treated as encoded: "a|b" splits into 2 and is returned
        // unchanged.
        int length = split.length;
        if (length == 1 && SharePrefsUtils.isJsonParseType(context)) {
            messageContent = messageContent.replace(' ', '+');
            messageContent = new String(Base64.decode(messageContent, Base64.DEFAULT));
        }

        // Both branches return the same content; showFCM only decides whether it is logged.
        if (showFCM) {
            ULog.d(TAG, "filterFCMNotification 过滤DBCache 收到来自FCM " + getToken(context) + " " + messageID + " 的notification：" + messageContent);
            return messageContent;
        } else {
            return messageContent;
        }
    }
}
