/*
 * Base for sync tasks that turn callback-based BLE requests into blocking steps: a subclass sends
 * a request, calls onAttemptSucceeded to wait, and the reply callback calls onAttemptDone to
 * release it. It also holds the failed flag and failure text shared with subclasses.
 */
package com.zalvelio.sportwatch.ble.sync2;

import cn.zalvelio.www.ble.BLEManager;

import com.zalvelio.sportwatch.ble.util.RetryListener;
import com.cyrorio.lib.base.utils.EZLog;

public abstract class SyncTask implements Runnable, RetryListener {

    private final Object lock = new Object();
    private boolean notified = false;
    protected boolean failed = false;
    String failText = "";

    /**
     * Waits until notified. A notify sent before this wait begins is recorded, so the wait returns
     * at once. Interruption ends the wait early.
     */
    private void waitForNotify() {
        try {
            synchronized (lock) {
                while (!notified) {
                    lock.wait();
                }
                // Clearing the flag consumes this notification, so the next wait blocks until a
                // new one arrives.
                notified = false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void notifyWaiter() {
        synchronized (lock) {
            notified = true;
            lock.notify();
        }
    }

    @Override
    public boolean shouldContinue() {
        return BLEManager.getInstance().isCurrentReady();
    }

    protected void setFailed() {
        failed = true;
    }

    protected void fail(String msg) {
        EZLog.d("failAndResult text :" + msg);
        failText = msg;
        this.setFailed();
    }


    @Override
    public void onFinalFailure() {
        fail("");
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onAttemptDone() {
        notifyWaiter();
    }


    @Override
    public void onAttemptStart() {

    }

    @Override
    public void onAttemptSucceeded() {
        waitForNotify();
    }
}
