// Stand-in for Google Maps for Android (com.google.android.gms.maps), which no registry serves: only the names
// and members the program calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
