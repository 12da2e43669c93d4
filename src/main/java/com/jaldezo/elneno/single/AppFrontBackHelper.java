/*
 * Turns per-activity lifecycle callbacks into two app-wide events, front and back, by counting
 * activities that have started and not yet stopped. register stores the listener and hooks the
 * callback object into the application. From then on every start and stop moves the shared
 * counter, and only the 0→1 and 1→0 transitions reach the listener.
 */
package com.jaldezo.elneno.single;

import app.util.LogUtils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppFrontBackHelper {

    /**
     * Can be null only if register was given null; both callbacks check it before calling.
     */
    private FrontBackListener listener;


    /**
     * The listener is stored before the callbacks are registered, so the first start event after
     * this call can already reach it.
     */
    public void register(Application application, FrontBackListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 前后台切换监听
     */
    public interface FrontBackListener {
        // 应用从后台回到前台
        void onFront();

        // 应用从前台进入后台
        void onBack();
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // 记录前台状态的Activity数量，打开一个activity 设置为1,只要不为0,就说明还有前台页面
        private int activityStartCount = 0;


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.debug("AppFrontBackHelper", "onActivityCreated 3 savedInstanceState == null = " + (savedInstanceState == null));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Lifecycle callbacks arrive on the main thread, so this unsynchronized counter is
            // only touched from that one thread.
            activityStartCount++;
            // 如果activityStartCount等于1说明app是从后台切换到了前台
            if (activityStartCount == 1) {
                if (listener != null) {
                    listener.onFront();
                }
            }
        }


        @Override
        public void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {
            LogUtils.debug("AppFrontBackHelper", "onActivityPreSaveInstanceState  = ");
        }


        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // activityStartCount减1后为0, 说明没有任何前台页面，切到了后台
            activityStartCount--;
            // With two activities started, the first stop brings the count to 1 and stays silent;
            // only the second stop fires onBack.
            if (activityStartCount == 0) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    };
}
