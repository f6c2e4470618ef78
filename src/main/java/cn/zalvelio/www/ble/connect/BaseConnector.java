/*
 * Drives one BLE GATT connection to a scanned device and turns Android's asynchronous GATT
 * callbacks into a fixed sequence of steps run through two main-looper handlers. startConnect
 * calls connectGatt and arms a timeout. A GATT connect schedules service discovery, and a
 * discovery result picks the writable data characteristic. Notification descriptors and then
 * queued reads are processed one at a time, and only after that does stateHandler report
 * STATE_CONNECTED to the listener. Outgoing bytes pass through writeQueue in chunks, and
 * notifications on the data characteristic feed the BluetoothDataParser and the subclass. Retries
 * and teardown also run through stateHandler, and release tears everything down once; synchronizer
 * progress is relayed as broadcasts.
 */
package cn.zalvelio.www.ble.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.callback.ConnectListener;
import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ble.device.GattUuids;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.log.DeviceSyncEntity;

import com.zalvelio.sportwatch.ble.BluetoothSynchronizer;
import com.zalvelio.sportwatch.ble.callback.SyncCallback;
import com.zalvelio.sportwatch.ble.entity.ParserConfig;
import com.zalvelio.sportwatch.ble.parser.BleRequest;
import com.zalvelio.sportwatch.ble.parser.BluetoothDataParser;
import com.zalvelio.sportwatch.ble.parser.DeviceLink;
import com.zalvelio.sportwatch.ble.action2.ActionDefaults;
import com.zalvelio.sportwatch.ble.responder.NoReplyResponder;
import com.zalvelio.sportwatch.ble.responder.TakePhotoResponder;
import com.zalvelio.sportwatch.ble2.DeviceEventCallback;
import com.zalvelio.sportwatch.util.DeviceIdUtils;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.log.SyncLoger;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 连接对象
 */
public abstract class BaseConnector extends BluetoothGattCallback implements DeviceLink,DeviceEventCallback,SyncCallback {

    // 连接状态
    private static final int STATE_DISCONNECTED = -1;//已经断开
    /**
     * connectionState moves from DISCONNECTED to CONNECTING in startConnect, then to
     * GATT_CONNECTED, then SERVICES_DISCOVERED, then CONNECTED; only STATE_CONNECTED counts for
     * isGattConnected, and startConnect proceeds only from STATE_DISCONNECTED.
     */
    private static final int STATE_CONNECTED = 0;//连接成功
    private static final int STATE_CONNECTING = 1;//连接中
    private static final int STATE_GATT_CONNECTED = 3;//GATT已连接，待发现服务
    private static final int STATE_SERVICES_DISCOVERED = 4;//服务已发现

    // 处理GATT连接相关的消息
    protected Handler connectHandler;
    // 处理连接状态、队列相关的消息
    protected Handler stateHandler;
    /**
     * Has no message handling of its own; clearMainMessages removes anything queued on it.
     */
    protected Handler mainHandler;

    protected Context context;
    /**
     * Set only when logging is enabled; saveSyncStatus uses it both as the record time and as the
     * start of the cost interval.
     */
    private long connectStartTime;//连接开始时间
    /**
     * Reset to 0 on entering STATE_GATT_CONNECTED; discovery is issued at most 3 times before the
     * connection is torn down.
     */
    private int discoverRetryCount = 0;//服务发现重试次数
    /**
     * Holds the disconnect callback's newState as text; saveSyncStatus appends it after "_" to a
     * failure result, and an empty value adds nothing.
     */
    private String lastErrorCode = ""; //最后一次失败错误码
    /**
     * Gates both the sync log file and the analytics record written when a connection result is
     * known.
     */
    protected boolean logEnabled = false;//是否打开日志
    /** 是否同步中 */
    protected boolean syncing = false;
    // 连接状态
    private int connectionState = STATE_DISCONNECTED;
    /* 客户端特征配置描述符UUID */
    protected static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";

    // 蓝牙连接客户端
    protected BluetoothGatt gatt;
    // 扫描结果
    protected BLEDeviceScanResult scanResult;
    // 命令数据的特征值
    protected BluetoothGattCharacteristic dataCharacteristic;

    /**
     * stateHandler and connectHandler reuse the same what values (1, 2, 3, 5), but each Handler
     * only reads its own queue; for example 2 means DISCONNECT_IMPL on stateHandler and RELEASE on
     * connectHandler, and 3 means DEVICE_CONNECT on one and REFRESH_GATT on the other.
     */
    private final static int DISCONNECT_IMPL = 2;//执行断开操作
    private final static int CONNECT_DISCOVER_SERVICE = 1;//发现服务
    private final static int CALLBACK_CONNECTED = 1;//通知连接成功
    // 连接结果回调
    protected ConnectListener callback;
    private final static int RELEASE = 2;//关闭GATT
    /**
     * Sent to both handlers with different meanings: on stateHandler it starts the staged
     * teardown, on connectHandler it calls gatt.disconnect().
     */
    private final static int CONNECT_DISCONNECTED = 5;//触发已经断开
    private final static int REFRESH_GATT = 3;//刷新GATT


    /**
     * RECONNECT_READY tears the current GATT down, and RETRY_CONENCT then reconnects 3000 ms
     * later.
     */
    private final static int RECONNECT_READY = 6;//已经断开 准备重连
    private final static int RETRY_CONENCT = 7;//重连整个
    /**
     * Passed as seq to onDataChanged for every data-channel notification; release sets it back to
     * 0.
     */
    private int sequence = 0;

    //开始 有关同步数据的成员变量
    protected BluetoothDataParser protocol;
    /**
     * Non-null only between startSyncLog and finishSyncLog; finishSyncLog nulls it, so a second
     * finish does nothing.
     */
    private SyncLoger syncLogger = null;//同步数据的日志文件

    /**
     * Makes release run once and makes writeData drop data afterwards; nothing in this class sets
     * it back to false.
     */
    private boolean released = false;//是否已经释放资源完成
    /**
     * Incremented in scheduleConnectRetry and reset in startConnect; with MAX_CONNECT_RETRY at 2,
     * canRetry allows at most two reconnects per startConnect.
     */
    private int connectRetryCount = 0;//连接尝试次数
    private static final int MAX_CONNECT_RETRY = 2;//最大连接重试次数

    private static final int SET_INDICATION = 8;//遍历设置特征值通知
    /**
     * Cleared once STATE_CONNECTED is reached, so a later disconnect goes straight to teardown
     * instead of reconnecting; nothing here sets it back to true.
     */
    private boolean retryAllowed = true;//是否允许重试

