/*
 * Flags main-thread messages that run longer than four seconds. As the main Looper's logging
 * printer, it sees a line before and after each dispatch. The start line arms a delayed message on
 * a background thread and the end line cancels it, so the stack is logged only when one dispatch
 * outlasts the delay.
 */
package com.jaldezo.elneno.single;

import app.util.LogUtils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Printer;

/**
 * 检测主线程一个 Message 的处理时间
 */
public class LooperMonitor implements Printer {

    private Handler monitorHandler;

    LooperMonitor() {
        // The watchdog runs on its own thread, so it can still fire and read the main thread's
        // stack while the main thread is stuck.
        HandlerThread handlerThread = new HandlerThread("LooperMonitor");
        handlerThread.start();
        this.monitorHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 6168) {
                    LogUtils.warn("LooperMonitor", "MainLooper ANR-Danger detected !!!");
                    //获取主线程堆栈
                    StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
                    for (StackTraceElement s : stackTrace) {
                        LogUtils.error("LooperMonitor", s.toString());
                    }
                }
            }
        };
    }

    @Override
    public void println(String x) {

        /** ---------------- println log如下：---------- */
        //>>>>> Dispatching to Handler (android.app.ActivityThread$H)
        //<<<<< Finished to Handler (android.app.ActivityThread$H)
        //......

        // 消息处理超过4秒未结束则打印主线程堆栈
        if (x.startsWith(">>>>> Dispatching")) {
            monitorHandler.sendEmptyMessageDelayed(6168, 4000);
        }
        if (x.startsWith("<<<<< Finished")) {
            monitorHandler.removeMessages(6168);
        }
    }


}
