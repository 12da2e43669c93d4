/*
 * Receives device callbacks from GlnkService and hands each one to a Handler on the thread that
 * called initSdk. That Handler folds each callback into the per-device entries of the static
 * DeviceAbilityManager.abilityCache map, and ability strings are also Base64-encoded and written
 * to the device ability table through GreenDAO. initSdk must run first: it creates the handler,
 * derives accountType from the stored region index, and with a non-empty user name and password
 * initialises, configures and starts the service with serviceListener. The listener methods only
 * post messages, so every cache write in this class happens on the handler's thread.
 */
package app.config;

import app.util.Base64Util;
import app.util.LogUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.glook.R;

import glnk.service.GlnkService;
import glnk.service.GlnkServiceListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;

public class DeviceStatusManager {

    /**
     * Null until initSdk passes its context check; the listener posts through it, so it is created
     * before serviceListener is registered.
     */
    private  StatusHandler handler;
    /**
     * Account kind passed to setAccountInfo; it stays 0 unless initSdk matches a region index or
     * the test app name.
     */
    public int accountType = 0;
    /**
     * True once initSdk accepted the credentials; release uses it to decide whether to release the
     * service.
     */
    private boolean initialized = false;

    /**
     * Holds the manager only weakly, so queued messages do not keep it alive; messages arriving
     * after it is collected are dropped.
     */
    private static class StatusHandler extends Handler {
        WeakReference<DeviceStatusManager> ownerRef;
        StatusHandler(DeviceStatusManager owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceStatusManager owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            Bundle bundle;
            // Each case updates or creates the abilityCache entry for the device id carried by the
            // message.
            switch (msg.what) {
                case 4370:
                    // Dropping any other queued message with the same what and Gid object collapses
                    // bursts for that device. Messages for a different Gid are kept.
                    removeMessages(4370, msg.obj);
                    owner.saveDevStatus((String)msg.obj, msg.arg1);
                    break;
                case 4371:
                    removeMessages(4371, msg.obj);
                    bundle = msg.getData();
                    owner.saveAbility(bundle.getString("Gid"), bundle.getString("ability"));
                    break;
                case 4372:
                    // Without an object argument this clears pending push-server messages for
                    // every device, not just this one; the message being handled is already out of
                    // the queue, so it is still applied.
                    removeMessages(4372);
                    bundle = msg.getData();
                    String id1 = bundle.getString("Gid");
                    String pushSvrIp = bundle.getString("sPushSvrIp");
                    int pushSvrPort = bundle.getInt("nPushSvrPort");
                    // The push server address goes into the entry's token field and its port into
                    // the level field.
                    if(DeviceAbilityManager.abilityCache.containsKey(id1)){
                        DeviceAbilityManager.CacheEntry entry = DeviceAbilityManager.abilityCache.get(id1);
                        entry.setToken(pushSvrIp);
                        entry.setLevel(pushSvrPort);
                        DeviceAbilityManager.abilityCache.replace(id1, entry);
                    }else{
                        DeviceAbilityManager.CacheEntry entry = new DeviceAbilityManager.CacheEntry();
                        entry.setToken(pushSvrIp);
                        entry.setLevel(pushSvrPort);
                        DeviceAbilityManager.abilityCache.put(id1, entry);
                    }

                    break;
                case 4373:
                    // Like 4372, this clears pending messages of this kind for all devices.
                    removeMessages(4373);
                    bundle = msg.getData();
                    String id2 = bundle.getString("Gid");
                    int timeStamp = bundle.getInt("timeStamp");

                    if(DeviceAbilityManager.abilityCache.containsKey(id2)){
                        DeviceAbilityManager.CacheEntry entry = DeviceAbilityManager.abilityCache.get(id2);
                        // The value reported as timeStamp is stored through setType.
                        entry.setType(timeStamp);
                        DeviceAbilityManager.abilityCache.replace(id2, entry);
                    }else{
                        DeviceAbilityManager.CacheEntry entry = new DeviceAbilityManager.CacheEntry();
                        entry.setType(timeStamp);
                        DeviceAbilityManager.abilityCache.put(id2, entry);
                    }
                    break;
                case 4374:
                    removeMessages(4374);
                    bundle = msg.getData();
                    String id3 = bundle.getString("Gid");
                    String domain = bundle.getString("sDomain");
                    int webPort = bundle.getInt("nWebPort");
                    // The web domain is stored through setIp and the web port through setPort.
                    if(DeviceAbilityManager.abilityCache.containsKey(id3)){
                        DeviceAbilityManager.CacheEntry entry = DeviceAbilityManager.abilityCache.get(id3);
                        entry.setIp(domain);
                        entry.setPort(webPort);
                        DeviceAbilityManager.abilityCache.replace(id3, entry);
                    }else{
                        DeviceAbilityManager.CacheEntry entry = new DeviceAbilityManager.CacheEntry();
                        entry.setIp(domain);
                        entry.setPort(webPort);
                        DeviceAbilityManager.abilityCache.put(id3, entry);
                    }
                    break;
                default:
                    // Any other what value goes to the base Handler, whose default handleMessage
                    // does nothing.
                    super.handleMessage(msg);
            }
        }
    }

