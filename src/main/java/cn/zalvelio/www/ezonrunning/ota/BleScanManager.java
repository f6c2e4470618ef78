/*
 * Relays connection changes from the shared BLE manager proxy to registered callbacks. The lazily
 * created singleton subscribes itself to the proxy on construction. Each connect event posts a
 * message to its handler, and the handler reports the proxy's current connected device to every
 * listener as either a connect result or a scan result.
 */
package cn.zalvelio.www.ezonrunning.ota;

import android.os.Handler;
import android.os.Message;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;

import com.zalvelio.sportwatch.ble2.BLEManagerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BleScanManager implements BLEManagerProxy.ConnectListener {

    public interface ScanCallback {
        void onScanResult(BLEDeviceScanResult result);

        void onConnectResult(BLEDeviceScanResult result);
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that first calls
     * getInstance, so all dispatch runs on that thread. Creating the singleton on a thread with no
     * looper throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    BLEManagerProxy.getInstance().sendConnectSyncStateRequest();
                    break;
                case 1:
                    dispatchCurrentResult();
                    break;
            }
        }
    };

    private List<ScanCallback> listeners = Collections.synchronizedList(new ArrayList<>());

    private BleScanManager() {
        BLEManagerProxy.getInstance().addConnectListener(this);
    }

    private void dispatchScanResult(BLEDeviceScanResult result) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onScanResult(result);
        }
    }

    private void dispatchConnectResult(BLEDeviceScanResult result) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onConnectResult(result);
        }
    }

    /**
     * A connect result is sent only when the proxy says it is connected and has a device.
     * Otherwise listeners get a scan result whose device may be null, so onScanResult must accept
     * null.
     */
    private void dispatchCurrentResult() {
        BLEDeviceScanResult scanResult = BLEManagerProxy.getInstance().getConnectedDevice();
        if (BLEManagerProxy.getInstance().isConnected() && scanResult != null) {
            dispatchConnectResult(scanResult);
        } else {
            dispatchScanResult(scanResult);
        }
    }

    private static BleScanManager instance;
    public static BleScanManager getInstance() {
        if (instance == null) {
            synchronized (BleScanManager.class) {
                if (instance == null) {
                    instance = new BleScanManager();
                }
            }
        }
        return instance;
    }

    public void addListener(ScanCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Only unsubscribes and drops the singleton. The next getInstance builds a fresh instance that
     * re-subscribes with an empty listener list, so earlier listeners are lost.
     */
    public void release() {
        BLEManagerProxy.getInstance().removeConnectListener(this);
        instance = null;
    }

    public void removeListener(ScanCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onConnect(int connectState, BLEDeviceScanResult blk) {
        // The state and device passed in are ignored; the dispatch reads the proxy's state again
        // when the message is handled.
        handler.sendEmptyMessage(1);
    }
}
