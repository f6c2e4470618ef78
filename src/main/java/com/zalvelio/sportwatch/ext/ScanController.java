/*
 * Repeats a watch search every 30 seconds on the main thread through one self-reposting Runnable,
 * held by a lazily created singleton.
 */
package com.zalvelio.sportwatch.ext;

import android.os.Handler;
import android.os.Looper;

import com.zalvelio.sportwatch.ble2.BLEManagerProxy;

/**
 * Periodic background search for the bound watch: started when Bluetooth is switched on, stopped
 * before any other search or when auto search is stopped.
 */
public class ScanController {

    private static final long PERIOD_MS = 30 * 1000L;
    private static ScanController instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable periodScan = new Runnable() {
        @Override
        public void run() {
            BLEManagerProxy.getInstance().startSearch();
            // Reposting after each search keeps the chain going until stopPeriodScan removes it.
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public static synchronized ScanController getInstance() {
        if (instance == null) {
            instance = new ScanController();
        }
        return instance;
    }

    public void onOpenBluetooth() {
        // Removing any pending run first keeps a single chain running, and the new chain searches
        // at once.
        stopPeriodScan();
        handler.post(periodScan);
    }

    public void stopPeriodScan() {
        handler.removeCallbacks(periodScan);
    }
}