    public GlnkServiceListener serviceListener = new GlnkServiceListener() {
        @Override
        public void onChanged(String gid, int doorStatus) {
            LogUtils.info("DeviceStatusManager", "onChanged devId : " + gid + "\nDevStatus : " + doorStatus);
            // arg1 carries the status and obj carries the gid, which the 4370 case uses both for
            // de-duplication and as the device id.
            Message msg = handler.obtainMessage(4370, doorStatus, 0, gid);
            handler.sendMessage(msg);
        }

        @Override
        public void onCloudAuthResult(int ret, String gid) {
            // Only logged; nothing is cached for auth results.
            super.onCloudAuthResult(ret, gid);
            LogUtils.info("DeviceStatusManager", "onCloudAuthResult nResult:" + ret + ", sGidList:" + gid);
        }

        @Override
        protected void onDevAbilityCallBack(String gid, String value) {
            LogUtils.debug("DeviceStatusManager", "onDevAbilityCallBack gid = " + gid + "\nsAbility = " + value);
            // Values of two characters or fewer are ignored, so an ability string such as "{}"
            // (length 2) never reaches the cache or the database.
            if (!TextUtils.isEmpty(value) && value.length() > 2) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("Gid", gid);
                bundle.putString("ability", value);
                msg.setData(bundle);
                // Setting obj lets removeMessages(4371, obj) drop older ability messages for the
                // same gid object.
                msg.obj = gid;
                msg.what = 4371;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onPushSvrInfo(String vGid, String vPushSvrIp, int vPushSvrPort) {
            // No obj is set here, which is why the 4372 case removes by what alone.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Gid", vGid);
            bundle.putString("sPushSvrIp", vPushSvrIp);
            bundle.putInt("nPushSvrPort", vPushSvrPort);
            msg.setData(bundle);
            msg.what = 4372;
            handler.sendMessage(msg);
        }
        @Override
        public void onDevVersion(String vGid, String vDevVersion) {
            super.onDevVersion(vGid, vDevVersion);
            LogUtils.debug("DeviceStatusManager", "onDevVersion sGid = " + vGid + "\nsDevVersion = " + vDevVersion);
        }

        @Override
        public void onDevLbsSvrTimeStamp(int type, String vGid) {

            // The callback's type argument is carried under the key timeStamp.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Gid", vGid);
            bundle.putInt("timeStamp", type);
            msg.setData(bundle);
            msg.what = 4373;
            handler.sendMessage(msg);
        }

        @Override
        public void onSdkKeyAuthResult(int ret, String value) {
            super.onSdkKeyAuthResult(ret, value);
            LogUtils.debug("DeviceStatusManager", "onSdkKeyAuthResult nResult = " + ret + "\nsPreGidList = " + value);
        }

        @Override
        public void onDevDoorDellWebDomain(String vGid, String vDomain, int vWebPort) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Gid", vGid);
            bundle.putString("sDomain", vDomain);
            bundle.putInt("nWebPort", vWebPort);
            msg.setData(bundle);
            msg.what = 4374;
            handler.sendMessage(msg);
        }
    };

    /**
     * 存入设备能力值
     */
    private void saveAbility(String devId, String sAbility) {
        // Encodes the string's bytes in the platform default charset; the Base64 text is what both
        // the cache and the database hold.
        byte[] enResult = Base64Util.encode(sAbility.getBytes());
        String sBase64 = new String(enResult);

        AbstractDao abilityDao = GreenDaoHelper.Instance().getDeviceAbilityDao();
        abilityDao.queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(devId)).list();

