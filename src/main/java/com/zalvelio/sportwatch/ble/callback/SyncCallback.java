/*
 * Receives the failure and progress reports that BluetoothSynchronizer delivers to registered
 * listeners.
 */
package com.zalvelio.sportwatch.ble.callback;

public interface SyncCallback {

    void onSyncFail(int progress, String msg);

    void onSyncProgress(int state,int progress, String msg);
}
