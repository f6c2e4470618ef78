/*
 * Callback delivering an int, a BleGattProfile and a boolean in one call.
 */
package app.ble.callback;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface GattProfileCallback {

    public void onProfileResult(int i, BleGattProfile bleGattProfile, boolean b);
}
