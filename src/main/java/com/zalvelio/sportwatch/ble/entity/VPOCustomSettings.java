/*
 * Carries seven boolean options as one Parcelable object, so a full set can be handed between
 * Android components as a single value. Setters and getters only store and return each flag, and a
 * new object from the public constructor has all seven false. writeToParcel emits one byte per
 * flag, the protected Parcel constructor reads them back in the same order, and CREATOR ties the
 * two together for the platform.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VPOCustomSettings implements Parcelable {

    private boolean isMetric;
    private boolean is24Hour;
    private boolean isOpenAutoHeartDetect;
    private boolean isOpenAutoBpDetect;
    private boolean isOpenStopWatch;
    private boolean isDisconnectReminder;
    private boolean isPhoneLostReminder;
    
    /**
     * Used by callers building a fresh set; every flag keeps Java's default of false until a
     * setter runs.
     */
    public VPOCustomSettings() {
    }

    /**
     * Returns the same static CREATOR instance on every call, so code that wants the creator can
     * reach it through a getter as well as through the field.
     */
    public static Creator<VPOCustomSettings> getCREATOR() {
        return CREATOR;
    }

    public boolean isDisconnectReminder() {
        return isDisconnectReminder;
    }

    public boolean isIs24Hour() {
        return is24Hour;
    }

    public boolean isMetric() {
        return isMetric;
    }

    public boolean isOpenAutoBpDetect() {
        return isOpenAutoBpDetect;
    }

    public boolean isOpenAutoHeartDetect() {
        return isOpenAutoHeartDetect;
    }

    public boolean isOpenStopWatch() {
        return isOpenStopWatch;
    }

    public boolean isPhoneLostReminder() {
        return isPhoneLostReminder;
    }

    public void setDisconnectReminder(boolean disconnectReminder) {
        isDisconnectReminder = disconnectReminder;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public void setMetric(boolean metric) {
        isMetric = metric;
    }

    public void setOpenAutoBpDetect(boolean openAutoBpDetect) {
        isOpenAutoBpDetect = openAutoBpDetect;
    }

    public void setOpenAutoHeartDetect(boolean openAutoHeartDetect) {
        isOpenAutoHeartDetect = openAutoHeartDetect;
    }

    public void setOpenStopWatch(boolean openStopWatch) {
        isOpenStopWatch = openStopWatch;
    }

    public void setPhoneLostReminder(boolean phoneLostReminder) {
        isPhoneLostReminder = phoneLostReminder;
    }

    @Override
    public String toString() {
        return "VPOCustomSettings{" +
                "isMetric=" + isMetric +
                ", is24Hour=" + is24Hour +
                ", isOpenAutoHeartDetect=" + isOpenAutoHeartDetect +
                ", isOpenAutoBpDetect=" + isOpenAutoBpDetect +
                ", isOpenStopWatch=" + isOpenStopWatch +
                ", isDisconnectReminder=" + isDisconnectReminder +
                ", isPhoneLostReminder=" + isPhoneLostReminder +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which holds because only bytes are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven bytes in a fixed order form the whole parcel: isMetric, is24Hour,
        // isOpenAutoHeartDetect, isOpenAutoBpDetect, isOpenStopWatch, isDisconnectReminder,
        // isPhoneLostReminder; adding a flag anywhere but at the same position in both methods
        // shifts every later value.
        dest.writeByte(this.isMetric ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is24Hour ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenAutoHeartDetect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenAutoBpDetect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenStopWatch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDisconnectReminder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPhoneLostReminder ? (byte) 1 : (byte) 0);
    }

    protected VPOCustomSettings(Parcel in) {
        // Any non-zero byte reads as true, so a 1 from writeToParcel comes back true and a 0 comes
        // back false.
        this.isMetric = in.readByte() != 0;
        this.is24Hour = in.readByte() != 0;
        this.isOpenAutoHeartDetect = in.readByte() != 0;
        this.isOpenAutoBpDetect = in.readByte() != 0;
        this.isOpenStopWatch = in.readByte() != 0;
        this.isDisconnectReminder = in.readByte() != 0;
        this.isPhoneLostReminder = in.readByte() != 0;
    }

    public static final Creator<VPOCustomSettings> CREATOR = new Creator<VPOCustomSettings>() {
        @Override
        public VPOCustomSettings createFromParcel(Parcel source) {
            return new VPOCustomSettings(source);
        }

        @Override
        public VPOCustomSettings[] newArray(int size) {
            return new VPOCustomSettings[size];
        }
    };
}
