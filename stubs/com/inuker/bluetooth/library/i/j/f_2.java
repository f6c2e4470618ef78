// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves.
package com.inuker.bluetooth.library.i.j;

public interface f_2 {
    void onResponse(int code);
}
