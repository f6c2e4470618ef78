/*
 * One alarm entry: hour, minute, repeat pattern, scene, one-off date and on/off flag, plus an id,
 * Bluetooth address and mAFlag string set afterwards. Fields are public and also wrapped in
 * getters and setters, so code may change them either way. getRepeatValue turns the repeat text
 * into a number and reports -1 on any failure.
 */
package app.bean.param;

import android.text.TextUtils;

public class MultiAlarmData {
    public String mAFlag;
    public String bluetoothAddress;
    public int alarmId;
    public int alarmHour;
    public int alarmMinute;
    public String repeatStatus;
    public String unRepeatDate;
    public int scene;
    public boolean open;

    public MultiAlarmData() {
    }

    /**
     * Leaves alarmId at 0 and bluetoothAddress and mAFlag null; set those through their setters
     * after construction.
     */
    public MultiAlarmData(int alarmHour, int alarmMinute, String repeatStatus, int scene, String unRepeatDate,
                          boolean open) {
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.scene = scene;
        this.unRepeatDate = unRepeatDate;
        this.open = open;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    /**
     * Parses repeatStatus as base 2: "0000011" gives 3 and "1111111" gives 127.
     */
    public int getRepeatValue() {
        // TextUtils.isEmpty covers both null and zero-length text, so either returns -1 without
        // parsing.
        if (TextUtils.isEmpty(repeatStatus)) {
            return -1;
        }
        int ret = -1;
        try {
            // A non-binary string such as "12", or one too long for an int, throws here. The outer
            // block catches the rethrown NumberFormatException, so callers always get -1 instead
            // of an exception.
            try {
                ret = Integer.valueOf(repeatStatus, 2);
            } catch (Exception e) {
                throw new NumberFormatException("闹钟的repeat转化不了整型=" + repeatStatus);
            }
        } catch (Throwable e) {
            ret = -1;
        }
        return ret;
    }

    public String getRepeatStatus() {
        return repeatStatus;
    }

    public int getScene() {
        return scene;
    }

    public String getUnRepeatDate() {
        return unRepeatDate;
    }

    public boolean isOpen() {
        return open;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public void setMAFlag(String aFlag) {
        mAFlag = aFlag;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setRepeatStatus(String repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setUnRepeatDate(String unRepeatDate) {
        this.unRepeatDate = unRepeatDate;
    }

    @Override
    public String toString() {
        // The leading newline puts each alarm on its own line when a list of them is printed.
        return "\nMultiAlarmData{" +
                "MAFlag='" + mAFlag + '\'' +
                ", BluetoothAddress='" + bluetoothAddress + '\'' +
                ", alarmId=" + alarmId +
                ", alarmHour=" + alarmHour +
                ", alarmMinute=" + alarmMinute +
                ", repeatStatus='" + repeatStatus + '\'' +
                ", unRepeatDate='" + unRepeatDate + '\'' +
                ", scene=" + scene +
                ", isOpen=" + open +
                '}';
    }
}
