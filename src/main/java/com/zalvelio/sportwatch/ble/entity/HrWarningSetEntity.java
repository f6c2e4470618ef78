/*
 * Parcelable holder for a master switch, separate low and high switches, and low and high
 * heart-rate ints. Fields are written in declaration order (three booleans as bytes, then two
 * ints) and read back in that same order. No relation between the two rates is checked here, so a
 * low value above the high value passes through unchanged.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HrWarningSetEntity implements Parcelable {
	
	public static final Parcelable.Creator<HrWarningSetEntity> CREATOR = new Parcelable.Creator<HrWarningSetEntity>() {
		public HrWarningSetEntity createFromParcel(Parcel source) {
			return new HrWarningSetEntity(source);
		}

		public HrWarningSetEntity[] newArray(int size) {
			return new HrWarningSetEntity[size];
		}
	};
	
	private boolean isOpen;
	private boolean	hrDownSwitch;
	private boolean hrUpSwitch;
	private int lowHeartRate;
	private int highHeartRate;

	/**
	 * All fields start at false or 0 until the setters or the Parcel constructor fill them.
	 */
	public HrWarningSetEntity() {
		super();
	}
	
	/**
	 * Order must match writeToParcel: isOpen, hrDownSwitch, hrUpSwitch, lowHeartRate,
	 * highHeartRate.
	 */
	protected HrWarningSetEntity(Parcel in) {
		this.isOpen = in.readByte() != 0;
		this.hrDownSwitch = in.readByte() != 0;
		this.hrUpSwitch = in.readByte() != 0;
		this.lowHeartRate = in.readInt();
		this.highHeartRate = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getHighHeartRate() {
		return highHeartRate;
	}

	public int getLowHeartRate() {
		return lowHeartRate;
	}

	public boolean isHrDownSwitch() {
		return hrDownSwitch;
	}

	public boolean isHrUpSwitch() {
		return hrUpSwitch;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setHighHeartRate(int highHeartRate) {
		this.highHeartRate = highHeartRate;
	}

	public void setHrDownSwitch(boolean hrDownSwitch) {
		this.hrDownSwitch = hrDownSwitch;
	}

	public void setHrUpSwitch(boolean hrUpSwitch) {
		this.hrUpSwitch = hrUpSwitch;
	}

	public void setLowHeartRate(int lowHeartRate) {
		this.lowHeartRate = lowHeartRate;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	@Override
	public String toString() {
		return "HrWarningSetEntity{" +
				"isOpen=" + isOpen +
				", hrDownSwitch=" + hrDownSwitch +
				", hrUpSwitch=" + hrUpSwitch +
				", lowHeartRate=" + lowHeartRate +
				", highHeartRate=" + highHeartRate +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean becomes a 1 or 0 byte so the reader's non-zero test restores it.
		dest.writeByte((byte) (isOpen ? 1 : 0));
		dest.writeByte((byte) (hrDownSwitch ? 1 : 0));
		dest.writeByte((byte) (hrUpSwitch ? 1 : 0));
		dest.writeInt(this.lowHeartRate);
		dest.writeInt(this.highHeartRate);
	}
}
