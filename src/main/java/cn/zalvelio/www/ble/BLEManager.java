/*
 * Coordinates Bluetooth LE scanning, connecting, data sync and command writes for the app through
 * one lazily created singleton. Requests arrive either as in-app broadcasts handled by bleReceiver
 * or as public method calls. Most connection work is posted as messages to workHandler, which
 * shares one HandlerThread with dataHandler and taskHandler, so connect, result, sync, disconnect
 * and search steps run one after another in queue order. A device sits in connectingMap while its
 * connector starts and moves to connectedMap once it reports success, and each outcome goes both
 * to the registered ConnectListeners and out through BroadcastSender. The bound-device list from
 * DevicesManager decides which background scan hits are connected automatically and which
 * connected devices are dropped. A separate list of cached device names marks connections that are
 * kept apart from the primary device.
 */
package cn.zalvelio.www.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.callback.BLEScanListener;
import cn.zalvelio.www.ble.callback.ConnectListener;
import cn.zalvelio.www.ble.connect.BaseConnector;
import cn.zalvelio.www.ble.connect.ConnectorFactory;
import cn.zalvelio.www.ble.connect.DaFitConnector;
import cn.zalvelio.www.ble.connect.ScaleConnector;
import cn.zalvelio.www.ble.connect.StandardConnector;
import cn.zalvelio.www.ble.connect.VPOFitConnector;
import cn.zalvelio.www.ble.connect.WristbandConnector;
import cn.zalvelio.www.ble.connect.data.DeviceSportDataInfo;
import cn.zalvelio.www.ble.connect.data.SportAction;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ble.event.Event;
import cn.zalvelio.www.ble.scan.BLEScanner;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.DevicesChangeListener;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.mqtt.R;

import com.crrepa.ble.conn.CRPBleConnection;
import com.zalvelio.sportwatch.ble.entity.ParserConfig;
import com.zalvelio.sportwatch.ble.parser.BleRequest;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Listens to its own BLEScanner for scan hits and to DevicesManager for bound-device changes; both
 * listeners are attached in the private constructor, so they exist for the life of the instance.
 */
