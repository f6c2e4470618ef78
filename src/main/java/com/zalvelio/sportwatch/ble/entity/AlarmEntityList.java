/*
 * A Parcelable wrapper that lets a list of AlarmEntity travel as one object. It writes the list
 * with writeTypedList and rebuilds it with createTypedArrayList using AlarmEntity.CREATOR.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Alarm List .
 */

public class AlarmEntityList implements Parcelable {
    /**
     * Null after the no-arg constructor; writeTypedList records a null list as length -1, and the
     * reader then gets null back.
     */
    private List<AlarmEntity> alarmEntityList;

    public AlarmEntityList() {
    }

    public AlarmEntityList(List<AlarmEntity> alarmEntityList) {
        // Keeps the caller's list reference, so later changes to that list show up here.
        this.alarmEntityList = alarmEntityList;
    }

    protected AlarmEntityList(Parcel in) {
        // Builds a new ArrayList by running AlarmEntity.CREATOR on each element.
        alarmEntityList = in.createTypedArrayList(AlarmEntity.CREATOR);
    }

    public static final Creator<AlarmEntityList> CREATOR = new Creator<AlarmEntityList>() {
        @Override
        public AlarmEntityList createFromParcel(Parcel in) {
            return new AlarmEntityList(in);
        }

        @Override
        public AlarmEntityList[] newArray(int size) {
            return new AlarmEntityList[size];
        }
    };

    public List<AlarmEntity> getAlarmEntityList() {
        return alarmEntityList;
    }

    public void setAlarmEntityList(List<AlarmEntity> alarmEntityList) {
        this.alarmEntityList = alarmEntityList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(alarmEntityList);
    }
}
