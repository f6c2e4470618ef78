// Stand-in for the DaFit watch SDK (com.crrepa.ble), which no registry serves: only the names and members
// the program calls. It connects through Android BluetoothGatt; the vendor protocol (commands and
// data) is not known here, so commands are not sent and no data arrives.
package com.crrepa.ble.conn.bean;

public class CRPTodayWeatherInfo {
    private String city, festival;
    private int temp, weatherId;

    public void setCity(String city) {
        this.city = city;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }
}
