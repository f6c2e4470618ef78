// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the names and
// members the program calls. Names are those the program uses (some minified).
package com.inuker.bluetooth.library;

import android.content.Context;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.i.h.a_2;
import com.inuker.bluetooth.library.i.j.c_2;
import com.inuker.bluetooth.library.i.j.f_2;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.i.b_2;

import java.util.UUID;

/**
 * BLE client: connect, notify, write and search, handed on to Android's BluetoothGatt and
 * BluetoothLeScanner through the process-wide {@link com.inuker.bluetooth.library.a_2}.
 * Result codes: 0 success, -1 failure.
 */
public class BluetoothClient {
    private final com.inuker.bluetooth.library.a_2 impl;

    public BluetoothClient(Context context) {
        impl = com.inuker.bluetooth.library.a_2.B(context);
    }

    /** Connects; on success the response gets 0 and the device's BleGattProfile. */
    public void f(String mac, BleConnectOptions options, com.inuker.bluetooth.library.i.j.a_2 response) {
        impl.connect(mac, options, response);
    }

    /** Disconnects one device. */
    public void d(String mac) {
        impl.disconnect(mac);
    }

    /** Stops any search and disconnects every device. */
    public void a() {
        impl.stopSearch();
        impl.disconnectAll();
    }

    /** Android's connection state of the device (BluetoothProfile.STATE_CONNECTED is 2). */
    public int i(String mac) {
        return impl.getConnectStatus(mac);
    }

    /** Turns notifications on; values then arrive at response.b, the result at response.a. */
    public void e(String mac, UUID service, UUID character, c_2 response) {
        impl.notify(mac, service, character, response);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, f_2 response) {
        impl.write(mac, service, character, value, response);
    }

    public void g(SearchRequest request, b_2 response) {
        impl.search(request, response);
    }

    /** Registers a listener for the device's connect status: 16 connected, 32 disconnected. */
    public void h(String mac, a_2 listener) {
        impl.b(mac, listener);
    }

    public void c(String mac, a_2 listener) {
        impl.c(mac, listener);
    }
}
