/*
 * Receives the result of the connect request made in WatchManager.connectDevice, carrying that
 * call's name, address and callbacks. On success it records the OTA-mode flag, saves the device
 * identity and schedules notification setup, then reports the result to the profile callback.
 */
package app.core;

import android.os.Handler;

import app.ble.callback.ErrorCodeCallback;
import app.ble.callback.GattProfileCallback;
import app.health.HexUtils;
import app.health.Logger;

import com.inuker.bluetooth.library.model.BleGattProfile;

class ConnectResponseHandler implements com.inuker.bluetooth.library.i.j.a_2 {
    final String deviceName;
    final String address;
    final ErrorCodeCallback errorCallback;
    final GattProfileCallback profileCallback;
    final WatchManager manager;

    ConnectResponseHandler(WatchManager manager, String deviceName, String address, ErrorCodeCallback errorCallback, GattProfileCallback profileCallback) {
        this.manager = manager;
        this.deviceName = deviceName;
        this.address = address;
        this.errorCallback = errorCallback;
        this.profileCallback = profileCallback;
    }

    @Override
    public void a(int code, Object data) {
        handleConnectResponse(code, (BleGattProfile) data);
    }

    public void handleConnectResponse(int code, BleGattProfile data) {
        Logger.logInfo("connectDevice,connect Response");
        if (code == 0) {
            manager.isOadModel = HexUtils.isOtaMode(data);
            WatchManager.dataStore.saveDeviceIdentity(manager.deviceAddress, deviceName, manager.isOadModel);
            // Handler() binds to the looper of the thread delivering this response;
            // ConnectPostTask calls enableNotify one second later.
            new Handler().postDelayed(new ConnectPostTask(this), 1000L);
        }
        // Runs for success and failure alike; after a failed connect isOadModel keeps whatever the
        // previous connection left.
        profileCallback.onProfileResult(code, data, manager.isOadModel);
    }
}