    /**
     * Keyed by characteristic UUID string, so a characteristic is queued once. An entry leaves on
     * its descriptor-write callback or after 3 attempts. Processing order follows HashMap
     * iteration, not insertion order.
     */
    private Map<String, RetryableTask> descriptorQueue = new HashMap<>();//用于保存需要开启特征值通知的
    /**
     * Same keying and 3-attempt limit as descriptorQueue; an entry leaves on a successful read or
     * when its attempts run out.
     */
    private Map<String, RetryableTask> readQueue = new HashMap<>();//用于保存没有读取的特征值
    private final Object descriptorLock = new Object();//加入descriptorQueue列表时加锁
    private final Object readLock = new Object();//加入readQueue列表时加锁
    private static final int READ_CHARACTERS = 9;
    /**
     * The head item is the one being sent or waiting to be sent; it is removed only in
     * removeWrittenAndNext.
     */
    private List<WriteItem> writeQueue = Collections.synchronizedList(new ArrayList<WriteItem>());//数据发送队列
    private final Object writeLock = new Object();//对writeQueue列表的操作加锁
    private final static int SEND_COMMAND = 10;//发送命令
    private final static int WRITE_NEXT = 11;//尝试发送下一个命令

    /**
     * When true, a successful writeCharacteristic advances the queue after 2 ms on its own, and
     * onCharacteristicWrite does not advance it; when false, the queue advances from
     * onCharacteristicWrite.
     */
    private boolean writeResponseRequired = false;//写入命令是否要等待响应
    /**
     * True from the moment a write is issued until its outcome is handled; performWriteData does
     * nothing while it is set, so at most one write is outstanding.
     */
    private AtomicBoolean writing = new AtomicBoolean(false);//是否在发送命令中

    /**
     * Counts finished syncs (progress states 0 and 10); syncData passes syncCount == 0 to the
     * synchronizer, so only the first sync of this connector is flagged as such.
     */
    private int syncCount = 0;//同步计数
    /**
     * Remembers isAutoSync from the latest syncData and is reported in the start and end
     * broadcasts.
     */
    private boolean autoSync = true;//是否主动同步

    private static final int DEVICE_CONNECT = 3;//设备已连接
    private static final int CONNECT_DISCOVER_SERVICES = 4;//服务已发现，获取可写通道


