// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the names and
// members the program calls. Names are those the program uses (some minified).
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The services a connected device offers. */
public class BleGattProfile {
    private final List<BluetoothGattService> services;

    public BleGattProfile(List<BluetoothGattService> services) {
        this.services = services == null ? new ArrayList<>() : new ArrayList<>(services);
    }

    public BluetoothGattService getService(UUID uuid) {
        for (BluetoothGattService service : services) {
            if (service.getUuid().equals(uuid)) {
                return service;
            }
        }
        return null;
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }
}
