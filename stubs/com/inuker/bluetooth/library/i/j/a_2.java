// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves.
package com.inuker.bluetooth.library.i.j;

public interface a_2 {
    void a(int code, Object data);
}
