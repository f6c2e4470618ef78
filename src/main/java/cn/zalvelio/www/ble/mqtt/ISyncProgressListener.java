/*
 * Receives sync start and progress events, which MQTTConnector delivers on the main looper.
 */
package cn.zalvelio.www.ble.mqtt;

public interface ISyncProgressListener {

    void onSyncStarted();

    void onProgress(float value);

}
