/*
 * Pairs a BLE scan result with a flag telling whether that device is bound.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;

public class DeviceProfile {
    public BLEDeviceScanResult result;
    public boolean isBinded;

    public DeviceProfile(BLEDeviceScanResult data, boolean isBinded) {
        result = data;
        this.isBinded = isBinded;
    }
}
