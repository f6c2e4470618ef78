/*
 * Pairs a BLE scan result with whether that device is connected; both fields are public and
 * mutable.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;

public class DeviceScanItem {
    public DeviceScanItem(BLEDeviceScanResult scanResult, boolean connected) {
        this.scanResult = scanResult;
        this.connected = connected;
    }

    public BLEDeviceScanResult scanResult;
    public boolean connected;
}
