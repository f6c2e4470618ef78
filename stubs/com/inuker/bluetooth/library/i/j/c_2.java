// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves.
package com.inuker.bluetooth.library.i.j;

import java.util.UUID;

public interface c_2 {
    void b(UUID service, UUID character, byte[] value);

    void a(int code);
}
