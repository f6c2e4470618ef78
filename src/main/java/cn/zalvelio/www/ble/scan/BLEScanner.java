/*
 * Runs repeated BLE scans filtered by known service UUIDs and turns each sighting into a named
 * scan result for a listener. All timing runs through two main-looper handlers: scanHandler drives
 * scan rounds, restarts and a no-device timeout, while resultHandler moves each sighting from the
 * scan callback into checkDevice and then processDevice. Devices whose name cannot be built from
 * the advertisement are queued in pendingResults for the background ConnectThread, which connects
 * through GetTypeConnector, caches the type it reads and reports it. Screen broadcasts limit
 * scanning while the screen is off. Listener callbacks are posted on the main looper.
 */
package cn.zalvelio.www.ble.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.callback.BLEScanListener;
import cn.zalvelio.www.ble.connect.GetTypeConnector;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ble.device.GattUuids;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.sportwatch.ble.util.BleLog;
import com.cyrorio.lib.base.utils.EZLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BLEScanner {

    private Context context;
    private BLEScanListener listener;

    /**
     * Posts listener callbacks onto the main looper, so the listener is called there even when
     * ConnectThread reports a result.
     */
    private Handler callbackHandler;
    /**
     * Message codes: 1 schedule unless the manager is ready, 2 start, 3 stop then reschedule after
     * 1 s, 4 stop, 5 scan time limit, 6 no-device timeout, 7 schedule.
     */
    private Handler scanHandler;
    /**
     * Message codes: 0 scan-start follow-up, 1 one sighting with the device in obj and the rssi in
     * arg1.
     */
    private Handler resultHandler;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Created on the first startScan and then reused, so stopScan passes the same instance the
     * scan was started with.
     */
    private ScanCallback scanCallback;
    private ConnectThread connectThread;

    /**
     * Registered by the constructor; destroy unregisters it and sets it to null so it is not
     * unregistered twice.
     */
    private BroadcastReceiver screenReceiver;

    // last scan start time for signal strength threshold bypass
    private long lastScanStartTime = 0;
    // scan retry count, capped at 10
    private int backoffCount = 1;
    // device timeout count
    private int noDeviceTimeoutCount = 0;

    /**
     * Devices seen in the current round; cleared at each startScan and only added to afterwards.
     */
    private List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
    /**
     * Results whose type ConnectThread has read, keyed by address; entries are added there and not
     * removed by this class.
     */
    private Map<String, BLEDeviceScanResult> scanResultsByAddress = new HashMap<String, BLEDeviceScanResult>();
    private List<ScanFilter> scanFilters = new ArrayList<>();
    /**
     * Set by the screen receiver; with scanRounds it decides whether startScan and the scan time
     * limit may start another round.
     */
    private boolean screenOn = true;
    /**
     * Queue shared by the main thread and ConnectThread; every access synchronizes on the list
     * itself.
     */
    private LinkedList<BLEDeviceScanResult> pendingResults = new LinkedList<BLEDeviceScanResult>();
    /**
     * True from startScan until stopScan; scan callbacks drop results while it is false, so late
     * batches after a stop are ignored.
     */
    private boolean scanning = false;
    // scans started since last reset
    private int scanRounds = 0;
    // thread run
    private boolean running = true;

    /**
     * Builds both handlers before registering the receiver, since screen broadcasts post to
     * scanHandler, and starts ConnectThread, which waits until a device is queued.
     */
    @SuppressLint("HandlerLeak")
    public BLEScanner(Context context) {
        this.context = context;
        callbackHandler = new Handler(context.getMainLooper());

        scanHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // schedule scan unless the manager is already ready
                    case 1: {
                        // When BLEManager.getInstance().isCurrentReady() is true, no scan is
                        // scheduled and the cycle stops here until another message or restartScan
                        // resumes it.
                        if (BLEManager.getInstance().isCurrentReady()) break;
                        scheduleScan();
                        break;
                    }

                    // start scan
                    case 2: {
                        startScan();
                        break;
                    }

                    // restart scan
                    case 3: {
                        // Stopping first clears scanning, so the startScan that message 7 leads to
                        // is not skipped by its scanning guard.
                        stopScan();
                        sendEmptyMessageDelayed(7, 1000);
                        break;
                    }

                    // schedule start scan
                    case 7: {
                        scheduleScan();
                        break;
                    }

                    // screen off stop scan
                    case 4: {
                        stopScan();
                        break;
                    }
                    // total scan time limit stop scan
                    case 5: {
                        stopScan();

                        // screen off not schedule scan
                        if (!screenOn && scanRounds >= (1)) break;

                        // bump retry count and check again
                        backoffCount++;
                        backoffCount = Math.min(10, backoffCount);
                        // The next round is requested after a fixed 1 s through message 1, so it
                        // is skipped when the manager is ready; backoffCount only counts up and
                        // stops at 10.
                        sendEmptyMessageDelayed(1, 1000);
                        break;
                    }

                    // device timeout check
                    case 6: {
                        EZLog.d("BLEScanner SCAN_NO_DEVICE_TIMEOUT .... noDeviceTimeoutCount :" + noDeviceTimeoutCount);
                        // restartScan arms this with the count at 0; timeouts at 7, 14 and 21 s
                        // each send a restart, and the count reaches 2 after the second, so at
                        // most three restarts follow unless a scan result removes message 6 first.
                        sendEmptyMessage(3);
                        if (noDeviceTimeoutCount < 2) {
                            noDeviceTimeoutCount++;
                            sendEmptyMessageDelayed(6, 7 * 1000);
                        }
                        break;
                    }
                }
            }

        };

        resultHandler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // notify scan start, search already connected device
                    case 0: {
                        // Set 500 ms after startScan; processDevice measures its 15 s low-signal
                        // bypass from this time.
                        lastScanStartTime = System.currentTimeMillis();
                        // Connected devices may not advertise, so they are found here and fed in
                        // as sightings of their own.
                        searchConnectedDevices();
                        break;
                    }

                    // check device
                    case 1: {
                        try {

                            BluetoothDevice device = (BluetoothDevice) msg.obj;
                            int rssi = msg.arg1;
                            EZLog.e("BluetoothLESearcher", "ScanCallback onScanResult search :" + device.getName() + ",rssi :" + rssi + ",device :" + device.getAddress());
                            // arg1 carries the rssi for scan sightings and the fixed 20 for
                            // connected devices.
                            checkDevice(device, msg.arg1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        };

        registerScreenReceiver();

        // One filter per service UUID; a result is reported when it matches any filter in the
        // list.
        for (int i = 0; i < GattUuids.serviceUuids.size(); i++) {
            ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(GattUuids.serviceUuids.get(i))).build();
            scanFilters.add(scanFilter);
        }
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        connectThread = new ConnectThread();
        connectThread.start();
    }

    /**
     * Posts to the main looper; the listener is read when the post runs, so a listener set in
     * between receives it.
     */
    private void notifyScanError(int errorCode) {
        callbackHandler.post(() -> {
            if (listener != null) {
                listener.onScanFailed(errorCode);
            }
        });
    }

    /**
     * State 0 announces a scan start with a null result; state 1 reports a device.
     */
    private void notifyResult(int state, BLEDeviceScanResult bleDeviceScanResult) {
        if (bleDeviceScanResult != null) {
            EZLog.d("BluetoothLESearcher", "callbackSearch :" + bleDeviceScanResult.getName() + ",device :" + bleDeviceScanResult.getDevice().getAddress());
        }
        callbackHandler.post(() -> {
            if (listener != null) {
                listener.onScanResult(state, bleDeviceScanResult);
            }
        });
    }

    /**
     * Devices with an empty name or address are dropped before any processing.
     */
    private void checkDevice(BluetoothDevice device, int rssi) {
        if (device == null)
            return;
        String deviceAddress = device.getAddress();
        String deviceName = device.getName();
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceAddress)) {
            return;
        }
        EZLog.d("BluetoothLESearcher", "checkDevice deviceName:" + deviceName + " , deviceAddress:" + deviceAddress);
        EZLog.d("BluetoothLESearcher", foundDevices.toString());
        // Compared with equals, so a device seen again in the same round is listed only once but
        // still processed again.
        if (!foundDevices.contains(device)) {
            foundDevices.add(device);
        }
        processDevice(device, rssi);
    }

    /**
     * Removes every scanHandler message, including the scan time limit 5 and the no-device timeout
     * 6.
     */
    private void cancelPendingMessages() {

        scanHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Gathers LE devices connected over GATT plus bonded LE devices that report themselves
     * connected, then posts each as a sighting.
     */
    private void searchConnectedDevices() {

        List<BluetoothDevice> connected = new ArrayList<BluetoothDevice>();
        List<BluetoothDevice> connectGatt = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        for (BluetoothDevice dev : connectGatt) {
            if (dev != null && dev.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                connected.add(dev);
            }
        }

        // also pick up bonded devices that are currently connected
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Set<BluetoothDevice> bondedSet = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice bondedDevice : bondedSet) {
                Method method;
                try {
                    // isConnected is a hidden BluetoothDevice method, reached by reflection; a
                    // failure is caught per device, so it skips only that device.
                    method = BluetoothDevice.class.getDeclaredMethod("isConnected");
                    method.setAccessible(true);
                    boolean invoke = (boolean) method.invoke(bondedDevice);
                    if (invoke) {
                        if (bondedDevice != null && bondedDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE && !containsDevice(connected, bondedDevice)) {
                            connected.add(bondedDevice);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The rssi of 20 is above the -70 threshold, so connected devices pass the signal check in
        // processDevice at once.
        for (int i = 0; i < connected.size(); i++) {

            BluetoothDevice device = connected.get(i);

            // connected devices are reported with a fixed rssi of 20
            resultHandler.obtainMessage(1, 20, 20, device).sendToTarget();
            EZLog.e("BluetoothLESearcher", "search getConnectedDevice device :" + device.getName() + ",address :" + device.getAddress());
        }
    }

    /**
     * Matches by address; when the bonded device has an empty name it returns false without
     * checking, so that device is added.
     */
    private boolean containsDevice(List<BluetoothDevice> connected, BluetoothDevice bondedDevice) {
        if (bondedDevice != null && !TextUtils.isEmpty(bondedDevice.getName())) {
            for (int i = 0; i < connected.size(); i++) {
                if (connected.get(i).getAddress().equals(bondedDevice.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    // scan device
    private void scheduleScan() {

        // check bluetooth status; the no-device timeout (message 6) stays queued
        scanHandler.removeMessages(1);
        scanHandler.removeMessages(2);
        scanHandler.removeMessages(3);
        scanHandler.removeMessages(4);
        scanHandler.removeMessages(5);
        scanHandler.removeMessages(7);
        // With Bluetooth off nothing is queued, so scanning resumes only when a later message or
        // restartScan calls this again.
        if (!isBluetoothEnabled()) return;

        // just send message avoid multiple scan alive
        scanHandler.sendEmptyMessage(2);
    }

    /**
     * Dropping queued result messages keeps sightings from a stopped round out of checkDevice;
     * exceptions from the scanner are swallowed.
     */
    private void stopScan() {
        scanning = false;
        try {
            resultHandler.removeMessages(0);
            resultHandler.removeMessages(1);
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the screen off, only one round may start after scanRounds was last reset; a second call
     * while scanning returns without a new scan.
     */
    private void startScan() {
        // check status allowed scan
        if (!screenOn && scanRounds >= (1)) return;

        // scanning need release signal message
        if (scanning) return;

        scanning = true;

        // Pending lookups from the previous round are dropped; a lookup ConnectThread already took
        // keeps running.
        synchronized (pendingResults) {
            pendingResults.clear();
        }
        foundDevices.clear();

        UserCacheManager.getInstance().ensureUserLoaded();

        // notify scan start
        notifyResult(0, null);

        // set result callback
        if (scanCallback == null) {
            scanCallback = new ScanCallback() {

                @Override
                public void onBatchScanResults(List<ScanResult> res) {

                    super.onBatchScanResults(res);

                    for (int i = 0; i < res.size(); i++) {

                        // need judge current scan status avoid delay msg post
                        if (!scanning) return;
                        ScanResult result = res.get(i);
                        BluetoothDevice device = result.getDevice();
                        if (device != null) {
                            // Any sighting cancels the no-device timeout armed by restartScan.
                            scanHandler.removeMessages(6);
                            resultHandler.obtainMessage(1, result.getRssi(), result.getRssi(), device).sendToTarget();
                        }
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    EZLog.e("BluetoothLESearcher", "ScanCallback onScanFailed errorCode :" + errorCode);
                    // Clears all pending scan messages and asks for a new round through message 1.
                    checkBluetoothState();
                    notifyScanError(errorCode);
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    // need judge current scan status avoid delay msg post
                    if (!scanning) return;
                    BluetoothDevice device = result.getDevice();
                    if (device != null) {
                        scanHandler.removeMessages(6);
                        resultHandler.obtainMessage(1, result.getRssi(), result.getRssi(), device).sendToTarget();
                    }
                }
            };
        }

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();

        // Low latency with a 500 ms report delay makes the scanner deliver results in batches
        // through onBatchScanResults; hardware batching is off.
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(500)
                .setUseHardwareBatchingIfSupported(false)
                .build();

        scanner.startScan(scanFilters, settings, scanCallback);

        // Each round lasts at most 20 s; message 5 then stops it and, unless the screen is off
        // after a round, asks for the next round 1 s later.
        scanHandler.sendEmptyMessageDelayed(5, 20000L);
        resultHandler.sendEmptyMessageDelayed(0, 500);

        // Counted after a successful start; the screen-off checks compare against it.
        scanRounds++;
    }

    private void registerScreenReceiver() {
        // screen receiver
        screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Screen off cancels a pending schedule; with more than one round since the last
                // reset the running scan stops now, otherwise it runs to its time limit, which
                // then schedules no further round.
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    screenOn = false;
                    scanHandler.removeMessages(1);
                    if (scanRounds > 1) {
                        scanHandler.removeMessages(4);
                        scanHandler.sendEmptyMessage(4);
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // Screen on resets the round count and brings the time limit forward to 3 s,
                    // so the current round ends soon and a fresh one starts.
                    screenOn = true;
                    scanRounds = 0;
                    scanHandler.removeMessages(5);
                    scanHandler.sendEmptyMessageDelayed(5, 3000);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, filter);
    }

    /**
     * Used after a scan failure to drop all timers and retry through the ready check of message 1.
     */
    private void checkBluetoothState() {
        cancelPendingMessages();
        scanHandler.sendEmptyMessage(1);
    }

    /**
     * Chooses among three paths: an address with a cached type is reported again, an unnamed
     * device is queued for a type lookup, and any other device gets a name built from its
     * advertised name and is reported if it passes the checks.
     */
    private void processDevice(BluetoothDevice device, int rssi) {
        String address = device.getAddress();
        String deviceName1 = device.getName();
        EZLog.e("EzonWatchUtils.isEzonUnNameDevice(device) = " + EzonWatchUtils.isEzonUnnamedDevice(device));
        // The cached result is reported as stored; the new rssi is not written into it.
        if (scanResultsByAddress.get(address) != null) {
            notifyResult(1, scanResultsByAddress.get(address));
        } else if (EzonWatchUtils.isEzonUnnamedDevice(device)) {
            boolean hasName = false;
            // Only the queue is checked, so a device whose lookup already ran without a type can
            // be queued again when seen again.
            synchronized (pendingResults) {
                for (int i = 0; i < pendingResults.size(); i++) {
                    if (pendingResults.get(i).getDevice().getAddress().equals(address)) {
                        hasName = true;
                        break;
                    }
                }
            }
            if (!hasName) {
                BLEDeviceScanResult bleDeviceScanResult = new BLEDeviceScanResult();
                bleDeviceScanResult.setDevice(device);
                bleDeviceScanResult.setRssi(rssi);
                synchronized (pendingResults) {
                    pendingResults.add(bleDeviceScanResult);
                }
                // Wakes ConnectThread if it is waiting on its lock.
                connectThread.signalResult();
            }
        } else {
            BLEDeviceScanResult bleDeviceScanResult = new BLEDeviceScanResult();

            String name;
            EZLog.e("BLEScaner call :" + deviceName1 + " , isEzonWatch  : " + EzonWatchUtils.isEzonWatchDevice(device));
            // For a watch the name is normalized and may get the MAC without colons appended, e.g.
            // AA:BB:CC:DD:EE:FF becomes _AABBCCDDEEFF; any other name becomes HrDevice_ plus the
            // name without spaces or underscores, e.g. HR Band_1 gives HrDevice_HRBand1.
            if (EzonWatchUtils.isEzonWatchDevice(device)) {
                name = EzonWatchUtils.normalizeDeviceName(deviceName1);
                if (EzonWatchUtils.needsMacInName(name)) {
                    name = name + "_" + device.getAddress().replace(":","");
                }
            } else {
                name = "HrDevice_" + deviceName1.replace(" ", "").replace("_", "");
            }

            // Built names that fail this check are dropped without a report.
            if (EzonWatchUtils.isEzonWatchName(name, device.getAddress().replace(":", ""))) {
                bleDeviceScanResult.setName(name);
                bleDeviceScanResult.setRssi(rssi);
                bleDeviceScanResult.setDevice(device);
                // Example: an unknown device at rssi -80 seen 5 s after lastScanStartTime is not
                // reported, the same sighting at 16 s is, and one at -65 is reported at once.
                long currentTimeMillis = System.currentTimeMillis();

                // report known devices, strong signals, or any device once 15s have passed since scan start
                if (DevicesManager.getInstance().hasDevice(bleDeviceScanResult.getUUid(), bleDeviceScanResult.getType())
                        || bleDeviceScanResult.getRssi() > -70 || currentTimeMillis-lastScanStartTime >= 15000) {
                    notifyResult(1, bleDeviceScanResult);
                }
            }
        }
    }

    /**
     * Unregisters the receiver, drops queued sightings and lookups, and ends ConnectThread by
     * clearing running and interrupting its wait.
     */
    public void destroy() {
        if (screenReceiver != null && context != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        resultHandler.removeMessages(0);
        resultHandler.removeMessages(1);
        synchronized (pendingResults) {
            pendingResults.clear();
        }
        running = false;
        try {
            if (connectThread != null) {
                connectThread.interrupt();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the adapter taken from BluetoothManager in the constructor.
     */
    protected boolean isBluetoothEnabled() {
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
    }

    public void restartScan(boolean onlyInScreenOn, boolean reSetScanRounds, String from) {

        // Returns without any change only when onlyInScreenOn and reSetScanRounds are both false
        // and the screen is off.
        if (!onlyInScreenOn && !screenOn && !reSetScanRounds) {
            BleLog.innerInfo("** tmz  restarScan  return **");
            return;
        }

        cancelPendingMessages();
        // Clears all timers, resets the backoff count and, if asked, the round count, so a restart
        // with reSetScanRounds allows one round even with the screen off.
        backoffCount = 1;
        if (reSetScanRounds) {
            scanRounds = 0;
        }
        BleLog.innerInfo("** tmz  restarScan  REAL_SCAN_RE_START **");
        // Message 3 stops the scan and schedules a new one after 1 s.
        scanHandler.sendEmptyMessage(3);
        noDeviceTimeoutCount = 0;
        // Arms the no-device timeout from a zero count; results arriving within 7 s cancel it.
        scanHandler.sendEmptyMessageDelayed(6, 7000L);

    }

    public void setListener(BLEScanListener listener) {
        this.listener = listener;
    }

    /**
     * Removing all messages first also removes the time limit 5, so no next round gets scheduled
     * after this stop.
     */
    public void stopScanning() {
        cancelPendingMessages();
        scanHandler.sendEmptyMessage(4);
    }

    /**
     * Single worker that takes queued devices one at a time, connects to read a type, and waits on
     * lock until the connector's callback signals.
     */
    private class ConnectThread extends Thread {
        private final Object lock = new Object();
        private String type;

        /**
         * An interrupt is caught here, so the run loop goes on and ends only once running is
         * false.
         */
        private void waitForResult() {
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void signalResult() {
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void run() {
            // Polls under the queue lock, then connects outside it, so the main thread can keep
            // queueing while a lookup runs.
            while (running) {
                EZLog.e("BluetoothLESearcher", "ConnectThread run .... size:" + pendingResults.size());
                BLEDeviceScanResult scanResult;
                synchronized (pendingResults) {
                    scanResult = pendingResults.pollFirst();
                }
                if (scanResult != null) {
                    EZLog.e("BluetoothLESearcher", "device:" + scanResult.getDevice().getAddress());
                    // Reset per device so a failed lookup does not reuse the previous device's
                    // type.
                    type = null;
                    GetTypeConnector connector = new GetTypeConnector(context, scanResult);
                    // State 1 carries the type read from the device; every callback signals the
                    // lock so the wait below ends.
                    connector.setTypeCallback((state, t) -> {
                        signalResult();
                        if (state == 1) {
                            type = t;
                        }
                    });
                    connector.startConnect();
                    waitForResult();
                    connector.release();
                    EZLog.e("BluetoothLESearcher", "before  type :" + type);
                    // Only a non-empty type is cached and reported; later sightings of that
                    // address then take the cached path in processDevice without connecting.
                    if (!TextUtils.isEmpty(type)) {
                        scanResult.setName(type);
                        scanResultsByAddress.put(scanResult.getDevice().getAddress(), scanResult);
                        notifyResult(1, scanResult);
                    }
                    EZLog.e("BluetoothLESearcher", " type:" + type);
                } else {
                    waitForResult();
                }
            }
        }
    }
}
