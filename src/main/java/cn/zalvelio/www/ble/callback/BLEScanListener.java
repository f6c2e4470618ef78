/*
 * Callback contract through which a scan reports each found device or a failure code.
 */
package cn.zalvelio.www.ble.callback;

public interface BLEScanListener {
    void onScanResult(int callbackType, BLEDeviceScanResult result);

    void onScanFailed(int errorCode);
}
