/*
 * Parcelable holder for an on switch, start and end minute values and a lunch-break flag, written
 * and read in declaration order with the booleans as single bytes. No range or ordering of the two
 * minute values is enforced here, so an end before the start is kept as given.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LongSeatSettings implements Parcelable {
	
	public static final Parcelable.Creator<LongSeatSettings> CREATOR = new Parcelable.Creator<LongSeatSettings>() {
		public LongSeatSettings createFromParcel(Parcel source) {
			return new LongSeatSettings(source);
		}

		public LongSeatSettings[] newArray(int size) {
			return new LongSeatSettings[size];
		}
	};
	
	private boolean	open ;
	private int 	startTimeMin;
	private int 	endTimeMin;
	private boolean lunchBreak;

	public LongSeatSettings() {
		super();
	}
	
	/**
	 * Reads open, startTimeMin, endTimeMin, lunchBreak in the order writeToParcel writes them; any
	 * non-zero byte reads back as true.
	 */
	protected LongSeatSettings(Parcel in) {
		this.open = in.readByte() != 0;
		this.startTimeMin = in.readInt();
		this.endTimeMin = in.readInt();
		this.lunchBreak = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getEndTimeMin() {
		return endTimeMin;
	}

	public int getStartTimeMin() {
		return startTimeMin;
	}

	public boolean isLunchBreak() {
		return lunchBreak;
	}

	public boolean isOpen() {
		return open;
	}

	public void setEndTimeMin(int endTimeMin) {
		this.endTimeMin = endTimeMin;
	}

	public void setLunchBreak(boolean lunchBreak) {
		this.lunchBreak = lunchBreak;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setStartTimeMin(int startTimeMin) {
		this.startTimeMin = startTimeMin;
	}

	@Override
	public String toString() {
		return "LongSeatSettings{" +
				"open=" + open +
				", startTimeMin=" + startTimeMin +
				", endTimeMin=" + endTimeMin +
				", lunchBreak=" + lunchBreak +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean goes out as a 1 or 0 byte, matching the non-zero test on the reading side.
		dest.writeByte((byte) (open ? 1 : 0));
		dest.writeInt(this.startTimeMin);
		dest.writeInt(this.endTimeMin);
		dest.writeByte((byte) (lunchBreak ? 1 : 0));
	}
}