    /**
     * All three handlers run on the context's main looper, so timeouts, retries, queue steps and
     * teardown triggered from GATT callbacks are sequenced on one thread. The parser gets
     * responders for two commands and uses this object as its data source, so its outgoing bytes
     * come back through writeData.
     */
    public BaseConnector(Context context, BLEDeviceScanResult scanResult, boolean logEnabled) {
        this.scanResult = scanResult;
        this.context = context;
        this.logEnabled = logEnabled;
        mainHandler = new Handler(this.context.getMainLooper());
        connectHandler = new Handler(this.context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int w = msg.what;
                // -1 is the connect timeout from scheduleConnectTimeout. It is checked before the
                // gatt null test, so it still fires when connectGatt returned null and the 400 ms
                // timeout was used; any state other than STATE_CONNECTED leads to teardown 100 ms
                // later.
                if (w == -1) {//连接超时

                    EZLog.dFile("BluetoothleConnector "+"connect fail mConnectionState "+connectionState);
                    if (connectionState != STATE_CONNECTED) {
                        EZLog.dFile("BluetoothleConnector connect fail");
                        BaseConnector.this.scheduleDisconnect(100);
                    }
                    return;
                }
                try {
                    // Every other code needs a live gatt, and is ignored when connectGatt failed
                    // or release has nulled it.
                    if (gatt == null) {
                        return;
                    }

                    if (w == CONNECT_DISCOVER_SERVICE) {
                        EZLog.dFile("GATT discoverServices discoverServiceRetry:" + discoverRetryCount);
                        // Example: entering STATE_GATT_CONNECTED posts this at 300 ms. Discovery
                        // is issued at 300, 3300 and 6300 ms, each time re-arming a 3000 ms timer.
                        // At 9300 ms the count is 3 and teardown starts. A discovery result
                        // cancels the timer in setConnectionState.
                        if (discoverRetryCount < 3) {//尝试3次
                            removeMessages(CONNECT_DISCOVER_SERVICE);
                            gatt.discoverServices();
                            sendEmptyMessageDelayed(CONNECT_DISCOVER_SERVICE, 3000);
                            discoverRetryCount++;
                        } else {
                            BaseConnector.this.scheduleDisconnect(100);
                        }
                        return;
                    }

                    // Closes the client but leaves the gatt field set; release nulls it later.
                    if (w == RELEASE) {
                        try {
                            EZLog.dFile("close GATT");
                            if(gatt!=null){
                                gatt.close();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return;
                    }
                    if (w == CONNECT_DISCONNECTED) {
                        try {
                            EZLog.dFile("GATT disconnect");
                            if(gatt!=null){
                                gatt.disconnect();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return;
                    }
                    // First step of the staged teardown: refresh at 400 ms, disconnect at 600 ms
                    // and close at 800 ms, all relative to the stateHandler message that posted
                    // them.
                    if (w == REFRESH_GATT) {
                        EZLog.dFile("refresh GATT");
                        if(gatt!=null){
                            BleUtils.refreshGattCache(gatt);
                        }
                        return;
                    }
                    // Posted 300 ms after a successful discovery; handleServicesDiscovered picks
                    // the data characteristic and decides between success and disconnect.
                    if (w == CONNECT_DISCOVER_SERVICES) {
                        EZLog.dFile("GATT getConnectWriteableChannel");
                        handleServicesDiscovered(gatt);
                        return;
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
        // Handles the connection-state changes, the teardown and retry sequences, and the timers
        // that drive the descriptor, read and write queues.
        stateHandler = new Handler(this.context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int w = msg.what;
                if (w == DISCONNECT_IMPL) {//断开
                    EZLog.dFile("DISCONNECT_IMPL ........");
                    // setConnectionState(STATE_DISCONNECTED) notifies the listener and then calls
                    // disconnect, which releases this connector.
                    setConnectionState(STATE_DISCONNECTED);
                }else if (w == CALLBACK_CONNECTED) {
                    EZLog.dFile("call STATE_CONNECTED ........");
                    setConnectionState(STATE_CONNECTED);
                }else if (w == DEVICE_CONNECT) {
                    EZLog.dFile("DEVICE_CONNECT ........");
                    onDeviceConnected();
                }else if (w == CONNECT_DISCONNECTED) {
                    EZLog.dFile("CONNECT_DISCONNECTED ........");
                    if(connectHandler!=null){
                        // Non-high-end results get the staged refresh, disconnect and close at
                        // 400, 600 and 800 ms, with the final state change at 1200 ms, after the
                        // close. High-end results skip the staged calls and finish after 100 ms,
                        // leaving disconnect and close to release.
                        if(!EzonWatchUtils.isHighEndResult(scanResult)){
                            connectHandler.sendEmptyMessageDelayed(REFRESH_GATT, 400);
                            connectHandler.sendEmptyMessageDelayed(CONNECT_DISCONNECTED, 600);
                            connectHandler.sendEmptyMessageDelayed(RELEASE, 800);
                        }
                    }
                    sendEmptyMessageDelayed(DISCONNECT_IMPL, EzonWatchUtils.isHighEndResult(scanResult) ? 100 : 1200);
                }else if (w == RECONNECT_READY) {
                    EZLog.dFile("RECONNECT_READY ........");
                    // The pending work is cleared before the teardown is staged: clearPendingWork
                    // removes every message on all handlers, so clearing afterwards would also
                    // drop the staged refresh, disconnect, close and retry.
                    clearPendingWork();
                    if(connectHandler!=null){
                        connectHandler.sendEmptyMessageDelayed(REFRESH_GATT, 400);
                        connectHandler.sendEmptyMessageDelayed(CONNECT_DISCONNECTED, 600);
                        connectHandler.sendEmptyMessageDelayed(RELEASE, 800);
                    }
                    sendEmptyMessageDelayed(RETRY_CONENCT, 3000);
                }else if (w == RETRY_CONENCT) {
                    EZLog.dFile("BaseConenctor ------------------- retryConnect :"+connectRetryCount);
                    // connectDevice replaces gatt and arms a new timeout; connectionState is not
                    // changed here.
                    retryConnect();
                } else if (w == SET_INDICATION) {//设置特征值描述符
                    processDescriptorQueue();
                } else if (w == READ_CHARACTERS) {//读取特征值
                    processReadQueue();
                } else if (w == SEND_COMMAND) {//执行发送命令
                    startWriteNextData();
                } else if (w == WRITE_NEXT) {//尝试发送下一个
                    removeWrittenAndNext();
                } else {
                    // Subclasses get any code not matched above, so their own what values must
                    // avoid these.
                    handleOtherMessage(msg);
                }
            }
        };
        protocol = new BluetoothDataParser();
        protocol.registerResponder("FINDMYPHONE", new NoReplyResponder());
        protocol.registerResponder("TAKEPHOTOS", new TakePhotoResponder());
        protocol.setDataSource(this);
    }

    /**
     * 转发数据通道收到的数据
     */
    private  void forwardData(int flag,int seq, BluetoothGattCharacteristic characteristic){
        // Always passes the flag from onCharacteristicChanged (0) and the current sequence to the
        // subclass.
        onDataChanged(flag,seq,characteristic);
    }

    /**
     * 清空消息
     */
    private void clearMainMessages(){
        // Drops every pending message and Runnable on all three handlers, which includes timeouts,
        // teardown steps and queue timers.
        clearHandlerMessages();
        if(mainHandler!=null){
            mainHandler.removeCallbacksAndMessages(null);
        }
    }



    /**
     * 清空所有队列中需要发送的数据
     */
    private void clearWriteQueue(){
        // Held under writeLock so it cannot interleave with enqueueWrite's chunking or the head
        // removal.
        synchronized (writeLock) {
            writeQueue.clear();
        }
    }

    /**
     * 清空所有消息
     */
    private void clearHandlerMessages(){
        EZLog.dFile("clearOtherHandlerMsg...");
        if(stateHandler!=null){
            stateHandler.removeCallbacksAndMessages(null);
        }
        if(connectHandler!=null){
            connectHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 连接重试
     */
    private void scheduleConnectRetry(){
        // The count goes up only when the message was actually sent, that is, while stateHandler
        // exists.
        EZLog.dFile("connectRetry");
        if(stateHandler!=null){
            stateHandler.sendEmptyMessage(RECONNECT_READY);
            connectRetryCount++;
        }

    }
    /**
     * 启动服务回调通知连接成功
     * @param  characteristic 特征值
     */
    private void onConnectSuccess(BluetoothGattCharacteristic characteristic) {
        // A null characteristic still leads to DEVICE_CONNECT after 200 ms; dataCharacteristic
        // then keeps its previous value and no descriptor is queued for it.
        EZLog.d("connectSuccess : " + characteristic);
        if (characteristic != null) {
            EZLog.d("connectSuccess uuid : " + characteristic.getUuid());
            dataCharacteristic = characteristic;
            //加入需要写入描述符的队列
            enqueueDescriptorWrite(characteristic);
        }
        stateHandler.sendEmptyMessageDelayed(DEVICE_CONNECT, 200);
    }

    /**
     * 连接状态发生变化时
     * @param  state 当前的连接状态
     */
    private void setConnectionState(int state) {
        // The field is stored before the switch, so the listener and subclass hooks see the new
        // state.
        connectionState = state;

        switch (state) {
            case STATE_DISCONNECTED://已经断开
                // The listener is notified before disconnect runs release, because release nulls
                // callback.
                clearMainMessages();
                notifyConnectResult(STATE_DISCONNECTED);
                disconnect();
                break;
            case STATE_CONNECTED://连接成功
                retryAllowed = false;
                notifyConnectResult(STATE_CONNECTED);
                break;
            case STATE_GATT_CONNECTED://已经连接，开始发现服务
                // Restarts the discovery budget and replaces any pending discovery message, so
                // only one 300 ms kickoff is queued.
                discoverRetryCount = 0;
                connectHandler.removeMessages(CONNECT_DISCOVER_SERVICE);
                connectHandler.sendEmptyMessageDelayed(CONNECT_DISCOVER_SERVICE, 300);
                break;
            case STATE_SERVICES_DISCOVERED://已经发现服务
                // Cancels the discovery retry timer so a late timer cannot re-issue discovery or
                // force a disconnect after success.
                connectHandler.removeMessages(CONNECT_DISCOVER_SERVICE);
                connectHandler.removeMessages(CONNECT_DISCOVER_SERVICES);
                connectHandler.sendEmptyMessageDelayed(CONNECT_DISCOVER_SERVICES, 300);
                break;
            default:
                break;
        }
    }

    /**
     * 完成同步日志文件
     * @param  isSuccess 是否成功
     */
    private void finishSyncLog(boolean isSuccess){
        // Does nothing unless logging was enabled and startSyncLog actually obtained a logger.
        if(!logEnabled){
            return;
        }
        if(syncLogger == null){
            return;
        }
        // Passes true to finishFiles when the connection failed; the analytics record is saved
        // only when analytics are enabled.
        syncLogger.finishFiles(!isSuccess);
        syncLogger = null;
        if (LibApplication.isAnalyticsEnabled()) {
            saveSyncStatus(isSuccess);
        }
    }

    /**
     * 服务发现后处理
     * @param  gatt 蓝牙客户端
     */
    private void handleServicesDiscovered(BluetoothGatt gatt){
        // A device type flagged in the device DB whose services pass checkServices succeeds even
        // without a writable characteristic. Otherwise a found characteristic succeeds, and
        // checkServices is still called for its effects with its result ignored, so it can run
        // twice. With neither, teardown follows in 600 ms.
        List <BluetoothGattService> gattServices = gatt.getServices();
        logServices(gattServices);
        BluetoothGattCharacteristic characteristic = findWritableCharacteristic(gattServices);
        if (EzonWatchUtils.isInDeviceDbFlag(getScanResult().getType()) && checkServices(gattServices)) {//是手表 且符合要求
            onConnectSuccess(characteristic);
        }else if (characteristic != null) {//满足默认读取要求
            checkServices(gattServices);
            onConnectSuccess(characteristic);
        }else{
            scheduleDisconnect(600);
        }

    }

    /**
     * 寻找可写的特征值
     * @param  gattServices 服务列表
     * @return 特征值 或者 null
     */
    private BluetoothGattCharacteristic findWritableCharacteristic(List <BluetoothGattService> gattServices){
        // Services are scanned in the order returned; in each one the primary filter is tried
        // before the secondary, and the first match wins and is switched to no-response writes.
        for (BluetoothGattService gattService : gattServices) {

            if(GattUuids.isInServiceFilter(gattService.getUuid().toString())){
                for (BluetoothGattCharacteristic ch : gattService.getCharacteristics()) {
                    if(GattUuids.isFfb2Uuid(ch.getUuid().toString())){
                        ch.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        return ch;
                    }
                }
            }

            if(GattUuids.isInSecondaryFilter(gattService.getUuid().toString())){
                for (BluetoothGattCharacteristic ch : gattService.getCharacteristics()) {
                    if(GattUuids.isFb42Service(ch.getUuid().toString())){
                        ch.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        return ch;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 是否可以重试
     * @param  error 错误码
     * @return 可以重试
     */
    private boolean canRetry(int error){
        // A GATT_SUCCESS status marks a normal disconnect and is never retried. Example: with
        // count 0 and then 1 the failure retries, and at count 2 it goes to teardown instead.
        if(error==BluetoothGatt.GATT_SUCCESS){
            return false;
        }
        if(connectRetryCount< MAX_CONNECT_RETRY && retryAllowed){
            return true;
        }
        return false;
    }

    /**
     * 开启监听数据变化
     * @param  charac 特征值
     */
    private void performSetNotification(BluetoothGattCharacteristic charac){
        // Turns on local notification delivery first, then writes the enable value to the client
        // configuration descriptor so the device starts sending. enqueueDescriptorWrite only
        // queues characteristics that have that descriptor.
        if(gatt == null){
            return;
        }
        EZLog.dFile("performSetNotifycation charac:"+charac.getUuid().toString());
        gatt.setCharacteristicNotification(charac, true);
        BluetoothGattDescriptor descriptor = charac.getDescriptor(UUID.fromString(clientConfigUuid));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /**
     * 写入数据
     * @param  data 写入的数据
     * @param  writeBluetoothGattCharacteristic 准备写入的特征值
     */
    private void performWriteData(byte[] data, BluetoothGattCharacteristic writeBluetoothGattCharacteristic){
        EZLog.d("BaseConnector >>> performWriteData data : "+data+", mBluetoothGatt :"+gatt+" ,bluetoothGattCharacteristic :"+writeBluetoothGattCharacteristic+" ,atomicWrite.get() :"+writing.get());
        // A call made while another write is in flight is ignored; the item stays at the queue
        // head and is picked up when the in-flight write finishes.
        if(gatt == null || data == null || writeBluetoothGattCharacteristic==null || writing.get()){
            return ;
        }
        synchronized (BaseConnector.class) {
            writing.set(true);
        }
        EZLog.d("BaseConnector >>> performWriteData data : "+ BleUtils.bytesToHexSpaced(data)+", mBluetoothGatt :"+gatt+" ,bluetoothGattCharacteristic :"+writeBluetoothGattCharacteristic+" ,atomicWrite.get() :"+writing.get());
        EZLog.d("BaseConnector >>> performWriteData data.len : "+ data.length+" ,bluetoothGattCharacteristic.uuid:"+writeBluetoothGattCharacteristic.getUuid());
        // The data characteristic is forced to no-response writes on every send, whatever its
        // write type was set to elsewhere.
        if (writeBluetoothGattCharacteristic == dataCharacteristic) {
            writeBluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }
        writeBluetoothGattCharacteristic.setValue(data);
        try {//写入数据
            boolean writeResult = gatt.writeCharacteristic(writeBluetoothGattCharacteristic);
            EZLog.d("BaseConnector >>> performWriteData writeResult :"+writeResult);

            // In response mode a true return advances the queue after 2 ms without waiting for the
            // write callback.
            if(writeResponseRequired){//如果写命令要等硬件回复
                if(!writeResult){//发送失败
                    stateHandler.removeMessages(SEND_COMMAND);
                    stateHandler.sendEmptyMessageDelayed(SEND_COMMAND,2);
                }else{//发送成功
                    stateHandler.removeMessages(WRITE_NEXT);
                    stateHandler.sendEmptyMessageDelayed(WRITE_NEXT,2);
                }
            }else{//数据直接发送
                // In direct mode a rejected write clears the flag and WRITE_NEXT drops the head
                // item, so that chunk is skipped, not resent; a true return waits for
                // onCharacteristicWrite.
                if(!writeResult){//发送失败
                    synchronized (BaseConnector.class) {
                        writing.set(false);
                    }
                    stateHandler.removeMessages(WRITE_NEXT);
                    stateHandler.sendEmptyMessageDelayed(WRITE_NEXT,2);
                }
            }

        } catch (Exception e) {
            // An exception is handled like a rejected write in direct mode: the flag is cleared
            // and the head item is dropped.
            e.printStackTrace();
            synchronized (BaseConnector.class) {
                writing.set(false);
            }
            stateHandler.removeMessages(WRITE_NEXT);
            stateHandler.sendEmptyMessageDelayed(WRITE_NEXT, 2);
            EZLog.d("BaseConnector >>> performWriteData Exception :" + e.getMessage());
        }
    }

    /**
     * 打印所有服务、特征值和描述符的UUID
     * @param  gattServices 服务列表
     */
    private void logServices(List<BluetoothGattService> gattServices){
        // Logs every service, characteristic and descriptor UUID for diagnosing service matching;
        // it changes no state.
        for (BluetoothGattService gattService : gattServices) {
            EZLog.dFile("BaseConnector ================================================");
            EZLog.dFile("BaseConnector service.uuid start----------------------------------------------");
            EZLog.dFile("BaseConnector " + gattService.getUuid().toString());
            EZLog.dFile("BaseConnector service.uuid end--------------------------------------------------------");
            for (BluetoothGattCharacteristic ch : gattService.getCharacteristics()) {
                EZLog.dFile("BaseConnector Characteristic.uuid start----------------------------------------------");
                EZLog.dFile("BaseConnector " + ch.getUuid().toString());
                EZLog.dFile("BaseConnector Characteristic.uuid end--------------------------------------------------------");
                List<BluetoothGattDescriptor> descriptors = ch.getDescriptors();
                EZLog.dFile("BaseConnector GattDescriptor.uuid start**************************************************");
                for (BluetoothGattDescriptor descriptor : descriptors) {
                    EZLog.dFile("BaseConnector " + descriptor.getUuid().toString());
                }
                EZLog.dFile("BaseConnector GattDescriptor.uuid end**************************************************");
            }
            EZLog.dFile("BaseConnector ================================================\n");
        }
    }

    /**
     * 读取数据
     * @param  readBluetoothGattCharacteristic 准备读取的特征值
     */
    protected void performReadData(BluetoothGattCharacteristic readBluetoothGattCharacteristic) {
        // The outcome is only logged; gatt is used without a null check, so a client must exist.
        // This path does not touch readQueue.
        EZLog.d("BaseConnector >>> performReadData  mBluetoothGatt :"+gatt+" ,bluetoothGattCharacteristic :"+readBluetoothGattCharacteristic);
        if (gatt.readCharacteristic(readBluetoothGattCharacteristic)) {
            EZLog.d("BaseConnector >>> 读取设备状态成功");
        } else {
            EZLog.d("BaseConnector >>> 读取设备状态失败");
        }
    }

    /**
     * 进行连接
     * @param  device 蓝牙设备
     */
    protected void connectDevice(BluetoothDevice device){
        // autoConnect is false, so this is a direct connection attempt; high connection priority
        // is requested on API 21 and above. The timeout is 400 ms when connectGatt returned null
        // and 25 s otherwise, and it tears down unless STATE_CONNECTED is reached.
        gatt = device.connectGatt(context, false, this);
        if (gatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }

        EZLog.dFile("BluetoothleConnector mBluetoothGatt :"+ gatt);
        scheduleConnectTimeout(gatt == null ? 400 : 25000);
    }


    /**
     * 断开连接
     */
    public void release() {
        // Runs once. It clears descriptors, releases the parser, calls the subclass hook, drops
        // all handler messages, resets the shared ActionDefaults state, then disconnects, closes
        // and refreshes the client before nulling the callback, client and both handlers.
        if (released) {
            return;
        }
        released = true;

        synchronized (descriptorLock) {
            descriptorQueue.clear();
        }
        if (protocol != null) {
            protocol.release();//释放协议
            protocol = null;
        }
        onRelease();

        clearHandlerMessages();
        // ActionDefaults is accessed statically, so this reset is process-wide, not limited to
        // this connector.
        ActionDefaults.reset();
        try {
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                BleUtils.refreshGattCache(gatt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.callback = null;
        gatt = null;
        connectHandler = null;
        stateHandler = null;
        sequence = 0;

    }

    /**
     * 释放资源时调用
     */
    protected abstract void onRelease();

    /**
     * 执行断开
     */
    protected void scheduleDisconnect(long disConnectDelay) {
        // The pending connect timeout is cancelled first so it cannot start a second teardown.
        // Repeated calls collapse into one CONNECT_DISCONNECTED that uses the latest delay.
        EZLog.dFile("BaseConnector  connectDisconnected mOtherHandler :"+stateHandler);
        if (connectHandler != null) {
            connectHandler.removeMessages(-1);
        }
        if (stateHandler != null) {
            stateHandler.removeMessages(CONNECT_DISCONNECTED);
            stateHandler.sendEmptyMessageDelayed(CONNECT_DISCONNECTED, disConnectDelay);
            EZLog.dFile("BaseConnector mOtherHandler connectDisconnected");
        }
     }

    /**
     * 开始连接
     */
    public void startConnect() {
        // A call made while any connection attempt or session is active is ignored.
        if(connectionState!=STATE_DISCONNECTED){//不是断开状态
            return;
        }
        EZLog.dFile("BluetoothleConnector , startConnect :"+scanResult);
        startSyncLog();
        connectRetryCount = 0;
        // Set directly rather than through setConnectionState, so no listener callback fires for
        // CONNECTING; pending work is cleared so stale timers from an earlier attempt cannot act
        // on the new one.
        connectionState = STATE_CONNECTING;
        clearPendingWork();
        connectDevice(scanResult.getDevice());
    }

    /**
     * The log file starts only when a logged-in user id exists; the device id is "type_uuid" from
     * the scan result.
     */
    private void startSyncLog(){
        if(!logEnabled){//不需要记录日志
            return;
        }
        connectStartTime = System.currentTimeMillis();
        syncLogger = SyncLoger.getInstance();
        String userId = CodeTokenSaver.getInstance().getUserId();
        if(syncLogger !=null && !TextUtils.isEmpty(userId)){
            String deviceId = scanResult.getType()+"_"+scanResult.getUUid();
            syncLogger.start(ConstantValue.DIR_LOG_CACHES, userId,deviceId,true);
        }
    }

    /**
     * 清空列表和消息
     */
    private void clearPendingWork(){
        // Empties outgoing data before clearing messages; the descriptor and read queues are left
        // untouched.
        clearWriteQueue();
        clearMainMessages();
    }

    /**
     * 延时通知连接成功
     */
    protected void scheduleCallback(int delay) {
        // Skipped once STATE_CONNECTED is reached, so repeated drains of an empty read queue do
        // not report connection twice; processReadQueue calls it with 0 ms.
        if (isGattConnected()) {
            return;
        }
        EZLog.dFile("BaseConnector callbackSuccess  mOtherHandler :"+stateHandler);
        if(stateHandler!=null){
            stateHandler.removeMessages(CALLBACK_CONNECTED);
            stateHandler.sendEmptyMessageDelayed(CALLBACK_CONNECTED, delay);
            EZLog.dFile("BaseConnector mOtherHandler callbackSuccess");
        }
    }

    /**
     * Default handling for notifications from any characteristic other than the data channel is
     * logging only; subclasses override it.
     */
    protected void onOtherCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        EZLog.dFile("BluetoothleConnector callbackAnohterCharacteristicDataChanged uuid :"
                + characteristic.getUuid().toString());
    }

    /**
     * 设置连接结果
     * @param  state 连接状态
     */
    private void notifyConnectResult(int state){
        // The log is closed first, as a success only for STATE_CONNECTED; then the subclass hook
        // runs, then the listener, if one is set.
        finishSyncLog(state==STATE_CONNECTED);
        onConnectResult(state);
        if (callback != null) {
            callback.onConnect(state, scanResult);
        }
    }

    /*
    * 发送写入特征值
    * */
    private class WriteItem {
        /**
         * One chunk of an outgoing message together with the characteristic it targets.
         */
        byte[] data;
        BluetoothGattCharacteristic characteristic;

        public WriteItem(byte[] data, BluetoothGattCharacteristic characteristic){
            this.data = data;
            this.characteristic = characteristic;
        }
    }

    /**
     * 连接设备成功调用
     */
    private void onDeviceConnected(){
        // The subclass prepares its session before notifications are enabled, so its setup runs
        // before any notification from the data channel is delivered.
        prepareSession();
        processDescriptorQueue();
    }
    /**
     * 统一处理连接超时
     * @param  timeout 超时
     */
    protected void scheduleConnectTimeout(long timeout) {
        // Earlier timeout messages are not removed here, so several can be pending; each one only
        // checks the state when it fires.
        if (connectHandler != null) {
            connectHandler.sendEmptyMessageDelayed(-1, timeout);// 连接超时
        }
    }

    /**
     * 连接结果
     * @param  state 连接状态
     */
    protected void onConnectResult(int state){
    }

    /**
     * 处理其他消息
     * @param  msg : Handler发送过来的消息，实际运行中，不要执行耗时操作
     */
    protected void handleOtherMessage(Message msg) {

    }

    /**
     * 扫描结果
     * @return BLE扫描结果
     */
    public BLEDeviceScanResult getScanResult() {
        return scanResult;
    }

    /**
     * 检查服务，为子类实现
     * @param  gattServices 服务列表
     * @return true 已经匹配上， false不匹配
     */
    protected abstract boolean checkServices(List<BluetoothGattService> gattServices);




    /**
     * 数据通道收到数据后回调
     */
    protected abstract void onDataChanged(int what,int seq, BluetoothGattCharacteristic characteristic);




    /**
     * True only after the full sequence, including descriptor setup and queued reads, has
     * finished; GATT link-level connection alone does not count.
     */
    public boolean isGattConnected() {
        return connectionState == STATE_CONNECTED;
    }

    /**
     * Always returns true, so syncData stops for unsupported types; only a manual sync gets an end
     * broadcast, with result -5.
     */
    protected boolean notifyNotSupported(boolean isAutoSync) {
        if (!isAutoSync) {
            // 非主动同步，通知手机不支持
            BroadcastSender.sendSyncEnd(scanResult, -5, isAutoSync);
        }
        return true;
    }

    /**
     * 获取同步的标记
     */
    public String getSyncTag() {
        // Default tag stored in the connection record; subclasses override it.
        return "";
    }

    @Override
    public boolean isConnected() {
        return isGattConnected();
    }

    @Override
    public void writeData(byte[] data) {
        // Data is silently dropped until a data characteristic has been found, and again after
        // release.
        if (dataCharacteristic == null || released) {
            return;
        }
        enqueueWrite(data, dataCharacteristic);
    }

    @Override
    public void onSyncFail(int state, String error) {
        // Maps synchronizer failure states to broadcast results: -5 becomes -6, -3 becomes -4, -1
        // becomes -3, and anything else becomes -1. Example: state -3 broadcasts an end with
        // result -4.
        EZLog.dFile("onSyncFail state:" + state + ",msg :" + error);
        if (state == -5) {
            onDeviceSyncEnd(-6);
            return;
        }

        if (state == -3) {
            onDeviceSyncEnd(-4);
            return;
        }
        if (state == -1) {
            onDeviceSyncEnd(-3);
            return;
        }
        onDeviceSyncEnd(-1);//同步失败 其他原因
    }

    @Override
    public void onSyncProgress(int state, int progress, String msg) {
        EZLog.dFile("onSync state:" + state + ",progress :" + progress + ",msg :" + msg);

        // State 1 starts, states 2 and 5 report progress as a fraction (45 becomes 0.45), and
        // states 0 and 10 end with results 0 and 1 and both count as finished syncs; other states
        // are ignored.
        if (state == 1) {
            onDeviceSyncStart();
        } else if (state == 2 || state == 5) {
            onDeviceSyncProgress(progress / 100f);//进度
        } else if (state == 0) {
            syncCount++;
            onDeviceSyncEnd(0);
        } else if (state == 10) {
            syncCount++;
            onDeviceSyncEnd(1);
        }
    }

    @Override
    public void onDeviceSyncEnd(int result) {
        EZLog.dFile("lyq BaseConenctor onDeviceSyncEnd isSyncing = false  isAutoSync:" + autoSync);
        syncing = false;
        BroadcastSender.sendSyncEnd(scanResult, result, autoSync);
    }

    @Override
    public void onDeviceSyncProgress(float progress) {
        BroadcastSender.sendSyncProgress(scanResult, progress);
    }

    @Override
    public void onDeviceSyncStart() {
        EZLog.dFile("lyq BaseConenctor onDeviceSyncStarted isSyncing = true **");
        syncing = true;
        BroadcastSender.sendSyncStarted(scanResult, autoSync);
    }


    /**
     * 准备会话 启动同步参数
     */
    protected abstract void prepareSession();

    /**
     * 资源释放
     */
    public void disconnect(){
        // There is no lighter disconnect: this releases the connector for good.
        release();
    }

    /*************连接通知处理*************/

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // A link-up cancels any staged teardown still waiting on stateHandler and starts service
        // discovery. A link-down either retries while canRetry allows it or tears down after 100
        // ms.
        EZLog.dFile("BluetoothleConnector onConnectionStateChange status:" + status + ",newState :" + newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {//连接上
            if (stateHandler != null) {
                stateHandler.removeMessages(CONNECT_DISCONNECTED);
            }
            setConnectionState(STATE_GATT_CONNECTED);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {//断开
            this.lastErrorCode = String.valueOf(newState);

            if (canRetry(status)) {
                scheduleConnectRetry();
            } else {
                EZLog.dFile("BluetoothleConnector STATE_DISCONNECTED onConnectionStateChange..");
                scheduleDisconnect(100L);
            }
        }

    }


    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        EZLog.dFile("BluetoothleConnector onServicesDiscovered status :" + status);
        // Success hands off to setConnectionState, which cancels the discovery timer. A failure
        // retries while allowed, otherwise teardown starts with no delay.
        if (status == BluetoothGatt.GATT_SUCCESS) {//成功
            setConnectionState(STATE_SERVICES_DISCOVERED);
        } else {
            if (canRetry(status)) {
                scheduleConnectRetry();
            } else {
                EZLog.dFile("BluetoothleConnector STATE_DISCONNECTED onServicesDiscovered..");
                scheduleDisconnect(0L);
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        EZLog.dFile("BaseConenctor onCharacteristicRead :"+characteristic.getUuid()+",status:"+status+",data :"+BleUtils.bytesToHex(characteristic.getValue()));
        super.onCharacteristicRead(gatt, characteristic, status);
        // Only a successful read removes its entry; on failure the READ_CHARACTERS timer runs the
        // queue again and retries it until its attempts run out.
        if(status==BluetoothGatt.GATT_SUCCESS){
            handleReadResult(characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        EZLog.d("BaseConnector", "onCharacteristicWrite ************************************* status :" + status);
        EZLog.d("BaseConnector", "onCharacteristicWrite uuid :" + characteristic.getUuid().toString());
        byte[] value = characteristic.getValue();
        if (value != null && value.length > 0) {
            EZLog.dFile("BluetoothleConnector onCharacteristicWrite : " + BleUtils.bytesToHexSpaced(value));
        }
        // Success advances the queue only in direct mode. Any failure status drops the whole
        // connection after 100 ms rather than retrying the chunk.
        if (status == BluetoothGatt.GATT_SUCCESS ) {
            if(!writeResponseRequired){
                removeWrittenAndNext();
            }
        } else {//发送失败
            scheduleDisconnect(100);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        EZLog.dFile("BaseConenctor onDescriptorRead descriptor.getUuid():"+descriptor.getUuid());
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The status is not checked: any completion removes the characteristic's entry and moves
        // to the next descriptor.
        super.onDescriptorWrite(gatt, descriptor, status);
        EZLog.dFile("BaseConenctor onDescriptorWrite  status:"+status+",descriptor.getUuid():"+descriptor.getUuid().toString()+",Characteristic:"+descriptor.getCharacteristic().getUuid().toString());
        handleDescriptorWritten(descriptor.getCharacteristic());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        EZLog.d("BluetoothleConnector", "onCharacteristicChanged -------------------------------");
        EZLog.d("BluetoothleConnector", "onCharacteristicChanged uuid :" + characteristic.getUuid().toString());
        byte[] value = characteristic.getValue();
        if (value != null && value.length > 0) {
            EZLog.dFile("BluetoothleConnector onCharacteristicChanged : " + BleUtils.bytesToHexSpaced(value));
        }

        // The data channel is matched by UUID, not by object. filterData can swallow a packet
        // before the parser sees it, and the parser gets the bytes before the subclass does.
        if (dataCharacteristic != null && characteristic.getUuid().equals(dataCharacteristic.getUuid())) {
            if(filterData(characteristic.getValue())){
                return;
            }
            protocol.onDataReceived(value);
            forwardData(0, sequence, characteristic);
        } else {
            onOtherCharacteristicChanged(characteristic);
        }
    }

    /**
     * 过滤数据
     * @param  bytes 接收的数据
     * @return 是否需要过滤
     */
    protected boolean filterData(byte[] bytes) {
        // Default keeps every packet; subclasses return true to skip one.
        return false;
    }

    /*************连接通知处理 *************/

    /*************发送命令相关 *************/
    /**
     * 同步数据
     */
    public void syncData(DeviceEntity entity,boolean isAutoSync) {
        // For unsupported types notifyNotSupported always returns true, so the method stops here.
        if (!EzonWatchUtils.isSyncSupported(entity.getType())) {//不支持本次同步
            EZLog.dFile(
                    entity.getType() + "lyq 同步 device not support syncData");
            if(notifyNotSupported(isAutoSync)){
                return;
            }
        }
        // The synchronizer is a singleton, so a sync running on any connector blocks this one; the
        // request is dropped, not queued.
        if (BluetoothSynchronizer.getInstance().isSyncing()) {
            EZLog.d("BaseConnectorlyq 同步 正在同步中所以再次同步 return");
            return;
        }
        autoSync = isAutoSync;
        BluetoothSynchronizer synchronizer = BluetoothSynchronizer.getInstance();
        synchronizer.prepare(entity, syncCount == 0);
        synchronizer.requestSync(this);
    }

    /**
     * 执行数据发送
     * @param  data : 必须按照硬件约定的格式生成的数组
     * @param  characteristic : 蓝牙"characteristic"
     */
    protected void enqueueWrite(byte[] data, BluetoothGattCharacteristic characteristic) {
        EZLog.d("writeData add to dataQueue ....");
        if (characteristic == null) {
            EZLog.d("writeData this characteristic is null return");
            return;
        }

        synchronized (writeLock) {
            // Data no longer than ActionDefaults.defaultLimit is queued whole, and an empty array
            // becomes one empty item. Example with a limit of 20 and 45 bytes: count is 3, giving
            // chunks of 20, 20 and 5 bytes from offsets 0, 20 and 40; 40 bytes would give exactly
            // 2 chunks.
            if(data.length <= ActionDefaults.defaultLimit) {
                writeQueue.add(new WriteItem(data, characteristic));
            } else {   // 分批次进行len遍历
                int curIndex;
                int count = data.length % ActionDefaults.defaultLimit == 0 ? data.length / ActionDefaults.defaultLimit
                        : data.length / ActionDefaults.defaultLimit + 1;
                for (curIndex = 0; curIndex < count; curIndex ++) {
                    int currentCount = (curIndex + 1) * ActionDefaults.defaultLimit <= data.length ? ActionDefaults.defaultLimit
                            : data.length - curIndex * ActionDefaults.defaultLimit;
                    byte[] curByte = new byte[currentCount];
                    System.arraycopy(data, curIndex * ActionDefaults.defaultLimit,
                            curByte, 0, currentCount);
                    // 添加到写命令的队列
                    writeQueue.add(new WriteItem(curByte, characteristic));
                }
            }
        }
        // Called after leaving writeLock; when a write is already in flight it changes nothing and
        // the new items wait their turn.
        startWriteNextData();//开始发送数据
    }

    /**
     * 开始发送队列中的数据
     */
    private void startWriteNextData() {
        EZLog.d("BaseConnector >>> startWriteNextData size :"+writeQueue.size());
        // Cancels any pending SEND_COMMAND so this call replaces it. The head item is only looked
        // at, not removed; removal waits for its outcome.
        stateHandler.removeMessages(SEND_COMMAND);
        synchronized (writeLock) {
            if(writeQueue.size()>0) {
                WriteItem writeHolder = writeQueue.get(0);
                EZLog.d("BaseConnector >>> startWriteNextData writeHolder : "+writeHolder);
                performWriteData(writeHolder.data, writeHolder.characteristic);
            }
        }
    }

    /**
     * 移除已发送的命令并发送下一条
     */
    private void removeWrittenAndNext() {
        // Runs on WRITE_NEXT and from onCharacteristicWrite. It clears the in-flight flag, removes
        // the head (the item just handled) and starts the next one.
        synchronized (BaseConnector.class) {
            writing.set(false);
        }


        EZLog.d("removeAndWriteNextData size :"+writeQueue.size());

        stateHandler.removeMessages(SEND_COMMAND);
        synchronized (writeLock) {
            if(writeQueue.size() > 0) {
                writeQueue.remove(0);
            }
        }
        startWriteNextData();
    }

    /*************发送命令相关 *************/
    private class RetryableTask {
        /**
         * attempts goes up when the operation is actually issued in the delayed Runnable, not when
         * the task is selected; both queues use a maximum of 3.
         */
        BluetoothGattCharacteristic characteristic;
        int attempts;
        int maxAttempts;

        private RetryableTask(BluetoothGattCharacteristic ch, int max) {
            characteristic = ch;
            maxAttempts = max;
        }

        boolean hasAttemptsLeft() {
            return attempts < maxAttempts;
        }
    }

    /**
     * 将要写的Descriptor添加到队列中
     * @param  characteristic 特征值
     */
    protected void enqueueDescriptorWrite(BluetoothGattCharacteristic characteristic) {
        // Characteristics without the client configuration descriptor, and UUIDs already queued,
        // are skipped.
        if (characteristic == null) {
            return;
        }
        String uuidKey = characteristic.getUuid().toString();
        EZLog.d("pushNeedWriteDescriptor uuid : " + uuidKey);
        synchronized (descriptorLock) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(clientConfigUuid));
            if (!descriptorQueue.containsKey(uuidKey) && descriptor != null) {
                descriptorQueue.put(uuidKey, new RetryableTask(characteristic, 3));//写入描述
            }
        }
    }



    /**
     * A null characteristic simply continues the queue. Otherwise the retry timer is cancelled and
     * the entry removed before the next descriptor starts, so a timer cannot re-send a descriptor
     * that has already completed.
     */
    private void handleDescriptorWritten(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            processDescriptorQueue();
            return;
        }
        String uuidKey = characteristic.getUuid().toString();
        synchronized (descriptorLock) {
            stateHandler.removeMessages(SET_INDICATION);
            if (descriptorQueue.containsKey(uuidKey)) {
                descriptorQueue.remove(uuidKey);
            }
            processDescriptorQueue();
        }

    }

    /**
     * 尝试开启下一个准备开启的读取通知
     */
    private void processDescriptorQueue() {
        // The first entry with attempts left, in HashMap order, is picked; exhausted entries are
        // purged in the same pass. The selected entry is not removed until its callback arrives.
        RetryableTask descriptorHolder = null;
        synchronized (descriptorLock) {
            if (descriptorQueue.size() > 0) {
                List<String> needRemoveList = new ArrayList<>();
                Iterator<String> it = descriptorQueue.keySet().iterator();
                String uuidKey;
                RetryableTask currentitem;
                while (it.hasNext()) {
                    uuidKey = it.next();
                    currentitem = descriptorQueue.get(uuidKey);
                    if (!currentitem.hasAttemptsLeft()) {// 已多次尝试失败
                        needRemoveList.add(uuidKey);
                        continue;
                    }
                    if (descriptorHolder == null) {// 待开始
                        descriptorHolder = currentitem;
                    }
                }
                for (int i = 0; i < needRemoveList.size(); i++) {
                    descriptorQueue.remove(needRemoveList.get(i));
                }
            }
        }
        if (gatt !=null && descriptorHolder != null) {
            final RetryableTask task = descriptorHolder;
            // Example without a callback: the write goes out at 100, 700 and 1300 ms, each
            // followed by a 600 ms SET_INDICATION timer; the run at 1800 ms finds 3 attempts used
            // and drops the entry.
            stateHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    performSetNotification(task.characteristic);
                    task.attempts++;
                }
            }, 100L);
            stateHandler.removeMessages(SET_INDICATION);
            stateHandler.sendEmptyMessageDelayed(SET_INDICATION, 600);
        } else {
            // Reached once no descriptor is left or there is no client; onPostConnect runs only
            // for supported scan results, and the read queue starts 200 ms later.
            if (EzonWatchUtils.isSupportedResult(getScanResult())) {
                onPostConnect();
            }
            // 进入读队列
            stateHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processReadQueue();
                }
            }, 200L);
        }
    }

    // 准备读取队列
    private void processReadQueue() {
        // Mirrors processDescriptorQueue. It picks the first read with attempts left, purges
        // exhausted ones, and issues the read after 100 ms with a 600 ms READ_CHARACTERS timer. An
        // empty queue is the only path that reports the connection as successful.
        synchronized (readLock) {
            if (readQueue.size()>0){
                List<String> needRemoveList = new ArrayList <>();
                Iterator<String> it = readQueue.keySet().iterator();
                RetryableTask itemTask = null;
                String uuidKey;
                RetryableTask itemNextTask = null;
                while (it.hasNext()) {
                    uuidKey = it.next();
                    itemTask = readQueue.get(uuidKey);
                    if (itemTask == null || !itemTask.hasAttemptsLeft()) { // 已尝试达到尝试次数 移出队列
                        needRemoveList.add(uuidKey);
                        continue;
                    }
                    if (itemNextTask == null) {// 待读取
                        itemNextTask = itemTask;
                    }
                }
                for (int i = 0; i < needRemoveList.size(); i ++) {
                    readQueue.remove(needRemoveList.get(i));
                }
                EZLog.dFile("BaseConenctor readCharacteristic readHolder:" + itemNextTask);
                if ( gatt!= null && itemNextTask != null) {
                    final RetryableTask task = itemNextTask;
                    stateHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EZLog.dFile("BaseConenctor readCharacteristic " + task.characteristic.getUuid());
                            // The return value is ignored; a rejected read is covered by the
                            // READ_CHARACTERS timer and counts as an attempt.
                            gatt.readCharacteristic(task.characteristic);
                            task.attempts++;

                        }
                    }, 100L);
                    stateHandler.sendEmptyMessageDelayed(READ_CHARACTERS, 600L);
                } else {
                    // Reached when this pass removed the only remaining exhausted entries; the
                    // call runs again and then takes the empty-queue branch.
                    processReadQueue();
                }
            } else {
                EZLog.dFile("BaseConenctor needReadCharacteristicList.isEmpty callbackSuccess...");
                scheduleCallback(0);
            }

        }
    }
    /**
     * 描述符写入结束后的回调，子类实现
     */
    protected void onPostConnect() {
    }

    /**
     * 数据是否绑定设备
     * @return 是否是绑定设备
     */
    protected boolean hasMatchingDevice() {
        // Linear scan of the saved device list, matching this scan result by type and uuid; an
        // empty list returns false.
        List <DeviceEntity> deviceList = DevicesManager.getInstance().getDevices();
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceEntity entity = deviceList.get(i);
            if (scanResult.compare(entity.getType(), entity.getUuid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存连接状态
     * @param  isSuccess 是否连接成功
     */
    private void saveSyncStatus(boolean isSuccess){
        // Stores the connection outcome; the result text is the success word, or the failure word
        // followed by "_" and lastErrorCode when that is non-empty. cost is the time since
        // connectStartTime. Any exception is swallowed so that recording cannot affect the
        // connection flow.
        try {
            String userId = CodeTokenSaver.getInstance().getUserId();
            String result = isSuccess ? "成功" : "失败"+(TextUtils.isEmpty(lastErrorCode) ? "" : "_"+lastErrorCode);
            long  cost = System.currentTimeMillis() - connectStartTime;
            String deviceType = scanResult.getType();
            String tag = getSyncTag();
            String deviceId = DeviceIdUtils.getDeviceId(LibApplication.getApplication());
            String os = "Android";
            long time = connectStartTime;
            DeviceSyncEntity entity = new DeviceSyncEntity(null,"连接",result,cost,deviceType,tag,deviceId,os,userId,time);
            DBDaoFactory.getDeviceSyncEntityDao().insertDeviceSync(entity);
            EZLog.dFile("Syner 保存连接结果 saveSyncStatus :"+entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reconnects to the same device from the scan result; the retry count was already increased in
     * scheduleConnectRetry.
     */
    private void retryConnect(){
        connectDevice(scanResult.getDevice());
    }

    /*************发送命令相关 *************/

    /**
     * 将要读取的特征值添加到队列中
     * @param  ch 特征值
     */
    protected void enqueueRead(BluetoothGattCharacteristic ch) {
        // Duplicates by UUID are ignored and each read gets 3 attempts; the queue is drained only
        // after the descriptor queue is empty.
        if (ch == null) {
            return;
        }
        String uuidKey = ch.getUuid().toString();
        synchronized (readLock) {
            if (!readQueue.containsKey(uuidKey)) {
                readQueue.put(uuidKey, new RetryableTask(ch, 3));
            }
        }
    }

    /**
     * A null characteristic just continues the queue; otherwise the retry timer is cancelled and
     * the entry removed before the next read is chosen.
     */
    private void handleReadResult(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            processReadQueue();
            return;
        }
        String uuidKey = characteristic.getUuid().toString();
        synchronized (readLock) {
            stateHandler.removeMessages(READ_CHARACTERS);
            if (readQueue.containsKey(uuidKey)) {
                readQueue.remove(uuidKey);
            }
        }
        processReadQueue();
    }

    /**
     * Returns whatever the parser's enqueueRequest reports; the parser writes its bytes back
     * through writeData.
     */
    public <T> boolean sendRequest(BleRequest<T> request) {
        return protocol.enqueueRequest(request);
    }

    /**
     * Has no effect after release, because release sets protocol to null.
     */
    public void sendCommand(ParserConfig parserConfig){
        if(protocol!=null){
            protocol.applyConfig(parserConfig);
        }
    }

    /*************注册监听操作*************/
    /**
     * 注册监听连接结果结果回调
     * @param  listener : 回调的监听
     */
    public void setCallback(ConnectListener listener) {
        // Replaces any earlier listener; release clears it, so a listener must be set again after
        // a new connector is built.
        this.callback = listener;
    }

}
