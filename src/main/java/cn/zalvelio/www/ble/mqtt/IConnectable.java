/*
 * A Bluetooth link as seen by the MQTT side: a connection check, a sink for server data, and an
 * asynchronous firmware version read.
 */
package cn.zalvelio.www.ble.mqtt;

import cn.zalvelio.www.ble.connect.StandardConnector;

public interface IConnectable {

    //是否已经连接蓝牙
    boolean isConnected();

    //写入数据
    void writeDataFromServer(byte[] data);

    void readOTAVersion(StandardConnector.ResultCallback onServiceUUIDCallback);
}
