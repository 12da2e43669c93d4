/*
 * Subscribes this device's push tokens with a backend alarm-set endpoint, after reading manifest
 * metadata into LTFBAConfigure and starting the FCM and Ali push channels. Each public register,
 * modify, cancel or resume call clears the skip flag, runs its request on a new worker thread and
 * starts a timer thread. The worker blocks in getChannelTokenList on fcmLock or aliLock until a
 * channel service calls notifyFcmLock or notifyAliLock, or until the timer sets skip_wait_token
 * and wakes it. Register and modify post only when a fetched token differs from the last one the
 * server acknowledged with re equal to 1, tracked through the temp and last token fields.
 */
package com.jaldezo.ltfbapush.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.jaldezo.ltfbapush.main.ali.AliPushService;
import com.jaldezo.ltfbapush.main.fcm.FcmPushService;
import com.jaldezo.ltfbapush.util.BeanCollection.AlarmSetBean;
import com.jaldezo.ltfbapush.util.BeanCollection.DeviceBean;
import com.jaldezo.ltfbapush.util.BeanCollection.TokenBean;
import com.jaldezo.ltfbapush.util.PackageUtil;
import com.jaldezo.ltfbapush.util.SharePrefsUtils;
import com.jaldezo.ltfbapush.util.ULog;

