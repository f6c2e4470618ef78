// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the names and
// members the program calls. Names are those the program uses (some minified).
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.i.j.c_2;
import com.inuker.bluetooth.library.i.j.f_2;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.i.b_2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide client behind every BluetoothClient: one BluetoothGatt per device, its GATT
 * operations run one at a time, results handed back on the main thread.
 */
public class a_2 {
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;
    /** Connect status given to the status listeners. */
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static a_2 instance;

    /**
     * A device that answers in place of a radio one (e.g. the stand-in watch,
     * stubs/cn/zalvelio/www/stub/watch): searches report it, connect/notify/write to its address go
     * to it instead of BluetoothGatt.
     */
    public interface InRange {
        String getAddress();

        int getRssi();

        byte[] getScanRecord();

        /** The GATT services it offers once connected. */
        List<android.bluetooth.BluetoothGattService> getServices();

        /** A value the phone wrote; the device answers through notifier. */
        void onWrite(UUID service, UUID character, byte[] value, Notifier notifier);
    }

    /** Sends a notification from an InRange device to the phone. */
    public interface Notifier {
        void notify(UUID service, UUID character, byte[] value);
    }

    private static final Map<String, InRange> inRange = new ConcurrentHashMap<>();
    /** Addresses of InRange devices currently connected, with their notify responses. */
    private final Map<String, Map<String, c_2>> linked = new ConcurrentHashMap<>();

    /** Places a device in range: from now on searches find it and it can be connected. */
    public static void placeInRange(InRange device) {
        inRange.put(device.getAddress(), device);
    }

    /** Takes a device out of range (a connection to it is dropped). */
    public static void removeFromRange(String mac) {
        inRange.remove(mac);
        if (instance != null) {
            instance.unlink(mac);
        }
    }

    private void unlink(String mac) {
        if (linked.remove(mac) != null) {
            notifyStatus(mac, STATUS_DISCONNECTED);
        }
    }

