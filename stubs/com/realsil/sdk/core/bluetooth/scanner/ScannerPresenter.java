package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * An LE scan through Android's BluetoothLeScanner; each result goes to the callback with its
 * device, name and advertisement bytes. States reported: 0 idle, 1 scanning.
 */
public class ScannerPresenter {
    private final Context context;
    private final ScannerCallback callback;
    private ScannerParams params;
    private BluetoothLeScanner scanner;
    private boolean scanning;

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            byte[] bytes = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
            callback.onScanResult(new ScanResult(result.getDevice(), name, bytes));
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanning = false;
            callback.onScanStateChanged(0);
        }
    };

    public ScannerPresenter(Context context, ScannerParams params, ScannerCallback callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Looks up the LE scanner; scanning starts with setScanEnabled(true).
     */
    public void start() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    public void setParams(ScannerParams params) {
        this.params = params;
    }

    /**
     * Starts or stops the scan; false when there is no LE scanner to start.
     */
    public boolean setScanEnabled(boolean enabled) {
        if (scanner == null) {
            start();
        }
        if (scanner == null) {
            return !enabled;
        }
        if (enabled && !scanning) {
            scanner.startScan(leCallback);
            scanning = true;
            callback.onScanStateChanged(1);
        } else if (!enabled && scanning) {
            scanner.stopScan(leCallback);
            scanning = false;
            callback.onScanStateChanged(0);
        }
        return true;
    }
}
