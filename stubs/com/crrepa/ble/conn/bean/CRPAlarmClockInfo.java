// Stand-in for the DaFit watch SDK (com.crrepa.ble), which no registry serves: only the names and members
// the program calls. It connects through Android BluetoothGatt; the vendor protocol (commands and
// data) is not known here, so commands are not sent and no data arrives.
package com.crrepa.ble.conn.bean;

public class CRPAlarmClockInfo {
    private int id, hour, minute, repeatMode;
    private boolean enable;

    public void setId(int id) {
        this.id = id;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }
}