    private void reportInRange(BluetoothAdapter adapter, b_2 response) {
        if (adapter == null) {
            return;
        }
        for (InRange device : inRange.values()) {
            SearchResult found = new SearchResult(adapter.getRemoteDevice(device.getAddress()), device.getRssi(), device.getScanRecord());
            main.post(() -> response.a(found));
        }
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, List<com.inuker.bluetooth.library.i.h.a_2>> statusListeners = new HashMap<>();
    private ScanCallback scanCallback;
    private b_2 searchResponse;

    private a_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized a_2 B(Context context) {
        if (instance == null) {
            instance = new a_2(context);
        }
        return instance;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    // ---- connect status listeners

    public synchronized void b(String mac, com.inuker.bluetooth.library.i.h.a_2 listener) {
        List<com.inuker.bluetooth.library.i.h.a_2> list = statusListeners.get(mac);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            statusListeners.put(mac, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void c(String mac, com.inuker.bluetooth.library.i.h.a_2 listener) {
        List<com.inuker.bluetooth.library.i.h.a_2> list = statusListeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    private void notifyStatus(final String mac, final int status) {
        final List<com.inuker.bluetooth.library.i.h.a_2> list;
        synchronized (this) {
            List<com.inuker.bluetooth.library.i.h.a_2> l = statusListeners.get(mac);
            list = l == null ? new ArrayList<>() : new ArrayList<>(l);
        }
        main.post(() -> {
            for (com.inuker.bluetooth.library.i.h.a_2 listener : list) {
                listener.onConnectStatus(mac, status);
            }
        });
    }

    // ---- connection

    public int getConnectStatus(String mac) {
        if (mac != null && linked.containsKey(mac)) {
            return BluetoothProfile.STATE_CONNECTED;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = adapter();
        if (manager == null || adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        Device device;
        synchronized (this) {
            device = devices.get(mac);
        }
        if (device != null && device.connected) {
            return BluetoothProfile.STATE_CONNECTED;
        }
        return manager.getConnectionState(adapter.getRemoteDevice(mac), BluetoothProfile.GATT);
    }

    public void connect(String mac, BleConnectOptions options, com.inuker.bluetooth.library.i.j.a_2 response) {
        InRange standIn = mac == null ? null : inRange.get(mac);
        if (standIn != null) {
            // For an InRange address the options argument is ignored: no connect timeout, retry or
            // service discovery runs, and success with that device's services is posted on the
            // next main-loop turn. The library applies BleConnectOptions to every connection it
            // makes.
            main.post(() -> {
                if (!linked.containsKey(mac)) {
                    linked.put(mac, new ConcurrentHashMap<>());
                    notifyStatus(mac, STATUS_CONNECTED);
                }
                response.a(SUCCESS, new BleGattProfile(standIn.getServices()));
            });
            return;
        }
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            main.post(() -> response.a(FAILED, null));
            return;
        }
        Device device;
        synchronized (this) {
            device = devices.get(mac);
            if (device == null) {
                device = new Device(adapter.getRemoteDevice(mac));
                devices.put(mac, device);
            }
        }
        device.connect(options, response);
    }

    public void disconnect(String mac) {
        unlink(mac);
        Device device;
        synchronized (this) {
            device = devices.remove(mac);
        }
        if (device != null) {
            device.close();
        }
    }

    public void disconnectAll() {
        for (String mac : new ArrayList<>(linked.keySet())) {
            unlink(mac);
        }
        List<Device> all;
        synchronized (this) {
            all = new ArrayList<>(devices.values());
            devices.clear();
        }
        for (Device device : all) {
            device.close();
        }
    }

    private Device connected(String mac) {
        synchronized (this) {
            Device device = devices.get(mac);
            return device != null && device.gatt != null ? device : null;
        }
    }

    // ---- notify and write

    public void notify(String mac, UUID service, UUID character, c_2 response) {
        Map<String, c_2> standInNotify = mac == null ? null : linked.get(mac);
        if (standInNotify != null) {
            // For a linked InRange device the service and characteristic are never looked up, so
            // enabling notify always reports SUCCESS. The library reports a failure for a
            // characteristic the device does not have.
            standInNotify.put(key(service, character), response);
            main.post(() -> response.a(SUCCESS));
            return;
        }
        Device device = connected(mac);
        if (device == null) {
            main.post(() -> response.a(FAILED));
            return;
        }
        device.enqueue(new Op() {
            @Override
            boolean start(BluetoothGatt gatt) {
                BluetoothGattCharacteristic ch = device.characteristic(service, character);
                if (ch == null || !gatt.setCharacteristicNotification(ch, true)) {
                    return false;
                }
                device.notifyResponses.put(key(service, character), response);
                BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
                if (descriptor == null) {
                    finish(SUCCESS);
                    return true;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(descriptor);
            }

            @Override
            void done(int code) {
                main.post(() -> response.a(code));
            }
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value, f_2 response) {
        Map<String, c_2> standInNotify = mac == null ? null : linked.get(mac);
        // For a linked InRange device the characteristic is not checked either. SUCCESS is posted
        // before the device's onWrite runs, and it depends only on the device still being in
        // range. The library reports a failure for a write to a characteristic the device lacks.
        if (standInNotify != null) {
            InRange standIn = inRange.get(mac);
            byte[] written = value.clone();
            main.post(() -> {
                if (response != null) {
                    response.onResponse(standIn != null ? SUCCESS : FAILED);
                }
                if (standIn != null) {
                    standIn.onWrite(service, character, written, (s, c, v) -> main.post(() -> {
                        c_2 r = standInNotify.get(key(s, c));
                        if (r != null && linked.get(mac) == standInNotify) {
                            r.b(s, c, v);
                        }
                    }));
                }
            });
            return;
        }
        Device device = connected(mac);
        if (device == null) {
            if (response != null) {
                main.post(() -> response.onResponse(FAILED));
            }
            return;
        }
        device.enqueue(new Op() {
            @Override
            boolean start(BluetoothGatt gatt) {
                BluetoothGattCharacteristic ch = device.characteristic(service, character);
                if (ch == null) {
                    return false;
                }
                ch.setValue(value);
                return gatt.writeCharacteristic(ch);
            }

            @Override
            void done(int code) {
                if (response != null) {
                    main.post(() -> response.onResponse(code));
                }
            }
        });
    }

    private static String key(UUID service, UUID character) {
        return service + "/" + character;
    }

    // ---- search

    public void search(SearchRequest request, b_2 response) {
        BluetoothAdapter adapter = adapter();
        final BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        stopSearch();
        if (scanner == null) {
            main.post(response::b);
            reportInRange(adapter, response);
            main.post(response::c);
            return;
        }
        searchResponse = response;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] record = result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes();
                SearchResult found = new SearchResult(result.getDevice(), result.getRssi(), record);
                main.post(() -> response.a(found));
            }
        };
        response.b();
        reportInRange(adapter, response);
        runSearch(scanner, scanCallback, request, request.times);
    }

    private void runSearch(BluetoothLeScanner scanner, ScanCallback callback, SearchRequest request, int remaining) {
        scanner.startScan(callback);
        main.postDelayed(() -> {
            if (scanCallback != callback) {
                return;
            }
            scanner.stopScan(callback);
            if (remaining > 1) {
                runSearch(scanner, callback, request, remaining - 1);
            } else {
                scanCallback = null;
                b_2 r = searchResponse;
                searchResponse = null;
                if (r != null) {
                    r.c();
                }
            }
        }, request.duration);
    }

    /** Cancels a running search; its response gets d(). */
    public void stopSearch() {
        ScanCallback callback = scanCallback;
        b_2 response = searchResponse;
        scanCallback = null;
        searchResponse = null;
        if (callback != null) {
            BluetoothAdapter adapter = adapter();
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(callback);
            }
            if (response != null) {
                main.post(response::d);
            }
        }
    }

    // ---- one device

    /** A GATT operation: start returns false when it cannot be issued; finish ends it. */
    private abstract static class Op {
        Device device;

        abstract boolean start(BluetoothGatt gatt);

        abstract void done(int code);

        void finish(int code) {
            device.finish(this, code);
        }
    }

    private final class Device extends BluetoothGattCallback {
        final BluetoothDevice bluetoothDevice;
        final Map<String, c_2> notifyResponses = new HashMap<>();
        final ArrayDeque<Op> queue = new ArrayDeque<>();
        BluetoothGatt gatt;
        volatile boolean connected;
        Op current;
        BleConnectOptions options;
        com.inuker.bluetooth.library.i.j.a_2 connectResponse;
        int connectTries;
        int discoverTries;
        Runnable timeout;

        Device(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
        }

        void connect(BleConnectOptions options, com.inuker.bluetooth.library.i.j.a_2 response) {
            main.post(() -> {
                if (connected && gatt != null) {
                    response.a(SUCCESS, new BleGattProfile(gatt.getServices()));
                    return;
                }
                this.options = options;
                this.connectResponse = response;
                this.connectTries = 0;
                this.discoverTries = 0;
                tryConnect();
            });
        }

        private void tryConnect() {
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            connectTries++;
            gatt = bluetoothDevice.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            arm(options.connectTimeout, this::connectFailed);
        }

        private void arm(int ms, Runnable onTimeout) {
            disarm();
            timeout = onTimeout;
            main.postDelayed(onTimeout, ms);
        }

        private void disarm() {
            if (timeout != null) {
                main.removeCallbacks(timeout);
                timeout = null;
            }
        }

        private void connectFailed() {
            disarm();
            if (connectResponse == null) {
                return;
            }
            if (connectTries <= options.connectRetry) {
                tryConnect();
            } else {
                endConnect(FAILED);
            }
        }

        private void discoverFailed() {
            disarm();
            if (connectResponse == null || gatt == null) {
                return;
            }
            if (discoverTries <= options.serviceDiscoverRetry) {
                discover();
            } else {
                endConnect(FAILED);
            }
        }

        private void discover() {
            discoverTries++;
            if (!gatt.discoverServices()) {
                main.post(this::discoverFailed);
                return;
            }
            arm(options.serviceDiscoverTimeout, this::discoverFailed);
        }

        private void endConnect(int code) {
            disarm();
            com.inuker.bluetooth.library.i.j.a_2 response = connectResponse;
            connectResponse = null;
            if (code != SUCCESS) {
                close();
            }
            if (response != null) {
                response.a(code, code == SUCCESS ? new BleGattProfile(gatt.getServices()) : null);
            }
        }

        void close() {
            main.post(() -> {
                disarm();
                boolean wasConnected = connected;
                connected = false;
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                    gatt = null;
                }
                failQueue();
                if (wasConnected) {
                    notifyStatus(bluetoothDevice.getAddress(), STATUS_DISCONNECTED);
                }
            });
        }

        BluetoothGattCharacteristic characteristic(UUID service, UUID character) {
            if (gatt == null || gatt.getService(service) == null) {
                return null;
            }
            return gatt.getService(service).getCharacteristic(character);
        }

        void enqueue(Op op) {
            op.device = this;
            main.post(() -> {
                queue.add(op);
                next();
            });
        }

        private void next() {
            if (current != null || queue.isEmpty()) {
                return;
            }
            Op op = queue.poll();
            current = op;
            if (gatt == null || !op.start(gatt)) {
                finish(op, FAILED);
            }
        }

        void finish(Op op, int code) {
            main.post(() -> {
                if (current != op) {
                    return;
                }
                current = null;
                op.done(code);
                next();
            });
        }

        private void failQueue() {
            if (current != null) {
                Op op = current;
                current = null;
                op.done(FAILED);
            }
            while (!queue.isEmpty()) {
                queue.poll().done(FAILED);
            }
        }

        // ---- BluetoothGattCallback (binder threads; all state is touched on the main thread)

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (g != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    notifyStatus(bluetoothDevice.getAddress(), STATUS_CONNECTED);
                    if (connectResponse != null) {
                        discover();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    boolean wasConnected = connected;
                    connected = false;
                    if (connectResponse != null) {
                        connectFailed();
                    } else {
                        failQueue();
                        gatt.close();
                        gatt = null;
                    }
                    if (wasConnected) {
                        notifyStatus(bluetoothDevice.getAddress(), STATUS_DISCONNECTED);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (g != gatt || connectResponse == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    endConnect(SUCCESS);
                } else {
                    discoverFailed();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            Op op = current;
            if (op != null) {
                op.finish(status == BluetoothGatt.GATT_SUCCESS ? SUCCESS : FAILED);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            Op op = current;
            if (op != null) {
                op.finish(status == BluetoothGatt.GATT_SUCCESS ? SUCCESS : FAILED);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue();
            final UUID service = characteristic.getService().getUuid();
            final UUID character = characteristic.getUuid();
            main.post(() -> {
                c_2 response = notifyResponses.get(key(service, character));
                if (response != null) {
                    response.b(service, character, value);
                }
            });
        }
    }
}
