/*
 * Keeps one RxAndroidBle connection at a time and a small state machine (DISCONNECTED, CONNECTING,
 * CONNECTED, DISCONNECTING), whose changes go first to the subclass hook and then to observers.
 * connect builds a chain that stores the RxBleConnection, enables notifications, marks the link
 * connected once they are set up, and passes every notification to onBytesReceived. write uses the
 * stored connection from the caller's thread and blocks on each chunk. A link error clears the
 * connection, publishes a ConnectionError and moves the state to DISCONNECTED.
 */
package com.garmetor.wristband2.internal.connection;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.bean.ConnectionError;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.utils.WristbandLog;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;

import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * The BLE link to one wristband, through RxAndroidBle: connects, subscribes to the notify
 * characteristic and writes to the write characteristic in chunks of at most CHUNK_SIZE bytes.
 * Subclasses frame the bytes (TransportLayer).
 */
public abstract class BleConnection {

    public static final UUID SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    /** Largest write without a negotiated MTU. */
    public static final int CHUNK_SIZE = 20;

    /**
     * A PublishSubject keeps no current value, so a late observer hears only later changes;
     * isConnected gives the present state.
     */
    private final PublishSubject<ConnectionState> stateSubject = PublishSubject.create();
    private final PublishSubject<ConnectionError> errorSubject = PublishSubject.create();
    /**
     * Holds the connection chain, so that close can end it by clearing.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private volatile RxBleConnection connection;
    private volatile String connectedAddress;
    private volatile ConnectionState state = ConnectionState.DISCONNECTED;

    /**
     * Connects to device; a connection to another device is closed first.
     */
    public synchronized void connect(@NonNull BluetoothDevice device) {
        // Ends the current link first, moving through DISCONNECTING to DISCONNECTED, before the
        // new attempt reports CONNECTING.
        close();
        // A new RxBleClient is made on every connect, from the application context.
        RxBleClient client = RxBleClient.create(WristbandApplication.getContext());
        RxBleDevice bleDevice = client.getBleDevice(device.getAddress());
        final String address = device.getAddress();
        setState(ConnectionState.CONNECTING, address);
        // establishConnection(false) asks for a direct connection instead of waiting for the
        // device to appear.
        disposables.add(bleDevice.establishConnection(false)
                .flatMap(rxBleConnection -> {
                    // Stored before notifications are enabled, so write can already work while the
                    // state is still CONNECTING.
                    connection = rxBleConnection;
                    return rxBleConnection.setupNotification(NOTIFY_UUID);
                })
                .doOnNext(notification -> setState(ConnectionState.CONNECTED, address))
                .flatMap(notification -> notification)
                .subscribe(this::onBytesReceived, throwable -> {
                    WristbandLog.e(throwable, "connection lost");
                    // Cleared first, so a write after the error fails with IllegalStateException
                    // instead of using the dead connection.
                    connection = null;
                    errorSubject.onNext(new ConnectionError(throwable, false));
                    // The address is passed again, so getConnectedAddress still names the lost
                    // device after the drop.
                    setState(ConnectionState.DISCONNECTED, address);
                }));
    }

    public synchronized void close() {
        // Returning early stops a second close, or a close before any connect, from emitting
        // states.
        if (state == ConnectionState.DISCONNECTED) {
            return;
        }
        setState(ConnectionState.DISCONNECTING, connectedAddress);
        // Disposing the chain ends the RxAndroidBle connection; disposal does not call the chain's
        // error handler, so no ConnectionError is published.
        disposables.clear();
        connection = null;
        setState(ConnectionState.DISCONNECTED, connectedAddress);
    }

    private void setState(ConnectionState newState, String address) {
        // Repeated states are dropped here, so the hook and observers see each change only once.
        if (newState == state) {
            return;
        }
        // Address and state are stored before the hook runs, so onConnectionStateChanged can read
        // them.
        connectedAddress = address;
        state = newState;
        onConnectionStateChanged(newState);
        stateSubject.onNext(newState);
    }

    public boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    public String getConnectedAddress() {
        return connectedAddress;
    }

    /**
     * Writes data in chunks and blocks until each chunk is written.
     */
    protected void write(byte[] data) throws Exception {
        // Read once, so the whole write uses one connection even if the link drops or reconnects
        // during it.
        RxBleConnection current = connection;
        if (current == null) {
            throw new IllegalStateException("not connected");
        }
        // A 45-byte frame is written as 20, 20 and 5 bytes, in order, and each chunk is waited for
        // before the next.
        for (int offset = 0; offset < data.length; offset += CHUNK_SIZE) {
            byte[] chunk = new byte[Math.min(CHUNK_SIZE, data.length - offset)];
            System.arraycopy(data, offset, chunk, 0, chunk.length);
            current.writeCharacteristic(WRITE_UUID, chunk).blockingGet();
        }
    }

    /**
     * Every change of the link state, before observers of observerConnectionState hear it.
     */
    protected abstract void onConnectionStateChanged(ConnectionState newState);

    protected abstract void onBytesReceived(@NonNull byte[] data);

    public Observable<ConnectionState> observerConnectionState() {
        // Each subscriber also gets its own repeat filter on top of the one in setState.
        return stateSubject.distinctUntilChanged();
    }

    public Observable<ConnectionError> observerConnectionError() {
        return errorSubject;
    }
}