import network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LTFBAPushService {
    public static final String TAG = "LTFBAPushService";

    public static String FCM_CHANNEL = "FCM_CHANNEL";

    /**
     * Workers wait on fcmLock and aliLock inside getChannelTokenList, and the static notify
     * methods and the timer thread wake them.
     */
    private static final Object aliLock = new Object();
    private static final Object fcmLock = new Object();
    private static final Object miLock = new Object();
    private static final Object opLock = new Object();

    /**
     * Lazily created by getSingleton; the token fields below live on this one instance, so every
     * caller shares them.
     */
    private static LTFBAPushService singleton;

    /**
     * Set by getChannelTokenList when the fetched token differs from the acknowledged one;
     * tokenListChange reads both flags to decide whether register or modify posts.
     */
    private boolean aliTokenChange = false;

    private boolean fcmTokenChange = false;

    /**
     * Milliseconds the timer thread sleeps before releasing token waits; initLTFBAPush resets it
     * to 10000, so a value set before init is overwritten.
     */
    private long SUBSCRIBE_TIME_OUT_MS = 10000;

    /**
     * Tokens from the most recent fetch, copied into the last* fields only when the server
     * response carries re equal to 1.
     */
    private String tempFcmToken = "";
    private String tempAliToken = "";

    /**
     * Tokens the server last acknowledged; they start empty, so any non-empty fetched token counts
     * as changed until a successful subscribe.
     */
    private String lastFcmToken = "";
    private String lastAliToken = "";

    /**
     * Written by the timer thread and read by workers; volatile so a woken worker sees the timer's
     * write.
     */
    private static volatile boolean skip_wait_token = false;

    public static LTFBAPushService getSingleton(){
        if(singleton == null){
            singleton = new LTFBAPushService();
        }
        return singleton;
    }

    /**
     * The in-memory flag is what the request builders read through isNewJsonFormat to choose
     * parse_type; the preference write persists the same choice.
     */
    public void enableNewJsonFormat(final Context context, boolean option){
        LTFBAConfigure.enableNewJsonFormat(option);
        SharePrefsUtils.setJsonParseType(context, option);
    }

    /**
     * A null intent returns null without touching FCM; otherwise the FCM service decides both the
     * return value and whether to display.
     */
    public String filterThirdChannelNotification(final Context context, Intent intent, boolean display){
        if(intent == null){
            return null;
        }

        return FcmPushService.getSingleton().filterFCMNotification(context, intent, display);
    }

    /**
     * Returns the current id even when it is empty; initIfNull only starts Ali initialisation with
     * no callback, so a new id shows up only on a later call.
     */
    public String getAliToken(final Context context, boolean initIfNull){
        String aToken = AliPushService.getSingleton().getAliDeviceId(context);

        if(TextUtils.isEmpty(aToken) && context != null && initIfNull){
            AliPushService.getSingleton().initAliPush(context, null);
        }

        return aToken;
    }

    /**
     * Same pattern as getAliToken for FCM: the empty token is returned and initialisation merely
     * started.
     */
    public String getFcmToken(final Context context, boolean initIfNull){
        String fToken = FcmPushService.getSingleton().getToken(context);

        if(TextUtils.isEmpty(fToken) && context != null && initIfNull){
            FcmPushService.getSingleton().initFcmPush(context, null);
        }

        return fToken;
    }

    public String getPushChannelID(){
        return LTFBAConfigure.getPushChannelID();
    }

    /**
     * Metadata reads use "invalid" as the absent marker, so a value equal to it in any letter case
     * is ignored as well. The FCM access key is stored before FCM starts and the Ali app key
     * before Ali starts, so each channel has its key when it initialises.
     */
    public void initLTFBAPush(final Context context, final LTFBACallback callback){
        ULog.d(TAG, "initLTFBAPush Current android.os.Build.MANUFACTURER : "+ Build.MANUFACTURER);

        // The default of 30 applies when the entry is absent; a non-numeric value makes parseInt
        // throw and the previous HttpHelper timeout stays.
        String timeout = PackageUtil.getMetaDataFromApplication(context.getApplicationContext(), "LTFBA.httpclient.timeout", "30");

        try{
            HttpHelper.setTimeout(Integer.parseInt(timeout));
        } catch(Exception e){
            e.printStackTrace();
        }

        String systemID = PackageUtil.getMetaDataFromApplication(context.getApplicationContext(), "com.jaldezo.app.systemid", "invalid");

        if(!systemID.equalsIgnoreCase("invalid")){
            LTFBAConfigure.setLtSystemID(systemID);
        }

        String channel = PackageUtil.getMetaDataFromApplication(context.getApplicationContext(), "com.google.firebase.messaging.default_notification_channel_id", "invalid");
        if(!channel.equalsIgnoreCase("invalid")){
            LTFBAConfigure.setPushChannelID(channel);
        }

        String fcmAccessKey = PackageUtil.getMetaDataFromApplication(context.getApplicationContext(), "com.jaldezo.fcm.accesskey", "invalid");
        if(!fcmAccessKey.equalsIgnoreCase("invalid")){
            LTFBAConfigure.setFcmAccessKey(fcmAccessKey);
        }

        // Channel flags are read at this moment, so setFcmChannelEnable and setAliChannelEnable
        // must run before init to affect startup.
        if(LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL){
            FcmPushService.getSingleton().initFcmPush(context, callback);
        }

        String aliAppKey = PackageUtil.getMetaDataFromApplication(context.getApplicationContext(), "com.alibaba.app.appkey", "invalid");
        if(!aliAppKey.equalsIgnoreCase("invalid")){
            LTFBAConfigure.setAliAppKey(aliAppKey);
        }

        if(LTFBAConfigure.OPEN_ALI_PUSH_CHANNEL){
            AliPushService.getSingleton().initAliPush(context, callback);
        }

        // Overrides any earlier setSubscribeTimeoutMS call, so a custom timeout has to be set
        // after init.
        SUBSCRIBE_TIME_OUT_MS = 10000;

        try {
            IntentFilter fileter = new IntentFilter();

            fileter.setPriority(Integer.MAX_VALUE);
            fileter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            fileter.addAction(Intent.ACTION_BOOT_COMPLETED);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAliChannelEnable(){
        return LTFBAConfigure.OPEN_ALI_PUSH_CHANNEL;
    }

    public boolean isFcmChannelEnable(){
        return LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL;
    }

    /**
     * Returns at once; the callback runs on the worker thread or wherever HttpHelper delivers its
     * result.
     */
    public void registerDevicesPushService(final Context context, final List<DeviceBean> deviceBeans, final LTFBACallback callback){
        // Cleared before the worker starts so a timeout from an earlier request does not make this
        // one skip its token wait.
        skip_wait_token = false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                doRegisterDevicesPushService(context, deviceBeans, callback);
            }
        }).start();

        // Started after the worker; if tokens are not ready within SUBSCRIBE_TIME_OUT_MS, the
        // worker's waits end with timeout markers.
        startSubscribeTimeout();
    }

    /**
     * Forgets acknowledged tokens, so the next register or modify posts even when the tokens
     * themselves are unchanged.
     */
    public void resetTokenList(){
        tempFcmToken = "";
        tempAliToken = "";
        lastFcmToken = "";
        lastAliToken = "";
        aliTokenChange = false;
        fcmTokenChange = false;
    }

    public void modifyDevicesPushService(final Context context, final List<DeviceBean> deviceBeans, final LTFBACallback callback){
        skip_wait_token = false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                doModifyDevicesPushService(context, deviceBeans, callback);
            }
        }).start();

        startSubscribeTimeout();
    }

    /**
     * Same thread-and-timer pattern as register, but cancel and resume post without the
     * token-change check.
     */
    public void cancelDevicesPushService(final Context context, final LTFBACallback callback){
        skip_wait_token = false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                doCancelDevicesPushService(context, callback);
            }
        }).start();

        startSubscribeTimeout();
    }

    public void resumeDevicesPushService(final Context context, final LTFBACallback callback){
        skip_wait_token = false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                doResumeDevicesPushService(context, callback);
            }
        }).start();

        startSubscribeTimeout();
    }

    /**
     * A null list returns without calling the callback. act_type 5 is the value sent here; modify
     * sends 3, cancel 2 and resume 1.
     */
    private void doRegisterDevicesPushService(final Context context, final List<DeviceBean> dev_list, final LTFBACallback callback){
        if(dev_list == null){
            LTFBAConfigure.sendDebugInfo("registerDevicesPushService deviceBeans is null !!!");
            return;
        }

        LTFBAConfigure.sendDebugInfo("doRegisterDevicesPushService ...");

        AlarmSetBean bean = new AlarmSetBean();
        bean.act_type = "5";
        bean.push_mode = LTFBAConfigure.getPushMode();
        bean.phone_type = "2";
        bean.phone_lang = LTFBAConfigure.getPhoneLang();
        bean.account = LTFBAConfigure.getUserAccount();
        bean.log_sys_id = LTFBAConfigure.getLtSystemID();
        bean.phone_imei = LTFBAConfigure.getLTPhoneImei();
        bean.dev_list = dev_list;
        bean.popupActivity = LTFBAConfigure.getAppPkgName();

        // parse_type mirrors the JSON format flag: 1 for the new format, 0 otherwise.
        if(LTFBAConfigure.isNewJsonFormat()) {
            bean.parse_type = 1;
        } else{
            bean.parse_type = 0;
        }

        // The extension string is sent Base64-encoded from the platform default charset;
        // Base64.DEFAULT inserts line breaks into longer output.
        String eb = LTFBAConfigure.getAppExpansion();
        if(!TextUtils.isEmpty(eb)){
            bean.app_expansion = new String(Base64.encode(eb.getBytes(), Base64.DEFAULT));
        }

        // Blocks this worker until every enabled channel has a token or the timer fires.
        bean.app_token_list = getChannelTokenList(context, callback);
        // A timed-out channel is missing from the map and getChannelTokenList has already reported
        // one failure, so returning here ends the request with that single callback.
        if((LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL && !bean.app_token_list.containsKey("fcm"))
                || (LTFBAConfigure.OPEN_ALI_PUSH_CHANNEL && !bean.app_token_list.containsKey("ali"))){
            return;
        }

        // Example: both channels enabled and both fetched tokens equal to the last acknowledged
        // ones leaves both flags false, so the callback gets 888 and nothing is posted.
        if(tokenListChange()){
            HttpHelper.getInstance().post(LTFBAConfigure.getAlarmSetUrl(), bean, TAG, new LTFBACallback() {
                @Override
                public void onLTFBACallbackFailed(String error_code, String error_info) {
                    callback.onLTFBACallbackFailed(error_code, error_info);
                }

                @Override
                public void onLTFBACallbackSuccess(String response) {
                    // The caller is told of success before re is checked; a response with no re
                    // makes getString throw, which leaves the last tokens unchanged and the next
                    // call still counting them as changed.
                    callback.onLTFBACallbackSuccess(response);
                    try{
                        JSONObject jOriginalMsg = new JSONObject(response);
                        String re_value = jOriginalMsg.getString("re");

                        if("1".equalsIgnoreCase(re_value)){//已经成功订阅，不再检测token
                            lastAliToken = tempAliToken;
                            lastFcmToken = tempFcmToken;
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } else{
            callback.onLTFBACallbackFailed("888", "token no change");
        }
    }

    /**
     * Builds the same bean as register except for act_type 3, with the same timeout return and
     * token-change gate.
     */
    private void doModifyDevicesPushService(final Context context, final List<DeviceBean> dev_list, final LTFBACallback callback){
        if(dev_list == null){
            LTFBAConfigure.sendDebugInfo("modifyDevicesPushService deviceBeans is null !!!");
            return;
        }

        LTFBAConfigure.sendDebugInfo("doModifyDevicesPushService ...");

        AlarmSetBean bean = new AlarmSetBean();
        bean.act_type = "3";
        bean.push_mode = LTFBAConfigure.getPushMode();
        bean.phone_type = "2";
        bean.phone_lang = LTFBAConfigure.getPhoneLang();
        bean.account = LTFBAConfigure.getUserAccount();
        bean.log_sys_id = LTFBAConfigure.getLtSystemID();
        bean.phone_imei = LTFBAConfigure.getLTPhoneImei();
        bean.dev_list = dev_list;
        bean.popupActivity = LTFBAConfigure.getAppPkgName();

        if(LTFBAConfigure.isNewJsonFormat()) {
            bean.parse_type = 1;
        }
        else{
            bean.parse_type = 0;
        }


        String eb = LTFBAConfigure.getAppExpansion();
        if(!TextUtils.isEmpty(eb)){
            bean.app_expansion = new String(Base64.encode(eb.getBytes(), Base64.DEFAULT));
        }

        bean.app_token_list = getChannelTokenList(context, callback);
        if((LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL && !bean.app_token_list.containsKey("fcm"))
                || (LTFBAConfigure.OPEN_ALI_PUSH_CHANNEL && !bean.app_token_list.containsKey("ali"))){
            return;
        }

        if(tokenListChange()){
            HttpHelper.getInstance().post(LTFBAConfigure.getAlarmSetUrl(), bean, TAG, new LTFBACallback() {
                @Override
                public void onLTFBACallbackSuccess(String response) {
                    callback.onLTFBACallbackSuccess(response);
                    try{
                        JSONObject jOriginalMsg = new JSONObject(response);
                        String re_value = jOriginalMsg.getString("re");

                        if("1".equalsIgnoreCase(re_value)){//已经成功订阅，不再检测token
                            lastAliToken = tempAliToken;
                            lastFcmToken = tempFcmToken;
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLTFBACallbackFailed(String error_code, String error_info) {
                    callback.onLTFBACallbackFailed(error_code, error_info);
                }

            });
        } else{
            callback.onLTFBACallbackFailed("888", "token no change");
        }
    }

    /**
     * Sends an empty device list and no popup activity, pem or extensions. Tokens are still
     * fetched, which updates temp tokens and change flags, and the map is posted even when a
     * timed-out channel is missing from it.
     */
    private void doCancelDevicesPushService(Context context, final LTFBACallback callback){
        LTFBAConfigure.sendDebugInfo("doCancelDevicesPushService ...");

        AlarmSetBean bean = new AlarmSetBean();
        bean.act_type = "2";
        bean.push_mode = LTFBAConfigure.getPushMode();
        bean.phone_type = "2";
        bean.phone_lang = LTFBAConfigure.getPhoneLang();
        bean.account = LTFBAConfigure.getUserAccount();
        bean.log_sys_id = LTFBAConfigure.getLtSystemID();
        bean.phone_imei = LTFBAConfigure.getLTPhoneImei();
        // An empty list here, while resume sends null; how each is serialised is up to HttpHelper.
        bean.dev_list = new ArrayList<DeviceBean>();
        bean.popupActivity = null;
        bean.pem = null;

        if(LTFBAConfigure.isNewJsonFormat()) {
            bean.parse_type = 1;
        }
        else{
            bean.parse_type = 0;
        }

        bean.app_expansion = null;
        bean.web_expansion = null;

        bean.app_token_list = getChannelTokenList(context, callback);

        HttpHelper.getInstance().post(LTFBAConfigure.getAlarmSetUrl(), bean, TAG, new LTFBACallback() {
            @Override
            public void onLTFBACallbackFailed(String error_code, String error_info) {
                callback.onLTFBACallbackFailed(error_code, error_info);
            }

            @Override
            public void onLTFBACallbackSuccess(String response) {
                callback.onLTFBACallbackSuccess(response);
            }
        });
    }

    /**
     * Sends a null device list with the package name and extension as register does; success here
     * does not copy temp tokens into the last fields, so a later register still sees a change.
     */
    private void doResumeDevicesPushService(Context context, final LTFBACallback callback){
        LTFBAConfigure.sendDebugInfo("doResumeDevicesPushService ...");

        AlarmSetBean bean = new AlarmSetBean();
        bean.act_type = "1";
        bean.push_mode = LTFBAConfigure.getPushMode();
        bean.phone_type = "2";
        bean.phone_lang = LTFBAConfigure.getPhoneLang();
        bean.account = LTFBAConfigure.getUserAccount();
        bean.log_sys_id = LTFBAConfigure.getLtSystemID();
        bean.phone_imei = LTFBAConfigure.getLTPhoneImei();
        bean.dev_list = null;
        bean.popupActivity = LTFBAConfigure.getAppPkgName();

        if(LTFBAConfigure.isNewJsonFormat()) {
            bean.parse_type = 1;
        }
        else{
            bean.parse_type = 0;
        }


        String eb = LTFBAConfigure.getAppExpansion();
        if(!TextUtils.isEmpty(eb)){
            bean.app_expansion = new String(Base64.encode(eb.getBytes(), Base64.DEFAULT));
        }

        bean.app_token_list = getChannelTokenList(context, callback);

        HttpHelper.getInstance().post(LTFBAConfigure.getAlarmSetUrl(), bean, TAG, new LTFBACallback() {
            @Override
            public void onLTFBACallbackFailed(String error_code, String error_info) {
                callback.onLTFBACallbackFailed(error_code, error_info);
            }

            @Override
            public void onLTFBACallbackSuccess(String response) {
                callback.onLTFBACallbackSuccess(response);
            }
        });
    }

    public void release(Context context){
    }

    public void setAlarmUrl(String url){
        LTFBAConfigure.setAlarmSetUrl(url);
    }

    public void setAliChannelEnable(boolean enable){
        LTFBAConfigure.OPEN_ALI_PUSH_CHANNEL = enable;
    }

    public void setAppPkgName(String appPkgName){
        LTFBAConfigure.setAppPkgName(appPkgName);
    }

    /**
     * Only enabling has an effect; passing false leaves DEBUG as it was. The application context
     * is stored only when a context is given.
     */
    public void setDebugMode(final Context context, boolean enable){
        if(enable){
            LTFBAConfigure.DEBUG = true;
            if(context != null){
                LTFBAConfigure.applicationContext = context.getApplicationContext();
            }
            LTFBAConfigure.sendDebugInfo("Open debug Mode");
        }
    }

    public void setFcmChannelEnable(boolean enable){
        LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL = enable;
    }

    public void setLTImeiToken(String LTImeiToken){
        LTFBAConfigure.setLTPhoneImei(LTImeiToken);
    }

    public void setLtSystemID(String ltSystemID){
        LTFBAConfigure.setLtSystemID(ltSystemID);
    }

    public void setPhoneLang(String lang){
        LTFBAConfigure.setPhoneLang(lang);
    }

    /**
     * Affects only timers started after this call, and initLTFBAPush resets it to 10000.
     */
    public void setSubscribeTimeoutMS(long SUBSCRIBE_TIME_OUT_MS) {
        this.SUBSCRIBE_TIME_OUT_MS = SUBSCRIBE_TIME_OUT_MS;
    }

    public void setSysPushMode(int systemPushMode){
        LTFBAConfigure.setPushMode(systemPushMode);
    }

    public void setThirdChannelActivity(String activityClassName){
        LTFBAConfigure.setThirdChannelActivity(activityClassName);
    }

    public void setUserAccount(String account){
        LTFBAConfigure.setUserAccount(account);
    }

    /**
     * Returns a map keyed "fcm" and "ali" that holds only channels that are enabled and produced a
     * token in time. A channel that timed out is left out and reported through
     * onLTFBACallbackFailed with code -100.
     */
    private HashMap<String, TokenBean> getChannelTokenList(Context context, final LTFBACallback callback){
        HashMap<String, TokenBean> channelMap = new HashMap<>();

        if(LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL){
            String fcmToken = FcmPushService.getSingleton().getToken(context);
            // A null token means not ready and the loop waits; an empty string is taken as a ready
            // token.
            while(fcmToken == null){
                synchronized (fcmLock){
                    try {
                        // After a wakeup the token is re-read, so a wakeup that leaves it null
                        // just loops back to wait again.
                        fcmLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    fcmToken = FcmPushService.getSingleton().getToken(context);
                }

                // Checked after the re-read, so a token that arrived just as the timer fired is
                // still replaced by the timeout marker.
                if(skip_wait_token){
                    fcmToken = "obtain_fcmToken_timeout";
                }
            }

            // On timeout the failure callback fires here; register and modify then stop, while
            // cancel and resume still go on to post the returned map.
            if(!fcmToken.equalsIgnoreCase("obtain_fcmToken_timeout")){
                ULog.d(TAG, "getChannelTokenList lastFcmToken = "+lastFcmToken + "\nfcmToken = "+ fcmToken);

                // Compared with the acknowledged token, not the previous fetch, so a token fetched
                // repeatedly without a response re of 1 keeps counting as changed.
                if(!lastFcmToken.equals(fcmToken)){
                    fcmTokenChange = true;
                } else{
                    fcmTokenChange = false;
                }

                tempFcmToken = fcmToken;//先存在临时变量中，业务成功后再赋给lastToken

                TokenBean tb = new TokenBean();
                tb.app_key = LTFBAConfigure.getFcmAccessKey();
                tb.app_token = fcmToken;
                // FCM entries send platform "4" and push_mode 2; the Ali entry sends platform "1"
                // and leaves push_mode at the TokenBean default.
                tb.push_platform = "4";
                tb.push_mode = 2;

                channelMap.put("fcm", tb);

                LTFBAConfigure.sendDebugInfo("fcmToken : "+tb);
            } else{
                LTFBAConfigure.sendDebugInfo("获取Fcm token 超时");
                callback.onLTFBACallbackFailed("-100", "FcmToken Timeout. Please Check GooglePlayService OR Network Settings");
            }
        }

        if(LTFBAConfigure.OPEN_ALI_PUSH_CHANNEL){
            String aliDeviceId = AliPushService.getSingleton().getAliDeviceId(context);
            while(aliDeviceId == null){
                synchronized (aliLock){
                    try {
                        // Checking the flag before waiting lets a worker that arrives after the
                        // timer fired stop at once instead of waiting for a notify that already
                        // happened.
                        if(!skip_wait_token){
                            aliLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    aliDeviceId = AliPushService.getSingleton().getAliDeviceId(context);
                }

                if(skip_wait_token){
                    aliDeviceId = "obtain_aliToken_timeout";
                }
            }

            if(!aliDeviceId.equalsIgnoreCase("obtain_aliToken_timeout")){
                ULog.d(TAG, "getChannelTokenList lastAliToken = "+lastAliToken + "\naliDeviceId = "+ aliDeviceId);

                if(!lastAliToken.equals(aliDeviceId)){
                    aliTokenChange = true;
                } else{
                    aliTokenChange = false;
                }

                tempAliToken = aliDeviceId;

                TokenBean tb = new TokenBean();
                tb.app_key = LTFBAConfigure.getAliAppKey();
                tb.app_token = aliDeviceId;
                tb.push_platform = "1";

                channelMap.put("ali", tb);

                LTFBAConfigure.sendDebugInfo("aliToken : "+tb);
            } else{
                LTFBAConfigure.sendDebugInfo("获取 阿里token 超时");
                // Reports the Ali timeout only if FCM did not already fail, so this method gives
                // at most one failure callback. Example: both channels enabled and both timed out
                // yields only the FCM message.
                if(!LTFBAConfigure.OPEN_FCM_PUSH_CHANNEL || channelMap.containsKey("fcm")){
                    callback.onLTFBACallbackFailed("-100", "AliToken Timeout. Please Check Network Settings / RestartApp");
                }
            }
        }

        return channelMap;
    }

    /**
     * True when either channel's last fetch differed; a disabled channel keeps the flag from its
     * last fetch until resetTokenList clears it.
     */
    private boolean tokenListChange(){
        ULog.d(TAG, "tokenListChange aliTokenChange = "+aliTokenChange + "\nfcmTokenChange = "+ fcmTokenChange);

        if(aliTokenChange || fcmTokenChange){
            return true;
        }

        return false;
    }

    /**
     * notifyAll wakes every worker waiting in getChannelTokenList, and each one re-reads the Ali
     * id.
     */
    public static void notifyAliLock(){
        synchronized (aliLock){
            aliLock.notifyAll();
        }
    }

    /** Called by the Xiaomi and OPPO services once their token is ready. */
    public static void notifyMiLock(){
        synchronized (miLock){
            miLock.notifyAll();
        }
    }

    public static void notifyOpLock(){
        synchronized (opLock){
            opLock.notifyAll();
        }
    }

    /**
     * Wakes every worker waiting for the FCM token, and each one re-reads it.
     */
    public static void notifyFcmLock(){
        synchronized (fcmLock){
            fcmLock.notifyAll();
        }
    }

    // Wakes up threads waiting for tokens once the subscribe timeout has passed
    private void startSubscribeTimeout(){
        // Each request starts its own timer. The flag is set before notifying, so woken workers
        // see it when they check after re-reading.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt during the sleep goes to the catch without setting the flag, so
                    // the waits then end only through a channel notify.
                    Thread.sleep(SUBSCRIBE_TIME_OUT_MS);
                    skip_wait_token = true;
                    synchronized (fcmLock){
                        fcmLock.notifyAll();
                    }

                    synchronized (aliLock){
                        aliLock.notifyAll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
