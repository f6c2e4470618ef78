/*
 * Drives a BLE weight scale after connection: checkServices copies characteristics from three GATT
 * services into fields, and prepareSession then queues notification enables on five of them and
 * reads the state characteristic. A successful read whose second byte is 0x00 makes the connector
 * write 0x02 to the state-write characteristic and send a time-sync packet. Each notification goes
 * to the shared protocol parser and is then checked against the set-time characteristic. Replies
 * there other than "+ok" are parsed as weight and broadcast. The fields stay null until
 * checkServices fills them, and the enable steps skip null ones, so checkServices has to run
 * first.
 */
package cn.zalvelio.www.ble.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.device.GattUuids;
import cn.zalvelio.www.ble.device.WeightScaleUtils;

import com.cyrorio.lib.base.utils.EZLog;

import java.util.Arrays;
import java.util.List;

/**
 * 体重秤 Connector
 */
public class ScaleConnector extends BaseConnector {

    /*特征变量*/
    private BluetoothGattCharacteristic singleHistoryCharacteristic;
    /**
     * Filled by checkServices from the FA01 service. It stays null if the scale lacks it, and then
     * no notification is enabled for it.
     */
    private BluetoothGattCharacteristic allHistoryCharacteristic;
    /**
     * Target of time-sync packets; its notifications carry both the "+ok" acknowledgement and
     * weight records.
     */
    private BluetoothGattCharacteristic setTimeCharacteristic;
    /**
     * Read by sendReadState; the reply is interpreted in handleReadState.
     */
    private BluetoothGattCharacteristic readStateCharacteristic;
    /**
     * Receives the single byte 0x02 when the state read reports 0x00.
     */
    private BluetoothGattCharacteristic writeStateCharacteristic;
    /**
     * Comes from the FA04 service; this class only enables notifications on it.
     */
    private BluetoothGattCharacteristic writeNameCharacteristic;

    /**
     * 体重秤构造函数
     */
    ScaleConnector(Context context, BLEDeviceScanResult device) {
        super(context, device, true);
    }

    /**
     * Reply to the state read started in prepareSession. The second byte carries the state, so
     * null or shorter values are ignored.
     */
    private void handleReadState(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        if (data == null || data.length < 2) return;
        // Only state 0x00 acts. For example, {0x05, 0x00} queues the 0x02 write and then the time
        // sync, while {0x05, 0x01} does nothing.
        switch (data[1]) {
            case 0x00:
                enqueueWrite(new byte[]{0x02}, writeStateCharacteristic);
                sendSetTime();//体重秤要发送一次时间过去
                break;
        }
    }

    /**
     * No scale-specific cleanup; the characteristic fields keep their references.
     */
    @Override
    protected void onRelease() {

    }

    /**
     * enable all history notification
     */
    private void enableAllHistoryNotify() {
        EZLog.dFile("notify getAllHistoryCharacteristic ----------------->> " + allHistoryCharacteristic);
        // Null when discovery did not find the characteristic; then no descriptor write is queued,
        // which lets prepareSession call every enable step without checks.
        if (allHistoryCharacteristic != null) {
            EZLog.dFile("setNotifycation getAllHistoryCharacteristic ----------------->> " + allHistoryCharacteristic.getUuid().toString());
            enqueueDescriptorWrite(allHistoryCharacteristic);
        }
    }

    /**
     * enable set time notification
     */
    private void enableSetTimeNotify() {
        EZLog.dFile("notify setTimeCharacteristic ----------------->> " + setTimeCharacteristic);
        if (setTimeCharacteristic != null) {
            EZLog.dFile("setNotifycation setTimeCharacteristic ----------------->> " + setTimeCharacteristic.getUuid().toString());
            enqueueDescriptorWrite(setTimeCharacteristic);
        }
    }

    /**
     * enable single history notification
     */
    private void enableSingleHistoryNotify() {
        EZLog.dFile("notify getSingleHistoryCharacteristic ----------------->> " + singleHistoryCharacteristic);
        if (singleHistoryCharacteristic != null) {
            EZLog.dFile("setNotifycation getSingleHistoryCharacteristic ----------------->> " + singleHistoryCharacteristic.getUuid().toString());
            enqueueDescriptorWrite(singleHistoryCharacteristic);
        }
    }

    /**
     * enable write name notification
     */
    private void enableWriteNameNotify() {
        EZLog.dFile("notify writeNameCharacteristic ----------------->> " + writeNameCharacteristic);
        if (writeNameCharacteristic != null) {
            EZLog.dFile("setNotifycation writeNameCharacteristic ----------------->> " + writeNameCharacteristic.getUuid().toString());
            enqueueDescriptorWrite(writeNameCharacteristic);
        }
    }

    /**
     * enable write state notification
     */
    private void enableWriteStateNotify() {
        EZLog.dFile("notify writeStateCharacteristic ----------------->> " + writeStateCharacteristic);
        if (writeStateCharacteristic != null) {
            EZLog.dFile("setNotifycation writeStateCharacteristic ----------------->> " + writeStateCharacteristic.getUuid().toString());
            enqueueDescriptorWrite(writeStateCharacteristic);
        }
    }

    /**
     * 请求所有称重记录
     */
    public void requestAllHistory() {
        // The all-history request reuses the handshake packet; writeData matches this same packet
        // to route callers here.
        byte[] requestAllHistoryOrder = WeightScaleUtils.buildHandshakePacket();
        enqueueWrite(requestAllHistoryOrder, allHistoryCharacteristic);
    }

