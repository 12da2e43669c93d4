/*
 * A started, unbindable Android service that owns one worker thread for token refreshing. onStart
 * creates the thread if needed, starts it unless it is alive, then marks it finished and wakes it.
 * onDestroy drops the handler and shuts the thread down. The thread's run body is empty, so it
 * returns as soon as it starts.
 */
package com.jaldezo.elneno.service;

import app.util.LogUtils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class UpdateTokenService extends Service {

    private UpdateTokenService.TokenRefreshThread tokenThread = null;
    private Handler handler = null;

    /**
     * Returning null means clients cannot bind, so the service runs only through start requests.
     */
    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        try {
            handler = null;
            if (tokenThread != null) {
                tokenThread.shutdown();
                tokenThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.warn("UpdateTokenService", "UpdateTokenService service destroy.");
        }
    }

    /**
     * Thread.start throws if the thread was started before. The call is therefore wrapped, and
     * such failures are only printed.
     */
    @Override public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (tokenThread == null) {
            tokenThread = new UpdateTokenService.TokenRefreshThread();
        }
        try {
            if (!tokenThread.isAlive()) {
                tokenThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish is called right after start, so a thread from a previous onStart is marked done
        // on every later start.
        if (!tokenThread.isDone()) {
            tokenThread.finish();
        }
    }

    private class TokenRefreshThread extends Thread {

        private int refreshCount = 0;
        private final Object lock = new Object();
        private volatile boolean stopRequested = false;
        private boolean finished = false;
        private volatile boolean running = false;

        /**
         * Resets every flag and the count under the lock before notify, so a waiter that wakes
         * sees the final values.
         */
        void shutdown() {
            synchronized (lock) {
                refreshCount = 0;
                running = false;
                finished = true;
                stopRequested = true;
                lock.notify();
            }
        }

        void finish() {
            synchronized (lock) {

                finished = true;
                lock.notify();
            }
        }

        boolean isDone() {
            return finished;
        }

        @Override public void run() {
        }
    }
}
