/*
 * Holds the push SDK's settings as process-wide static fields with defaults, read and written
 * through static getters and setters. Most setters are package-private, so only this package can
 * change those values; the Ali and FCM keys, the push channel id and the on/off switches are
 * public. sendDebugInfo logs a message and, when a context is held, rebroadcasts it inside the
 * app. Only the channel switches are volatile, so other values written on one thread are not
 * guaranteed to be visible on another.
 */
package com.jaldezo.ltfbapush.main;

import android.content.Context;
import android.content.Intent;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.ltfbapush.util.ULog;

/**
 * 第三方推送相关配置类
 */
public class LTFBAConfigure {

    private static final String TAG = "LTFBAPushService";
    /**
     * The system id, IMEI and account start as empty strings rather than null. The activity name,
     * package name and expansion start as null.
     */
    private static String lt_system_id = "";
    private static String phone_imei = "";
    private static String user_account = "";
    private static String thirdChannelActivity = null;
    /**
     * The language defaults to "1" and the push mode to 1; both keep these values until their
     * package-private setters run.
     */
    private static String phone_lang = "1";
    private static int push_mode = 1;//默认值为1
    private static String package_name;
    private static String app_expansion;
    private static boolean b_new_json_format = false;

    /**
     * Returned by getPushChannelID until setPushChannelID replaces it; the setter stores whatever
     * it is given, including null.
     */
    private  static String push_channel_id = "13283021";//默认值13283021

    /**
     * Default alarm settings endpoint; setAlarmSetUrl can replace it only from within this
     * package.
     */
    private static String ALARM_SET_URL = "https://lbs.alarmserver.example/pda_more_api.php";

    //阿里云appkey
    private static String ALI_APP_KEY;

    //fcmApps选项
    private static String fcm_access_key;

    //阿里和谷歌FCM开关
    public static volatile boolean OPEN_ALI_PUSH_CHANNEL=true;
    /**
     * volatile makes a switch flipped on one thread visible to code reading it on another.
     */
    public static volatile boolean OPEN_FCM_PUSH_CHANNEL=true;
    /** Xiaomi and OPPO channels: their services turn these off on other phones. */
    public static volatile boolean OPEN_MI_PUSH_CHANNEL=true;
    public static volatile boolean OPEN_OP_PUSH_CHANNEL=true;

    private static String xiaomi_app_id;
    private static String xiaomi_app_key;
    private static String oppo_app_key;
    private static String oppo_app_secret;

    public static String getXiaoMiAppId() {
        return xiaomi_app_id;
    }

    public static String getXiaoMiAppKey() {
        return xiaomi_app_key;
    }

    public static String getOppoAppKey() {
        return oppo_app_key;
    }

    public static String getOppoAppSecret() {
        return oppo_app_secret;
    }

    /**
     * Gate for sendDebugInfo; while it is false, debug messages are dropped entirely, neither
     * logged nor broadcast.
     */
    public static boolean DEBUG = false;
    /**
     * Package-visible and read in this class only by sendDebugInfo; while it is null, debug
     * messages are logged but not broadcast.
     */
    static Context applicationContext;

    public static final String DEBUG_ACTION="LTGA_PUSH_DEBUG_MSG";
    /**
     * For example, with DEBUG true and a context held, sendDebugInfo("x") logs x under the
     * LTFBAPushService tag. It then sends a local broadcast with action DEBUG_ACTION that carries
     * x in the DEBUG_MSG extra.
     */
    public static void sendDebugInfo(String msg){
        if(DEBUG){
            ULog.d(TAG,msg);
        if(applicationContext!=null){
            Intent intent = new Intent();
            intent.setAction(DEBUG_ACTION);
            intent.putExtra("DEBUG_MSG",msg);
            LocalBroadcastHelper.getInstance(applicationContext).sendBroadcast(intent);

        }
        }

    }

    public static String getFcmAccessKey() {
        return fcm_access_key;
    }

    public static void setFcmAccessKey(String accessKey) {
        LTFBAConfigure.fcm_access_key = accessKey;
    }


    public static String getAliAppKey() {
        return ALI_APP_KEY;
    }


    public static void setAliAppKey(String url) {
        LTFBAConfigure.ALI_APP_KEY = url;
    }

    static String getAppExpansion() {
        return app_expansion;
    }

    static void setAppExpansion(String url) {
        LTFBAConfigure.app_expansion = url;
    }

    static String getAppPkgName() {
        return package_name;
    }

    static void setAppPkgName(String url) {
        LTFBAConfigure.package_name = url;
    }

    static String getAlarmSetUrl() {
        return ALARM_SET_URL;
    }

    static void setAlarmSetUrl(String url) {
        LTFBAConfigure.ALARM_SET_URL = url;
    }

    public static String getPushChannelID(){
        return push_channel_id;
    }

    public static void setPushChannelID(String push_channel){
        LTFBAConfigure.push_channel_id=push_channel;
    }

    static boolean isNewJsonFormat(){
        return b_new_json_format;
    }

    static void enableNewJsonFormat(boolean format){
        LTFBAConfigure.b_new_json_format=format;
    }

    static int getPushMode(){
        return push_mode;
    }

    static void setPushMode(int mode){
        LTFBAConfigure.push_mode=mode;
    }

    static String getUserAccount() {
        return user_account;
    }

    static void setUserAccount(String user_account) {
        LTFBAConfigure.user_account = user_account;
    }

    static String getThirdChannelActivity() {
        return thirdChannelActivity;
    }

    static void setThirdChannelActivity(String name) {
        LTFBAConfigure.thirdChannelActivity = name;
    }

    static String getPhoneLang() {
        return phone_lang;
    }

    static void setPhoneLang(String lang) {
        LTFBAConfigure.phone_lang = lang;
    }

    static String getLTPhoneImei() {
        return phone_imei;
    }

    static void setLTPhoneImei(String imei) {
        LTFBAConfigure.phone_imei = imei;
    }


    static String getLtSystemID() {
        return lt_system_id;
    }

    static void setLtSystemID(String system_id) {
        LTFBAConfigure.lt_system_id = system_id;
    }
}
