/*
 * Parcelable holder for three int values and three strings about the cycle and its reminder, kept
 * exactly as given with no parsing or checks. The strings are written with writeString, which
 * keeps null as null, so unset fields survive a round trip. writeToParcel and the Parcel
 * constructor must keep the same interleaved order of ints and strings.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MensesInfo implements Parcelable {
	
	public static final Parcelable.Creator<MensesInfo> CREATOR = new Parcelable.Creator<MensesInfo>() {
		public MensesInfo createFromParcel(Parcel source) {
			return new MensesInfo(source);
		}

		public MensesInfo[] newArray(int size) {
			return new MensesInfo[size];
		}
	};
	
	private int menstrual_days; // 月经持续多少天
	private int menstrual_interval; // 多少天来一次月经
	private String menstrual_time; // 最近一次开始月经的时间
	/**
	 * Held as an int rather than a boolean, so any value, not just 0 or 1, is stored and sent
	 * through the parcel unchanged.
	 */
	private int menstrual_remind; // 提醒开关
	private String menstrual_remind_time; // 提醒时间
	private String menstrual_remind_info; // 提醒内容

	public MensesInfo() {
		super();
	}
	
	/**
	 * Order is int, int, string, int, string, string, the same as writeToParcel; swapping any pair
	 * would misread every following field.
	 */
	protected MensesInfo(Parcel in) {
		this.menstrual_days = in.readInt();
		this.menstrual_interval = in.readInt();
		this.menstrual_time = in.readString();
		this.menstrual_remind = in.readInt();
		this.menstrual_remind_time = in.readString();
		this.menstrual_remind_info = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getMenstrual_days() {
		return menstrual_days;
	}

	public int getMenstrual_interval() {
		return menstrual_interval;
	}

	public int getMenstrual_remind() {
		return menstrual_remind;
	}

	public String getMenstrual_remind_info() {
		return menstrual_remind_info;
	}

	public String getMenstrual_remind_time() {
		return menstrual_remind_time;
	}

	public String getMenstrual_time() {
		return menstrual_time;
	}

	public void setMenstrual_days(int menstrual_days) {
		this.menstrual_days = menstrual_days;
	}

	public void setMenstrual_interval(int menstrual_interval) {
		this.menstrual_interval = menstrual_interval;
	}

	public void setMenstrual_remind(int menstrual_remind) {
		this.menstrual_remind = menstrual_remind;
	}

	public void setMenstrual_remind_info(String menstrual_remind_info) {
		this.menstrual_remind_info = menstrual_remind_info;
	}

	public void setMenstrual_remind_time(String menstrual_remind_time) {
		this.menstrual_remind_time = menstrual_remind_time;
	}

	public void setMenstrual_time(String menstrual_time) {
		this.menstrual_time = menstrual_time;
	}


	@Override
	public String toString() {
		// Strings are shown in single quotes so an empty string and the word null can be told
		// apart in logs.
		return "MensesInfo{" +
				"menstrual_days=" + menstrual_days +
				", menstrual_interval=" + menstrual_interval +
				", menstrual_time='" + menstrual_time + '\'' +
				", menstrual_remind=" + menstrual_remind +
				", menstrual_remind_time='" + menstrual_remind_time + '\'' +
				", menstrual_remind_info='" + menstrual_remind_info + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The int and string writes are interleaved in declaration order; the Parcel constructor
		// depends on exactly this order.
		dest.writeInt(this.menstrual_days);
		dest.writeInt(this.menstrual_interval);
		dest.writeString(this.menstrual_time);
		dest.writeInt(this.menstrual_remind);
		dest.writeString(this.menstrual_remind_time);
		dest.writeString(this.menstrual_remind_info);
	}

}
