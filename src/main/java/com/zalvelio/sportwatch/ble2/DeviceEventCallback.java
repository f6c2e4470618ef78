package com.zalvelio.sportwatch.ble2;

/**
 * Device event callbacks for progress, distance and completion.
 */
public interface DeviceEventCallback {
    void onProgress(int progress);

    void onDistance(float distance);

    void onFinish();
}
