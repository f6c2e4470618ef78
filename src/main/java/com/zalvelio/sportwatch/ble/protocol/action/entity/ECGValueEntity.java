/*
 * Carries one sample with a quality, a long time and a type, parcelled in that order so that
 * ECGData can ship a list of them through writeTypedList and createTypedArrayList.
 */
package com.zalvelio.sportwatch.ble.protocol.action.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGValueEntity implements Parcelable {
    private int quality;
    private long time;
    private int type;

    public ECGValueEntity() {
    }

    protected ECGValueEntity(Parcel in) {
        quality = in.readInt();
        // time is the only 64-bit field, so readLong must sit at the same position as writeLong in
        // writeToParcel. A mismatch misaligns every read after it.
        time = in.readLong();
        type = in.readInt();
    }

    public static final Creator<ECGValueEntity> CREATOR = new Creator<ECGValueEntity>() {
        @Override
        public ECGValueEntity createFromParcel(Parcel in) {
            return new ECGValueEntity(in);
        }

        @Override
        public ECGValueEntity[] newArray(int size) {
            return new ECGValueEntity[size];
        }
    };

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(quality);
        dest.writeLong(time);
        dest.writeInt(type);
    }
}
