// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the names and
// members the program calls. Names are those the program uses (some minified).
package com.inuker.bluetooth.library.connect.options;

/** Retries and timeouts (ms) of connecting and of service discovery. */
public class BleConnectOptions {
    public final int connectRetry;
    public final int connectTimeout;
    public final int serviceDiscoverRetry;
    public final int serviceDiscoverTimeout;

    BleConnectOptions(int connectRetry, int connectTimeout, int serviceDiscoverRetry, int serviceDiscoverTimeout) {
        this.connectRetry = connectRetry;
        this.connectTimeout = connectTimeout;
        this.serviceDiscoverRetry = serviceDiscoverRetry;
        this.serviceDiscoverTimeout = serviceDiscoverTimeout;
    }

    /** Builder. */
    public static class b_2 {
        private int connectRetry;
        private int connectTimeout = 30000;
        private int serviceDiscoverRetry;
        private int serviceDiscoverTimeout = 30000;

        public b_2 f(int retry) {
            connectRetry = retry;
            return this;
        }

        public b_2 g(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public b_2 h(int retry) {
            serviceDiscoverRetry = retry;
            return this;
        }

        public b_2 i(int timeout) {
            serviceDiscoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions e() {
            return new BleConnectOptions(connectRetry, connectTimeout, serviceDiscoverRetry, serviceDiscoverTimeout);
        }
    }
}
