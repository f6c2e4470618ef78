/*
 * Callback that receives a connection result code together with the scan result it concerns.
 */
package cn.zalvelio.www.ble.callback;

public interface ConnectListener {

    void onConnect(int resultCode, BLEDeviceScanResult result);
}
