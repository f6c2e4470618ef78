/*
 * isBluetoothEnabled returns false both when Bluetooth is off and when the phone has no adapter at
 * all; when it is false, openBluetooth shows the system prompt to turn it on.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Bluetooth state helpers for the device screens.
 */
public class BleHelper {
    /**
     * The fragment's onActivityResult recognises the prompt's answer by this code, so it must
     * differ from the fragment's other request codes.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 0x5B1E;

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the system to turn Bluetooth on; the answer comes back to the fragment's
     * onActivityResult under REQUEST_ENABLE_BLUETOOTH.
     */
    public static void openBluetooth(Fragment fragment) {
        fragment.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
    }
}
