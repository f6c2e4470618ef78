// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves.
package com.inuker.bluetooth.library.i.h;

public abstract class a_2 {
    public abstract void onConnectStatus(String mac, int status);
}
