// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the names and
// members the program calls. Names are those the program uses (some minified).
package com.inuker.bluetooth.library.search;

/** A BLE search: duration in ms, run the given number of times. */
public class SearchRequest {
    public final int duration;
    public final int times;

    SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    /** Builder. */
    public static class b_2 {
        private int duration = 10000;
        private int times = 1;

        /** A BLE search of duration ms, times times. */
        public b_2 c(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest a() {
            return new SearchRequest(duration, times);
        }
    }
}
