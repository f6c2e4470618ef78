/*
 * A Parcelable countdown setting made of an on/off flag and a duration in seconds, which default
 * to off and 0. The flag is written as a byte and the seconds as an int, in that order both ways.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 倒计时 Count Down
 */

public class CountDownSettings implements Parcelable {
    private boolean open = false;
    /**
     * An int count of seconds; no range is checked, so a negative or zero value is stored as
     * given.
     */
    private int countDownSecond = 0;

    /**
     * Reads the flag byte before the int, in the same order writeToParcel writes them.
     */
    protected CountDownSettings(Parcel in) {
        open = in.readByte() != 0;
        countDownSecond = in.readInt();
    }

    public CountDownSettings() {
    }

    public static final Creator<CountDownSettings> CREATOR = new Creator<CountDownSettings>() {
        @Override
        public CountDownSettings createFromParcel(Parcel in) {
            return new CountDownSettings(in);
        }

        @Override
        public CountDownSettings[] newArray(int size) {
            return new CountDownSettings[size];
        }
    };

    public int getCountDownSecond() {
        return countDownSecond;
    }

    public boolean isOpen() {
        return open;
    }

    public void setCountDownSecond(int countDownSecond) {
        this.countDownSecond = countDownSecond;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (open ? 1 : 0));
        dest.writeInt(countDownSecond);
    }
}
