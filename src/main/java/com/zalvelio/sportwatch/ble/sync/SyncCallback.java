/*
 * Reports a sync's state and progress and lets callers control it.
 */
package com.zalvelio.sportwatch.ble.sync;

public interface SyncCallback {

    int getState();

    int getProgress();

    void setRunning(boolean running);

    void reset();

    void cancel();

}
