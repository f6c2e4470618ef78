/*
 * Parcelable holder for four step-length ints written and read in a fixed order: stepLen,
 * stepLenLow, stepLenMid, stepLenHigh. There is no toString and no check on the values, so the
 * three graded lengths need not be in rising order.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewSportSettingEntity implements Parcelable {
	
	public static final Parcelable.Creator<NewSportSettingEntity> CREATOR = new Parcelable.Creator<NewSportSettingEntity>() {
		public NewSportSettingEntity createFromParcel(Parcel source) {
			return new NewSportSettingEntity(source);
		}

		public NewSportSettingEntity[] newArray(int size) {
			return new NewSportSettingEntity[size];
		}
	};
	
	private int	stepLen;
	private int stepLenLow;
	private int stepLenMid;
	private int stepLenHigh;
	public NewSportSettingEntity() {
		super();
	}
	
	/**
	 * Must read in the same order writeToParcel writes, since the four ints carry no tags.
	 */
	protected NewSportSettingEntity(Parcel in) {
		this.stepLen  = in.readInt();
		this.stepLenLow = in.readInt();
		this.stepLenMid = in.readInt();
		this.stepLenHigh = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getStepLen() {
		return stepLen;
	}

	public int getStepLenHigh() {
		return stepLenHigh;
	}

	public int getStepLenLow() {
		return stepLenLow;
	}

	public int getStepLenMid() {
		return stepLenMid;
	}

	public void setStepLen(int stepLen) {
		this.stepLen = stepLen;
	}

	public void setStepLenHigh(int stepLenHigh) {
		this.stepLenHigh = stepLenHigh;
	}

	public void setStepLenLow(int stepLenLow) {
		this.stepLenLow = stepLenLow;
	}

	public void setStepLenMid(int stepLenMid) {
		this.stepLenMid = stepLenMid;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the only thing that tells the reader which int is which.
		dest.writeInt(this.stepLen);
		dest.writeInt(this.stepLenLow);
		dest.writeInt(this.stepLenMid);
		dest.writeInt(this.stepLenHigh);
	}

}
