/*
 * Parcelable wrapper for an ordered list of DisplayNodeEntity items, sent as a typed list so that
 * each item is written and read through DisplayNodeEntity's own CREATOR and parcel layout.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DisplayNodeEntityList implements Parcelable {
	
	public static final Parcelable.Creator<DisplayNodeEntityList> CREATOR = new Parcelable.Creator<DisplayNodeEntityList>() {
		public DisplayNodeEntityList createFromParcel(Parcel source) {
			return new DisplayNodeEntityList(source);
		}

		public DisplayNodeEntityList[] newArray(int size) {
			return new DisplayNodeEntityList[size];
		}
	};
	
	/**
	 * This one list object is kept for the whole life of the wrapper; the setter and the Parcel
	 * constructor only clear and refill it, and the getter hands out this same object.
	 */
	private List<DisplayNodeEntity> nodeEntityList = new ArrayList<DisplayNodeEntity>();

	public DisplayNodeEntityList() {
		super();
	}
	
	public DisplayNodeEntityList(List<DisplayNodeEntity> nodeEntityList) {
		super();
		this.setNodeEntityList(nodeEntityList);
	}

	protected DisplayNodeEntityList(Parcel in) {
		List<DisplayNodeEntity> entityList = in.createTypedArrayList(DisplayNodeEntity.CREATOR);
		// createTypedArrayList gives null when a null list was written, and in that case the empty
		// default list is kept.
		if(entityList != null) {
			this.nodeEntityList.clear();
			this.nodeEntityList.addAll(entityList);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public List<DisplayNodeEntity> getNodeEntityList() {
		return nodeEntityList;
	}

	public void setNodeEntityList(List<DisplayNodeEntity> nodeEntityList) {
		// Copies the elements in, so the caller's list is not kept; a null argument throws from
		// addAll after the old contents are already cleared.
		this.nodeEntityList.clear();
		this.nodeEntityList.addAll(nodeEntityList);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(nodeEntityList);
	}
}
