/*
 * Holds the values of one settings-list row: a type code chosen at construction, plus an on/off
 * flag, two texts, two ints and two more flags that callers fill through setters. It implements
 * Parcelable so a row can be passed between Android components as one value. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order, and CREATOR is what the
 * platform uses to rebuild rows from that stream.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设置列表数据对象
 */

public class SettingEntity implements Parcelable {

    private int typeValue;
    private boolean isOpen;
    private String textValue;
    private String textSecValue;
    private int firstValue;
    private int secondValue;
    private boolean firstBool;
    private boolean secondBool;

    /**
     * Only the type code is set here, so the other fields start as 0, false or null until a setter
     * runs, and a row built this way parcels with null texts.
     */
    public SettingEntity(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public int getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public String getTextSecValue() {
        return textSecValue;
    }

    public void setTextSecValue(String textSecValue) {
        this.textSecValue = textSecValue;
    }

    public boolean isFirstBool() {
        return firstBool;
    }

    public void setFirstBool(boolean firstBool) {
        this.firstBool = firstBool;
    }

    public boolean isSecondBool() {
        return secondBool;
    }

    public void setSecondBool(boolean secondBool) {
        this.secondBool = secondBool;
    }

    @Override
    public String toString() {
        return "SettingEntity{" +
                "typeValue=" + typeValue +
                ", isOpen=" + isOpen +
                ", textValue='" + textValue + '\'' +
                ", textSecValue='" + textSecValue + '\'' +
                ", firstValue=" + firstValue +
                ", secondValue=" + secondValue +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, which holds because only ints, bytes and
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: typeValue, isOpen, textValue, textSecValue,
        // firstValue, secondValue, firstBool, secondBool; adding or moving a field means changing
        // the Parcel constructor in the same place.
        dest.writeInt(this.typeValue);
        // Booleans go out as one byte, 1 for true and 0 for false, and the Parcel constructor
        // reads any non-zero byte back as true.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        // A null text is written as a null string and read back as null, so unset texts survive
        // the round trip.
        dest.writeString(this.textValue);
        dest.writeString(this.textSecValue);
        dest.writeInt(this.firstValue);
        dest.writeInt(this.secondValue);
        dest.writeByte(this.firstBool ? (byte) 1 : (byte) 0);
        dest.writeByte(this.secondBool ? (byte) 1 : (byte) 0);
    }

    protected SettingEntity(Parcel in) {
        this.typeValue = in.readInt();
        this.isOpen = in.readByte() != 0;
        this.textValue = in.readString();
        this.textSecValue = in.readString();
        this.firstValue = in.readInt();
        this.secondValue = in.readInt();
        this.firstBool = in.readByte() != 0;
        this.secondBool = in.readByte() != 0;
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<SettingEntity> CREATOR = new Creator<SettingEntity>() {
        @Override
        public SettingEntity createFromParcel(Parcel source) {
            return new SettingEntity(source);
        }

        @Override
        public SettingEntity[] newArray(int size) {
            return new SettingEntity[size];
        }
    };
}
