/*
 * Drives a connected BLE watch or armband once its services are known. checkServices caches the
 * characteristics it recognises, prepareSession queues notification enables and initial reads, and
 * onPostConnect writes a command to the ffb6 characteristic. Incoming values reach
 * onOtherCharacteristicChanged, onCharacteristicRead and filterData, and are routed by
 * characteristic UUID to parsers, broadcasts or one of four main-looper handlers. actionHandler
 * resends sport actions until they are acknowledged. expHandler runs one Exp query at a time and
 * reassembles the data frames in between, attrMsgHandler merges attribute fragments before writing
 * a built reply, and callbackHandler delivers battery, OTA and DFU results or their timeouts.
 * serviceValueMaps is the shared cache of last values that those callbacks report from.
 */
package cn.zalvelio.www.ble.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.connect.data.DataPacket;
import cn.zalvelio.www.ble.connect.data.DeviceSportDataInfo;
import cn.zalvelio.www.ble.connect.data.RopeSportDataParser;
import cn.zalvelio.www.ble.connect.data.SportAction;
import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.device.ByteOrderUtils;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ble.device.GattUuids;
import cn.zalvelio.www.ble.encs.EncsManager;
import cn.zalvelio.www.ble.parser.SportChannelParser;

import com.zalvelio.sportwatch.ble.action2.ActionDefaults;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.cyrorio.lib.base.log.AllLoger;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 标准连接器，实现运动通道相关协议。
 */
public class StandardConnector extends BaseConnector {
    
    /**
     * Single byte written to the link-loss alert level characteristic by enableNotifyWhenBonded,
     * and only once the device is bonded.
     */
    private static final byte[] ENABLE_VALUE = new byte[] { 0x01 };
    
    /**
     * Only probed for presence: enableNotifyWhenBonded gives up unless this service exposes the
     * alert level characteristic, but it never writes to it.
     */
    private static final UUID IMMEDIATE_ALERT_SERVICE = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
    private static final UUID LINK_LOSS_SERVICE = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
    
    private static final UUID ALERT_LEVEL_CHARACTERISTIC = UUID.fromString("00002A06-0000-1000-8000-00805f9b34fb");
    /**
     * Backs isSyncing and setSyncing; it is separate from the inherited syncing flag that
     * onConnectResult tests, so setting one never changes the other.
     */
    private boolean syncing2;

    /**
     * Result of an Exp query: code 0 with the reply as spaced hex text plus the raw reply bytes
     * when a matching reply arrives, or code -1 with an empty string and null data when the 3 s
     * timeout fires first.
     */
    public interface ExpCallback {
        void onResult(int code, String err, byte[] data);
    }

    /**
     * Reports a text result tagged with the UUID of the characteristic it belongs to: the firmware
     * revision UUID for OTA version answers and the ffb6 UUID for DFU start answers.
     */
    public interface ResultCallback{
        void onResult(String uuid, String result);
    }

    /**
     * Pending receiver set by readOtaVersion; callbackOTA invokes it at most once and then clears
     * it, so a later reply or timeout finds null and is only logged.
     */
    private ResultCallback otaCallback;

    /**
     * Created in the constructor. what 0 is the OTA timeout, 1 the battery timeout or prompt
     * report, and 2 the DFU timeout; each matching callback method removes its own pending message
     * so a real answer and its timeout are not both delivered.
     */
    private Handler callbackHandler;

    // E2 OTA 升级回调
    private ResultCallback dfuCallback;

    /**
     * Matched by isFfb6Uuid; receives the command from onPostConnect and the STARTDFU command, and
     * its notifications report DFU start (S) and version text (V).
     */
    private BluetoothGattCharacteristic e2DfuGattCharacteristic;

    /**
     * Sport action packets waiting for acknowledgement; only the head is ever sent, and finished
     * packets are pruned at the start of each what 1 pass.
     */
    private List<DataPacket> actionList = Collections.synchronizedList(new ArrayList<>());

