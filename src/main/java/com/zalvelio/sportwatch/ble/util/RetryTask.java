package com.zalvelio.sportwatch.ble.util;

import com.cyrorio.lib.base.utils.EZLog;

/**
 * Runs doWork in a loop while retryCount is at most maxRetries and retries stay enabled, calling
 * the listener's hooks around each attempt. Only onResult and stopRetry change that state, so
 * execute relies on them, or on shouldContinue returning false, to leave the loop. With the
 * default of 2, failures at retryCount 0 and 1 each add a retry, and the third marks the task
 * finished and calls onFinalFailure unless silent.
 */
public abstract class RetryTask {
    private int retryCount = 0;
    private int maxRetries = 2;
    private boolean retryEnabled = true;  // 重试总开关，一旦为 false 就停止所有重试
    private boolean silent = false;
    private boolean finished = false;

    private RetryListener listener;

    public RetryTask(RetryListener listener) {
        this(listener, false);
    }

    public RetryTask(RetryListener listener, boolean silent) {
        this(2, listener, silent);
    }

    public RetryTask(int maxRetries, RetryListener listener) {
        this(maxRetries, listener, false);
    }

    public RetryTask(int maxRetries, RetryListener listener, boolean silent) {
        this.maxRetries = maxRetries;
        this.listener = listener;
        this.silent = silent;
    }

    protected abstract void doWork();

    public boolean isFinished() {
        return finished;
    }

    /**
     * A success only disables further retries; every call ends with onAttemptDone, final or not.
     */
    public void onResult(boolean success) {
        if (!success) {
            EZLog.dFile("publish result:" + success + ",retry :" + retryCount + " retryLoop:" + retryEnabled);
            if (retryCount < maxRetries && retryEnabled) {
                retryCount++;
            } else {
                finished = true;
                retryEnabled = false;
                if (!silent) {
                    listener.onFinalFailure();
                }

            }
        } else {
            retryEnabled = false;
        }
        listener.onAttemptDone();
    }

    protected void stopRetry() {
        retryEnabled = false;
    }

    public void execute() {
        // onRetry fires from the second attempt on, and shouldContinue is checked before doWork
        // and after onAttemptSucceeded, so the listener can stop on either side of the work.
        while (retryCount <= maxRetries && retryEnabled) {
            if (retryCount > 0) {
                listener.onRetry();
            }

            listener.onAttemptStart();

            if (!listener.shouldContinue()) break;

            doWork();

            listener.onAttemptSucceeded();

            if (!listener.shouldContinue()) break;
        }
    }
}
