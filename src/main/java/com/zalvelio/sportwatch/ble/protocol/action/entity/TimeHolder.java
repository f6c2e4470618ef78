/*
 * Carries a time string, a timeZone integer and the isTimeNor flag between Android components as a
 * Parcelable, and turns the string into a Date on demand.
 */
package com.zalvelio.sportwatch.ble.protocol.action.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.text.ParseException;
import java.util.Date;

public class TimeHolder implements Parcelable {
	private boolean isTimeNor;
	private String time;
	private int timeZone;
	public TimeHolder(){
		
	}
	protected TimeHolder(Parcel in) {
		isTimeNor = in.readByte() != 0;
		time = in.readString();
		timeZone = in.readInt();
	}

	public static final Creator<TimeHolder> CREATOR = new Creator<TimeHolder>() {
		@Override
		public TimeHolder createFromParcel(Parcel in) {
			return new TimeHolder(in);
		}

		@Override
		public TimeHolder[] newArray(int size) {
			return new TimeHolder[size];
		}
	};

	public String getTime() {
		return time;
	}
	/**
	 * Parses time with the pattern yyMMddHHmmss, two digits each for year, month, day, hour,
	 * minute and second, so a valid value is twelve digits. On ParseException it prints the trace
	 * and returns null, so callers must check for null.
	 */
	public Date getTimeDate(){
		Date date = null;
		try {
			date = ByteUtils.getFormat("yyMMddHHmmss").parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public int getTimeZone() {
		return timeZone;
	}

	public boolean isTimeNor() {
		return isTimeNor;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTimeNor(boolean isTimeNor) {
		this.isTimeNor = isTimeNor;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean goes out as one byte, 1 or 0, and the constructor reads any non-zero byte
		// back as true.
		dest.writeByte((byte) (isTimeNor ? 1 : 0));
		dest.writeString(time);
		dest.writeInt(timeZone);
	}
}
