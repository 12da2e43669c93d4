/*
 * Application subclass that sets up process-wide services at startup and tracks whether the app is
 * in the foreground. onCreate first publishes the static instance and initialises shared
 * components and settings. It then picks the API host and push URL from the package name and a
 * stored region code. Finally it registers a front/back listener whose inBackground flag is read
 * by a weak-referenced handler before that handler clears the activity stack. Database, frame,
 * looper and network monitoring are set up only in the process whose name equals the package name.
 */
package com.jaldezo.elneno.single;

import app.util.FileUtils2;
import app.util.LogUtils;
import app.util.NotificationHelper;
import app.util.SettingsUtils;
import app.config.AccountStore;
import app.config.AppConfig;
import core.AppComponents;
import support.ContextBinder;
import broadcast.LocalBroadcastHelper;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.service.NetworkMonitor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.Choreographer;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.ltfbapush.main.LTFBAPushApplication;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.tencent.bugly.crashreport.CrashReport;

import com.jaldezo.ltfbapush.main.LTPushMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GlnkApplication extends LTFBAPushApplication {
    public static List<LTPushMessage> pushMessages = new ArrayList<>();
    /**
     * -1 is outside the push type array, so getPushTypeName returns "UNKNOWN" for it.
     */
    public static int pushTypeIndex = -1;
    public static int pushCount = 0;
    public static boolean isFront = false;
    public static boolean isDebugMode = false;
    public static boolean isPushEnabled = true;

    /**
     * Written by the front/back listener and read by ClearStackHandler; both run on the main
     * thread.
     */
    private boolean inBackground;
    public static String getPushTypeName(Context context, int pos) {
        String[] pushTypeArr = context.getResources().getStringArray(R.array.push_type_arr);
        // Any out-of-range pos, negative or past the end of the string array, throws and becomes
        // "UNKNOWN" instead of failing the caller.
        try {
            return pushTypeArr[pos];
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }

    /**
     * Created in onCreate and dropped in onTerminate, which is why the front listener null-checks
     * it.
     */
    private ClearStackHandler handler;

    /**
     * Static with a weak reference, so queued messages do not keep the application reachable.
     * Built without a Looper argument, it binds to the looper of the thread running onCreate, the
     * main thread.
     */
    private static class ClearStackHandler extends Handler {
        WeakReference<GlnkApplication> appRef;

        ClearStackHandler(GlnkApplication app) {
            appRef = new WeakReference<GlnkApplication>(app);
        }

        @Override
        protected void finalize() throws Throwable {
            LogUtils.debug("GlnkApplication", "finalize handler 被系统回收 = ");
            removeCallbacksAndMessages(null);
            super.finalize();
        }

        @Override
        public void handleMessage(Message msg) {
            GlnkApplication app = appRef.get();
            // The application may already be collected; the message is then dropped.
            if (app == null) {
                return;
            }
            switch (msg.what) {
                case 100: {
                    LogUtils.debug("GlnkApplication", " clearActivityStack 3 = ");
                    // The flag is checked when the message is handled, not when it is sent, so a
                    // return to the foreground in between skips the clear.
                    if (app.inBackground) {
                        BaseActivity.clearActivityStack();
                    }
                    break;
                }
                default: {
                    super.handleMessage(msg);
                }
            }
        }
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the binder holds this context earlier than any of the onCreate
        // setup.
        ContextBinder.bind(this);


    }


    @Override
    protected void finalize() throws Throwable {
        // Unregisters the network monitor, closes the database and clears the static instance, so
        // getInstance returns null afterwards.
        super.finalize();
        LogUtils.debug("GlnkApplication", "finalize APP 释放 = ");
        NetworkMonitor.getInstance().unregister(this);

        GreenDaoHelper.Instance().closeGDB();

        instance = null;


    }

    @Override
    public void onCreate() {
        LogUtils.debug("GlnkApplication", "onCreate  = ");
        // Set before super.onCreate() and before AppComponents.init(instance), which receives this
        // reference and would otherwise get null on a fresh process.
        instance = this;
        //如果想打印推送log，可以setDebug为true
        LTFBAPushService.getSingleton().setDebugMode(this,true);
        super.onCreate();
        handler = new ClearStackHandler(this);
        AppComponents.init(instance);
        SettingsUtils.init(this);

        //是否上传crash日志到bugly
        if (!AccountStore.isCrashReportSkipped()) {
            CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_id), false);
        }

        String regionCode = AccountStore.getRegionIndex(this);
        // Region is chosen by package name first: a "sentrylink" package is always "0" and the
        // glook elneno package always "3", whatever was stored.
        if (getPackageName().contains("sentrylink")) {
            AppConfig.setApiHost("https://api-usa.example");
            AppConfig.setPushApiUrl("https://push-usa.example/pda_more_api.php");
            AccountStore.saveRegionIndex(this, "0");
        } else if ("com.jaldezo.elneno.glook".equals(getPackageName())) {
            AppConfig.setApiHost("https://api-cn.example");
            AppConfig.setPushApiUrl("https://push-cn.example/pda_more_api.php");
            AccountStore.saveRegionIndex(this, "3");
        } else if (getPackageName().equals("com.jaldezo.glook")) {
            switch (regionCode) {
                case "0": {
                    AppConfig.setApiHost("https://api-usa.example");
                    AppConfig.setPushApiUrl("https://push-usa.example/pda_more_api.php");
                    break;
                }
                case "1": {
                    AppConfig.setApiHost("https://api-eu.example");
                    AppConfig.setPushApiUrl("https://push-eu.example/pda_more_api.php");
                    break;
                }
                case "2": {
                    AppConfig.setApiHost("https://api-sg.example");
                    AppConfig.setPushApiUrl("https://push-sg.example/pda_more_api.php");
                    break;
                }
                case "3": {
                    AppConfig.setApiHost("https://api-cn.example");
                    AppConfig.setPushApiUrl("https://push-cn.example/pda_more_api.php");
                    break;
                }
                case "-1": {
                    int index = AppConfig.getRegionIndex(this);
                    switch (index) {
                        case 1: {
                            AppConfig.setApiHost("https://api-eu.example");
                            AppConfig.setPushApiUrl("https://push-eu.example/pda_more_api.php");
                            AccountStore.saveRegionIndex(this, "1");
                            break;
                        }
                        case 2: {
                            AppConfig.setApiHost("https://api-sg.example");
                            AppConfig.setPushApiUrl("https://push-sg.example/pda_more_api.php");
                            AccountStore.saveRegionIndex(this, "2");
                            break;
                        }
                        case 3: {
                            AppConfig.setApiHost("https://api-cn.example");
                            AppConfig.setPushApiUrl("https://push-cn.example/pda_more_api.php");
                            AccountStore.saveRegionIndex(this, "3");
                            break;
                        }
                        default: {
                            AppConfig.setApiHost("https://api-usa.example");
                            AppConfig.setPushApiUrl("https://push-usa.example/pda_more_api.php");
                            AccountStore.saveRegionIndex(this, "0");
                            break;
                        }
                    }
                    break;
                }
            }
        } else {
            // Other packages know only codes "1" and "2"; stored "0", "3" or anything else falls
            // to the default pair without saving. With "-1" and an index of 3 there is no case 3,
            // so the default pair is used and "0" is saved.
            switch (regionCode) {
                case "1": {
                    AppConfig.setApiHost("https://api-eu.example");
                    AppConfig.setPushApiUrl("https://push-eu.example/pda_more_api.php");
                    break;
                }
                case "2": {
                    AppConfig.setApiHost("https://api-sg.example");
                    AppConfig.setPushApiUrl("https://push-sg.example/pda_more_api.php");
                    break;
                }
                case "-1": {
                    int index = AppConfig.getRegionIndex(this);
                    switch (index) {
                        case 1: {
                            AppConfig.setApiHost("https://api-eu.example");
                            AppConfig.setPushApiUrl("https://push-eu.example/pda_more_api.php");
                            AccountStore.saveRegionIndex(this, "1");
                            break;
                        }
                        case 2: {
                            AppConfig.setApiHost("https://api-sg.example");
                            AppConfig.setPushApiUrl("https://push-sg.example/pda_more_api.php");
                            AccountStore.saveRegionIndex(this, "2");
                            break;
                        }
                        default: {
                            AppConfig.setApiHost("https://api-usa.example");
                            AppConfig.setPushApiUrl("https://push-usa.example/pda_more_api.php");
                            AccountStore.saveRegionIndex(this, "0");
                            break;
                        }
                    }
                    break;
                }
                default: {
                    AppConfig.setApiHost("https://api-usa.example");
                    AppConfig.setPushApiUrl("https://push-usa.example/pda_more_api.php");
                    break;
                }
            }
        }

        //监听应用前后台切换
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.FrontBackListener() {
            @Override
            public void onFront() {
                LogUtils.debug("GlnkApplication", "onFront 后台 -> 前台 = ");

                Intent localIntent= new Intent();
                localIntent.setAction("com.jaldezo.elneno.onFront");
                // The local broadcast tells receivers inside the app that it has come back to the
                // foreground.
                LocalBroadcastHelper.getInstance(GlnkApplication.this).sendBroadcast(localIntent);
                inBackground = false;

                if (handler != null) {
                    // Dropping pending message 100 means a stack clear queued while in the
                    // background never runs after the return.
                    handler.removeMessages(100);
                }

            }

            @Override
            public void onBack() {
                LogUtils.debug("GlnkApplication", "onBack 前台 -> 后台 = ");
                inBackground = true;
            }
        });

        // Notification channels are created in every process, before the main-process check.
        NotificationHelper notificationHelper = new NotificationHelper(this);
        notificationHelper.createCallChannel();
        notificationHelper.createDetectionChannel();
        notificationHelper.createOtherChannel();
        // Any exception in the main-process setup or the logging below is printed, and onCreate
        // still returns normally. For example, if the database init throws, the frame checker,
        // looper monitor and network monitor are not set up.
        try {
            if (isMainProcess(this)) {
                GreenDaoHelper.Instance()
                        .init(this);

                    // FpsChecker takes the current time as its first reference. setMessageLogging
                    // replaces any printer already on the main looper.
                    Choreographer.getInstance().postFrameCallback(new FpsChecker(System.nanoTime()));
                    Looper.getMainLooper().setMessageLogging(new LooperMonitor());

                NetworkMonitor.getInstance().register(this);
            }

            LogUtils.info("GlnkApplication", "onCreate1 : " + Process.myPid());
            LogUtils.info("GlnkApplication", "onCreate2 : " + Process.myTid());
            LogUtils.info("GlnkApplication", "onCreate3 : " + Process.myUid());
            LogUtils.info("GlnkApplication", "onCreate4 : " + Thread.currentThread().getId());
            LogUtils.info("GlnkApplication", "onCreate5 : " + getMainLooper().getThread().getId());
            LogUtils.info("GlnkApplication", "onCreate7 : " + getApplicationInfo().uid);
            LogUtils.info("GlnkApplication", "onCreate8 : " + getApplicationInfo().processName);
            LogUtils.info("GlnkApplication", "onCreate9 : " + FileUtils2.is64BitRuntime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.warn("GlnkApplication", "WARNING: " + this.toString() + " onLowMemory!!!");
    }

    @Override
    public void onTerminate() {
        /**
         * 不再使用的时候清除handler消息
         */
        super.onTerminate();
        LogUtils.debug("GlnkApplication", "onTerminate  = ");
        // Removes every pending message and callback, then drops the handler so the front
        // listener's null check skips removal afterwards.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the level; nothing is released here.
        LogUtils.debug("GlnkApplication", "onTrimMemory level = " + level);

/**
 TRIM_MEMORY_COMPLETE

 内存不足，并且该进程在后台进程列表最后一个，马上就要被清理

 TRIM_MEMORY_MODERATE

 内存不足，并且该进程在后台进程列表的中部。

 TRIM_MEMORY_BACKGROUND

 内存不足，并且该进程是后台进程。

 TRIM_MEMORY_UI_HIDDEN

 内存不足，并且该进程的UI已经不可见了。

 TRIM_MEMORY_RUNNING_CRITICAL

 内存不足(后台进程不足3个)，并且该进程优先级比较高，需要清理内存

 TRIM_MEMORY_RUNNING_LOW

 内存不足(后台进程不足4个)，并且该进程优先级比较高，需要清理内存

 TRIM_MEMORY_RUNNING_MODERATE

 内存不足(后台进程超过5个)，并且该进程优先级比较高，需要清理内存

 */
    }




    /**
     * Matches this pid and the package name among the running processes reported by
     * ActivityManager. Processes running under another name return false and skip the main-process
     * setup.
     */
    private boolean isMainProcess(Context context) {
        String packageName = this.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set in onCreate and cleared in finalize; null before onCreate runs.
     */
    private static GlnkApplication instance;

    public static GlnkApplication getInstance() {
        return instance;
    }
}
