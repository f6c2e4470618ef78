/*
 * Holds an on/off switch and four integer bounds, in two pairs named with Up and Low, and moves
 * them between Android components as a Parcelable. All five fields start at false or 0 through
 * their initialisers, and the setters store values unchecked. The parcel layout is one byte for
 * the switch followed by four ints in the order dbpUp, dbpLow, sbpUp, sbpLow, which the Parcel
 * constructor reads back in that same order.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WarnBloodPressureEntity implements Parcelable {

    private boolean enable = false;
    private int dbpUp = 0;
    private int dbpLow = 0;
    private int sbpUp = 0;
    private int sbpLow = 0;

    public WarnBloodPressureEntity() {
    }

    public int getDbpLow() {
        return dbpLow;
    }

    public int getDbpUp() {
        return dbpUp;
    }

    public int getSbpLow() {
        return sbpLow;
    }

    public int getSbpUp() {
        return sbpUp;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setDbpLow(int dbpLow) {
        this.dbpLow = dbpLow;
    }

    public void setDbpUp(int dbpUp) {
        this.dbpUp = dbpUp;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSbpLow(int sbpLow) {
        this.sbpLow = sbpLow;
    }

    public void setSbpUp(int sbpUp) {
        this.sbpUp = sbpUp;
    }

    @Override
    public String toString() {
        return "WarnBloodPressureEntity{" +
                "enable=" + enable +
                ", dbpUp=" + dbpUp +
                ", dbpLow=" + dbpLow +
                ", sbpUp=" + sbpUp +
                ", sbpLow=" + sbpLow +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dbpUp);
        dest.writeInt(this.dbpLow);
        dest.writeInt(this.sbpUp);
        dest.writeInt(this.sbpLow);
    }

    protected WarnBloodPressureEntity(Parcel in) {
        // Any non-zero byte counts as enabled; swapping two of the following reads would silently
        // exchange bounds, because all four are ints and nothing marks which is which.
        this.enable = in.readByte() != 0;
        this.dbpUp = in.readInt();
        this.dbpLow = in.readInt();
        this.sbpUp = in.readInt();
        this.sbpLow = in.readInt();
    }

    /**
     * The platform finds this field by name when unparcelling, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Parcelable.Creator<WarnBloodPressureEntity> CREATOR = new Parcelable.Creator<WarnBloodPressureEntity>() {
        @Override
        public WarnBloodPressureEntity createFromParcel(Parcel source) {
            return new WarnBloodPressureEntity(source);
        }

        @Override
        public WarnBloodPressureEntity[] newArray(int size) {
            return new WarnBloodPressureEntity[size];
        }
    };
}
