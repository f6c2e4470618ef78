/*
 * Immutable report of a connection failure, holding the cause and the retry flag, both fixed at
 * construction.
 */
package com.garmetor.wristband2.bean;

/**
 * A failed or lost connection; isRetry tells whether the manager connects again by itself.
 */
public class ConnectionError {

    private final Throwable throwable;
    /**
     * True when no caller action is needed to connect again.
     */
    private final boolean retry;

    public ConnectionError(Throwable throwable, boolean retry) {
        this.throwable = throwable;
        this.retry = retry;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isRetry() {
        return retry;
    }
}
