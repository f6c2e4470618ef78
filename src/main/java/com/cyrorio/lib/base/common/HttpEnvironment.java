/*
 * Lazy singleton wrapping a cached thread pool: submit runs each task on an idle thread or a new
 * one, and shundown swaps in a fresh pool. Both are synchronized on the instance, so a submit
 * never lands on a pool that is being shut down.
 */
package com.cyrorio.lib.base.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The background threads that HTTP results are saved on.
 */
public class HttpEnvironment {

    private static HttpEnvironment instance;

    private ExecutorService executor = Executors.newCachedThreadPool();

    private HttpEnvironment() {
    }

    public static synchronized HttpEnvironment getInstance() {
        if (instance == null) {
            instance = new HttpEnvironment();
        }
        return instance;
    }

    public synchronized Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }

    /**
     * Stops the threads, dropping queued work; a later submit starts new ones.
     */
    public synchronized void shundown() {
        // shutdownNow also interrupts the tasks that are running.
        executor.shutdownNow();
        executor = Executors.newCachedThreadPool();
    }
}
