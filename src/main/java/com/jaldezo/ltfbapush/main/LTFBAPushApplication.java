/*
 * Application class that starts the push SDK when the process starts and releases it when the
 * process ends or memory runs low. onCreate stores the instance in a static field before starting
 * the SDK, so getAppInstance and getDaoInstance depend on onCreate having run. Registration
 * results are logged and passed to the callback last stored by setInitPushCallback; a result that
 * arrives before one is set is only logged. The session for the push message cache opens on first
 * request and is shared after that.
 */
package com.jaldezo.ltfbapush.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.jaldezo.ltfbapush.main.greendao.DaoMaster;
import com.jaldezo.ltfbapush.main.greendao.DaoSession;
import com.jaldezo.ltfbapush.util.ULog;

import java.util.List;

public class LTFBAPushApplication extends Application {
    private static final String TAG = "LTFBAPushApplication";

    private static LTFBAPushApplication sApplication;
    private LTFBACallback callback;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initialization so getAppInstance and getDaoInstance already see this instance
        // while the SDK starts.
        sApplication = this;

        initLTFBAPushService();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LTFBAPushService.getSingleton().release(this);
    }

    //低内存的时候执行
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //内存不足，并且该进程在后台，可清理掉
        if (level == TRIM_MEMORY_COMPLETE || level == TRIM_MEMORY_MODERATE) {
            LTFBAPushService.getSingleton().release(this);
        }
    }

    /**
     * 初始化LTFBAPushService
     */
    private void initLTFBAPushService() {
        LTFBAPushService.getSingleton().initLTFBAPush(
                getApplicationContext(), new LTFBACallback() {
                    @Override
                    public void onLTFBACallbackSuccess(String response) {
                        ULog.d(TAG, "onLTFBACallbackSuccess response = " + response);
                        // callback is read when each result arrives, so a callback set after init
                        // still receives later results.
                        if (callback != null) {
                            callback.onLTFBACallbackSuccess(response);
                        }
                    }

                    @Override
                    public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                        ULog.d(TAG, "onLTFBACallbackFailed errorCode = " + errorCode + "\nerrorMessage = " + errorMessage);
                        if (callback != null) {
                            callback.onLTFBACallbackFailed(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * 判断当前是否为主进程
     */
    private boolean isMainProcess(Context context) {
        // Finds the running process whose pid matches the current one and returns true only if its
        // name equals the package name. A secondary process such as "pkg:remote" gives false, and
        // so does a pid that is not in the list.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private boolean shouldInit() {
        // Same check as isMainProcess, but it uses this Application's own system service lookup
        // instead of a passed context.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static LTFBAPushApplication getAppInstance() {
        return sApplication;
    }

    private static DaoSession daoSession;

    /**
     * The push message cache (the vendor channels' dedup table), opened on first use.
     */
    public static synchronized DaoSession getDaoInstance() {
        // Because the method is synchronized, only one thread creates the session, and every later
        // call returns that same instance.
        if (daoSession == null) {
            // getWritableDb opens the "ltfbapush-db" database with sApplication as its context,
            // creating the database if it does not yet exist.
            daoSession = new DaoMaster(new DaoMaster.OpenHelper(sApplication, "ltfbapush-db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    public void setInitPushCallback(LTFBACallback callback) {
        this.callback = callback;
    }

}