    /**
     * 请求最新称重记录
     */
    public void requestSingleHistory() {
        byte[] requestSingleHistoryOrder = WeightScaleUtils.buildUserPacket(1);
        enqueueWrite(requestSingleHistoryOrder, singleHistoryCharacteristic);
    }

    /**
     * 读取秤的状态
     */
    public void sendReadState() {
        EZLog.d("ScaleConnector performSendReadState");
        // The result arrives in onCharacteristicRead, which passes it to handleReadState only on
        // GATT_SUCCESS.
        performReadData(readStateCharacteristic);
    }

    /**
     * 设置时间
     */
    public void sendSetTime() {
        // The reply comes back as a notification on the same characteristic and is handled in
        // onOtherCharacteristicChanged.
        byte[] setTimeOrder = WeightScaleUtils.buildTimeSyncPacket();
        enqueueWrite(setTimeOrder, setTimeCharacteristic);
    }

    /**
     * 打开各特征的通知, 然后读取状态
     */
    @Override
    protected void prepareSession() {
        enableSingleHistoryNotify();
        enableAllHistoryNotify();
        enableSetTimeNotify();
        enableWriteStateNotify();
        enableWriteNameNotify();
        // Queued after the five enable steps; its reply drives the 0x02 write and the time sync.
        sendReadState();
    }


    @Override
    protected boolean checkServices(List<BluetoothGattService> services) {
        // Unmatched services and characteristics are ignored, and a later duplicate match
        // overwrites the earlier field value.
        for (BluetoothGattService service : services) {
            String serviceUUID = service.getUuid().toString();
            // FA01 holds the two history characteristics and set-time, FFE0 holds the state
            // read/write pair, and FA04 holds the name characteristic.
            if (GattUuids.isFa01Uuid(serviceUUID)) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if (GattUuids.isFb41Uuid(characteristic.getUuid().toString())) {
                        singleHistoryCharacteristic = characteristic;
                        // Once a characteristic matches, continue skips the remaining UUID tests
                        // for it.
                        continue;
                    }
                    if (GattUuids.isFb42Characteristic(characteristic.getUuid().toString())) {
                        allHistoryCharacteristic = characteristic;
                        continue;
                    }
                    if (GattUuids.isFb40Uuid(characteristic.getUuid().toString())) {
                        setTimeCharacteristic = characteristic;
                        continue;
                    }
                }
            } else if (GattUuids.isFfe0Uuid(serviceUUID)) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if (GattUuids.isFfe1Uuid(characteristic.getUuid().toString())) {
                        readStateCharacteristic = characteristic;
                        continue;
                    }
                    if (GattUuids.isFfe2Uuid(characteristic.getUuid().toString())) {
                        writeStateCharacteristic = characteristic;
                        continue;
                    }
                }
            } else if (GattUuids.isFa04Uuid(serviceUUID)) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if (GattUuids.isFb13Uuid(characteristic.getUuid().toString())) {
                        writeNameCharacteristic = characteristic;
                        continue;
                    }
                }
            }
        }
        // Returns true whatever was found, so a scale missing some characteristics still proceeds
        // with those fields null.
        return true;
    }

    @Override
    public void writeData(byte[] data) {
        // Acts only on an exact byte match with a freshly built handshake packet; any other data
        // is dropped.
        if (Arrays.equals(WeightScaleUtils.buildHandshakePacket(), data)) {
            this.requestAllHistory();
        }
    }

    /**
     * Scale data is handled in onCharacteristicChanged, so this hook does nothing.
     */
    @Override
    protected void onDataChanged(int currentWriteStep, int currentSensorType, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        EZLog.d("BluetoothleConnector", "onCharacteristicChanged -------------------------------");
        EZLog.d("BluetoothleConnector", "onCharacteristicChanged uuid :" + characteristic.getUuid().toString());
        // The hex log is skipped for a null or empty value, but the protocol parser still receives it.
        byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            EZLog.dFile("BluetoothleConnector onCharacteristicChanged : " + BleUtils.bytesToHexSpaced(data));
        }
        // The parser sees every notification, from any characteristic, before the set-time check
        // below.
        protocol.onDataReceived(data);
        onOtherCharacteristicChanged(characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A failed read is not parsed.
        if (status != BluetoothGatt.GATT_SUCCESS) return;
        // Every successful read is treated as a state reply; readStateCharacteristic is the only
        // characteristic this class reads.
        handleReadState(characteristic);
    }

    @Override
    protected void onOtherCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        super.onOtherCharacteristicChanged(characteristic);
        // Skipped if setTimeCharacteristic was not found.
        if (setTimeCharacteristic != null
                && characteristic.getUuid().toString().equals(setTimeCharacteristic.getUuid().toString())) {
            try {
                // Decoded with the platform default charset. A null value throws here and is
                // caught below, so nothing is broadcast.
                String setTime = new String(characteristic.getValue());
                EZLog.d("设置时间回复" + setTime);
                // Exactly "+ok" is the time acknowledgement; any other payload on this
                // characteristic is treated as a weight record.
                if ("+ok".equals(setTime)) {
                    EZLog.d("");
                } else {
                    BroadcastSender.sendWeight(WeightScaleUtils.parseWeightData(characteristic.getValue()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
