/*
 * Acts as the app-side proxy for a Bluetooth LE service that runs separately. Requests go out as
 * broadcasts on BleActions.requestAction, limited to the app package, and replies come back on
 * BleActions.responseAction to a single receiver that dispatches on the ACTION_BLE_RESPONSE_VALUE
 * extra. Replies fan out to typed listener lists, while one-shot replies to device operations are
 * matched to pending callbacks by a key built from device type, UUID and action name. The
 * singleton also keeps the last connected device and state, the sync flag and progress, and
 * per-user sets of synced devices that decide whether a new connection starts an automatic sync. A
 * main-thread handler pings the service and restarts it when no reply comes in time.
 * registerActionReceiver must run before any reply is seen, and release stops the ping loop and
 * unregisters.
 */
package com.zalvelio.sportwatch.ble2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.zalvelio.www.ble.BLEService;
import cn.zalvelio.www.ble.BleActions;
import cn.zalvelio.www.ble.BleConfig;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.callback.WriteResultListener;
import cn.zalvelio.www.ble.connect.data.DeviceSportDataInfo;
import cn.zalvelio.www.ble.connect.data.RopeSportData;
import cn.zalvelio.www.ble.connect.data.SportAction;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ble.entity.HeartRateData;
import cn.zalvelio.www.ble.entity.WeightScaleData;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.sportwatch.ble.service.BleServiceAction;
import com.zalvelio.sportwatch.ext.ScanController;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.eventbus.LiveDataEventData;
import com.cyrorio.lib.base.log.LogManager;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BLEManagerProxy {
    /**
     * Milliseconds (10 000) between a confirmed ping reply and the next liveness ping in the
     * handler loop.
     */
    private static final long REFRESH_INTERVAL = 10 * 1000; // 刷新时间间隔
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static BLEManagerProxy instance;
    /**
     * Keys have the form userId_deviceName. A key is added when a sync ends with status 0 or 1. It
     * is removed when a non-cache, non-connected state arrives for that device, or through
     * removeSyncedDeviceKey.
     */
    private List<String> syncedDeviceKeys = new ArrayList<>(); // 已同步成功的设备，自动同步时跳过
    /**
     * Uses the same userId_deviceName keys, but only automatic syncs that end with status 0 or 1
     * add them. A disconnect does not remove them. tryAutoSync reads this list to turn listener
     * notifications off for repeat automatic syncs.
     */
    private List<String> autoSyncedDeviceKeys = new ArrayList<>(); // App启动后，每个设备首次自动同步真正成功了，才算本条件完成
    /**
     * Time of the last auto sync that passed every check in tryAutoSync. Later attempts within
     * 3000 ms of it are dropped.
     */
    private long lastAutoSyncTime = 0L;
    private boolean autoSyncEnabled = true; //是否允许进行自动同步

    /**
     * The flag and the filter are set together in registerActionReceiver and cleared together in
     * unregisterActionReceiver.
     */
    private boolean receiverRegistered = false;
    private IntentFilter receiverFilter;
    /**
     * Registered without a handler, so onReceive runs on the main thread, and so does every
     * listener notified from it.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BleActions.responseAction.equals(action)) {
                String value = intent.getStringExtra("ACTION_BLE_RESPONSE_VALUE");
                // A scan result reply. KEY_BACKGROUND_SEARCH decides whether the search listeners
                // or the background search listeners receive it.
                if ("SERACH".equals(value)) {
                    int searchAction = intent.getIntExtra("ACTION_BLE_RESULT_SEARCH_KEY_ACTION", 0);
                    boolean backgroundSearch = intent.getBooleanExtra("KEY_BACKGROUND_SEARCH", false);
                    BLEDeviceScanResult result = intent.getParcelableExtra("ACTION_BLE_RESULT_SEARCH_KEY_DEVICE");
                    if (!backgroundSearch) {
                        notifySearch(searchAction, result);
                    } else {
                        notifyBackgroundSearch(searchAction, result);
                    }
                } else if ("SERACH_ERROR".equals(value)) {
                    int searchAction = intent.getIntExtra("ACTION_BLE_RESULT_SEARCH_KEY_ACTION", 0);
                    notifySearchError(searchAction);
                } else if ("CONNECT".equals(value)) {
                    int state = intent.getIntExtra("KEY_STATE", -1);
                    EZLog.d("proxy-BLEManagerProxy", "** dev 自动同步前 ResponseConnect.CONNECT state:"+state);
                    boolean isCacheDevice = intent.getBooleanExtra("KEY_IS_CACHE_DEVICE", false);

                    BLEDeviceScanResult result = intent.getParcelableExtra("KEY_DEVICE");
                    EZLog.d("BLEManagerProxy CONNECT result :"+result+" isCacheDevice:"+isCacheDevice);
                    // Only non-cache replies update connectedDevice and connectState, so a
                    // cached-device reply does not replace the device that sync, sport and query
                    // operations target.
                    if (!isCacheDevice) {
                        connectedDevice = result;
                        connectState = state;
                    }
                    notifyConnect(state, result, isCacheDevice);
                }else if ("CONNECT_ERROR".equals(value)) {
                    EZLog.d(" BLEManagerProxy CONNECT_ERROR 收到连接指引提示.... ");
                    // A connect error goes to search listeners, not connect listeners, as
                    // onSearchError with code 999.
                    notifySearchError(999);
                } else if ("CONNECT_LOG".equals(value)) {
                    int state = intent.getIntExtra("KEY_STATE", -1);
                    BLEDeviceScanResult result = intent.getParcelableExtra("KEY_DEVICE");
                    if (result != null) {
                        // Logs state 0 as connected and any other state as not connected. A reply
                        // without a device is not logged.
                        LogManager.getInstance().logConnectionState(System.currentTimeMillis(), result.getName(), state == 0);
                    }
                }else if ("CONNECT_SYNC_PROGRESS".equals(value)) {
                    BLEDeviceScanResult result = intent.getParcelableExtra("KEY_DEVICE");
                    float progress = intent.getFloatExtra("KEY_PROGRESS", 0);
                    notifySyncProgress(result, progress);
                } else if ("CONNECT_SYNC_STARTED".equals(value)) {
                    BLEDeviceScanResult result = intent.getParcelableExtra("KEY_DEVICE");
                    boolean isAutoSync = intent.getBooleanExtra("KEY_IS_SYNC_AUTO", true);
                    EZLog.d(" BLEManagerProxy CONNECT_SYNC_STARTED isAutoSync:"+isAutoSync);
                    notifySyncStarted(result, isAutoSync);
                } else if ("CONNECT_SYNC_END".equals(value)) {
                    BLEDeviceScanResult result = intent.getParcelableExtra("KEY_DEVICE");
                    boolean isAutoSync = intent.getBooleanExtra("KEY_IS_SYNC_AUTO", true);
                    int status = intent.getIntExtra("KEY_SYNC_RESULT_STATUS", 0);
                    notifySyncEnd(result, status, isAutoSync);
                    // Bookkeeping runs after the listeners have been told. Status 0 or 1 counts as
                    // success here, and an empty user id records nothing. Example: user "u1" ends
                    // an automatic sync of "W1" with status 1, so "u1_W1" enters both lists. A
                    // reconnect then skips auto sync until a non-connected state for "W1" removes
                    // the key from syncedDeviceKeys.
                    if (result != null) {
                        String userId = UserCacheManager.getInstance().getUserId();
                        if (!TextUtils.isEmpty(userId) && !syncedDeviceKeys.contains(userId + "_" + result.getName())) {
                            if (status == 0 || status == 1) { //同步成功，缓存同步结果
                                syncedDeviceKeys.add(userId + "_" + result.getName());
                            }
                        }
                        if (!TextUtils.isEmpty(userId) && isAutoSync && !autoSyncedDeviceKeys.contains(userId+"_" + result.getName())) {
                            if (status == 0 || status == 1) {
                                autoSyncedDeviceKeys.add(userId + "_" + result.getName());
                            }
                        }
                    }
                } else if ("HEARTRATE".equals(value)) {
                    HeartRateData heartRate = intent.getParcelableExtra("KEY_PARCELABLE");
                    notifyHeartRate(heartRate);
                    // The heart rate value also goes to BleConnectionMonitor, after the listeners.
                    BleConnectionMonitor.getInstance().postProgress(heartRate.getValue());
                    EZLog.d("BLEManagerProxy-proxy", "dev 发送心率后观察者监听 hrValue:"+heartRate.getValue());
                } else if ("open_bluetooth".equals(value)) {
                    ScanController.getInstance().onOpenBluetooth();
                } else if ("OPERATE".equals(value)) {
                    int state = intent.getIntExtra("KEY_STATE", 0);
                    BLEDeviceScanResult result = intent.getParcelableExtra("KEY_DEVICE");
                    String actionValue = intent.getStringExtra("KEY_ACTION");
                    String data = intent.getStringExtra("KEY_DATA");
                    intent.getByteArrayExtra("KEY_DATA_BYTES");
                    // Finds the pending callback by the reply's device and KEY_ACTION, calls it
                    // once with the state and KEY_DATA, then removes the key whether or not a
                    // callback was found. The key must match the one the request stored.
                    String operateKey = buildOperateKey(result, actionValue);
                    WriteResultListener<String> listener = operateCallbacks.get(operateKey);
                    if (listener != null) {
                        listener.onWriteResult(state, result, data);
                    }
                    operateCallbacks.remove(operateKey);
                } else if ("SERVICESTART".equals(value)) {
                    String serviceState = intent.getStringExtra("KEY_STATE");
                    if ("VALUE_STARTED".equals(serviceState)) {
                        // When the service reports VALUE_STARTED, this asks for the current
                        // connect and sync state first, then tells the single service-start
                        // listener.
                        sendConnectSyncStateRequest();
                        if (serviceStartListener != null) {
                            serviceStartListener.onServiceStarted();
                        }
                    }
                } else if ("SPORT_ACTION".equals(value)) {
                    SportAction sportAction = intent.getParcelableExtra("KEY_ACTION");
                    notifySportAction(sportAction);
                } else if ("ROPE_JUMP_ACTION".equals(value)) {
                    RopeSportData sportData = intent.getParcelableExtra("KEY_ACTION");
                    notifyRopeJump(sportData);
                    EZLog.d("BLEManagerProxy", "sportData  ..... :"+sportData);
                    //rope jump
                    notifySportAction(new SportAction(3));
                } else if ("CHECK_BLE_RPOCESS".equals(value)) {
                    // The service's answer to the liveness ping. Message 1 cancels the pending
                    // restart (message 2) and schedules the next ping.
                    mainHandler.removeMessages(1);
                    mainHandler.sendEmptyMessage(1);
                } else if ("BATTERY_ACTION".equals(value)) {
                    int battery = intent.getIntExtra("KEY_BATTERY", 0);
                    BLEDeviceScanResult result = intent.getParcelableExtra("KEY_DEVICE");
                    // A battery value of 0 or less never reaches battery listeners, but it still
                    // completes a pending read with status -1. Example: 57 gives listeners 57 and
                    // gives the callback status 0 with "57". A value of 0 gives the callback
                    // status -1 with "0".
                    if (battery > 0) {
                        notifyBattery(result, battery);
                    }
                    String operateKey = buildOperateKey(result, "VALUE_ACTION_READ_BATTERY_VALUE");
                    WriteResultListener<String> listener = operateCallbacks.get(operateKey);
                    // The key is removed before the callback runs. A callback that starts another
                    // battery read therefore keeps its new registration.
                    operateCallbacks.remove(operateKey);
                    if (listener != null) {
                        listener.onWriteResult(battery > 0 ? 0 : -1, result, String.valueOf(battery));
                    }
                } else if ("WEIGHT_ACTION".equals(value)) {
                    WeightScaleData weightData = intent.getParcelableExtra("KEY_WEIGHT_BROADCAST");
                    notifyWeight(weightData);
                }
            } else if (BleServiceAction.RESULT_ACTION.equals(action)) {
                // Replies on BleServiceAction.RESULT_ACTION go to
                // BluetoothLERequestProxy.processCallback unchanged.
                BluetoothLERequestProxy.processCallback(intent);
            }
        }

    };
    /**
     * Null until the first non-cache CONNECT reply. Automatic sync, sport actions, speed and
     * distance, and query parameters use this device.
     */
    private BLEDeviceScanResult connectedDevice;
    /**
     * Stays -1 until the first non-cache CONNECT reply. isConnected treats only 0 as connected.
     */
    private int connectState = -1;
    /**
     * Holds pending one-shot callbacks, keyed by buildOperateKey. A later request with the same
     * key replaces the earlier listener, except in readOtaVersion, which chains both.
     * readOtaVersion locks the map for its get-then-put.
     */
    private Map<String, WriteResultListener<String>> operateCallbacks = Collections.synchronizedMap(new HashMap<>());
    /**
     * The listener lists are synchronized lists. Each add method skips a listener that contains()
     * already finds. Each notify loop reads size() on every pass.
     */
    private List<SearchListener> searchListeners = Collections.synchronizedList(new ArrayList<>());
    private List<BackgroundSearchListener> backgroundSearchListeners = Collections.synchronizedList(new ArrayList<>());
    private List<ConnectListener> connectListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * When false, sync start, progress and end events do not reach syncStateListeners. tryAutoSync
     * clears it for a device that was already auto-synced this run, and startSyncDevice sets it
     * again.
     */
    private boolean notifyEnabled = true;
    private List<HeartRateListener> heartRateListeners = Collections.synchronizedList(new ArrayList<>());
    private List<DeviceEventCallback> syncStateListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set by CONNECT_SYNC_STARTED, recomputed by each progress reply, and cleared by
     * CONNECT_SYNC_END.
     */
    private boolean syncing = false;
    /**
     * Last reported progress, reset to 0 at sync end. notifySyncReady uses a value above 0 to skip
     * the start event.
     */
    private float syncProgress = 0;
    private List<RopeJumpListener> ropeJumpListeners = Collections.synchronizedList(new ArrayList<>());
    private List<SportActionListener> sportActionListeners = Collections.synchronizedList(new ArrayList<>());
    private List<BatteryListener> batteryListeners = Collections.synchronizedList(new ArrayList<>());
    private List<WeightListener> weightListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds a single listener, which each setServiceStartListener call replaces.
     */
    private ServiceStartListener serviceStartListener;

    /**
     * Liveness loop. Example: registerActionReceiver posts 0 for t=10 s. At 10 s the service is
     * pinged and 2 is armed for t=14 s. If the reply comes at 11 s, 1 cancels 2 and posts 0 for 21
     * s. Without a reply, 2 starts the service at 14 s and the loop stops until something posts 0
     * or 1 again.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NotNull Message msg) {
            switch (msg.what) {
                case 0:
                    // Queued 0, 1 and 2 are cleared first so that only one cycle is ever pending.
                    removeMessages(1);
                    removeMessages(2);
                    removeMessages(0);
                    sendCheckBleProcess();
                    sendEmptyMessageDelayed(2, 4000);
                    break;
                case 1:
                    // A ping reply arrived in time, so the restart is dropped and the next ping
                    // waits REFRESH_INTERVAL.
                    removeMessages(1);
                    removeMessages(2);
                    removeMessages(0);
                    sendEmptyMessageDelayed(0, REFRESH_INTERVAL);
                    break;
                case 2:
                    EZLog.d("BLEManagerProxy", "** dev startBleService **");
                    // Reached only when no ping reply cancelled it within 4000 ms.
                    startBleService();
                    break;
                case 3:
                    // Posted by tryAutoSync 1000 ms after a connection. It syncs whatever
                    // connectedDevice holds at that moment and flags the sync as automatic.
                    sendSyncDeviceRequest(connectedDevice, true);
                    EZLog.d("BLEManagerProxy", "** dev MSG_START_SYNC 自动同步 **");
                    break;
            }

        }
    };

    private BLEManagerProxy() {
    }

    /**
     * Lazy singleton. The synchronized method keeps two first callers from creating two instances.
     */
    public synchronized static BLEManagerProxy getInstance() {
        if (instance == null) {
            instance = new BLEManagerProxy();
        }
        return instance;
    }

    public void addSearchListener(SearchListener l) {
        // contains() uses equals, so adding the same listener twice registers it once.
        if (!searchListeners.contains(l)) {
            searchListeners.add(l);
        }
    }

    public void removeSearchListener(SearchListener l) {
        searchListeners.remove(l);
    }

    /**
     * Listeners are called in the order they were added, on the receiver's main thread.
     */
    private void notifySearch(int action, BLEDeviceScanResult result) {
        for (int i = 0; i < searchListeners.size(); i++) {
            searchListeners.get(i).onSearch(action, result);
        }
    }

    private void notifySearchError(int code) {
        for (int i = 0; i < searchListeners.size(); i++) {
            searchListeners.get(i).onSearchError(code);
        }
    }

    public void addBackgroundSearchListener(BackgroundSearchListener l) {
        if (!backgroundSearchListeners.contains(l)) {
            backgroundSearchListeners.add(l);
        }
    }

    public void removeBackgroundSearchListener(BackgroundSearchListener l) {
        backgroundSearchListeners.remove(l);
    }

    private void notifyBackgroundSearch(int action, BLEDeviceScanResult result) {
        for (int i = 0; i < backgroundSearchListeners.size(); i++) {
            backgroundSearchListeners.get(i).onBackgroundSearch(action, result);
        }
    }

    public void addConnectListener(ConnectListener l) {
        if (!connectListeners.contains(l)) {
            connectListeners.add(l);
        }
    }

    public void removeConnectListener(ConnectListener l) {
        connectListeners.remove(l);
    }

    /**
     * Clears both keys for the current user. The device's next connection can then auto sync again
     * with notifications shown. An empty user id or name does nothing.
     */
    public void removeSyncedDeviceKey(String deviceName) {
        String userId = UserCacheManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(deviceName)) {
            syncedDeviceKeys.remove(userId + "_" + deviceName);
            autoSyncedDeviceKeys.remove(userId + "_" + deviceName);
        }
    }

    /**
     * Every connect listener sees every CONNECT reply, cached devices included. The auto-sync
     * bookkeeping runs only for non-cache replies or when the reply has no device.
     */
    private void notifyConnect(int state, BLEDeviceScanResult result, boolean isCacheDevice) {
        for (int i = 0; i < connectListeners.size(); i++) {
            connectListeners.get(i).onConnect(state, result);
        }

        if (result == null || !isCacheDevice) {
            refreshBluetoothState(state, result);
        }
    }

    /**
     * State 0 makes the device a candidate for auto sync. Special watch types must first report
     * their firmware version. Any other state removes the device's synced key, so its next
     * connection can auto sync.
     */
    private void refreshBluetoothState(int state, BLEDeviceScanResult result) {
        String userId = UserCacheManager.getInstance().getUserId();
        if (state == 0) {
            if (EzonWatchUtils.isSyncSupported(result.getType())) {
                if(!EzonWatchUtils.isSpecialWatchType(result.getType())){
                    tryAutoSync(result);
                }else{
                  readOtaVersion(result, (s, baseBleScanResult, otaVersion) ->{
                      if(s == 0){
                          // The version is stripped of v or V and compared to "39" as a string,
                          // character by character. Example: "V40" becomes "40", and '4' > '3'
                          // makes the result positive, so it syncs. "v39" gives 0 and does not
                          // sync. The reply arrives later through the operate callback.
                          String currentVer = otaVersion.replace("v", "").replace("V", "");
                          if(currentVer.compareTo("39") > 0){//仅v39以上固件自动同步
                              tryAutoSync(result);
                          }
                      }
                  });
                }
            }
        } else if (result != null) {
            syncedDeviceKeys.remove(userId + "_" + result.getName());
        }
    }

    private void tryAutoSync(BLEDeviceScanResult result) {
        String userId = UserCacheManager.getInstance().getUserId();
        long curTime = System.currentTimeMillis();
        // Every condition must hold: a non-empty user id, sync support, a device known to
        // DevicesManager, no synced key this session, more than 3000 ms since the last accepted
        // attempt, and auto sync enabled. Example: last accepted at 10 000 ms and now 12 500 ms
        // gives a gap of 2500, so the attempt is dropped.
        if (!TextUtils.isEmpty(userId) && EzonWatchUtils.isSyncSupported(result.getType())  && DevicesManager.getInstance().hasDevice(result.getUUid(),result.getType()) && !syncedDeviceKeys.contains(userId + "_" + result.getName()) && curTime - lastAutoSyncTime > 3000L && autoSyncEnabled) {
            lastAutoSyncTime = curTime;
            // A device that already had a successful automatic sync since start syncs again
            // without telling syncStateListeners.
            notifyEnabled = !autoSyncedDeviceKeys.contains(userId+"_" + result.getName());
            // Removing a pending 3 before reposting it folds quick repeats into one sync request
            // 1000 ms after the last.
            mainHandler.removeMessages(3);
            mainHandler.sendEmptyMessageDelayed(3, 1000L);
        }
    }

    /**
     * Pings the service. Its CHECK_BLE_RPOCESS reply posts handler message 1.
     */
    private void sendCheckBleProcess() {
        Intent aintent = new Intent(BleActions.requestAction);
        aintent.putExtra("ACTION_BLE_REQUEST_VALUE", "ACTION_CHECK_BLE_PROCESS");
        sendRequest(aintent);
    }

    /**
     * setPackage limits delivery to receivers in this app's package. Every request in this class
     * goes through here.
     */
    private void sendRequest(Intent intent) {
        intent.setPackage(BleConfig.getApplication().getPackageName());
        BleConfig.getApplication().sendBroadcast(intent);
    }

    /**
     * Example: type 5, UUID "abc" and action "VALUE_ACTION_READ_BATTERY_VALUE" give
     * "5_abc_VALUE_ACTION_READ_BATTERY_VALUE". A null device gives "", so all operations without a
     * device share one key.
     */
    private String buildOperateKey(BLEDeviceScanResult result, String action) {
        if (result != null) {
            return result.getType() + "_" + result.getUUid() + "_" + action;
        } else {
            return "";
        }
    }

    public void setAutoSyncEnabled(boolean enable) {
        this.autoSyncEnabled = enable;
    }

    public boolean isConnectedTo(String name) {

        // Compares the name with the last non-cache connected device, and only while connectState
        // is 0.
        if (BLEManagerProxy.getInstance().isConnected() && name.equals(connectedDevice.getName())) {
            return true;
        }
        return false;
    }

    /**
     * From Android 8.0 (API 26) onward the service is started as a foreground service. Any
     * exception is caught and printed, not rethrown.
     */
    public void startBleService() {
        try {
            Intent intent = new Intent(BleConfig.getApplication(), BLEService.class);
            intent.setPackage(BleConfig.getApplication().getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("BLEManagerProxy", "dev startBLEService startForegroundService");
                BleConfig.getApplication().startForegroundService(intent);

            } else {
                BleConfig.getApplication().startService(intent);
                Log.d("BLEManagerProxy", "dev startBLEService startService");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopBleService() {
        try {
            BleConfig.getApplication().stopService(new Intent(BleConfig.getApplication(), BLEService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startUiSearch() {
        // A UI search with the cache-device flag false.
        sendUiSearch(false);
    }

    public void startBackgroundSearch() {
        // Stops the periodic scan, then asks for a background search. startSearch sends the same
        // request but leaves the periodic scan running.
        sendBackgroundSearch(true);
    }

    public void startSearch() {
        sendBackgroundSearch(false);
    }

    public void stopAutoSearch() {
        // Stops the app-side periodic scan, then asks the service to stop its automatic search.
        ScanController.getInstance().stopPeriodScan();
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_STOP_AUTO_SEARCH");
        sendRequest(intent);
    }

    private void sendBackgroundSearch(boolean needStopPeriod) {
        if (needStopPeriod) {
            ScanController.getInstance().stopPeriodScan();
        }
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_BACKGROUND_SEARCH");
        sendRequest(intent);
    }

    public void sendUiSearch(boolean isSearchCacheDevice) {
        // Always stops the periodic scan. The flag travels as KEY_IS_SEARCH_CACHE_DEVICE.
        ScanController.getInstance().stopPeriodScan();
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_UI_SEARCH");
        intent.putExtra("KEY_IS_SEARCH_CACHE_DEVICE", isSearchCacheDevice);
        sendRequest(intent);
    }

    public void connectDevice(BLEDeviceScanResult enityDevice) {
        // A plain connect, sent with KEY_CONNECT_CACHE_DEVICE false.
        sendConnectRequest(enityDevice, false);
    }

    public void sendConnectRequest(BLEDeviceScanResult enityDevice, boolean isCacheDevice) {
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_CONNECT");
        intent.putExtra("KEY_CONNECT_DEVICE", enityDevice);
        intent.putExtra("KEY_CONNECT_CACHE_DEVICE", isCacheDevice);
        sendRequest(intent);
    }

    public void connectCacheDevice() {
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_CONNECT_CACHE_DEVICE");
        sendRequest(intent);
    }

    public void disconnectDevice(BLEDeviceScanResult enityDevice) {
        // Disconnects and sets KEY_RESTART_SEARCH, so the service is asked to search again
        // afterwards.
        sendDisconnectRequest(enityDevice, true);
    }

    public void sendDisconnectRequest(BLEDeviceScanResult enityDevice, boolean isNeedSearch) {
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_DIS_CONNECT");
        intent.putExtra("KEY_CONNECT_DEVICE", enityDevice);
        intent.putExtra("KEY_RESTART_SEARCH", isNeedSearch);
        sendRequest(intent);
    }

    public void cleanCacheDevices() {
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_CLEAN_CACHE_DEVICE");
        sendRequest(intent);
    }

    public void release() {
        // Stops the liveness loop and unregisters the receiver. registerActionReceiver starts both
        // again.
        if (mainHandler != null) {
            mainHandler.removeMessages(1);
            mainHandler.removeMessages(0);
            mainHandler.removeMessages(2);
        }
        unregisterActionReceiver();
    }

    public BLEDeviceScanResult getConnectedDevice() {
        return connectedDevice;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        // False when there is no adapter as well as when it is off.
        return adapter != null && adapter.isEnabled();
    }

    public boolean isReadyForOperation() {
        // True only while connected and no sync is running, as set by the sync replies.
        return isConnected() && !isSyncing();
    }

    public boolean isConnected() {
        return connectState == 0;
    }

    /**
     * 读取电池电量
     */
    public void readBatteryValue(BLEDeviceScanResult enityDevice, WriteResultListener<String> listener) {
        // The reply arrives as BATTERY_ACTION, not OPERATE. The receiver rebuilds this same key to
        // find the listener.
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_OPERATE");
        intent.putExtra("KEY_CONNECT_DEVICE", enityDevice);
        intent.putExtra("KEY_ACTION", "VALUE_ACTION_READ_BATTERY_VALUE");
        if (listener != null) {
            operateCallbacks.put(buildOperateKey(enityDevice, "VALUE_ACTION_READ_BATTERY_VALUE"), listener);
        }
        sendRequest(intent);
    }

    public void readDialValue(BLEDeviceScanResult enityDevice, WriteResultListener<String> listener) {
        // The reply arrives through OPERATE, and its KEY_ACTION must carry
        // VALUE_ACTION_READ_DIAL_VALUE for the key to match.
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_OPERATE");
        intent.putExtra("KEY_CONNECT_DEVICE", enityDevice);
        intent.putExtra("KEY_ACTION", "VALUE_ACTION_READ_DIAL_VALUE");
        if (listener != null) {
            operateCallbacks.put(buildOperateKey(enityDevice, "VALUE_ACTION_READ_DIAL_VALUE"), listener);
        }
        sendRequest(intent);
    }

    /**
     * The listener gets the reply state, the device and the version string from KEY_DATA.
     * refreshBluetoothState uses this to gate auto sync for special watch types.
     */
    public void readOtaVersion(BLEDeviceScanResult enityDevice, WriteResultListener<String> listener) {
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_OPERATE");
        intent.putExtra("KEY_CONNECT_DEVICE", enityDevice);
        intent.putExtra("KEY_ACTION", "VALUE_ACTION_READ_OTA_VERSION");
        if (listener != null) {
            String key = buildOperateKey(enityDevice, "VALUE_ACTION_READ_OTA_VERSION");
            synchronized (operateCallbacks) {
                // A read of the same watch that still waits (the main screen's, say) keeps its listener: the one reply
                // that comes first answers both, as the second reply finds none.
                WriteResultListener<String> waiting = operateCallbacks.get(key);
                operateCallbacks.put(key, waiting == null ? listener : (status, result, version) -> {
                    waiting.onWriteResult(status, result, version);
                    listener.onWriteResult(status, result, version);
                });
            }
        }
        sendRequest(intent);
    }

    public void addHeartRateListener(HeartRateListener listener) {
        if (!heartRateListeners.contains(listener)) {
            heartRateListeners.add(listener);
        }
    }

    public void removeHeartRateListener(HeartRateListener listener) {
        heartRateListeners.remove(listener);
    }

    private void notifyHeartRate(HeartRateData heartRate) {
        // Each listener receives the same HeartRateData object.
        for (int i = 0; i < heartRateListeners.size(); i++) {
            heartRateListeners.get(i).onHeartRate(heartRate);
        }
    }

    public void addDeviceEventCallback(DeviceEventCallback listener) {
        // Sync start, progress and end events go to this list, filtered by notifyEnabled.
        if (!syncStateListeners.contains(listener)) {
            syncStateListeners.add(listener);
        }
    }

    public void removeDeviceEventCallback(DeviceEventCallback listener) {
        syncStateListeners.remove(listener);
    }

    private BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager bm = (BluetoothManager) BleConfig.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        return bm.getAdapter();
    }

    public boolean isSyncing() {
        return syncing;
    }

    private void notifySyncEnd(BLEDeviceScanResult result, int status, boolean isAutoSync) {
        // syncing and syncProgress are reset before the notifyEnabled check, so the state stays
        // right even for silent syncs. Success tracking and the AGPS event run only when
        // notifying.
        syncing = false;
        syncProgress = 0;
        if (!notifyEnabled)
            return;
        EZLog.d("MainViewModel syncAgps BLEManagerProxy callbackSynsEnd status :"+status);
        for (int i = 0; i < syncStateListeners.size(); i++) {
            syncStateListeners.get(i).onDeviceSyncEnd(status);
        }
        // On status 0 or 1, success is tracked. An automatic sync of an AGPS-capable device also
        // posts EVENT_BUS_KEY_SYNC_AGPS on MainViewModelEventChannel.
        if (status == 0 || status == 1) {
            EventTracker.trackSyncSuccess(isAutoSync);
            EZLog.d("MainViewModel syncAgps BLEManagerProxy callbackSynsEnd eventSyncSuccess isAutoSync :"+isAutoSync);
            if (isAutoSync && result != null) {
                if (EzonWatchUtils.isAgpsSupported(result.getType())) {
                    EZLog.d("MainViewModel syncAgps BLEManagerProxy callbackSynsEnd postValue ");
                    LiveDataEventBus.getInstance().getChannel("MainViewModelEventChannel").postValue(new LiveDataEventData("EVENT_BUS_KEY_SYNC_AGPS"));
                }
            }
        }
    }

    public void syncConnectedDevice() {
        EZLog.d("BleManagerProxy startSyncDeviceData............");
        // Does nothing unless connectState is 0 and a device is known.
        if (isConnected() && connectedDevice != null) {
            startSyncDevice(connectedDevice);
        }
    }

    public void startSyncDevice(BLEDeviceScanResult enityDevice) {
        EZLog.d("BleManagerProxy startSyncDeviceData isSyncing : "+syncing+" , result ："+enityDevice);
        // If a sync is already running, no second request is sent. Notifications are switched on,
        // and the start event is replayed when no progress has arrived yet, so a screen joining a
        // silent auto sync still sees it.
        if (syncing) {
            notifyEnabled = true;
            notifySyncReady();
            return;
        }

        if (mainHandler != null) {
            // Runs a liveness ping at once. The service is restarted if no reply comes within 4000
            // ms.
            mainHandler.sendEmptyMessage(0);
        }

        notifyEnabled = true;
        sendSyncDeviceRequest(enityDevice, false);
    }

    /**
     * Public, so callers can pass isAutoSync themselves. Replies read KEY_IS_SYNC_AUTO back with a
     * default of true.
     */
    public void sendSyncDeviceRequest(BLEDeviceScanResult enityDevice, boolean isAutoSync) {
        EZLog.d("BleManagerProxy startSyncDeviceData sendBroadcast isSyncing : "+syncing+",isAutoSync  :"+isAutoSync+" , result ："+enityDevice);
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_SYNC_DEVICE_DATA");
        intent.putExtra("KEY_CONNECT_DEVICE", enityDevice);
        intent.putExtra("KEY_IS_SYNC_AUTO", isAutoSync);
        sendRequest(intent);
    }

    private void notifySyncReady() {
        // Listeners get onDeviceSyncStart() only before any progress has arrived. Once progress is above 0,
        // onDeviceSyncProgress updates stand in for it.
        if (syncProgress > 0) {
            return;
        }
        for (int i = 0; i < syncStateListeners.size(); i++) {
            syncStateListeners.get(i).onDeviceSyncStart();
        }
    }

    private void notifySyncStarted(BLEDeviceScanResult result, boolean isAutoSync) {
        // syncing is set and the start is tracked even when notifications are off.
        syncing = true;
        EventTracker.trackSyncStart(isAutoSync);
        if (!notifyEnabled)
            return;
        notifySyncReady();
    }

    private void notifySyncProgress(BLEDeviceScanResult result, float progress) {
        // Example: 0.5 keeps syncing true, while 1 or -1 sets it false. The value is stored before
        // the notifyEnabled check.
        syncing = !(progress == 1 || progress < 0);
        syncProgress = progress;
        if (!notifyEnabled)
            return;
        for (int i = 0; i < syncStateListeners.size(); i++) {
            syncStateListeners.get(i).onDeviceSyncProgress(progress);
        }
    }

    public void addRopeJumpListener(RopeJumpListener listener) {
        if (!ropeJumpListeners.contains(listener)) {
            ropeJumpListeners.add(listener);
        }
    }

    public void removeRopeJumpListener(RopeJumpListener listener) {
        ropeJumpListeners.remove(listener);
    }

    private void notifyRopeJump(RopeSportData sportData) {
        for (int i = 0; i < ropeJumpListeners.size(); i++) {
            ropeJumpListeners.get(i).onRopeJump(sportData);
        }
    }

    public void addSportActionListener(SportActionListener listener) {
        if (!sportActionListeners.contains(listener)) {
            sportActionListeners.add(listener);
        }
    }

    public void removeSportActionListener(SportActionListener listener) {
        sportActionListeners.remove(listener);
    }

    private void notifySportAction(SportAction actionObj) {
        for (int i = 0; i < sportActionListeners.size(); i++) {
            // Listeners receive only the action number, not the SportAction object.
            sportActionListeners.get(i).onSportAction(actionObj.getAction());
        }
    }

    public void sendSportAction(SportAction action, final WriteResultListener<String> listener) {
        BLEDeviceScanResult result = getConnectedDevice();
        EZLog.d("BLEManagerProxy sendSportAction .......... result :"+result);
        // Without a connected device, or with a type outside the group EzonWatchUtils accepts,
        // this returns at once and never calls the listener.
        if (result == null || !(EzonWatchUtils.isC1Or818Or712Type(result.getType()))) {
            return;
        }
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_OPERATE");
        intent.putExtra("KEY_CONNECT_DEVICE", result);
        intent.putExtra("KEY_ACTION", "VALUE_ACTION_SEND_SPORT_ACTION");
        intent.putExtra("KEY_DATA", action);
        if (listener != null) {
            operateCallbacks.put(buildOperateKey(result, "VALUE_ACTION_SEND_SPORT_ACTION"), listener);
        }
        sendRequest(intent);
    }

    public void addBatteryListener(BatteryListener listener) {
        if (!batteryListeners.contains(listener)) {
            batteryListeners.add(listener);
        }
    }

    public void removeBatteryListener(BatteryListener listener) {
        batteryListeners.remove(listener);
    }

    private void notifyBattery(BLEDeviceScanResult result, int battery) {
        for (int i = 0; i < batteryListeners.size(); i++) {
            batteryListeners.get(i).onBattery(result, battery);
        }
    }

    public void addWeightListener(WeightListener listener) {
        if (!weightListeners.contains(listener)) {
            weightListeners.add(listener);
        }
    }

    public void removeWeightListener(WeightListener listener) {
        weightListeners.remove(listener);
    }

    private void notifyWeight(WeightScaleData weightData) {
        for (int i = 0; i < weightListeners.size(); i++) {
            weightListeners.get(i).onWeight(weightData);
        }
    }

    public void sendSpeedDistance(DeviceSportDataInfo sport, final WriteResultListener<String> listener) {
        BLEDeviceScanResult result = getConnectedDevice();
        // Uses the same device and type gate as sendSportAction. On failure it returns without
        // calling the listener.
        if (result == null || !(EzonWatchUtils.isC1Or818Or712Type(result.getType())))
            return;
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_OPERATE");
        intent.putExtra("KEY_CONNECT_DEVICE", result);
        intent.putExtra("KEY_ACTION", "VALUE_ACTION_SEND_SPEED_DISTANCE");
        intent.putExtra("KEY_DATA", sport);
        if (listener != null) {
            operateCallbacks.put(buildOperateKey(result, "VALUE_ACTION_SEND_SPEED_DISTANCE"), listener);
        }
        sendRequest(intent);
    }

    public void sendExpQueryParam(int code, final WriteResultListener<String> listener){
        BLEDeviceScanResult result = getConnectedDevice();
        // Gated by isSupportedResult on the connected device. The code is also added to the key,
        // so each code keeps its own pending listener.
        if (!EzonWatchUtils.isSupportedResult(result))
            return;
        Intent intent = new Intent(BleActions.requestAction);
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_OPERATE");
        intent.putExtra("KEY_CONNECT_DEVICE", result);
        intent.putExtra("KEY_ACTION", "VALUE_ACTION_SEND_EXP_QUERY_PARAM");
        intent.putExtra("KEY_CODE", code);
        if (listener != null) {
            operateCallbacks.put(buildOperateKey(result, "VALUE_ACTION_SEND_EXP_QUERY_PARAM_" + code), listener);
        }
        sendRequest(intent);
    }

    public void sendConnectSyncStateRequest() {
        Intent intent = new Intent(BleActions.requestAction);
        // Also sent on every registerActionReceiver call and when the service reports it has
        // started.
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_CONNECT_SYNC_STATE");
        sendRequest(intent);
    }

    public void setServiceStartListener(ServiceStartListener l) {
        // Passing null removes the listener. The receiver checks for null first.
        this.serviceStartListener = l;
    }

    public void startDfu(BLEDeviceScanResult enityDevice, WriteResultListener<String> listener) {
        Intent intent = new Intent(BleActions.requestAction);
        // KEY_RESTART_SEARCH is false here. The action string doubles as the callback key part.
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.START_DFU");
        intent.putExtra("KEY_CONNECT_DEVICE", enityDevice);
        intent.putExtra("KEY_RESTART_SEARCH", false);
        intent.putExtra("KEY_ACTION", "cn.zalvelio.www.ble.START_DFU");
        if (listener != null) {
            operateCallbacks.put(buildOperateKey(enityDevice, "cn.zalvelio.www.ble.START_DFU"), listener);
        }
        sendRequest(intent);
    }

    /**
     * 监听蓝牙执行后api 监听回调
     *
     */
    public interface WeightListener {
        /**
         * Receives the parcelable from KEY_WEIGHT_BROADCAST as is.
         */
        void onWeight(WeightScaleData weightData);
    }
    public interface BatteryListener {
        void onBattery(BLEDeviceScanResult result, int battery);//result可能为null
    }
    public interface SportActionListener {
        /**
         * Receives the int from SportAction.getAction(), including 3 after each rope-jump reply.
         */
        void onSportAction(int action);
    }
    public interface RopeJumpListener {
        void onRopeJump(RopeSportData sportData);
    }


    public interface SearchListener {
        /**
         * action is ACTION_BLE_RESULT_SEARCH_KEY_ACTION, which defaults to 0 when missing.
         */
        void onSearch(int action, final BLEDeviceScanResult result);

        /**
         * Also called with 999 when a CONNECT_ERROR reply arrives.
         */
        void onSearchError(int errorCode);
    }

    public interface BackgroundSearchListener {
        /**
         * Called for replies whose KEY_BACKGROUND_SEARCH is true.
         */
        void onBackgroundSearch(int action, BLEDeviceScanResult result);
    }

    public interface ConnectListener {
        /**
         * state is KEY_STATE, -1 when missing. isConnected treats 0 as connected.
         */
        void onConnect(int state, BLEDeviceScanResult result);
    }

    public interface HeartRateListener {
        void onHeartRate(HeartRateData heartRate);
    }

    public interface ServiceStartListener {
        /**
         * Called after the connect-sync state request, and only for the VALUE_STARTED state.
         */
        void onServiceStarted();
    }

    private IntentFilter getActionIntentFilter() {
        // The receiver listens for only these two actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BleActions.responseAction);
        intentFilter.addAction(BleServiceAction.RESULT_ACTION);
        return intentFilter;
    }

    public void registerActionReceiver() {
        // The receiver is registered once, but every call still posts a ping 10000 ms later and
        // asks for the connect-sync state.
        if (!receiverRegistered) {
            if (receiverFilter == null) {
                receiverFilter = getActionIntentFilter();
            }
            EZLog.d("proxy-BLEManager", "** registerReceiver-actionReceiver **");
            // From Android 13 (TIRAMISU) onward, a runtime receiver must declare whether it is
            // exported. These broadcasts stay inside the app package, since sendRequest sets the
            // package. Before Android 13 the app's own signature permission keeps other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BleConfig.getApplication().registerReceiver(actionReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                BleConfig.getApplication().registerReceiver(actionReceiver, receiverFilter, BleConfig.getApplication().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
            receiverRegistered = true;
        }
        // Starts the liveness loop. A ping already queued is cleared the first time message 0
        // runs.
        mainHandler.sendEmptyMessageDelayed(0, 10000);
        sendConnectSyncStateRequest();
    }

    /**
     *  注销广播接收器
     */
    private void unregisterActionReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag guards it. Clearing the filter makes the next registration build a new one.
        if (receiverRegistered && (receiverFilter != null)) {
            receiverRegistered = false;
            BleConfig.getApplication().unregisterReceiver(actionReceiver);
            receiverFilter = null;
        }
    }

}
