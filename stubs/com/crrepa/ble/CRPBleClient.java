// Stand-in for the DaFit watch SDK (com.crrepa.ble), which no registry serves: only the names and members
// the program calls. It connects through Android BluetoothGatt; the vendor protocol (commands and
// data) is not known here, so commands are not sent and no data arrives.
package com.crrepa.ble;

import android.content.Context;

import com.crrepa.ble.conn.CRPBleDevice;

public class CRPBleClient {
    private final Context context;

    private CRPBleClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CRPBleClient create(Context context) {
        return new CRPBleClient(context);
    }

    public CRPBleDevice getBleDevice(String mac) {
        return new CRPBleDevice(context, mac);
    }
}
