/*
 * Parcelable value made of one type code plus a list of sub-type codes, with int constants for
 * both kinds of code: the Main constants take 0x00–0x07 and 0x15–0x17, and the Sub constants fill
 * 0x08–0x0F. writeToParcel and the Parcel constructor share one layout (type, count, then the int
 * array only when the count is positive), so a change to one side must be made to the other.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DisplayNodeEntity implements Parcelable {
	public static final int MainHomeDisplay = 0x00;
	public static final int MainStepDisplay = 0x01;
	public static final int MainSportStrengthDisplay = 0x02;
	public static final int MainKcalDisplay = 0x03;
	public static final int MainHrDisplay 	= 0x04;
	public static final int MainSportDisplay 	= 0x05;
	public static final int MainWeatherDisplay 	= 0x06;
	public static final int MainSetDisplay 	= 0x07;

	public static final int MainMsgDisplay 	= 0x15;
	public static final int MainSleepDisplay 	= 0x16;
	public static final int MainCompassAltDisplay = 0x17;
	
	public static final int SubSportRun 	= 0x08;
	public static final int SubSportRide 	= 0x09;
	public static final int SubSportWalk 	= 0x0A;
	public static final int SubSportBadminton 	= 0x0B;
	public static final int SubSportClimb 	= 0x0C;
	public static final int SubSportSwimming	= 0x0D;
	public static final int SubSportIndoor	= 0x0E;
	public static final int SubSportGym	= 0x0F;
	
	public static final Parcelable.Creator<DisplayNodeEntity> CREATOR = new Parcelable.Creator<DisplayNodeEntity>() {
		public DisplayNodeEntity createFromParcel(Parcel source) {
			return new DisplayNodeEntity(source);
		}

		public DisplayNodeEntity[] newArray(int size) {
			return new DisplayNodeEntity[size];
		}
	};
	
	private int type;
	/**
	 * Starts as an empty list so the Parcel constructor can add to it, and so the no-arg and
	 * int-only constructors never leave it null.
	 */
	private List<Integer> subTypeList = new ArrayList<Integer>();

	public DisplayNodeEntity() {
	}
	
	public DisplayNodeEntity(int type, List<Integer> subTypeList) {
		super();
		this.type = type;
		// Keeps the caller's list object itself rather than a copy, so later edits by either side
		// show up in both; passing null makes writeToParcel fail on size().
		this.subTypeList = subTypeList;
	}
	
	public DisplayNodeEntity(int type) {
		super();
		this.type = type;
	}
	
	protected DisplayNodeEntity(Parcel in) {
		this.type = in.readInt();
		int size = in.readInt();
		// A count of 0 means the writer skipped the array, so nothing more is read for this node
		// and the list stays empty.
		if(size > 0) {
			int[] subTypeArr = new int[size];
			in.readIntArray(subTypeArr);
			for(int i = 0; i < size; i ++) {
				int subType = subTypeArr[i];
				// Zero entries are dropped, so a written list [8, 0, 9] comes back as [8, 9]; 0
				// cannot survive a round trip as a sub type.
				if(subType != 0) {
					subTypeList.add(subType);
				}
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public List<Integer> getSubTypeList() {
		return subTypeList;
	}

	public int getType() {
		return type;
	}

	public void setSubTypeList(List<Integer> subTypeList) {
		this.subTypeList = subTypeList;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "DisplayNodeEntity{" +
				"type=" + type +
				", subTypeList=" + subTypeList +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(subTypeList.size());
		// The array is written only when the list is non-empty, which matches the reader's size >
		// 0 check and keeps both sides aligned.
		if(subTypeList.size() > 0) {
			int[] subTypeArr = new int[subTypeList.size()];
			for(int i = 0; i < subTypeList.size(); i++) {
				// Each Integer is unboxed here, so a null element throws NullPointerException
				// while writing.
				subTypeArr[i] = subTypeList.get(i);
			}
			dest.writeIntArray(subTypeArr);
		}
	}
}
