/*
 * Lazily created singleton holding two executors: an unbounded cached pool for tasks that may run
 * side by side, and a one-thread pool that runs tasks one at a time in submission order. release
 * shuts both down and drops the instance, so the next getInstance builds fresh pools.
 */
package com.cyrorio.lib.base.common;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolManager {

    private ExecutorService cachedExecutor;
    private ExecutorService singleExecutor;

    private static ThreadPoolManager instance;

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    private ThreadPoolManager() {
        cachedExecutor = Executors.newCachedThreadPool();
        singleExecutor = Executors.newFixedThreadPool(1);
    }

    public void release() {
        if (cachedExecutor != null) {
            // shutdownNow interrupts running tasks and discards queued ones.
            cachedExecutor.shutdownNow();
        }
        if (singleExecutor != null) {
            singleExecutor.shutdownNow();
        }
        instance = null;
    }

    public WeakReference<Future<?>> submitCached(Runnable runnable) {
        Future<?> t = cachedExecutor.submit(runnable);
        // Only a weak reference is returned, so get() may give null once nothing else holds the
        // Future.
        return new WeakReference<Future<?>>(t);
    }

    public void executeSingle(Runnable runnable) {
        singleExecutor.submit(runnable);
    }

}
