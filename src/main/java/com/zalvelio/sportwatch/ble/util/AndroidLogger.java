package com.zalvelio.sportwatch.ble.util;

import android.util.Log;

/**
 * Writes every BleLog line to Android's Log under the tag "ezon", sending both error methods to
 * Log.e and both info methods to Log.i.
 */
public class AndroidLogger implements LogPrinter {
    @Override
    public void innerError(String output) {
        Log.e("ezon", output);
    }

    @Override
    public void error(String output) {
        Log.e("ezon", output);
    }

    @Override
    public void innerInfo(String output) {
        Log.i("ezon", output);
    }

    @Override
    public void info(String output) {
        Log.i("ezon", output);
    }
}
