/*
 * Turns BLE connection state into main-thread callbacks for registered listeners. The single
 * instance registers with the BLE manager proxy as a connect listener when it is built. Its public
 * methods and onConnect post messages to a main-looper Handler, whose codes 0, 1 and 2 mean sync
 * progress, connection check and sync-state request.
 */
package com.zalvelio.sportwatch.ble2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BleConnectionMonitor implements BLEManagerProxy.ConnectListener {
    private static BleConnectionMonitor instance;
    private List<ScanStateListener> listeners = Collections.synchronizedList(new ArrayList<ScanStateListener>());

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posted
     * the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    notifySyncProgress(msg.arg1);
                    break;
                case 1:
                    handleConnected();
                    break;
                case 2:
                    BLEManagerProxy.getInstance().sendConnectSyncStateRequest();
                    break;
            }
        }
    };

    private BleConnectionMonitor() {
        BLEManagerProxy.getInstance().addConnectListener(this);
    }

    private void notifyStandard() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStandard();
        }
    }

    private void notifyHeartRateReady() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onHeartRateReady();
        }
    }

    private void notifySyncProgress(int progress) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onSyncProgress(progress);
        }
    }

    private void handleConnected() {
        BLEDeviceScanResult device = BLEManagerProxy.getInstance().getConnectedDevice();
        // onStandard covers every case where heart rate can't be used: not connected, no device,
        // or a device without heart-rate support.
        if (!BLEManagerProxy.getInstance().isConnected() || device == null || !device.isSupportHeartRata()) {
            notifyStandard();
        } else {
            notifyHeartRateReady();
        }
    }

    /**
     * Progress messages (code 0) stay queued, so rescheduling never drops progress that was
     * already posted.
     */
    private void cancelPendingMessages() {
        handler.removeMessages(2);
        handler.removeMessages(1);
    }

    public static BleConnectionMonitor getInstance() {
        if (instance == null) {
            synchronized (BleConnectionMonitor.class) {
                if (instance == null) {
                    instance = new BleConnectionMonitor();
                }
            }
        }
        return instance;
    }

    public void addListener(ScanStateListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    protected void postProgress(int progress) {
        // arg1 and arg2 both carry the progress value; the handler reads only arg1.
        handler.obtainMessage(0, progress, progress).sendToTarget();
    }

    /**
     * The next getInstance builds a new instance that registers again; messages already queued are
     * not removed here.
     */
    public void release() {
        BLEManagerProxy.getInstance().removeConnectListener(this);
        instance = null;
    }

    public void removeListener(ScanStateListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * Cancels pending checks first, so repeated calls leave only one pending. When connected, a
     * sync-state request goes out after 4000 ms. Otherwise a search starts and the connection
     * check runs after 4000 ms, or sooner if onConnect fires first.
     */
    public void scheduleCheck() {
        cancelPendingMessages();
        if (BLEManagerProxy.getInstance().isConnected()) {
            handler.sendEmptyMessageDelayed(2, 4000L);
        } else {
            BLEManagerProxy.getInstance().startSearch();
            handler.sendEmptyMessageDelayed(1, 4000L);
        }
    }

    /**
     * When not connected, it only cancels pending messages and sends nothing.
     */
    public void requestSync() {
        cancelPendingMessages();
        if (BLEManagerProxy.getInstance().isConnected()) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onConnect(int i, BLEDeviceScanResult device) {
        handler.sendEmptyMessage(1);
    }

    public interface ScanStateListener {
        void onHeartRateReady();
        void onStandard();
        void onSyncProgress(int progress);
    }
}
