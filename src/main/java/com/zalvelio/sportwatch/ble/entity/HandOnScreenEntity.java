/*
 * Parcelable settings holder with an on switch, an interval, start and end minute values, an
 * update-interval flag and a level. The two booleans travel as single bytes (1 or 0, read back as
 * true for any non-zero byte), and the Parcel constructor reads the six fields in exactly the
 * order writeToParcel writes them.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HandOnScreenEntity implements Parcelable {
	
	public static final Parcelable.Creator<HandOnScreenEntity> CREATOR = new Parcelable.Creator<HandOnScreenEntity>() {
		public HandOnScreenEntity createFromParcel(Parcel source) {
			return new HandOnScreenEntity(source);
		}

		public HandOnScreenEntity[] newArray(int size) {
			return new HandOnScreenEntity[size];
		}
	};
	
	private boolean isOpen;
	private int intervalTime;
	private int startTimeMin;
	private int endTimeMin;
	private boolean updateIntervalTime;
	/**
	 * The 5 applies only to objects built with the no-arg constructor; the Parcel constructor
	 * overwrites it with whatever level was written.
	 */
	private int level = 5;

	public HandOnScreenEntity() {
		super();
	}
	
	/**
	 * Reads in the same order as writeToParcel: isOpen, intervalTime, startTimeMin, endTimeMin,
	 * updateIntervalTime, level; reordering either side shifts every later field.
	 */
	protected HandOnScreenEntity(Parcel in) {
		this.isOpen = in.readByte() != 0;
		this.intervalTime = in.readInt();
		this.startTimeMin = in.readInt();
		this.endTimeMin = in.readInt();
		this.updateIntervalTime = in.readByte() != 0;
		this.level = in.readInt();
	}

	/**
	 * Returns the same static CREATOR instance as the public field.
	 */
	public static Parcelable.Creator<HandOnScreenEntity> getCREATOR() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getEndTimeMin() {
		return endTimeMin;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public int getLevel() {
		return level;
	}

	public int getStartTimeMin() {
		return startTimeMin;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public boolean isUpdateIntervalTime() {
		return updateIntervalTime;
	}

	public void setEndTimeMin(int endTimeMin) {
		this.endTimeMin = endTimeMin;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setStartTimeMin(int startTimeMin) {
		this.startTimeMin = startTimeMin;
	}

	public void setUpdateIntervalTime(boolean updateIntervalTime) {
		this.updateIntervalTime = updateIntervalTime;
	}

	@Override
	public String toString() {
		return "HandOnScreenEntity{" +
				"isOpen=" + isOpen +
				", intervalTime=" + intervalTime +
				", startTimeMin=" + startTimeMin +
				", endTimeMin=" + endTimeMin +
				", updateIntervalTime=" + updateIntervalTime +
				", level=" + level +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans go out as one byte each; the reader maps any non-zero byte back to true.
		dest.writeByte((byte) (isOpen ? 1 : 0));
		dest.writeInt(this.intervalTime);
		dest.writeInt(this.startTimeMin);
		dest.writeInt(this.endTimeMin);
		dest.writeByte((byte) (updateIntervalTime ? 1 : 0));
		dest.writeInt(this.level);
	}
}
