/*
 * Bundles a watchCode string, an integer type and a GPS flag, and passes them between Android
 * components as a Parcelable. The creator builds an instance with the default constructor and then
 * overwrites all three fields from the parcel, in the order writeToParcel wrote them. Because of
 * this, the default of true for gpsOpen survives only in instances that are never parcelled.
 */
package com.zalvelio.sportwatch.ble.protocol.action.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WatchTypeHolder implements Parcelable {

	public static final int TYPE_OLD = 0;
	public static final int TYPE_NEW_C = 1;
	public static final String WATCH_BAND = "EZON0003";
	public static final String WATCH_G2 = "EZON0200";
	public static final String WATCH_G1 = "EZON0201";
	public static final String WATCH_G3 = "EZON0202";

	public static final String WATCH_S3 = "EZON0002";
	public static final String WATCH_S2 = "EZON0001";

	public static final String WATCH_E1 = "EZON0203";

	public static final String  WATCH_E2 = "EZON0205";

	private String watchCode;
	private int type;
	private boolean gpsOpen = true;

	public String getWatchCode() {
		return watchCode;
	}

	public int getType() {
		return type;
	}

	public void setWatchCode(String watchCode) {
		this.watchCode = watchCode;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isGpsOpen() {
		return gpsOpen;
	}

	public void setGpsOpen(boolean gpsOpen) {
		this.gpsOpen = gpsOpen;
	}

	@Override
	public String toString() {
		// Only type 1, which is TYPE_NEW_C, reports isNewWatch as true. A type of 0 and any other
		// value print false.
		String iswatch = "isNewWatch :" + (type == 1);
		return "WatchTypeHolder [watchCode=" + watchCode + ", type=" + type + ", gpsOpen=" + gpsOpen + ", " + iswatch
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(watchCode);
		dest.writeInt(type);
		// gpsOpen is written as an int, and the creator reads it back as true only when the int
		// equals 1, which matches this write.
		dest.writeInt(gpsOpen ? 1 : 0);
	}

	public static final Parcelable.Creator<WatchTypeHolder> CREATOR = new Creator<WatchTypeHolder>() {
		@Override
		public WatchTypeHolder createFromParcel(Parcel source) {
			WatchTypeHolder holder = new WatchTypeHolder();
			holder.watchCode = source.readString();
			holder.type = source.readInt();
			holder.gpsOpen = source.readInt() == 1 ? true : false;
			return holder;
		}

		@Override
		public WatchTypeHolder[] newArray(int size) {
			return new WatchTypeHolder[size];
		}
	};

}