        if(DeviceAbilityManager.abilityCache.containsKey(devId)) {
            DeviceAbilityManager.CacheEntry entry = DeviceAbilityManager.abilityCache.get(devId);
            entry.setAbilityJson(sBase64);
            DeviceAbilityManager.abilityCache.replace(devId, entry);
        }else {
            DeviceAbilityManager.CacheEntry entry = new DeviceAbilityManager.CacheEntry();
            entry.setAbilityJson(sBase64);
            DeviceAbilityManager.abilityCache.put(devId, entry);
        }
        // The row is written after the cache update, and insertOrReplace overwrites a row with the
        // same primary key.
        abilityDao.insertOrReplace(new GDDeviceAbility(devId, sBase64));
    }

    /**
     * 存入设备的状态值
     */
    private void saveDevStatus(String devId, int nDevStat) {

        if(DeviceAbilityManager.abilityCache.containsKey(devId)) {
            DeviceAbilityManager.CacheEntry entry = DeviceAbilityManager.abilityCache.get(devId);
            // An existing entry is only touched when the status changed; an unknown device gets a
            // new entry holding just the status.
            if(nDevStat != entry.getState()){
                entry.setState(nDevStat);
                DeviceAbilityManager.abilityCache.replace(devId, entry);
            }
        }else{
            DeviceAbilityManager.CacheEntry entry = new DeviceAbilityManager.CacheEntry();
            entry.setState(nDevStat);
            DeviceAbilityManager.abilityCache.put(devId, entry);
        }
    }

    public void initSdk() {
        // Throws before any state is set when the service reports it is unsupported.
        boolean supported = GlnkService.supported();
        if (!supported) {
            throw new RuntimeException("Sorry, Unsupported .");
        }
        Context context = GlnkApplication.getInstance();
        // Returning here leaves handler null and initialized false, so a later release does
        // nothing.
        if (context == null) {
            LogUtils.warn("GlnkBaseSDK", "GlnkApplication has been destroy");
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so initSdk must run on a
        // thread that has one, and all callbacks are processed there.
        handler = new StatusHandler(this);

        GlnkService glnkService = GlnkService.getInstance();
        ArrayList<String> accountInfo = AccountStore.getUserCredentials(context);
        String loginType = AccountStore.getRegionIndex(context);
        // A value outside "0" to "3" leaves accountType unchanged, which is 0 on a first call. For
        // example, region index "1" gives 5.
        switch (loginType) {
            case "0":
                accountType = 2;
                break;
            case "1":
                accountType = 5;
                break;
            case "2":
                accountType = 7;
                break;
            case "3":
                accountType = 1;
                break;
        }

        // The test app name overrides the region mapping, so any region gives 9 in that build.
        if ("Elneno Test".equals(context.getString(R.string.app_name))) {
            accountType = 9;
        }

        // The credential list must hold the user name at index 0 and the password at index 1.
        if (accountInfo != null) {
            String userName = accountInfo.get(0);
            String pwd = accountInfo.get(1);
            LogUtils.debug("GlnkBaseSDK", "initGlnkSDK username = " + userName);
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
                // Set before the service calls, so release will still release the service even if
                // a later step here throws.
                initialized = true;
                /**
                 * 初始化SDK接口，传入Application上下文
                 */
                GlnkService.getInstance().init(context);
                /**
                 * 设置回调监听，sdk会在这里返回各种信息
                 */
                GlnkService.getInstance().setGlnkServiceListener(serviceListener);
                /**
                 * 设置用户sdkkey
                 */
                GlnkService.getInstance().setSDKKey(context.getString(com.jaldezo.elneno.glook.R.string.sdk_key));
                /**
                 * 设置用户账户信息
                 */
                GlnkService.getInstance().setAccountInfo(accountType, userName, pwd);
                /**
                 * 启动SDK
                 */
                GlnkService.getInstance().start();
                LogUtils.warn("GlnkBaseSDK", "GlnkBuildDate : " + glnkService.getGlnkBuildDate());
            } else {
                LogUtils.error("GlnkBaseSDK", "initGlnkSDK 账号信息不合法 = ");
            }
        } else {
            LogUtils.error("GlnkBaseSDK", "initGlnkSDK 获取账号信息异常 = ");
        }


    }

    /**
     * 基础库释放
     */
    public void release() {
        LogUtils.debug("GlnkBaseSDK", "finalize 基础库释放" + " isInit = " + initialized);
        /**
         * 释放SDK资源
         */
        if(initialized) GlnkService.getInstance().release();

        // Resetting the flag makes a second release call skip the service release.
        initialized = false;
        LogUtils.debug("GlnkBaseSDK", "GlnkBaseSDK 基础库释放结束" + " release ... ...");
    }
}
