// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves.
package com.inuker.bluetooth.library.search.i;

import com.inuker.bluetooth.library.search.SearchResult;

public interface b_2 {
    void b();

    void a(SearchResult device);

    void c();

    void d();
}
