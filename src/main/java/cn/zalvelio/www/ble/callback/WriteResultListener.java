/*
 * Generic callback that reports a write's result code, the target device and a typed payload.
 */
package cn.zalvelio.www.ble.callback;

public interface WriteResultListener<T>{
    void onWriteResult(int result,BLEDeviceScanResult deviceResult,T data);
}
