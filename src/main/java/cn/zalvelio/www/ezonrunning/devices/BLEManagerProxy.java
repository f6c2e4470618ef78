/*
 * A single shared object through which app code drives the BLE service by broadcasts only. Request
 * methods send intents for the request action, limited to the app's own package. One receiver
 * decodes response broadcasts by their value string and fans them out to listener lists. From
 * those responses it caches the last connect state and device and a syncing flag, and the query
 * methods read these. One-shot write callbacks wait in a map keyed by device and operation until
 * the matching "OPERATE" response arrives. initApplication must run before any method that uses
 * the application, and registerBroadcastReceiver must run before any response can be seen.
 */
package cn.zalvelio.www.ezonrunning.devices;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.zalvelio.www.ble.BLEService;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.callback.WriteResultListener;
import cn.zalvelio.www.ble.connect.data.SportAction;
import cn.zalvelio.www.ble.connect.data.SportInfoData;
import cn.zalvelio.www.ble.entity.HeartRateData;
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.ezonrunning.log.LogStoreManager;
import cn.zalvelio.www.ezonrunning.ui.ext.BluetoothOpener;

import com.cyrorio.lib.base.common.EventClickManager;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLEManagerProxy {

    private static BLEManagerProxy mInstance;

    /**
     * Created lazily under the class lock, so two threads calling this at once still get one
     * instance.
     */
    public synchronized static BLEManagerProxy getInstance() {
        if (mInstance == null) {
            mInstance = new BLEManagerProxy();
        }
        return mInstance;
    }

    /**
     * Returns false when the device has no Bluetooth adapter (null) as well as when the adapter is
     * switched off.
     */
    public boolean isBluetoothAdapterEnable(){
        BluetoothAdapter bluetoothAdapter = getAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private BluetoothAdapter getAdapter(){
        // Takes the context from EzonRunningApplication rather than the application field, so this
        // path works even before initApplication has run.
        BluetoothManager mBluetoothManager = (BluetoothManager) EzonRunningApplication.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        return mBluetoothManager.getAdapter();
    }

    /**
     * Null until initApplication is called; every method that registers, starts the service or
     * sends a broadcast dereferences it.
     */
    private Application application;
    private boolean isRegister = false;
    /**
     * Set by each "CONNECT_SYNC_START_TYPE" response and read when that sync reaches full
     * progress, to pick the auto or manual success event.
     */
    private boolean isAutoSync = false;
    public void initApplication(Application application) {
        this.application = application;
    }

    /**
     * Built lazily and set back to null on unregister, so the next register builds it again.
     */
    private IntentFilter filter;

    private BLEManagerProxy() {

    }

    public void registerBroadcastReceiver() {
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction("cn.zalvelio.www.ble.ACTION_BLE_RESPONSE");
        }
        // From Android 13 on, a receiver registered at runtime has to state whether it is
        // exported; this one is not exported, so it only gets broadcasts from within the app.
        // Before Android 13 the app's own signature permission does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The null scheduler means onReceive runs on the main thread; the permission argument
            // means only senders holding that permission are delivered.
            application.registerReceiver(actionReceiver, filter, application.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Set only after registration, so unregisterBroadcastReceiver never calls
        // unregisterReceiver for a receiver that was not registered.
        isRegister = true;
    }

    public void unregisterBroadcastReceiver() {
        // A second unregister finds isRegister false and does nothing, which avoids the exception
        // unregisterReceiver throws for an unknown receiver.
        if (isRegister && filter != null) {
            isRegister = false;
            application.unregisterReceiver(actionReceiver);
            filter = null;
        }

    }

    public void startBLEService() {
        Intent bleService = new Intent(application, BLEService.class);
        application.startService(bleService);
    }

    public void stopBLEService() {
        Intent bleService = new Intent(application, BLEService.class);
        application.stopService(bleService);
    }

    /**
     * Every request goes through here; setPackage keeps the broadcast inside this app's package.
     */
    private Intent newRequestIntent() {
        Intent intent = new Intent("cn.zalvelio.www.ble.ACTION_BLE_REQUEST");
        intent.setPackage(application.getPackageName());
        return intent;
    }


    /**
     * Replaced by every "CONNECT" response, even one with a failed state or no device, and read by
     * the send methods that take no device argument.
     */
    private BLEDeviceScanResult lastConnectDevice;
    /**
     * Armed by "CONNECT_SYNC_START_TYPE" and cleared by the first progress of exactly 1, so each
     * started sync logs at most one success event.
     */
    private boolean isCountSync = false;
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.zalvelio.www.ble.ACTION_BLE_RESPONSE".equals(intent.getAction())) {

                String actionValue = intent.getStringExtra("ACTION_BLE_RESPONSE_VALUE");

                // Response values are compared as exact strings, so they must match, spelling
                // included, what the service puts in the value extra.
                if ("SERACH".equals(actionValue)) {
                    // The search state is read from the action key; if it is missing it defaults
                    // to 0, which is SEARCHING_READY.
                    int action = intent.getIntExtra("ACTION_BLE_RESULT_SEARCH_KEY_ACTION", 0);
                    BLEDeviceScanResult result = intent.getParcelableExtra("ACTION_BLE_RESULT_SEARCH_KEY_DEVICE");
                    callbackSearch(action, result);

                } else if ("SERACH_ERROR".equals(actionValue)) {
                    int errorCode = intent.getIntExtra("ACTION_BLE_RESULT_SEARCH_KEY_ACTION", 0);
                    callbackError(errorCode);

                } else if ("CONNECT".equals(actionValue)) {

                    // A missing state extra gives -1, the same as DEVICE_CONNECT_FAIL, so
                    // isConnect then reports false.
                    connectState = intent.getIntExtra("KEY_STATE", -1);
                    lastConnectDevice = intent.getParcelableExtra("KEY_DEVICE");
                    EZLog.d("BLEManagerProxy", "connectState :" + connectState + ",lastConnectDevice:" + lastConnectDevice);
                    callbackConnect(connectState, lastConnectDevice);

                } else if ("CONNECT_LOG".equals(actionValue)) {
                    int state = intent.getIntExtra("KEY_STATE", -1);
                    BLEDeviceScanResult bleDeviceScanResult = intent.getParcelableExtra("KEY_DEVICE");
                    if (bleDeviceScanResult != null) {
                        // Stored only when a device came with the response; the time logged is
                        // when this app received it.
                        LogStoreManager.getInstance().addConnectLog(System.currentTimeMillis(), bleDeviceScanResult.getName(), state);
                    }

                } else if ("CONNECT_PROGRESS".equals(actionValue)) {
                    BLEDeviceScanResult device = intent.getParcelableExtra("KEY_DEVICE");
                    float progress = intent.getFloatExtra("KEY_PROGRESS", 0f);
                    // Listeners and isSyncing are updated before the success-event check below,
                    // for every progress value.
                    callbackProgressChanged(device, progress);
                    EZLog.d("BLEManagerProxy", "CONNECT_PROGRESS >>>>>>>>>>>>  progress :"+progress + ",isCountSync :"+isCountSync);
                    // Exact float comparison: with the flag armed, 0.5 logs nothing, while 1.0
                    // logs one event and disarms the flag; a later 1.0 without a new start type
                    // logs nothing more.
                    if (progress == 1f && isCountSync) {
                        isCountSync = false;
                        if(isAutoSync){
                            EventClickManager.eventAutoSyncSuccess();
                        }else{
                            EventClickManager.eventManualSyncSuccess();
                        }
                    }

                } else if("CONNECT_SYNC_START_TYPE".equals(actionValue)){
                     // When the extra is missing the sync is counted as automatic.
                     isAutoSync = intent.getBooleanExtra("KEY_IS_AUTO_SYNC",true);
                     isCountSync = true;

                     if(isAutoSync){
                         EventClickManager.eventAutoSyncStart();
                     }else{
                         EventClickManager.eventManualSyncStart();
                     }


                } else if ("CONNECT_SYNC_STARTED".equals(actionValue)) {
                    BLEDeviceScanResult device = intent.getParcelableExtra("KEY_DEVICE");
                    callbackSynsStarted(device);

                } else if ("HEARTRATE".equals(actionValue)) {
                    // Meta listeners get the whole data object first, and then HrManager receives
                    // only its value.
                    HeartRateData lastHeartRateData = intent.getParcelableExtra("KEY_PARCELABLE");
                    EZLog.d("BLEManagerProxy", "lastHeartRateData value :" + lastHeartRateData.getValue());
                    callbackHeartRateMeta(lastHeartRateData);
                    HrManager.getInstance().callbackHeartRateValue(lastHeartRateData.getValue());

                } else if ("open_bluetooth".equals(actionValue)) {
                    BluetoothOpener.getInstance().openBlueTooth();

                } else if ("OPERATE".equals(actionValue)) {
                    int state = intent.getIntExtra("KEY_STATE", 0);
                    BLEDeviceScanResult device = intent.getParcelableExtra("KEY_DEVICE");
                    String operate = intent.getStringExtra("KEY_ACTION");
                    String data = intent.getStringExtra("KEY_DATA");
                    // Rebuilt from the device and operation in the response; a listener is found
                    // only if this equals the key made at send time.
                    String key = getCallbackKey(device, operate);
                    WriteResultListener<String> callback = callbackMap.get(key);
                    if (callback != null) {
                        callback.onWriteResult(state, device, data);
                    }
                    // Removed even when no listener was stored, so each key answers one response;
                    // a repeated response finds nothing.
                    callbackMap.remove(key);
                } else if ("SERVICESTART".equals(actionValue)) {
                    String state = intent.getStringExtra("KEY_STATE");
                    // Only VALUE_STARTED acts: it first asks the service to rebroadcast the
                    // connect state, which refreshes connectState and lastConnectDevice, and then
                    // notifies the single start listener.
                    if ("VALUE_STARTED".equals(state)) {
                        syncConnectState();
                        if (mOnServiceStartListener != null) {
                            mOnServiceStartListener.onServiceStarted();
                        }
                    }

                } else if ("SPORT_ACTION".equals(actionValue)) {
                    // Listeners receive only the int from getAction, not the SportAction object.
                    SportAction sportAction = intent.getParcelableExtra("KEY_ACTION");
                    callbackSportAction(sportAction);
                } else if("MQTT_CONNECT_LOG".equals(actionValue)){
                    String mqttLog = intent.getStringExtra("KEY_STRING");
                    LogStoreManager.getInstance().addStringLog(mqttLog);
                }

            }
        }
    };


    /**
     * Starts at -1 (DEVICE_CONNECT_FAIL) and is changed only by "CONNECT" responses.
     */
    private int connectState = -1;

    public BLEDeviceScanResult getLastConnectDevice() {
        return lastConnectDevice;
    }

    public boolean isConnect() {
        // Only state 0 (DEVICE_CONNECTED) counts as connected; -1 and any other value give false.
        return connectState == 0;
    }

    public boolean isConnectedDevice(String itemName){
        boolean isConnected = false;
        // lastConnectDevice is read only after isConnect is true, because the && stops the check
        // when there is no connection.
        if(BLEManagerProxy.getInstance().isConnect() && itemName.equals(lastConnectDevice.getName())){
            isConnected = true;
        }
        return isConnected;
    }

    /**
     * Wrapped so that puts from caller threads and removals in onReceive each run under the map's
     * lock. A second request for the same operation on the same device, sent before the reply,
     * replaces the earlier listener, so only the later one is called.
     */
    private Map<String, WriteResultListener<String>> callbackMap = Collections.synchronizedMap(new HashMap<String, WriteResultListener<String>>());

    private String getCallbackKey(BLEDeviceScanResult connectDevice, String operate) {
        // For example, a device of type "A" with UUID "u1" sending a match code gets the key
        // "A_u1_VALUE_ACTION_SEND_MATCH_CODE".
        return connectDevice.getType() + "_" + connectDevice.getUUid() + "_" + operate;
    }

    /**
     * The listener is optional; without it the "OPERATE" reply is still consumed and nothing is
     * called.
     */
    public void sendMatchCode(byte[] data, byte[] resultCode, BLEDeviceScanResult connectDevice, WriteResultListener<String> listener) {
        Intent intent = newRequestIntent();
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_OPERATE");
        intent.putExtra("KEY_ACTION", "VALUE_ACTION_SEND_MATCH_CODE");
        intent.putExtra("KEY_CODE", data);
        intent.putExtra("KEY_RESULT_CODE", resultCode);
        intent.putExtra("KEY_CONNECT_DEVICE", connectDevice);
        if (listener != null) {
            callbackMap.put(getCallbackKey(connectDevice, "VALUE_ACTION_SEND_MATCH_CODE"), listener);
        }
        application.sendBroadcast(intent);
    }

    /**
     * Same request shape as sendMatchCode, but it carries no code and uses its own key, so it does
     * not replace a pending match-code listener.
     */
    public void clearMatchCode(BLEDeviceScanResult connectDevice, WriteResultListener<String> listener) {
        Intent intent = newRequestIntent();
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_OPERATE");
        intent.putExtra("KEY_ACTION", "VALUE_ACTION_CLEAR_MATCH_CODE");
        intent.putExtra("KEY_CONNECT_DEVICE", connectDevice);
        if (listener != null) {
            callbackMap.put(getCallbackKey(connectDevice, "VALUE_ACTION_CLEAR_MATCH_CODE"), listener);
        }
        application.sendBroadcast(intent);
    }

    public void sendSportInfoData(SportInfoData sportInfoData, WriteResultListener<String> listener) {
        // Uses the cached device; when none is cached nothing is sent, the listener is never
        // stored and it is never called.
        BLEDeviceScanResult connectDevice = getLastConnectDevice();
        if (connectDevice != null) {
            Intent intent = newRequestIntent();
            intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_OPERATE");
            intent.putExtra("KEY_ACTION", "VALUE_ACTION_SEND_SPEED_DISTANCE");
            intent.putExtra("KEY_DATA", sportInfoData);
            intent.putExtra("KEY_CONNECT_DEVICE", connectDevice);
            if (listener != null) {
                callbackMap.put(getCallbackKey(connectDevice, "VALUE_ACTION_SEND_SPEED_DISTANCE"), listener);
            }
            application.sendBroadcast(intent);
        }
    }

    public void sendSportAction(SportAction sportAction, WriteResultListener<String> listener){
        // Same guard as sendSportInfoData: with no cached device the action is dropped silently.
        BLEDeviceScanResult connectDevice = getLastConnectDevice();
        if (connectDevice != null) {
            Intent intent = newRequestIntent();
            intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_OPERATE");
            intent.putExtra("KEY_ACTION", "VALUE_ACTION_SEND_SPORT_ACTION");
            intent.putExtra("KEY_DATA", sportAction);
            intent.putExtra("KEY_CONNECT_DEVICE", connectDevice);
            if (listener != null) {
                callbackMap.put(getCallbackKey(connectDevice, "VALUE_ACTION_SEND_SPORT_ACTION"), listener);
            }
            application.sendBroadcast(intent);
        }
    }

    /**
     * The version comes back as the data string of the listener's onWriteResult.
     */
    public void readOTAVersion(BLEDeviceScanResult connectDevice, WriteResultListener<String> listener) {
        Intent intent = newRequestIntent();
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_OPERATE");
        intent.putExtra("KEY_ACTION", "VALUE_ACTION_READ_OTA_VERSION");
        intent.putExtra("KEY_CONNECT_DEVICE", connectDevice);
        if (listener != null) {
            callbackMap.put(getCallbackKey(connectDevice, "VALUE_ACTION_READ_OTA_VERSION"), listener);
        }
        application.sendBroadcast(intent);
    }


    /**
     * Nothing is stored for the reply; the outcome comes as a "CONNECT" response to the connect
     * listeners and updates connectState.
     */
    public void connect(BLEDeviceScanResult device) {
        Intent intent = newRequestIntent();
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_CONNECT");

        intent.putExtra("KEY_CONNECT_DEVICE", device);

        application.sendBroadcast(intent);
    }

    public void disconnect(BLEDeviceScanResult device) {
        Intent intent = newRequestIntent();
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_DIS_CONNECT");

        intent.putExtra("KEY_CONNECT_DEVICE", device);

        application.sendBroadcast(intent);
    }

    /**
     * The answer arrives as a "CONNECT" response, the same path as a real connect.
     */
    public void syncConnectState(){
        Intent intent = newRequestIntent();
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_CONNECT_SYNC_STATE");

        application.sendBroadcast(intent);
    }

    /**
     * Progress for this sync comes back through the "CONNECT_SYNC_STARTED" and "CONNECT_PROGRESS"
     * responses.
     */
    public void startSyncDeviceData(BLEDeviceScanResult device) {
        Intent intent = newRequestIntent();
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_SYNC_DEVICE_DATA");
        intent.putExtra("KEY_CONNECT_DEVICE", device);
        application.sendBroadcast(intent);
    }


    public void startUISearch() {
        // Each of the three search methods resets the opener's request state before it sends its
        // request.
        BluetoothOpener.getInstance().resetRequestState();
        Intent intent = newRequestIntent();
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_UI_SEARCH");
        application.sendBroadcast(intent);
    }

    public void startBackgroundSearch() {
        BluetoothOpener.getInstance().resetRequestState();
        Intent intent = newRequestIntent();
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_BACKGROUND_SEARCH");
        application.sendBroadcast(intent);
    }

    public void stopSearch() {
        BluetoothOpener.getInstance().resetRequestState();
        Intent intent = newRequestIntent();
        intent.putExtra("ACTION_BLE_REQUEST_VALUE", "cn.zalvelio.www.ble.ACTION_BLE_STOP_AUTO_SEARCH");
        application.sendBroadcast(intent);
    }

    /**
     * The contains check in add means a listener added twice is still called once per event;
     * remove of an unknown listener does nothing.
     */
    private List<OnDeviceSearchListener> listenerList = Collections.synchronizedList(new ArrayList<OnDeviceSearchListener>());

    public void addOnDeviceSearchListener(OnDeviceSearchListener listener) {
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void removeOnDeviceSearchListener(OnDeviceSearchListener listener) {
        if (listenerList.contains(listener)) {
            listenerList.remove(listener);
        }
    }

    private void callbackSearch(int state, BLEDeviceScanResult device) {
        // Runs on the receiver's thread, going by index over the synchronized list.
        for (int i = 0; i < listenerList.size(); i++) {
            listenerList.get(i).onSearch(state, device);
        }
    }

    private void callbackError(int errorCode) {
        for (int i = 0; i < listenerList.size(); i++) {
            listenerList.get(i).onError(errorCode);
        }
    }

    /**
     * Gets every "CONNECT" response, failures included, with the same state value that is cached
     * in connectState.
     */
    private List<OnConnectListener> connectListenerList = Collections.synchronizedList(new ArrayList<OnConnectListener>());

    public void addOnConnectListener(OnConnectListener listener) {
        if (!connectListenerList.contains(listener)) {
            connectListenerList.add(listener);
        }
    }

    public void removeOnConnectListener(OnConnectListener listener) {
        if (connectListenerList.contains(listener)) {
            connectListenerList.remove(listener);
        }
    }


    /**
     * Called after connectState and lastConnectDevice are updated, so listeners can query them and
     * see the new values.
     */
    private void callbackConnect(int state, BLEDeviceScanResult device) {
        for (int i = 0; i < connectListenerList.size(); i++) {
            connectListenerList.get(i).onConnect(state, device);
        }
    }

    /**
     * Gets heart-rate objects; the plain value goes separately to HrManager.
     */
    private List<OnHeartRateMetaListener> hrListenerList = Collections.synchronizedList(new ArrayList<OnHeartRateMetaListener>());

    public void addOnHeartRateMetaListener(OnHeartRateMetaListener listener) {
        if (!hrListenerList.contains(listener)) {
            hrListenerList.add(listener);
        }
    }

    public void removeOnHeartRateMetaListener(OnHeartRateMetaListener listener) {
        if (hrListenerList.contains(listener)) {
            hrListenerList.remove(listener);
        }
    }


    private void callbackHeartRateMeta(HeartRateData heartRateData) {
        for (int i = 0; i < hrListenerList.size(); i++) {
            hrListenerList.get(i).onHeartRate(heartRateData);
        }
    }

    /**
     * Search states that the service sends in the search response as its int action value.
     */
    public interface OnDeviceSearchListener {
        int SEARCHING_READY = 0;
        int SEARCHING_PERFORM = 1;
        int SEARCHING_DONE = 2;
        int SEARCHING_CANCEL = 3;

        void onSearch(int state, BLEDeviceScanResult device);

        void onError(int errorCode);
    }

    /**
     * These values match connectState: 0 is what isConnect treats as connected.
     */
    public interface OnConnectListener {
        int DEVICE_CONNECT_FAIL = -1;
        int DEVICE_CONNECTED = 0;

        void onConnect(int state, BLEDeviceScanResult device);
    }

    public interface OnHeartRateMetaListener {
        void onHeartRate(HeartRateData data);
    }


    /**
     * Only one listener is held; a new set replaces the old one, and null turns notification off.
     */
    private OnServiceStartListener mOnServiceStartListener;

    public void setOnServiceStartListener(OnServiceStartListener l) {
        mOnServiceStartListener = l;
    }


    public interface OnServiceStartListener {
        void onServiceStarted();
    }


    /**
     * Receives both progress updates and the sync-started signal from the receiver.
     */
    private List<OnSyncProgressListener> mOnSyncProgressListeners = Collections.synchronizedList(new ArrayList<OnSyncProgressListener>());

    public void addOnSyncProgressListener(OnSyncProgressListener listener) {
        if (!mOnSyncProgressListeners.contains(listener)) {
            mOnSyncProgressListeners.add(listener);
        }
    }

    public void removeOnSyncProgressListener(OnSyncProgressListener listener) {
        if (mOnSyncProgressListeners.contains(listener)) {
            mOnSyncProgressListeners.remove(listener);
        }
    }

    public interface OnSyncProgressListener {
        void onProgress(BLEDeviceScanResult device, float progress);

        void onSyncStarted(BLEDeviceScanResult device);
    }


    private void callbackProgressChanged(BLEDeviceScanResult device, float progress) {
        // Progress of exactly 1 or any negative value ends syncing: 0.4 gives true, while 1.0 and
        // -1 give false.
        isSyncing = !(progress == 1f || progress < 0f);
        for (int i = 0; i < mOnSyncProgressListeners.size(); i++) {
            mOnSyncProgressListeners.get(i).onProgress(device, progress);
        }
    }

    private void callbackSynsStarted(BLEDeviceScanResult device) {
        // Set before the listeners run, so isSyncing already reads true inside onSyncStarted.
        isSyncing = true;
        for (int i = 0; i < mOnSyncProgressListeners.size(); i++) {
            mOnSyncProgressListeners.get(i).onSyncStarted(device);
        }
    }

    /**
     * Written only from the receiver's progress and sync-started callbacks; it stays false until
     * the first of them.
     */
    private boolean isSyncing = false;

    public boolean isSyncing() {
        return isSyncing;
    }


    /**
     * Gets one call for each "SPORT_ACTION" response.
     */
    private List<OnSportActionListener> mOnSportActionListeners = Collections.synchronizedList(new ArrayList<OnSportActionListener>());

    public void addOnSportActionListener(OnSportActionListener listener) {
        if (!mOnSportActionListeners.contains(listener)) {
            mOnSportActionListeners.add(listener);
        }
    }

    public void removeOnSportActionListener(OnSportActionListener listener) {
        if (mOnSportActionListeners.contains(listener)) {
            mOnSportActionListeners.remove(listener);
        }
    }

    public interface OnSportActionListener {
        void onAction(int key);
    }


    private void callbackSportAction(SportAction sportAction) {
        for (int i = 0; i < mOnSportActionListeners.size(); i++) {
            mOnSportActionListeners.get(i).onAction(sportAction.getAction());
        }
    }


}