    private BluetoothGattCharacteristic sportGattCharacteristic;
    private BluetoothGattCharacteristic heartRateGattCharacteristic;
    private BluetoothGattCharacteristic otaGattCharacteristic;
    private BluetoothGattCharacteristic otaUIGattCharacteristic;
    private BluetoothGattCharacteristic batteryGattCharacteristic;
    private BluetoothGattCharacteristic notifyMsgGattCharacteristic;
    private BluetoothGattCharacteristic msgAttrGattCharacteristic;
    private BluetoothGattCharacteristic mtuSizeGattCharacteristic;
    private BluetoothGattCharacteristic locAndNavGattCharacteristic;
    private BluetoothGattCharacteristic speedAndCadenceGattCharacteristic; // 速度，步频
    /**
     * Resend loop for sport actions: what 0 appends a packet, what 1 prunes finished packets and
     * sends the head again, what 2 marks the head acknowledged. All three run on the main looper,
     * so they never interleave.
     */
    private Handler actionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only the packet that makes the list non-empty starts the loop; later packets wait
            // behind the head, whose pass is already scheduled.
            if (msg.what == 0) {
                EZLog.d("checkStop StandardConnector MSG_ADD_ACTION");
                DataPacket packet = (DataPacket) msg.obj;
                actionList.add(packet);
                if (actionList.size() != 1) {
                    return;
                }
                sendEmptyMessage(1);
            } else if (msg.what == 1) {
                removeMessages(1);
                List<DataPacket> removeList = new ArrayList<>();
                for (int i = 0; i < actionList.size(); i++) {
                    DataPacket writeAction = actionList.get(i);
                    if (writeAction.complete) {
                        removeList.add(writeAction);
                    }
                }
                actionList.removeAll(removeList);
                EZLog.d("StandardConnector mActionHandler actionList.size : " + actionList.size());
                if (actionList.size() <= 0) {
                    return;
                }
                DataPacket writeAction = actionList.get(0);
                EZLog.d("StandardConnector mActionHandler writeAction.retry : " + writeAction.length);
                // length serves as the send counter here: each pass below 3 increments it, writes
                // the payload and re-arms a 500 ms tick. Starting from 0, a packet added at 0 ms
                // is sent at 0, 500 and 1000 ms and abandoned at 1500 ms if no OK arrives.
                if (writeAction.length < 3) {
                    writeAction.length++;
                    performSendSportData(writeAction.payload);
                    sendEmptyMessageDelayed(1, 500);
                } else {
                    writeAction.complete = true;
                    sendEmptyMessage(1);
                }
            } else if (msg.what == 2) {
                removeMessages(1);
                if (actionList.size() <= 0) {
                    return;
                }
                DataPacket writeAction = actionList.get(0);
                writeAction.complete = true;
                sendEmptyMessage(1);
            }
        }
    };

    /**
     * Last known value per characteristic UUID string, lowercase as UUID.toString gives it. Filled
     * by reads, battery notifications and ffb6 version text; battery, OTA, DFU and getSyncTag
     * answer from it, and checkServices empties it on each discovery.
     */
    private Map<String, String> serviceValueMaps = new HashMap();
    /**
     * Fragments from ffb5 notifications, each padded or cut to 21 bytes, collected until
     * attrMsgHandler what 1 merges them.
     */
    private List<byte[]> attrDataBuffers = new ArrayList<>();
    /**
     * Open log file for Exp data rows: created when a type 2 reply is matched and closed when a
     * type 3 reply is matched. While it is null, reassembled rows are dropped.
     */
    private AllLoger logger;
    private Handler attrMsgHandler;
    private final Object attrLock = new Object();

    /**
     * True from the moment a query is written until its reply or timeout. filterData diverts
     * incoming data to expHandler only while this is set, and what 1 will not start another query
     * meanwhile.
     */
    private boolean expBusy = false;
    private StringBuilder expBuilder = new StringBuilder();

    /**
     * Runs Exp queries one at a time on the main looper and reassembles the data frames the device
     * streams to the phone.
     */
    private Handler expHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // 开始发送指令
                case 1:
                    // Serialises queries: a new one starts only when none is outstanding, so
                    // sendExpQuery can be called repeatedly without overlapping writes.
                    if (expBusy || expQueue.isEmpty()) {
                        return;
                    }
                    expBusy = true;
                    ExpQuery currentQuery = expQueue.get(0);
                    writeData(currentQuery.data);
                    
                    // The query stays at the head of expQueue while in flight; if no reply cancels
                    // this message within 3000 ms, what 2 removes the query and reports code -1.
                    sendEmptyMessageDelayed(2, 3000);
                    break;
                // 指令发送超时
                case 2:
                    // Timeout path: the head query is dropped, and its callback gets -1, empty
                    // text and null data.
                    expBusy = false;
                    if (!expQueue.isEmpty()) {
                        ExpQuery first = expQueue.remove(0);
                        first.callback.onResult(-1, "", null);
                    }
                    break;
                // 收到指令应答，回调返回数据
                case 3:
                    // Reply path: the timeout is cancelled, and the reply is matched to the first
                    // queued query whose type equals the reply's second byte, which need not be
                    // the head.
                    expBusy = false;
                    removeMessages(2);
                    byte[] m = (byte[]) msg.obj;
                    int index = -1;
                    for (int i = 0; i < expQueue.size(); i++) {
                        ExpQuery expQuery = expQueue.get(i);
                        if (expQuery.type == m[1]) {
                            index = i;
                            break;
                        }
                    }
                    EZLog.d("mTimeoutHandler ....... data  : " + BleUtils.bytesToHexSpaced(m));
                    if (index != -1) {
                        ExpQuery matchedQuery = expQueue.remove(index);
                        byte t = matchedQuery.type;
                        // A matched type 2 reply opens a fresh log file named after the current
                        // time, and a type 3 reply closes it, so rows decoded between the two land
                        // in one file.
                        if (t == 2) {
                            logger = AllLoger.newInstance();
                            logger.init(ConstantValue.DIR_LOG_CACHES, DateUtils.getCurrTime("yyyy_MM_dd_HH_mm_ss"));
                        } else if (t == 3) {
                            if (logger != null) {
                                logger.closeFile();
                            }
                            logger = null;
                        }
                        // The callback gets the reply both as spaced hex text and as the byte
                        // array; afterwards what 1 starts the next queued query.
                        matchedQuery.callback.onResult(0, BleUtils.bytesToHexSpaced(m), m);
                    }
                    sendEmptyMessage(1);
                    break;
                // 收到数据帧，合并数据
                case 4:
                    byte[] d = (byte[]) msg.obj;
                    // Because a record is only processed when the next chunk starting with 0x50
                    // arrives, the last record received is held until another 0x50 chunk comes in.
                    if (d[0] == 0x50) {
                        // 新数据帧开始，先拼接并处理之前收到的数据
                        if (!expDataChunks.isEmpty()) {
                            // expDataLength is the sum of all chunk lengths, so fullData is filled
                            // exactly, chunk after chunk in arrival order.
                            byte[] fullData = new byte[expDataLength];
                            int copyLen = 0;
                            for (int i = 0; i < expDataChunks.size(); i++) {
                                byte[] chunk = expDataChunks.get(i);
                                System.arraycopy(chunk, 0, fullData, copyLen, chunk.length);
                                copyLen += chunk.length;
                            }
                            EZLog.d("mTimeoutHandler fullData :" + BleUtils.bytesToHexSpaced(fullData));
                            if (fullData[0] == 0x50) {
                                // Record layout: byte 0 is 0x50, bytes 2-3 hold a little-endian
                                // total length, the payload starts at byte 4, and the last two
                                // bytes hold a little-endian CRC16. For a 50-byte record the
                                // payload is bytes 4 to 47, which is 44 bytes.
                                byte[] dataPayload = new byte[copyLen - 6];
                                System.arraycopy(fullData, 4, dataPayload, 0, dataPayload.length);
                                short fullLen = ByteOrderUtils.readInt16LE(fullData, 2);
                                EZLog.d("mTimeoutHandler fullLen :" + fullLen + ",copyLen  :" + copyLen);
                                // The length field counts the whole record, header and CRC
                                // included; on any mismatch with the bytes actually received, the
                                // record is discarded without notice.
                                if (copyLen == fullLen) { // 数据完整，进行CRC校验
                                    // The stored CRC is read unsigned so it compares directly with
                                    // crc16's int result; a mismatch discards the record.
                                    int crcShort = ByteOrderUtils.readUInt16LE(fullData, fullData.length - 2);
                                    int crcInt = BleUtils.crc16(dataPayload);
                                    EZLog.d("mTimeoutHandler crcShort :" + crcShort + ",crcInt  :" + crcInt);
                                    if (crcShort == crcInt) {
                                        expBuilder.setLength(0);
                                        int count = 0, dataIndex = 0;
                                        // The payload is read as consecutive little-endian 32-bit
                                        // values and written as comma-separated text, 11 values
                                        // per log line. A 44-byte payload gives exactly one line;
                                        // a trailing group shorter than 11 stays in expBuilder
                                        // until the next record clears it.
                                        while (dataIndex < dataPayload.length) {
                                            int val = ByteOrderUtils.readInt32LE(dataPayload, dataIndex);
                                            expBuilder.append(val).append(",");
                                            dataIndex += 4;
                                            count++;
                                            if (count == 11) {
                                                if (logger != null) {
                                                    logger.writeLine(expBuilder.toString());
                                                }
                                                expBuilder.setLength(0);
                                                count = 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reset for the record that this 0x50 chunk begins.
                        expDataChunks.clear();
                        expDataLength = 0;
                    }
                    // Every chunk, whether it starts a record or continues one, is kept and
                    // counted toward expDataLength.
                    expDataChunks.add(d);
                    expDataLength += d.length;
                    break;
            }
        }
    };
    /**
     * Chunks of the record now being received, in arrival order; expDataLength is their total byte
     * count.
     */
    private List<byte[]> expDataChunks = new ArrayList<>();
    private int expDataLength = 0;

    /**
     * Pending Exp queries in send order, with the in-flight query at the head while expBusy is
     * set. Synchronized because the public sendExpQuery adds entries while the handler removes
     * them.
     */
    private List<ExpQuery> expQueue = Collections.synchronizedList(new ArrayList<>());

    /**
     * One queued request: the type byte used to match the reply, the full frame to write, and the
     * callback to notify.
     */
    static class ExpQuery {
        ExpCallback callback;
        byte[] data;
        byte type;

        public ExpQuery(byte type, byte[] data, ExpCallback callback) {
            this.callback = callback;
            this.data = data;
            this.type = type;
        }
    }

    /**
     * Both handlers built here use the context's main looper, so every battery, OTA and DFU
     * callback and every attribute merge runs on the main thread.
     */
    StandardConnector(Context context, BLEDeviceScanResult result) {
        super(context, result, true);
        callbackHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // OTA timeout: answers the pending readOtaVersion caller with an empty string.
                if (msg.what == 0) {
                    callbackOTA("");
                } else if (msg.what == 1) {
                    // Battery report: the cached level if one was read or notified, otherwise an
                    // empty string, which callbackBattery passes to NumberUtils.getInt with -1 as
                    // the fallback.
                    if (batteryGattCharacteristic != null) {
                        String battery = serviceValueMaps.get(batteryGattCharacteristic.getUuid().toString());
                        if (!TextUtils.isEmpty(battery)) {
                            callbackBattery(battery);
                            return;
                        }
                    }
                    callbackBattery("");
                } else if (msg.what == 2) {
                    // DFU timeout: reports the cached firmware revision. The result is empty when
                    // no firmware revision characteristic was found, and null when one was found
                    // but never read.
                    String result = otaGattCharacteristic != null ? serviceValueMaps.get(otaGattCharacteristic.getUuid().toString()) : "";
                    callbackDfu(result);
                }
            }
        };
        initAttrHandler();
    }

    /**
     * 初始化属性消息处理器：缓存收到的属性数据，合并后构建通知属性数据并写回设备。
     */
    private void initAttrHandler() {
        // what 0 buffers one ffb5 fragment and schedules a merge; what 1 merges every buffered
        // fragment and writes the built reply to the same characteristic.
        attrMsgHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if(msg.what == 0){
                    synchronized (attrLock){
                        // Each fragment takes a fixed 21-byte slot: shorter notifications are
                        // zero-padded and longer ones cut to 21 bytes, so the merge can place them
                        // in steps of 21.
                        byte[] data = new byte[21];
                        byte[] m = (byte[]) msg.obj;
                        System.arraycopy(m, 0, data, 0, Math.min(m.length, data.length));
                        EZLog.dFile("handleMessage........ m :" + BleUtils.bytesToHex(m));
                        EZLog.dFile("handleMessage........ data :" + BleUtils.bytesToHex(data));
                        attrDataBuffers.add(data);
                        // 第4位起的值大于20且第18、19位不全为0时，延迟200毫秒再合并后面的数据
                        boolean delay = ByteOrderUtils.readInt16BE(data, 4) > 20 && (data[19] != 0 || data[18] != 0);
                        // onOtherCharacteristicChanged removes any pending what 1 before posting
                        // each fragment, so fragments arriving within the 200 ms join the same
                        // merge instead of each triggering their own.
                        sendEmptyMessageDelayed(1, delay ? 200 : 0);
                    }
                }else if(msg.what == 1){
                    // Nothing to do when an earlier pass has already drained the buffer.
                    if(attrDataBuffers.size() == 0){
                        return;
                    }
                    synchronized (attrLock){
                        // Example: three buffered fragments give a 63-byte input to
                        // buildNotifyAttrData, with fragment i starting at offset i * 21.
                        int attrLen = attrDataBuffers.size() * 21;
                        byte[] dataAll = new byte[attrLen];
                        for (int i = 0; i < attrDataBuffers.size(); i++) {
                            byte[] temp = attrDataBuffers.get(i);
                            System.arraycopy(temp, 0, dataAll, i * 21, temp.length);
                        }
                        // Cleared before the reply is built, so fragments arriving after this pass
                        // start a new merge.
                        attrDataBuffers.clear();
                        if (attrLen > 0) {
                            byte[] result = EncsManager.getInstance().buildNotifyAttrData(dataAll);
                            EZLog.d("buildNotifyAttrData  result:" + BleUtils.bytesToHex(result));
                            if (result != null) {
                                // The reply is zero-padded to whole 20-byte blocks: a 45-byte
                                // result gives needSendLen 3 and a 60-byte write whose last 15
                                // bytes are zero. A null result sends nothing.
                                int needSendLen = (result.length % 20 == 0)? (result.length / 20) : (result.length / 20 + 1);
                                byte[] sendData = new byte[needSendLen * 20];
                                System.arraycopy(result, 0, sendData, 0, result.length);
                                writeAttrMessage(sendData);
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    protected boolean filterData(byte[] data) {
        // Only while an Exp query is outstanding on a supported device does incoming data bypass
        // the base filter. Data starting with 0x43 goes to expHandler as a reply (what 3),
        // anything else as a data chunk (what 4), and true is returned for both.
        if (expBusy && EzonWatchUtils.isSupportedResult(getScanResult())) {
            expHandler.obtainMessage(data[0] == 0x43 ? 3 : 4, data).sendToTarget();
            return true;
        }
        return super.filterData(data);
    }
    
    /**
     * 遍历服务并保存所需的特征值。
     * @param gattServices 设备的服务列表
     * @return 是否找到心率测量特征值
     */
    @Override
    protected boolean checkServices(List<BluetoothGattService> gattServices) {
        // Only the map and the firmware revision and heart rate characteristics are reset; the
        // other cached characteristics keep what an earlier discovery found if their service is
        // absent now.
        serviceValueMaps.clear();
        otaGattCharacteristic = null;
        heartRateGattCharacteristic = null;
        for (BluetoothGattService gattService : gattServices) {
            String serviceUuid = gattService.getUuid().toString();
            if(GattUuids.isDeviceInfoServiceUuid(serviceUuid)){
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String charaUuid = gattCharacteristic.getUuid().toString();
                    if (GattUuids.isFirmwareRevisionUuid(charaUuid)) {
                        otaGattCharacteristic = gattCharacteristic;
                        continue;
                    } else if (GattUuids.isSoftwareRevisionUuid(charaUuid)) {
                        otaUIGattCharacteristic = gattCharacteristic;
                        continue;
                    }
                }
            }else if(GattUuids.isHeartRateServiceUuid(serviceUuid)){
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String charaUuid = gattCharacteristic.getUuid().toString();
                    if (GattUuids.isHeartRateMeasurementUuid(charaUuid)) {
                        heartRateGattCharacteristic = gattCharacteristic;
                        break;
                    }
                }
            }else if(GattUuids.isInServiceFilter(serviceUuid)){
                // The service passing isInServiceFilter carries ffb3 to ffb7, which are cached for
                // sport frames, notify messages, attribute data, DFU commands and MTU
                // notifications respectively.
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String characteristicUuid = gattCharacteristic.getUuid().toString();
                    if (GattUuids.isFfb3Uuid(characteristicUuid)) {
                        sportGattCharacteristic = gattCharacteristic;
                        continue;
                    } else if (GattUuids.isFfb4Uuid(characteristicUuid)) {
                        notifyMsgGattCharacteristic = gattCharacteristic;
                        continue;
                    } else if (GattUuids.isFfb5Uuid(characteristicUuid)) {
                        msgAttrGattCharacteristic = gattCharacteristic;
                        continue;
                    } else if (GattUuids.isFfb6Uuid(characteristicUuid)) {
                        e2DfuGattCharacteristic = gattCharacteristic;
                        continue;
                    } else if (GattUuids.isFfb7Uuid(characteristicUuid)) {
                        mtuSizeGattCharacteristic = gattCharacteristic;
                        continue;
                    }
                }
            } else if (GattUuids.isBatteryServiceUuid(serviceUuid)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String charaUuid = gattCharacteristic.getUuid().toString();
                    if (GattUuids.isBatteryLevelUuid(charaUuid)) {
                        batteryGattCharacteristic = gattCharacteristic;
                        break;
                    }
                }
            } else if (GattUuids.isLocationServiceUuid(serviceUuid)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String charaUuid = gattCharacteristic.getUuid().toString();
                    if (GattUuids.isLocationCharacteristicUuid(charaUuid)) {
                        locAndNavGattCharacteristic = gattCharacteristic;
                        break;
                    }
                }
            } else if (GattUuids.isRunningSpeedServiceUuid(serviceUuid)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String charaUuid = gattCharacteristic.getUuid().toString();
                    if (GattUuids.isRscMeasurementUuid(charaUuid)) {
                        speedAndCadenceGattCharacteristic = gattCharacteristic;
                        break;
                    }
                }
            }
        }
        // The result depends only on the heart rate measurement characteristic, so a device
        // without it fails the check even when every other service was found.
        return heartRateGattCharacteristic != null;
    }

    /**
     * 连接成功后在此处实现命令发送、通知开启等操作。
     */
    @Override
    protected void prepareSession() {
        // Operations are queued in this order: the link-loss write (or its 5 s retry),
        // notification descriptor writes for each cached characteristic, the battery read, then
        // the firmware and UI version reads. Characteristics missing from checkServices are
        // skipped.
        enableNotifyWhenBonded(gatt);
        notifyHeartRate();
        notifyMtuSize();
        notifySport();
        notifyMsgAttr();
        notifyE2Dfu();
        notifyBattery();
        notifyLocAndNav();
        enableOtaNotify();
    }

    @Override
    protected void onPostConnect() {
        // A 20-byte frame with ASCII letters in the first six bytes and zeros after, written to
        // the ffb6 characteristic once the connection is up.
        byte[] sure = new byte[20];
        sure[0] = 'N';
        sure[1] = 'O';
        sure[2] = 'P';
        sure[3] = 'A';
        sure[4] = 'I';
        sure[5] = 'R';
        enqueueWrite(sure, e2DfuGattCharacteristic);
    }

    @Override
    protected void onRelease() {
    }

    /**
     * Records the receiver, then sends the armband or watch variant of the start command. The
     * receiver is answered by an ffb6 S notification, by the 1 s DFU timeout, or at once with the
     * cached version if the needed characteristic is missing.
     */
    public void startDfu(ResultCallback callback) {
        this.dfuCallback = callback;
        if (EzonWatchUtils.isHrArmbandResult(getScanResult())) {
            sendSimpleBeltStartDfu();
        } else {
            sendE2StartDfu();
        }
    }

    /**
     * 释放资源。
     */
    @Override
    public void release() {
        super.release();
        // After the base release, pending OTA, battery and DFU timeouts and queued attribute
        // merges are dropped, so none of them fires for a released connector.
        if(callbackHandler != null){
            callbackHandler.removeCallbacksAndMessages(null);
        }
        if(attrMsgHandler != null){
            attrMsgHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onConnectResult(int status) {
        // Status -1 ends a sync in progress with code -2. Any other status schedules a battery
        // report 100 ms later; that report gives the cached value or an empty string unless a
        // battery read answers first and cancels it.
        if (status == -1) {
            if (syncing) {
                onDeviceSyncEnd(-2);
            }
        } else {
            if (callbackHandler != null)
                callbackHandler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * 写入提醒通知消息，通过bluetoothGattCharacteristic发送。
     * @param data 指定要发送的内容。
     */
    public void writeNotifyMessage(byte[] data) {
        if (data == null) {
            return;
        }
        EZLog.dFile("writeNotifyMsgData........ data :" + BleUtils.bytesToHex(data));
        // Without an ffb4 characteristic the message is dropped without error.
        if (notifyMsgGattCharacteristic != null) {
            writeNotifyData(notifyMsgGattCharacteristic, data);
        }
    }

    /**
     * 写入提醒属性描述，通过bluetoothGattCharacteristic发送。
     * @param data 指定要发送的属性描述。
     */
    private void writeAttrMessage(byte[] data) {
        if (data == null) {
            return;
        }
        EZLog.dFile("writeAttrMsgData........ data :" + BleUtils.bytesToHexSpaced(data));
        if(msgAttrGattCharacteristic != null) {
            writeNotifyData(msgAttrGattCharacteristic, data);
        }
    }

    /**
     * 写入E2固件升级命令。
     */
    private void sendE2StartDfu() {
        EZLog.dFile("writeE2StartDFU >>>>e2DfuGattCharacteristic " + e2DfuGattCharacteristic);
        if (e2DfuGattCharacteristic != null) {
            // The 20-byte frame holds the ASCII command in its first eight bytes and zeros after.
            byte[] sure = new byte[20];
            byte[]  temp = "STARTDFU".getBytes();
            for(int i = 0; i < temp.length; i++){
                sure[i] = temp[i];
            }
            writeNotifyData(e2DfuGattCharacteristic, sure);
            // If no ffb6 S notification arrives within 1 s, callbackHandler what 2 reports the
            // cached firmware revision to dfuCallback instead.
            callbackHandler.sendEmptyMessageDelayed(2, 1000);
        } else {
            // Without the ffb6 characteristic, the caller is answered at once through the same
            // what 2 path.
            callbackHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 通过指定特征值写入数据。
     * @param characteristic 蓝牙设备的特征值，用于发送数据。
     * @param data 要发送的数据内容。
     */
    private void writeNotifyData(BluetoothGattCharacteristic characteristic, byte[] data) {
        // Notify message, attribute and DFU writes all pass through here to enqueueWrite; null
        // data is dropped.
        if (data == null) {
            return;
        }
        EZLog.dFile("writeNotifyMsgData........ data :" + BleUtils.bytesToHexSpaced(data));
        enqueueWrite(data, characteristic);
    }

    /**
     * 发送简单的皮带启动 DFU（设备固件升级）命令。
     * 该方法用于向心率带设备发送特定命令，以启动设备的固件升级流程。
     */
    private void sendSimpleBeltStartDfu() {
        // Uses the inherited dataCharacteristic rather than one cached by checkServices, and the
        // command frame is 8 bytes, not the 20 bytes of the ffb6 variant.
        EZLog.dFile("writeSimpleBeltStartDFU  >>>>mBluetoothGattCharacteristic " + dataCharacteristic);
        if (dataCharacteristic != null) {
            // 创建一个长度为 8 的字节数组 startte，用于存储要发送的命令数据。
            byte[] startte = new byte[8];
            byte[]  temp = "ENTEROTA".getBytes();
            for(int i = 0; i < temp.length; i++){
                startte[i] = temp[i];
            }
            writeNotifyData(dataCharacteristic, startte);
            callbackHandler.sendEmptyMessageDelayed(2, 1000);
        } else {
            callbackHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 回调处理，发送电池电量信息
     */
    private void callbackBattery(String battery) {
        EZLog.dFile("callbackBattery >>>" + battery);
        // Removing what 1 stops the 2 s read timeout or the 100 ms post-connect report from
        // sending a second, empty report after a real value.
        callbackHandler.removeMessages(1);
        // -1 is the fallback passed to NumberUtils.getInt along with the empty string from the
        // timeout paths.
        BroadcastSender.sendBattery(scanResult, NumberUtils.getInt(battery, -1));
    }

    /**
     *  mDfuCallback 供应用层使用用于接收升级的回调
     *  回调后取消 callbackHandler 中的超时消息
     */
    private void callbackDfu(String result) {
        EZLog.dFile("mDfuCallback :" + dfuCallback + " , callbackDfu >>>" + result);
        // Clearing dfuCallback below makes the DFU answer one-shot: whichever of the S
        // notification and the 1 s timeout comes second finds it null.
        callbackHandler.removeMessages(2);
        if (dfuCallback != null) {
            dfuCallback.onResult(GattUuids.ffb6Uuid, result);
        }
        dfuCallback = null;
    }

    /**
     *  otaCallback 供应用层使用用于接收升级的回调
     *  回调后取消 callbackHandler 中的超时消息
     */
    private void callbackOTA(String result) {
        // Uses the same one-shot pattern: the first of a version read, an ffb6 V notification,
        // getSyncTag's missing-characteristic post or the 3 s timeout reaches otaCallback.
        EZLog.dFile("mOTACallback :" + otaCallback + " , callbackOTA >>>" + result);
        callbackHandler.removeMessages(0);
        if (otaCallback != null) {
            otaCallback.onResult(GattUuids.firmwareRevisionUuid, result);
        }
        otaCallback = null;
    }

    /**
     * 设备配对完成后，向断开连接服务的警报级别特征值写入启用值。
     * <p>
     * @param gatt BluetoothGatt 客户端连接实例，用于通信。
     */
    private void enableNotifyWhenBonded(BluetoothGatt gatt) {
        // Needs both alert services to be present; only the link-loss alert level is written, with
        // ENABLE_VALUE, and only once the bond state is BONDED.
        if (gatt == null) {
            return;
        }
        // 获取断开连接特征值
        BluetoothGattCharacteristic characteristic = getLinkLossCharacteristic(gatt);
        if (characteristic == null) {
            return;
        }
        // 检查立即警报特征值是否存在
        if (getImmediateAlertCharacteristic(gatt) == null) {
            return;
        }
        // 检查设备是否已配对，如果已配对则立即写入，否则延迟 5 秒后重试
        if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
            enqueueWrite(ENABLE_VALUE, characteristic);
        } else {
            // Retried every 5 s on stateHandler while the device is not bonded. this.gatt is used
            // so the retry follows the current connection, and a null gatt at that point ends the
            // retries.
            stateHandler.postDelayed(() -> {
                // 设备未配对时，延迟 5 秒后用当前连接重试
                enableNotifyWhenBonded(this.gatt);
            }, 5000);
        }
    }

    /**
     * 获取立即警报特征值。
     * @param gatt BluetoothGatt 客户端连接实例，用于通信。
     * @return 返回立即警报特征值或 null。
     */
    private BluetoothGattCharacteristic getImmediateAlertCharacteristic(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(IMMEDIATE_ALERT_SERVICE);
        if (service != null) {
            return service.getCharacteristic(ALERT_LEVEL_CHARACTERISTIC);
        }
        return null;
    }
    
    /**
     * 获取一个特定的断链特征值对象。
     * <p>
     * 本方法通过指定的GATT实例查找并返回与断链服务相关联的特征值对象。
     * @param gatt BluetoothGatt 客户端连接实例，用于查找服务。
     * @return 返回一个BluetoothGattCharacteristic对象，如果找不到则返回null。
     */
    private BluetoothGattCharacteristic getLinkLossCharacteristic(BluetoothGatt gatt) {
        // Both lookups read the same alert level characteristic UUID; only the service differs.
        BluetoothGattService service = gatt.getService(LINK_LOSS_SERVICE);
        if (service != null) {
            return service.getCharacteristic(ALERT_LEVEL_CHARACTERISTIC);
        }
        return null;
    }
    
    /**
     * 请求电量。通过Characteristic属性查询。
     */
    private void readBattery(){
        // The 2 s timeout is armed before the read; a successful read reaches callbackBattery
        // through onCharacteristicRead, which cancels it.
        scheduleBatteryTimeout();
        EZLog.dFile("readCharacteristic batteryGattCharacteristic ----------------->> " + batteryGattCharacteristic);
        if (batteryGattCharacteristic != null) {
            EZLog.dFile("readCharacteristic batteryGattCharacteristic ----------------- pro :" + batteryGattCharacteristic.getProperties());
            gatt.readCharacteristic(batteryGattCharacteristic);
        }
    }

    /**
     * 读取OTA的UI版本号。
     */
    private void readOtaUi() {
        // Called only from onCharacteristicRead after a high-end device's firmware revision
        // arrives while an OTA caller waits; the UI read then completes the version through
        // getSyncTag.
        EZLog.dFile("readCharacteristic otaUIGattCharacteristic ----------------->> " + otaUIGattCharacteristic);
        if (otaUIGattCharacteristic != null) {
            EZLog.dFile("readCharacteristic otaUIGattCharacteristic ----------------- pro :" + otaUIGattCharacteristic.getProperties());
            gatt.readCharacteristic(otaUIGattCharacteristic);
        }
    }

    /**
     * 读取OTA的版本号。
     */
    private void readOta() {
        // Arms the 3 s OTA timeout, then reads the firmware revision; onCharacteristicRead either
        // answers the caller or, on high-end devices, chains the UI version read.
        scheduleOtaTimeout();
        EZLog.dFile("readCharacteristic otaGattCharacteristic ----------------->> " + otaGattCharacteristic);
        if (otaGattCharacteristic != null) {
            EZLog.dFile("readCharacteristic otaGattCharacteristic ----------------- pro :" + otaGattCharacteristic.getProperties());
            gatt.readCharacteristic(otaGattCharacteristic);
        }
    }

    /**
     * 将 OTA 版本特征值加入读取队列。
     */
    private void enableOtaNotify() {
        // These reads fill serviceValueMaps at connect time, so a later getSyncTag can answer from
        // the cache without touching the device.
        if (otaGattCharacteristic != null) {
            enqueueRead(otaGattCharacteristic);
        }
        if (otaUIGattCharacteristic != null) {
            enqueueRead(otaUIGattCharacteristic);
        }
    }

    /**
     * 获取固件版本号，部分设备附带UI版本号。
     */
    @Override
    public String getSyncTag () {
        String serVer = "";
        // 937-family devices need the UI version characteristic too, and their tag joins the two
        // cached values, so A and B give "A,B"; if either is empty the whole tag is empty. When
        // the gatt or a needed characteristic is absent, OTA what 0 is posted, which answers any
        // pending otaCallback with an empty string.
        if (gatt != null && otaGattCharacteristic != null
                && (!EzonWatchUtils.is937FamilyResult(scanResult) || otaUIGattCharacteristic != null)) {
            serVer = serviceValueMaps.get(otaGattCharacteristic.getUuid().toString());
            if (EzonWatchUtils.is937FamilyResult(scanResult)) {
               String otaUiVersion = serviceValueMaps.get(otaUIGattCharacteristic.getUuid().toString());
               if (!TextUtils.isEmpty(serVer) && !TextUtils.isEmpty(otaUiVersion)) {
                   serVer = serVer + "," + otaUiVersion;
               } else {
                   serVer = "";
               }
            }
            // HashMap.get gives null for a revision never read; it becomes an empty string so
            // callers can test with TextUtils.isEmpty.
            if (serVer == null) {
                serVer = "";
            }
        } else {
            callbackHandler.sendEmptyMessage(0);
            serVer = "";
        }
        return serVer;
    }

    /**
     * 向设备回复OK指令。
     */
    private void sendOkCommand(){
        // Four meaningful bytes in a zero-filled 20-byte frame, sent back for the C, 0x02 action
        // notifications of C1 and C818 devices.
        byte[] data = new byte[20];
        data[0] = 0x43; // C
        data[1] = 0x02;
        data[2] = 'O'; // OK
        data[3] = 'K'; // OK
        performSendSportData(data);
    }

    /**
     * 设置电量读取超时。
     */
    private void scheduleBatteryTimeout(){
        // After 2 s, what 1 reports the cached battery value, or an empty string if the read has
        // not answered.
        callbackHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * 设置OTA超时。
     */
    private void scheduleOtaTimeout() {
        // After 3 s, what 0 answers otaCallback with an empty string unless callbackOTA has
        // already removed the message.
        callbackHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 发送运动相关数据到设备。
     */
    private void performSendSportData(byte[] data){
        EZLog.d("StandardConnector performSendSportData");
        // 712 devices take sport frames on the inherited dataCharacteristic; all others take them
        // on ffb3.
        enqueueWrite(data, EzonWatchUtils.is712Result(getScanResult())? dataCharacteristic : sportGattCharacteristic);
    }

    /**
     * 发送运动相关指令到设备。
     */
    public void sendSportAction(SportAction sportAction) {
        // Both formats fit a zero-filled 20-byte frame that goes through actionHandler, so it is
        // resent up to three times until the device acknowledges it.
        byte[] temp = new byte[20];
        // 712 devices get D, S and then T for action 0 or S for any other action; all others get
        // C, 0x01 and the action code as a byte.
        if (EzonWatchUtils.is712Result(getScanResult())) {
            temp[0] = 'D';
            temp[1] = 'S';
            temp[2] = (byte)(sportAction.getAction() == 0? 'T' : 'S');
        } else {
            temp[0] = 'C';
            temp[1] = 0x01;
            temp[2] = (byte) sportAction.getAction();
        }
        actionHandler.obtainMessage(0, new DataPacket(temp)).sendToTarget();
    }

    /**
     * 发送运动数据到设备。
     */
    public void sendSportData(DeviceSportDataInfo data) {
        // Sport data is written once, outside the actionHandler retry loop, and never to 712
        // devices.
        if (sportGattCharacteristic == null || EzonWatchUtils.is712Result(getScanResult())) {
            return;
        }
        // 运动状态和运动数据
        byte[] sportDataBuffer = new byte[20];
        sportDataBuffer[0] = 'D';
        sportDataBuffer[1] = 0x01;
        // Speeds go out in tenths as little-endian shorts, so 12.3 becomes 123. Paces are seconds
        // split into minutes and seconds, so 330 becomes 5 and 30.
        short speed = (short) (data.getSpeed() * 10);
        short avgSpeed = (short) (data.getAvgSpeed() * 10);
        int min = data.getPace()/60;
        int sec = data.getPace()%60;
        int avgPaceMin = data.getAvgPace()/60;
        int avgPaceSec = data.getAvgPace()%60;
        // Distance is divided by 10 and written big-endian at offset 10, unlike the little-endian
        // speeds, so 1234 becomes 123.
        int distance = data.getDistance() / 10;
        // d, h and m are the hours, minutes and seconds of the sport time: 3725 s gives 1, 2 and
        // 5, stored at offsets 14 to 16.
        int d = data.getSportSecond()/3600;
        int h = (data.getSportSecond()%3600)/60;
        int m = (data.getSportSecond()%3600)%60;
        ByteOrderUtils.writeInt16LE(sportDataBuffer, speed, 2);
        ByteOrderUtils.writeInt16LE(sportDataBuffer, avgSpeed, 4);
        sportDataBuffer[6] = BleUtils.toByte(min);
        sportDataBuffer[7] = BleUtils.toByte(sec);
        sportDataBuffer[8] = BleUtils.toByte(avgPaceMin);
        sportDataBuffer[9] = BleUtils.toByte(avgPaceSec);
        ByteOrderUtils.writeInt32BE(sportDataBuffer, distance, 10);
        sportDataBuffer[14] = BleUtils.toByte(d);
        sportDataBuffer[15] = BleUtils.toByte(h);
        sportDataBuffer[16] = BleUtils.toByte(m);
        performSendSportData(sportDataBuffer);
        // 步数和步长
        byte[] byteBuffer = new byte[20];
        byteBuffer[0] = 'D';
        byteBuffer[1] = 0x02;
        // The second frame, D, 0x02, carries total steps and step length as big-endian shorts at
        // offsets 2 and 4; values above 32767 wrap when cast to short.
        ByteOrderUtils.writeInt16BE(byteBuffer, (short)data.getTotalStep(), 2);
        ByteOrderUtils.writeInt16BE(byteBuffer, (short)data.getStepLen(), 4);
        performSendSportData(byteBuffer);
    }

    /**
     * 请求设备电量信息。
     */
    public void requestBattery(){
        // Without a battery characteristic the caller still gets an answer: what 1 runs at once
        // and reports an empty value.
        if (batteryGattCharacteristic == null) {
            this.callbackHandler.sendEmptyMessage(1);
            return;
        }
        readBattery();
    }

    public void readOtaVersion(ResultCallback callback) {
        EZLog.dFile("readOTAVersion serviceValueMaps :" + serviceValueMaps + ",callback :" + callback);
        // getSyncTag answers from the cache: a non-empty tag is returned at once, and an empty one
        // triggers a fresh firmware read under the 3 s timeout.
        this.otaCallback = callback;
        String syncTag = getSyncTag();
        if (TextUtils.isEmpty(syncTag)) {
            EZLog.dFile("mBluetoothGatt :" + gatt + ",otaGattCharacteristic :" + otaGattCharacteristic);
            readOta();
        } else {
            EZLog.dFile("mBluetoothGatt callbackOTA :" + syncTag);
            callbackOTA(syncTag);
        }
    }

    /**
     * Builds a query frame, queues it, and asks expHandler to send it once the channel is free;
     * the callback then runs on the main thread with the reply or a timeout.
     */
    public void sendExpQuery(byte type, ExpCallback callback) {
        int valuesLen = 0;
        byte[] values = null;
        // Only type 2 carries a parameter block of three fixed bytes; every other type is sent
        // without parameters.
        if (type == 2) {
            values = new byte[] {(byte) 0xF1, (byte) 0xF2, (byte) 0xF3};
            valuesLen = values.length;
        }
        // Frame layout: 0x43, the type, a little-endian parameter length at bytes 2-3, the
        // parameters, then a little-endian CRC16 of the parameters. Type 2 gives 9 bytes: 43 02 03
        // 00, the three parameter bytes, and two CRC bytes.
        int length = 6 + valuesLen;
        byte[] data = new byte[length];
        data[0] = (byte) 0x43;
        data[1] = type;
        if (values != null && valuesLen > 0) {
            ByteOrderUtils.writeInt16LE(data, (short) valuesLen, 2);
            for (int i = 0; i < valuesLen; i++) {
                data[i + 4] = values[i];
            }
            com.zalvelio.sportwatch.ble.util.ByteOrderUtils.writeUnsignedShortLittleEndian(data, BleUtils.crc16(values), 4 + valuesLen);
        } else {
            // Without parameters the length field stays 0 and the CRC slot holds 0xFF 0xFF, giving
            // a 6-byte frame such as 43 03 00 00 FF FF for type 3.
            data[4] = (byte) 0xFF;
            data[5] = (byte) 0xFF;
        }
        EZLog.d("sendExpQuery........" + BleUtils.bytesToHexSpaced(data));
        // The query is queued before the kick, so what 1 finds it immediately unless another query
        // is already in flight.
        expQueue.add(new ExpQuery(type, data, callback));
        expHandler.sendEmptyMessage(1);
    }

    /**
     * Only logs the changed value as readable text.
     */
    @Override
    protected void onDataChanged(int status, int code, BluetoothGattCharacteristic characteristic) {
        if (characteristic != null) {
            EZLog.d("data :" + BleUtils.toReadableString(characteristic.getValue(), characteristic.getValue().length));
        }
    }
    
    /**
     * 处理特征值变化回调的结果。
     * @param characteristic 发送改变的属性值。
     */
    @Override
    protected void onOtherCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // The base handling runs first; the rest dispatches by characteristic UUID.
        super.onOtherCharacteristicChanged(characteristic);
        
        String uuid = characteristic.getUuid().toString();
        byte[] data = characteristic.getValue();
        EZLog.dFile("callbackAnohterCharacteristic data :" + BleUtils.bytesToHexSpaced(data));
        if (GattUuids.isHeartRateMeasurementUuid(uuid)) {
            SportChannelParser.getInstance().parseHeartRate(scanResult, data);
        } else if (GattUuids.isFfb3Uuid(uuid)) {
            if (EzonWatchUtils.isC1OrC818Result(getScanResult())) {
                // C1 and C818 devices send C, 0x02 and an action code. Action 3 gets an OK only
                // while SPUtils.isSportStatus is false and is never broadcast; every other action
                // is answered with OK and broadcast as a SportAction.
                if (data[0] == 0x43 && data[1] == 0x02) {
                    if (data[2] == 3) {
                        if (!SPUtils.isSportStatus()) {
                            sendOkCommand();
                        }
                    } else {
                        sendOkCommand();
                        BroadcastSender.sendSportAction(new SportAction((int) data[2]));
                    }
                } else if (data[0] == 'C' && data[1] == 0x01 && data[2] == 'O' && data[3] == 'K'){
                    // C, 0x01, O, K acknowledges the packet at the head of actionList and lets the
                    // next one go out.
                    actionHandler.sendEmptyMessage(2);
                }
            } else if (EzonWatchUtils.is712Result(getScanResult())) {
                BroadcastSender.sendRopeJumpAction(RopeSportDataParser.parse(data));
            } else {
                SportChannelParser.getInstance().parseSportAction(data);
            }
        } else if (GattUuids.isFfb5Uuid(uuid)) {
            // Cancelling the pending merge before queuing the fragment lets successive ffb5
            // notifications collect in one merge.
            attrMsgHandler.removeMessages(1);
            attrMsgHandler.obtainMessage(0, data).sendToTarget();
        } else if (GattUuids.isFfb6Uuid(uuid)) {
            // S confirms DFU start and reports the cached firmware revision. V carries version
            // text, of which at most the first 13 bytes are kept, cached under the ffb6 UUID and
            // passed to the OTA caller.
            if (data[0] == 'S') {
                callbackDfu(otaGattCharacteristic != null ? serviceValueMaps.get(otaGattCharacteristic.getUuid().toString()) : "");
            } else if (data[0] == 'V') {
                byte[] bytData = new byte[Math.min(data.length, 13)];
                System.arraycopy(data, 0, bytData, 0, bytData.length);
                String result = new String(bytData);
                serviceValueMaps.put(uuid, result);
                callbackOTA(result);
            }
        } else if (GattUuids.isFfb7Uuid(uuid)) {
            if (data[0] == 'M' && data[1] == 'T' && data[2] == 'U') { // MTU
                BleLog.innerInfo("lyq callbackAnohterCharacteristicDataChanged uuid :" + uuid + " data[0]:" + data[0] + " data[1]:" + data[1] + " data[2]: " + data[2]);
                // MTU notification: a little-endian short at offset 3 is stored in the static
                // ActionDefaults.defaultLimit.
                short sizeMtu = ByteOrderUtils.readInt16LE(data, 3);
                EZLog.dFile("callbackAnohterCharacteristic mtuSize :" + sizeMtu);
                ActionDefaults.defaultLimit = sizeMtu;
            } else if (data[0] == 'S' && data[1] == 'P') { // SP：I 开启搜索，O 关闭搜索
                if(data[2] == 'I'){
                    BLEManager.getInstance().setSearchEnabled(true);
                }else if(data[2] == 'O'){
                    BLEManager.getInstance().setSearchEnabled(false);
                }
            }
        } else if (GattUuids.isRscMeasurementUuid(uuid)) {
            SportChannelParser.getInstance().parseSpeedAndCadence(data);
        } else if (GattUuids.isLocationCharacteristicUuid(uuid)) {
            SportChannelParser.getInstance().parseLocationAndSpeed(data);
        } else if (GattUuids.isBatteryLevelUuid(uuid)) {
            // Battery notifications update the cache and report the first byte through
            // BleUtils.toUnsignedInt as a decimal string, just as a battery read does.
            serviceValueMaps.put(uuid, String.valueOf(BleUtils.toUnsignedInt(data[0])));
            callbackBattery(String.valueOf(BleUtils.toUnsignedInt(data[0])));
        }
    }

    /**
     * Each notify method queues a descriptor write only when checkServices found its
     * characteristic; prepareSession calls them in a fixed order.
     */
    private void notifyHeartRate() {
        EZLog.dFile("notify heartRateGattCharacteristic ----------------->> " + heartRateGattCharacteristic);
        if (heartRateGattCharacteristic != null) {
            EZLog.dFile("setNotifycation heartRateGattCharacteristic ----------------->> " + heartRateGattCharacteristic.getUuid().toString());
            enqueueDescriptorWrite(heartRateGattCharacteristic);
        }
    }

    /**
     * 开启 MTU 大小特征值的通知。
     */
    private void notifyMtuSize() {
        EZLog.dFile("notify mtuSizeGattCharacteristic ----------------->> " + mtuSizeGattCharacteristic);
        if (mtuSizeGattCharacteristic != null) {
            EZLog.dFile("setNotifycation mtuSizeGattCharacteristic ----------------->> " + mtuSizeGattCharacteristic.getUuid().toString());
            enqueueDescriptorWrite(mtuSizeGattCharacteristic);
        }
    }

    private void notifySport() {
        EZLog.dFile("notify sportGattCharacteristic ----------------->> " + sportGattCharacteristic);
        if (sportGattCharacteristic != null) {
            EZLog.dFile("setNotifycation sportGattCharacteristic ----------------->> " + sportGattCharacteristic.getUuid().toString());
            enqueueDescriptorWrite(sportGattCharacteristic);
        }
    }

    private void notifyMsgAttr() {
        EZLog.dFile("notify msgAttrGattCharacteristic ----------------->> " + msgAttrGattCharacteristic);
        if (msgAttrGattCharacteristic != null) {
            EZLog.dFile("setNotifycation msgAttrGattCharacteristic ----------------->> " + msgAttrGattCharacteristic.getUuid().toString());
            enqueueDescriptorWrite(msgAttrGattCharacteristic);
        }
    }

    private void notifyE2Dfu() {
        EZLog.dFile("notify e2DfuGattCharacteristic ----------------->> " + e2DfuGattCharacteristic);
        if (e2DfuGattCharacteristic != null) {
            EZLog.dFile("setNotifycation e2DfuGattCharacteristic ----------------->> " + e2DfuGattCharacteristic.getUuid().toString());
            enqueueDescriptorWrite(e2DfuGattCharacteristic);
        }
    }

    private void notifyBattery() {
        EZLog.dFile("notify batteryGattCharacteristic ----------------->> " + batteryGattCharacteristic);
        if (batteryGattCharacteristic != null) {
            EZLog.dFile("setNotifycation batteryGattCharacteristic ----------------->> " + batteryGattCharacteristic.getUuid().toString());
            enqueueDescriptorWrite(batteryGattCharacteristic);
            // Besides enabling notifications, the current level is read once, so a value exists
            // before the device reports a change.
            enqueueRead(batteryGattCharacteristic);
        }
    }

    /**
     * Covers both the location and the running speed and cadence characteristics, queued in that
     * order.
     */
    private void notifyLocAndNav() {
        EZLog.dFile("notify locAndNavGattCharacteristic ----------------->> " + locAndNavGattCharacteristic);
        if (locAndNavGattCharacteristic != null) {
            enqueueDescriptorWrite(locAndNavGattCharacteristic);
        }
        EZLog.dFile("notify speedAndCadenceGattCharacteristic ----------------->> " + speedAndCadenceGattCharacteristic);
        if (speedAndCadenceGattCharacteristic != null) {
            enqueueDescriptorWrite(speedAndCadenceGattCharacteristic);
        }
    }

    /**
     * 特征值读取回调，保存读取到的值，并按UUID处理固件版本号、UI版本号和电量。
     * @param gatt 设备的 Gatt 连接实例。
     * @param characteristic 读取到的特征值。
     * @param status 读取操作的状态码，成功的情况下为BluetoothGatt.GATT_SUCCESS。
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A failed status or an empty value is ignored and leaves any earlier cached value;
        // otherwise the raw bytes are cached as text before the UUID-specific handling.
        super.onCharacteristicRead(gatt, characteristic, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            String uuid = characteristic.getUuid().toString();
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                String hexVal = new String(data);
                serviceValueMaps.put(uuid, hexVal);
                EZLog.dFile("onCharacteristicRead serviceValueMaps put key: " + uuid + " , value :" + hexVal + ", data:" + BleUtils.bytesToHex(data));
                if (GattUuids.isFirmwareRevisionUuid(uuid)) {
                    // 高阶表盘读到固件版本号后，再去读取UI版本号
                    if (EzonWatchUtils.isHighEndOnlyResult(scanResult)) {
                        // High-end devices re-cache the firmware revision without its null
                        // terminator and read the UI version next only if readOtaVersion is
                        // waiting, so the OTA answer comes from that UI read. Other devices answer
                        // the caller at once with the raw text.
                        byte[] firmwarByte = BleUtils.stripNullTerminator(data);
                        String firmwarStr = new String(firmwarByte);
                        serviceValueMaps.put(uuid, firmwarStr);
                        if (otaCallback != null) {
                            readOtaUi();
                        }
                    } else {
                        callbackOTA(hexVal);
                    }
                } else if (GattUuids.isSoftwareRevisionUuid(uuid))  {
                    // 此处是UI版本号
                    byte[] uiByte = BleUtils.stripNullTerminator(data);
                    String uiStr = new String(uiByte);
                    serviceValueMaps.put(uuid, uiStr);
                    // getSyncTag combines the cached firmware and UI versions for 937-family
                    // devices and returns the firmware revision alone for others.
                    callbackOTA(getSyncTag());
                } else if (GattUuids.isBatteryLevelUuid(uuid)) {
                    serviceValueMaps.put(uuid, String.valueOf(BleUtils.toUnsignedInt(data[0])));
                    callbackBattery(String.valueOf(BleUtils.toUnsignedInt(data[0])));
                }
                EZLog.dFile("serviceValueMaps :" + serviceValueMaps);
            }
        }
    }

    /**
     * Returns syncing2, which changes only through setSyncing.
     */
    public boolean isSyncing() {
        return syncing2;
    }

    public void setSyncing(boolean syncing) {
        this.syncing2 = syncing;
    }

}
