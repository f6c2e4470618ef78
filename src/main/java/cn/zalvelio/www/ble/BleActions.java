/*
 * Broadcast action names for BLE requests and responses, prefixed with this app's package name.
 */
package cn.zalvelio.www.ble;

import com.cyrorio.lib.base.app.LibApplication;

public class BleActions {

    public static final String requestAction = LibApplication.requireApplication().getPackageName() + ".ACTION_BLE_REQUEST";
    public static final String responseAction = LibApplication.requireApplication().getPackageName() + ".ACTION_BLE_RESPONSE";

}
