package com.zalvelio.sportwatch.ble.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lazily supplies a shared cached thread pool, rebuilt if it has been shut down, and one Handler
 * on the main looper created under the class lock.
 */
public class ThreadHelper {

    private static ExecutorService executor;

    public static ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    private static Handler mainHandler;
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadHelper.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
