/*
 * Holds one process-wide executor on which the push SDK runs background work; callers reach it
 * through getInstance().execute(). Threads are created on demand, reused when idle, and named
 * LTFBAPush-1, LTFBAPush-2 and so on.
 */
package com.jaldezo.ltfbapush.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 推送SDK内部使用的线程池
 */
public class MyThreadPool {

    private static MyThreadPool singleton;

    private final ExecutorService executor;

    /**
     * Lazy creation is unsynchronized, like the other singletons of this SDK.
     */
    public static MyThreadPool getInstance() {
        if (singleton == null) {
            singleton = new MyThreadPool();
        }
        return singleton;
    }

    private MyThreadPool() {
        // Cached pool: a task that polls for a long time (the Ali privacy wait) does not hold up
        // the others. Daemon threads, so a waiting task never keeps the process alive.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            // Shared by every thread this factory makes and atomic because the factory may be
            // called from several threads at once; it only numbers the thread names.
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "LTFBAPush-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
