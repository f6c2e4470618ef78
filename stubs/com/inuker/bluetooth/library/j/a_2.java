// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the names and
// members the program calls. Names are those the program uses (some minified).
package com.inuker.bluetooth.library.j;

import android.util.Log;

/** The library's log. */
public class a_2 {
    private static final String TAG = "BluetoothKit";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
