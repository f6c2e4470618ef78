package com.zalvelio.sportwatch.ble2;

/**
 * Device sync events: start, progress and end with its status.
 */
public interface DeviceEventCallback {
    void onDeviceSyncStart();

    void onDeviceSyncProgress(float progress);

    void onDeviceSyncEnd(int status);
}
