/*
 * Holds one set of readings in three groups of index, quality and value integers, the last group
 * with two values, plus a list of ECGValueEntity samples, and moves it between Android components
 * as a Parcelable. Callers fill it through the setters. writeToParcel flattens the ten integers in
 * declaration order and then the typed list. CREATOR rebuilds an instance by reading the same
 * sequence back through the protected constructor, so these two methods must always change
 * together.
 */
package com.zalvelio.sportwatch.ble.protocol.action.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ECGData implements Parcelable {
    private int hrIndex;
    private int hrQuality;
    private int hrValue;

    private int skinIndex;
    private int skinQuality;
    private int skinValue;

    private int ecgIndex;
    private int ecgQuality;
    private int ecgMValue;
    private int ecgBpValue;

    /**
     * Held by reference: the getter returns this same list and the setter stores the caller's
     * list, so later edits by either side show up here. It may stay null, and a null list parcels
     * and comes back as null.
     */
    private List<ECGValueEntity> ecgValueEntityList;

    public ECGData() {
    }

    protected ECGData(Parcel in) {
        hrIndex = in.readInt();
        hrQuality = in.readInt();
        hrValue = in.readInt();
        skinIndex = in.readInt();
        skinQuality = in.readInt();
        skinValue = in.readInt();
        ecgIndex = in.readInt();
        ecgQuality = in.readInt();
        ecgMValue = in.readInt();
        ecgBpValue = in.readInt();
        // Reads the list last because writeToParcel writes it last. Each element is rebuilt by
        // ECGValueEntity.CREATOR, so that class's own field order also shapes this parcel.
        ecgValueEntityList = in.createTypedArrayList(ECGValueEntity.CREATOR);
    }

    public static final Creator<ECGData> CREATOR = new Creator<ECGData>() {
        @Override
        public ECGData createFromParcel(Parcel in) {
            return new ECGData(in);
        }

        @Override
        public ECGData[] newArray(int size) {
            return new ECGData[size];
        }
    };

    public int getHrIndex() {
        return hrIndex;
    }

    public void setHrIndex(int hrIndex) {
        this.hrIndex = hrIndex;
    }

    public int getHrQuality() {
        return hrQuality;
    }

    public void setHrQuality(int hrQuality) {
        this.hrQuality = hrQuality;
    }

    public int getHrValue() {
        return hrValue;
    }

    public void setHrValue(int hrValue) {
        this.hrValue = hrValue;
    }

    public int getSkinIndex() {
        return skinIndex;
    }

    public void setSkinIndex(int skinIndex) {
        this.skinIndex = skinIndex;
    }

    public int getSkinQuality() {
        return skinQuality;
    }

    public void setSkinQuality(int skinQuality) {
        this.skinQuality = skinQuality;
    }

    public int getSkinValue() {
        return skinValue;
    }

    public void setSkinValue(int skinValue) {
        this.skinValue = skinValue;
    }

    public int getEcgIndex() {
        return ecgIndex;
    }

    public void setEcgIndex(int ecgIndex) {
        this.ecgIndex = ecgIndex;
    }

    public int getEcgQuality() {
        return ecgQuality;
    }

    public void setEcgQuality(int ecgQuality) {
        this.ecgQuality = ecgQuality;
    }

    public int getEcgMValue() {
        return ecgMValue;
    }

    public void setEcgMValue(int ecgMValue) {
        this.ecgMValue = ecgMValue;
    }

    public int getEcgBpValue() {
        return ecgBpValue;
    }

    public void setEcgBpValue(int ecgBpValue) {
        this.ecgBpValue = ecgBpValue;
    }

    public List<ECGValueEntity> getEcgValueEntityList() {
        return ecgValueEntityList;
    }

    public void setEcgValueEntityList(List<ECGValueEntity> ecgValueEntityList) {
        this.ecgValueEntityList = ecgValueEntityList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Swapping two writeInt calls without the
        // matching readInt swap in the constructor silently puts each value into the other field,
        // since every field here is an int and nothing fails.
        dest.writeInt(hrIndex);
        dest.writeInt(hrQuality);
        dest.writeInt(hrValue);
        dest.writeInt(skinIndex);
        dest.writeInt(skinQuality);
        dest.writeInt(skinValue);
        dest.writeInt(ecgIndex);
        dest.writeInt(ecgQuality);
        dest.writeInt(ecgMValue);
        dest.writeInt(ecgBpValue);
        dest.writeTypedList(ecgValueEntityList);
    }
}