public class BLEManager implements BLEScanListener, DevicesChangeListener {
    /**
     * Guards the inner check in getInstance; because the method is also synchronized on the class,
     * at most one instance is built at a time.
     */
    private static final Object instanceLock = new Object();
    /**
     * Set once by init; the constructor reads it for the Bluetooth system service and the scanner,
     * so init must run before the first getInstance.
     */
    private static Application application;
    /**
     * Main-looper handler; writeToWatch uses it to deliver a failure callback when no connector is
     * available.
     */
    private static Handler mainHandler;
    private static BLEManager instance;
    /**
     * Runs the connect lifecycle messages (CONNECT_START through PENDING_SEARCH); it is assigned
     * on the worker thread in onLooperPrepared, after the constructor has started that thread.
     */
    private Handler workHandler;
    /**
     * Handles only WRITE_DATA; a Handler sees only messages it sent, so WRITE_DATA sharing the
     * value 1 with PENDING_CONNECT_RESULT does not mix the two queues.
     */
    private Handler dataHandler;
    private BLEScanner scanner;
    /**
     * Gate for scan results: while false, onScanResult stops the scanner and drops the hit, and
     * scheduleRetry posts nothing.
     */
    private boolean searching;
    /**
     * True for UI and scale searches; it sends scan hits to the UI instead of auto-connecting, and
     * it lets canNotConnect allow further connections while devices are already linked.
     */
    private boolean uiSearch;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    /**
     * Runs on the main looper; its only message, what 1, clears sporting after the delay set in
     * resetSportingFlagDelayed.
     */
    private Handler resetHandler;
    /**
     * Connectors that have been started but have not yet reported a result, keyed by scan device
     * name.
     */
    private Map<String, BaseConnector> connectingMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Connected devices keyed by name; the LinkedHashMap keeps insertion order, so the "first"
     * connector used by the getters is the earliest one still connected.
     */
    private Map<String, BaseConnector> connectedMap = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * While true, startAutoSync answers with code -3 and a due PENDING_SYNC_DATA re-arms itself
     * instead of syncing.
     */
    private boolean sporting = false;
    /**
     * Counts failed non-cached connects; reaching 2 broadcasts a connect error and resets it to 0,
     * and a successful non-cached connect also resets it.
     */
    private int lastConnectNum = 0;
    /**
     * Makes repeated register and unregister calls no-ops.
     */
    private boolean receiverRegistered = false;
    private final Object receiverLock = new Object();
    /**
     * Dispatches on the ACTION_BLE_REQUEST_VALUE string extra; broadcasts with any other action,
     * or an unknown request value, do nothing.
     */
    private BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EZLog.d("BleManager onReceive  Action :" + intent.getAction());
            if (BleActions.requestAction.equals(intent.getAction())) {
                String requestValue = intent.getStringExtra("ACTION_BLE_REQUEST_VALUE");
                // KEY_IS_SEARCH_CACHE_DEVICE only decides whether the "searching" notification is
                // shown; the search itself is the same.
                if ("cn.zalvelio.www.ble.ACTION_BLE_UI_SEARCH".equals(requestValue)) {
                    boolean searchCacheDevice = intent.getBooleanExtra("KEY_IS_SEARCH_CACHE_DEVICE", false);
                    startUISearch(searchCacheDevice);
                } else if ("cn.zalvelio.www.ble.ACTION_BLE_BACKGROUND_SEARCH".equals(requestValue)) {
                    startSearch();
                } else if ("cn.zalvelio.www.ble.ACTION_BLE_STOP_AUTO_SEARCH".equals(requestValue)) {
                    stopSearch();
                } else if ("cn.zalvelio.www.ble.ACTION_BLE_SCALE_SEARCH.ACTION_BLE_SCALE_SEARCH".equals(requestValue)) {
                    String type = intent.getStringExtra("VALUE_ACTION_SCALE_SCAN_ID");
                    startScaleSearch(type);
                } else if ("cn.zalvelio.www.ble.ACTION_BLE_CONNECT".equals(requestValue)) {
                    // A connect from the UI stops scanning first; when KEY_CONNECT_CACHE_DEVICE is
                    // set, the device name also joins autoConnectNames and auto connect is
                    // enabled.
                    BLEDeviceScanResult connectDevice = intent.getParcelableExtra("KEY_CONNECT_DEVICE");
                    boolean isCacheDevice = intent.getBooleanExtra("KEY_CONNECT_CACHE_DEVICE", false);
                    uiConnect(connectDevice, isCacheDevice, true);
                } else if ("cn.zalvelio.www.ble.ACTION_BLE_SYNC_DEVICE_DATA".equals(requestValue)) {
                    BLEDeviceScanResult connectDevice = intent.getParcelableExtra("KEY_CONNECT_DEVICE");
                    // A missing KEY_IS_SYNC_AUTO is treated as an automatic sync.
                    boolean isSyncAuto = intent.getBooleanExtra("KEY_IS_SYNC_AUTO", true);
                    EZLog.d(TAG, "lyq 同步 BLEManager 接收到同步广播 isAuto：" + isSyncAuto);
                    startAutoSync(connectDevice, isSyncAuto);
                } else if ("cn.zalvelio.www.ble.ACTION_BLE_DIS_CONNECT".equals(requestValue)) {
                    BLEDeviceScanResult connectDevice = intent.getParcelableExtra("KEY_CONNECT_DEVICE");
                    // A missing KEY_RESTART_SEARCH restarts the search after the disconnect, which
                    // runs 300 ms later on workHandler.
                    boolean isRestartSearch = intent.getBooleanExtra("KEY_RESTART_SEARCH", true);
                    disconnectWithRestart(connectDevice, isRestartSearch);
                } else if ("cn.zalvelio.www.ble.ACTION_BLE_CLEAN_CACHE_DEVICE".equals(requestValue)) {
                    cleanCacheDevices();
                } else if ("cn.zalvelio.www.ble.ACTION_BLE_CONNECT_CACHE_DEVICE".equals(requestValue)) {
                    connectCachedDevice();
                } else if ("cn.zalvelio.www.ble.START_DFU".equals(requestValue)) {
                    BLEDeviceScanResult connectDevice = intent.getParcelableExtra("KEY_CONNECT_DEVICE");
                    boolean isRestartSearch = intent.getBooleanExtra("KEY_RESTART_SEARCH", true);
                    String disconnectReason = intent.getStringExtra("KEY_ACTION");
                    BaseConnector connector = connectedMap.get(connectDevice.getName());
                    if (connector instanceof StandardConnector) {
                        StandardConnector standardConnector = (StandardConnector) connector;
                        // When DFU reports back, the device is disconnected first, then the result
                        // goes out as 0 if msg is non-empty and -1 otherwise, tagged with the
                        // KEY_ACTION string.
                        standardConnector.startDfu((status, msg) -> {
                            performDisconnect(connectDevice, isRestartSearch);
                            BroadcastSender.sendOperateResult(!TextUtils.isEmpty(msg) ? 0 : -1, connectDevice, disconnectReason, msg);
                        });
                    }
                } else if ("cn.zalvelio.www.ble.ACTION_BLE_CONNECT_SYNC_STATE".equals(requestValue)) {
                    // Re-broadcasts the current connection state: success for the first connected
                    // device, or failure with a null device when none is connected.
                    checkConnectState(null);
                } else if ("cn.zalvelio.www.ble.ACTION_BLE_OPERATE".equals(requestValue)) {
                    // Operations address a device by name in connectedMap only; a missing extra or
                    // a device that is not connected ends in the -1 reply at the bottom of this
                    // branch.
                    BLEDeviceScanResult connectDevice = intent.getParcelableExtra("KEY_CONNECT_DEVICE");
                    String action = intent.getStringExtra("KEY_ACTION");
                    BaseConnector connector = null;
                    if (connectDevice != null) {
                        connector = connectedMap.get(connectDevice.getName());
                    }
                    if (connector != null) {
                        if (connector instanceof StandardConnector) {
                            StandardConnector standardConnector = (StandardConnector) connector;
                            if ("VALUE_ACTION_READ_OTA_VERSION".equals(action)) {
                                // The read is asynchronous; the reply is 0 with the version text
                                // when the value is non-empty, otherwise -1.
                                standardConnector.readOtaVersion((status, value) ->
                                        BroadcastSender.sendOperateResult(!TextUtils.isEmpty(value) ? 0 : -1, connectDevice, action, value));
                            } else if ("VALUE_ACTION_READ_BATTERY_VALUE".equals(action)) {
                                EZLog.d(TAG + " ....VALUE_ACTION_READ_BATTERY_VALUE");
                                // Battery requests broadcast no result here; any answer has to
                                // come back through the connector itself.
                                standardConnector.requestBattery();
                            } else if ("VALUE_ACTION_SEND_SPEED_DISTANCE".equals(action)) {
                                DeviceSportDataInfo data = intent.getParcelableExtra("KEY_DATA");
                                EZLog.d("VALUE_ACTION_SEND_SPEED_DISTANCE data:" + data);
                                standardConnector.sendSportData(data);
                                // Success is reported as soon as the data is handed to the
                                // connector, without waiting for the device to acknowledge it.
                                BroadcastSender.sendOperateResult(0, connectDevice, action, "");
                            } else if ("VALUE_ACTION_SEND_SPORT_ACTION".equals(action)) {
                                SportAction sportAction = intent.getParcelableExtra("KEY_DATA");
                                EZLog.d("VALUE_ACTION_SEND_SPORT_ACTION action:" + sportAction.getAction());
                                EZLog.d("checkStop BLEManager onReceive action:" + sportAction.getAction());
                                standardConnector.sendSportAction(sportAction);
                                BroadcastSender.sendOperateResult(0, connectDevice, action, "");
                            } else if ("VALUE_ACTION_SEND_EXP_QUERY_PARAM".equals(action)) {
                                // KEY_CODE defaults to 1 and is narrowed to a byte, so only the
                                // low 8 bits reach the device; for example 300 becomes 44.
                                int code = intent.getIntExtra("KEY_CODE", 1);
                                EZLog.d("VALUE_ACTION_SEND_EXP_QUERY_PARAM code:" + code);
                                // Unlike the other StandardConnector actions, the status from the
                                // device callback is passed through unchanged as the result code.
                                standardConnector.sendExpQuery((byte) code, (status, value, msg) -> {
                                    EZLog.d("VALUE_ACTION_SEND_EXP_QUERY_PARAM onCallback status:" + status + ", value :" + value);
                                    BroadcastSender.sendOperateResult(status, connectDevice, action, value);
                                });
                            }
                        } else if (connector instanceof DaFitConnector) {
                            DaFitConnector daFitConnector = (DaFitConnector) connector;
                            // Only the battery read is handled for this connector type; other
                            // actions are ignored and get no reply.
                            if ("VALUE_ACTION_READ_BATTERY_VALUE".equals(action)) {
                                EZLog.d(TAG + " ....VALUE_ACTION_READ_BATTERY_VALUE");
                                daFitConnector.readBattery();
                            }
                        } else if (connector instanceof WristbandConnector) {
                            WristbandConnector wristbandConnector = (WristbandConnector) connector;
                            // Starting from -1 and an empty string means an empty version text is
                            // reported as failure.
                            String value = "";
                            int code = -1;
                            if ("VALUE_ACTION_READ_OTA_VERSION".equals(action)) {
                                EZLog.d(TAG + " ....VALUE_ACTION_READ_OTA_VERSION");
                                value = wristbandConnector.getFormattedAppVersion();
                                if (!TextUtils.isEmpty(value)) {
                                    code = 0;
                                }
                                BroadcastSender.sendOperateResult(code, connectDevice, action, value);
                            } else if ("VALUE_ACTION_READ_BATTERY_VALUE".equals(action)) {
                                EZLog.d(TAG + " ....VALUE_ACTION_READ_BATTERY_VALUE");
                                wristbandConnector.requestBatteryPolling();
                            } else if ("VALUE_ACTION_READ_DIAL_VALUE".equals(action)) {
                                EZLog.d(TAG + " ....VALUE_ACTION_READ_DIAL_VALUE");
                                // The action string is passed on so the connector can tag its own
                                // reply; nothing is broadcast here.
                                wristbandConnector.syncDialBinInfo(action);
                            }
                        } else if (connector instanceof VPOFitConnector) {
                            VPOFitConnector vpoFitConnector = (VPOFitConnector) connector;
                            String value = "";
                            int code = -1;
                            if ("VALUE_ACTION_READ_OTA_VERSION".equals(action)) {
                                EZLog.d(TAG + " ....VALUE_ACTION_READ_OTA_VERSION");
                                // The returned string alone decides the result: non-empty gives 0,
                                // empty gives -1.
                                value = vpoFitConnector.checkVersionAndFile();
                                if (!TextUtils.isEmpty(value)) {
                                    code = 0;
                                }
                                BroadcastSender.sendOperateResult(code, connectDevice, action, value);
                            } else if ("VALUE_ACTION_READ_BATTERY_VALUE".equals(action)) {
                                EZLog.d(TAG + " ....VALUE_ACTION_READ_BATTERY_VALUE");
                                vpoFitConnector.sendBatteryPollMessage();
                            }
                        } else {
                            // any other connector is treated as a scale
                            if ("VALUE_ACTION_READ_SCALE_VALUE".equals(action)) {
                                ((ScaleConnector) connector).sendReadState();
                            } else if ("VALUE_ACTION_READ_SINGLE_HISTORY_VALUE".equals(action)) {
                                ((ScaleConnector) connector).requestSingleHistory();
                            } else if ("VALUE_ACTION_READ_SCALE_TIME_VALUE".equals(action)) {
                                ((ScaleConnector) connector).sendSetTime();
                            } else if ("VALUE_ACTION_READ_ALL_HISTORY_VALUE".equals(action)) {
                                ((ScaleConnector) connector).requestAllHistory();
                            }
                        }
                    } else {
                        // Reached when connectDevice is null or the named device is not connected.
                        BroadcastSender.sendOperateResult(-1, connectDevice, action, "");
                    }
                } else if ("ACTION_CHECK_BLE_PROCESS".equals(requestValue)) {
                    // Answers a check that the BLE process is alive and receiving requests.
                    BroadcastSender.sendCheckBleProcess();
                }
            }
        }
    };
    /**
     * Bound devices from DevicesManager; onDevicesChanged replaces the whole list, and it decides
     * auto connects, last-device saves and which connected devices are kept.
     */
    private List<DeviceEntity> deviceEntities = Collections.synchronizedList(new ArrayList<>());

    /**
     * Name chosen by the last tryConnectLastDevice; only failures of that same name raise
     * tryConnectNum.
     */
    private String lastAutoConnectName = "";
    /**
     * Limits tryConnectLastDevice to attempts while it is below 2; a successful non-cached connect
     * resets it to 0.
     */
    private int tryConnectNum = 0;

    /**
     * Must be true for tryConnectLastCacheDevice to reconnect; set by connectCachedDevice or a UI
     * cached connect, cleared by cleanCacheDevices.
     */
    private boolean autoConnectEnabled = false;
    /**
     * Names of cached-device connections; these connectors are skipped by getFirstConnector and
     * raw writes, and their results skip UI notifications and the failure counters.
     */
    private List<String> autoConnectNames = new ArrayList<>();
    /**
     * Failed cached reconnects since the last connectCachedDevice; tryConnectLastCacheDevice stops
     * once it reaches 2.
     */
    private int connectRetryCount;

    /**
     * Clears the sporting flag at once and cancels any pending delayed clear so it cannot fire
     * later.
     */
    private void resetSportingFlag() {
        this.sporting = false;
        if (resetHandler != null) {
            resetHandler.removeMessages(1);
        }
    }

    /**
     * Setting searching before the scan restarts lets onScanResult accept the first results; the
     * type string filters the scale scan.
     */
    private void restartScaleSearch(String type) {
        EZLog.d("**************************   restartScaleSearch: ");
        this.searching = true;
        this.scanner.restartScan(this.uiSearch, false, type);
    }

    /**
     * Restarts a continuous scan in the current mode (UI or background) with no type filter.
     */
    private void restartSearch() {

        EZLog.d("**************************   restartSearch: ");
        this.searching = true;
        this.scanner.restartScan(this.uiSearch, false, "");
    }

    /**
     * Same as restartSearch but passes true for the scanner's second flag; the CONNECT_SEARCH
     * retry uses this variant.
     */
    private void restartSearchOnce() {
        EZLog.d("**************************   restartSearchOnce: ");
        this.searching = true;
        this.scanner.restartScan(this.uiSearch, true, "");
    }

    /**
     * Stores "name/address" as the last device for the user of the first bound entity that
     * matches; with no match nothing is saved.
     */
    private void saveMatchedLastDevice(BLEDeviceScanResult device) {
        for (int i = 0; i < deviceEntities.size(); i++) {
            DeviceEntity bindDeviceEntity = deviceEntities.get(i);
            if (device.compare(bindDeviceEntity.getType(), bindDeviceEntity.getUuid())) {
                SPUtils.saveLastConnectDevice(bindDeviceEntity.getUserId(), device.getName() + "/" + device.getDevice().getAddress());
                break;
            }
        }
    }

    /**
     * Listeners hear first, then the broadcast carries the code and whether the device is a cached
     * one; device may be null when called from checkConnectState.
     */
    private void callbackConnectFail(BLEDeviceScanResult device) {
        EZLog.d("BLEManager checkConnect callbackConnectFail.......");
        dispatchConnectCallback(-1, device);
        BroadcastSender.sendConnectState(-1, device, isInAutoConnectList(device));
    }

    /**
     * Scale searches run in UI mode, so their hits go to the UI instead of being auto-connected.
     */
    private void startScaleSearch(String type) {
        this.uiSearch = true;
        restartScaleSearch(type);
    }

    /**
     * Same order as the failure path: listeners first, then the broadcast with code 0.
     */
    private void callbackConnectSuccess(BLEDeviceScanResult result) {
        EZLog.d("BLEManager checkConnect callbackConnectSuccess.......");
        dispatchConnectCallback(0, result);
        BroadcastSender.sendConnectState(0, result, isInAutoConnectList(result));
    }

    /**
     * A background search is skipped while any connector is still starting, so the scanner does
     * not run during a connect.
     */
    private void startSearch() {
        if (!this.connectingMap.isEmpty()) {
            return;
        }
        this.uiSearch = false;
        EZLog.d("BLEManager startSearch..............");
        restartSearch();
    }

    /**
     * The synchronizedList lock is held while iterating so a concurrent addConnectListener cannot
     * change the list mid-loop; null entries are skipped.
     */
    private void dispatchConnectCallback(int result, BLEDeviceScanResult device) {
        EZLog.d("callbackDeviceConnect :" + result + ",mGlobalConnectListeners: " + mGlobalConnectListeners);
        synchronized (mGlobalConnectListeners) {
            for (ConnectListener listener : mGlobalConnectListeners) {
                if (listener != null) {
                    listener.onConnect(result, device);
                }
            }
        }
    }

    /**
     * arg1 and arg2 carry 0 for an automatic sync and 1 for a manual one; the CONNECT_SYNC branch
     * reads arg1 == 0 back as isSyncAuto.
     */
    private void startAutoSync(BLEDeviceScanResult result, boolean isAutoSync) {
        EZLog.d("BLEManager !isSporting() = " + isSporting() + "  result = " + result + "  isAutoSync = " + isAutoSync);
        if (!isSporting()) {
            workHandler.obtainMessage(CONNECT_SYNC, isAutoSync ? 0 : 1, isAutoSync ? 0 : 1, result).sendToTarget();
        } else {
            // While sporting, no sync is queued and the caller gets code -3 instead.
            BroadcastSender.sendSyncEnd(result, -3, isAutoSync);
        }
    }

    /**
     * The search goes through PENDING_SEARCH so that in-flight connects are released before
     * scanning starts.
     */
    private void startUISearch(boolean searchCacheDevice) {
        this.uiSearch = true;
        EZLog.d("BLEManager startUISearch.............. searchCacheDevice :" + searchCacheDevice);
        if (!searchCacheDevice) {
            BroadcastSender.sendNotification(LibApplication.getResString(R.string.text_device_search_format));
        }
        workHandler.sendEmptyMessage(PENDING_SEARCH);
    }

    /**
     * Re-checks connected devices against the bound list after it changes or a connect completes:
     * bound ones are saved as the last device, unbound ones are disconnected, and the search
     * resumes when more connections are allowed.
     */
    private void checkDevices() {
        stopScan();
        // With several devices connected and cached names in use, the check is skipped when there
        // is at most one is712Result device and at most one other device, e.g. one of each.
        if (connectedMap.size() > 1 && autoConnectNames.size() > 0) {
            int count712 = 0;
            int countYAyl = 0;
            for (String key : connectedMap.keySet()) {
                BaseConnector connector = connectedMap.get(key);
                if (connector == null) {
                    continue;
                }
                BLEDeviceScanResult result = connector.getScanResult();
                if (EzonWatchUtils.is712Result(result)) {
                    count712 += 1;
                } else {
                    countYAyl += 1;
                }
            }
            if (count712 < 2 && countYAyl < 2) {
                return;
            }
        }
        // Keys are collected first and disconnected afterwards because disconnectDevice removes
        // entries from connectedMap, which would break the keySet iteration.
        List<String> disconnectList = new ArrayList<>();
        for (String key : connectedMap.keySet()) {
            BaseConnector connector = connectedMap.get(key);
            if (connector == null) {
                continue;
            }
            BLEDeviceScanResult result = connector.getScanResult();
            boolean canFindDevice = false;
            for (int i = 0; i < deviceEntities.size(); i++) {
                DeviceEntity bindDeviceEntity = deviceEntities.get(i);
                if (result.compare(bindDeviceEntity.getType(), bindDeviceEntity.getUuid())) {
                    canFindDevice = true;

                    SPUtils.saveLastConnectDevice(bindDeviceEntity.getUserId(), result.getName() + "/" + result.getDevice().getAddress());
                    break;
                }
            }
            if (!canFindDevice) {
                disconnectList.add(key);
            }
        }
        EZLog.d("BLEManager checkDevice disconnectList :" + disconnectList);
        for (int i = 0; i < disconnectList.size(); i++) {
            disconnectDevice(disconnectList.get(i));
        }
        // Broadcasts the state after the cleanup: success for the first remaining device, or
        // failure with a null device.
        checkConnectState(null);
        EZLog.d("BLEManager checkDevice deviceEntities.size() :" + deviceEntities.size() + ",isCanotConnect : " + canNotConnect());
        // Searching and reconnecting the saved last device only happens while canNotConnect is
        // false, e.g. no devices linked or a UI search is active.
        if (!canNotConnect()) {
            restartSearch();
            tryConnectLastDevice();
        }
        EZLog.d("BLEManager checkDevice connectedMap :" + connectedMap + ",connectingMap : " + connectingMap);
    }

    /**
     * Unlike stopScan, this also clears searching, so late scan results are discarded and
     * scheduleRetry stops retrying.
     */
    private void stopSearch() {
        this.searching = false;
        this.scanner.stopScanning();
    }

    /**
     * Drops queued tasks before quitting the looper; taskHandler is nulled so postTask, removeTask
     * and removeAllTasks become no-ops.
     */
    private void releaseThreads() {
        removeAllTasks();
        taskHandler = null;
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = null;
    }

    /**
     * Stops the radio scan but leaves searching set, so a later restart resumes the same search
     * session.
     */
    private void stopScan() {
        this.scanner.stopScanning();
    }

    /**
     * Disables cached reconnects first, so failures caused by these disconnects do not start a new
     * attempt.
     */
    private void cleanCacheDevices() {
        autoConnectEnabled = false;
        for (int i = 0; i < autoConnectNames.size(); i++) {
            disconnectDevice(autoConnectNames.get(i));
        }
        autoConnectNames.clear();
        connectRetryCount = 0;
    }

    /**
     * Reports success for the first connected device, refreshing its battery where the connector
     * supports it; with no connected devices it reports failure for the given result, which may be
     * null.
     */
    private void checkConnectState(BLEDeviceScanResult result) {
        if (connectedMap.size() == 0) {
            EZLog.d("BLEManager checkConnect connectedMap.size() == 0 >>>>>>>>>>>>>");
        } else {
            boolean haveConnectedDevice = false;
            Set<Map.Entry<String, BaseConnector>> set = connectedMap.entrySet();
            Iterator<Map.Entry<String, BaseConnector>> it = set.iterator();
            // only the first entry is looked at
            while (it.hasNext()) {
                Map.Entry<String, BaseConnector> item = it.next();
                BaseConnector connector = item.getValue();
                if (connector != null) {
                    callbackConnectSuccess(connector.getScanResult());
                    if (connector instanceof StandardConnector) {
                        ((StandardConnector) connector).requestBattery();
                    } else if (connector instanceof WristbandConnector) {
                        ((WristbandConnector) connector).requestBatteryPolling();
                    } else if (connector instanceof VPOFitConnector) {
                        ((VPOFitConnector) connector).sendBatteryPollMessage();
                    }
                }
                haveConnectedDevice = true;
                break;
            }
            if (haveConnectedDevice) {
                return;
            }
            EZLog.d("BLEManager checkConnect haveConnectedDevice=false callbackConnectFail>>>>>>>>>>>>>");
        }

        callbackConnectFail(result);
    }

    /**
     * Leaves PENDING_SYNC_DATA and PENDING_SEARCH queued; only the listed work messages and
     * pending raw writes are dropped.
     */
    private void removeAllMessages() {
        workHandler.removeMessages(CONNECT_AUTO);
        workHandler.removeMessages(PENDING_CONNECT_RESULT);
        workHandler.removeMessages(CONNECT_START);
        workHandler.removeMessages(DISCONNECT);
        workHandler.removeMessages(CONNECT_SYNC);
        workHandler.removeMessages(CONNECT_SEARCH);
        dataHandler.removeMessages(WRITE_DATA);
    }

    /**
     * Runs only with Bluetooth on, auto connect enabled, fewer than 2 failed retries and no cached
     * connection already recorded, so at most one cached device is connected at a time.
     */
    private void tryConnectLastCacheDevice() {
        if (this.isBluetoothEnabled() && autoConnectEnabled && connectRetryCount < 2 && autoConnectNames.isEmpty()) {
            String last = SPUtils.getLastConnectCachedDevice(UserCacheManager.getInstance().getUserId());
            EZLog.d("tryConnectLastCacheDevice last ：" + last);
            // The saved value is "name/address"; e.g. "T_1/<address>" splits into name "T_1" and
            // the address, while a name containing "/" gives three parts and nothing is connected.
            if (!TextUtils.isEmpty(last) && last.contains("/")) {
                String nameStr = "";
                String uuidStr = "";
                String[] values = last.split("/");
                if (values.length == 2) {
                    nameStr = values[0];
                    uuidStr = values[1];
                }
                if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(uuidStr) && isBluetoothEnabled()) {
                    BluetoothDevice oldDevice = bluetoothAdapter.getRemoteDevice(uuidStr);
                    if (oldDevice != null) {
                        BLEDeviceScanResult newDevice = new BLEDeviceScanResult();
                        newDevice.setName(nameStr);
                        newDevice.setDevice(oldDevice);
                        EZLog.d(TAG, "tryConnectLastCacheDevice connectFromUI .............. newDevice :" + newDevice);
                        // stopFirst is false, so a running scan continues and autoConnectEnabled
                        // is left as it is.
                        uiConnect(newDevice, true, false);
                    }
                }
            }
        }
    }

    /**
     * Reconnects the saved last device only if it is still bound, Bluetooth is on and fewer than 2
     * attempts on it have failed; a saved device that is no longer bound has its record cleared.
     */
    private void tryConnectLastDevice() {
        try {
            EZLog.d("tryConnectLastDevice   .. tryConnectNum ：" + tryConnectNum + ", deviceEntities.size :" + deviceEntities.size());
            if (isBluetoothEnabled() && !deviceEntities.isEmpty() && tryConnectNum < 2) {
                String last = SPUtils.getLastConnectDevice(UserCacheManager.getInstance().getUserId());
                EZLog.d("tryConnectLastDevice last ：" + last);
                if (!TextUtils.isEmpty(last) && last.contains("/")) {
                    String nameStr = "";
                    String uuidStr = "";
                    String[] values = last.split("/");
                    if (values.length == 2) {
                        nameStr = values[0];
                        uuidStr = values[1];
                    }
                    if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(uuidStr) && isBluetoothEnabled()) {
                        boolean inList = false;
                        boolean isDa = false;
                        for (int i = 0; i < deviceEntities.size(); i++) {
                            DeviceEntity bindDeviceEntity = deviceEntities.get(i);
                            // The saved name must equal the bound type and UUID joined by "_";
                            // e.g. type "A" with UUID "7" matches the name "A_7".
                            if (nameStr.equals(bindDeviceEntity.getType() + "_" + bindDeviceEntity.getUuid())) {
                                inList = true;
                                isDa = EzonWatchUtils.isEz918Type(bindDeviceEntity.getType()) || EzonWatchUtils.isHtT828Or918Type(bindDeviceEntity.getType());
                                break;
                            }
                        }
                        // Bound devices whose type passes isEz918Type or isHtT828Or918Type are
                        // never reconnected from here.
                        if (isDa) {
                            return;
                        }
                        if (inList) {
                            BluetoothDevice oldDevice = bluetoothAdapter.getRemoteDevice(uuidStr);
                            if (oldDevice != null) {
                                BLEDeviceScanResult newDevice = new BLEDeviceScanResult();
                                newDevice.setName(nameStr);
                                newDevice.setDevice(oldDevice);
                                // Recording the name lets onConnectResult count failures of this
                                // device toward tryConnectNum.
                                this.lastAutoConnectName = nameStr;
                                EZLog.d(TAG, "tryConnectLastDevice connectAuto .............. newDevice :" + newDevice);
                                connectAuto(newDevice);
                            }
                        } else {
                            // The saved device is no longer bound, so its record is emptied and
                            // later calls stop at the isEmpty check.
                            SPUtils.saveLastConnectDevice(CodeTokenSaver.getInstance().getUserId(), "");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as getRemoteDevice rejecting a malformed address, is printed and
            // the attempt is abandoned.
            e.printStackTrace();
        }
    }

    /**
     * Called on a successful connect: it saves the device as the last one and, when several are
     * connected, releases every other connector so one remains.
     */
    private void handleConnected(BLEDeviceScanResult connectResult) {
        if (connectedMap.size() > 1 && autoConnectNames.size() > 0) {
            int count712 = 0;
            int countYAyl = 0;
            for (String key : connectedMap.keySet()) {
                BaseConnector connector = connectedMap.get(key);
                if (connector == null) {
                    continue;
                }
                BLEDeviceScanResult result = connector.getScanResult();
                if (EzonWatchUtils.is712Result(result)) {
                    count712 += 1;
                } else {
                    countYAyl += 1;
                }
            }
            // The same guard as in checkDevices: one is712Result device beside one other device is
            // allowed to stay connected together.
            if (count712 < 2 && countYAyl < 2) {
                return;
            }
        }

        saveMatchedLastDevice(connectResult);

        if (connectedMap.size() > 1)        // 删除其他设备
        {
            // size stops deletion at one survivor. With keys K1, K2 (the new device) and K3, K1 is
            // deleted (size 3 to 2), K2 matches and is kept, K3 is deleted (size 2 to 1); with no
            // match, K1 and K2 go and K3 stays.
            List<String> deleteList = new ArrayList<>();
            Iterator<String> iterator = connectedMap.keySet().iterator();
            int size = connectedMap.size();
            while (iterator.hasNext()) {
                String key = iterator.next();
                BaseConnector connector = connectedMap.get(key);
                if (connector != null) {
                    BLEDeviceScanResult result = connector.getScanResult();
                    if (result != null && result.compare(connectResult.getType(), connectResult.getUUid())) {
                        continue;
                    }
                }

                if (size > 1) {
                    size--;
                    deleteList.add(key);
                }
            }

            // Each connector is released before its entry is removed, under connectLock like every
            // other connectedMap write.
            synchronized (connectLock) {
                for (int i = 0; i < deleteList.size(); i++) {
                    String disconnectKey = deleteList.get(i);
                    connectedMap.get(disconnectKey).release();
                    connectedMap.remove(disconnectKey);
                }
            }
        }
    }

    /**
     * Scanning stops at once, and the connect is queued 300 ms later; CONNECT_AUTO rechecks
     * canNotConnect and duplicates when it runs.
     */
    private void connectAuto(BLEDeviceScanResult result) {
        EZLog.d(TAG, " connectAuto .............. result :" + result);
        stopScan();
        Message message = workHandler.obtainMessage(CONNECT_AUTO, result);
        workHandler.sendMessageDelayed(message, 300);
    }

    /**
     * Enables auto connect and resets the retry budget before trying the saved cached device.
     */
    private void connectCachedDevice() {
        autoConnectEnabled = true;
        connectRetryCount = 0;
        tryConnectLastCacheDevice();
    }

    /**
     * stopFirst marks a user-initiated call: it stops the scan and enables auto connect for cached
     * devices, while the internal reconnect passes false. Names are added to autoConnectNames only
     * once.
     */
    private void uiConnect(BLEDeviceScanResult result, boolean isCacheDevice, boolean stopFirst) {
        Log.d(TAG, "ui connect..............");
        if (stopFirst) {
            stopScan();
        }
        if (isCacheDevice) {
            if (stopFirst) {
                autoConnectEnabled = true;
            }
            if (!autoConnectNames.contains(result.getName())) {
                autoConnectNames.add(result.getName());
            }
        }
        workHandler.obtainMessage(CONNECT_START, result).sendToTarget();
    }

    /**
     * Called from the connector callback with 0 for success; cached devices skip the scan stop,
     * notifications, failure counting and the auto-sync timer, and use their own retry path.
     */
    private void onConnectResult(int type, int result, BLEDeviceScanResult connectResult) {
        boolean isAutoConnect = isInAutoConnectList(connectResult);
        if (!isAutoConnect) {
            stopScan();
        }
        if (result == 0) {
            // The move into connectedMap happens on workHandler, so it is ordered after any
            // connect or disconnect messages already queued.
            workHandler.obtainMessage(PENDING_CONNECT_RESULT, type, type, connectResult).sendToTarget();
            if (!isAutoConnect) {
                resetSportingFlag();
                // Devices passing is929Result get no 30-minute auto-sync timer.
                if (!EzonWatchUtils.is929Result(connectResult)) {
                    scheduleAutoSync();
                }
                lastConnectNum = 0;
                lastAutoConnectName = "";
                tryConnectNum = 0;
                BroadcastSender.sendNotification(LibApplication.getResString(R.string.text_device_connect_format));
            } else {
                // Only a cached device is saved here, as "name/address", for the next
                // tryConnectLastCacheDevice.
                SPUtils.saveLastConnectCachedDevice(UserCacheManager.getInstance().getUserId(), connectResult.getName() + "/" + connectResult.getDevice().getAddress());
            }
        } else {
            // A failed device is removed from both maps, so a later CONNECT_START or CONNECT_AUTO
            // for the same name is not treated as a duplicate.
            String deviceName = connectResult.getName();
            synchronized (connectLock) {
                connectedMap.remove(deviceName);
            }
            connectingMap.remove(deviceName);
            EZLog.d(" checkConnect connectResult callbackConnectFail>>>>>>>>>>>>>");
            callbackConnectFail(connectResult);
            if (!isAutoConnect) {
                workHandler.removeMessages(PENDING_SYNC_DATA);
                BroadcastSender.sendNotification(LibApplication.getResString(R.string.text_device_disconnect_format));
                // Only failures of the device picked by tryConnectLastDevice count toward its
                // 2-attempt limit.
                if (deviceName.equals(lastAutoConnectName)) {
                    tryConnectNum += 1;
                }
                lastConnectNum += 1;
                EZLog.d(" checkConnect connectResult ..lastConnectNum  :" + lastConnectNum + ",tryConnectNum  :" + tryConnectNum);
                // Every second failed non-cached connect broadcasts a connect error: 1 then 2
                // sends it and returns to 0.
                if (lastConnectNum >= 2) {
                    EZLog.d(" checkConnect connectResult 发送连接指引 ..lastConnectNum  :" + lastConnectNum);
                    BroadcastSender.sendConnectError();
                    lastConnectNum = 0;
                }
                // The retry scan is scheduled only while searching is still true.
                scheduleRetry();
            } else {
                // The name leaves the cached list so the isEmpty condition in
                // tryConnectLastCacheDevice holds for the next attempt, which stops after 2
                // failures.
                autoConnectNames.remove(deviceName);
                connectRetryCount += 1;
                tryConnectLastCacheDevice();
            }
        }

    }

    /**
     * Releases and removes the connector under connectLock; an unknown name only logs.
     */
    private void disconnectDevice(String name) {
        EZLog.d("BLEManager disconnectDevice,deviceName :" + name + ", connectedMap :" + connectedMap);
        synchronized (connectLock) {
            if (connectedMap.containsKey(name)) {
                BaseConnector connector = connectedMap.get(name);
                EZLog.d("BLEManager disconnectDevice connector :" + connector);
                if (connector != null) {
                    connector.release();
                }
                connectedMap.remove(name);
            } else {
                EZLog.d("BLEManager disconnectDevice not containsKey");
            }
        }
    }

    /**
     * Returns the first bound entity whose type and UUID match the result, or null; CONNECT_SYNC
     * does nothing without one.
     */
    private DeviceEntity findDeviceEntity(BLEDeviceScanResult connectResult) {
        for (int i = 0; i < deviceEntities.size(); i++) {
            DeviceEntity bindDeviceEntity = deviceEntities.get(i);
            if (connectResult.compare(bindDeviceEntity.getType(), bindDeviceEntity.getUuid())) {
                return bindDeviceEntity;
            }
        }
        return null;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Walks connectedMap in insertion order and returns the first non-null connector that is not a
     * cached device, or null.
     */
    private BaseConnector getFirstConnector() {
        for (String key : connectedMap.keySet()) {
            BaseConnector connector = connectedMap.get(key);
            if (connector != null && !autoConnectNames.contains(key)) {
                return connector;
            }
        }
        return null;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Lazily builds the singleton; after destroy clears instance, the next call builds a new one
     * with fresh threads and listeners.
     */
    public static synchronized BLEManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new BLEManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before getInstance; it also creates the main-looper handler used for
     * callbacks.
     */
    static void init(Application application) {
        BLEManager.application = application;
        mainHandler = new Handler(application.getMainLooper());
    }

    /**
     * Only getInstance calls this; application must already be set by init.
     */
    private BLEManager() {
        EZLog.dFile("BLEManager create");
        this.bluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        // The handlers are built in onLooperPrepared because they need this thread's looper, which
        // exists only after start, so they are null for a short time after construction.
        this.handlerThread = new HandlerThread("BLEManager_Task") {
            @Override
            protected void onLooperPrepared() {
                taskHandler = new Handler(getLooper());
                initWorkHandler(getLooper());
                initDataHandler(getLooper());
            }
        };
        this.handlerThread.start();
        // Bound to the main looper so the sporting reset runs on the UI thread.
        resetHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NotNull Message msg) {
                if (msg.what == 1) {
                    sporting = false;
                }
            }
        };
        // The scanner reports back through onScanResult and onScanFailed on this instance.
        scanner = new BLEScanner(application);
        scanner.setListener(this);
        // Registers for bound-device changes; destroy removes the listener.
        DevicesManager.getInstance().addListener(this);
    }

    /**
     * All branches run on the single worker thread, so connect, result and disconnect steps never
     * overlap one another.
     */
    private void initWorkHandler(Looper looper) {
        this.workHandler = new Handler(looper) {
            @Override
            public void handleMessage(@NotNull Message msg) {
                // Each branch takes its device from msg.obj; an exception in any branch is logged
                // and that message is dropped.
                BLEDeviceScanResult device = (BLEDeviceScanResult) msg.obj;
                try {
                    // Duplicate requests are filtered: a connect already under way is ignored, and
                    // an already connected device is reported as success again without
                    // reconnecting.
                    if (msg.what == CONNECT_START) {
                        if (connectingMap.containsKey(device.getName())) {
                            EZLog.d(TAG, "** lyq  CONNECT_START connectingMap.containsKey(result.getName()) return**");
                            return;
                        } else if (connectedMap.containsKey(device.getName())) {
                            EZLog.d(TAG, "** lyq  CONNECT_START connectedMap.containsKey(result.getName()) callbackConnectSuccess return **");
                            callbackConnectSuccess(device);
                            return;
                        }
                        if (!isInAutoConnectList(device)) {
                            BroadcastSender.sendNotification(LibApplication.getResString(R.string.text_device_connecting_format));
                        }
                        doConnect(device, true);
                    } else if (msg.what == CONNECT_AUTO) {
                        Log.d(TAG, ":startConnect CONNECT_AUTO isCanotConnect:" + canNotConnect());
                        Log.d(TAG, ":startConnect CONNECT_AUTO connectingMap:" + connectingMap + ", connectedMap:" + connectedMap);
                        if (canNotConnect()) {
                            return;
                        }
                        if (connectingMap.containsKey(device.getName()) || connectedMap.containsKey(device.getName())) {
                            return;
                        }
                        BroadcastSender.sendNotification(LibApplication.getResString(R.string.text_device_connecting_format));
                        doConnect(device, false);
                    } else if (msg.what == PENDING_CONNECT_RESULT) {
                        BaseConnector connector = connectingMap.get(device.getName());
                        synchronized (connectLock) {
                            EZLog.d(TAG, "** lyq 自动同步前 添加蓝牙设备到连接列表中 connectedMap.put:" + device.getName());
                            connectedMap.put(device.getName(), connector);
                        }
                        connectingMap.remove(device.getName());
                        handleConnected(device);
                        // For a StandardConnector, the bound-device check runs now only when it is
                        // not syncing; doConnect sets syncing for UI connects.
                        if (connector instanceof StandardConnector && !((StandardConnector) connector).isSyncing()) {
                            checkDevices();
                        }
                        callbackConnectSuccess(device);
                    } else if (msg.what == CONNECT_SYNC) {
                        BaseConnector connector = connectedMap.get(device.getName());
                        DeviceEntity bindDeviceEntity = findDeviceEntity(device);
                        boolean isSyncAuto = msg.arg1 == 0;
                        if (connector != null && bindDeviceEntity != null) {
                            connector.syncData(bindDeviceEntity, isSyncAuto);
                        }
                    } else if (msg.what == DISCONNECT) {
                        boolean isRestartSearch = (msg.arg1 == 0);
                        performDisconnect(device, isRestartSearch);
                    } else if (msg.what == CONNECT_SEARCH) {
                        restartSearchOnce();
                        tryConnectLastDevice();
                    } else if (msg.what == PENDING_SYNC_DATA) {
                        EZLog.d("BLEManager PENDING_SYNC_DATA ............. ");
                        if (!isSporting()) {
                            EZLog.d("BLEManager PENDING_SYNC_DATA ............. not sporting");
                            workHandler.removeMessages(PENDING_SYNC_DATA);
                            workHandler.obtainMessage(CONNECT_SYNC, 0, 0, device).sendToTarget();
                        } else {
                            EZLog.d("BLEManager PENDING_SYNC_DATA ............. 30min autoSync");
                            scheduleAutoSync();
                        }
                    } else if (msg.what == PENDING_SEARCH) {
                        if (!connectingMap.isEmpty()) {
                            for (String key : connectingMap.keySet()) {
                                BaseConnector connector = connectingMap.get(key);
                                if (connector != null) {
                                    connector.release();
                                }
                            }
                            connectingMap.clear();
                            this.sendEmptyMessageDelayed(PENDING_SEARCH, 1000);
                        } else {
                            restartSearch();
                        }
                    }
                } catch (Exception e) {
                    EZLog.e("BLEManager handleMsg Exception" + e.getMessage());
                }
            }
        };

    }

    /**
     * WRITE_DATA hands the same bytes to every connected StandardConnector that is not a cached
     * device, in connectedMap order.
     */
    private void initDataHandler(Looper looper) {
        dataHandler = new Handler(looper) {
            @Override
            public void handleMessage(@NotNull Message msg) {
                if (msg.what == WRITE_DATA) {
                    byte[] data = (byte[]) msg.obj;
                    Iterator<String> iterator = connectedMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        BaseConnector connector = connectedMap.get(key);
                        if (connector instanceof StandardConnector) {
                            if (!autoConnectNames.contains(key)) {
                                ((StandardConnector) connector).writeNotifyMessage(data);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * A null result counts as not cached.
     */
    private boolean isInAutoConnectList(BLEDeviceScanResult result) {
        if (result != null) {
            return autoConnectNames.contains(result.getName());
        }
        return false;
    }

    /**
     * True when at least one device is connecting or connected and no UI search is active; e.g.
     * one connected device during a background search blocks auto connects, while a UI search
     * lifts the block.
     */
    private boolean canNotConnect() {
        return connectingMap.size() + connectedMap.size() >= 1 && !uiSearch;
    }

    /**
     * Marks sporting and schedules the reset for 2 * 1000 = 2000 ms later; each call cancels the
     * earlier reset, so the flag stays set until 2 s after the last call.
     */
    private void resetSportingFlagDelayed() {
        this.sporting = true;
        if (resetHandler != null) {
            resetHandler.removeMessages(1);
            resetHandler.sendEmptyMessageDelayed(1, 2 * 1000);
        }
    }

    /**
     * Replaces any pending timer, so only the latest connect's sync fires, 30 * 60 * 1000 =
     * 1,800,000 ms later.
     */
    private void scheduleAutoSync() {
        workHandler.removeMessages(PENDING_SYNC_DATA);
        workHandler.sendEmptyMessageDelayed(PENDING_SYNC_DATA, autoSyncDuration);
    }

    /**
     * Builds the connector for the device type, wires its result into onConnectResult with
     * CONNECT_TYPE_UI for UI connects and CONNECT_TYPE_AUTO otherwise, and starts it.
     */
    private void doConnect(BLEDeviceScanResult device, boolean fromUi) {
        Log.d(TAG, ":startConnect CONNECT_AUTO********************** :");
        BaseConnector connector = ConnectorFactory.create(device);
        if (connector instanceof StandardConnector) {
            ((StandardConnector) connector).setSyncing(fromUi);
        }
        connector.setCallback((result, connectResult) -> {
            Log.d(TAG, "CONNECT_AUTO BaseConnector onConnect state :" + result);
            Log.d(TAG, "** lyq ble connect result state(0:success 1:fail) :" + result + " ** device:" + connectResult.toString());
            onConnectResult(fromUi ? CONNECT_TYPE_UI : CONNECT_TYPE_AUTO, result, connectResult);
            BroadcastSender.sendConnectLog(result, connectResult);
        });
        // The connector is stored before startConnect, so a result that arrives quickly still
        // finds it in connectingMap.
        connectingMap.put(device.getName(), connector);
        connector.startConnect();
    }

    /**
     * Without a restart, searching is cleared and pending work messages are dropped; with one, the
     * background search resumes after the disconnect.
     */
    private void performDisconnect(BLEDeviceScanResult result, boolean isRestartSearch) {
        EZLog.d("BLEManager performDisconnect..............");
        stopScan();
        if (!isRestartSearch) {
            stopSearch();
        }
        disconnectDevice(result.getName());
        // Broadcasts success for any device still connected, or failure for the one just
        // disconnected.
        checkConnectState(result);
        if (isRestartSearch) {
            restartSearch();
        } else {
            removeAllMessages();
        }
    }

    /**
     * Sends to the primary connector only; with no connector the config is dropped silently.
     */
    public void sendEntityToConnector(ParserConfig config) {
        BaseConnector connector = getFirstConnector();
        if (connector != null) {
            connector.sendCommand(config);
        }
    }

    /**
     * Replaces the bound list in place and re-checks the connected devices against it.
     */
    @Override
    public void onDevicesChanged(List<DeviceEntity> devices) {
        EZLog.d("BLEManager onDevices change :" + devices);
        EZLog.d("BLEManager checkDevice connectedMap :" + connectedMap + ",connectingMap : " + connectingMap);
        this.deviceEntities.clear();
        this.deviceEntities.addAll(devices);
        checkDevices();
    }

    /**
     * true marks the flag for the 2 s window of resetSportingFlagDelayed; false clears it at once.
     */
    public void setSearchEnabled(boolean enabled) {
        if (enabled) {
            resetSportingFlagDelayed();
        } else {
            resetSportingFlag();
        }
    }

    /**
     * Only removes callbacks posted through postTask on the worker thread.
     */
    public void removeTask(Runnable runnnable) {
        if (taskHandler != null) {
            taskHandler.removeCallbacks(runnnable);
        }
    }

    /**
     * A null token removes every callback and message on taskHandler; workHandler and dataHandler
     * are separate handlers and keep their queues.
     */
    public void removeAllTasks() {
        if (taskHandler != null) {
            taskHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The flag is cleared before unregistering, so a second call returns without touching the
     * context.
     */
    synchronized void unregisterBleReceiver(Context context) {
        if (receiverRegistered) {
            synchronized (receiverLock) {
                receiverRegistered = false;
            }
            context.unregisterReceiver(bleReceiver);
        }
    }

    /**
     * Looks only at the first connectedMap entry, cached or not, and returns true only when it is
     * a DaFit, Wristband or VPOFit connector that took the event.
     */
    public boolean sendCommandToConnector(Event event) {
        for (String key : connectedMap.keySet()) {
            BaseConnector connector = connectedMap.get(key);
            if (connector != null) {
                if (connector instanceof DaFitConnector) {
                    ((DaFitConnector) connector).handleCommand(event);
                    return true;
                } else if (connector instanceof WristbandConnector) {
                    ((WristbandConnector) connector).writeToWatch(event);
                    return true;
                } else if (connector instanceof VPOFitConnector) {
                    ((VPOFitConnector) connector).writeToWatch(event);
                    return true;
                }
            }
            // The unconditional break limits the loop to its first entry.
            break;
        }
        return false;
    }

    /**
     * Writes go through dataHandler so they run on the worker thread in send order.
     */
    public void sendRawData(byte[] data) {
        dataHandler.obtainMessage(WRITE_DATA, data).sendToTarget();
    }

    /**
     * With no primary connector, the request is failed through its own callback 5 ms later on the
     * main thread and false is returned at once.
     */
    public <T> boolean writeToWatch(BleRequest<T> request) {
        EZLog.d("BLEManager writeToWatch");
        BaseConnector connector = getFirstConnector();
        if (connector != null) {
            return connector.sendRequest(request);
        } else {
            mainHandler.postDelayed(() -> {
                if (request != null) {
                    request.callbackActionResultFail();
                }
            }, 5);
            return false;
        }
    }

    /**
     * Threads are released first, then the scanner, queued messages and the DevicesManager
     * listener; clearing instance lets getInstance build a new manager.
     */
    public void destroy() {
        releaseThreads();
        if (scanner != null) {
            scanner.destroy();
        }
        removeAllMessages();
        stopScan();
        DevicesManager.getInstance().removeListener(this);
        instance = null;
    }

    /**
     * arg1 is 0 to restart the search and 1 otherwise, and the disconnect runs 300 ms later on
     * workHandler.
     */
    public void disconnectWithRestart(BLEDeviceScanResult device, boolean restart) {
        Message message = workHandler.obtainMessage(DISCONNECT, restart ? 0 : 1, 0, device);
        workHandler.sendMessageDelayed(message, 300);
    }

    /**
     * Returns the scan result of the primary connector, skipping cached devices, or null.
     */
    public BLEDeviceScanResult getCurrentDevice() {
        BaseConnector connector = getFirstConnector();
        if (connector != null) {
            return connector.getScanResult();
        }
        return null;
    }

    /**
     * UI and scale searches forward every hit to the UI; background searches auto-connect hits
     * that match a bound device and report the rest.
     */
    @Override
    public void onScanResult(int code, BLEDeviceScanResult result) {
        if (!this.searching) {
            stopScan();
            return;
        }
        if (this.uiSearch) {
            if (result != null) {
                EZLog.d("** lyq scan ble result = " + result.toString());
            }

            BroadcastSender.sendSearchResult(code, result);
        } else {
            if (result != null) {
                EZLog.d("result = " + result.toString());
                EZLog.d("deviceEntities = " + deviceEntities.toString());
            }
            boolean inList = false;
            // Only code 1 results are examined in background mode, and the first matching bound
            // entity starts connectAuto.
            if (code == 1) {
                for (int i = 0; i < deviceEntities.size(); i++) {
                    DeviceEntity bindDeviceEntity = deviceEntities.get(i);
                    if (result.compare(bindDeviceEntity.getType(), bindDeviceEntity.getUuid())) {
                        inList = true;
                        connectAuto(result);
                        break;
                    }
                }
                if (!inList) {
                    BroadcastSender.sendBackgroundSearchResult(code, result);
                }
            }
        }
    }

    /**
     * Like sendCommandToConnector, this checks only the first connectedMap entry and returns null
     * unless it is a DaFitConnector.
     */
    public CRPBleConnection getCRPConnection() {
        for (String key : connectedMap.keySet()) {
            BaseConnector connector = connectedMap.get(key);
            if (connector != null && connector instanceof DaFitConnector) {
                return ((DaFitConnector) connector).getConnection();
            }
            break;
        }
        return null;
    }

    /**
     * Scan failures are only broadcast; searching stays as it was.
     */
    @Override
    public void onScanFailed(int code) {
        BroadcastSender.sendSearchError(code);
    }

    /**
     * Reads the version only from a primary StandardConnector; otherwise the callback gets an
     * empty string at once.
     */
    public void readOtaVersion(final StringCallback callback) {
        BLEDeviceScanResult device = getCurrentDevice();
        if (device != null) {
            BaseConnector connector = connectedMap.get(device.getName());
            if (connector instanceof StandardConnector) {
                StandardConnector standardConnector = (StandardConnector) connector;
                standardConnector.readOtaVersion((status, value) -> {
                    if (callback != null) {
                        callback.onResult(value);
                    }
                });
                return;
            }
        }
        if (callback != null) {
            callback.onResult("");
        }
    }

    /**
     * Returns the primary connector's sync tag, or an empty string when nothing is connected.
     */
    public String getCurrentDeviceModel() {
        BLEDeviceScanResult device = getCurrentDevice();
        if (device != null) {
            BaseConnector connector = connectedMap.get(device.getName());
            if (connector != null) {
                return connector.getSyncTag();
            }
        }
        return "";
    }

    /**
     * False when the device has no Bluetooth adapter or the adapter is off.
     */
    protected boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Reports the GATT link state of the primary connector; false when none is connected.
     */
    public boolean isCurrentReady() {
        BaseConnector connector = getFirstConnector();
        if (connector != null) {
            return connector.isGattConnected();
        }
        return false;
    }

    /**
     * Read on the worker thread and from callers, while it is written on the main thread by
     * resetHandler.
     */
    public boolean isSporting() {
        return this.sporting;
    }

    /**
     * Dropped without error once releaseThreads has cleared taskHandler.
     */
    public void postTask(Runnable runnable, long delayMillis) {
        if (taskHandler != null) {
            taskHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Retries only while a search session is active; a stopped search ends the retry chain.
     */
    void scheduleRetry() {
        if (this.searching) {
            workHandler.sendEmptyMessageDelayed(CONNECT_SEARCH, 1000);
        }
    }

    /**
     * Listens only for BleActions.requestAction; the flag makes repeated calls no-ops until
     * unregisterBleReceiver.
     */
    synchronized void registerBleReceiver(Context context) {
        if (!receiverRegistered) {
            synchronized (receiverLock) {
                receiverRegistered = true;
            }
            EZLog.d("BLEManager ........ registerBroadcastReceiver ");
            IntentFilter filter = new IntentFilter();
            filter.addAction(BleActions.requestAction);
            // Not exported: before Android 13 the app's own signature permission keeps other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(bleReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(bleReceiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    /**
     * Receives the OTA version text from readOtaVersion, or an empty string when it cannot be
     * read.
     */
    public interface StringCallback {
        void onResult(String value);
    }

    /**
     * Worker thread started in the constructor and quit in releaseThreads.
     */
    private HandlerThread handlerThread;
    /**
     * Worker-thread handler for postTask; null before the looper is ready and after
     * releaseThreads.
     */
    private Handler taskHandler;
    private static final String TAG = "BLEManager";
    /**
     * Connect types passed from doConnect to onConnectResult; these values are separate from the
     * message codes below.
     */
    private static final int CONNECT_TYPE_UI = 0;
    private static final int CONNECT_TYPE_AUTO = 2;
    /**
     * Message codes for workHandler; they only need to differ from each other on that handler.
     */
    private static final int CONNECT_START = 0;
    private static final int PENDING_CONNECT_RESULT = 1;
    private static final int CONNECT_AUTO = 2;
    private static final int DISCONNECT = 3;
    private static final int CONNECT_SYNC = 5;
    private static final int CONNECT_SEARCH = 6;
    private static final int PENDING_SYNC_DATA = 7;
    private static final int PENDING_SEARCH = 8;
    /**
     * Used only on dataHandler, so its value may match a workHandler code.
     */
    private static final int WRITE_DATA = 1;
    /**
     * 30 minutes in milliseconds between a connect and its automatic sync.
     */
    private static final long autoSyncDuration = 30 * 60 * 1000;
    /**
     * Guards changes to connectedMap made from connect results, disconnects and cleanup.
     */
    private final Object connectLock = new Object();

    /**
     * Listeners notified of every connect success and failure; dispatchConnectCallback holds this
     * list's lock while iterating.
     */
    private final List<ConnectListener> mGlobalConnectListeners = Collections.synchronizedList(new ArrayList<>());


    /**
     * Duplicates are skipped by the contains check, so one listener is notified once per event.
     */
    public void addConnectListener(ConnectListener listener) {
        if (!mGlobalConnectListeners.contains(listener)) {
            synchronized (mGlobalConnectListeners) {
                mGlobalConnectListeners.add(listener);
            }
        }
    }
}
