// Stand-in for the DaFit watch SDK (com.crrepa.ble), which no registry serves: only the names and members
// the program calls. It connects through Android BluetoothGatt; the vendor protocol (commands and
// data) is not known here, so commands are not sent and no data arrives.
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPFutureWeatherInfo {
    private List<FutureBean> future;

    public void setFuture(List<FutureBean> future) {
        this.future = future;
    }

    public static class FutureBean {
        private int lowTemperature, highTemperature, weatherId;

        public void setLowTemperature(int lowTemperature) {
            this.lowTemperature = lowTemperature;
        }

        public void setHighTemperature(int highTemperature) {
            this.highTemperature = highTemperature;
        }

        public void setWeatherId(int weatherId) {
            this.weatherId = weatherId;
        }
    }
}
